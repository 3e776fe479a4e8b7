/*
 * Gives patrol screens a one-shot location fix on top of the beacon SDK's BluetoothServer
 * activity. onCreate registers on the application-wide location client, and startLocation sets a
 * waiting flag and starts it. The first callback while waiting stops the client, saves a valid fix
 * and passes it, or null, to the subclass's locationEnd.
 */
package com.obrofen.financeseller.patrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.MyApplication;
import com.tzbeacon.sdk.engine.BluetoothServer;

public abstract class BasePatrolActivity  extends BluetoothServer implements BDLocationListener,
		View.OnClickListener{
	protected Context mContext;
	protected SharedPreferences settings;
	protected boolean isLocation = false;
	private LocationClient mLocationClient = null;
	/**
	 * True from startLocation until the first callback; callbacks arriving while false are
	 * ignored, so each start yields at most one locationEnd.
	 */
	private boolean mWaiting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		settings = this
				.getSharedPreferences("fctxPrefs", MODE_PRIVATE);
		
		// 定位
		mLocationClient = ((MyApplication) getApplication()).mLocClient;
		mLocationClient.registerLocationListener(this);

	}

	@Override
	protected void onDestroy() {
		// The client belongs to the application, so only this listener is removed; the client is
		// stopped only if a request is still pending.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(this);
			if (mWaiting) {
				mWaiting = false;
				mLocationClient.stop();
			}
		}
		super.onDestroy();
	}

	/**
	 * 启动定位
	 */
	protected void startLocation() {
		Config.Log("xch", "startLocation");
		mWaiting = true;
		mLocationClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		Config.Log("xch", "onReceiveLocation");
		if (!mWaiting) {
			return;
		}
		mWaiting = false;
		mLocationClient.stop();

		// A latitude equal to Double.MIN_VALUE counts as no fix; such results reach locationEnd as
		// null and leave isLocation and the stored value unchanged.
		if (location != null && location.getLatitude() != Double.MIN_VALUE) {
			Config.Log("xch", "loc(" + location.getLongitude() + ", "
					+ location.getLatitude());
			Config.Log("xch", "address(" + location.getAddrStr());
			isLocation = true;
			// Stored as longitude then latitude joined by a comma.
			settings.edit()
					.putString("prefs_str_lon_lat",
							location.getLongitude() + "," + location.getLatitude())
					.commit();
		} else {
			location = null;
		}
		locationEnd(location);
	}

	protected abstract void locationEnd(BDLocation location);
}
