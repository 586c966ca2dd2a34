/*
 * Lists the user's wallet transactions in a pull-to-refresh list that pages through the server's
 * results. Pulling down resets the page counter to the first page and reloads, and pulling up
 * fetches the next page. Each successful reply first passes through the paging checks, then its
 * rows are added to the adapter, then the counter advances. A first page with no rows swaps the
 * list for an empty view, and reaching the last page shows a completion toast.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.bean.params.WalletDetailParams;
import com.obvirix.app.netwrok.bean.result.WalletDetailResult;
import com.obvirix.app.netwrok.bean.result.obj.WalletDetailListObj;
import com.obvirix.app.netwrok.bean.result.obj.WalletDetailObj;
import com.obvirix.app.ui.activity.adapter.WalletDetailAdapter;
import com.obvirix.app.utils.ListUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 钱包明细
 */
public class WalletDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    PullToRefreshListView listView;

    FrameLayout emptyView;

    private WalletDetailAdapter adapter;

    /**
     * Page numbering starts at 1; page holds the number of the next page to request and advances
     * only after a successful reply.
     */
    private int firstPage = 1;

    private int page = this.firstPage;

    /**
     * Stays false until the first non-empty first page arrives, so the "latest data" toast is
     * skipped on the initial load and shown on later pull-down refreshes.
     */
    boolean latestShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActionBarLayout(R.layout.actionbar_style1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_details);
        initViews();
        loadPage();
    }

    private void initViews() {
        this.listView = ((PullToRefreshListView) findViewById(R.id.wallet_detail_listview));
        this.emptyView = ((FrameLayout) findViewById(R.id.wallet_detail_is_empty));
        this.listView.setOnRefreshListener(this);
        // BOTH enables the pull-down and pull-up gestures, which arrive at the two refresh
        // callbacks below.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        setupListRefresh(this.listView);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        this.page = this.firstPage;
        loadPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadPage();
    }

    private void loadPage() {
        showProgressDialog(R.string.progressdialog_loading);
        WalletDetailParams params = buildParams();
        RequestManager.getInstance().request(this, ApiUrls.WALLET_DETAIL, WalletDetailResult.class, params, new RequestManager.RequestCallback<WalletDetailResult>() {
            @Override
            public void onSuccess(WalletDetailResult result) {
                dismissProgressDialog();
                if (result.isSucceed(getBaseContext())) {
                    WalletDetailListObj list = result.getList();
                    handlePageResult(list);
                    updateList(list == null ? null : list.getData());
                    // Advanced after handlePageResult and updateList so both still see the number
                    // of the page just loaded.
                    page++;
                } else {
                    // A failed reply leaves the page counter unchanged, so the next pull asks for
                    // the same page again.
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void onFailure(String error) {
                dismissProgressDialog();
                listView.onRefreshComplete();
                ToastUtils.show(getBaseContext(), R.string.wallet_detail_error_network);
            }
        });
    }

    private void handlePageResult(WalletDetailListObj list) {
        if (list != null) {
            if (this.page == firstPage) {
                if (ListUtils.isEmpty(list.getData())) {
                    showEmpty(true);
                } else {
                    if (!this.latestShown) {
                        this.latestShown = true;
                    } else {
                        ToastUtils.show(this, "最新数据");
                    }
                }
            } else if (this.page >= list.getPages()) {
                ToastUtils.show(this, "加载完毕");
            }
        }
    }

    private WalletDetailParams buildParams() {
        WalletDetailParams params = new WalletDetailParams();
        UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
        if (userInfoData != null) {
            params.setBuyerId(userInfoData.getIdid());
        }
        // Sends the current page number; the buyer id is left unset when no user record is stored.
        params.setCpage(this.page);

        return params;
    }

    private void updateList(List<WalletDetailObj> list) {
        if (this.listView != null) {
            this.listView.onRefreshComplete();
        }
        // On the first page the adapter's existing rows are dropped before the new ones are added,
        // so a pull-down replaces the list rather than appending to it.
        if (page == firstPage) {
            clearList();
        }
        if (!ListUtils.isEmpty(list)) {
            showEmpty(false);
            // The adapter is created on the first non-empty page and attached once; later pages
            // only add to it and notify.
            if (this.adapter == null) {
                this.adapter = new WalletDetailAdapter(this);
                this.adapter.addItems(list);
                this.listView.setAdapter(this.adapter);
            } else {
                this.adapter.addItems(list);
                this.adapter.notifyDataSetChanged();
            }

        }
    }

    private void showEmpty(boolean isEmpty) {
        if (!isEmpty) {
            this.listView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        } else {
            this.listView.setVisibility(View.GONE);
            this.emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void clearList() {
        if (this.adapter != null) {
            List<WalletDetailObj> list = this.adapter.getItems();
            if (!ListUtils.isEmpty(list)) {
                list.clear();
            }
        }
    }

}
