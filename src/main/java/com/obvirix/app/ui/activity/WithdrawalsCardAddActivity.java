/*
 * Collects a card holder's name, card number and branch before handing off to a binding screen.
 * The number can be typed into a field watched by CardNumberWatcher or filled in from a card.io
 * scan, which uses request code 0. On commit, all three fields must pass validation. The
 * spaces-stripped number must also map to a non-empty bank name through BankCardUtils. The screen
 * then starts WithdrawalsCardBindActivity with request code 1. Any RESULT_OK that comes back
 * closes this screen with RESULT_OK for its own caller.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.LinearLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.andreabaccega.formedittextvalidator.AndValidator;
import com.andreabaccega.formedittextvalidator.EmptyValidator;
import com.andreabaccega.widget.FormEditText;
import com.obvirix.app.R;
import com.obvirix.app.ui.validator.NameValidator;
import com.obvirix.app.ui.widget.CardNumberWatcher;
import com.obvirix.app.utils.BankCardUtils;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.LogUtils;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

public class WithdrawalsCardAddActivity extends BaseActivity {

	private FormEditText nameInput;
	private FormEditText numberInput;
	private FormEditText branchInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarLayout(R.layout.actionbar_style1);
		setContentView(R.layout.activity_withdrawals_card_add);
		resetRefreshLabels(R.id.withdrawals_card_add_scroll);

		initViews();

	}

	private void initViews() {
		nameInput = (FormEditText) this.findViewById(R.id.withdrawals_card_add_name);
		numberInput = (FormEditText) this.findViewById(R.id.withdrawals_card_add_num);
		branchInput = (FormEditText) this.findViewById(R.id.withdrawals_card_add_palce);

		// The name requires a non-empty value that also passes NameValidator. The number and
		// branch fields only require a non-empty value.
		nameInput.addValidator(new AndValidator(new EmptyValidator(null), new NameValidator()));
		numberInput.addValidator(new AndValidator(new EmptyValidator(null)));
		branchInput.addValidator(new AndValidator(new EmptyValidator(null)));

		findViewById(R.id.withdrawals_card_add_photo).setOnClickListener(this);
		findViewById(R.id.withdrawals_card_add_commit).setOnClickListener(this);

		// All three hooks are left empty, so this screen adds no per-edit behaviour of its own.
		numberInput.addTextChangedListener(new CardNumberWatcher(numberInput) {

			@Override
			public void onBeforeEdit(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onEdit(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void onAfterEdit(Editable s) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.withdrawals_card_add_photo:// 拍照提取卡信息

			Intent scanIntent = new Intent(WithdrawalsCardAddActivity.this, CardIOActivity.class);
			// The scanner is asked to require an expiry date but not a CVV or postal code.
			scanIntent.putExtra("io.card.payment.requireExpiry", true);
			scanIntent.putExtra("io.card.payment.requireCVV", false);
			scanIntent.putExtra("io.card.payment.requirePostalCode", false);
			// Request code 0 is what onActivityResult uses to recognise a scan result.
			startActivityForResult(scanIntent, 0);
			break;
		case R.id.withdrawals_card_add_commit:// 下一步，跳转绑定界面
			if (isInputValid()) {
				// Spaces are removed before the lookup and before the NUM extra is set. For
				// example, "1234 5678" becomes "12345678".
				String bankName = BankCardUtils.getBankName(numberInput.getText().toString().replace(" ", ""));
				// An empty bank name means the number was not recognised, so the user is asked to
				// re-enter it instead of moving on.
				if (!bankName.equals("")) {
					Intent bindIntent = new Intent(WithdrawalsCardAddActivity.this, WithdrawalsCardBindActivity.class);
					bindIntent.putExtra("BANK", bankName);
					bindIntent.putExtra("NUM", numberInput.getText().toString().replace(" ", ""));
					bindIntent.putExtra("NAME", nameInput.getText().toString());
					bindIntent.putExtra("branches", branchInput.getText().toString());
					// Request code 1 has no branch of its own in onActivityResult; it is handled
					// by the general RESULT_OK check there.
					startActivityForResult(bindIntent, 1);
				} else {
					DialogUtils.showDialog(WithdrawalsCardAddActivity.this, DialogUtils.TYPE_ERROR, "请输入正确的卡号~", new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog sweetAlertDialog) {
							sweetAlertDialog.dismissWithAnimation();
						}
					});
				}
			}
			break;
		}
	}

	private boolean isInputValid() {
		return nameInput.testValidity() && numberInput.testValidity() && branchInput.testValidity();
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
		// This check ignores the request code, so RESULT_OK from either launched screen finishes
		// this one and passes RESULT_OK up. It runs before the scan handling.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, new Intent());
			finish();
		}
		if (requestCode == 0) {
			String resultDisplayStr;
			// A null intent or a missing scan extra is treated as a cancelled scan.
			if (intent != null && intent.hasExtra("io.card.payment.scanResult")) {
				CreditCard scanResult = intent.getParcelableExtra("io.card.payment.scanResult");

				// Never log a raw card number. Avoid displaying it, but if necessary use getFormattedCardNumber()
				resultDisplayStr = "Card Number: " + scanResult.getRedactedCardNumber() + "\n";
				// The formatted number is written into the field, so it passes through the
				// attached CardNumberWatcher like typed input.
				numberInput.setText(scanResult.getFormattedCardNumber());

				if (scanResult.isExpiryValid()) {
					resultDisplayStr += "Expiration Date: " + scanResult.expiryMonth + "/" + scanResult.expiryYear + "\n";
				}

				if (scanResult.cvv != null) {
					// Never log or display a CVV
					resultDisplayStr += "CVV has " + scanResult.cvv.length() + " digits.\n";
				}

				if (scanResult.postalCode != null) {
					resultDisplayStr += "Postal Code: " + scanResult.postalCode + "\n";
				}
			} else {
				resultDisplayStr = "Scan was canceled.";
			}

			// The summary is only logged and is never shown to the user.
			LogUtils.e("cz", resultDisplayStr);
		}
	}

}
