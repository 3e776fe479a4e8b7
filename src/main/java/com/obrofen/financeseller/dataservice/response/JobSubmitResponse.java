package com.obrofen.financeseller.dataservice.response;

/**
 * 填写任务payinfo
 */
public class JobSubmitResponse extends BaseResponse {

}
