/*
 * Builds the call that asks whether a Beacon code exists. The merchant and old contract ids are
 * set only for a new signing.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * beacon码是否存在
 */
public class BeaconCheckCodeRequest extends BaseRequest {

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setOld_contract_id(String old_contract_id) {
        this.old_contract_id = old_contract_id;
    }

    public BeaconCheckCodeRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/beacon/checkcode";
    }

    /**
     * Set through setBeacons_code, which is declared below the fields.
     */
    @Expose
    private String beacons_code; //要检测的 Beacons 编码

    @Expose
    private String merchant_id; //商户 ID(新签约时需要)

    @Expose
    private String old_contract_id; //合同ID(从原合同复制)(新签约时需要)

    public void setBeacons_code(String beacons_code) {
        this.beacons_code = beacons_code;
    }
}
