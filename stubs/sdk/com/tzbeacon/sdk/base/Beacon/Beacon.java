// Stand-in for the vendor SDK com.tzbeacon.sdk (beacon scanning), not the vendor's code: only what the app calls.
package com.tzbeacon.sdk.base.Beacon;

/**
 * One beacon as BluetoothServer read it from its advertisement. SN is not carried by an iBeacon
 * frame and stays empty; Battery is 0 unless the advertisement has Battery Service data.
 */
public class Beacon {
    public String MacAddress;
    public String Name;
    public String SN = "";
    public String UUID;
    public int Major;
    public int Minor;
    public int Battery;
    public int MeasuredPower;
    public int RSSI;
}
