// Stand-in for the vendor SDK com.yunliwuli.beacon.kit (beacon scanning kit), not the vendor's code: only what the app calls.
package com.yunliwuli.beacon.kit.manager;

import com.yunliwuli.beacon.kit.data.BluetoothDeviceAndRssi;

import java.util.ArrayList;

/**
 * Scan results of YlwlManager, called on the Bluetooth scan thread.
 */
public interface YlwlManagerListener {

    /** Every beacon seen since the scan started, after each advertisement. */
    void onUpdateBeacon(ArrayList<BluetoothDeviceAndRssi> beacons);

    /** A device heard for the first time in this scan. */
    void onNewBeacon(BluetoothDeviceAndRssi beacon);

    /** A known device advertised again; its values are updated. */
    void onNewBeaconDataChang(BluetoothDeviceAndRssi beacon);
}
