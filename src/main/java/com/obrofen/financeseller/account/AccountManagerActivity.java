/*
 * Shows the signed-in user's account profile: onCreate inflates the layout and binds six text
 * views, then loadData sends an AccountUserCenterRequest and copies the returned user data into
 * those views. Failures show a toast, preferring the server's own message over a generic
 * network-failure text. A button handler opens the password change screen.
 */
package com.obrofen.financeseller.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.AccountUserCenterRequest;
import com.obrofen.financeseller.dataservice.response.AccountManagerResponse;

/**
 * 账号管理
 * 
 */
public class AccountManagerActivity extends BaseActivity {

  private TextView tv_employee_name;
  private TextView tv_id_no;
  private TextView tv_cellphone;
  private TextView tv_email;
  private TextView tv_city;
  private TextView tv_department;

  /**
   * Last user data received from a successful response; stays null until a response marked success
   * arrives with a data payload.
   */
  private AccountManagerResponse.UserData data;

  private AccountUserCenterRequest accountUserCenterRequest;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_account_manager);
    setTopBarTitle("账号管理");
    initView();

  }

  /**
   * Binds the view fields that the response callback in loadData writes into; those fields are
   * null until this has run.
   */
  private void initView() {
    tv_employee_name = (TextView) findViewById(R.id.tv_employee_name);
    tv_id_no = (TextView) findViewById(R.id.tv_id_no);
    tv_cellphone = (TextView) findViewById(R.id.tv_cellphone);
    tv_email = (TextView) findViewById(R.id.tv_email);
    tv_city = (TextView) findViewById(R.id.tv_city);
    tv_department = (TextView) findViewById(R.id.tv_department);
  }

  @Override
  public void loadData() {
    super.loadData();
    accountUserCenterRequest = new AccountUserCenterRequest(mContext);
    accountUserCenterRequest.doRequest(new ResponseListener<AccountManagerResponse>() {

      @Override
      public void onResponse(AccountManagerResponse response) {
        // Hides the loading indicator on every outcome, before the success check.
        dismissLoading();
        // Success is the string "true" in the success field, not a boolean; a success with null
        // data leaves the views unchanged and shows no toast.
        if (response != null && "true".equals(response.getSuccess())) {
          data = response.getData();
          if (data != null) {
            tv_employee_name.setText(data.getUsername());
            tv_id_no.setText(data.getEmployee_number());
            tv_cellphone.setText(data.getMobile());
            tv_email.setText(data.getEmail());
            tv_city.setText(data.getCity_name());
            tv_department.setText(data.getOrg_name());
          }
        } else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
          // A failed response that carries a non-empty message shows the server's own text.
          Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT)
              .show();
        } else {
          // Reached when the response is null or has no message.
          Toast.makeText(mContext, "网络连接失败，请您稍后再试。", Toast.LENGTH_SHORT)
              .show();
        }
      }
    });
  }

  /*
   * 点击修改密码
   */
  public void onModifyPwdClick(View view) {
    // Opens the password change screen on top of this one; this activity is not finished.
    startActivity(new Intent(mContext, AlterPasswordActivity.class));
  }
}
