/*
 * Shows a list of knowledge articles fetched from the KNOWLEDGE_LIST endpoint and opens the tapped
 * article's URL in CommonWebActivity. onCreate calls initState, which looks up the views, creates
 * the adapter, starts the load and sets the item click handler. The request callback stores the
 * result in knowledgeResult and fills the adapter, and the click handler reads the URL from that
 * same stored list by position.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obvirix.app.R;
import com.obvirix.app.netwrok.bean.result.KnowledgeResult;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.ui.activity.adapter.KnowledgeAdapter;
import com.obvirix.app.ui.widget.MultiListView;
import com.obvirix.app.utils.ToastUtils;

public class KnowledgeActivity extends BaseActivity {

    private PullToRefreshScrollView refreshScroll;

    private MultiListView listView;

    private KnowledgeAdapter adapter;

    /**
     * Holds the last reply whose list was non-empty. Item positions index into its list, which
     * matches the adapter order because both are filled from the same list.
     */
    private KnowledgeResult knowledgeResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.tab_fragment_dic);
        resetRefreshLabels(R.id.discover_scroll);
        initState();
    }

    private void initState() {
        refreshScroll = (PullToRefreshScrollView) findViewById(R.id.discover_scroll);
        listView = (MultiListView) findViewById(R.id.discover_list);
        adapter = new KnowledgeAdapter(this);
        // The load starts before the click listener is set. Items only exist once onSuccess
        // attaches the adapter, and by then knowledgeResult has been assigned.
        loadKnowledgeList();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(KnowledgeActivity.this, CommonWebActivity.class);
                intent.putExtra(getString(R.string.web_url_name), knowledgeResult.getList().get(position).getUrl());
                intent.putExtra("title", "详情");
                startActivity(intent);
            }
        });
    }

    /**
     * ActionBar初始化
     */
    @Override
    public void onActionbarView(View v) {
        super.onActionbarView(v);
        LinearLayout backLayout = (LinearLayout) v.findViewById(R.id.action_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载知识列表
     */
    public void loadKnowledgeList() {
        showCancelableProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(this, ApiUrls.KNOWLEDGE_LIST, KnowledgeResult.class, new RequestManager.RequestCallback<KnowledgeResult>() {
            @Override
            public void onSuccess(KnowledgeResult result) {
                dismissProgressDialog();
                if (result.isSucceed(KnowledgeActivity.this)) {
                    // A null or empty list leaves the adapter, knowledgeResult and the shown list
                    // as they were, without any message.
                    if (result.getList() != null && result.getList().size() > 0) {
                        knowledgeResult = result;
                        // Clearing before adding keeps a repeated load from appending its entries
                        // after the earlier ones.
                        adapter.clearItems();
                        adapter.addItems(result.getList());
                        listView.setAdapter(adapter);
                    }
                } else {
                    // 接口调用失败
                    ToastUtils.show(KnowledgeActivity.this, result.getMessage());
                }
                // onRefreshComplete runs after a successful reply, after an error reply and on
                // failure, so the pull indicator is reset on every path.
                refreshScroll.onRefreshComplete();
            }

            @Override
            public void onFailure(String error) {
                dismissProgressDialog();
                ToastUtils.show(KnowledgeActivity.this, R.string.login_error_network);
                refreshScroll.onRefreshComplete();
            }
        });
    }

}
