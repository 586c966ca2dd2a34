/*
 * Lists the stores the logged-in user has saved, fetched page by page from the server into a
 * pull-to-refresh list. A pull down resets to page one and clears the list, while a pull up
 * fetches the next page. Each successful load appends its rows and advances the page counter. An
 * empty first page swaps in the empty layout, and toasts mark a refresh of fresh data or the last
 * page. Tapping a row opens that store's details.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.StoreCollectParams;
import com.obvirix.app.netwrok.bean.result.StoreCollectResult;
import com.obvirix.app.netwrok.bean.result.obj.StoreCollectListObj;
import com.obvirix.app.netwrok.bean.result.obj.StoreCollectObj;
import com.obvirix.app.ui.activity.adapter.StoreCollectAdapter;
import com.obvirix.app.utils.ListUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 收藏的门店
 */
public class StoreCollectActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    /**
     * 第一页
     */
    public static final int FIRST_PAGE = 1;
    /**
     * 列表
     */
    PullToRefreshListView listView;
    /**
     * 空布局
     */
    FrameLayout emptyView;
    /**
     * 适配器
     */
    StoreCollectAdapter adapter;
    /**
     * 请求结果
     */
    private StoreCollectResult result;
    /**
     * 第一次加载成功的状态
     */
    private boolean hasLoaded = false;
    /**
     * 当前页
     */
    int currentPage = FIRST_PAGE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_collect);
        initViews();
        loadWithProgress();
    }

    /**
     * Only the first load shows the progress dialog. Pull refreshes call loadPage directly
     * without it.
     */
    private void loadWithProgress() {
        showProgressDialog(R.string.progressdialog_loading);
        loadPage();
    }

    private void loadPage() {
        StoreCollectParams params = createParams();
        RequestManager.getInstance().request(this, ApiUrls.STORE_COLLECT_URL, StoreCollectResult.class, params, new RequestManager.RequestCallback<StoreCollectResult>() {
            @Override
            public void onSuccess(StoreCollectResult result) {
                // If the server marks the reply as failed, the page counter and list stay as they
                // were, but the refresh spinner and dialog below still end.
                if (result.isSucceed(getBaseContext())) {
                    StoreCollectActivity.this.result = result;
                    StoreCollectListObj list = result.getList();
                    // This must run before currentPage advances, since it compares the page just
                    // loaded with FIRST_PAGE and with the page total.
                    checkListState(list);
                    showList(list.getData());
                    // The counter now names the next page to request. For example, after page 1
                    // loads it is 2, which the next pull up sends.
                    currentPage++;
                    hasLoaded = true;
                }
                listView.onRefreshComplete();
                dismissProgressDialog();
            }

            @Override
            public void onFailure(String errorMessage) {
                listView.onRefreshComplete();
                // On failure the counter is unchanged, so the next pull retries the same page.
                dismissProgressDialog();
                ToastUtils.show(getBaseContext(), R.string.store_collect_error_network);
            }
        });
    }

    /**
     * On the first page, an empty result shows the empty layout, and a non-empty one toasts only
     * after an earlier successful load, that is, on a pull-down refresh. On later pages it toasts
     * once the loaded page reaches the total: with 3 pages, loading page 3 gives 3 >= 3.
     */
    private void checkListState(StoreCollectListObj list) {
        if (list != null) {
            if (currentPage == FIRST_PAGE) {
                if (ListUtils.isEmpty(list.getData())) {
                    setEmptyVisible(true);
                } else if (hasLoaded) {
                    ToastUtils.show(this, "最新数据");
                }
            } else if (currentPage >= list.getPages()) {
                ToastUtils.show(this, "加载完毕");
            }
        }
    }

    private void showList(List<StoreCollectObj> data) {
        listView.onRefreshComplete();
        // A first-page load replaces the rows rather than appending to them.
        if (currentPage == FIRST_PAGE) {
            clearAdapter();
        }
        if (!ListUtils.isEmpty(data)) {
            setEmptyVisible(false);
            // The adapter is created and attached on the first non-empty page; later pages add to
            // it and notify the list.
            if (adapter == null) {
                adapter = new StoreCollectAdapter(this);
                adapter.addItems(data);
                listView.setAdapter(adapter);
            } else {
                adapter.addItems(data);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties the adapter's backing list in place, without a redraw, so the following addItems
     * starts from zero.
     */
    private void clearAdapter() {
        if (adapter != null) {
            List<StoreCollectObj> list = adapter.getItems();
            if (!ListUtils.isEmpty(list)) {
                list.clear();
            }
        }
    }

    private void setEmptyVisible(boolean visible) {
        if (visible) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private StoreCollectParams createParams() {
        StoreCollectParams params = new StoreCollectParams();
        // The buyer id comes from the first stored user row, so a user must be saved locally
        // before this screen loads.
        params.setBuyerId(DataSupport.findFirst(UserInfoData.class).getIdid());
        params.setCpage(currentPage);
        return params;
    }

    private void initViews() {
        listView = (PullToRefreshListView) findViewById(R.id.store_collect_listview);
        // BOTH enables pull down for refresh and pull up for the next page, which drive the two
        // callbacks below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        setupListRefresh(listView);
        listView.setOnRefreshListener(this);
        emptyView = (FrameLayout) findViewById(R.id.store_collect_is_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(StoreCollectActivity.this, MerchantDetailActivity.class);
                intent.putExtra(MerchantDetailActivity.EXTRA_SHOP_ID,
                        adapter.getItems().get(position - 1).getShopId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Resetting to page one before loading makes the reply replace the list and run the
        // first-page checks.
        currentPage = FIRST_PAGE;
        clearList();
        loadPage();
    }

    private void clearList() {
        if (adapter != null) {
            List<StoreCollectObj> list = adapter.getItems();
            if (list != null && !list.isEmpty()) {
                list.clear();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadPage();
    }
}
