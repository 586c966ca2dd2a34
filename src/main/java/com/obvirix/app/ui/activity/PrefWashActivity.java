/*
 * Lists car-wash shops near a stored location, fetched one page at a time from the server and
 * shown in a pull-to-refresh scroll view. onCreate takes location, province and city from the
 * first stored location record, or from resources and a fixed coordinate pair when there is none.
 * It then builds the views, listeners and the two header pickers and sends the first request.
 * requestClearCarList keeps currentPage within totalPages, stores each non-empty response in
 * clearCarList, copies its shops into the local UserClearCarData table and posts a message to
 * handler. On the main thread, handler then replaces or extends clearCarObjs and the adapter.
 * Every request path reads the shared sortType, district and keyword fields, so a pull refresh
 * reuses the last chosen filters.
 */
package com.obvirix.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.daimajia.slider.library.SliderLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obvirix.app.R;
import com.obvirix.app.db.data.BaiduLocationData;
import com.obvirix.app.db.data.HomePageAdsData;
import com.obvirix.app.db.data.UserClearCarData;
import com.obvirix.app.netwrok.bean.params.ClearCarParams;
import com.obvirix.app.netwrok.bean.result.ClearCarResult;
import com.obvirix.app.netwrok.bean.result.obj.ClearCarListObj;
import com.obvirix.app.netwrok.bean.result.obj.ClearCarObj;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.ui.activity.adapter.CarWashAdapter;
import com.obvirix.app.ui.widget.ClearEditText;
import com.obvirix.app.ui.widget.ListPickFragment;
import com.obvirix.app.ui.widget.MultiListView;
import com.obvirix.app.utils.ProvinceDataUtils;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;
import com.obvirix.app.utils.ModelConverter;
import com.obvirix.app.utils.ImageLoader;
import com.obvirix.app.utils.ListUtils;
import com.obvirix.app.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 洗车商户列表
 */
public class PrefWashActivity extends BaseActivity {

