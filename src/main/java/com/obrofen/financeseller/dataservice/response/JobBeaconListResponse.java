/*
 * Unwraps a page of Beacon entries, a next-page cursor and a total count from a nested data
 * object. The outer getters supply defaults when that object is missing.
 */
package com.obrofen.financeseller.dataservice.response;

import android.text.TextUtils;

import com.obrofen.financeseller.dataservice.entity.Beacon;

import java.util.List;

/**
 * 任务提交beacon
 */
public class JobBeaconListResponse extends BaseResponse {
    private JobBeaconListResponseData data;

    public String getNextpage() {
        // This returns "" only when data is missing; a present object with no cursor still returns
        // null.
        return data != null ? data.getNextpage() : "";
    }

    public List<Beacon> getBeacons() {
        return data != null ? data.getBeacons() : null;
    }

    public String getTotal_count() {
        // The count stays a string, and both a missing data object and a blank value give "0".
        return data != null ? data.getTotal_count() : "0";
    }

    @Override
    public boolean isNoData() {
        // Going through getBeacons means a missing data object and an empty list both report no
        // data before the base check.
        List<Beacon> beacons = getBeacons();
        if (beacons == null || beacons.size() == 0) {
            return true;
        }
        return super.isNoData();
    }

    private class JobBeaconListResponseData {
        private String nextpage;
        private List<Beacon> beacons;
        private String total_count;

        public String getNextpage() {
            return nextpage;
        }

        public List<Beacon> getBeacons() {
            return beacons;
        }

        public String getTotal_count() {
            // TextUtils.isEmpty is true for both null and "", so either becomes "0".
            return TextUtils.isEmpty(total_count) ? "0" : total_count;
        }
    }
}
