/*
 * Reads a page of beacon changes from a nested object whose inner "data" array maps to changes,
 * and takes the next page from that object instead of the base field.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.ChangedBeacon;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangeBeaconListResponse extends BaseResponse {
    private ChangeBeaconListResponseData data;

    /**
     * A missing data object gives "", a null inner value stays null, and "0" is returned as is
     * rather than blanked.
     */
    @Override
    public String getNextpage() {
        return data != null ? data.getNextpage() : "";
    }

    public List<ChangedBeacon> getChanges() {
        // Null, not an empty list, when no data object came back.
        return data != null ? data.getChanges() : null;
    }

    private static class ChangeBeaconListResponseData {
        private String nextpage;
        @SerializedName(value = "data")
        private List<ChangedBeacon> changes;

        public String getNextpage() {
            return nextpage;
        }

        public List<ChangedBeacon> getChanges() {
            return changes;
        }
    }

}
