package com.obrofen.financeseller.dataservice.response;

/**
 * 合同模块，获取变更合同中添加beacon的详情
 *
 */
public class ContractChangeCreateBeaconInfoResponse extends BaseResponse {
}
