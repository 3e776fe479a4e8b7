/*
 * Wraps one page of beacons with its paging fields; the getters turn a missing next page into an
 * empty string and an empty total into "0".
 */
package com.obrofen.financeseller.dataservice.response;

import android.text.TextUtils;

import com.obrofen.financeseller.dataservice.entity.Beacon;

import java.util.List;

public class BeaconsListResponse extends BaseResponse {
private BeaconsListData data;

	/**
	 * @return the data
	 */
	public BeaconsListData getData() {
		return data;
	}


public static class BeaconsListData{
	private String nextpage;
	private String ishavenextpage;
	private String totalcount;
	private List<Beacon> beacons;
	
	/**
	 * @return the nextpage
	 */
	public String getNextpage() {
		// Unlike BaseResponse.getNextpage, a "0" passes through unchanged; only null becomes
		// empty.
		return nextpage==null?"":nextpage;
	}
	public String getIshavenextpage() {
		return ishavenextpage;
	}
	/**
	 * @return the totalcount
	 */
	public String getTotalcount() {
		// Example: a null or empty totalcount reads as "0", so callers can parse it without a null
		// check.
		return TextUtils.isEmpty(totalcount)?"0":totalcount;
	}
	/**
	 * @return the beacons
	 */
	public List<Beacon> getBeacons() {
		return beacons;
	}
	
}
}
