/*
 * Loads one car-wash order by the "OrderId" extra and shows its status, shop, amounts and service
 * items. loadOrderInfo stores an accepted reply in orderResult and posts message 1 to handler,
 * which fills the item list and calls showOrderInfo. Buttons open the shop page, offer the shop's
 * phone numbers, start a new payment or delete the order, and onClick ignores all of them until
 * orderResult is set. Paying again goes through requestPayAgain, whose reply is passed to
 * ClearPayCenterActivity with the shop name and a joined list of service names.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.obvirix.app.R;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.DeleteBuyerOrderByIdParams;
import com.obvirix.app.netwrok.bean.params.OrderInfoByIdParams;
import com.obvirix.app.netwrok.bean.params.PayAgainParams;
import com.obvirix.app.netwrok.bean.result.BuyerOrderInfoByWashResult;
import com.obvirix.app.netwrok.bean.result.CommonResult;
import com.obvirix.app.netwrok.bean.result.CountAndBalanceResult;
import com.obvirix.app.netwrok.bean.result.obj.OrderDetailObj;
import com.obvirix.app.ui.activity.adapter.OrderDetailAdapter;
import com.obvirix.app.ui.widget.MultiListView;
import com.obvirix.app.ui.widget.PhoneChooserDialog;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 洗车订单详情
 */
public class OrderDetailWashActivity extends BaseActivity {

    private TextView couponsView;
    private TextView sumView;
    private TextView orderNumView;
    private TextView statusView;
    private TextView merchantNameView;
    private TextView phoneView;
    private TextView timeView;
    private MultiListView orderDetailList;
    /**
     * Null until a load reply is accepted and carries detail items. handler, onClick and the
     * request methods all read the order from it.
     */
    private BuyerOrderInfoByWashResult orderResult;
    /**
     * Created once in initViews; handler empties and refills it on each load message and attaches
     * it to the list.
     */
    private OrderDetailAdapter adapter;
    /**
     * Shown or hidden in showOrderInfo according to the order's pay-again flag.
     */
    private LinearLayout payAgainLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarLayout(R.layout.actionbar_style1);
        setContentView(R.layout.activity_order_detail);
        resetRefreshLabels(R.id.order_detail_scroll);

