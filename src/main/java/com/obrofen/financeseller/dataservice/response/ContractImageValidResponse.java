package com.obrofen.financeseller.dataservice.response;

/**
 * 现场签约验证合同模块是否能直接提交
 *
 */
public class ContractImageValidResponse extends BaseResponse {

}
