/*
 * Gson maps the reply's data object directly onto one Changed record.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Changed;

public class ContractChangeDetailResponse extends BaseResponse {
    private Changed data;

    public Changed getData() {
        return data;
    }
}
