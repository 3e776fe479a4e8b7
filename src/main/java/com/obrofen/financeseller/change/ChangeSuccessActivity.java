/*
 * Shows a confirmation after ChangeResonActivity has submitted a request, choosing its texts from
 * the "type" extra that screen passes on. Its single button closes the screen. For
 * installation-job types 7 and 8 it first broadcasts a request to close the screens in front and a
 * list refresh; for type 9 it broadcasts only the refresh.
 */
package com.obrofen.financeseller.change;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;

/**
 * 变更成功
 * 
 */
public class ChangeSuccessActivity extends BaseActivity {

	private TextView first_txt, second_txt, btn_tomycontract;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate; a missing extra falls back to 1, the device-change texts.
		type = getIntent().getIntExtra("type", 1);// 1 变更设备 2.变更联系人
													// 3.变更商户 4.变更账号......6.删除设备
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changesuccess);
		setTopBarTitle("提交成功");

		first_txt = (TextView) findViewById(R.id.first_txt);
		second_txt = (TextView) findViewById(R.id.second_txt);
		btn_tomycontract = (TextView) findViewById(R.id.btn_tomycontract);
		btn_tomycontract.setOnClickListener(this);

		// Types 2, 4 and 10 share the contact texts; any type without a case keeps the layout's
		// default texts.
		switch (type) {
		case 1:// 1 变更设备
			first_txt.setText("设备信息变更申请成功");
			second_txt.setText("等待审核，审核通过后生效");
			btn_tomycontract.setText("跳转至我的合同");
			break;
		case 2:// 2.变更联系人
		case 4:// 4.变更账号
		case 10:// 10.变更代言账号
			first_txt.setText("修改联系人信息提交成功");
			second_txt.setText("变更信息需要工作人员审核通过后才生效");
			btn_tomycontract.setText("跳转至我的合同");
			break;
		case 3:// 3.变更商户
			first_txt.setText("修改商户信息提交成功");
			second_txt.setText("变更信息需要工作人员审核通过后才生效");
			btn_tomycontract.setText("跳转至我的合同");
			break;
		case 5:// 5.新增设备
			first_txt.setText("设备新增申请成功");
			second_txt.setText("等待审核，审核通过后生成工单");
			btn_tomycontract.setText("跳转至我的合同");
			break;
		case 6:// 6.删除设备
			first_txt.setText("设备删除申请成功");
			second_txt.setText("等待审核，审核通过后生成工单");
			btn_tomycontract.setText("跳转至我的合同");
			break;
		case 7:// 7.安装工单-设备新增
			first_txt.setText("设备新增申请成功");
			second_txt.setText("等待审核，审核通过后设备生效");
			btn_tomycontract.setText("跳转至安装工单列表");
			break;
		case 8:// 8.安装工单-设备删除
			first_txt.setText("设备删除申请成功");
			second_txt.setText("等待审核，审核通过后删除设备生效");
			btn_tomycontract.setText("跳转至安装工单列表");
			break;
		case 9:
			first_txt.setText("门店变更提交审核成功");
			second_txt.setText("等待审核，审核通过后生效");
			btn_tomycontract.setText("跳转至我的合同");
			break;

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_tomycontract:
			Intent intent;
			// Most types only finish, since ChangeResonActivity has already closed itself.
			switch (type) {
			case 1:// 1 变更设备
				finish();
				break;
			case 2:// 2.变更联系人
			case 4:// 4.变更账号
			case 10:// 10.变更代言账号
				finish();
				break;
			case 3:// 3.变更商户
				finish();
				break;
			case 5:// 5.新增设备
			case 6:// 6.删除设备
				finish();
				break;
			case 7:// 7.安装工单-设备新增
				// Both job types send the refresh with type 7, while store changes send it with
				// type 1; a type with no case leaves the button doing nothing.
				sendBroadcast(new Intent("com.obrofen.financeseller.broadcast_closefrontactivities"));
				intent = new Intent(
						"com.obrofen.financeseller.sellist.refresh.listview");
				intent.putExtra("type", 7);
				sendBroadcast(intent);
				finish();
				break;
			case 8:// 8.安装工单-设备删除
				sendBroadcast(new Intent("com.obrofen.financeseller.broadcast_closefrontactivities"));
				intent = new Intent(
						"com.obrofen.financeseller.sellist.refresh.listview");
				intent.putExtra("type", 7);
				sendBroadcast(intent);
				finish();
				break;
			case 9:
				intent = new Intent(
						"com.obrofen.financeseller.sellist.refresh.listview");
				intent.putExtra("type", 1);
				sendBroadcast(intent);
				finish();
				break;
			}
			break;
		}
	}

}
