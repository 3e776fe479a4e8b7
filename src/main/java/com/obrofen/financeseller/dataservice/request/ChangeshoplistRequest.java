/*
 * Pages through the shop changes of one contract: a contract id plus page_index, both sent as
 * strings.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ChangeshoplistRequest extends BaseRequest {
    @Expose
    private String contract_id;
    @Expose
    private String page_index;

    public ChangeshoplistRequest() {
    }

    public ChangeshoplistRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/changeshop/list";
    }

    public void setContract_id( String contract_id ) {
        this.contract_id = contract_id;
    }

    /**
     * The page number is passed as a String, so callers convert it themselves; for example,
     * String.valueOf(2) gives "2".
     */
    public void setPage_index( String page_index ) {
        this.page_index = page_index;
    }
}
