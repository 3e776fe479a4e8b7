/*
 * Gson maps the reply's data object straight onto a Contract, which getContract returns unchanged
 * and possibly null.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Contract;
import com.google.gson.annotations.SerializedName;

public class ContractDetailsResponse extends BaseResponse {
	@SerializedName("data")
	private Contract contract;
	
	public Contract getContract() {
		return contract;
	}
}
