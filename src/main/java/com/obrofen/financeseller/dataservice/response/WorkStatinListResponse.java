/*
 * Work-station list response that pages and checks emptiness through WorkStationListData, falling
 * back to BaseResponse when there is no data.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.WorkStationListData;

public class WorkStatinListResponse extends BaseResponse {
	private WorkStationListData data;

	@Override
	public String getNextpage() {
		return data == null ? super.getNextpage() : data.getNextpage();
	};

	public WorkStationListData getData() {
		return data;
	}

	@Override
	public boolean isNoData() {
		// Entries are read through getNotices; a null or empty result means no data.
		if (data == null || data.getNotices()==null||data.getNotices().size()==0) {// 判断data是否为空
			return true;
		} else {
			return super.isNoData();
		}
	}

}
