/*
 * Reads a page of merchant changes from a nested object whose inner "data" array maps to changes,
 * and takes the next page from that object instead of the base field.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.ChangedMerchant;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangeMerchantListResponse extends BaseResponse {
    private ChangeMerchantListResponseData data;

    private static class ChangeMerchantListResponseData {
        private String nextpage;
        @SerializedName(value = "data")
        private List<ChangedMerchant> changes;

        public String getNextpage() {
            return nextpage;
        }

        public List<ChangedMerchant> getChanges() {
            return changes;
        }
    }

    /**
     * A missing data object gives "", a null inner value stays null, and "0" is returned as is
     * rather than blanked.
     */
    @Override
    public String getNextpage() {
        return data != null ? data.getNextpage() : "";
    }

    /**
     * Null, not an empty list, when no data object came back.
     */
    public List<ChangedMerchant> getChanges() {
        return data != null ? data.getChanges() : null;
    }

}
