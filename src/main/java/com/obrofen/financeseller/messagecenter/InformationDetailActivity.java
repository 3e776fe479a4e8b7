/*
 * Shows one information item, named by the msgid extra, and lets the user mark it read. loadData
 * fetches the item, and fillData fills the views only when the response's success flag is the
 * string "true". The read button sends a read request for the same msgid. On success it sends a
 * local workstation broadcast, returns RESULT_READ_OK and closes.
 */
package com.obrofen.financeseller.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.InfoDetailEntity;
import com.obrofen.financeseller.dataservice.request.InfoDetailRequest;
import com.obrofen.financeseller.dataservice.request.InfoReadRequest;
import com.obrofen.financeseller.dataservice.response.InfoDetailResponse;
import com.obrofen.financeseller.dataservice.response.InfoReadResponse;
import com.obrofen.financeseller.image.AsyncImageView;

/**
 * 资讯详情
 * 
 */
public class InformationDetailActivity extends BaseActivity {

	/**
	 * Result code returned to the caller once the read request succeeds.
	 */
	public static int RESULT_READ_OK = 1102;

	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_department;
	private AsyncImageView iv_picture;
	private TextView tv_content;
	private Button bt_read;

	private String msgid;
	private String msgtype;

	private String title = "通知详情";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information_detail);

		initView();
	}

	private void initView() {
		setTopBarTitle(title);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_department = (TextView) findViewById(R.id.tv_department);
		iv_picture = (AsyncImageView) findViewById(R.id.iv_picture);
		bt_read = (Button) findViewById(R.id.bt_read);

		bt_read.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestInfoRead();
			}
		});
	}

	@Override
	public void loadData() {
		super.loadData();

		Intent intent = getIntent();
		if (intent != null) {
			// msgid is kept in a field because requestInfoRead sends it again later.
			msgid = intent.getStringExtra("msgid");
			msgtype = intent.getStringExtra("msgtype");

			InfoDetailRequest request = new InfoDetailRequest(mContext);
			request.setId(msgid);
			request.doRequest(new ResponseListener<InfoDetailResponse>() {

				@Override
				public void onResponse(InfoDetailResponse response) {
					if (response != null && "true".equals(response.getSuccess())) {
						Log.i("InfoDetailResponse---------", response.toString());
						InfoDetailEntity informationEntity = response.getData();
						fillData(informationEntity);
					}
				}
			});
		}
	}

	private void fillData(InfoDetailEntity informationEntity) {
		if (informationEntity != null) {
			// The inherited content view becomes visible only when a non-null entity arrives.
			content_view.setVisibility(View.VISIBLE);
			tv_title.setText(informationEntity.getTitle());
			tv_time.setText(informationEntity.getShow_time());
			tv_department.setText(informationEntity.getSource());
			// Four tabs are added in front to indent the first line of the body.
			tv_content.setText("\t\t\t\t" + informationEntity.getContent());

			String img_url = informationEntity.getNotice_pic();
			// A URL that is null, empty or a single space hides the picture.
			if (TextUtils.isEmpty(img_url) || " ".equals(img_url)) {
				iv_picture.setVisibility(View.GONE);
			} else {
				iv_picture.loadUrl(informationEntity.getNotice_pic());
				iv_picture.setVisibility(View.VISIBLE);
			}

			// "1" hides the read button and "0" shows it. Any other value leaves its visibility as
			// it was.
			if ("1".equals(informationEntity.getIsread())) {
				bt_read.setVisibility(View.GONE);
			} else if ("0".equals(informationEntity.getIsread())) {
				bt_read.setVisibility(View.VISIBLE);
			}
		}
	}

	private void requestInfoRead() {
		InfoReadRequest infoReadRequest = new InfoReadRequest(mContext);
		infoReadRequest.setId(msgid);
		infoReadRequest.doRequest(new ResponseListener<InfoReadResponse>() {

			@Override
			public void onResponse(InfoReadResponse response) {
				if (response != null && "true".equals(response.getSuccess())) {
					Log.i("InfoReadResponse---------", response.toString());
					
					// Sent as a local broadcast, so only receivers inside this app that registered
					// this action learn that the item was read.
					Intent intent = new Intent("com.obrofen.financeseller.workstation");
					LocalBroadcastManager.getInstance(InformationDetailActivity.this).sendBroadcast(intent);

					// setResult runs before finish so that the caller receives RESULT_READ_OK.
					setResult(RESULT_READ_OK);
					finish();
				}
			}
		});
	}

}
