/*
 * Profile tab that shows the stored user's score, name or phone, sex icon, avatar and a masked
 * number, and opens the profile sub-screens. The root view is inflated once and reused across
 * onCreateView calls. A manual pull, or a delayed task after each resume, calls requestPersonInfo.
 * On success it passes the server's car list and buyer record to savePersonInfo, which writes them
 * to LitePal and then has refreshUserInfo repaint the header from the database. Every tap first
 * needs a stored UserInfoData row and otherwise opens login, and coming back from settings resets
 * the header to an anonymous state.
 */
package com.obvirix.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obvirix.app.R;
import com.obvirix.app.db.data.CarInfoData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.SeePersonInfoParams;
import com.obvirix.app.netwrok.bean.result.SeePersonInfoResult;
import com.obvirix.app.netwrok.bean.result.obj.SeePersonBuyerListObj;
import com.obvirix.app.netwrok.bean.result.obj.SeePersonCarListObj;
import com.obvirix.app.ui.activity.FeedbackActivity;
import com.obvirix.app.ui.activity.IllegalAlertActivity;
import com.obvirix.app.ui.activity.LoginActivity;
import com.obvirix.app.ui.activity.MyCarNumber;
import com.obvirix.app.ui.activity.MyCarsListActivity;
import com.obvirix.app.ui.activity.MyCouponsActivity;
import com.obvirix.app.ui.activity.MyOrdersActivity;
import com.obvirix.app.ui.activity.ScoreRuleActivity;
import com.obvirix.app.ui.activity.SettingsActivity;
import com.obvirix.app.ui.activity.StoreCollectActivity;
import com.obvirix.app.ui.activity.UserInfoActivity;
import com.obvirix.app.ui.activity.WalletActivity;
import com.obvirix.app.utils.ModelConverter;
import com.obvirix.app.utils.ImageLoader;
import com.obvirix.app.utils.ListUtils;
import com.obvirix.app.utils.StringUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class MeFragment extends BaseFragment {
	private View rootView;
	private TextView scoreText;
	private TextView phoneText;
	private ImageView avatarView;
	private ImageView sexView;
	private PullToRefreshScrollView scrollView = null;
	/**
	 * Profile buttons wired by bindClickListeners. An id that is missing from the layout is
	 * skipped there instead of failing.
	 */
	private int[] clickableIds = {
			R.id.me_coupons_unused_btn, R.id.me_wallet_btn, R.id.me_my_car_btn,
			R.id.me_my_order_btn, R.id.me_store_collect_btn, R.id.me_illegal_alert_btn,
			R.id.me_user_btn, R.id.me_feedback_btn, R.id.me_score_rule_btn,R.id.me_my_car_number_btn};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initActionBar(R.layout.actionbar_me);
		// The inflated view is kept in rootView and reused, so listeners and views are set up only
		// on the first call, and later calls return the same view tree.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.tab_fragment_me,container,false);
			bindClickListeners(rootView);
			initViews(rootView);
		}

		// A reused view may still be attached to the container from the previous view creation.
		// Android refuses to add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if(parent != null){
			parent.removeView(rootView);
		}
		
		return rootView;
	}

	private TextView carNumberText;
	private void initViews(View rootView) {
		avatarView = (ImageView) rootView.findViewById(R.id.me_user_icon);
		sexView = (ImageView) rootView.findViewById(R.id.me_sex);
		scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.me_scrollview);
		scoreText = (TextView)  rootView.findViewById(R.id.me_score);
		phoneText = (TextView) rootView.findViewById(R.id.me_mobile_phone);
		
		configurePullRefresh(scrollView);
		// A manual pull with no stored user stops the spinner at once. Otherwise the callbacks of
		// requestPersonInfo stop it.
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
				if(userInfoData == null){
					scrollView.onRefreshComplete();
				}else{
					requestPersonInfo();
				}
				
			}
		});


		//车牌号
		carNumberText = (TextView)rootView.findViewById(R.id.me_my_car_number_text);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs 2200 ms after each resume and only when a user is stored. The first time it also shows
		// the pull-to-refresh spinner via setRefreshing, which calls no refresh listener.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
				if(userInfoData != null){
					if(firstResume){
						// The spinner shown here is stopped by onRefreshComplete in the
						// requestPersonInfo callbacks.
						scrollView.setRefreshing();
						firstResume = false;
					}
					requestPersonInfo();
				}
			}
		}, 2200);
	}
	
	private void goToLogin(){
		Intent intent = new Intent(getActivity(), LoginActivity.class);
		startActivity(intent);
	}



	@Override
	public void setActionTitle(View actionView) {
		super.setActionTitle(actionView);
		
		actionView.findViewById(R.id.me_settings_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Every button, settings included, first needs a stored UserInfoData row. Without one, the
		// tap only opens LoginActivity.
		UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
		if(userInfoData == null){
			goToLogin();
			return;
		}
		
		switch(v.getId()){
		case R.id.me_settings_btn:
			openSettings();
			break;
		case R.id.me_user_btn:
			openUserInfo();
			break;
		case R.id.me_coupons_unused_btn:
			openCoupons();
			break;
		case R.id.me_wallet_btn:
			openWallet();
			break;
		case R.id.me_my_car_number_btn:
			openCarNumber();
			break;
		case R.id.me_my_car_btn:
			openMyCars();
			break;
		case R.id.me_my_order_btn:
			openMyOrders();
			break;
		case R.id.me_store_collect_btn:
			openStoreCollect();
			break;
		case R.id.me_illegal_alert_btn:
			openIllegalAlert();
			break;
		case R.id.me_feedback_btn:
			openFeedback();
			break;
		case R.id.me_score_rule_btn:
			openScoreRule();
			break;
		}
	}
	
	/**
	 * 我的汽车
	 */
	private void openMyCars(){
		Intent intent = new Intent(getActivity(), MyCarsListActivity.class);
		startActivity(intent);
	}


	private void openWallet(){
		Intent intent = new Intent(getActivity(), WalletActivity.class);
		startActivity(intent);
	}

	/**
	 * 打开车牌
	 */
	private void openCarNumber(){
		Intent intent = new Intent(getActivity(), MyCarNumber.class);
		startActivity(intent);
	}

	/**
	 * 打开积分规则
	 */
	private void openScoreRule(){
		Intent intent = new Intent(getActivity(), ScoreRuleActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 打开意见反馈
	 */
	private void openFeedback(){
		Intent intent = new Intent(getActivity(), FeedbackActivity.class);
		startActivity(intent);
	}
	/**
	 * 违章提醒
	 */
	private void openIllegalAlert(){
		Intent intent = new Intent(getActivity(), IllegalAlertActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 打开门店收藏
	 */
	private void openStoreCollect(){
		Intent intent = new Intent(getActivity(), StoreCollectActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 打开我的订单
	 */
	private void openMyOrders(){
		Intent intent = new Intent(getActivity(), MyOrdersActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 打开用户中心
	 */
	private void openUserInfo(){
		Intent intent = new Intent(getActivity(), UserInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * 打开设置
	 */
	private void openSettings(){
		// Request code 1 is the value onActivityResult checks in order to clear the header after
		// settings closes.
		Intent intent = new Intent(getActivity(), SettingsActivity.class);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * 打开优惠券
	 */
	private void openCoupons(){

		Intent intent = new Intent(getActivity(), MyCouponsActivity.class);
		startActivity(intent);
	}
	

	public void bindClickListeners(View rootView){
		for(int i=0;i<clickableIds.length;i++){
			View clickView = rootView.findViewById(clickableIds[i]);
            if(clickView!=null){
                clickView.setOnClickListener(this);
            }

		}
	}

	/**
	 * Starts true and is cleared by the first delayed resume task that finds a stored user. Only
	 * that run forces the spinner to show.
	 */
	private boolean firstResume=true;
	
	/**
	 * Pulling is allowed only from the top. The last-updated label is blanked, and the pull,
	 * refreshing and release texts and the spinner drawable are set to custom values.
	 */
	private void configurePullRefresh(PullToRefreshScrollView scrollView){
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		scrollView.getLoadingLayoutProxy().setLastUpdatedLabel("");
		scrollView.getLoadingLayoutProxy().setPullLabel("下拉刷新...");
		scrollView.getLoadingLayoutProxy().setRefreshingLabel("正在载入...");
		scrollView.getLoadingLayoutProxy().setReleaseLabel("放开刷新...");
		scrollView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.default_ptr_rotate));
	}
	
	/**
	 * Repaints the header only from the first stored UserInfoData row and does nothing when there
	 * is none. A score of 120 shows as "积分(120)", and a non-empty name is shown instead of the
	 * formatted mobile number. Sex "1" picks the male icon and any other value the female one, and
	 * an empty head picture falls back to the default icon.
	 */
	private void refreshUserInfo(){
		UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
		if(userInfoData != null){
			scoreText.setText("积分(" + userInfoData.getJf() + ")");

			if(userInfoData.getName()!=null&&!userInfoData.getName().equals("")){
				phoneText.setText(userInfoData.getName());
			}else{
				phoneText.setText(StringUtils.formatMobile(userInfoData.getMobile()));
			}

			if(userInfoData.getSex().equals("1")){
				sexView.setImageResource(R.drawable.sex_man);
			}else{
				sexView.setImageResource(R.drawable.sex_woman);
			}

			if(!userInfoData.getHeadPic().equals("")){
				ImageLoader.getInstance().displayImage(userInfoData.getHeadPic(), avatarView);
			}else{
				avatarView.setImageResource(R.drawable.me_user_icon);
			}

			//车牌
			if(!userInfoData.getDriverNo().equals("")&&userInfoData.getDriverNo().length()>10){
				// The number is shown masked only when it is longer than 10 characters, which
				// keeps the first-six and last-four slices in maskDriverNo from overlapping.
				// Otherwise the text is cleared.
				carNumberText.setText(maskDriverNo(userInfoData.getDriverNo()));
			}else{
				carNumberText.setText("");
			}

		}
	}
	/**
	 * Keeps the first 6 and last 4 characters with four asterisks between them, so
	 * "ABCDEFGHIJKLMN" becomes "ABCDEF****KLMN". A string shorter than 6 characters would make
	 * substring throw.
	 */
	private String maskDriverNo(String driverNo){
		String frontStr = driverNo.substring(0,6);
		String backStr = driverNo.substring(driverNo.length()-4, driverNo.length());

		StringBuilder buf = new StringBuilder();
		buf.append(frontStr).append("****").append(backStr);
		return buf.toString();
	}
	/**
	 * Sends the stored user's getIdid value as the id. With no stored user, the params go out with
	 * no id set.
	 */
	private SeePersonInfoParams buildPersonInfoParams() {
		SeePersonInfoParams params = new SeePersonInfoParams();
		UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
		if(userInfoData != null){
			params.setId(userInfoData.getIdid());
		}
		return params;
	}
	/**
	 * 网络请求个人信息
	 */
	private void requestPersonInfo(){
		// Both callbacks end with onRefreshComplete, so the pull spinner stops whichever path
		// started the request. Only a succeeded result is saved.
		RequestManager.getInstance().request(getActivity(), ApiUrls.SEE_PERSON_INFO, SeePersonInfoResult.class, buildPersonInfoParams(),
				new RequestManager.RequestCallback<SeePersonInfoResult>() {
					@Override
					public void onSuccess(SeePersonInfoResult result) {
						if(result.isSucceed(getActivity())){
							savePersonInfo(result.getCarList(), result.getBuyerList());
						}else{
							ToastUtils.show(getActivity(), result.getMessage());
						}
						scrollView.onRefreshComplete();
					}

					@Override
					public void onFailure(String error) {
						ToastUtils.show(getActivity(), R.string.login_error_network);
						scrollView.onRefreshComplete();
					}
				});
	}
	/**
	 * 保存个人信息
	 */
	private void savePersonInfo(List<SeePersonCarListObj> carList, SeePersonBuyerListObj buyerList){
		// A null or empty car list leaves the stored cars untouched, while a non-empty one
		// replaces all CarInfoData rows. A non-null buyer record likewise replaces every
		// UserInfoData row, and the header is repainted from the database in every case.
		if(!ListUtils.isEmpty(carList)){
			CarInfoData.deleteAll(CarInfoData.class);
			
			for(SeePersonCarListObj carObj : carList){
				CarInfoData carInfoData = ModelConverter.newInstanceFromMap(CarInfoData.class, carObj);
				carInfoData.save();
			}
		}
		if(buyerList != null){
			UserInfoData.deleteAll(UserInfoData.class);
			UserInfoData userInfoData = ModelConverter.newInstanceFromMap(UserInfoData.class, buyerList);
			userInfoData.save();
		}
		refreshUserInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1){
			// Any return from settings, whatever the resultCode, resets the header to score 0, the
			// anonymous label, the default avatar and an empty number. The stored data itself is
			// not touched here.
			scoreText.setText("积分 ( 0 ) ");
			phoneText.setText("匿名");
			avatarView.setImageResource(R.drawable.me_user_icon);
			carNumberText.setText("");
		}
	}
	
}
