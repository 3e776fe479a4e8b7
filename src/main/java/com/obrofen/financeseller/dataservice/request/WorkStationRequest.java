package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

/**
 * Workstation dashboard: notices, schedules and figures. Only the base fields are sent.
 */
public class WorkStationRequest extends BaseRequest {

	public WorkStationRequest(Context mContext) {
		super(mContext);
	}
}
