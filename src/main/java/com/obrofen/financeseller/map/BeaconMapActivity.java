/*
 * Lets the user pick a point on the map and turns it into an address. The start point comes from
 * the lat and lon extras, or from a new fix when they are missing, and the search screen can move
 * the map to a place. The right top-bar button reverse-geocodes the camera centre on a worker
 * thread. The handler then either returns the address, lat and lon to the caller or opens
 * EditBeaconActivity with them.
 */
package com.obrofen.financeseller.map;

import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.EditBeaconActivity;

import java.util.List;
import java.util.Locale;

public class BeaconMapActivity extends BaseMapActivity implements
		AMap.OnMapLoadedListener, View.OnClickListener {

	public static final int SEARCH_BACK = 121;
	
	private String source; // 调用本页面的activity
	private String shopid;
	private String jobid;
	private String contract_id; // 合同id
	private String supplierid;
	private String merchant_id;

	private String code; // 来自标识
	private LinearLayout search;
	private boolean isMove; // 地图是否移动
	private static final int SUCCESS = 1;
	private static final int ERR = 2;
	private boolean isLoaded = false;
	private Geocoder geocoder;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		String lon = i.getStringExtra("lon");
		String lat = i.getStringExtra("lat");
		source = getIntent().getStringExtra("source");
		shopid = getIntent().getStringExtra("shopid");
		jobid = getIntent().getStringExtra("jobid");
		merchant_id = getIntent().getStringExtra("merchantid");
		contract_id = getIntent().getStringExtra("oldid");
		supplierid = getIntent().getStringExtra("supplierid");
		// Must run before any use of aMap, because the base overload is where the map is fetched
		// and set up.
		setContentView(R.layout.activity_vendorloc, R.id.mapView,
				savedInstanceState);
		setTopBarTitle("城市定位");
		setTopBarRightButton("确定", 14f, getResources()
				.getColorStateList(R.drawable.select_txt_orange_press),
				Color.WHITE, this);

		code = getIntent().getStringExtra("code");
		geocoder = new Geocoder(this, Locale.CHINA);
		search = (LinearLayout) findViewById(R.id.search);
		search.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.mapView);
		aMap.setOnMapLoadedListener(this);

		// Replaces the base class's empty camera listener. isMove is set only after the map
		// reports it has loaded, so camera moves during loading do not count.
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition arg0) {

			}

			@Override
			public void onCameraChangeFinish(CameraPosition arg0) {
				if (isLoaded) {
					isMove = true;
				}
			}
		});

		// Extras of one character or less count as missing, so "0" triggers a new fix. Otherwise
		// the parsed point replaces the one taken from Config, and the base onResume centres on
		// it. Non-numeric extras make parseDouble throw here.
		if (lon == null || lat == null || lon.length() <= 1 || lat.length() <= 1) {
			// Passing this as the listener sets mListener, and that is what lets the incoming fix
			// be applied.
			activate(this);
		} else {
			tmpLatlan = new LatLng(Double.parseDouble(lat),
					Double.parseDouble(lon));
		}
	}

	/**
	 * Created on the main thread as a field of the activity, so the worker thread's result is
	 * handled on the UI thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				// EditBeaconActivity's own map returns 2004; a scan goes on to EditBeaconActivity
				// with the scan's extras and the chosen address, lat and lon.
				dismissLoading();
				Intent next = new Intent(BeaconMapActivity.this, EditBeaconActivity.class)
						.putExtras(getIntent()).putExtras(msg.getData());
				if ("beacon".equals(source)) {
					setResult(2004, next);
				} else {
					startActivity(next);
				}
				finish();
				break;
			case ERR:
				String err = msg.getData().getString("err");
				dismissLoading();
				showToast(err);
				break;
			}
			return;
		}
	};

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_right:
			showLoading("获取地址信息中");
			// The centre is read on the UI thread and captured, so the worker only calls the
			// geocoder.
			final LatLng target = aMap.getCameraPosition().target;
			new Thread() {
				public void run() {
					// The message starts as ERR with a failure text. It becomes SUCCESS only when
					// the geocoder returns at least one address; an exception or an empty list
					// leaves it as ERR.
					Message msg = handler.obtainMessage(ERR);
					msg.getData().putString("err", "获取地址信息失败");
					try {
						List<Address> found = geocoder.getFromLocation(target.latitude, target.longitude, 1);
						if (found != null && !found.isEmpty()) {
							msg.what = SUCCESS;
							msg.getData().putString("address", found.get(0).getAddressLine(0));
							msg.getData().putString("lat", String.valueOf(target.latitude));
							msg.getData().putString("lon", String.valueOf(target.longitude));
						}
					} catch (Exception e) {
						// reported as ERR
					}
					handler.sendMessage(msg);
				}
			}.start();
			break;

		case R.id.search:
			Intent search2 = new Intent(this, MapSearchActivity.class);
			search2.putExtra("city", city);
			// Request code 0. A place picked there (SEARCH_BACK) centres the map on it.
			startActivityForResult(search2, 0);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onMapLoaded() {
		isLoaded = true;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, not requestCode. newLatLng keeps the current zoom.
		if (resultCode == SEARCH_BACK) {
			aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double.parseDouble(data
					.getStringExtra("lat")), Double.parseDouble(data.getStringExtra("lon")))));
		}
	}
}
