/*
 * Lists the current user's coupons for one status (unused, used or expired) in a pull-to-refresh
 * list. The type string from the constructor or the arguments picks the status code sent to the
 * server and the empty-state image and text. initViews then reads the user id from the first
 * stored UserInfoData and requests ApiUrls.COUPONS_BUYERS. A successful reply fills or refills the
 * adapter, and an empty list or a network failure shows the empty layout instead.
 */
package com.obvirix.app.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.CouponsBuyersParams;
import com.obvirix.app.netwrok.bean.result.CouponsBuyersResult;
import com.obvirix.app.netwrok.bean.result.obj.CouponsBuyersListObj;
import com.obvirix.app.netwrok.bean.result.obj.CouponsBuyersObj;
import com.obvirix.app.ui.activity.adapter.CouponsAdapter;
import com.obvirix.app.utils.ListUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 卡卷界面统一的Fragment
 * 未使用、已使用、已过期
 */
@SuppressLint("ValidFragment")
public class CouponsFragment extends BaseFragment {

    /**
     * Mutable statics compared with equals, so only their text matters when matching couponType.
     */
    public static String UNUSED_TYPE = "COUPONS_UNUSED";
    public static String USED_TYPE = "COUPONS_USED";
    public static String FAILURE_TYPE = "COUPONS_FAILURE";

    /**
     * The constructor overwrites this, and onCreateView reads it back from the arguments when the
     * system re-creates the fragment. The value must be non-null because initViews calls equals
     * on it; any value other than UNUSED_TYPE or USED_TYPE is treated as expired.
     */
    private String couponType = CouponsFragment.USED_TYPE;

    private PullToRefreshListView listView = null;
    private CouponsAdapter adapter = null;

    private LinearLayout emptyLayout = null;
    private ImageView emptyImage = null;
    private TextView emptyText = null;

    private CouponsBuyersListObj couponsData = null;

    private String userId = null;
    /**
     * Status code sent with the request: 2 for unused, 1 for used, 3 for any other type; assigned
     * in initViews before loadCoupons.
     */
    private int couponStatus = 1;

    public CouponsFragment() {
    }

    /**
     * Stores the type in the field and also in the arguments bundle, so onCreateView can read it
     * back.
     */
    public CouponsFragment(String type) {
        couponType = type;
        Bundle args = new Bundle();
        args.putString("couponType", type);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments win over the field. A fragment built with the no-argument constructor has
        // no arguments and keeps USED_TYPE.
        if (getArguments() != null) {
            couponType = getArguments().getString("couponType");
        }
        View rootView = inflater.inflate(R.layout.item_coupons_layout, container, false);
        initViews(rootView);
        return rootView;
    }

    protected void initViews(View rootView) {
        listView = (PullToRefreshListView) rootView.findViewById(R.id.item_coupons_info_list);
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        setupListRefresh(rootView, R.id.item_coupons_info_list);

        emptyLayout = (LinearLayout) rootView.findViewById(R.id.item_coupons_layout);
        emptyImage = (ImageView) rootView.findViewById(R.id.item_coupons_image);
        emptyText = (TextView) rootView.findViewById(R.id.item_coupons_image_tip);
        TextView usageTip = (TextView) rootView.findViewById(R.id.item_coupons_image_tip_2);
        // Unused and used share the same tip text and show the second tip line; every other type
        // uses the second tip string and hides that line.
        if (couponType.equals(UNUSED_TYPE)) {
            emptyImage.setImageResource(R.drawable.coupons_unused);
            emptyText.setText(R.string.item_coupons_tip_1);
            usageTip.setVisibility(View.VISIBLE);
            couponStatus = 2;
        } else if (couponType.equals(USED_TYPE)) {
            emptyImage.setImageResource(R.drawable.coupons_used);
            emptyText.setText(R.string.item_coupons_tip_1);
            usageTip.setVisibility(View.VISIBLE);
            couponStatus = 1;
        } else {
            emptyImage.setImageResource(R.drawable.coupons_nouse);
            emptyText.setText(R.string.item_coupons_tip_2);
            usageTip.setVisibility(View.GONE);
            couponStatus = 3;
        }

        // Runs on every view creation, so each new view issues a fresh request for the first
        // stored user.
        userId = DataSupport.findFirst(UserInfoData.class).getIdid();
        loadCoupons(userId, couponStatus);
    }

    /**
     * The adapter is created and attached on the first non-empty result; later results clear it,
     * re-add the items and notify, keeping one adapter instance.
     */
    private void showCoupons(List<CouponsBuyersObj> couponsObjs) {
        if (!ListUtils.isEmpty(couponsObjs)) {
            setEmptyState(false);
            if (adapter == null) {
                adapter = new CouponsAdapter(getActivity());
                adapter.addItems(couponsObjs);
                listView.setAdapter(adapter);
            } else {
                adapter.clearItems();
                adapter.addItems(couponsObjs);
                adapter.notifyDataSetChanged();
            }
        } else {
            setEmptyState(true);
        }
    }

    /**
     * 设置无数据状态
     *
     * @param isEmpty 是否无数据
     */
    private void setEmptyState(boolean isEmpty) {
        // Shows exactly one of the list and the empty layout.
        if (isEmpty) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a progress dialog that both callbacks hide. A non-success reply only shows the server
     * message and leaves the current list or empty state as it was.
     */
    private void loadCoupons(String userId, int couponStatus) {
        showProgress(R.string.progressdialog_loading);
        RequestManager.getInstance().request(getActivity(), ApiUrls.COUPONS_BUYERS, CouponsBuyersResult.class,
                new CouponsBuyersParams(userId, couponStatus), new RequestManager.RequestCallback<CouponsBuyersResult>() {

                    @Override
                    public void onSuccess(CouponsBuyersResult response) {
                        Log.e("CZ", response.toString());
                        if (response.isSucceed(getActivity())) {
                            couponsData = response.getList();
                            showCoupons(couponsData.getData());
                        } else {
                            ToastUtils.showToast(getActivity(), response.getMessage());
                        }
                        hideProgress();
                    }

                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showToast(getActivity(), R.string.login_error_network);
                        setEmptyState(true);
                        hideProgress();
                    }
                });
    }

}
