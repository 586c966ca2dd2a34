/*
 * Shows the stored user's points balance and a fixed list of exchange amounts, and exchanges
 * points after the user confirms a choice. onCreate binds the views and requests the balance; if
 * NetworkUtils reports no connection, it also shows an error dialog that closes the activity.
 * Tapping an amount opens a confirm dialog whose confirm button passes that list entry to
 * exchangePoints, and a confirmed success reloads the balance through loadBalance. The rule and
 * detail entries open ScoreRuleActivity and ScoreDetailActivity.
 */
package com.obvirix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obvirix.app.R;
import com.obvirix.app.db.data.UserInfoData;
import com.obvirix.app.netwrok.ApiUrls;
import com.obvirix.app.netwrok.RequestManager;
import com.obvirix.app.netwrok.bean.params.PointsBalanceParams;
import com.obvirix.app.netwrok.bean.params.PointsExchangeParams;
import com.obvirix.app.netwrok.bean.result.PointsBalanceResult;
import com.obvirix.app.netwrok.bean.result.PointsExchangeResult;
import com.obvirix.app.ui.activity.adapter.ScorePayAdapter;
import com.obvirix.app.ui.widget.MultiListView;
import com.obvirix.app.utils.DialogUtils;
import com.obvirix.app.utils.NetworkUtils;
import com.obvirix.app.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class ScorePayActivity extends BaseActivity {
	/**
	 * initViews makes this activity the click listener of each view listed here, so onClick needs
	 * a case for every id.
	 */
	private int[] clickIds = { R.id.score_pay_rule, R.id.score_pay_score_detail };
	private TextView scoreText;
	private MultiListView listView;
	/**
	 * Amount strings behind the list rows; the position passed to onItemClick indexes into this
	 * list, so it must keep the order handed to the adapter.
	 */
	private List<String> amounts = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setActionBarLayout(R.layout.actionbar_style1);
		setContentView(R.layout.activity_score_pay);
		resetRefreshLabels(R.id.score_pay_scroll);
		initViews();
		loadBalance();
		// Dismissing this dialog finishes the activity, so the page cannot be used without a
		// connection.
		if (!NetworkUtils.isConnected(this)) {

			DialogUtils.show(ScorePayActivity.this, DialogUtils.TYPE_ERROR,
					"网络错误，请检测您的网络连接~", new SweetAlertDialog.OnSweetClickListener() {
						@Override
						public void onClick(SweetAlertDialog dialog) {
							dialog.dismissWithAnimation();
							finish();
						}
					});
		}
	}

	private void initViews() {
		for (int i = 0; i < clickIds.length; i++) {
			findViewById(clickIds[i]).setOnClickListener(this);
		}
		scoreText = (TextView) findViewById(R.id.score_pay_score);
		listView = (MultiListView) findViewById(R.id.score_pay_list);
		ScorePayAdapter adapter = new ScorePayAdapter(this);
		// Six fixed amounts, from 1500 to 4000 in steps of 500; the chosen string is sent as-is as
		// the exchange amount.
		amounts.add("1500");
		amounts.add("2000");
		amounts.add("2500");
		amounts.add("3000");
		amounts.add("3500");
		amounts.add("4000");
		adapter.addItems(amounts);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// position is final so the confirm callback can read the tapped row later; the
				// cancel button only closes the dialog.
				DialogUtils.show(ScorePayActivity.this, DialogUtils.TYPE_NORMAL,
						"确认兑换？", "", true, new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog dialog) {

								dialog.dismissWithAnimation();
								// The dialog is dismissed before the exchange starts, so its
								// progress dialog is not shown beneath the confirm dialog.
								exchangePoints(amounts.get(position));
							}

						}, new SweetAlertDialog.OnSweetClickListener() {

							@Override
							public void onClick(SweetAlertDialog dialog) {

								dialog.dismissWithAnimation();
							}

						});
			}
		});
		((PullToRefreshScrollView) findViewById(R.id.score_pay_scroll))
				.getRefreshableView().smoothScrollTo(0, 0);

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.score_pay_score_detail:
			// The intent declared in this case stays in scope for the next one, which reassigns
			// it.
			Intent intent = new Intent(ScorePayActivity.this,
					ScoreDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.score_pay_rule:
			intent = new Intent(ScorePayActivity.this,
					ScoreRuleActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onActionbarView(View actionView) {
		super.onActionbarView(actionView);
		((LinearLayout) actionView.findViewById(R.id.action_back))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	private void loadBalance() {
		// Each call reads the first stored UserInfoData row; without one, no request is sent and
		// the balance text stays as it was.
		UserInfoData data = DataSupport.findFirst(UserInfoData.class);
		if (data != null) {
			showProgressDialog(R.string.progressdialog_loading);
			String idid = data.getIdid();
			RequestManager.getInstance().send(this, ApiUrls.POINTS_BALANCE,
					PointsBalanceResult.class, new PointsBalanceParams(idid),
					new RequestManager.RequestCallback<PointsBalanceResult>() {

						@Override
						public void onSuccess(PointsBalanceResult response) {
							dismissProgressDialog();
							if (response.isSucceed(ScorePayActivity.this)) {
								// The value from getJf goes straight into the score text view.
								scoreText.setText(response.getJf());
							} else {
								DialogUtils.show(ScorePayActivity.this,
										DialogUtils.TYPE_ERROR,
										response.getMessage(),
										new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(
													SweetAlertDialog dialog) {
												dialog.dismissWithAnimation();
											}
										});
							}
						}

						@Override
						public void onFailure(String error) {

							ToastUtils.show(getBaseContext(),
									R.string.login_error_network);
							dismissProgressDialog();
						}
					});
		}
	}

	private void exchangePoints(String points) {
		// The chosen amount string is passed unchanged with the user's id into
		// PointsExchangeParams.
		UserInfoData data = DataSupport.findFirst(UserInfoData.class);
		if (data != null) {
			showProgressDialog(R.string.progressdialog_loading);
			String idid = data.getIdid();
			RequestManager.getInstance().send(this, ApiUrls.POINTS_EXCHANGE,
					PointsExchangeResult.class,
					new PointsExchangeParams(idid, points),
					new RequestManager.RequestCallback<PointsExchangeResult>() {

						@Override
						public void onSuccess(PointsExchangeResult response) {
							dismissProgressDialog();
							if (response.isSucceed(ScorePayActivity.this)) {
								// reload the balance once the exchange is confirmed
								DialogUtils.show(ScorePayActivity.this,
										DialogUtils.TYPE_NORMAL, "兑换成功~",
										null, false, new SweetAlertDialog.OnSweetClickListener() {

											@Override
											public void onClick(
													SweetAlertDialog dialog) {
												dialog.dismissWithAnimation();
												loadBalance();
											}
										}, null);
							} else {
								// A rejected exchange shows the server message in a normal dialog
								// with no cancel button, and the balance is not reloaded.
								DialogUtils.show(ScorePayActivity.this,
										DialogUtils.TYPE_NORMAL,
										response.getMessage(), null, false,
										new SweetAlertDialog.OnSweetClickListener() {

											@Override
											public void onClick(
													SweetAlertDialog dialog) {
												dialog.dismissWithAnimation();
												
											}
										}, null);
							}
						}

						@Override
						public void onFailure(String error) {

							// On a network failure the balance is not reloaded either, so the
							// shown balance may be out of date.
							ToastUtils.show(getBaseContext(),
									R.string.login_error_network);
							dismissProgressDialog();
						}
					});
		}
	}
}
