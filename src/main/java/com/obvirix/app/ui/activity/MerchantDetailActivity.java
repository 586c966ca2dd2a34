/*
 * Shows one merchant, chosen by the shopId extra and loaded from MERCHANT_DETAIL together with the
 * local user id, which is empty when no user is stored. bindDetail copies the first shop entry
 * into fields and views, fills two image sliders and builds the service list, whose check events
 * keep selectedPrices (keyed by group position) and the shown total up to date. Collecting and
 * submitting need a stored UserInfoData row; without one they open LoginActivity for result, and a
 * successful login reloads the detail. Submitting turns selected positions into service ids,
 * queries COUNT_AND_BALANCE and on success can open the pay center with that response.
 */
package com.obvirix.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.obvirix.app.R;
import com.obvirix.app.db.data.HomePageAdsData;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.AddShopCollectParams;
import com.obvirix.app.netwrok.bean.params.CountAndBalanceParams;
import com.obvirix.app.netwrok.bean.params.MerchantDetailParams;
import com.obvirix.app.netwrok.bean.result.AddShopCollectResult;
import com.obvirix.app.netwrok.bean.result.CountAndBalanceResult;
import com.obvirix.app.netwrok.bean.result.MerchantDetailResult;
import com.obvirix.app.netwrok.bean.result.obj.MerchantDetailObj;
import com.obvirix.app.netwrok.bean.result.obj.MerchantServiceObj;
import com.obvirix.app.ui.activity.adapter.MerchantServiceAdapter;
import com.obvirix.app.ui.widget.MultiExpandableListView;
import com.obvirix.app.ui.widget.PhoneChooserDialog;
import com.obvirix.app.AppConfig;
import com.obvirix.app.utils.MoneyFormatter;
import com.obvirix.app.utils.ShareUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 商户详情
 */
public class MerchantDetailActivity extends BaseActivity {

	/**
	 * Intent extra key read by loadDetail; the caller puts the shop id under it.
	 */
	public static String EXTRA_SHOP_ID = "shopId";
	// 轮播条
	private SliderLayout bannerLayout;
	private SliderLayout adBannerLayout;
	private TextView nameView = null;
	private TextView addressView = null;
	private LinearLayout collectLayout = null;
	private ImageView collectImage = null;
	private LinearLayout phoneLayout = null;
	private LinearLayout mapLayout = null;
	private TextView noServiceView = null;
	private MultiExpandableListView serviceList = null;
	private MerchantServiceAdapter serviceAdapter = null;
	private TextView priceView = null;
	private TextView commitView = null;

