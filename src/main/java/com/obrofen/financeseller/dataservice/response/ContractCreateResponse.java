/*
 * Reads base_contract_id from a flat data map. A missing map gives an empty string, but a missing
 * key gives null.
 */
package com.obrofen.financeseller.dataservice.response;

import java.util.Map;

public class ContractCreateResponse extends BaseResponse {
    private Map<String , String> data;
    public String getBase_contract_id(){
        return data != null ? data.get("base_contract_id") : "";
    }

}