        initViews();
    }


    /**
     * Binds the views, points the five buttons at onClick, and then starts the load with the id
     * from the intent.
     */
    private void initViews() {
        statusView = (TextView) findViewById(R.id.order_detail_type);
        merchantNameView = (TextView) findViewById(R.id.order_detail_merchant_name);
        couponsView = (TextView) findViewById(R.id.order_detail_coupons_money);
        sumView = (TextView) findViewById(R.id.order_detail_sum);
        orderNumView = (TextView) findViewById(R.id.order_detail_order_num);
        phoneView = (TextView) findViewById(R.id.order_detail_phone);
        timeView = (TextView) findViewById(R.id.order_detail_time);
        orderDetailList = (MultiListView) findViewById(R.id.order_detail_list);
        adapter = new OrderDetailAdapter(this);
        payAgainLayout = (LinearLayout) findViewById(R.id.order_detail_pay_again_layout);

        findViewById(R.id.order_detail_merchant).setOnClickListener(this);
        findViewById(R.id.order_detail_tel).setOnClickListener(this);
        findViewById(R.id.order_detail_again).setOnClickListener(this);
        findViewById(R.id.order_detail_pay_again).setOnClickListener(this);
        findViewById(R.id.order_detail_delete).setOnClickListener(this);

        Intent intent = getIntent();
        String orderId = intent.getStringExtra("OrderId");
        loadOrderInfo(orderId);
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

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every button acts on the loaded order, so none does anything before it has loaded.
        if (orderResult == null) {
            return;
        }
        // The shop row and the book-again button do the same thing: both open the shop's detail
        // page with the order's shop id.
        switch (v.getId()) {
            case R.id.order_detail_delete:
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
            case R.id.order_detail_merchant:
            case R.id.order_detail_again:
                Intent merchantIntent = new Intent(OrderDetailWashActivity.this, MerchantDetailActivity.class);
                merchantIntent.putExtra(MerchantDetailActivity.EXTRA_SHOP_ID, orderResult.getOrder().getShopId());
                startActivity(merchantIntent);
                break;
            case R.id.order_detail_tel:
                // Offers the shop's landline and mobile numbers, both taken from the loaded order.
                showPhoneChooser(orderResult.getOrder().getTel(), orderResult.getOrder().getMobile(), v);
                break;
            case R.id.order_detail_pay_again:
                requestPayAgain();
                break;
        }
    }

    /**
     * Called only from handler, after orderResult and the item list are set; it fills the text
     * views from the same result.
     */
    private void showOrderInfo(BuyerOrderInfoByWashResult result) {

        // Default label: a status other than 1, 2 or 3 keeps this text and the layout's text
        // color.
        String status = "订单已完成";
        switch (result.getOrder().getOrderStatus()) {
            case 1:
                status = "订单已完成";
                statusView.setTextColor(getResources().getColor(R.color.tab_background_color));
                break;
            case 2:
                status = "订单失败";
                statusView.setTextColor(getResources().getColor(R.color.common_bg_color_ll));
                break;
            case 3:
                status = "订单未完成";
                statusView.setTextColor(getResources().getColor(R.color.coupons_bg_color));
                break;
        }
        statusView.setText(status);
        if (result.getOrder().isPayAgain()) {
            payAgainLayout.setVisibility(View.VISIBLE);
        } else {
            payAgainLayout.setVisibility(View.GONE);
        }

        merchantNameView.setText(result.getOrder().getShopName());
        // The discount is shown with a leading minus and the total with a plain currency sign,
        // both as the server returns them.
        couponsView.setText("-¥" + result.getPreferential());
        sumView.setText("¥" + result.getOrder().getTotalMoney());
        orderNumView.setText("订单号：" + result.getOrder().getOrderNo());
        phoneView.setText(result.getOrder().getBuyerPhone());
        // Expects the time to contain a T, and shows the part before it and the part after it
        // separated by a space.
        timeView.setText(result.getOrder().getTime().split("T")[0] + " " + result.getOrder().getTime().split("T")[1]);
    }

    /**
     * Builds the list from whichever numbers are neither null nor empty, landline first and then
     * mobile. With only a mobile, the dialog shows one entry; with neither number, a toast appears
     * instead of a dialog.
     */
    private void showPhoneChooser(String tel, String mobile, View v) {
        final List<String> phoneList = new ArrayList<>();
        if (tel != null && !tel.equals("")) {
            phoneList.add(tel);
        }
        if (mobile != null && !mobile.equals("")) {
            phoneList.add(mobile);
        }
        if (phoneList.size() == 0) {
            ToastUtils.showToast(this, "暂时没有电话哟~");
        } else {
            PhoneChooserDialog phoneDialog = new PhoneChooserDialog(this, phoneList);
            phoneDialog.setItemClickListener(new PhoneChooserDialog.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The tapped position indexes the same list the dialog was built from.
                    // ACTION_CALL places the call directly rather than opening the dialer, which
                    // Android allows only with the CALL_PHONE permission.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneList.get(position)));
                    startActivity(intent);
                }
            });
            phoneDialog.show(v);
        }
    }

    /**
     * Shows the progress dialog, requests the order from BUYER_ORDER_INFO_BY_WASH, and dismisses
     * the dialog in every callback path.
     */
    private void loadOrderInfo(String orderId) {
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(this, ApiUrls.BUYER_ORDER_INFO_BY_WASH, BuyerOrderInfoByWashResult.class, new OrderInfoByIdParams(orderId), new RequestManager.RequestCallback<BuyerOrderInfoByWashResult>() {
            @Override
            public void onSuccess(BuyerOrderInfoByWashResult result) {
                if (result.isSucceed(OrderDetailWashActivity.this)) {
                    // A reply without detail items is dropped: orderResult stays null, nothing is
                    // drawn, and the buttons stay inert, with no message shown.
                    if (result.getOrderDetail() != null) {
                        orderResult = result;
                        // Drawing is handed to handler as message 1 rather than done in this
                        // callback.
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                } else {
                    // A rejected reply shows the server message and leaves the screen open without
                    // data.
                    DialogUtils.showDialog(OrderDetailWashActivity.this, DialogUtils.ERROR_TYPE, result.getMessage(), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                }
                dismissProgressDialog();

            }

            @Override
            public void onFailure(String errorMsg) {
                // On a network failure only a toast appears.
                ToastUtils.showToast(getBaseContext(), R.string.login_error_network);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * handleMessage runs on that thread.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    // Clearing first keeps items from an earlier load from staying in the list.
                    if (adapter != null) {
                        adapter.clearItems();
                    }
                    // Reads the items from orderResult, which loadOrderInfo set before sending the
                    // message.
                    adapter.addItems(orderResult.getOrderDetail());
                    orderDetailList.setAdapter(adapter);
                    showOrderInfo(orderResult);
                    break;
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Starts the payment screen with the shop name, the joined service names and the pay-again
     * reply as a parcel keyed by its class name.
     */
    private void openClearPayCenter(CountAndBalanceResult coupons) {
        Intent intent = new Intent(this, ClearPayCenterActivity.class);
        intent.putExtra("MerchantName", orderResult.getOrder().getShopName());
        StringBuffer name = new StringBuffer();
        // Joins the service names with "+": items X, Y and Z give "X+Y+Z", and a single item gives
        // "X". The loop stops one short of the end so that no trailing "+" is added, and the last
        // name is appended after it. This expects at least one detail item.
        for (int i = 0; i < orderResult.getOrderDetail().size() - 1; i++) {
            name.append(((OrderDetailObj) orderResult.getOrderDetail().get(i)).getXfxmMc() + "+");
        }
        name.append(((OrderDetailObj) orderResult.getOrderDetail().get(orderResult.getOrderDetail().size() - 1)).getXfxmMc());
        intent.putExtra("ServiceName", name.toString());
        intent.putExtra(CountAndBalanceResult.class.getName(), coupons);
        startActivity(intent);
    }

    /**
     * Calls the PAY_AGAIN endpoint with the order's id and buyer id. An accepted reply opens the
     * payment screen, a rejected one shows the server message, and the progress dialog is closed
     * in every path.
     */
    private void requestPayAgain() {
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(this, ApiUrls.PAY_AGAIN, CountAndBalanceResult.class,
                new PayAgainParams(orderResult.getOrder().getId(), orderResult.getOrder().getBuyerId()),
                new RequestManager.RequestCallback<CountAndBalanceResult>() {
                    @Override
                    public void onSuccess(CountAndBalanceResult result) {
                        if (result.isSucceed(OrderDetailWashActivity.this)) {
                            openClearPayCenter(result);
                        } else {
                            DialogUtils.showDialog(OrderDetailWashActivity.this, DialogUtils.ERROR_TYPE, result.getMessage(), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                        }
                        dismissProgressDialog();

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        ToastUtils.showToast(getBaseContext(), R.string.login_error_network);
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * Deletes the order using the buyer id and the order id taken from the loaded order itself.
     */
    private void deleteOrder() {
        showProgressDialog(R.string.progressdialog_loading);
        RequestManager.getInstance().request(this, ApiUrls.DELETE_BUYER_ORDER_BY_ID, CommonResult.class,
                new DeleteBuyerOrderByIdParams(orderResult.getOrder().getBuyerId(), orderResult.getOrder().getId()),
                new RequestManager.RequestCallback<CommonResult>() {
                    @Override
                    public void onSuccess(CommonResult result) {
                        // The progress dialog closes before any result dialog is shown.
                        dismissProgressDialog();
                        if (result.isSucceed(OrderDetailWashActivity.this)) {
                            DialogUtils.showDialog(OrderDetailWashActivity.this, DialogUtils.SUCCESS_TYPE, "删除成功~", null, new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // An empty Intent with RESULT_OK tells a caller that started
                                    // this screen for a result that the order is gone, and the
                                    // screen then finishes.
                                    Intent data = new Intent();
                                    setResult(RESULT_OK, data);
                                    finish();
                                }
                            });
                        } else {
                            // A rejected delete shows the server message and keeps the screen
                            // open.
                            DialogUtils.showDialog(OrderDetailWashActivity.this, DialogUtils.ERROR_TYPE, result.getMessage()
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
                        // A network failure only shows a toast and closes the progress dialog.
                        ToastUtils.showToast(getBaseContext(), R.string.login_error_network);
                        dismissProgressDialog();
                    }
                });
    }
}
