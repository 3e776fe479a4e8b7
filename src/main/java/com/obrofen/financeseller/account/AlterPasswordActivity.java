/*
 * Lets the user change their password: two text watchers copy the old and new password fields into
 * fields and re-evaluate whether the submit button is enabled, and a click on that button checks
 * the new password length and sends an AccountModifyPwdRequest. The account for the request is
 * read from the stored settings value and decrypted with the app's private key. On success it
 * broadcasts an account-status-changed intent, opens the login screen and finishes itself.
 */
package com.obrofen.financeseller.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.AccountModifyPwdRequest;
import com.obrofen.financeseller.dataservice.response.AccountModifyPwResponse;
import com.obrofen.financeseller.utils.Utils;
import com.obrofen.financeseller.view.ClearEditText;

public class AlterPasswordActivity extends BaseActivity {
	private final static String VERIFY_URL = "api/checkcode/get?type=modify_pwd&sessionid=";
	/**
	 * Latest contents of the old and new password fields, updated on every keystroke; null until
	 * the user first types in that field.
	 */
	private String oldpwd;
	private String newpwd;
	private Button bt_commit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alterpassword);
		initViews();
	}

	private void initViews() {
		setTopBarTitle("修改密码");
		ClearEditText edt_oldpwd = (ClearEditText) findViewById(R.id.edt_oldpwd);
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
		// This transformation method does not mask characters, so the new password stays visible
		// as typed.
		edt_newpwd
				.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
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
		bt_commit = (Button) findViewById(R.id.bt_commit);
		// Starts disabled; checkInput enables it only once both password fields are non-empty.
		bt_commit.setEnabled(false);
		bt_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.bt_commit) {
			// Length is checked only at submit, so a 7-character password shows the 8-12 hint and
			// sends nothing, while 8 or 12 characters pass.
			if (newpwd.length() < 8 || newpwd.length() > 12) {
				showToast("请输入8-12位密码");
			} else {
				showLoading("正在载入...");
				AccountModifyPwdRequest request = new AccountModifyPwdRequest(
						mContext);
				// If reading or decrypting the stored account throws, the exception is swallowed
				// and the request is sent without an account set.
				try {
					request.setAccount(Utils.decrypt(
							settings.getString("prefs_str_useraccount", ""),
							Utils.getPriKey(mContext)));
				} catch (Exception e) {

				}
				request.setOld_pwd(oldpwd);
				request.setNew_pwd(newpwd);
				request.doRequest(new ResponseListener<AccountModifyPwResponse>() {

					@Override
					public void onResponse(AccountModifyPwResponse response) {
						dismissLoading();
						// A failed or null response only hides the loading indicator; no message
						// is shown and the screen stays open.
						if (response != null
								&& "true".equals(response.getSuccess())) {
							// Notifies any registered receivers that the account status changed
							// before the user is sent back to login.
							Intent intent=new Intent("com.obrofen.financeseller.broadcast_accountstatuschanged");
							sendBroadcast(intent);
							showToast("密码修改成功,请重新登录");
							startActivity(new Intent(mContext, LoginActivity.class));
							finish();
						} 
					}
				});
			}
		}
	}

	/**
	 * Enables submit only when both fields hold text; length rules are left to onClick.
	 */
	private void checkInput() {
		if (TextUtils.isEmpty(oldpwd) || TextUtils.isEmpty(newpwd)) {
			bt_commit.setEnabled(false);
		} else {
			bt_commit.setEnabled(true);
		}
	}
}
