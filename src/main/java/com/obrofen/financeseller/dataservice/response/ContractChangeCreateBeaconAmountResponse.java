package com.obrofen.financeseller.dataservice.response;

/**
 * 合同模块，变更合同添加 beacon模型
 *
 */
public class ContractChangeCreateBeaconAmountResponse extends BaseResponse {
}