    /** 轮播广告布局 */
    private SliderLayout sliderLayout;
    /** 距离选择布局 */
    private LinearLayout distanceLayout = null;
    /** 地区选择布局 */
    private LinearLayout areaLayout = null;
    /** 距离选择文字 */
    private TextView distanceText = null;
    /** 地区选择文字 */
    private TextView areaText = null;
    /** 距离选择图标 */
    private ImageView distanceImage = null;
    /** 地区选择图标 */
    private ImageView areaImage = null;
    /** 搜索输入框 */
    private ClearEditText searchEdit = null;
    /** 各选择按钮布局 */
    private LinearLayout topLayout = null;
    /** 下拉刷新列表控件 */
    private PullToRefreshScrollView refreshScrollView = null;
    /** 搜索按钮布局 */
    private LinearLayout searchLayout = null;
    /** 洗店列表控件 */
    private MultiListView listView = null;
    /** list的适配器 */
    private CarWashAdapter adapter = null;
    /** 洗店列表对象 */
    private ClearCarListObj clearCarList = null;
    /** 本地洗店数据对象 */
    private UserClearCarData userClearCarData = new UserClearCarData();
    /** 洗店列表 */
    private ArrayList<ClearCarObj> clearCarObjs = new ArrayList<>();
    /** 返回顶部按钮 */
    private ImageView backToTopImage = null;
    /** 总页数 */
    private int totalPages = 0;
    /** 当前位置 */
    private String location = null;
    /** 当前城市 */
    private String city = null;
    /** 当前省份 */
    private String province = null;
    /** 当前地区 */
    private String district = null;
    /** 排序类型 */
    private int sortType = 1;
    /** 搜索内容 */
    private String keyword = null;
    /** 起始页码 */
    private int startPage = 1;
    /** 当前页码 */
    private int currentPage = startPage;
    /** 是否为上拉加载 */
    private boolean isPullUp = false;
    /** 搜索框是否可见 */
    private boolean searchVisible = false;
    /** 距离、订单选择器 */
    private ListPickFragment distancePicker = null;
    /** 地区选择器 */
    private ListPickFragment areaPicker = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_prefwash);
        // A record counts as a usable location only when it has a city. location is built
        // longitude first, as "longitude,latitude", and is passed that way into every request.
        BaiduLocationData locationData = DataSupport.findFirst(BaiduLocationData.class);
        if (locationData != null && locationData.getCity() != null){
            location = locationData.getLongitude() + "," + locationData.getLatitude();
            province = locationData.getProvince();
            city = locationData.getCity();
        } else {
            // The user is told that locating failed. Province, city and coordinates then come from
            // resources and a fixed pair, so the first request and the area picker still get
            // values.
            ToastUtils.show(this, getText(R.string.location_error));
            province = getResources().getString(R.string.common_province);
            city = getResources().getString(R.string.common_city);
            location = "121.560634,29.876";
        }
        // This must run before initListeners, which attaches listeners to the views found here.
        initViews();
        initListeners();
        // The header handlers use the pickers from the first tap on.
        initPickers();
        // The first load has no keyword, and both isFromSearch and isPush are false. It therefore
        // starts at startPage, and on success handler replaces the list (what 1).
        requestClearCarList(sortType, location, city, district, null, false, false);
        refreshScrollView.getRefreshableView().smoothScrollTo(0, 0);
    }

    protected void initViews() {
        distanceLayout = (LinearLayout) findViewById(R.id.layout_prefwash_distance);
        areaLayout = (LinearLayout) findViewById(R.id.layout_prefwash_area);
        searchLayout = (LinearLayout) findViewById(R.id.layout_prefwash_search);
        distanceText = (TextView) findViewById(R.id.layout_prefwash_distance_text);
        areaText = (TextView) findViewById(R.id.layout_prefwash_area_text);
        distanceImage = (ImageView) findViewById(R.id.layout_prefwash_distance_image);
        areaImage = (ImageView) findViewById(R.id.layout_prefwash_area_image);
        topLayout = (LinearLayout) findViewById(R.id.prefwash_top_layout);
        searchEdit = (ClearEditText) findViewById(R.id.prefwash_search_edit);
        // The search box starts GONE. The search header tap toggles it against topLayout.
        searchEdit.setVisibility(View.GONE);
        backToTopImage = (ImageView) findViewById(R.id.prefwash_list_back_top);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.prefwash_scroll_view);
        listView = (MultiListView) findViewById(R.id.layout_prefwash_list);
        // The adapter is created here but is bound to listView only when data arrives, in
        // loadLocalData or in handler case 1.
        adapter = new CarWashAdapter(this);
        setupScrollRefresh(refreshScrollView);

        sliderLayout = (SliderLayout) findViewById(R.id.prefwash_viewpager);
        loadAds(sliderLayout);
    }

    /**
     * Both pickers start hidden. Only the header tap handlers in initListeners show them.
     */
    private void initPickers() {
        // The picked index is stored as sortType unchanged, so the order of these items sets the
        // sort values sent to the server.
        ArrayList<String> pickItem = new ArrayList<String>();
        pickItem.add("距离-从近到远");
        pickItem.add("订单-从多到少");
        distancePicker = ListPickFragment.newInstance(pickItem);
        addFragment(R.id.prefwash_distance_pick_layout, distancePicker, false);
        hideFragment(distancePicker);
        // 设置事件
        distancePicker.setOnItemPickListener(new ListPickFragment.OnItemPickListener() {
            @Override
            public void onItemPicked(String text, int selectedItem) {
                hideFragment(distancePicker);
                // The header shows only the text before the first "-". For example, "距离-从近到远"
                // becomes "距离".
                distanceText.setText(text.split("-")[0]);
                sortType = selectedItem;
                setPickerState(distanceText, distanceImage, false);
                // isFromSearch is true, so the page resets to startPage, a non-empty result
                // replaces the whole list, and the keyboard is hidden.
                requestClearCarList(sortType, location, city, district, keyword, true, false);
            }

            @Override
            public void onDismiss() {
                hideFragment(distancePicker);
                setPickerState(distanceText, distanceImage, false);
            }
        });
        pickItem = new ArrayList<String>();

        ProvinceDataUtils provinceDataUtils = new ProvinceDataUtils(this);
        // The area list is built once, from the province and city resolved in onCreate.
        pickItem = provinceDataUtils.getAreaList(province, city);
        areaPicker = ListPickFragment.newInstance(pickItem);
        addFragment(R.id.prefwash_area_pick_layout, areaPicker, false);
        hideFragment(areaPicker);
        areaPicker.setOnItemPickListener(new ListPickFragment.OnItemPickListener() {
            @Override
            public void onItemPicked(String text, int selectedItem) {
                hideFragment(areaPicker);
                areaText.setText(text);
                // Index 1 clears the district filter, so the request covers the whole city. Any
                // other index sends the picked text as the district.
                if (selectedItem == 1)
                    district = null;
                else
                    district = text;
                setPickerState(areaText, areaImage, false);
                requestClearCarList(sortType, location, city, district,
                        keyword, true, false);
            }

            @Override
            public void onDismiss() {
                hideFragment(areaPicker);
                setPickerState(areaText, areaImage, false);
            }
        });
    }

    /**
     * Rebuilds the list from the UserClearCarData rows written by saveClearCarData, converting
     * each row back into a ClearCarObj. It fills only the adapter, not clearCarObjs.
     */
    private void loadLocalData() {
        List<UserClearCarData> userClearCarDatas = DataSupport
                .findAll(UserClearCarData.class);
        // When the table is empty, nothing changes, not even the refresh state.
        if (!ListUtils.isEmpty(userClearCarDatas)) {
            List<ClearCarObj> result = new ArrayList<ClearCarObj>();
            for (UserClearCarData user : userClearCarDatas) {
                result.add(ModelConverter.newInstanceFromMap(ClearCarObj.class,
                        user));
            }
            if (adapter != null) {
                adapter.clearItems();
            }
            adapter.addItems(result);
            listView.setAdapter(adapter);
            refreshScrollView.onRefreshComplete();
        }

    }

    @Override
    public void onActionbarView(View actionbarView) {
        super.onActionbarView(actionbarView);
        LinearLayout backLayout = (LinearLayout) actionbarView
                .findViewById(R.id.action_back);
        LinearLayout mapLayout = (LinearLayout) actionbarView
                .findViewById(R.id.action_right_btn);
        mapLayout.setVisibility(View.VISIBLE);
        ImageView mapImage = (ImageView) actionbarView
                .findViewById(R.id.action_right_btn_image);
        mapImage.setImageResource(R.drawable.prefwash_map);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both pickers are closed before the map button acts.
                hideFragment(distancePicker);
                hideFragment(areaPicker);
                // The map needs at least one shop, as the navigation mode shows the first one.
                if (clearCarObjs.size() == 0) {
                    DialogUtils.showNoDataDialog(PrefWashActivity.this);
                    return;
                }
                Intent intent = new Intent(PrefWashActivity.this,
                        NaviActivity.class);
                // The shops go to the navigation screen as a Bundle under "DATA", built from the
                // current clearCarObjs.
                intent.putExtra("type", NaviActivity.NAVI_TYPE);
                Bundle bundle = buildBundle(clearCarObjs);
                intent.putExtra("DATA", bundle);
                startActivity(intent);
            }

        });
    }

    /**
     * The stored ad field is a comma-separated list of image entries, one slider page each. For
     * example, "a.jpg,b.jpg" gives two pages. A missing or empty field leaves the slider unset.
     */
    private void loadAds(SliderLayout layout) {
        ArrayList<String> imageList = new ArrayList<>();
        HomePageAdsData data = DataSupport.findFirst(HomePageAdsData.class);
        if (data != null && data.getClaerAdFile() != null
                && !data.getClaerAdFile().equals("")) {
            String[] array = data.getClaerAdFile().split(",");
            for (int i = 0; i < array.length; i++) {
                imageList.add(array[i]);
            }
            super.setupSlider(imageList, layout);
        }

    }

    protected void initListeners() {

        // Tapping the distance header first closes the area picker, so at most one picker is open.
        // A second tap on an open picker closes it again.
        distanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFragment(areaPicker);
                setPickerState(areaText, areaImage, false);
                if (distancePicker.isVisible()) {
                    hideFragment(distancePicker);
                    setPickerState(distanceText, distanceImage, false);
                } else {
                    showFragment(distancePicker);
                    setPickerState(distanceText, distanceImage, true);
                }
            }
        });

        // Mirrors the distance header: the distance picker is closed first, then the area picker
        // toggles.
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideFragment(distancePicker);
                setPickerState(distanceText, distanceImage, false);
                if (areaPicker.isVisible()) {
                    hideFragment(areaPicker);
                    setPickerState(areaText, areaImage, false);
                } else {
                    showFragment(areaPicker);
                    setPickerState(areaText, areaImage, true);
                }
            }
        });

        // The search header works as a toggle. The first tap swaps the header row for the edit
        // box. The second tap swaps them back and submits the text when it is not empty.
        searchLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideFragment(distancePicker);
                hideFragment(areaPicker);
                setPickerState(distanceText, distanceImage, false);
                setPickerState(areaText, areaImage, false);
                if (searchVisible) {
                    searchVisible = false;
                    topLayout.setVisibility(View.VISIBLE);
                    searchEdit.setVisibility(View.INVISIBLE);
                    // An empty box sets keyword to "" without a request. Later pull refreshes then
                    // send that empty keyword.
                    keyword = searchEdit.getText().toString();
                    if (keyword != null && !keyword.equals("")) {
                        requestClearCarList(sortType, location, city, district,
                                keyword, true, false);
                    }
                } else {
                    searchVisible = true;
                    topLayout.setVisibility(View.INVISIBLE);
                    searchEdit.setVisibility(View.VISIBLE);
                }
            }
        });
        // A pull down reloads from the first page, and a pull up asks for the next page. Both use
        // the current sort, district and keyword.
        refreshScrollView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        isPullUp = false;
                        requestClearCarList(sortType, location, city, district,
                                keyword, false, isPullUp);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ScrollView> refreshView) {
                        isPullUp = true;
                        requestClearCarList(sortType, location, city, district,
                                keyword, false, isPullUp);
                    }

                });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // Network availability is checked before anything else, so no detail screen opens
                // while offline.
                if (!NetworkUtils.isNetworkAvailable(PrefWashActivity.this)) {
                    DialogUtils.showDialog(PrefWashActivity.this, DialogUtils.TYPE_ERROR, "网络错误，请检测您的网络连接~", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                } else if (clearCarObjs == null || clearCarObjs.size() == 0) {
                    DialogUtils.showNoDataDialog(PrefWashActivity.this);
                } else {
                    Intent intent = new Intent(PrefWashActivity.this,
                            MerchantDetailActivity.class);
                    // position indexes clearCarObjs. handler refills the adapter from that same
                    // list, so the two stay in the same order.
                    intent.putExtra(MerchantDetailActivity.EXTRA_SHOP_ID,
                            clearCarObjs.get(position).getId());
                    startActivity(intent);
                }

            }
        });

        backToTopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (refreshScrollView.getRefreshableView()).smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Builds three parallel lists of shop name, address and coordinate string. Index i in each
     * list belongs to the same shop, and all three have the list's length.
     */
    private Bundle buildBundle(List<ClearCarObj> clearCarObjs) {
        Bundle bundle = new Bundle();
        ArrayList<String> name = new ArrayList<>();
        ArrayList<String> adress = new ArrayList<>();
        ArrayList<String> point = new ArrayList<>();
        for (int i = 0; i < clearCarObjs.size(); i++) {
            name.add(clearCarObjs.get(i).getShmc());
            adress.add(clearCarObjs.get(i).getShdz());
            point.add(clearCarObjs.get(i).getShzb());
        }
        bundle.putStringArrayList("NAME", name);
        bundle.putStringArrayList("ADRESS", adress);
        bundle.putStringArrayList("POINT", point);
        return bundle;
    }

    /**
     * true gives the open look, with the highlight color and an up arrow. false gives the closed
     * look, with the comment color and a down arrow.
     */
    private void setPickerState(TextView text, ImageView image, boolean state) {
        if (state) {
            text.setTextColor(getResources().getColor(R.color.tab_background_color));
            image.setImageResource(R.drawable.prefwash_list_up);
        } else {
            text.setTextColor(getResources().getColor(R.color.comment_text_color));
            image.setImageResource(R.drawable.prefwash_list_down);
        }
    }

    /**
     * 请求洗车店列表
     *
     * @param sortType 排序类型
     * @param location 经纬度
     * @param city 当前城市
     * @param dist 当前地区
     * @param searchText 搜索内容
     * @param isFromSearch 是否由筛选或搜索发出
     * @param isPush 是否是上拉加载
     */
    private void requestClearCarList(int sortType, String location, String city, String dist, String searchText, final boolean isFromSearch, final boolean isPush) {
        // A pull-up advances the page before it requests. When the new page is past totalPages, it
        // steps back and stops with a toast and no network call. Every other request resets to startPage.
        if (isPush) {
            currentPage = currentPage + 1;
            if (currentPage > totalPages) {
                currentPage = currentPage - 1;
                ToastUtils.show(this, getResources().getText(R.string.pull_to_refresh_last));
                refreshScrollView.onRefreshComplete();
                return;
            }
        } else {
            currentPage = startPage;
        }
        // The progress dialog is dismissed in both onSuccess and onFailure.
        showProgressDialog(R.string.progressdialog_loading);
        // The request uses currentPage after the adjustment above. For example, with totalPages 3
        // and currentPage 3, a pull up tries 4, steps back to 3, and sends nothing.
        ClearCarParams requestParam = new ClearCarParams(sortType, location, city, dist, currentPage, searchText);
        RequestManager.getInstance().request(PrefWashActivity.this,
                ApiUrls.CLEAR_CAR_LIST, ClearCarResult.class, requestParam, new RequestManager.RequestCallback<ClearCarResult>() {
                    @Override
                    public void onSuccess(ClearCarResult result) {
                        Log.e("CZ", result.toString());
                        if (result.isSucceed(PrefWashActivity.this)) {
                            // A total of 0 leaves the list, clearCarList and totalPages unchanged,
                            // clears keyword so later refreshes search without it, and shows a
                            // toast.
                            if (result.getList().getTotal() != 0) {
                                clearCarList = result.getList();
                                // totalPages is refreshed from each non-empty successful response,
                                // so the pull-up limit follows the latest filters.
                                totalPages = result.getList().getPages();
                                // Each non-empty page overwrites the local table, so the table
                                // holds only the most recent page.
                                saveClearCarData(result.getList().getData());
                                // Filter and search results always replace the list (what 1).
                                // Otherwise a pull up appends (what 2), and any other request
                                // replaces.
                                if (!isFromSearch) {
                                    Message message = handler.obtainMessage();
                                    if (isPush)
                                        message.what = 2;
                                    else
                                        message.what = 1;
                                    handler.sendMessage(message);
                                } else {
                                    Message message = handler.obtainMessage();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }
                            } else {
                                keyword = null;
                                ToastUtils.show(PrefWashActivity.this, "暂时还没有相关店铺哦");
                            }
                        } else {
                            ToastUtils.show(PrefWashActivity.this, result.getMessage());
                        }
                        // After a filter or search, the keyboard is hidden whether or not the
                        // server reported success. This does not happen in onFailure.
                        if (isFromSearch) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

                        }
                        refreshScrollView.onRefreshComplete();
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(PrefWashActivity.this, R.string.login_error_network);
                        refreshScrollView.onRefreshComplete();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * The Handler is created during field setup on the activity's thread, so handleMessage runs on
     * the main thread. It reads clearCarList, which onSuccess assigns just before sending.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Replace: clearCarObjs becomes the response's own list, the adapter is refilled
                // and rebound, and the view scrolls to the top.
                case 1:
                    refreshScrollView.onRefreshComplete();
                    if (adapter != null)
                        adapter.clearItems();
                    clearCarObjs = clearCarList.getData();
                    adapter.addItems(clearCarObjs);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    (refreshScrollView.getRefreshableView()).smoothScrollTo(
                            0, 0);
                    break;
                // Append: the new page is added to clearCarObjs, then the adapter is cleared and
                // refilled with the whole list, so it matches clearCarObjs.
                case 2:
                    refreshScrollView.onRefreshComplete();
                    if (adapter != null)
                        adapter.clearItems();
                    clearCarObjs.addAll(clearCarList.getData());
                    adapter.addItems(clearCarObjs);
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    ToastUtils.show(
                            PrefWashActivity.this,
                            getResources().getText(
                                    R.string.pull_to_refresh_last));
                    refreshScrollView.onRefreshComplete();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Deletes every UserClearCarData row first, then saves a converted copy of each shop. An empty
     * list leaves the table empty.
     */
    public void saveClearCarData(List<ClearCarObj> list) {
        DataSupport.deleteAll(UserClearCarData.class);
        List<UserClearCarData> userCarDatas = new ArrayList<UserClearCarData>();
        for (ClearCarObj clearCarObj : list) {
            UserClearCarData userCarData = ModelConverter.newInstanceFromMap(
                    UserClearCarData.class, clearCarObj);
            userCarDatas.add(userCarData);
        }
        DataSupport.saveAll(userCarDatas);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. If city does not contain the checked name, an info dialog
        // appears, and confirming it finishes the activity.
        if (!city.contains("宁波")) {
            DialogUtils.showDialog(PrefWashActivity.this, DialogUtils.TYPE_INFO, "敬请期待~", getText(R.string.prefwash_service_info).toString(), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    PrefWashActivity.this.finish();
                }
            });
        } else {
            // The local fallback runs 1000 ms later on the main thread (the pickers are built in
            // onCreate already). The Thread object is used only as a Runnable and is never started.
            new Handler().postDelayed(new Thread(new Runnable() {
                @Override
                public void run() {
                    // initPickers runs only if onCreate has not built the pickers.
                    if (distancePicker == null)
                        initPickers();
                    // The local copy is shown only while no shops have been loaded from the
                    // server.
                    if (clearCarObjs.size() == 0)
                        loadLocalData();
                }
            }), 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // The shared image cache is cleared only on the system back key. The action-bar back calls
        // finish() directly.
        ImageLoader.Cache.cache.clear();
        super.onBackPressed();
    }
}
