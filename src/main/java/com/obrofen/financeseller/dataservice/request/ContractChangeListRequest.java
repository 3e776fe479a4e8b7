/*
 * Pages through the changes of one contract, filtered by change_type; all three values are strings
 * set through separate setters.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ContractChangeListRequest extends BaseRequest {
    @Expose
    private String contract_id;
    @Expose
    private String page_index;
    @Expose
    private String change_type;

    public ContractChangeListRequest( Context mContext ) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/contractchange/list";
    }

    /**
     * If left unset, change_type stays null, and Gson by default omits it from the body.
     */
    public void setChange_type( String change_type ) {
        this.change_type = change_type;
    }

    public void setPage_index( String page_index ) {
        this.page_index = page_index;
    }

    public void setContract_id( String contract_id ) {
        this.contract_id = contract_id;
    }
}
