package com.obrofen.financeseller.dataservice.response;

import java.util.List;

/**
 * Blacklist check of a new merchant: is_black and one result line per checked field, both at the
 * top level.
 */
public class ProcessingShanghuInfoResponse extends BaseResponse {
	private List<String> dataList;
	private boolean is_black;

	public List<String> getDataList() {
		return dataList;
	}

	public boolean isIs_black() {
		return is_black;
	}

	@Override
	public String toString() {
		return "ProcessingShanghuInfoResponse [is_black=" + is_black + ", dataList=" + dataList + "]";
	}
}
