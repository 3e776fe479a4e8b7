/*
 * Request for the api/notice/list path with four Expose-marked string filters, notice_type, key,
 * source and page_index, each set independently through its setter. None has a default, so an
 * unset filter remains null.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class NoticeListRequest extends BaseRequest {
    @Expose
    private String notice_type;
    @Expose
    private String key;
    @Expose
    private String source;
    @Expose
    private String page_index;

    public NoticeListRequest(Context mContext) {
        super(mContext);
    }

    public NoticeListRequest() {
    }

    @Override
    public String getCmd() {
        return "api/notice/list";
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * page_index is a String, so the caller passes "1" or "2" rather than an int.
     */
    public void setPage_index(String page_index) {
        this.page_index = page_index;
    }
}
