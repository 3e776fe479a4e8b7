package com.obrofen.financeseller.account;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.image.AsyncImageView;

/**
 * Shows a QR code image from the "url" extra, with the "desc" extra prefixed by "扫一扫" as its
 * caption; if the description is missing, the caption is empty.
 */
public class ScanDownloadActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scandownload);
		initViews();
	}

	private void initViews() {
		setTopBarTitle("扫一扫下载");
		Intent intent = getIntent();
		String desc = intent.getStringExtra("desc");
		String url = intent.getStringExtra("url");
		TextView tv_scandesc = (TextView) findViewById(R.id.tv_scandesc);
		tv_scandesc.setText(desc == null ? "" : "扫一扫" + desc);
		AsyncImageView iv_qrcode = (AsyncImageView) findViewById(R.id.iv_qrcode);
		// Sets the image view's mode before loadUrl, so the QR image loads with it.
		iv_qrcode.setUsedWhere(1);
		iv_qrcode.loadUrl(url);
	}
}
