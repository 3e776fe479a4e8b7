/*
 * Handles sign-in. On creation it restores the saved account and, if remembered, the password from
 * encrypted settings, limits input length and drops text that StringUtils.isChinese flags, and
 * sends an app login request whose callback fetches the application config, then loads the
 * verification image for the stored session id; the same callback may show an upgrade dialog. The
 * login button stays disabled until account, password and verification code are all non-empty.
 * Submitting saves the encrypted account (and password when remembered) and sends
 * AccountLoginRequest, opening the main tab screen on success or reloading the verification image
 * on failure. Back must be pressed twice within three seconds to exit.
 */
package com.obrofen.financeseller.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.AccountLoginRequest;
import com.obrofen.financeseller.dataservice.request.AppLoginRequest;
import com.obrofen.financeseller.dataservice.request.ApplicationConfigRequest;
import com.obrofen.financeseller.dataservice.response.AccountLoginResponse;
import com.obrofen.financeseller.dataservice.response.AppLoginResponse;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.image.AsyncImageView;
import com.obrofen.financeseller.utils.APKDownLoaderService;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.utils.Utils;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.PublicDialog;

import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity {

	/**
	 * Appended to the server URL and followed by the stored session id to form the URL loaded into
	 * the verification image view.
	 */
	private final static String VERIFY_URL = "api/checkcode/get?type=user_login&sessionid=";

	/**
	 * Current account, password and verification text, mirrored from their fields by text watchers
	 * and read by checkLoginInput and the login click.
	 */
	private String login_accout;
	private String login_pwd;
	private String login_verify;
	private AsyncImageView iv_verify_code;
	private ClearEditText edt_verify;
	private Button bt_login;
	/**
	 * Its selected state is the remember-password option, persisted under prefs_boolean_savepwd.
	 */
	private TextView check_savepwd;
	// 返回键连续点击次数
	private int keyBackClickCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}

	private void initViews() {
		initLogin();
	}

	private void initLogin() {
		setTopBarTitle("登录");
		hideBack();
		// Both keys default to empty; if decryption throws, the exception is ignored and any value
		// not yet assigned stays null.
		try {
			login_accout = Utils.decrypt(
					settings.getString("prefs_str_account", ""),
					Utils.getPriKey(mContext));
			login_pwd = Utils.decrypt(
					settings.getString("prefs_str_pwd", ""),
					Utils.getPriKey(mContext));
		} catch (Exception e) {
		}
		final ClearEditText edt_account = (ClearEditText) findViewById(R.id.edt_account);
		edt_account.setText(login_accout);
		// 限制用户名的输入长度与输入类型
		edt_account.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(30), new InputFilter() {

					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						// Returning an empty string discards the inserted text and keeps the
						// cursor at the insertion point; returning source accepts the input
						// unchanged.
						if (StringUtils.isChinese(source.toString())) {
							edt_account.setSelection(dstart);
							return "";
						} else {
							return source;
						}
					}
				} });
		edt_account.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				login_accout = s.toString();
				checkLoginInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		final ClearEditText edt_pwd = (ClearEditText) findViewById(R.id.edt_pwd);
		// Prefills the remembered password; the filters below cap typed input at 12 characters.
		edt_pwd.setText(login_pwd);
		// 限制密码的输入长度与输入类型
		edt_pwd.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(12), new InputFilter() {

					@Override
					public CharSequence filter(CharSequence source, int start,
							int end, Spanned dest, int dstart, int dend) {
						if (StringUtils.isChinese(source.toString())) {
							edt_pwd.setSelection(dstart);
							return "";
						} else {
							return source;
						}
					}
				} });
		edt_pwd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				login_pwd = s.toString();
				checkLoginInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Kept as a field because a failed login clears its text.
		edt_verify = (ClearEditText) findViewById(R.id.edt_verify);
		edt_verify.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				login_verify = s.toString();
				checkLoginInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		iv_verify_code = (AsyncImageView) findViewById(R.id.iv_verify_code);
		iv_verify_code.setOnClickListener(this);
		// The verification image is loaded only inside the nested config callback, after both
		// requests have returned and only when the config reports success.
		AppLoginRequest request = new AppLoginRequest(mContext);
		NetUtils.doRequest(mContext, request,
				new ResponseListener<AppLoginResponse>() {

					@Override
					public void onResponse(final AppLoginResponse response) {
						ApplicationConfigRequest request = new ApplicationConfigRequest(
								mContext);
						request.doRequest(new ResponseListener<ApplicationConfigResponse>() {

							@Override
							public void onResponse(
									ApplicationConfigResponse response) {
								if (response != null
										&& "true".equals(response.getSuccess()))
									iv_verify_code.loadUrl(Config.SERVER_URL
											+ VERIFY_URL
											+ settings.getString(
													"prefs_str_sessionid", ""));
							}
						});
						// Upgrade code "1" offers an optional update with a later button; "2"
						// shows only the upgrade button and finishes this screen when the dialog
						// closes; any other value, or a null response, shows no dialog.
						if (response != null) {
							final String upgrade = response.getUpgrade();
							final String url = response.getUpgrade_address();
							String note = response.getUpgrade_note();
							if ("1".equals(upgrade) || "2".equals(upgrade)) {
								final PublicDialog publicDialog = new PublicDialog(
										mContext);
								publicDialog.VisibileLine();
								publicDialog.setTitle("发现新版本");
								// A null note is replaced with empty text before being passed to
								// setMessage.
								if (note == null) {
									note = "";
								}
								publicDialog.setMessage(note, 3);
								publicDialog.setRightBtn("立即升级",
										new View.OnClickListener() {

											@Override
											public void onClick(View v) {
												Intent intent = new Intent(
														mContext,
														APKDownLoaderService.class);
												// The download service receives the upgrade address
												// under the "url" extra.
												intent.putExtra("url", url);
												startService(intent);
												publicDialog.dismiss();
											}
										});
								if ("1".equals(upgrade)) {
									publicDialog.VisibileLine_center();
									publicDialog.setLeftBtn("稍后再说",
											new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													publicDialog.dismiss();
												}
											});
								}
								publicDialog
										.setOnDismissListener(new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(
													DialogInterface dialog) {
												// The upgrade button also dismisses the dialog, so
												// for code "2" every way of closing it ends the
												// login screen.
												if ("2".equals(upgrade)) {
													finish();
												}
											}
										});
								publicDialog.show();
							}

						}
					}
				});

		check_savepwd = (TextView) findViewById(R.id.check_savepwd);
		// Remember-password defaults to off when never set.
		boolean isSavePwd = settings.getBoolean("prefs_boolean_savepwd", false);
		check_savepwd.setSelected(isSavePwd);
		check_savepwd.setOnClickListener(this);
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_login.setOnClickListener(this);
		// Disabled until checkLoginInput finds all three values non-empty.
		bt_login.setEnabled(false);
		Button bt_findpwd=(Button) findViewById(R.id.bt_findpwd);
		bt_findpwd.setOnClickListener(this);
		TextView tv_version = (TextView) findViewById(R.id.tv_version);
		tv_version.setText("版本: V"
				+ Utils.getAPPVersion(mContext, getPackageName()));
	}

	/**
	 * All three values must be non-empty; after a failed login, clearing the verification field
	 * runs its watcher, which sets the value to empty and disables the button again.
	 */
	private void checkLoginInput() {
		if (TextUtils.isEmpty(login_accout) || TextUtils.isEmpty(login_pwd)
				|| TextUtils.isEmpty(login_verify)) {
			bt_login.setEnabled(false);
		} else {
			bt_login.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_login:
			AccountLoginRequest request = new AccountLoginRequest(mContext);
			request.setAccount(login_accout);
			request.setCheck_code(login_verify);
			request.setPwd(login_pwd);
			showLoading("正在载入...");
			// 更新用户名到本地
			try {

				// The account is saved before the request, whatever its outcome; this put has no
				// commit of its own and is written by the commit on the password put that follows.
				editor.putString("prefs_str_account",
						Utils.encrypt(login_accout, Utils.getPriKey(mContext)));
				if (check_savepwd.isSelected()) {
					editor.putString("prefs_str_pwd",
							Utils.encrypt(login_pwd, Utils.getPriKey(mContext)))
							.commit();
				} else {
					// Stores an empty value when remember is off, so no password is kept for the
					// next launch.
					editor.putString("prefs_str_pwd", "").commit();
				}

			} catch (Exception e) {
			}
			request.doRequest(new ResponseListener<AccountLoginResponse>() {

				@Override
				public void onResponse(AccountLoginResponse response) {
					dismissLoading();
					if (response != null
							&& "true".equals(response.getSuccess())) {
						// The user name is saved only when the response carries data; the main
						// screen opens either way.
						if (response.getData() != null) {
							editor.putString("prefs_str_username",
									response.getData().getUser_name()).commit();
						}
						startActivity(new Intent(LoginActivity.this,
								TabMainV2Activity.class));
						finish();
					} else {
						// Any failure, including a null response, reloads the verification image
						// and clears the typed code, so the next attempt uses the new image.
						iv_verify_code.loadUrl(Config.SERVER_URL
								+ VERIFY_URL
								+ settings.getString("prefs_str_sessionid", ""));
						// Reset here as well as by the field's watcher, which fires on the setText
						// below.
						login_verify = null;
						edt_verify.setText("");
					}
				}
			});
			break;
		case R.id.check_savepwd:
			// Toggles and persists immediately, separately from any login attempt.
			check_savepwd.setSelected(!check_savepwd.isSelected());
			editor.putBoolean("prefs_boolean_savepwd", check_savepwd.isSelected()).commit();
			break;
		case R.id.bt_findpwd:
			startActivity(new Intent(mContext, ResetPwdActivity.class));
			break;
		case R.id.iv_verify_code:
			String uuid = settings.getString("prefs_str_uuid", "");
			String sessionId = settings.getString("prefs_str_sessionid", "");
			// 维护uuid和sessionid
			if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(sessionId)) {
				retryAppLogin();
			} else {
				iv_verify_code.loadUrl(Config.SERVER_URL + VERIFY_URL
						+ settings.getString("prefs_str_sessionid", ""));
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Post-increment: the first press (count 0) shows the hint and starts a three-second
			// reset timer; a second press inside that window (count 1) finishes; the back event is
			// consumed in both cases.
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						// Runs after 3000 ms to restore the first-press state, then cancels the
						// timer so its background thread ends.
						keyBackClickCount = 0;
						timer.cancel();
					}
				}, 3000);
				break;
			case 1:
				finish();
				break;
			}
			return true;
		}
		// Keys other than back keep the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Repeats the startup app login and config chain without the upgrade check, then reloads the
	 * verification image when the config reports success.
	 */
	private void retryAppLogin() {
		AppLoginRequest request = new AppLoginRequest(mContext);
		NetUtils.doRequest(mContext, request,
				new ResponseListener<AppLoginResponse>() {

					@Override
					public void onResponse(final AppLoginResponse response) {
						ApplicationConfigRequest request = new ApplicationConfigRequest(
								mContext);
						request.doRequest(new ResponseListener<ApplicationConfigResponse>() {

							@Override
							public void onResponse(
									ApplicationConfigResponse response) {
								if (response != null
										&& "true".equals(response.getSuccess())) {
									Config.Log("appdebug", "appconfig finish  "
											+ response.toString());
									iv_verify_code.loadUrl(Config.SERVER_URL
											+ VERIFY_URL
											+ settings.getString(
													"prefs_str_sessionid", ""));
								}
							}
						});
					}
				});
	}
}
