/*
 * Personal-center screen. onCreate reads the stored app config to get the title and QR-code URL
 * for two download entries, then wires up the views. Every onResume fetches the merchant and
 * contract counts again. Clicks either broadcast a tab change with an index, open
 * ScanDownloadActivity with the chosen title and URL, open ModifyPwdActivity, or confirm logout in
 * a dialog that broadcasts an account-status change and closes the screen.
 */
package com.obrofen.financeseller.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.AccountUserCenterRequest;
import com.obrofen.financeseller.dataservice.response.AccountUserCenterResponse;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.PublicDialog;

import java.util.Map;

public class UserCenterActivity extends BaseActivity {
	private TextView tv_vendorcount;
	private TextView tv_contractcount;
	/**
	 * Filled from the config's download maps; they stay null when a map is missing, which
	 * initViews turns into empty text.
	 */
	private String merchant_client_qrcode;
	private String merchant_client_title;
	private String m_client_qrcode;
	private String m_client_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercenter);
		String configsStr = settings.getString("prefs_str_configs", "");
		// The config is stored as a JSON string under prefs_str_configs and converted into
		// AppconfigData here.
		AppConfigResponse.AppconfigData appconfigData = (AppConfigResponse.AppconfigData) StringUtils.json2Obj(configsStr,
				AppConfigResponse.AppconfigData.class);
		Map<String, String> merchantMap = appconfigData.getDownload_merchant();
		if (merchantMap != null) {
			merchant_client_qrcode = merchantMap.get("url");
			merchant_client_title = merchantMap.get("title");
		}
		Map<String, String> mMap = appconfigData.getDownload_m();
		if (mMap != null) {
			m_client_qrcode = mMap.get("url");
			m_client_title = mMap.get("title");
		}
		// Runs after the config is read, because initViews uses the titles to set its description
		// texts.
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This lives in onResume rather than onCreate, so the counts refresh every time the screen
		// returns to the foreground, for example after viewing the vendor list.
		AccountUserCenterRequest request = new AccountUserCenterRequest(mContext);
		request.doRequest(new ResponseListener<AccountUserCenterResponse>() {
			@Override
			public void onResponse(AccountUserCenterResponse response) {
				// The counts change only on a code "0" reply; otherwise the previous text remains.
				if (response != null && "0".equals(response.getCode())) {
					String merchantCount = response.getMerchant_count();
					tv_vendorcount.setText(merchantCount);
					tv_contractcount.setText(response.getContract_count());
				}
			}
		});
	}

	private void initViews() {
		setTopBarTitle("个人中心");

		LinearLayout layout_myvendor = (LinearLayout) findViewById(R.id.layout_myvendor);
		layout_myvendor.setOnClickListener(this);
		tv_vendorcount = (TextView) findViewById(R.id.tv_vendorcount);
		LinearLayout layout_mycontract = (LinearLayout) findViewById(R.id.layout_mycontract);
		layout_mycontract.setOnClickListener(this);
		tv_contractcount = (TextView) findViewById(R.id.tv_contractcount);
		TextView tv_downmerchant_desc = (TextView) findViewById(R.id.tv_downmerchant_desc);
		tv_downmerchant_desc
				.setText(merchant_client_title == null ? "" : merchant_client_title);
		LinearLayout layout_downvendor = (LinearLayout) findViewById(R.id.layout_downvendor);
		layout_downvendor.setOnClickListener(this);
		TextView tv_downm_desc = (TextView) findViewById(R.id.tv_downm_desc);
		tv_downm_desc.setText(m_client_title == null ? "" : m_client_title);
		LinearLayout layout_downsaller = (LinearLayout) findViewById(R.id.layout_downsaller);
		layout_downsaller.setOnClickListener(this);
		LinearLayout layout_modifypwd = (LinearLayout) findViewById(R.id.layout_modifypwd);
		layout_modifypwd.setOnClickListener(this);
		Button bt_logout = (Button) findViewById(R.id.bt_logout);
		bt_logout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		int vId = v.getId();
		// Both list entries send the same broadcast action and differ only in the "index" extra, 0
		// here and 2 for contracts.
		if (vId == R.id.layout_myvendor) {
			Intent intent = new Intent("com.obrofen.financeseller.broadcast_changetab");
			intent.putExtra("index", 0);
			sendBroadcast(intent);
		} else if (vId == R.id.layout_mycontract) {
			Intent intent = new Intent("com.obrofen.financeseller.broadcast_changetab");
			intent.putExtra("index", 2);
			sendBroadcast(intent);
		} else if (vId == R.id.layout_downvendor) {
			// A null title is passed through as the "desc" extra, and ScanDownloadActivity then
			// shows an empty caption.
			Intent intent = new Intent(mContext, ScanDownloadActivity.class);
			intent.putExtra("desc", merchant_client_title);
			intent.putExtra("url", merchant_client_qrcode);
			startActivity(intent);
		} else if (vId == R.id.layout_downsaller) {
			Intent intent = new Intent(mContext, ScanDownloadActivity.class);
			intent.putExtra("desc", m_client_title);
			intent.putExtra("url", m_client_qrcode);
			startActivity(intent);
		} else if (vId == R.id.layout_modifypwd) {
			startActivity(new Intent(mContext, ModifyPwdActivity.class));
		} else if (vId == R.id.bt_logout) {
			// Logout asks for confirmation first: "确定" sends the account-status broadcast,
			// dismisses the dialog and finishes, while "取消" only dismisses it.
			final PublicDialog publicDialog = new PublicDialog(mContext);
			publicDialog.VisibileLine();
			publicDialog.setMessage("是否退出客户端?");
			publicDialog.setRightBtn("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							"com.obrofen.financeseller.broadcast_accountstatuschanged");
					// The broadcast is sent before finish, so its receivers are notified while
					// this activity is still finishing.
					sendBroadcast(intent);
					publicDialog.dismiss();
					finish();
				}
			});
			publicDialog.VisibileLine_center();
			publicDialog.setLeftBtn("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					publicDialog.dismiss();
				}
			});
			publicDialog.show();
		}
	}
}
