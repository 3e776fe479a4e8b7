package com.obrofen.financeseller.dataservice.response;

/**
 * 现场签约获取基本协议应用模型
 *
 */
public class ContractBaseValidResponse extends BaseResponse {

}
