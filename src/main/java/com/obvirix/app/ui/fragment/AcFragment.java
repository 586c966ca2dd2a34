/*
 * Tab fragment that fetches a survey list from the server into a pull-to-refresh scroll view and
 * opens a tapped entry's URL in CommonWebActivity. The inflated root view is cached in a field, so
 * later onCreateView calls reuse the loaded list instead of reloading it. loadSurvey runs once
 * when the view is first built and again on every pull. Its callback fills the adapter and stores
 * surveyResult, which the item click handler then indexes by position. The action bar gets a share
 * button through the setActionTitle hook that BaseFragment.initActionBar calls.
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
import com.obvirix.app.netwrok.bean.result.SurveyResult;
import com.obvirix.app.ui.activity.CommonWebActivity;
import com.obvirix.app.ui.fragment.adapter.SurveyAdapter;
import com.obvirix.app.ui.widget.MultiListView;
import com.obvirix.app.utils.ShareUtils;
import com.obvirix.app.utils.ToastUtils;

public class AcFragment extends BaseFragment {

    private View rootView;

    private PullToRefreshScrollView refreshScroll;

    private MultiListView listView;

    private SurveyAdapter adapter;

    private SurveyResult surveyResult;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Runs on every view creation, before the cached-view check, so the custom action bar and
        // its share button are applied again each time the tab's view is rebuilt.
        initActionBar(R.layout.actionbar_style1);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tab_fragment_dic, container, false);
            initViews(rootView);
        }

        // A reused rootView may still be attached to the container of an earlier view, and a View
        // can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void setActionTitle(View v) {
        super.setActionTitle(v);

        TextView titleTv = (TextView) v.findViewById(R.id.action_title);
        titleTv.setText(getText(R.string.tab_item_activity));

        // INVISIBLE rather than GONE keeps the hidden back button's space in the layout.
        v.findViewById(R.id.action_back).setVisibility(View.INVISIBLE);

        LinearLayout rightLayout = (LinearLayout) v.findViewById(R.id.action_right_btn);
        rightLayout.setVisibility(View.VISIBLE);

        rightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                share();
            }
        });

        ImageView rightImage = (ImageView) v.findViewById(R.id.action_right_btn_image);
        rightImage.setImageResource(R.drawable.car_insured_fenxiang);
    }

    private void share() {
        ShareUtils.share(getActivity(), ShareUtils.SHARE_DEFAULT);
    }
    
    private void initViews(View container) {
        refreshScroll = (PullToRefreshScrollView) container.findViewById(R.id.discover_scroll);
        listView = (MultiListView) container.findViewById(R.id.discover_list);

        setupPullRefresh(refreshScroll);

        // The adapter must exist before loadSurvey, because the request callback fills it; it is
        // attached to the list only once data arrives.
        adapter = new SurveyAdapter(getActivity());

        loadSurvey();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into surveyResult's list because the adapter is
                // filled from that same list in loadSurvey, and surveyResult is set only after a
                // load returned a non-empty list.
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra(getActivity().getString(R.string.web_url_name),
                        surveyResult.getList().get(position).getUrl());
                intent.putExtra("title", surveyResult.getList().get(position).getTitle());
                startActivity(intent);
            }
        });

        refreshScroll.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadSurvey();
            }
        });
    }

    public void loadSurvey() {
        RequestManager.getInstance().request(getActivity(), ApiUrls.SURVEY_LIST, SurveyResult.class,
                new RequestManager.RequestCallback<SurveyResult>() {

                    @Override
                    public void onSuccess(SurveyResult result) {
                        // A server-side failure shows the returned message, while a successful
                        // reply with a null or empty list changes nothing, so the previously shown
                        // entries stay.
                        if (result.isSucceed(getActivity())) {
                            if (result.getList() != null && result.getList().size() > 0) {
                                surveyResult = result;
                                adapter.clearItems();
                                adapter.addItems(result.getList());
                                listView.setAdapter(adapter);
                            }
                        } else {
                            ToastUtils.show(getActivity(), result.getMessage());
                        }
                        // Called on every outcome, as in onFailure below, so the pull header never
                        // stays in its refreshing state.
                        refreshScroll.onRefreshComplete();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.show(getActivity(), R.string.login_error_network);
                        refreshScroll.onRefreshComplete();
                    }
                });
    }

    private void setupPullRefresh(PullToRefreshScrollView refreshView) {
        // Only a pull down from the top triggers a refresh; the labels below are what the header
        // shows while pulling, while loading and when released.
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("");

        refreshView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
        refreshView.getLoadingLayoutProxy().setRefreshingLabel("正在载入...");
        refreshView.getLoadingLayoutProxy().setReleaseLabel("放开刷新...");
        refreshView.getLoadingLayoutProxy().setLoadingDrawable(
                getResources().getDrawable(R.drawable.default_ptr_flip));
    }

}
