/*
 * Request for the api/notice/sourcelist path; it declares no fields and only overrides getCmd to
 * return that path.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

public class NoticeSourcelistRequest extends BaseRequest {

    public NoticeSourcelistRequest(Context mContext) {
        super(mContext);
    }

    public NoticeSourcelistRequest() {
    }

    @Override
    public String getCmd() {
        return "api/notice/sourcelist";
    }
}
