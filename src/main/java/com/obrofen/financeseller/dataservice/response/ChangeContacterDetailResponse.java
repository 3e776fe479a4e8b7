/*
 * Wraps one changed-contacter record from the reply's data object; getData returns null when none
 * was sent.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.ChangedContacter;

public class ChangeContacterDetailResponse extends BaseResponse {
    private ChangedContacter data;

    public ChangedContacter getData() {
        return data;
    }

}
