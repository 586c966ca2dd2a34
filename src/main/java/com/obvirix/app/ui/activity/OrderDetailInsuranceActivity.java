/*
 * Loads one insurance order by the id passed in the "OrderId" extra and shows it, including two
 * fragments built from the response. initViews binds the views and starts loadOrderInfo. An
 * accepted reply is stored in orderResult and drawn by showOrderInfo; a rejected one shows an
 * error dialog whose button closes the screen. Deleting goes through a confirmation dialog and
 * then deleteOrder, which on success returns RESULT_OK to the caller and finishes. The pay-again
 * button opens CommonWebActivity on the order's pay URL.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.DeleteBuyerOrderByIdParams;
import com.obvirix.app.netwrok.bean.params.OrderInfoByIdParams;
import com.obvirix.app.netwrok.bean.result.BuyerOrderByInsuranceResult;
import com.obvirix.app.netwrok.bean.result.CommonResult;
import com.obvirix.app.ui.fragment.InsuranceCompanyDetailFragment;
import com.obvirix.app.ui.fragment.InsuranceCompanyFragment;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

public class OrderDetailInsuranceActivity extends BaseActivity {


    /**
     * Both fragment fields are created in showOrderInfo from the loaded response and placed in the
     * top and bottom containers.
     */
    private InsuranceCompanyFragment companyFragment = null;
    private InsuranceCompanyDetailFragment companyDetailFragment = null;
    private LinearLayout payAgainLayout;
    private TextView orderNumView, typeView;
    private TextView insuranceNoView = null;
    private LinearLayout insuranceNo2Layout = null;
    private TextView insuranceNo2View = null;
    private TextView nameView = null;
    private TextView phoneView = null;
    private TextView cityView = null;
    private TextView carNumView = null;
    private TextView cjView = null;
    private TextView timeView = null;
    /**
     * Null until the load request succeeds. The delete button checks it, and deleteOrder and the
     * pay-again button read the order from it.
     */
    private BuyerOrderByInsuranceResult orderResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_order_detail_insurance);
        resetRefreshLabels(R.id.order_detail_insurance_scroll);

        initViews();
    }


    /**
     * Called once from onCreate after setContentView, so every findViewById here resolves against
     * the insurance detail layout.
     */
    protected void initViews() {
        typeView = (TextView) findViewById(R.id.order_detail_insurance_type);
        orderNumView = (TextView) findViewById(R.id.order_detail_insurance_order_num);
        insuranceNoView = (TextView) findViewById(R.id.order_detail_insurance_no);
        insuranceNo2View = (TextView) findViewById(R.id.order_detail_insurance_no_2);
        insuranceNo2Layout = (LinearLayout) findViewById(R.id.order_detail_insurance_no_2_layout);
        nameView = (TextView) findViewById(R.id.order_detail_insurance_name);
        phoneView = (TextView) findViewById(R.id.order_detail_insurance_phone);
        cityView = (TextView) findViewById(R.id.order_detail_insurance_city);
        carNumView = (TextView) findViewById(R.id.order_detail_insurance_car_num);
        cjView = (TextView) findViewById(R.id.order_detail_insurance_cj);
        timeView = (TextView) findViewById(R.id.order_detail_insurance_time);
        payAgainLayout = (LinearLayout) findViewById(R.id.order_detail_insurance_pay_again_layout);
        // Both buttons route to onClick, which tells them apart by view id.
        findViewById(R.id.order_detail_insurance_pay_again).setOnClickListener(this);
        findViewById(R.id.order_detail_insurance_delete).setOnClickListener(this);

        Intent intent = getIntent();
        // The order id arrives as a string extra and is passed to the request parameters
        // unchanged.
        String orderId = intent.getStringExtra("OrderId");
        loadOrderInfo(orderId);
    }

    /**
     * Fills every view from one successful response. Besides setting text it adds two fragments,
     * so it is called once per load, from loadOrderInfo.
     */
    private void showOrderInfo(BuyerOrderByInsuranceResult result) {

        // Default label: a status other than 1, 2 or 3 keeps this text and leaves the text color
        // as the layout set it.
        String status = "订单已完成";
        switch (result.getOrder().getOrderStatus()) {
            case 1:
                status = "订单已完成";
                typeView.setTextColor(getResources().getColor(R.color.tab_background_color));
                break;
            case 2:
                status = "订单失败";
                typeView.setTextColor(getResources().getColor(R.color.common_bg_color_ll));
                break;
            case 3:
                status = "订单未完成";
                typeView.setTextColor(getResources().getColor(R.color.coupons_bg_color));
                break;
        }
        typeView.setText(status);
        // The pay-again row is shown only when the server flags the order as payable again, and is
        // hidden otherwise.
        if (result.getOrder().isPayAgain()) {
            payAgainLayout.setVisibility(View.VISIBLE);
        } else {
            payAgainLayout.setVisibility(View.GONE);
        }

        orderNumView.setText("订单号：" + result.getOrder().getOrderNo());
        // Expects the time to contain a T, and shows the part before it and the part after it
        // separated by a space; for example, "aTb" becomes "a b".
        timeView.setText(result.getOrder().getTime().split("T")[0] + " " + result.getOrder().getTime().split("T")[1]);

        // Both fragments take their data from the response just received: the top one gets the
        // insurance part, and the bottom one gets the whole result.
        companyFragment = InsuranceCompanyFragment.newInstance(true, result.getInsurance());
        addFragment(R.id.order_detail_insurance_top, companyFragment, false);
        companyDetailFragment = InsuranceCompanyDetailFragment.newInstance(true, true, result);
        addFragment(R.id.order_detail_insurance_bottom, companyDetailFragment, false);

        nameView.setText(result.getInsurance().getName());
        phoneView.setText(result.getInsurance().getMobile());
        cityView.setText(result.getInsurance().getCity());
        carNumView.setText(result.getInsurance().getCarNo());
        cjView.setText(result.getInsurance().getCarCJH());
        // This field may hold two numbers joined by a comma; the first goes to the main view and
        // the second to an extra row.
        String orderNo = result.getInsurance().getOrderNo();
        // String.split drops trailing empty pieces. So "A,B" gives two parts and shows B in the
        // second row, while "A" and "A," both give one part and hide that row. ",B" shows an empty
        // first number and B in the second row.
        if (orderNo.split(",").length > 1) {
            if (orderNo.split(",")[1].equals("") || orderNo.split(",")[1] == null) {
                insuranceNo2Layout.setVisibility(View.GONE);
            } else {
                insuranceNo2Layout.setVisibility(View.VISIBLE);
                insuranceNo2View.setText(orderNo.split(",")[1]);
            }
        } else {
            insuranceNo2Layout.setVisibility(View.GONE);
        }
        // Index 0 always exists after split, even when the input has no comma.
        insuranceNoView.setText(orderNo.split(",")[0]);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Deletion needs the loaded order's id, hence the guard below.
            case R.id.order_detail_insurance_delete:
                // Nothing can be deleted until the order has loaded.
                if (orderResult == null) {
                    break;
                }
                // The confirm button closes the dialog and then runs deleteOrder; the cancel
                // button only closes it.
                DialogUtils.showDialog(this, DialogUtils.WARNING_TYPE, "确定删除该订单？", null, getText(R.string.common_commit).toString(), getText(R.string.cancel).toString(), true, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        deleteOrder();
                    }
                }, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                break;
            case R.id.order_detail_insurance_pay_again:
                // Hands the order's pay URL to the web screen under the key named by the
                // web_url_name string resource, together with the insurance payment title.
                Intent intent = new Intent(this, CommonWebActivity.class);
                intent.putExtra(getString(R.string.web_url_name), orderResult.getOrder().getPayUrl());
                intent.putExtra("title",CommonWebActivity.insurancePayTitle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onActionbarView(View actionBarView) {
        super.onActionbarView(actionBarView);
        ((LinearLayout) actionBarView.findViewById(R.id.action_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Shows the progress dialog, asks the BUYER_ORDER_BY_INSURANCE endpoint for the order, and
     * dismisses the dialog in both callbacks.
     */
    private void loadOrderInfo(String orderId) {
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(this, ApiUrls.BUYER_ORDER_BY_INSURANCE, BuyerOrderByInsuranceResult.class, new OrderInfoByIdParams(orderId), new RequestManager.RequestCallback<BuyerOrderByInsuranceResult>() {
            @Override
            public void onSuccess(BuyerOrderByInsuranceResult result) {
                // The result is kept before drawing so that later clicks can use it. On a rejected
                // reply the error dialog's button finishes the activity, since there is nothing to
                // show.
                if (result.isSucceed(OrderDetailInsuranceActivity.this)) {
                    orderResult = result;
                    showOrderInfo(result);
                } else {
                    DialogUtils.showDialog(OrderDetailInsuranceActivity.this, DialogUtils.ERROR_TYPE, result.getMessage(), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            finish();
                        }
                    });
                }
                dismissProgressDialog();

            }

            @Override
            public void onFailure(String errorMsg) {
                // On a network failure only a toast appears, and the screen stays open without
                // data.
                ToastUtils.showToast(getBaseContext(),R.string.login_error_network);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Sends the delete request with the id of the first UserInfoData row stored locally through
     * LitePal and the loaded order's id. It runs only from the confirm button, which the onClick
     * guard allows only after orderResult has been set.
     */
    private void deleteOrder() {
        showProgressDialog(R.string.progressdialog_loading);
        UserInfoData data = DataSupport.findFirst(UserInfoData.class);
        RequestManager.getInstance().request(this, ApiUrls.DELETE_BUYER_ORDER_BY_ID, CommonResult.class,
                new DeleteBuyerOrderByIdParams(data.getIdid(), orderResult.getOrder().getOrderId()),
                new RequestManager.RequestCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult result) {
                        // The progress dialog is closed before any result dialog appears.
                        dismissProgressDialog();
                        if (result.isSucceed(OrderDetailInsuranceActivity.this)) {
                            DialogUtils.showDialog(OrderDetailInsuranceActivity.this, DialogUtils.SUCCESS_TYPE, "删除成功~", null, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // An empty result Intent with RESULT_OK tells a caller that
                                    // started this screen for a result that the order was removed.
                                    Intent data = new Intent();
                                    setResult(RESULT_OK, data);
                                    finish();
                                }
                            });
                        } else {
                            // A rejected delete only shows the server message; the screen stays
                            // open.
                            DialogUtils.showDialog(OrderDetailInsuranceActivity.this, DialogUtils.ERROR_TYPE, result.getMessage()
                                    , new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.showToast(getBaseContext(), R.string.login_error_network);
                        dismissProgressDialog();
                    }
                });
    }

}
