// Stand-in for the vendor SDK com.yunliwuli.beacon.kit (beacon scanning kit), not the vendor's code: only what the app calls.
package com.yunliwuli.beacon.kit.data;

import android.bluetooth.BluetoothDevice;

import java.util.Locale;

/**
 * One iBeacon as read from its advertisement: uuid, major, minor and measured power from the
 * manufacturer data, battery from Battery Service data (0 when absent), distance from the
 * measured power and RSSI. The vendor's cloud positions are not available here: longitude and
 * latitude stay 0.
 */
public class BluetoothDeviceAndRssi {
    private final BluetoothDevice bluetoothdevice;
    private String uuid;
    private int major;
    private int minor;
    private int txPower;
    private int rssi;
    private int battery;
    private double longitude;
    private double latitude;

    private BluetoothDeviceAndRssi(BluetoothDevice device) {
        this.bluetoothdevice = device;
    }

    /**
     * @return a beacon for an advertisement that holds an iBeacon frame, else null
     */
    public static BluetoothDeviceAndRssi parse(BluetoothDevice device, int rssi, byte[] scanRecord) {
        BluetoothDeviceAndRssi beacon = new BluetoothDeviceAndRssi(device);
        return beacon.update(rssi, scanRecord) ? beacon : null;
    }

    /** Reads a new advertisement of the same device; false when it holds no iBeacon frame. */
    public boolean update(int rssi, byte[] scanRecord) {
        boolean found = false;
        int i = 0;
        while (scanRecord != null && i < scanRecord.length && scanRecord[i] != 0) {
            int len = scanRecord[i] & 0xff;
            int type = i + 1 < scanRecord.length ? scanRecord[i + 1] & 0xff : 0;
            int data = i + 2;
            if (data + len - 1 > scanRecord.length) {
                break;
            }
            // manufacturer data: company id (2 bytes), 0x02 0x15, uuid (16), major, minor, tx power
            if (type == 0xff && len == 26 && scanRecord[data + 2] == 0x02 && scanRecord[data + 3] == 0x15) {
                StringBuilder hex = new StringBuilder();
                for (int k = 0; k < 16; k++) {
                    if (k == 4 || k == 6 || k == 8 || k == 10) {
                        hex.append('-');
                    }
                    hex.append(String.format(Locale.US, "%02X", scanRecord[data + 4 + k] & 0xff));
                }
                uuid = hex.toString();
                major = ((scanRecord[data + 20] & 0xff) << 8) | (scanRecord[data + 21] & 0xff);
                minor = ((scanRecord[data + 22] & 0xff) << 8) | (scanRecord[data + 23] & 0xff);
                txPower = scanRecord[data + 24];
                found = true;
            } else if (type == 0x16 && len >= 4 && (scanRecord[data] & 0xff) == 0x0f && (scanRecord[data + 1] & 0xff) == 0x18) {
                // service data of the Battery Service (0x180F): level in percent
                battery = scanRecord[data + 2] & 0xff;
            }
            i += len + 1;
        }
        if (found) {
            this.rssi = rssi;
        }
        return found;
    }

    public BluetoothDevice getBluetoothdevice() {
        return bluetoothdevice;
    }

    public String getUuid() {
        return uuid;
    }

    public String getMajor() {
        return String.valueOf(major);
    }

    public String getMinor() {
        return String.valueOf(minor);
    }

    public int getBattery() {
        return battery;
    }

    /** Metres, from the log-distance path loss model with exponent 2. */
    public String getDistance() {
        return String.format(Locale.US, "%.2f", Math.pow(10, (txPower - rssi) / 20.0));
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }
}
