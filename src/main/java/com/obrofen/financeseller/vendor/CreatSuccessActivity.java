/*
 * Shows a success page after a merchant is created or edited, choosing the title and subtitle from
 * the success_mode extra. Leaving by the back key or the go_my_vendor button sends the
 * broadcast_changetab broadcast and then finishes the activity.
 */
package com.obrofen.financeseller.vendor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;

@Deprecated 
public class CreatSuccessActivity extends BaseActivity {

	private Button go_my_vendor;
	private String merchantid;
	private Button go_create_contact; 
	private TextView mTextSubTitle;
	private int mSucessType;// 成功的类型
	/** 成功页类型的 Intent 参数名 */
	public static final String SUCCESS_MODE = "success_mode";
	/** 成功修改 */
	public static final int SUCCESS_EDIT = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra gives -1, so any mode other than SUCCESS_EDIT shows the creation titles.
		mSucessType = getIntent().getIntExtra(SUCCESS_MODE, -1);
		setContentView(R.layout.activity_vendor_success);
		if (mSucessType == SUCCESS_EDIT) {
			setTopBarTitle("修改商户成功");
		} else {
			setTopBarTitle("创建商户成功");
		} 
		initView();
	}

	private void initView() {
		merchantid = getIntent().getStringExtra("merchantid");
		go_my_vendor=(Button) findViewById(R.id.go_my_vendor);
		// Both buttons report their clicks to onClick below.
		go_my_vendor.setOnClickListener(this);
		go_create_contact=(Button) findViewById(R.id.go_create_contact);
		go_create_contact.setOnClickListener(this);
		
		mTextSubTitle = (TextView) findViewById(R.id.tv_subtitle);
		if (mSucessType == SUCCESS_EDIT) {
			mTextSubTitle.setText("商户修改成功");
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed by returning true, so the default back handling never runs; the
		// broadcast is sent before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent("com.obrofen.financeseller.broadcast_changetab");
			sendBroadcast(intent);
			finish();
			return true;
		}					
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first, then the buttons here are matched by equality.
		super.onClick(v);
		if (v.equals(go_my_vendor)) {
			Intent intent=new Intent("com.obrofen.financeseller.broadcast_changetab");
			sendBroadcast(intent);
			finish();
		}else if (v.equals(go_create_contact)) {
			
		}
	}
}
