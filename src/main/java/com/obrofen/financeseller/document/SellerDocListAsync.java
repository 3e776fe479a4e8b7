/*
 * Sends a seller document list request and reports the outcome to a Handler; the constructor does
 * all the work. For a first-page load it first clears the activity's status. When the response
 * arrives it posts either a data message built by send, whose what is the caller's type, or an
 * empty message carrying one of SellerDocumentActivity's two failure codes.
 */
package com.obrofen.financeseller.document;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.SellerDocListRequest;
import com.obrofen.financeseller.dataservice.response.SellerDocListResponse;
import com.obrofen.financeseller.utils.Config;

import java.util.ArrayList;

public class SellerDocListAsync {


	/**
	 * Puts the rows under "response", the next page under "page" and the append flag under "more";
	 * these are the keys the handlers read back.
	 */
	private Message send(boolean ismore, ArrayList arraylist, String page,
			int what) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("response", arraylist);
		bundle.putString("page", page);
		bundle.putBoolean("more", ismore);
		message.setData(bundle);
		message.what = what;
		return message;
	}

	public SellerDocListAsync(final Context context, Object paramObject,
			final int type, final Handler handler, final boolean isMore) {
		Log.e("czb", type + " type");
		if (!isMore) {
			((BaseActivity) context).clearStatus();
		}
		NetUtils.doRequest(context, (SellerDocListRequest) paramObject,
				new ResponseListener<SellerDocListResponse>() {

					@Override
					public void onResponse(SellerDocListResponse response) {
						Config.Log("SellerDocListResponse");
						if (isMore) {
							// A load-more counts as a success on code "0" or on a success field
							// equal to "true" in any letter case, and its failure sends
							// HANDLER_REQUEST_NULL. A first-page load needs code "0", and its
							// failure sends HANDLER_DISMISS_LOADING.
							if (response != null
									&& ("0".equals(response.getCode()) || response.getSuccess().equalsIgnoreCase("true"))) {
								handler.sendMessage(send(true, (ArrayList) response.getSalesinfo_list() , 
										response.getNextpage(), type));
							} else {
								handler.sendEmptyMessage(SellerDocumentActivity.HANDLER_REQUEST_NULL);
							}
						} else {
							if (response != null
									&& "0".equals(response.getCode())) {
								handler.sendMessage(send(false, (ArrayList) response.getSalesinfo_list(), 
										response.getNextpage(), type));
							} else {
								handler.sendEmptyMessage(SellerDocumentActivity.HANDLER_DISMISS_LOADING);
							}
						}
					}
				});
	}

}
