/*
 * Wraps one changed-merchant record from the reply's data object; getData returns null when none
 * was sent.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.ChangedMerchant;

public class ChangeMerchantDetailResponse extends BaseResponse {
    private ChangedMerchant data;

    public ChangedMerchant getData() {
        return data;
    }

}
