/*
 * Shows the detail of one notice named by the msgid extra. initViews sets the title from msgtype
 * ("1" for an announcement, "2" for knowledge) and hides the content. loadData requests the
 * notice, and fillData shows the content only when the response code is "0" and a notice came
 * back.
 */
package com.obrofen.financeseller.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Notice;
import com.obrofen.financeseller.dataservice.request.NoticeDetailRequest;
import com.obrofen.financeseller.dataservice.response.NoticeDetailResponse;
import com.obrofen.financeseller.image.AsyncImageView;

/**
 * 消息详情
 * 
 */
public class MessageDetailsActivity extends BaseActivity {

	private TextView tv_title;
	private TextView tv_time;
	private TextView tv_source;
	private AsyncImageView iv_img;
	private TextView tv_content;
	private String msgtype;
	private String msgid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagedetails);
		initViews();
	}

	@Override
	public void loadData() {
		super.loadData();
		Intent intent = getIntent();
		if (intent != null) {
			msgid = intent.getStringExtra("msgid");
			msgtype = intent.getStringExtra("msgtype");
			
			final NoticeDetailRequest request = new NoticeDetailRequest(mContext);
			request.setId(msgid);
			request.doRequest(new ResponseListener<NoticeDetailResponse>() {

				@Override
				public void onResponse(NoticeDetailResponse response) {
					if (response != null && "0".equals(response.getCode())) {
						Notice notice = response.getData();
						fillData(notice);
					}
				}
			});
			
		}
	}

	private void fillData(Notice notice) {
		if (notice != null) {
			content_view.setVisibility(View.VISIBLE);
			tv_title.setText(notice.getTitle());
			tv_time.setText(notice.getShow_time());
			tv_source.setText(notice.getSource());
			
			String img_url = notice.getNotice_pic();
			// A null or empty image URL hides the image view.
			if (!TextUtils.isEmpty(img_url)) {
				iv_img.loadUrl(img_url);
				iv_img.setVisibility(View.VISIBLE);
			} else {
				iv_img.setVisibility(View.GONE);
			}
			tv_content.setText(notice.getContent());
		}
	}

	private void initViews() {
		msgtype = getIntent().getStringExtra("msgtype");
		// Any other msgtype leaves the top bar title unchanged.
		if ("1".equals(msgtype)) {
			setTopBarTitle("公告详情");
		} else if ("2".equals(msgtype)) {
			setTopBarTitle("知识详情");
		}
		// Stays hidden until fillData receives a notice, so a failed request leaves the body
		// hidden.
		content_view.setVisibility(View.GONE);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_source = (TextView) findViewById(R.id.tv_source);
		iv_img = (AsyncImageView) findViewById(R.id.iv_img);
		tv_content = (TextView) findViewById(R.id.tv_content);
	}
}
