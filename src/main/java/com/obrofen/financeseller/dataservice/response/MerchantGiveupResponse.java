package com.obrofen.financeseller.dataservice.response;

/**
 * 商户放弃
 */
public class MerchantGiveupResponse extends BaseResponse {
}