	// 服务信息
	private MerchantDetailResult detailResult = null;
	/**
	 * Stays null until the first successful load; click handlers check it, or detailResult, and do
	 * nothing before then.
	 */
	private ArrayList<MerchantDetailObj> shopInfos = null;
	/**
	 * Indexed by the same group position that selectedPrices uses as its key.
	 */
	private ArrayList<MerchantServiceObj> serviceItems = null;
	// 商户图片路径
	private String picUrls = null;
	// 商户位置坐标
	private String shopPosition = null;
	// 商户电话
	private String phone = null;
	// 商户手机
	private String mobile = null;
	// 选中服务项
	private HashMap<Integer, Double> selectedPrices = new HashMap<Integer, Double>();
	// 所有服务价格
	private double totalPrice = 0;
	// 是否收藏
	private boolean collected = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarLayout(R.layout.actionbar_style1);
		setContentView(R.layout.activity_merchant_detail);
		this.resetRefreshLabels(R.id.merchant_detail_scroll);
		this.initViews();
		this.initListeners();
		// The load starts only after the views are found, because bindDetail writes into them.
		loadDetail();
	}

	protected void initViews() {
		nameView = (TextView) findViewById(R.id.merchant_name);
		addressView = (TextView) findViewById(R.id.merchant_adress);
		collectLayout = (LinearLayout) findViewById(R.id.merchant_collect);
		collectImage = (ImageView) findViewById(R.id.merchant_collect_image);
		phoneLayout = (LinearLayout) findViewById(R.id.merchant_phone);
		mapLayout = (LinearLayout) findViewById(R.id.merchant_map);
		priceView = (TextView) findViewById(R.id.merchant_price);
		commitView = (TextView) findViewById(R.id.merchant_commit);
		noServiceView = (TextView) findViewById(R.id.merchant_detail_no_service);
		serviceList = (MultiExpandableListView) findViewById(R.id.merchant_detail_expand_list);
		// Removes the default expand indicator from the service groups.
		serviceList.setGroupIndicator(null);
		bannerLayout = (SliderLayout) findViewById(R.id.merchant_viewpager);
		// 首页广告
		adBannerLayout = (SliderLayout) findViewById(R.id.merchant_advertising_viewpager);
	}

	@Override
	public void onActionbarView(View actionbar) {
		super.onActionbarView(actionbar);
		LinearLayout back = (LinearLayout) actionbar
				.findViewById(R.id.action_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 右方分享
		LinearLayout rightBtn = (LinearLayout) actionbar
				.findViewById(R.id.action_right_btn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		ImageView rightBtnImage = (ImageView) actionbar
				.findViewById(R.id.action_right_btn_image);
		rightBtnImage.setImageResource(R.drawable.car_insured_fenxiang);

	}

	protected void initListeners() {

		// The user counts as logged in when any UserInfoData row exists, which is the row
		// LoginActivity saves.
		collectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoData user = DataSupport
						.findFirst(UserInfoData.class);
				if (user == null) {
					goLogin();
				} else {
					toggleCollect();
				}
			}
		});

		phoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 服务电话
				showPhoneDialog(phone, mobile, v);
			}
		});

		mapLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 详情未加载
				if (shopInfos == null) {
					return;
				}
				Intent intent = new Intent(MerchantDetailActivity.this,
						NaviActivity.class);
				Bundle bundle = new Bundle();
				ArrayList<String> shopName = new ArrayList<String>();
				ArrayList<String> shopAddress = new ArrayList<String>();
				ArrayList<String> shopPoint = new ArrayList<String>();
				// Navigation gets single-element lists holding the first shop's name, address and
				// Shzb position string, wrapped in a bundle under "DATA".
				shopName.add(shopInfos.get(0).getShmc());
				shopAddress.add(shopInfos.get(0).getShdz());
				shopPoint.add(shopPosition);
				bundle.putStringArrayList("NAME", shopName);
				bundle.putStringArrayList("ADRESS", shopAddress);
				bundle.putStringArrayList("POINT", shopPoint);
				intent.putExtra("type", NaviActivity.NAVI_TYPE);
				intent.putExtra("DATA", bundle);
				startActivity(intent);
			}
		});
		commitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 提交服务
				// 判断是否已经登陆，没有登陆中登陆界面登陆
				UserInfoData user = DataSupport
						.findFirst(UserInfoData.class);
				if (user == null) {
					goLogin();
				} else {
					submitOrder(user.getIdid());
				}
			}
		});

		// Every group is collapsed and true consumes the click, so tapping a group header never
		// expands it; selection changes reach this activity only through the adapter's check
		// listener.
		serviceList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				for (int i = 0; i < serviceAdapter.getGroupCount(); i++) {
					serviceList.collapseGroup(i);
				}
				return true;
			}
		});
	}

	/**
	 * Splits a comma-separated URL string into slides; "a.jpg,b.jpg" gives two images. A null or
	 * empty string adds nothing.
	 */
	private void addSlide(String picUrls, SliderLayout layout) {

		ArrayList<String> picList = new ArrayList<String>();
		if (picUrls != null && !picUrls.equals("")) {
			for (int i = 0; i < picUrls.split(",").length; i++) {
				picList.add(picUrls.split(",")[i]);
			}
			setupSlider(picList, layout);
		}
	}

	/**
	 * Ad images come from the first locally stored HomePageAdsData row rather than from this
	 * response; with no row or an empty MeAdFile value no slides are added.
	 */
	private void loadAdBanner(SliderLayout layout) {
		ArrayList<String> urls = new ArrayList<String>();
		// 从数据库获取下标广告
		HomePageAdsData homePageAds = DataSupport
				.findFirst(HomePageAdsData.class);
		if (homePageAds != null && homePageAds.getMeAdFile() != null
				&& !homePageAds.getMeAdFile().equals("")) {
			String[] imgs = homePageAds.getMeAdFile().split(",");
			for (int i = 0; i < imgs.length; i++) {
				urls.add(imgs[i]);
			}
			setupSlider(urls, layout);
		}

	}

	/**
	 * Expects detailResult to be set and its ship info list to be non-empty; entry 0 is the shop
	 * on screen. Each call builds a fresh adapter with nothing checked, so the selection and total
	 * are reset to match.
	 */
	private void bindDetail() {
		collected = detailResult.getCollect();
		shopInfos = detailResult.getShipInfo();
		serviceItems = detailResult.getShipService();
		picUrls = shopInfos.get(0).getPicList();
		shopPosition = shopInfos.get(0).getShzb();
		phone = shopInfos.get(0).getTel();
		mobile = shopInfos.get(0).getMobile();
		nameView.setText(shopInfos.get(0).getShmc());
		// District and street address are joined with no separator.
		addressView.setText(shopInfos.get(0).getXian()
				+ shopInfos.get(0).getShdz());
		if (collected) {
			collectImage.setImageResource(R.drawable.merchant_shoucang_c);
		} else {
			collectImage.setImageResource(R.drawable.merchant_shoucang);
		}

		// 轮播图片
		this.addSlide(this.picUrls, bannerLayout);
		// 首页广告设置
		this.loadAdBanner(adBannerLayout);

		// 服务列表重新生成，无选中项
		selectedPrices.clear();
		totalPrice = 0;
		// totalPrice is a double, so the label shows 0.0 after a reset.
		priceView.setText("合计：¥ " + totalPrice);
		if (serviceItems == null || serviceItems.size() == 0) {
			noServiceView.setVisibility(View.VISIBLE);
			serviceList.setVisibility(View.GONE);

		} else {
			noServiceView.setVisibility(View.GONE);
			serviceList.setVisibility(View.VISIBLE);
			serviceAdapter = new MerchantServiceAdapter(this, serviceList,
					serviceItems, new MerchantServiceAdapter.OnCheckChangeListener() {
						@Override
						public void onCheckChanged(boolean checked,
								int groupPosition) {
							// Checking a group stores that service's Hyj price under its position,
							// and unchecking removes it; the total is recomputed from whatever
							// stays in the map. Example: checking groups 0 and 2 gives keys {0,
							// 2}, and unchecking 0 leaves {2}.
							if (checked) {
								// 选中的放在集合里
								selectedPrices.put(groupPosition,
										serviceItems.get(groupPosition).getHyj());
							} else {
								selectedPrices.remove(groupPosition);
								// 没有选中的删除服务项
							}
							totalPrice = MoneyFormatter
									.sum(selectedPrices);
							priceView.setText("合计：¥ " + totalPrice);
						}
					});
			serviceList.setAdapter(serviceAdapter);
		}
	}

	/**
	 * The result returns to onActivityResult under loginRequestCode.
	 */
	private void goLogin() {
		startActivityForResult(new Intent(this, LoginActivity.class),
				LoginActivity.loginRequestCode);
	}

	private void share() {
		// Shares with the default type; no merchant data is passed.
		ShareUtils.share(this, ShareUtils.TYPE_DEFAULT);

	}

	private void submitOrder(final String userId) {
		// 详情未加载
		if (shopInfos == null) {
			return;
		}
		// 最终集合
		String shopId = shopInfos.get(0).getId();
		ArrayList<String> servicesNumber = new ArrayList<String>();
		ArrayList<String> servicesId = collectServiceIds(selectedPrices,
				detailResult);
		// Every selected service is ordered once, so servicesNumber and servicesId are parallel
		// lists of equal length.
		for (int i = 0; i < servicesId.size(); i++) {
			servicesNumber.add("1");
		}
		// With nothing selected only a toast is shown and no request is sent.
		if (servicesId == null || servicesId.size() == 0) {
			ToastUtils.show(this, "您还没有选择服务哟~");
		} else {

			/*
			 * 请求获取账户余额
			 */

			requestCountAndBalance(userId, 1, shopId, servicesNumber,
					servicesId);

		}

	}

	/**
	 * 显示电话选择对话框
	 */
	private void showPhoneDialog(String phone, String mobile, View v) {
		// The landline comes first, then the mobile, and empty values are skipped; the dialog's
		// item position indexes this list.
		final ArrayList<String> phones = new ArrayList<String>();
		if (phone != null && !phone.equals("")) {
			phones.add(phone);
		}
		if (mobile != null && !mobile.equals("")) {
			phones.add(mobile);
		}
		if (phones.size() == 0) {
			ToastUtils.show(this, "暂时没有电话哟~");

		} else {
			final PhoneChooserDialog dialog = new PhoneChooserDialog(this,
					phones);
			dialog.setOnItemClickListener(new PhoneChooserDialog.ItemClickListener() {
				@Override
				public void onItemClick(int position) {
					// ACTION_CALL dials directly rather than opening the dialer, which on Android
					// needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:" + phones.get(position)));
					startActivity(intent);
				}
			});
			dialog.show(v);
		}
	}

	/**
	 * Ids follow the HashMap's iteration order, not the order in which services were checked; each
	 * key indexes the detail's service list.
	 */
	private ArrayList<String> collectServiceIds(
			HashMap<Integer, Double> selectedPrices,
			MerchantDetailResult detail) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Map.Entry<Integer, Double> mapEntry : selectedPrices.entrySet()) {
			int key = mapEntry.getKey();
			MerchantServiceObj service = detail.getShipService()
					.get(key);
			ids.add(service.getId());
		}
		return ids;
	}

	/**
	 * Joins the selected service names with "+": ["A", "B", "C"] gives "A+B+C". The last name is
	 * read unconditionally, so at least one service must be selected, which submitOrder ensures
	 * before the balance request.
	 */
	private String joinServiceNames(HashMap<Integer, Double> selectedPrices,
			MerchantDetailResult detail) {
		ArrayList<String> names = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<Integer, Double> mapEntry : selectedPrices.entrySet()) {
			int key = mapEntry.getKey();
			MerchantServiceObj service = detail.getShipService()
					.get(key);
			names.add(service.getFwxm());
		}
		for (int i = 0; i < names.size() - 1; i++) {
			sb.append(names.get(i) + "+");
		}
		sb.append(names.get(names.size() - 1));
		return sb.toString();
	}

	/*
	 * 获取用户账户余额
	 */
	public void requestCountAndBalance(final String userID, int userType,
			final String shipID, final ArrayList<String> servicesNumber,
			final ArrayList<String> servicesId) {

		// submitOrder always passes 1 as userType.
		showProgressDialog(R.string.progressdialog_loading);
		RequestManager.getInstance().request(this, ApiUrls.COUNT_AND_BALANCE,
				CountAndBalanceResult.class,
				new CountAndBalanceParams(userID, userType, shipID,
						servicesNumber, servicesId),
				new RequestManager.RequestCallback<CountAndBalanceResult>() {

					@Override
					public void onSuccess(CountAndBalanceResult response) {
						if (response.isSucceed(MerchantDetailActivity.this)) {
							// When PAY_ENABLED is false a successful response only dismisses the
							// progress dialog.
							if (AppConfig.PAY_ENABLED) {
								Intent intent = new Intent(
										MerchantDetailActivity.this,
										ClearPayCenterActivity.class);
								intent.putExtra("MerchantName", shopInfos.get(0)
										.getShmc());
								intent.putExtra(
										"ServiceName",
										joinServiceNames(selectedPrices,
												detailResult));
								intent.putExtra(CountAndBalanceResult.class.getName(), response);
								startActivity(intent);
							}

						} else {
							ToastUtils.show(getBaseContext(),
									response.getMessage());
						}
						// Dismissed on both branches, after any navigation or toast.
						dismissProgressDialog();
					}

					@Override
					public void onFailure(String error) {
						ToastUtils.show(getBaseContext(), R.string.login_error_network);
						dismissProgressDialog();
					}
				});
	}

	public void loadDetail() {
		String shopId = getIntent().getStringExtra(
				MerchantDetailActivity.EXTRA_SHOP_ID);
		UserInfoData userInfo = DataSupport
				.findFirst(UserInfoData.class);
		// A guest sends an empty user id, so the detail still loads without a login.
		String userId = "";
		if (userInfo != null) {
			userId = userInfo.getIdid();
		}

		showProgressDialog(R.string.progressdialog_loading);
		RequestManager.getInstance().request(this, ApiUrls.MERCHANT_DETAIL,
				MerchantDetailResult.class,
				new MerchantDetailParams(shopId, userId),
				new RequestManager.RequestCallback<MerchantDetailResult>() {

					@Override
					public void onSuccess(MerchantDetailResult response) {
						// On a failed response only the server message is shown, and fields from
						// any earlier load stay as they were.
						if (response.isSucceed(MerchantDetailActivity.this)) {
							detailResult = response;
							bindDetail();
						} else {
							ToastUtils.show(getBaseContext(),
									response.getMessage());
						}
						dismissProgressDialog();
					}

					@Override
					public void onFailure(String error) {
						ToastUtils.show(getBaseContext(), R.string.login_error_network);
						dismissProgressDialog();
					}
				});
	}

	/**
	 * Callers check for a stored user first; userInfo is used without a null check, so that check
	 * is a precondition.
	 */
	public void toggleCollect() {
		UserInfoData userInfo = DataSupport
				.findFirst(UserInfoData.class);
		// 详情未加载
		if (detailResult == null) {
			return;
		}
		String userId = userInfo.getIdid();
		String shopId = detailResult.getShipInfo().get(0).getId();

		RequestManager.getInstance().request(this, ApiUrls.ADD_SHOP_COLLECT,
				AddShopCollectResult.class,
				new AddShopCollectParams(userId, shopId),
				new RequestManager.RequestCallback<AddShopCollectResult>() {
					@Override
					public void onSuccess(AddShopCollectResult response) {
						// Every successful response flips the local flag and icon, whatever the
						// current state; the server message is shown in every case.
						if (response.isSucceed(MerchantDetailActivity.this)) {
							if (collected) {
								collected = false;
								collectImage
										.setImageResource(R.drawable.merchant_shoucang);
							} else {
								collected = true;
								collectImage
										.setImageResource(R.drawable.merchant_shoucang_c);
							}
						}
						ToastUtils.show(getBaseContext(), response.getMessage());
					}

					@Override
					public void onFailure(String error) {
						ToastUtils.show(getBaseContext(), R.string.login_error_network);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from LoginActivity reloads, so the collect flag and user id now
		// reflect the logged-in user.
		if (requestCode == LoginActivity.loginRequestCode
				&& resultCode == Activity.RESULT_OK) {
			loadDetail();
		}
	}
}
