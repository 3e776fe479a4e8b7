// Stand-in for the vendor SDK com.tzbeacon.sdk (beacon scanning), not the vendor's code: only what the app calls.
package com.tzbeacon.sdk.engine;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import com.tzbeacon.sdk.base.Beacon.Beacon;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * An activity that scans for iBeacons with Android's Bluetooth LE scan (BluetoothAdapter.startLeScan)
 * in rounds: each StartScanBeacon() ends the running round, reports the beacons that round did not
 * hear as exited and starts a new one. Callbacks run on the Bluetooth scan thread or the caller's.
 */
public abstract class BluetoothServer extends Activity {
    private BluetoothAdapter adapter;
    private boolean scanning;
    private final Map<String, Beacon> beacons = new HashMap<String, Beacon>();
    private final Set<String> heard = new HashSet<String>();

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            onAdvertisement(device, rssi, scanRecord);
        }
    };

    /** Takes the Bluetooth adapter; fails when the device has none. */
    public void Init() throws Exception {
        BluetoothManager manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            throw new Exception("no Bluetooth adapter");
        }
    }

    public void StartScanBeacon() {
        if (adapter == null) {
            return;
        }
        List<String> exited = new ArrayList<String>();
        synchronized (this) {
            if (scanning) {
                adapter.stopLeScan(scanCallback);
                Iterator<String> it = beacons.keySet().iterator();
                while (it.hasNext()) {
                    String mac = it.next();
                    if (!heard.contains(mac)) {
                        it.remove();
                        exited.add(mac);
                    }
                }
            }
            heard.clear();
            scanning = adapter.startLeScan(scanCallback);
        }
        for (String mac : exited) {
            OnBeaconExited(mac);
        }
        if (!exited.isEmpty()) {
            OnBeaconsChang();
        }
    }

    public synchronized void StopScanBeacon() {
        if (adapter != null && scanning) {
            adapter.stopLeScan(scanCallback);
        }
        scanning = false;
    }

    public abstract void OnBeaconEntered(Beacon beacon);

    public abstract void OnBeaconExited(String macAddress);

    public abstract void OnBeaconsChang();

    private void onAdvertisement(BluetoothDevice device, int rssi, byte[] scanRecord) {
        Beacon beacon = new Beacon();
        if (!parse(beacon, scanRecord)) {
            return;
        }
        beacon.MacAddress = device.getAddress();
        beacon.RSSI = rssi;
        if (beacon.Name == null) {
            beacon.Name = device.getName();
        }
        boolean entered;
        synchronized (this) {
            heard.add(beacon.MacAddress);
            entered = beacons.put(beacon.MacAddress, beacon) == null;
        }
        if (entered) {
            OnBeaconEntered(beacon);
            OnBeaconsChang();
        }
    }

    /**
     * Reads the advertisement's structures: an iBeacon frame in the manufacturer data, the local
     * name and Battery Service (0x180F) data. False when there is no iBeacon frame.
     */
    private static boolean parse(Beacon beacon, byte[] record) {
        boolean found = false;
        int i = 0;
        while (record != null && i < record.length && record[i] != 0) {
            int len = record[i] & 0xff;
            int type = i + 1 < record.length ? record[i + 1] & 0xff : 0;
            int data = i + 2;
            if (data + len - 1 > record.length) {
                break;
            }
            if (type == 0xff && len == 26 && record[data + 2] == 0x02 && record[data + 3] == 0x15) {
                StringBuilder hex = new StringBuilder();
                for (int k = 0; k < 16; k++) {
                    if (k == 4 || k == 6 || k == 8 || k == 10) {
                        hex.append('-');
                    }
                    hex.append(String.format(Locale.US, "%02X", record[data + 4 + k] & 0xff));
                }
                beacon.UUID = hex.toString();
                beacon.Major = ((record[data + 20] & 0xff) << 8) | (record[data + 21] & 0xff);
                beacon.Minor = ((record[data + 22] & 0xff) << 8) | (record[data + 23] & 0xff);
                beacon.MeasuredPower = record[data + 24];
                found = true;
            } else if ((type == 0x08 || type == 0x09) && len > 1) {
                beacon.Name = new String(record, data, len - 1, Charset.forName("UTF-8"));
            } else if (type == 0x16 && len >= 4 && (record[data] & 0xff) == 0x0f && (record[data + 1] & 0xff) == 0x18) {
                beacon.Battery = record[data + 2] & 0xff;
            }
            i += len + 1;
        }
        return found;
    }
}
