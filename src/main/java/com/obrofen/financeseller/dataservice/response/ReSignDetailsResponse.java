/*
 * Response exposing merchant beacons from a private nested data object; the getter returns null
 * when that object is absent.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Beacon;

import java.util.List;

public class ReSignDetailsResponse extends BaseResponse {
	private ReSignDetailsData data;

	public List<Beacon> getMerchantbeacons() {
		return data == null ? null : data.getMerchantbeacons();
	}

	private class ReSignDetailsData {
		private List<Beacon> merchantbeacons;

		public List<Beacon> getMerchantbeacons() {
			return merchantbeacons;
		}

	}
}
