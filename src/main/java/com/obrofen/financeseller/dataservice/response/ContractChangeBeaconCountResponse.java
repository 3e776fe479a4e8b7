/*
 * Reads two beacon counts, total and used, as strings from a flat data map. Each getter yields
 * null when the map is absent or lacks its key.
 */
package com.obrofen.financeseller.dataservice.response;

import java.util.Map;

/**
 * 合同模块获取某商户已签约合同的beacon数量
 *
 */
public class ContractChangeBeaconCountResponse extends BaseResponse {
    private Map<String, String> data;

    public String getContract_beacon_num() {
        return data != null ? data.get("contract_beacon_num") : null;
    }

    public String getContract_beacon_use_num() {
        return data != null ? data.get("contract_beacon_use_num") : null;
    }
}
