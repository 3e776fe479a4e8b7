// Stand-in for the vendor SDK com.yunliwuli.beacon.kit (beacon scanning kit), not the vendor's code: only what the app calls.
package com.yunliwuli.beacon.kit.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.yunliwuli.beacon.kit.data.BluetoothDeviceAndRssi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Scans for iBeacons with Android's Bluetooth LE scan (BluetoothAdapter.startLeScan) and reports
 * them to one listener. Each scanLeDevice(true) starts with an empty list.
 */
public class YlwlManager {
    private static YlwlManager instance;

    private final Context context;
    private final Map<String, BluetoothDeviceAndRssi> beacons = new LinkedHashMap<String, BluetoothDeviceAndRssi>();
    private YlwlManagerListener listener;
    private BluetoothAdapter scanningAdapter;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            onAdvertisement(device, rssi, scanRecord);
        }
    };

    private YlwlManager(Context context) {
        this.context = context;
    }

    /** One manager per application. */
    public static synchronized YlwlManager getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new YlwlManager(app);
        }
        return instance;
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** The vendor's cloud service is not part of this stand-in; the flag changes nothing. */
    public void setCloudEnable(boolean enable) {
    }

    public void setYlwlManagerListener(YlwlManagerListener listener) {
        this.listener = listener;
    }

    public synchronized void scanLeDevice(boolean enable) {
        if (scanningAdapter != null) {
            scanningAdapter.stopLeScan(scanCallback);
            scanningAdapter = null;
        }
        if (enable) {
            beacons.clear();
            BluetoothAdapter adapter = adapter();
            if (adapter != null && adapter.startLeScan(scanCallback)) {
                scanningAdapter = adapter;
            }
        }
    }

    private void onAdvertisement(BluetoothDevice device, int rssi, byte[] scanRecord) {
        BluetoothDeviceAndRssi beacon;
        boolean isNew = false;
        ArrayList<BluetoothDeviceAndRssi> all;
        synchronized (this) {
            beacon = beacons.get(device.getAddress());
            if (beacon == null) {
                beacon = BluetoothDeviceAndRssi.parse(device, rssi, scanRecord);
                if (beacon == null) {
                    return;
                }
                beacons.put(device.getAddress(), beacon);
                isNew = true;
            } else if (!beacon.update(rssi, scanRecord)) {
                return;
            }
            all = new ArrayList<BluetoothDeviceAndRssi>(beacons.values());
        }
        YlwlManagerListener target = listener;
        if (target != null) {
            if (isNew) {
                target.onNewBeacon(beacon);
            } else {
                target.onNewBeaconDataChang(beacon);
            }
            target.onUpdateBeacon(all);
        }
    }
}
