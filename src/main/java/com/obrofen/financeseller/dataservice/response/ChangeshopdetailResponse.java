/*
 * Wraps one changed-shop record from the reply's data object; getData returns null when none was
 * sent.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.ChangedShop;

public class ChangeshopdetailResponse extends BaseResponse {
	private ChangedShop data;


	/**
	 * @return the data
	 */
	public ChangedShop getData() {
		return data;
	}

}
