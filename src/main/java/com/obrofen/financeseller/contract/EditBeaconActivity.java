/*
 * Collects building, floor, room and note details for one beacon and saves them. The beacon is
 * either built from the scanned code and location extras or cloned from a passed beacon. Tapping
 * the address opens BeaconMapActivity, and a 2004 result replaces the location and coordinates. On
 * confirm the three required fields are checked, and then the route depends on the mode: a job
 * source saves straight away, a device-list edit returns result 1000 locally, and a new beacon is
 * validated by the server and then saved. A successful save either returns the beacon as result
 * 1000 or broadcasts it on the beaconend action that DeviceAddActivity listens for.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.request.BeaconValidRequest;
import com.obrofen.financeseller.dataservice.request.JobBeaconSaveRequest;
import com.obrofen.financeseller.dataservice.response.BeaconValidResponse;
import com.obrofen.financeseller.dataservice.response.JobBeaconSaveResponse;
import com.obrofen.financeseller.map.BeaconMapActivity;

public class EditBeaconActivity extends BaseActivity {
	private Beacon beacon;
	private TextView beacon_id;
	private TextView address;
	private EditText edt_build_name;
	private EditText edt_floor;
	private EditText edt_roomid;
	private EditText address_info;
	private String shop_id;
	private boolean isdeviceEdit = false;// 是否是设备列表选择的设备编辑
	private TextView btn_bottom;// 底部按钮，在设备编辑时才显示
	/**
	 * Passed back unchanged in the 1000 result so the caller knows which row to replace.
	 */
	private int position = -1;// 设备列表中的序号
	private Beacon editBeacon;
	private String merchant_id;
	private boolean isEdit = false;
	private String source;
	private String job_id;
	private String supplierid;
	private String contract_id;
	/**
	 * True while a validate or save request is in flight. Both request methods do nothing while it
	 * is set, so repeated taps send no duplicate requests.
	 */
	private boolean isGetData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		source = getIntent().getStringExtra("source");
		shop_id = getIntent().getStringExtra("shopid");
		merchant_id = getIntent().getStringExtra("merchantid");
		contract_id = getIntent().getStringExtra("oldid");
		supplierid = getIntent().getStringExtra("supplierid");
		job_id = getIntent().getStringExtra("jobid");
		isdeviceEdit = getIntent().getBooleanExtra("isdeviceedit", false);
		isEdit = getIntent().getBooleanExtra("isedit", false);
		position = getIntent().getIntExtra("position", -1);
		editBeacon = getIntent().getParcelableExtra("beacon");
		setContentView(R.layout.activity_addbeacon);
		// In device edit mode the right top-bar button gets an empty title, and the bottom button
		// shown below becomes the visible confirm; both go to the same handler.
		if (isdeviceEdit) {
			setTopBarTitle("Beacon信息");
			setTopBarRightButton("", 14,
					getResources().getColorStateList(
							R.drawable.select_txt_orange_press), -1, this);
		} else {
			setTopBarTitle("Beacon信息");
			setTopBarRightButton("完成", 14,
					getResources().getColorStateList(
							R.drawable.select_txt_orange_press), -1, this);
		}
		final String str_code = getIntent().getStringExtra("code");
		final String str_address = getIntent().getStringExtra("address");
		String lon = getIntent().getStringExtra("lon");
		String lat = getIntent().getStringExtra("lat");
		beacon_id = (TextView) findViewById(R.id.beacon_id);
		address = (TextView) findViewById(R.id.address);
		address.setOnClickListener(this);
		edt_build_name = (EditText) findViewById(R.id.edt_build_name);
		edt_floor = (EditText) findViewById(R.id.edt_floor);
		edt_roomid = (EditText) findViewById(R.id.edt_roomid);
		address_info = (EditText) findViewById(R.id.address_info);
		// Without a passed beacon, a new one is built from the scan extras. With one, the screen
		// works on editBeacon.clone() and takes shop_id from it, leaving editBeacon as the
		// baseline that the device edit branch compares against.
		if (editBeacon == null) {
			beacon = new Beacon();
			beacon.setBeacons_code(str_code);
			beacon.setLocation(str_address);
			beacon.setLat(lat);
			beacon.setLng(lon);
			beacon_id.setText(str_code);
			address.setText(str_address);
		} else {
			beacon = editBeacon.clone();
			beacon_id.setText(beacon.getBeacons_code());
			address.setText(beacon.getLocation());
			edt_build_name.setText(beacon.getBuilding());
			edt_floor.setText(beacon.getFloor());
			edt_roomid.setText(beacon.getHouseno());
			shop_id = beacon.getShop_id();
			address_info.setText(beacon.getAddress_note());
		}
		if (isdeviceEdit) {
			btn_bottom = (TextView) findViewById(R.id.btn_bottom);
			btn_bottom.setOnClickListener(this);
			btn_bottom.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.address:
			Intent intent2 = new Intent(this, BeaconMapActivity.class);
			intent2.putExtra("lon", beacon.getLng());
			intent2.putExtra("lat", beacon.getLat());
			intent2.putExtra("source", "beacon");
			startActivityForResult(intent2, 0);
			break;
		case R.id.btn_bottom:
		case R.id.btn_right:
			// Required fields are checked in order, and a blank one stops with a toast. Fields
			// checked before it are already written to beacon: a filled building with an empty
			// floor leaves building updated.
			if (TextUtils.isEmpty(edt_build_name.getText().toString())) {
				Toast.makeText(this, "请输入楼宇名称", Toast.LENGTH_SHORT).show();
				break;
			} else {
				beacon.setBuilding(edt_build_name.getText().toString());
			}
			if (TextUtils.isEmpty(edt_floor.getText().toString())) {
				Toast.makeText(this, "请输入楼层", Toast.LENGTH_SHORT).show();
				break;
			} else {
				beacon.setFloor(edt_floor.getText().toString());
			}
			if (TextUtils.isEmpty(edt_roomid.getText().toString())) {
				Toast.makeText(this, "请输入房间号/店铺号", Toast.LENGTH_SHORT).show();
				break;
			} else {
				beacon.setHouseno(edt_roomid.getText().toString());
			}
			beacon.setShop_id(shop_id);
			// Only a fresh creation gets id "0"; edits keep their existing merchant_beacons_id for
			// the save request.
			if (!isEdit && !isdeviceEdit) {
				// 新创建的Beacon的id设为0
				beacon.setMerchant_beacons_id("0");
			}
			beacon.setAddress_note(address_info.getText().toString());
			showLoading("");
			if ("job".equals(source)) {
				jobSave();
			} else {
				// No request is made here, so the loading just shown is dismissed at once. The
				// result is returned only when floor, location, building, house number or note
				// differs from editBeacon; with no difference a toast refuses to save.
				if (isdeviceEdit) {
					dismissLoading();
					boolean isHaveEdit = false;
					if (!beacon.getFloor().equals(editBeacon.getFloor())) {
						isHaveEdit = true;
					}
					if (!beacon.getLocation().equals(editBeacon.getLocation())) {
						isHaveEdit = true;
					}
					if (!beacon.getBuilding().equals(editBeacon.getBuilding())) {
						isHaveEdit = true;
					}
					if (!beacon.getHouseno().equals(editBeacon.getHouseno())) {
						isHaveEdit = true;
					}
					if (!beacon.getAddress_note().equals(
							editBeacon.getAddress_note())) {
						isHaveEdit = true;
					}
					if (isHaveEdit) {
						Intent intent = new Intent();
						intent.putExtra("position", position);
						intent.putExtra("beacon", beacon);
						setResult(1000, intent);
						hideInput(edt_roomid);
						finish();
					} else {
						showToast("您的信息没有发生任何变化，无法保存");
					}
				} else {
					beaconValid();
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * 新增Beacon信息验证
	 */
	private void beaconValid() {
		if (!isGetData) {
			isGetData = true;
			BeaconValidRequest req = new BeaconValidRequest(this);
			req.setAddress_note(beacon.getAddress_note());
			req.setBeacons_code(beacon.getBeacons_code());
			req.setBuilding(beacon.getBuilding());
			req.setFloor(beacon.getFloor());
			req.setHouseno(beacon.getHouseno());
			req.setLat(beacon.getLat());
			req.setLng(beacon.getLng());
			req.setLocation(beacon.getLocation());
			req.setShop_id(beacon.getShop_id());
			req.doRequest(new ResponseListener<BeaconValidResponse>() {
				@Override
				public void onResponse(BeaconValidResponse response) {
					dismissLoading();
					String err = "";
					// The flag is cleared before jobSave is called on success; otherwise jobSave's
					// own guard would see a pending request and send nothing.
					isGetData = false;
					if (response != null) {
						if ("0".equals(response.getCode())) {
							showLoading("");
							jobSave();
							return;
						}
						err = response.getMsg();
					}
					if (TextUtils.isEmpty(err)) {
						err = "网络连接失败，请稍后重试";
					}
					showToast(err);
				}
			});
		}
	}

	/**
	 * 确定提交地址
	 */
	private void jobSave() {
		if (!isGetData) {
			isGetData = true;
			JobBeaconSaveRequest req = new JobBeaconSaveRequest(mContext);
			req.setAddress_note(beacon.getAddress_note());
			req.setBeacons_code(beacon.getBeacons_code());
			req.setBuilding(beacon.getBuilding());
			req.setFloor(beacon.getFloor());
			req.setHouseno(beacon.getHouseno());
			req.setLat(beacon.getLat());
			req.setLng(beacon.getLng());
			req.setLocation(beacon.getLocation());
			req.setJob_id(job_id);
			// An empty id is sent as "0", the same value used for newly created beacons.
			String beacon_id = beacon.getMerchant_beacons_id();
			if (TextUtils.isEmpty(beacon_id)) {
				beacon_id = "0";
			}
			req.setMerchant_beacon_id(beacon_id);
			req.doRequest(new ResponseListener<JobBeaconSaveResponse>() {
				@Override
				public void onResponse(JobBeaconSaveResponse response) {
					dismissLoading();
					String err = "";
					isGetData = false;
					if (response != null) {
						if ("0".equals(response.getCode())) {
							// Edit modes hand the saved beacon back as result 1000 with its
							// position. New beacons are broadcast instead, and when created from a
							// contract the add-beacon list screen is also opened with the ids this
							// screen received.
							if (isEdit || isdeviceEdit) {
								Intent intent = new Intent();
								intent.putExtra("position", position);
								intent.putExtra("beacon", beacon);
								setResult(1000, intent);
							} else {
								if ("creatcontract".equals(source)) {
									Intent b = new Intent(
											"com.obrofen.financeseller.broadcast_beaconend");
									b.putExtra("beacon", beacon);
									sendBroadcast(b);
									Intent intent = new Intent(
											EditBeaconActivity.this,
											AddBeaconListActivity.class);
									intent.putExtra("shopid", shop_id);
									intent.putExtra("supplierid", supplierid);
									intent.putExtra("oldid", contract_id);
									intent.putExtra("merchantid", merchant_id);
									intent.putExtra("jobid", job_id);
									startActivity(intent);
								} else {
									Intent intent = new Intent(
											"com.obrofen.financeseller.broadcast_beaconend");
									intent.putExtra("beacon", beacon);
									sendBroadcast(intent);
								}
							}
							finish();
							return;
						}
						err = response.getMsg();
					}
					// The error falls back to a network error text when there is no response or no
					// message; isGetData is already cleared, so the user can retry.
					if (TextUtils.isEmpty(err)) {
						err = "网络连接失败，请稍后重试";
					}
					showToast(err);
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2004 from the map screen updates location, latitude and longitude;
		// other results leave the beacon unchanged.
		if (resultCode == 2004) {
			final String str_address = data.getStringExtra("address");
			String lon = data.getStringExtra("lon");
			String lat = data.getStringExtra("lat");
			beacon.setLocation(str_address);
			beacon.setLat(lat);
			beacon.setLng(lon);
			address.setText(beacon.getLocation());
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
