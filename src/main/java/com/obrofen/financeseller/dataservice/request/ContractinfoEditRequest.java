/*
 * Reuses every field, getter and the parcel format of the create-info request, changing only the
 * path to "api/contractinfo/edit".
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;
import android.os.Parcel;

public class ContractinfoEditRequest extends ContractinfoCreateRequest {


    @Override
    public String getCmd() {
        return "api/contractinfo/edit";
    }

    public ContractinfoEditRequest() {
    }

    public ContractinfoEditRequest(Context mContext) {
        super(mContext);
    }

    public ContractinfoEditRequest(Parcel source) {
        super(source);
    }
}
