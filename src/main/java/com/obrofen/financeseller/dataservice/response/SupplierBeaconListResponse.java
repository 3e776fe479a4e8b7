/*
 * Paged supplier beacon list that unwraps a private nested data object; count, page token and list
 * fall back to "0", "" and null.
 */
package com.obrofen.financeseller.dataservice.response;

import android.text.TextUtils;

import com.obrofen.financeseller.dataservice.entity.Beacon;

import java.util.List;

public class SupplierBeaconListResponse extends BaseResponse {
	private SupplierBeaconListData data;

	@Override
	public String getNextpage() {
		return data != null ? data.getNextpage() : "";
	}

	public String getTotalcount() {
		// The count is "0" both when data is absent and when its stored value is null or empty, as
		// checked by TextUtils.isEmpty.
		return data != null ? data.getTotalcount() : "0";
	}

	public List<Beacon> getBeacons() {
		return data != null ? data.getBeacons() : null;
	}

	@Override
	public boolean isNoData() {
		List<Beacon> temp = getBeacons();
		// A null or empty beacon list counts as no data; otherwise the parent decides.
		return temp == null || temp.size() == 0 ? true : super.isNoData();
	}

	private class SupplierBeaconListData {
		private String nextpage;
		private String totalcount;
		private List<Beacon> beacons;

		public String getNextpage() {
			return nextpage;
		}

		public String getTotalcount() {
			return TextUtils.isEmpty(totalcount) ? "0" : totalcount;
		}

		public List<Beacon> getBeacons() {
			return beacons;
		}
	}
}
