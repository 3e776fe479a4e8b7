/*
 * Shared parameters for change-list calls, paged and filtered by contract.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 乙方变更列表参数
 */
public class BaseChangeListRequest extends BaseRequest {

    public BaseChangeListRequest() {
    }

    public BaseChangeListRequest(Context mContext) {
        super(mContext);
    }

    @Expose
    private String contract_id;

    /**
     * Paging starts at "1" unless setPage_index replaces it.
     */
    @Expose
    private String page_index = "1";

    public void setContract_id(String contract_id) {
        this.contract_id = contract_id;
    }

    public void setPage_index(String page_index) {
        this.page_index = page_index;
    }
}
