/*
 * Unwraps a list of Changed records and a next-page cursor from a nested data object.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Changed;

import java.util.List;

public class ContractChangeListResponse extends BaseResponse {
    private ChangedContractData data;

    public List<Changed> getData() {
        return data != null ? data.getList() : null;
    }

    public String getNextpage() {
        // A missing data object and a null cursor both give an empty string, so the cursor is
        // never null.
        return data != null ? data.getNextpage() : "";
    }

    public class ChangedContractData {
        private List<Changed> list;
        private String nextpage;

        public String getNextpage() {
            return nextpage == null ? "" : nextpage;
        }

        public List<Changed> getList() {
            return list;
        }
    }
}
