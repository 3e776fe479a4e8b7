package com.obrofen.financeseller.dataservice.response;

/**
 * 新建任务录入信息
 */
public class JobAddResponse extends BaseResponse {
}
