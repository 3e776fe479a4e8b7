/*
 * Reads a page of contacter changes from a nested object whose inner "data" array maps to changes,
 * and takes the next page from that object instead of the base field.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.ChangedContacter;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangeContacterListResponse extends BaseResponse {
    private ChangeContacterListResponseData data;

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
    public List<ChangedContacter> getChanges() {
        return data != null ? data.getChanges() : null;
    }

    private static class ChangeContacterListResponseData {
        private String nextpage;
        @SerializedName(value = "data")
        private List<ChangedContacter> changes;

        public String getNextpage() {
            return nextpage;
        }

        public List<ChangedContacter> getChanges() {
            return changes;
        }
    }

}
