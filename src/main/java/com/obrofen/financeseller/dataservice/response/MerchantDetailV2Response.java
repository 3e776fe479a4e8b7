/*
 * Reads the merchant from a top-level "merchant_info" key rather than "data". The class is
 * Serializable, so Java serialization of an instance also needs MerchantV2 to be serializable.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.MerchantV2;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MerchantDetailV2Response extends BaseResponse implements Serializable {
    @SerializedName("merchant_info")
    private MerchantV2 merchant;

    public MerchantDetailV2Response() {
    }

    public MerchantV2 getMerchant() {
        return merchant;
    }

    @Override
    public String toString() {
        // The text shows only the merchant, not the inherited response fields.
        return "MerchantDetailV2Response [merchant=" + merchant + "]";
    }
}
