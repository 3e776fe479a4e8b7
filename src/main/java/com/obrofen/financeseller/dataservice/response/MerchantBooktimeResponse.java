package com.obrofen.financeseller.dataservice.response;

/**
 * 设置、修改预约时间
 */
public class MerchantBooktimeResponse extends BaseResponse {

}
