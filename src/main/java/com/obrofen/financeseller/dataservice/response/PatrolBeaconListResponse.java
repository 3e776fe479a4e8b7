/*
 * Paged beacon list response whose getters unwrap a private nested data object and return defaults
 * when that object is missing.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Beacon;

import java.util.List;

public class PatrolBeaconListResponse extends BaseResponse {
	private PatrolBeaconListResponseData data;

	@Override
	public String getNextpage() {
		// Gives an empty string, not null, when data is absent; a present data object may still
		// yield null.
		return data == null ? "" : data.getNextpage();
	}

	public String getTotalcount() {
		return data == null ? "" : data.getTotalcount();
	}

	public List<Beacon> getBeacons() {
		return data == null ? null : data.getBeacons();
	}

	private class PatrolBeaconListResponseData {
		private String nextpage;
		private String totalcount;
		private String ishavenextpage;
		private List<Beacon> beacons;

		public String getNextpage() {
			return nextpage;
		}

		public String getTotalcount() {
			// A missing count reads as "0", but an absent data object makes the outer getter
			// return an empty string instead.
			return totalcount == null ? "0" : totalcount;
		}

		public String getIshavenextpage() {
			return ishavenextpage;
		}

		public List<Beacon> getBeacons() {
			return beacons;
		}
	}
}
