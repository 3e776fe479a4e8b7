/*
 * Starts one paged list request chosen by an integer type and turns its callback into a Handler
 * message. The constructor casts the request object to the request class for that type and calls
 * NetUtils.doRequest. In the listener it either packs the returned list, a next-page marker and
 * the load-more flag through send, or sends an empty message. That empty message is coded 10001
 * for a failed load-more and 10000 for a failed first load. Every success message carries what
 * equal to type, so one Handler can tell the list kinds apart; types other than 0, 1, 2, 3, 5, 6
 * and 7 start no request and send nothing.
 */
package com.obrofen.financeseller.selllist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.ContractListRequest;
import com.obrofen.financeseller.dataservice.request.ContractManageRequest;
import com.obrofen.financeseller.dataservice.request.JobListApplyRequest;
import com.obrofen.financeseller.dataservice.request.JobListOperateRequest;
import com.obrofen.financeseller.dataservice.request.MerchantListRequest;
import com.obrofen.financeseller.dataservice.request.MerchantListRequest2;
import com.obrofen.financeseller.dataservice.request.ShopListRequest;
import com.obrofen.financeseller.dataservice.response.ContractListResponse;
import com.obrofen.financeseller.dataservice.response.ContractManageResponse;
import com.obrofen.financeseller.dataservice.response.JobListApplyResponse;
import com.obrofen.financeseller.dataservice.response.JobListOperateResponse;
import com.obrofen.financeseller.dataservice.response.MerchantListResponse;
import com.obrofen.financeseller.dataservice.response.MerchantListResponse2;
import com.obrofen.financeseller.dataservice.response.ShopListResponse;
import com.obrofen.financeseller.utils.Config;

import java.util.ArrayList;

/**
 * 加载分页数据
 * 使用异步 加载数据
 *
 */
public class SellListAsync {

