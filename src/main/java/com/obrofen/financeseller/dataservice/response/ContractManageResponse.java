/*
 * Gson parses the reply's data array as Contract entries for the manage view.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Contract;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContractManageResponse extends BaseResponse {
	@SerializedName("data")
	private List<Contract> contracts;

	public List<Contract> getContracts() {
		return contracts;
	}
	
	@Override
	public boolean isNoData() {
		// A null or empty list means no data, with no fallback to the base class.
		return (contracts == null || contracts.size() == 0); 
	}
}
