/*
 * Request for the api/notice/detail path holding one Expose-marked id, which stays null until
 * setId is called.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class NoticeDetailRequest extends BaseRequest {
    @Expose
    private String id;

    public NoticeDetailRequest(Context mContext) {
        super(mContext);
    }

    /**
     * Passes no Context up, so BaseRequest's no-arg constructor runs instead.
     */
    public NoticeDetailRequest() {
    }

    @Override
    public String getCmd() {
        return "api/notice/detail";
    }

    public void setId(String id) {
        this.id = id;
    }
}