	/**
	 * Builds the success message: the list goes under "response", the next-page marker under
	 * "page" and the load-more flag under "more", with what set to type. putParcelableArrayList
	 * needs the list items to be Parcelable, so each response list passed in must hold Parcelable
	 * elements.
	 */
	private Message send(boolean ismore, ArrayList list, String page, int type) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("response", list);
		bundle.putString("page", page);
		bundle.putBoolean("more", ismore);
		msg.setData(bundle);
		msg.what = type;
		return msg;
	}

	/**
	 * objRequest must be an instance of the request class that matches type, and context must be a
	 * BaseActivity when isMore is false, or the casts throw ClassCastException. isMore is true
	 * when this call appends a further page and false when it loads the first page.
	 */
	public SellListAsync(Context context, Object objRequest, final int type, final Handler handler, final boolean isMore) {
		Log.e("czb", type + " type");
		// A first-page load resets the activity's status before the request goes out; a load-more
		// keeps the current status.
		if (!isMore) {
			((BaseActivity) context).clearStatus();
		}
		// Type 1, contract list: success means a non-null response with code "0", and the server's
		// next-page value is passed through unchanged.
		if (type == 1) {// 合同
			NetUtils.doRequest(context, (ContractListRequest) objRequest, new ResponseListener<ContractListResponse>() {

				@Override
				public void onResponse(ContractListResponse response) {
					Config.Log("zx", "ContractListResponse");
					if (isMore) {
						if (response != null && "0".equals(response.getCode())) {
							// The (ArrayList) cast requires the getter to return an actual
							// ArrayList at runtime.
							handler.sendMessage(send(true, (ArrayList) response.getContracts(), response.getNextpage(), type));
						} else {
							// Failure messages carry no data bundle, only the code: 10001 for
							// load-more here, 10000 for a first load below.
							handler.sendEmptyMessage(10001);
						}
					} else {
						if (response != null && "0".equals(response.getCode())) {
							handler.sendMessage(send(false, (ArrayList) response.getContracts(), response.getNextpage(), type));
						} else {
							handler.sendEmptyMessage(10000);
						}
					}
				}
			});

		} else if (type == 3) {// 合同管理
			// Type 3 follows the same flow as type 1, but with the contract-manage request and
			// response classes.
			NetUtils.doRequest(context, (ContractManageRequest) objRequest, new ResponseListener<ContractManageResponse>() {

				@Override
				public void onResponse(ContractManageResponse response) {
					Config.Log("zx", "ContractManageResponse");
					if (isMore) {
						if (response != null && "0".equals(response.getCode())) {
							handler.sendMessage(send(true, (ArrayList) response.getContracts(), response.getNextpage(), type));
						} else {
							handler.sendEmptyMessage(10001);
						}
					} else {
						if (response != null && "0".equals(response.getCode())) {
							handler.sendMessage(send(false, (ArrayList) response.getContracts(), response.getNextpage(), type));
						} else {
							handler.sendEmptyMessage(10000);
						}
					}
				}
			});
		
		}else if(type==0) {//商户2
			// Type 0, merchant list: here success is the string "true" from getSuccess rather than
			// code "0".
			NetUtils.doRequest(context, (MerchantListRequest2) objRequest, new ResponseListener<MerchantListResponse2>() {

				@Override
				public void onResponse(MerchantListResponse2 response) {
					// This null check only guards the log line; the success test below checks for
					// null again.
					if (response != null) {
						Config.Log("SellListAsync-----", "MerchantListResponse :" + response.toString());
					}
					if (isMore) {
						if (response != null && "true".equals(response.getSuccess())) {
							// The page marker is built here rather than taken from the server:
							// "01" when the page object reports has_more, otherwise "". For
							// example, a page with has_more false and a missing page object both
							// yield "".
							String hasMore = "";
							if(response.getPage()!=null){
								boolean gethasMore = response.getPage().isHas_more();
								if(gethasMore){
									hasMore = "01";
								}
							}
							handler.sendMessage(send(true, (ArrayList) response.getMerchants(), hasMore, type));
						} else {
							handler.sendEmptyMessage(10001);
						}
					} else {
						if (response != null && "true".equals(response.getSuccess())) {
							Log.i("SellListAc--------TYPE_SHANGHU:" , "----"+type);
							String hasMore = "";
							if(response.getPage()!=null){
								boolean gethasMore = response.getPage().isHas_more();
								if(gethasMore){
									hasMore = "01";
								}
							}
							handler.sendMessage(send(false, (ArrayList) response.getMerchants(), hasMore, type));
						} else {
							handler.sendEmptyMessage(10000);
						}
					}
				}
			});
		} else if (type == 2) {// 商户
			// Type 2 builds the same "01" or "" marker on load-more, using getHas_more on its own
			// page type.
			NetUtils.doRequest(context, (MerchantListRequest) objRequest, new ResponseListener<MerchantListResponse>() {

				@Override
				public void onResponse(MerchantListResponse response) {
					if (response != null) {
						Config.Log("liu", "MerchantListResponse :" + response.toString());
					}
					if (isMore) {
						if (response != null && "true".equals(response.getSuccess())) {
							String hasMore = "";
							if(response.getPage()!=null){
								boolean gethasMore = response.getPage().getHas_more();
								if(gethasMore){
									hasMore = "01";
								}
							}
							handler.sendMessage(send(true, (ArrayList) response.getMerchants(), hasMore, type));
						} else {
							handler.sendEmptyMessage(10001);
						}
					} else {
						if (response != null && "true".equals(response.getSuccess())) {
							// On a first load, type 2 passes the server's getNextpage value
							// instead of the built marker.
							handler.sendMessage(send(false, (ArrayList) response.getMerchants(), response.getNextpage(), type));
						} else {
							handler.sendEmptyMessage(10000);
						}
					}
				}
			});
		}else if(type == 5){
			// Type 5, shop list: same code-"0" pattern as type 1, with the list taken from
			// getShop_list.
			NetUtils.doRequest(context, (ShopListRequest)objRequest, new ResponseListener<ShopListResponse>() {

				@Override
				public void onResponse(ShopListResponse response) {
					Config.Log("zx", "ShopListResponse");
					if(isMore){
						if(response!=null&&"0".equals(response.getCode())){
							handler.sendMessage(send(true, (ArrayList) response.getShop_list(), response.getNextpage(), type));
						}else{
							handler.sendEmptyMessage(10001);
						}
					}else{
						if(response!=null&&"0".equals(response.getCode())){
							handler.sendMessage(send(false, (ArrayList) response.getShop_list(), response.getNextpage(), type));
						}else{
							handler.sendEmptyMessage(10000);
						}
					}
					
				}
			});
		}else if(type == 7){
			// Type 7, job operate list: same pattern, with the list taken from getJob_list.
			NetUtils.doRequest(context, (JobListOperateRequest)objRequest, new ResponseListener<JobListOperateResponse>() {

				@Override
				public void onResponse(JobListOperateResponse response) {
					Config.Log("zx", "ShopListResponse");
					if(isMore){
						if(response!=null&&"0".equals(response.getCode())){
							handler.sendMessage(send(true, (ArrayList) response.getJob_list(), response.getNextpage(), type));
						}else{
							handler.sendEmptyMessage(10001);
						}
					}else{
						if(response!=null&&"0".equals(response.getCode())){
							handler.sendMessage(send(false, (ArrayList) response.getJob_list(), response.getNextpage(), type));
						}else{
							handler.sendEmptyMessage(10000);
						}
					}
					
				}
			});
		}else if(type == 6){
			// Type 6, job apply list: same flow as type 7, but with the apply request and response
			// classes.
			NetUtils.doRequest(context, (JobListApplyRequest)objRequest, new ResponseListener<JobListApplyResponse>() {

				@Override
				public void onResponse(JobListApplyResponse response) {
					Config.Log("zx", "ShopListResponse");
					if(isMore){
						if(response!=null&&"0".equals(response.getCode())){
							handler.sendMessage(send(true, (ArrayList) response.getJob_list(), response.getNextpage(), type));
						}else{
							handler.sendEmptyMessage(10001);
						}
					}else{
						if(response!=null&&"0".equals(response.getCode())){
							handler.sendMessage(send(false, (ArrayList) response.getJob_list(), response.getNextpage(), type));
						}else{
							handler.sendEmptyMessage(10000);
						}
					}
					
				}
			});
		}
	}
}
