package com.obrofen.financeseller.dataservice.response;

/**
 * 删除job提交beacon
 */
public class JobBeaconDelResponse extends BaseResponse{
}
