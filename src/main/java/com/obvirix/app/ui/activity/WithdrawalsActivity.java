/*
 * Runs the withdrawal screen. It shows a balance passed in through the "balance" extra, loads the
 * user's saved cards from the server and lets the user pick one. It then checks the amount and
 * submits a withdrawal request. The selection state lives in selectedPosition and checkedState:
 * loadBankList fills both, the row click listener updates them, and buildApplyParams reads them to
 * choose the account id. Adding a card opens WithdrawalsTypeActivity with request code 1, and a
 * RESULT_OK reply reloads the list. A successful withdrawal refreshes the balance once the user
 * dismisses the success dialog.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.ApplyWithdrawalParams;
import com.obvirix.app.netwrok.bean.params.BankListByUserIdParams;
import com.obvirix.app.netwrok.bean.params.MoneyBalanceParams;
import com.obvirix.app.netwrok.bean.result.BankListByUserIdResult;
import com.obvirix.app.netwrok.bean.result.CommonResult;
import com.obvirix.app.netwrok.bean.result.MoneyBalanceResult;
import com.obvirix.app.ui.activity.adapter.BankListAdapter;
import com.obvirix.app.ui.widget.MultiListView;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class WithdrawalsActivity extends BaseActivity {

	private FormEditText moneyInput;
	private MultiListView cardList;
	private BankListAdapter cardAdapter;
	private TextView balanceText;
	private BankListByUserIdResult bankListResult;
	/**
	 * Maps each list position to whether that row is checked. loadBankList fills it with true at
	 * position 0 and false at every other position, then hands it to a new BankListAdapter.
	 */
	public Map<Integer, Boolean> checkedState = new HashMap<Integer, Boolean>();
	/**
	 * -1 means no card is selected, and buildApplyParams then leaves the account id unset. It
	 * becomes 0 whenever a non-empty card list arrives.
	 */
	private int selectedPosition = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarLayout(R.layout.actionbar_style1);
		setContentView(R.layout.activity_withdrawals);

		resetRefreshLabels(R.id.withdrawals_scroll);

		initViews();
		// The list request is asynchronous, so cardAdapter stays null until its callback runs. The
		// click listener only touches the adapter when a row is tapped, and rows exist only after
		// the adapter has been attached.
		loadBankList();
		initListeners();
	}

	private void initViews() {
		moneyInput = (FormEditText) this.findViewById(R.id.withdrawals_money);
		moneyInput.addValidator(new AndValidator(new EmptyValidator(null)));
		cardList = (MultiListView) this.findViewById(R.id.withdrawals_card_list);
		findViewById(R.id.withdrawals_card_add).setOnClickListener(this);
		findViewById(R.id.withdrawals_commit).setOnClickListener(this);

		balanceText = (TextView) this.findViewById(R.id.withdrawals_balance);
		// This is only the initial text. loadBalance replaces it with "¥" plus the server amount
		// after a successful withdrawal.
		balanceText.setText(this.getIntent().getStringExtra("balance"));

	}

	private void initListeners() {
		cardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the selected row changes no state but still refreshes the list. Example:
				// with row 0 selected, tapping row 2 sets 2 to true and 0 to false, and
				// selectedPosition becomes 2.
				if (selectedPosition != position) {
					cardAdapter.checkedMap.put(position, true);
					cardAdapter.checkedMap.put(selectedPosition, false);
					selectedPosition = position;
				}
				cardAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.withdrawals_card_add:// 选择提现方式
			Intent addIntent = new Intent(this, WithdrawalsTypeActivity.class);
			// Request code 1 is the one onActivityResult checks before reloading the card list.
			startActivityForResult(addIntent, 1);
			break;
		case R.id.withdrawals_commit:// 提交
			if (isInputValid()) {
				// The minimum amount is 10 units, compared as a double. For example, "9.5" shows
				// the warning dialog and nothing is sent, while "10" goes on to submitApply.
				if (Double.parseDouble(moneyInput.getText().toString()) < 10) {
					DialogUtils.showDialog(this, DialogUtils.TYPE_WARNING, "提现金额不能小于10元哦", null, new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismissWithAnimation();
						}
					});
				} else {
					submitApply();
				}
			}
			break;
		}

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The list is reloaded only when the child screen reports RESULT_OK. A cancelled add
		// leaves the current list and selection as they were.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 重新刷新银行卡列表
			loadBankList();
		}
	}

	private boolean isInputValid() {
		// Only the non-empty validator added in initViews is checked here. The minimum-amount rule
		// is enforced separately in onClick.
		return moneyInput.testValidity();
	}

	// 获取银行卡列表
	private void loadBankList() {
		showProgressDialog(R.string.progressdialog_loading);
		// The user id comes from the first locally stored UserInfoData row, so a logged-in user
		// record must already exist.
		UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
		RequestManager.getInstance().request(this, ApiUrls.BANK_LIST_BY_USER_ID, BankListByUserIdResult.class, new BankListByUserIdParams(userInfoData.getIdid()), new RequestManager.RequestCallback<BankListByUserIdResult>() {
			@Override
			public void onSuccess(BankListByUserIdResult result) {
				dismissProgressDialog();
				if (result.isSucceed(WithdrawalsActivity.this)) {
					// A null or empty list leaves the existing adapter, bankListResult and
					// selection untouched.
					if (result.getList() != null && result.getList().size() != 0) {
						bankListResult = result;
						// 默认选中第一张
						selectedPosition = 0;
						checkedState.put(selectedPosition, true);
						for (int i = 1; i < result.getList().size(); i++) {
							checkedState.put(i, false);
						}
						// Each load builds a fresh adapter that shares checkedState. clearItems
						// then addItems fills it with exactly this response's cards.
						cardAdapter = new BankListAdapter(WithdrawalsActivity.this, checkedState);
						cardAdapter.clearItems();
						cardAdapter.addItems(result.getList());
						cardList.setAdapter(cardAdapter);
					}
				} else {
					DialogUtils.showDialog(WithdrawalsActivity.this, DialogUtils.TYPE_ERROR, result.getMessage(), new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismissWithAnimation();
						}
					});
				}
			}

			@Override
			public void onFailure(String err_msg) {
				ToastUtils.show(WithdrawalsActivity.this.getBaseContext(), R.string.login_error_network);
				dismissProgressDialog();
			}
		});
	}

	// 获取用户余额
	private void loadBalance() {
		UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
		RequestManager.getInstance().request(this, ApiUrls.MONEY_BALANCE, MoneyBalanceResult.class, new MoneyBalanceParams(userInfoData.getIdid()), new RequestManager.RequestCallback<MoneyBalanceResult>() {

			@Override
			public void onSuccess(MoneyBalanceResult result) {

				if (result.isSucceed(WithdrawalsActivity.this)) {

					// The amount is shown as returned by the server, prefixed with "¥".
					balanceText.setText("¥" + result.getMoney());
				} else {
					DialogUtils.showDialog(WithdrawalsActivity.this, DialogUtils.TYPE_ERROR, result.getMessage(), new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismissWithAnimation();
						}
					});
				}
			}

			@Override
			public void onFailure(String err_msg) {
				ToastUtils.show(WithdrawalsActivity.this.getBaseContext(), R.string.login_error_network);
				dismissProgressDialog();
			}
		});
	}

	private ApplyWithdrawalParams buildApplyParams() {
		UserInfoData userInfoData = DataSupport.findFirst(UserInfoData.class);
		ApplyWithdrawalParams params = new ApplyWithdrawalParams();
		params.setApplyMoney(moneyInput.getText().toString());
		params.setUserId(userInfoData.getIdid());
		// bankListResult is set in the same callback that moves selectedPosition off -1, so
		// whenever this guard passes the list is present.
		if (selectedPosition != -1) {
			params.setAccountId(bankListResult.getList().get(selectedPosition).getId());
		}
		return params;
	}

	// 提出提现申请
	private void submitApply() {
		showProgressDialog(R.string.progressdialog_loading);
		RequestManager.getInstance().request(this, ApiUrls.APPLY_WITHDRAWAL, CommonResult.class, buildApplyParams(), new RequestManager.RequestCallback<CommonResult>() {

			@Override
			public void onSuccess(CommonResult result) {
				dismissProgressDialog();
				if (result.isSucceed(WithdrawalsActivity.this)) {
					DialogUtils.showDialog(WithdrawalsActivity.this, DialogUtils.TYPE_SUCCESS, "申请成功", "转出金额将在1-2天内到账，请注意查收~", new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismissWithAnimation();
							// The balance is fetched only after the user closes the success
							// dialog, not when the request completes.
							loadBalance();
						}
					});

				} else {
					DialogUtils.showDialog(WithdrawalsActivity.this, DialogUtils.TYPE_ERROR, result.getMessage(), new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismissWithAnimation();
						}
					});
				}
			}

			@Override
			public void onFailure(String err_msg) {
				ToastUtils.show(WithdrawalsActivity.this.getBaseContext(), R.string.login_error_network);
				dismissProgressDialog();
			}
		});
	}

}
