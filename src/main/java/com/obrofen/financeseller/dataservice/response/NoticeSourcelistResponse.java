/*
 * Response carrying a list of notice sources; it reports no data when the list is null or empty.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Source;

import java.util.List;

public class NoticeSourcelistResponse extends BaseResponse {
	private List<Source> data;

	public List<Source> getData() {
		return data;
	}

	@Override
	public boolean isNoData() {
		if (data == null||data.size()==0) {// 判断data是否为空
			return true;
		} else {
			// A non-empty list still defers to the parent check.
			return super.isNoData();
		}
	}
}
