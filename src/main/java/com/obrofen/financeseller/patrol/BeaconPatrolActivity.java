/*
 * Runs one beacon patrol for the shop passed in the intent. It asks for a location fix, checks for
 * BLE, then collects nearby beacons from two scanners: the YlwlManager listener, and the
 * BluetoothServer scan that a 3-second Timer restarts. Both sources reach addBeacon on the UI
 * thread, which keeps one list keyed by MAC, updates the counter and enables commit. Commit stops
 * scanning and uploads the list with the located coordinates; success opens the result screen,
 * failure offers retry or exit. The timer is cancelled in onPause and rebuilt in onResume until an
 * upload begins.
 */
package com.obrofen.financeseller.patrol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.dataservice.request.PatrolBeaconNumRequest;
import com.obrofen.financeseller.dataservice.request.PatrolSaveRequest;
import com.obrofen.financeseller.dataservice.response.PatrolBeaconNumResponse;
import com.obrofen.financeseller.dataservice.response.PatrolSaveResponse;
import com.obrofen.financeseller.view.LoadingDialog;
import com.obrofen.financeseller.view.PublicDialog;
import com.tzbeacon.sdk.common.MeasuringDistance;
import com.yunliwuli.beacon.kit.data.BluetoothDeviceAndRssi;
import com.yunliwuli.beacon.kit.manager.YlwlManager;
import com.yunliwuli.beacon.kit.manager.YlwlManagerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class BeaconPatrolActivity extends BasePatrolActivity {

    protected TextView btn_left;
    protected TextView btn_right;
    private TextView title_name;
    private TextView vender_name;
    private LinearLayout btn_beacons;
    private TextView beacon_count;
    private ImageView img_progress;
    private TextView patrol_count;
    private TextView btn_commit;
    private Timer timer;
    private String shop_id;
    private String shop_name;

    /**
     * One entry per MAC; entries are only added, never removed, and commit sends the whole list.
     */
    private List<Beacon> beacons = new ArrayList<Beacon>();
    /**
     * Start and end both come from the single fix in locationEnd and stay 0.0 if no valid fix has
     * arrived before commit.
     */
    private double start_lat, start_lon;
    private double end_lat, end_lon;
    private LoadingDialog loading;
    /**
     * Set once the upload starts so onResume no longer rebuilds the timer.
     */
    private boolean isCommit = false;

    private AnimationDrawable mAnimation;
    // 蓝牙开启请求
    private static final int REQUEST_ENABLE_BT = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller must put a Shop parcel under "shop"; without it getParcelableExtra returns
        // null and the next line throws.
        Shop shop = getIntent().getParcelableExtra("shop");
        shop_id = shop.getShop_id();
        shop_name = shop.getShop_sname();
        // 获取定位
        startLocation();
        setContentView(R.layout.activity_beaconpatrol);
        try {
            // Any exception from the SDK initialization is swallowed and the screen carries on.
            super.Init();
        } catch (Exception e) {
        }

        title_name = (TextView) findViewById(R.id.title);
        title_name.setText("Beacon巡检");
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.select_back), null, null, null);
        btn_left.setOnClickListener(this);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setText("取消巡检");
        btn_left.setTextSize(14);
        btn_left.setTextColor(getResources().getColorStateList(R.color.topbarTxtColor));
        // Clears the back arrow set above, so the left button shows only its text.
        btn_left.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        vender_name = (TextView) findViewById(R.id.vender_name);
        vender_name.setText(shop_name);

        btn_beacons = (LinearLayout) findViewById(R.id.btn_beacons);
        btn_beacons.setOnClickListener(this);
        beacon_count = (TextView) findViewById(R.id.beacon_count);

        img_progress = (ImageView) findViewById(R.id.img_progress);

        // Eight frames of 100 ms each, looping, so one cycle lasts 800 ms.
        mAnimation = new AnimationDrawable();
        mAnimation.addFrame(getResources().getDrawable(R.drawable.xunjian1), 100);
        mAnimation.addFrame(getResources().getDrawable(R.drawable.xunjian2), 100);
        mAnimation.addFrame(getResources().getDrawable(R.drawable.xunjian3), 100);
        mAnimation.addFrame(getResources().getDrawable(R.drawable.xunjian4), 100);
        mAnimation.addFrame(getResources().getDrawable(R.drawable.xunjian5), 100);
        mAnimation.addFrame(getResources().getDrawable(R.drawable.xunjian6), 100);
        mAnimation.addFrame(getResources().getDrawable(R.drawable.xunjian7), 100);
        mAnimation.addFrame(getResources().getDrawable(R.drawable.xunjian8), 100);
        mAnimation.setOneShot(false);
        img_progress.setBackgroundDrawable(mAnimation);
        if (mAnimation != null && !mAnimation.isRunning()) {
            mAnimation.start();
        }

        patrol_count = (TextView) findViewById(R.id.patrol_count);
        btn_commit = (TextView) findViewById(R.id.btn_commit);
        // Stays disabled until addBeacon stores the first beacon.
        btn_commit.setEnabled(false);
        btn_commit.setOnClickListener(this);
        // 判断蓝牙4.0
        isBluetooth4();
        // 获取巡检数据
        getBeaconnum();
    }

    /**
     * Starts the Ylwl scan with cloud enabled and registers a listener in which only onNewBeacon
     * feeds addBeacon. If Bluetooth is off it also asks to enable it under request code 2.
     */
    private void initCFG() {
        YlwlManager ylwlmanager = YlwlManager.getInstance(this);
        System.gc();
        if (!ylwlmanager.isBluetoothEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        }

        ylwlmanager.setCloudEnable(true);
        ylwlmanager.scanLeDevice(true);

        YlwlManagerListener lis = new YlwlManagerListener() {
            public void onUpdateBeacon(ArrayList<BluetoothDeviceAndRssi> beacons) {
                runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });

            }

            // Moves to the UI thread because addBeacon changes views and the shared list.
            public void onNewBeacon(final BluetoothDeviceAndRssi beacon) {

                runOnUiThread(new Runnable() {
                    public void run() {
                        addBeacon(beacon, null);
                    }
                });


            }

            @Override
            public void onNewBeaconDataChang(BluetoothDeviceAndRssi beacon) {

            }

        };
        // 设置监听
        ylwlmanager.setYlwlManagerListener(lis);
    }

    /**
     * Creates a fresh Timer on every call; callers either cancel the previous one first, as
     * onResume does, or call it while timer is still null.
     */
    private void initTzone() {
        // 定时扫描Beacon
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own thread, first after 1 s and then every 3 s, so within 10
                // s it fires at 1, 4, 7 and 10 s.
                StartScanBeacon();
            }
        };
        //1秒后启动，每3秒刷新一次
        timer.schedule(timerTask, 1000, 3000);
    }

    /**
     * Closes the screen if BLE or an adapter is missing. If Bluetooth is off it asks the user to
     * enable it under code 101 and leaves scanning to onActivityResult; otherwise both scanners
     * start at once.
     */
    private void isBluetooth4() {
        // The method returns after finish(), so the adapter checks below do not run.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "检测到该设备不支持蓝牙4.0 BLE", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        BluetoothManager bluetoothManage = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        BluetoothAdapter mBluetoothAdapter = bluetoothManage.getAdapter();
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "本机没有找到蓝牙硬件或驱动！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(mIntent, 101);
        } else {
            initScan();
        }
    }

    private void initScan() {
        initCFG();
        initTzone();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 101, sent by isBluetooth4, is handled here; a refusal closes the screen.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                Toast.makeText(this, "蓝牙已经开启", Toast.LENGTH_SHORT).show();
                // Scanning starts 500 ms after Bluetooth is enabled; the null check keeps a second
                // Timer from being created if the timer field is already set.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (timer == null) {
                                    initScan();
                                }
                            }
                        });
                    }
                }, 500);
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "不允许蓝牙开启", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_beacons) {
            Intent intent = new Intent(mContext, PatrolBeaconListActivity.class);
            intent.putExtra("shopid", shop_id);
            // Passes whatever text the expected-count view currently shows.
            intent.putExtra("count", beacon_count.getText().toString());
            startActivity(intent);
        } else if (v.getId() == R.id.btn_commit) {
            // Stopping both scanners and the timer first freezes the list before upload; isCommit
            // then keeps onResume from restarting the timer.
            btn_commit.setEnabled(false);
            btn_commit.setText("上传中...");
            YlwlManager ylwlmanager = YlwlManager.getInstance(mContext);
            ylwlmanager.scanLeDevice(false);
            if (timer != null) {
                try {
                    timer.cancel();
                } catch (Exception e) {
                }
            }
            try {
                StopScanBeacon();
            } catch (Exception e) {
            }
            showLoading("");
            isCommit = true;
            btn_commit.setEnabled(false);
            commit();
        } else if (v.getId() == R.id.btn_left) {
            // Sends the left button through the same confirmation dialog as the hardware back key.
            this.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keyb = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final PublicDialog dialog = new PublicDialog(mContext);
            dialog.VisibileLine();
            dialog.VisibileLine_center();
            dialog.setMessage("巡检数据还未上传，确认退出巡检吗？");
            dialog.setLeftBtn("取消", new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightBtn("退出巡检", new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
            keyb = true;
        }
        return keyb;
    }

    /**
     * Fetches the expected beacon count for the shop; on code "0" the response data is shown as
     * is, and any other response leaves the text unchanged.
     */
    private void getBeaconnum() {
        PatrolBeaconNumRequest req = new PatrolBeaconNumRequest(this);
        req.setShop_id(shop_id);
        req.doRequest(new ResponseListener<PatrolBeaconNumResponse>() {
            @Override
            public void onResponse(PatrolBeaconNumResponse response) {
                if (response != null && "0".equals(response.getCode())) {
                    beacon_count.setText(response.getData());
                }
            }
        });
    }

    /**
     * Sends the coordinates as strings, so an unset value goes as "0.0", together with the beacon
     * list. Success passes total, shop_num and other_num to the result screen, each "0" when data
     * is null. A null response or a code other than "0" shows a non-cancelable dialog whose retry
     * calls commit again.
     */
    private void commit() {
        PatrolSaveRequest req = new PatrolSaveRequest(mContext);
        req.setStart_lat(start_lat + "");
        req.setStart_lng(start_lon + "");
        req.setEnd_lat(end_lat + "");
        req.setEnd_lng(end_lon + "");
        req.setShop_id(shop_id);
        req.setList(beacons);
        req.doRequest(new ResponseListener<PatrolSaveResponse>() {
            @Override
            public void onResponse(PatrolSaveResponse response) {
                dismissLoading();
                if (response != null && "0".equals(response.getCode())) {
                    Map<String, String> data = response.getData();
                    String total = "0";
                    String shop_num = "0";
                    String other_num = "0";
                    if (data != null) {
                        // When the map is non-null, a missing key yields a null extra rather than
                        // "0".
                        total = data.get("total");
                        shop_num = data.get("shop_num");
                        other_num = data.get("other_num");
                    }
                    Intent intent = new Intent(mContext, UpdataPatrolSuccessActivity.class);
                    intent.putExtra("total", total);
                    intent.putExtra("shop_num", shop_num);
                    intent.putExtra("other_num", other_num);
                    startActivity(intent);
                    finish();
                } else {
                    final PublicDialog dialog = new PublicDialog(mContext);
                    dialog.VisibileLine();
                    dialog.VisibileLine_center();
                    dialog.setTitle("上传失败");
                    dialog.setMessage("您可以点击“重新上传”进行重试，或者放弃本次巡检，点击“退出巡检”");
                    dialog.setLeftBtn("退出巡检", new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.setRightBtn("重新上传", new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                            showLoading("");
                            commit();
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cancelled Timer cannot take new tasks, so a new one is built instead of rescheduling
        // the old one.
        if (timer != null && !isCommit) {
            timer.cancel();
            initTzone();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer is cancelled but the field stays non-null, so onResume rebuilds it and
        // onActivityResult does not.
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
            }
        }
        try {
            StopScanBeacon();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the Ylwl scan, the timer, the BluetoothServer scan and the animation before the
        // base class releases the location listener.
        YlwlManager.getInstance(mContext).scanLeDevice(false);
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
            }
        }
        try {
            StopScanBeacon();
        } catch (Exception e) {
        }
        if (mAnimation != null && mAnimation.isRunning()) {
            mAnimation.stop();
        }
        super.onDestroy();
    }

    /**
     * Replaces any open loading dialog with a new cancelable one, so only one is tracked at a
     * time.
     */
    public void showLoading(String txt) {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
        loading = new LoadingDialog(this);
        loading.setCancelable(true);
        loading.show();
    }

    /**
     * Safe to call twice; the second call finds the field null and does nothing.
     */
    public void dismissLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    @Override
    protected void locationEnd(BDLocation location) {
        if (location != null) {
            start_lat = location.getLatitude();
            start_lon = location.getLongitude();
            end_lat = location.getLatitude();
            end_lon = location.getLongitude();
        }
    }

    /**
     * Exactly one argument is non-null, depending on which scanner saw the device. Both sources
     * are checked against one list by MAC. A tzbeacon with empty Name and SN is always rejected.
     */
    private void addBeacon(BluetoothDeviceAndRssi beacon, com.tzbeacon.sdk.base.Beacon.Beacon tzbeacon) {
        // Locks on the activity while checking and adding; both callers post here through
        // runOnUiThread.
        synchronized (this) {
            boolean flag = true;
            // Linear scan by MAC: with n stored beacons each arrival costs n comparisons, and a
            // match from either source blocks the add.
            for (int i = 0; i < beacons.size(); i++) {
                Beacon item = beacons.get(i);
                if (beacon != null && item.getMac().equals(beacon.getBluetoothdevice().getAddress())) {
                    flag = false;
                }
                if (tzbeacon != null) {
                    if (item.getMac().equals(tzbeacon.MacAddress)) {
                        flag = false;
                    }
                }
            }
            if (tzbeacon != null && TextUtils.isEmpty(tzbeacon.Name) && TextUtils.isEmpty(tzbeacon.SN)) {
                flag = false;
            }
            if (flag) {
                Beacon tmp = new Beacon();
                if (beacon != null) {
                    tmp.setDevice_number(beacon.getBluetoothdevice().getName());
                    tmp.setUuid(beacon.getUuid());
                    tmp.setMinor(beacon.getMinor());
                    tmp.setMajor(beacon.getMajor());
                    tmp.setElectric(beacon.getBattery() + "");
                    tmp.setDistance(beacon.getDistance());
                    tmp.setLng(beacon.getLongitude() + "");
                    tmp.setLat(beacon.getLatitude() + "");
                    tmp.setMac(beacon.getBluetoothdevice().getAddress());
                }
                if (tzbeacon != null) {
                    // SN is preferred as device number, with Name as the fallback; for example an
                    // empty SN with Name "B1" stores "B1".
                    tmp.setDevice_number(TextUtils.isEmpty(tzbeacon.SN) ? tzbeacon.Name : tzbeacon.SN);
                    tmp.setUuid(tzbeacon.UUID);
                    tmp.setMinor(tzbeacon.Minor + "");
                    tmp.setMajor(tzbeacon.Major + "");
                    tmp.setElectric(tzbeacon.Battery + "");
                    // Distance is estimated from the advertised measured power and the received
                    // RSSI; the position fields stay empty for this source.
                    double distance = MeasuringDistance.calculateAccuracy(tzbeacon.MeasuredPower, tzbeacon.RSSI);
                    tmp.setDistance(distance + "");
                    tmp.setLng("");
                    tmp.setLat("");
                    tmp.setMac(tzbeacon.MacAddress);
                }
                beacons.add(tmp);
                // The on-screen counter follows the list size after each add.
                patrol_count.setText(beacons.size() + "");
                if (beacons.size() > 0) {
                    btn_commit.setEnabled(true);
                } else {
                    btn_commit.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void OnBeaconEntered(final com.tzbeacon.sdk.base.Beacon.Beacon beacon) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addBeacon(null, beacon);
            }
        });


    }

    @Override
    public void OnBeaconExited(String macAddress) {

    }

    @Override
    public void OnBeaconsChang() {

    }
}
