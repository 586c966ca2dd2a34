/*
 * Shows a list of insurance companies fetched from the server. onCreate inflates the layout, binds
 * the list and its adapter, then starts one request. The success callback fills the adapter and
 * attaches it to the list, a server error opens an alert, and a network failure shows a toast. The
 * progress dialog opened before the request is closed on every callback path. The back button in
 * the action bar just finishes the activity.
 */
package com.obvirix.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.InsuranceCompanyListParams;
import com.obvirix.app.netwrok.bean.result.InsuranceCompanyListResult;
import com.obvirix.app.ui.activity.adapter.InsuranceCompanyGridAdapter;
import com.obvirix.app.ui.widget.MultiListView;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

public class MoreActivity extends BaseActivity {

    private MultiListView listView;
    private InsuranceCompanyGridAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Actionbar
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_more);
        resetRefreshLabels(R.id.main_more_scroll);
        // Looks up the list view and creates the adapter. It must run after setContentView so the
        // view exists, and before loadInsuranceCompanies because the request callback uses both
        // fields.
        initViews();
        loadInsuranceCompanies();
    }

    /**
     * Only binds views; the adapter starts empty and gets its items from the request callback.
     */
    protected void initViews() {
        listView = (MultiListView) findViewById(R.id.layout_more_list);
        adapter = new InsuranceCompanyGridAdapter(this);
    }

    @Override
    public void onActionbarView(View v) {
        super.onActionbarView(v);
        LinearLayout action_back = (LinearLayout) v
                .findViewById(R.id.action_back);
        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadInsuranceCompanies() {
        // Opened here and closed in whichever callback runs, success or failure.
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(
                this,
                ApiUrls.INSURANCE_COMPANY_LIST,
                InsuranceCompanyListResult.class,
                new InsuranceCompanyListParams(),
                new RequestManager.RequestCallback<InsuranceCompanyListResult>() {

                    @Override
                    public void onSuccess(InsuranceCompanyListResult response) {
                        MoreActivity.this.dismissProgressDialog();
                        // isSucceed receives the activity as context; when it returns false, the
                        // server's message is shown in an error alert and the list is not filled.
                        if (response.isSucceed(MoreActivity.this)) {
                            // Items are added before setAdapter, so the list receives an already
                            // filled adapter.
                            adapter.addItems(response.getList());
                            listView.setAdapter(adapter);
                        } else {
                            DialogUtils.showAlert(MoreActivity.this,
                                    DialogUtils.ERROR_TYPE, response.getMessage(),
                                    new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            // Only closes the alert; the activity stays open with
                                            // an empty list.
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                            });
                        }
                    }

                    @Override
                    public void onFailure(
                            String errorString) {
                        // A network failure gives a toast rather than an alert, and the list stays
                        // empty.
                        ToastUtils.show(getBaseContext(),
                                R.string.login_error_network);
                        MoreActivity.this.dismissProgressDialog();
                    }
                });
    }
}
