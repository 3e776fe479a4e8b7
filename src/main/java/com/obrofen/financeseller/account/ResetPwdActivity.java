/*
 * Lets a user reset a forgotten password using a code sent to their phone. Four text watchers keep
 * the account, phone, code and new-password fields current and toggle the reset button. The
 * send-code button validates the phone number and requests an SMS code of type "reset_pwd". If
 * that request succeeds, a TimeCount countdown disables the button and shows the seconds left
 * until it is re-enabled. The reset button sends an AccountResetPwdRequest, and a code "0" reply
 * broadcasts an account-status change, opens LoginActivity and finishes.
 */
package com.obrofen.financeseller.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.AccountResetPwdRequest;
import com.obrofen.financeseller.dataservice.request.SendPhoneCodeRequest;
import com.obrofen.financeseller.dataservice.response.AccountResetResponse;
import com.obrofen.financeseller.dataservice.response.SendPhoneCodeResponse;
import com.obrofen.financeseller.view.ClearEditText;

public class ResetPwdActivity extends BaseActivity {
	private Button bt_sendverify;
	private Button bt_resetpwd;
	private String account;
	private String phone;
	private String verify;
	private String pwd;
	/**
	 * The countdown is created once in initResetPwd and restarted after each successful code send;
	 * onDestroy cancels it.
	 */
	private TimeCount time;
	/**
	 * This equals 60999 ms. With a 1000 ms tick, the first onTick sees about 60999 and shows "60S"
	 * after integer division, then counts down toward 0.
	 */
	private final static int INTERVAL_TIME = 61 * 1000 - 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resetpwd);
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick and onFinish calls from updating the button after the
		// activity is destroyed.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	/**
	 * Only delegates to initResetPwd.
	 */
	private void initViews() {
		initResetPwd();
	}

	private void initResetPwd() {
		setTopBarTitle("忘记密码");

		ClearEditText edt_account = (ClearEditText) findViewById(R.id.edt_account);
		edt_account.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				account = s.toString();
				checkResetPwdInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		ClearEditText ed_phone = (ClearEditText) findViewById(R.id.edt_phone);
		ed_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				phone = s.toString();
				checkResetPwdInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ClearEditText ed_verify = (ClearEditText) findViewById(R.id.edt_phone_verify);
		ed_verify.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				verify = s.toString();
				checkResetPwdInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// No text watcher is attached here: this button stays enabled until the countdown disables
		// it.
		bt_sendverify = (Button) findViewById(R.id.bt_sendverify);
		bt_sendverify.setOnClickListener(this);
		ClearEditText ed_newpwd = (ClearEditText) findViewById(R.id.edt_newpwd);
		ed_newpwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				pwd = s.toString();
				checkResetPwdInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		bt_resetpwd = (Button) findViewById(R.id.bt_resetpwd);
		// It stays disabled until checkResetPwdInput sees all four inputs non-empty.
		bt_resetpwd.setEnabled(false);
		bt_resetpwd.setOnClickListener(this);
		time = new TimeCount(INTERVAL_TIME, 1000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int vId = v.getId();
		// No local format checks are done on reset; the button being enabled only guarantees that
		// all four strings are non-empty.
		if (vId == R.id.bt_resetpwd) {
			showLoading("正在载入...");
			AccountResetPwdRequest request = new AccountResetPwdRequest(mContext);
			request.setAccount(account);
			request.setPhone(phone);
			request.setPhone_check_code(verify);
			request.setNew_pwd(pwd);
			request.doRequest(new ResponseListener<AccountResetResponse>() {

				@Override
				public void onResponse(AccountResetResponse response) {
					dismissLoading();
					// On any other reply, including null, only the loading indicator is dismissed
					// and the user stays on this screen.
					if (response != null && "0".equals(response.getCode())) {
						Intent intent = new Intent(
								"com.obrofen.financeseller.broadcast_accountstatuschanged");
						sendBroadcast(intent);
						showToast("重置密码成功,请重新登录");
						startActivity(new Intent(mContext, LoginActivity.class));
						finish();
					}
				}
			});
		} else if (vId == R.id.bt_sendverify) {
			// The phone must be at least 11 characters and start with "1". An 11-digit string
			// starting with 1 passes, a 10-digit one fails, and longer strings also pass.
			if (!TextUtils.isEmpty(phone) && phone.length() >= 11
					&& phone.startsWith("1")) {
				showLoading("发送中...");
				SendPhoneCodeRequest request = new SendPhoneCodeRequest(mContext);
				request.setPhone(phone);
				request.setType("reset_pwd");
				request.doRequest(new ResponseListener<SendPhoneCodeResponse>() {

					@Override
					public void onResponse(SendPhoneCodeResponse response) {
						dismissLoading();
						if (response != null && "0".equals(response.getCode())) {
							// The countdown starts only when the server reports code "0"; on
							// failure the button stays enabled so the user can retry at once.
							time.start();
						}
					}
				});

			} else {
				showToast("手机号格式不正确");
			}
		}

	}

	/**
	 * Each watcher calls this, so the reset button tracks whether all four fields hold text.
	 */
	private void checkResetPwdInput() {
		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(verify)
				&& !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
			bt_resetpwd.setEnabled(true);
		} else {
			bt_resetpwd.setEnabled(false);
		}
	}

	/**
	 * Inner class, so it can reach bt_sendverify directly. It switches the button to a seconds
	 * countdown and restores it when time runs out.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔

		}

		@Override
		public void onFinish() {// 计时完毕时触发
			bt_sendverify.setText("获取短信验证码");
			bt_sendverify.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// The button is disabled again on every tick, so it cannot be re-enabled partway
			// through the countdown.
			bt_sendverify.setEnabled(false);
			bt_sendverify.setText(millisUntilFinished / 1000 + "S");
		}
	}
}
