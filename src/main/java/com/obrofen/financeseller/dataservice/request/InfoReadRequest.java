/*
 * Sends one notice id to the "api/notice/setread" path. The id stays null until setId is called,
 * whichever constructor was used.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class InfoReadRequest extends BaseRequest{

    @Expose
    private String id;

    public InfoReadRequest() {
    }




    @Override
    public String getCmd() {
        return "api/notice/setread";

    }

    public InfoReadRequest(Context mContext) {
        super(mContext);
    }


	public void setId(String id) {
		this.id = id;
	}
}
