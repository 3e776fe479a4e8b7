/*
 * Lets a signed-in user change their password. Each of the four text fields copies its text into a
 * field and calls checkInput, which enables the commit button only when all four are filled. On
 * commit, the new password is checked locally and then sent in an AccountModifyPwdRequest along
 * with the stored account and the captcha text. The captcha image is built from the server URL
 * plus the stored session id, and it is reloaded when tapped or after any unsuccessful reply. A
 * reply with code "0" broadcasts an account-status change, opens LoginActivity and closes this
 * screen.
 */
package com.obrofen.financeseller.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.AccountModifyPwdRequest;
import com.obrofen.financeseller.dataservice.response.AccountModifyPwResponse;
import com.obrofen.financeseller.image.AsyncImageView;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.Utils;
import com.obrofen.financeseller.view.ClearEditText;

public class ModifyPwdActivity extends BaseActivity {
	/**
	 * Appended to Config.SERVER_URL, with the session id concatenated at the end, so the captcha
	 * image is requested for the current session.
	 */
	private final static String VERIFY_URL = "api/checkcode/get?type=modify_pwd&sessionid=";
	private AsyncImageView iv_verify_code;
	private Button bt_commit;
	/**
	 * The four input strings stay null until their field is first edited; onClick relies on
	 * checkInput having enabled the button only once none of them is empty.
	 */
	private String oldpwd;
	private String newpwd;
	private String renewpwd;
	private String verify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterpassword);
		initViews();
	}

	private void initViews() {
		setTopBarTitle("修改密码");

		ClearEditText edt_oldpwd = (ClearEditText) findViewById(R.id.edt_oldpwd);
		// The same watcher pattern is repeated for every field: the whole current text replaces
		// the stored value on each change, then checkInput recomputes the button state.
		edt_oldpwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				oldpwd = s.toString();
				checkInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ClearEditText edt_newpwd = (ClearEditText) findViewById(R.id.edt_newpwd);
		edt_newpwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				newpwd = s.toString();
				checkInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		ClearEditText edt_renewpwd = (ClearEditText) findViewById(R.id.edt_renewpwd);
		edt_renewpwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				renewpwd = s.toString();
				checkInput();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		ClearEditText edt_verify = (ClearEditText) findViewById(R.id.edt_verify);
		edt_verify.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				verify = s.toString();
				checkInput();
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
		// The session id is read from settings under prefs_str_sessionid, falling back to an empty
		// string when it is absent.
		iv_verify_code.loadUrl(Config.SERVER_URL + VERIFY_URL + settings.getString("prefs_str_sessionid", ""));
		iv_verify_code.setOnClickListener(this);
		bt_commit = (Button) findViewById(R.id.bt_commit);
		// Starts disabled, so a click cannot reach onClick while the fields are still null.
		bt_commit.setEnabled(false);
		bt_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int vId = v.getId();
		if (vId == R.id.bt_commit) {
			// Only the minimum length is checked here: a 7-character password shows the toast,
			// while an 8-character one moves on to the match check.
			if (newpwd.length() < 8) {
				showToast("请输入8-12位密码");
			} else if (!newpwd.equals(renewpwd)) {
				showToast("两次输入密码不一致");
			} else {
				// The loading indicator is dismissed first thing in the response callback,
				// whatever the result.
				showLoading("正在载入...");
				AccountModifyPwdRequest request = new AccountModifyPwdRequest(
						mContext);
				try {
					// The stored account is decrypted with the key from Utils; if either call
					// throws, the exception is swallowed and the request is sent without
					// setAccount having been called.
					request.setAccount(Utils.decrypt(settings.getString(
							"prefs_str_useraccount", ""), Utils
							.getPriKey(mContext)));
				} catch (Exception e) {
				}
				request.setOld_pwd(oldpwd);
				request.setNew_pwd(newpwd);
				request.setCheck_code(verify);
				request.doRequest(new ResponseListener<AccountModifyPwResponse>() {

					@Override
					public void onResponse(AccountModifyPwResponse response) {
						dismissLoading();
						// Success needs a non-null response whose code equals "0"; anything else
						// falls to the else branch.
						if (response != null && "0".equals(response.getCode())) {
							Intent intent = new Intent(
									"com.obrofen.financeseller.broadcast_accountstatuschanged");
							sendBroadcast(intent);
							showToast("密码修改成功,请重新登录");
							startActivity(new Intent(mContext,
									LoginActivity.class));
							finish();
						}else{
							// A new captcha image is fetched after a failed attempt, so the user
							// can type the fresh code shown.
							iv_verify_code.loadUrl(Config.SERVER_URL + VERIFY_URL + settings.getString("prefs_str_sessionid", ""));
						}
					}
				});
			}

		} else if (vId == R.id.iv_verify_code) {
			iv_verify_code.loadUrl(Config.SERVER_URL + VERIFY_URL + settings.getString("prefs_str_sessionid", ""));
		}
	}

	/**
	 * The button is enabled only when all four strings are non-null and non-empty; clearing any
	 * single field disables it again.
	 */
	private void checkInput() {
		if (!TextUtils.isEmpty(oldpwd) && !TextUtils.isEmpty(newpwd)
				&& !TextUtils.isEmpty(renewpwd) && !TextUtils.isEmpty(verify)) {
			bt_commit.setEnabled(true);
		} else {
			bt_commit.setEnabled(false);
		}
	}
}
