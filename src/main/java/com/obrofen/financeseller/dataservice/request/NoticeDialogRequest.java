/*
 * Request for the api/notice/dialog path; it adds no fields, only the path returned by getCmd.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

public class NoticeDialogRequest extends BaseRequest {

    public NoticeDialogRequest(Context mContext) {
        super(mContext);
    }

    public NoticeDialogRequest() {
    }

    @Override
    public String getCmd() {
        return "api/notice/dialog";
    }
}
