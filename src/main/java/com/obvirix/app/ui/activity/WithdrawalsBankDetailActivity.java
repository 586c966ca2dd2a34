/*
 * Lists the user's saved cards with a swipe-to-reveal delete action. onCreate fetches the list
 * from the server. When the response is successful and non-empty, showBankList fills the adapter
 * and attaches it, together with the swipe menu and its click handler. Deleting removes the row
 * from the adapter's items and refreshes the view. No request is made for deletions in this file.
 */
package com.obvirix.app.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.BankListByUserIdParams;
import com.obvirix.app.netwrok.bean.result.BankListByUserIdResult;
import com.obvirix.app.ui.activity.adapter.BankCardAdapter;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import org.litepal.crud.DataSupport;

public class WithdrawalsBankDetailActivity extends BaseActivity {
	private SwipeMenuListView bankListView;
	private BankCardAdapter bankAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarLayout(R.layout.actionbar_style1);
		setContentView(R.layout.activity_withdrawals_bank_detail);

		initViews();
		loadBankList();
	}

	private void initViews() {

		bankListView = (SwipeMenuListView) this.findViewById(R.id.withdrawals__bank_detail_list);
		// The adapter is created here but attached only in showBankList. A successful response
		// with no cards therefore leaves the list view without an adapter.
		bankAdapter = new BankCardAdapter(this);

	}

	/*
	 * 显示银行卡号列表
	 * 参数：
	 * result:从接口返回的数据
	 */
	private void showBankList(BankListByUserIdResult result) {
		// Clearing before adding makes the adapter hold exactly the cards from this response.
		bankAdapter.clearItems();
		bankAdapter.addItems(result.getList());
		bankListView.setAdapter(bankAdapter);

		// 设置左滑删除列表
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// 删除按钮
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// The delete item gets a fixed RGB background colour.
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// The width is given in dp and converted to pixels so it keeps the same physical
				// size on any screen. For example, at density 2.0 it becomes 180 px.
				deleteItem.setWidth(dpToPx(90));
				deleteItem.setIcon(R.drawable.trash);
				menu.addMenuItem(deleteItem);
			}
		};
		// The creator adds exactly one item to each row's menu, so the delete item always arrives
		// as index 0 in the click listener.
		bankListView.setMenuCreator(creator);
		// 菜单项点击事件
		bankListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					// 删除
					bankAdapter.items.remove(position);
					bankAdapter.notifyDataSetChanged();
					break;
				}
				// Under the swipe menu library's contract, returning false lets the menu close
				// after the click.
				return false;
			}
		});

		bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	/**
	 * 像素单位转换函数：dp 转 px
	 */
	private int dpToPx(int dp) {
		// applyDimension returns a float and the cast truncates it. For example, 90 dp at density
		// 1.5 gives 135.0, which becomes 135.
		return (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	@Override
	public void onActionbarView(View view) {
		super.onActionbarView(view);

		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.action_back);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadBankList() {
		showProgressDialog(R.string.progressdialog_loading);
		UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);

		RequestManager.getInstance().request(this, ApiUrls.BANK_LIST_BY_USER_ID, BankListByUserIdResult.class,
				new BankListByUserIdParams(userInfoData.getIdid()), new RequestManager.RequestCallback<BankListByUserIdResult>() {

					@Override
					public void onSuccess(BankListByUserIdResult result) {
						dismissProgressDialog();
						if (result.isSucceed(WithdrawalsBankDetailActivity.this)) {
							// A successful but empty response returns here after the progress
							// dialog has already been dismissed, so no list or swipe menu is set
							// up.
							if (result.getList() == null || result.getList().size() == 0) {
								return;
							}
							showBankList(result);
						} else {
							DialogUtils.showDialog(WithdrawalsBankDetailActivity.this, DialogUtils.TYPE_ERROR, result.getMessage(), new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									sweetAlertDialog.dismissWithAnimation();
								}
							});
						}
					}

					@Override
					public void onFailure(String err_msg) {
						ToastUtils.show(WithdrawalsBankDetailActivity.this.getBaseContext(), R.string.login_error_network);
						dismissProgressDialog();
					}
				});

	}
}
