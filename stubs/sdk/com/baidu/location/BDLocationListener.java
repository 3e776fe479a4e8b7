// Stand-in for the vendor SDK com.baidu.location (Baidu location), not the vendor's code: only what the app calls.
package com.baidu.location;

/**
 * Receives the fixes of a LocationClient it is registered on.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
