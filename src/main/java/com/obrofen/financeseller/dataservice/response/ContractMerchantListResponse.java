/*
 * Reuses the list parsing and paging of MerchantListResponse without changes.
 */
package com.obrofen.financeseller.dataservice.response;

public class ContractMerchantListResponse extends MerchantListResponse {
}
