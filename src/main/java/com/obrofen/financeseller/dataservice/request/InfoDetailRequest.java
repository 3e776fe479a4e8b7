/*
 * Sends one notice id to the "api/notice/details" path. The id stays null until setId is called,
 * whichever constructor was used.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class InfoDetailRequest extends BaseRequest {

    @Expose
    private String id;

    public InfoDetailRequest() {
    }

    public InfoDetailRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/notice/details";

    }


    public void setId(String id) {
        this.id = id;
    }
}
