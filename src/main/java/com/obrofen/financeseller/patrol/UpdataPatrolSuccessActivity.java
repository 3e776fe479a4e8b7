/*
 * Shows the counts of a finished upload, read as strings from the intent extras "total",
 * "shop_num" and "other_num", and closes when the exit button is tapped.
 */
package com.obrofen.financeseller.patrol;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;

/**
 * 上传成功页面
 */
public class UpdataPatrolSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String total = getIntent().getStringExtra("total");
		String shop_num = getIntent().getStringExtra("shop_num");
		String other_num = getIntent().getStringExtra("other_num");
		
		setContentView(R.layout.activity_updatapatrolsuc);
		setTopBarTitle("上传成功");
		TextView btn_exit = (TextView) findViewById(R.id.btn_exit);
		// The activity is the click listener, so taps reach onClick below.
		btn_exit.setOnClickListener(this);
		
		TextView blue_count =(TextView) findViewById(R.id.blue_count);
		blue_count.setText(total);
		
		TextView device_count =(TextView) findViewById(R.id.device_count);
		device_count.setText(shop_num);
		
		TextView other_count =(TextView) findViewById(R.id.other_count);
		other_count.setText(other_num);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the exit button is handled here; other ids fall through to default.
		switch (v.getId()) {
		case R.id.btn_exit:
			this.finish();
			break;

		default:
			break;
		}
	}
}
