/*
 * Lists nearby gas stations or parking lots found by a map POI search around the last saved
 * location. onCreate picks the search keyword from the intent's type, sets up a list that
 * refreshes only on pull-up, and loads page 0. Each pull-up asks for the page after pageNum. A
 * successful result appends its items and advances pageNum, and the action bar's right button
 * passes type and pageNum on to NaviActivity.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvirix.app.R;
import com.obvirix.app.db.data.BaiduLocationData;
import com.obvirix.app.ui.activity.adapter.GasStationAdapter;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

/**
 * 周边加油站/停车场列表，上拉加载下一页，右上角按钮在地图上显示当前页.
 */
public class BaiduPoiDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private String type = NaviActivity.STATION_TYPE;
    private String keyword = null;
    /**
     * Index of the last page that loaded successfully, not of the page last requested. It advances
     * only in the NO_ERROR branch, so a failed pull-up asks for the same next page again.
     */
    private int pageNum = 0;
    private PullToRefreshListView listView = null;
    private GasStationAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry type, since equals is called on it directly. For any type other
        // than the two known ones, keyword stays null and is used as is for both the title and the
        // search.
        type = getIntent().getStringExtra("type");
        if (type.equals(NaviActivity.STATION_TYPE)) {
            keyword = "加油站";
        } else if (type.equals(NaviActivity.PARK_TYPE)) {
            keyword = "停车场";
        }
        setTitle(keyword);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_baidu_poi_detail);
        listView = (PullToRefreshListView) findViewById(R.id.poi_detail_listview);
        // Only pulling from the end is enabled, and that pull drives paging; onPullDownToRefresh
        // does nothing.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        setupListRefresh(listView);
        listView.setOnRefreshListener(this);
        adapter = new GasStationAdapter(this);
        listView.setAdapter(adapter);
        // searchNearby dismisses this dialog on every path it reaches: a missing location or the
        // result callback.
        showProgressDialog(R.string.progressdialog_loading);
        searchNearby(pageNum);
    }

    @Override
    public void onActionbarView(View customView) {
        super.onActionbarView(customView);
        LinearLayout mapLayout = (LinearLayout) customView.findViewById(R.id.action_right_btn);
        mapLayout.setVisibility(View.VISIBLE);
        ((ImageView) customView.findViewById(R.id.action_right_btn_image)).setImageResource(R.drawable.prefwash_map);
        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map shows the page that the list loaded last.
                Intent intent = new Intent(BaiduPoiDetailActivity.this, NaviActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("pageNum", pageNum);
                startActivity(intent);
            }
        });
    }

    /**
     * 查找周边，与地图页相同：当前位置 10000 米内，按类型的关键字，第 page 页.
     */
    private void searchNearby(final int page) {
        // The first stored location row is the search centre. It is read again on each search, so
        // a later page uses whatever row is stored at that moment.
        BaiduLocationData data = DataSupport.findFirst(BaiduLocationData.class);
        // 还没有定位结果：没有中心可查，同未找到
        if (data == null) {
            listView.onRefreshComplete();
            dismissProgressDialog();
            ToastUtils.show(this, "未找到结果");
            return;
        }
        LatLng currentLocation = new LatLng(data.getLatitude(), data.getLongitude());
        // Each call creates its own search object, and its listener is tied to the page that call
        // asked for.
        PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                // Refresh state and the dialog are cleared before any result check, so the list
                // never stays stuck loading, whatever the outcome.
                listView.onRefreshComplete();
                dismissProgressDialog();
                if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    ToastUtils.show(BaiduPoiDetailActivity.this, "未找到结果");
                    return;
                }
                // Any other error code falls through silently: no toast, no new items, and pageNum
                // stays the same.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    // With pageNum 2, for example, a pull-up requests page 3, and pageNum becomes
                    // 3 only once page 3 arrives here.
                    pageNum = page;
                    adapter.addItems(result.getAllPoi());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {

            }
        });
        poiSearch.searchNearby(new PoiNearbySearchOption().radius(10000).location(currentLocation).keyword(keyword).pageNum(page));
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        searchNearby(pageNum + 1);
    }
}
