/*
 * Notice list response that reads paging and emptiness from its NoticeListData and defers to
 * BaseResponse when that data is present but not empty.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.NoticeListData;

public class NoticeListResponse extends BaseResponse {
	private NoticeListData data;

	@Override
	public String getNextpage() {
		// Without data, the parent's next-page value is returned rather than an empty string.
		return data == null ? super.getNextpage() : data.getNextpage();
	};

	public NoticeListData getData() {
		return data;
	}

	@Override
	public boolean isNoData() {
		if (data == null || data.getNotices()==null||data.getNotices().size()==0) {// 判断data是否为空
			return true;
		} else {
			return super.isNoData();
		}
	}
}
