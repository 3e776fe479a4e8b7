package com.obrofen.financeseller.dataservice.response;

/**
 * 合同模块获取某商户已签约合同的beacon信息,添加merchant_code 获取当前beacon 模型
 *
 */
public class ContractChangeBeaconAddResponse extends BaseResponse {

}
