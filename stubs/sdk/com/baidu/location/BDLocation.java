// Stand-in for the vendor SDK com.baidu.location (Baidu location), not the vendor's code: only what the app calls.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

/**
 * One fix as LocationClient hands it on: the coordinates of an Android Location (latitude
 * Double.MIN_VALUE when there is none) and the address the platform Geocoder found for it, if any.
 */
public class BDLocation {
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private String addrStr;
    private String city;
    private String province;

    BDLocation(Location fix) {
        if (fix != null) {
            latitude = fix.getLatitude();
            longitude = fix.getLongitude();
        }
    }

    void setAddress(Address address) {
        addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
        // Chinese addresses often leave the locality empty and carry the city one level up.
        city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
        province = address.getAdminArea();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}
