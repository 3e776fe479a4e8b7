/*
 * Loads one follow-up record by the followid extra and fills a detail screen with it. onCreate
 * binds the text views in initView. loadData then sends a detail request with toasts turned off
 * and hands the response to showDetail. A missing response or record leaves the screen untouched.
 * Otherwise each text field gets its value, or "暂无" when empty, except the intention name.
 */
package com.obrofen.financeseller.followup;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.FollowListItem;
import com.obrofen.financeseller.dataservice.request.MerchantfollowDetailRequest;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.dataservice.response.MerchantfollowDetailResponse;

public class FollowUpDetailActivity extends BaseActivity {

	TextView followup_name, followup_tel, followup_sex, followup_department,
			followup_call, followup_email, followup_kp, followup_yixiang,
			followup_location, followup_time, followup_contact,
			followup_content;
	ScrollView scrollview;
	AppConfigResponse.MerchantConfig merchantConfig;
	private MerchantfollowDetailRequest detailRequest;
	private String followid;
	private AppConfigResponse.AppconfigData appconfigData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set by FollowUpAdapter's row click and sent as the request id.
		followid = getIntent().getStringExtra("followid");
		setContentView(R.layout.activity_followup_detail);
		setTopBarTitle("跟进记录详情");
		initView();
	}

	@Override
	public void loadData() {
		super.loadData();
		detailRequest = new MerchantfollowDetailRequest(this);
		detailRequest.setId(followid);
		// Error toasts are turned off for this request, and showDetail ignores a null response.
		detailRequest.setToast(false);
		detailRequest
				.doRequest(new ResponseListener<MerchantfollowDetailResponse>() {

					@Override
					public void onResponse(MerchantfollowDetailResponse response) {
						showDetail(response);
					}
				});

	}

	private void showDetail(MerchantfollowDetailResponse response) {
		if (response != null) {
			FollowListItem followListItem = response.getFollowListItem();
			if (followListItem != null) {
				// Content is revealed only once a record exists, so an empty response never shows
				// a blank detail page.
				showContent();
				scrollview.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(followListItem.getMerchant_name())) {
					followup_name.setText("暂无");
				} else {
					followup_name.setText(followListItem.getMerchant_name());
				}
				if (TextUtils.isEmpty(followListItem.getFollow_time())) {
					followup_time.setText("暂无");
				} else {
					followup_time.setText(followListItem.getFollow_time());
				}

				String conName = followListItem.getContacter_name(); // 姓名
				String conTitle = followListItem.getContacter_title(); // 职务
				String conTel = followListItem.getContacter_mobile(); // 电话
				StringBuilder sb = new StringBuilder();
				if (!TextUtils.isEmpty(conName)) {
					sb.append(conName).append("　");
				}
				if (!TextUtils.isEmpty(conTitle)) {
					sb.append(conTitle).append("　");
				}
				if (!TextUtils.isEmpty(conTel)) {
					sb.append(conTel);
				}
				// If all three parts are empty the builder stays empty and the field shows "暂无".
				// TextUtils.isEmpty takes the builder directly because it accepts any
				// CharSequence.
				if (TextUtils.isEmpty(sb)) {
					followup_contact.setText("暂无");
				} else {
					followup_contact.setText(sb.toString().trim());
				}

				// Unlike the other fields, the intention name has no "暂无" fallback and is set as
				// returned.
				followup_yixiang.setText(followListItem.getIntention_name());
				if (TextUtils.isEmpty(followListItem.getContent())) {
					followup_content.setText("暂无");
				} else {
					followup_content.setText(followListItem.getContent());
				}
			}
		}
	}

	/**
	 * This must run after setContentView, because the views used in showDetail are dereferenced
	 * without null checks.
	 */
	private void initView() {
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		followup_name = (TextView) findViewById(R.id.followup_name);
		followup_time = (TextView) findViewById(R.id.followup_time);
		followup_contact = (TextView) findViewById(R.id.followup_contact);
		followup_tel = (TextView) findViewById(R.id.followup_tel);
		followup_call = (TextView) findViewById(R.id.followup_call);
		followup_department = (TextView) findViewById(R.id.followup_department);
		followup_sex = (TextView) findViewById(R.id.followup_sex);
		followup_yixiang = (TextView) findViewById(R.id.followup_yixiang);
		followup_location = (TextView) findViewById(R.id.followup_location);
		followup_content = (TextView) findViewById(R.id.followup_content);
		followup_email = (TextView) findViewById(R.id.followup_email);
		followup_kp = (TextView) findViewById(R.id.followup_kp);
	}
}
