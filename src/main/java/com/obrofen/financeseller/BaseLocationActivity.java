package com.obrofen.financeseller;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.MyApplication;

/**
 * Base for screens that need the device position. It listens on the application's shared location
 * client and passes exactly one result per startLocation call to locationEnd (null when there is no
 * fix); a fix is also stored as "lon,lat" under prefs_str_lon_lat.
 */
public abstract class BaseLocationActivity extends BaseActivity implements BDLocationListener {
    private LocationClient mLocationClient;
    private boolean mWaiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLocationClient = ((MyApplication) getApplication()).mLocClient;
        mLocationClient.registerLocationListener(this);
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            if (mWaiting) {
                mWaiting = false;
                mLocationClient.stop();
            }
        }
        super.onDestroy();
    }

    protected void startLocation() {
        Config.Log("xch", "startLocation");
        mWaiting = true;
        mLocationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (!mWaiting) {
            return;
        }
        mWaiting = false;
        // one fix per start
        mLocationClient.stop();
        if (location != null && location.getLatitude() != Double.MIN_VALUE) {
            settings.edit().putString("prefs_str_lon_lat",
                    location.getLongitude() + "," + location.getLatitude()).commit();
        } else {
            location = null;
        }
        locationEnd(location);
    }

    protected abstract void locationEnd(BDLocation location);
}
