/*
 * Shows the Discover tab: a list of entries loaded from ApiUrls.FOUND_LIST inside a
 * pull-to-refresh scroll view. The inflated root is cached so that later onCreateView calls reuse
 * it, together with its listeners and loaded data. Tapping an entry opens CommonWebActivity with
 * that entry's URL and title, looked up in foundResult by the tapped position. The title bar is
 * customised to hide back and show a share button.
 */
package com.obvirix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.FoundListParams;
import com.obvirix.app.netwrok.bean.result.FoundListResult;
import com.obvirix.app.ui.activity.CommonWebActivity;
import com.obvirix.app.ui.fragment.adapter.DiscoverAdapter;
import com.obvirix.app.ui.widget.MultiListView;
import com.obvirix.app.utils.ShareUtils;
import com.obvirix.app.utils.ToastUtils;

/**
 * 主页面中的发现界面
 */
public class DiscFragment extends BaseFragment {
    private PullToRefreshScrollView scrollView;
    private MultiListView discoverList;
    private DiscoverAdapter adapter;
    /**
     * Replaced only by a successful, non-empty response, at the same moment the adapter is
     * refilled, so click positions index the same list the adapter shows.
     */
    private FoundListResult foundResult;

    // 缓存的根视图，避免重复创建
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化顶部栏目
        initActionBar(R.layout.actionbar_style1);

        // 确保只初始化一次视图
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.tab_fragment_dic, container, false);
            initViews(contentView);
        }
        // A reused view may still be attached to its previous container, and Android throws
        // IllegalStateException when adding a view that already has a parent, so it is detached
        // first.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            parent.removeView(contentView);
        }

        return contentView;
    }

    @Override
    public void setActionTitle(View titleView) {
        super.setActionTitle(titleView);
        TextView titleText = (TextView) titleView.findViewById(R.id.action_title);
        titleText.setText(getText(R.string.tab_item_discover));
        View backBtn = titleView.findViewById(R.id.action_back);
        backBtn.setVisibility(View.INVISIBLE);
        LinearLayout rightBtn = (LinearLayout) titleView.findViewById(R.id.action_right_btn);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });
        ImageView rightsImage = (ImageView) titleView.findViewById(R.id.action_right_btn_image);
        rightsImage.setImageResource(R.drawable.car_insured_fenxiang);
    }

    // 分享app
    private void shareApp() {
        ShareUtils.share(getActivity(), ShareUtils.SHARE_TEXT);
    }

    private void initViews(View rootView) {
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.discover_scroll);
        discoverList = (MultiListView) rootView.findViewById(R.id.discover_list);
        setupPullToRefresh(scrollView);

        // Created before loading, but only attached to the list once data arrives.
        adapter = new DiscoverAdapter(getActivity());
        loadDiscoverData();
        discoverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The URL is stored under a key read from a string resource and the title under
                // the literal "title", so the receiving activity must use the same keys.
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra(getActivity().getString(R.string.web_url_name),
                        foundResult.getList().get(position).getUrl());
                intent.putExtra("title", foundResult.getList().get(position).getTitle());
                startActivity(intent);
            }
        });
        // A pull refreshes by reloading the whole list.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadDiscoverData();
            }
        });
    }

    public void loadDiscoverData() {
        RequestManager.getInstance().request(getActivity(), ApiUrls.FOUND_LIST, FoundListResult.class,
                new FoundListParams(), new RequestManager.RequestCallback<FoundListResult>() {
                    @Override
                    public void onSuccess(FoundListResult response) {
                        if (response.isSucceed(getActivity())) {
                            // An empty or null list leaves the previous entries and foundResult
                            // untouched; the adapter is re-set on every non-empty success.
                            if (response.getList() != null && response.getList().size() > 0) {
                                foundResult = response;
                                adapter.clearItems();
                                adapter.addItems(response.getList());
                                discoverList.setAdapter(adapter);
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), response.getMessage());
                        }
                        // Called on both the success and failure paths so the refresh indicator
                        // always stops.
                        scrollView.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showToast(getActivity(), R.string.login_error_network);
                        scrollView.onRefreshComplete();
                    }
                });
    }

    private void setupPullToRefresh(PullToRefreshScrollView scrollView) {
        // Only pulling down from the top triggers a refresh.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 设置不显示更新时间
        scrollView.getLoadingLayoutProxy().setLastUpdatedLabel("");
        scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
        scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在载入...");
        scrollView.getLoadingLayoutProxy().setReleaseLabel("放开刷新...");
        scrollView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.default_ptr_flip));
    }
}
