/*
 * Request for the api/salesinfo/list path carrying a page index, a search key and two int arrays
 * of category and department ids, all Expose-marked.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class SellerDocListRequest extends BaseRequest {


    @Expose
    private String page_index;

    @Expose
    private int[] category_ids;

    @Expose
    private int[] department_ids;

    @Expose
    private String key;

    public void setPage_index(String page_index) {
        this.page_index = page_index;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * These singular-named setters fill the plural array fields and keep the caller's array
     * reference, so later edits to that array change what is sent.
     */
    public void setCategory_id(int[] category_id) {
        this.category_ids = category_id;
    }

    public void setDepartment_id(int[] department_id) {
        this.department_ids = department_id;
    }

    public SellerDocListRequest(Context mContext) {
        super(mContext);
    }


    @Override
    public String getCmd() {
        return "api/salesinfo/list";
    }


}
