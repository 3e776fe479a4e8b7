/*
 * Hosts an AMap 2D map for the screens that extend it and acts as that map's location source.
 * onCreate takes a start point from the shared Config coordinates, and onResume centres the camera
 * on it once. Each fix that arrives after activate is written back to Config, marked with a
 * blue-dot marker and centred at the zoom saved in onPause. Subclasses must call the
 * three-argument setContentView before they use aMap, because that is where the map is fetched and
 * set up.
 */
package com.obrofen.financeseller.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.utils.Config;

/**
 * Base map screen that acts as its own location source. activate stores the map's listener and asks
 * the platform for a fix, which is applied only while that listener is set. After applying a fix it
 * calls deactivate, so each activation uses just one fix.
 */
public class BaseMapActivity extends BaseActivity implements LocationSource,
		LocationSource.OnLocationChangedListener, AMapLocationListener {

	public static final int LocationResult = 14;
	public static final int MoveMapGetData = 11;
	public static final int ShowErrGround = 12;
	public static final int ChangeFenlei = 4;
	/** handler获取数据返回 **/
	public static final int GetDataBack = 2;
	public static final int GetVendors = 17;
	public static final int GetParamEnd = 18;
	public static final int SEARCHROUTE = 19;
	public static final int SHOWPOPLIST = 20;

	protected MapView mapView;
	protected AMap aMap;
	protected String city = "";
	protected Handler mapHandler;
	

	protected LatLng tmpLatlan;
	protected ImageButton btn_Back;

	protected MarkerOptions locMakeroption;
	private boolean isFirstmove = true;

	/**
	 * onPause overwrites this with the live camera zoom cast to int, so a zoom of 16.8 becomes 16
	 * for the next fix.
	 */
	protected int tmpZoomLevel = 17; // 缩放比例
	protected long startTime = 0;
	protected boolean isGetData = false;

	/**
	 * True from onStop until the next onResume.
	 */
	protected boolean isStop = false;
	protected boolean isZoomMap = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		double lon = Config.longitude;
		double lat = Config.latitude;
		// Both values must be positive. A west longitude, a south latitude or a zero leaves
		// tmpLatlan null, and then no first camera move happens.
		if (lon > 0 && lat > 0) {
			tmpLatlan = new LatLng(lat, lon);
		}
	}

	/**
	 * Inflates layout paramInt1, finds the MapView with id paramInt2 and passes it the saved
	 * state. The null check means the map is fetched and set up only on the first call.
	 */
	public void setContentView(int paramInt1, int paramInt2,
			Bundle savedInstanceState) {

		super.setContentView(paramInt1);
		mapView = (MapView) findViewById(paramInt2);
		mapView.onCreate(savedInstanceState);

		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
			aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
				@Override
				public void onCameraChange(CameraPosition cameraPosition) {

				}

				@Override
				public void onCameraChangeFinish(CameraPosition cameraPosition) {

				}
			});
		}
	}

	private void setUpMap() {

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory

				.fromResource(R.drawable.bluepoint));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);

		// With this activity as the source, turning on the location layer below lets the map call
		// activate. The built-in location button and zoom controls stay hidden.
		aMap.setLocationSource(this);

		aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.getUiSettings().setZoomControlsEnabled(false);
	}

	protected void onResume() {
		super.onResume();
		// isFirstmove limits this jump to the first resume, so coming back to the screen keeps the
		// camera where the user left it.
		if (tmpLatlan != null && isFirstmove) {
			isFirstmove = false;
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(tmpLatlan,
					tmpZoomLevel));
		}
		isStop = false;
		mapView.onResume();
	}

	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			// Saves the zoom for the next fix. The deactivate call below clears the listener, so a
			// fix that arrives while paused is ignored.
			tmpZoomLevel = (int) aMap.getCameraPosition().zoom;
		}
		mapView.onPause();
		deactivate();
	}

	@Override
	protected void onStop() {
		super.onStop();
		isStop = true;

	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	protected void onDestroy() {
		super.onDestroy();
		// Any single-update request still pending is cancelled, so fixListener can no longer reach
		// this activity.
		mapView.onDestroy();
		((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(fixListener);
	}

	private OnLocationChangedListener mListener;
	/**
	 * Wraps each platform Location in an AMapLocation and sends it to the AMap callback below.
	 */
	private final LocationListener fixListener = location -> onLocationChanged(new AMapLocation(location));

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// One fix from GPS or the network, whichever comes first.
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		// Both providers are asked. If both answer, the later fix finds mListener already cleared
		// and is dropped. A null Looper makes the callback run on the calling thread's looper.
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				locationManager.requestSingleUpdate(provider, fixListener, null);
			} catch (RuntimeException e) {
				// no such provider, or no permission
			}
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		// The city from the previous fix is kept when this one reports none.
		if (mListener != null && aMapLocation != null) {
			Config.latitude = aMapLocation.getLatitude();
			Config.longitude = aMapLocation.getLongitude();
			if (aMapLocation.getCity() != null) {
				city = aMapLocation.getCity();
			}
			locMakeroption = new MarkerOptions()
					.position(
							new LatLng(aMapLocation.getLatitude(), aMapLocation
									.getLongitude()))
					.title("")
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
							.decodeResource(getResources(),
									R.drawable.bluepoint)));
			// Adds one marker for each fix that is applied and does not remove earlier ones.
			// clearMaker resets the map to a single marker.
			aMap.addMarker(locMakeroption);
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
					new LatLng(Config.latitude, Config.longitude), tmpZoomLevel));
			aMap.postInvalidate();
			deactivate();
		}
	}

	protected void clearMaker() {
		// Removes every overlay, then adds back one blue-dot marker at the last coordinates stored
		// in Config.
		aMap.clear();
		locMakeroption = null;
		locMakeroption = new MarkerOptions()
				.position(new LatLng(Config.latitude, Config.longitude))
				.title("")
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.bluepoint)));
		aMap.addMarker(locMakeroption);
	}

	/**
	 * Decodes the default marker image from resources on every call; nothing is cached.
	 */
	protected Bitmap getMakerBitmap() {
		Bitmap localBitmap = null;
		if (localBitmap == null)
			localBitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.moren);
		return localBitmap;
	}

}
