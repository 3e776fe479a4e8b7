// Stand-in for the vendor SDK com.tzbeacon.sdk (beacon scanning), not the vendor's code: only what the app calls.
package com.tzbeacon.sdk.common;

/**
 * Distance of a beacon from its signal strength.
 */
public class MeasuringDistance {

    /**
     * @param txPower the beacon's measured power, the RSSI at 1 m
     * @return metres, from the log-distance path loss model with exponent 2
     */
    public static double calculateAccuracy(int txPower, double rssi) {
        return Math.pow(10, (txPower - rssi) / 20.0);
    }
}
