/*
 * Wraps one changed-beacon record from the reply's data object; getData returns null when none was
 * sent.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.ChangedBeacon;

public class ChangeBeaconDetailResponse extends BaseResponse {
    private ChangedBeacon data;

    public ChangedBeacon getData() {
        return data;
    }

}
