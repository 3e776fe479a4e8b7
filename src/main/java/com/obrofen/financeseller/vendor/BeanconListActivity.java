/*
 * Lists the beacon devices tied to one merchant contract in a pull-to-refresh list. onCreate takes
 * the contract and merchant ids from the intent and binds the list to a BeanconAdapter over
 * myBeacons. loadData builds the request from those ids and sends it through NetUtils, and each
 * pull refresh sends that same request object again. Both answers end in showView, which refills
 * myBeacons and redraws.
 */
package com.obrofen.financeseller.vendor;

import android.content.Intent;
import android.os.Bundle;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.request.MerchantBeaconsListRequest;
import com.obrofen.financeseller.dataservice.response.MerchantBeaconsListResponse;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class BeanconListActivity extends BaseActivity {

	XListView beancon_list;
	
	private BeanconAdapter beanconAdapter;
	
	String merchantId;
	String contractId;
	
	/**
	 * The adapter holds this same list, so showView must change it in place rather than assign a
	 * new one.
	 */
	List<Beacon> myBeacons=new ArrayList<Beacon>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent=getIntent();
		contractId=intent.getStringExtra("contractid");
		merchantId=intent.getStringExtra("merchantid");
		setContentView(R.layout.activity_contact_list);
		initView();
	}

	private void initView() {
		setTopBarTitle("查看设备");
		beancon_list = (XListView) findViewById(R.id.contact_list);
		beanconAdapter = new BeanconAdapter(myBeacons,
				mContext);
		// Only pull-to-refresh is active; load-more stays off, and its callback below is never
		// needed.
		beancon_list.setPullLoadEnable(false);
		beancon_list.setPullRefreshEnable(true);
		beancon_list.setAdapter(beanconAdapter);
		beancon_list.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Reuses the request object built in loadData, so a refresh only works once
				// loadData has run.
				beaconsListRequest.doRequest(new ResponseListener<MerchantBeaconsListResponse>() {
					
					@Override
					public void onResponse(MerchantBeaconsListResponse response) {
						// The refresh header is stopped before the result is checked, so it also
						// stops on a failed answer.
						beancon_list.stopRefresh();
						showView(response, true);
					}
				});
			}

			@Override
			public void onLoadMore() {

			}
		});
	}
	
	MerchantBeaconsListRequest beaconsListRequest;
	
	@Override
	public void loadData() {
		super.loadData();
		beaconsListRequest=new MerchantBeaconsListRequest(this);
		beaconsListRequest.setOld_contract_id(contractId);
		beaconsListRequest.setMerchant_id(merchantId);
		NetUtils.doRequest(this, beaconsListRequest, new ResponseListener<MerchantBeaconsListResponse>() {
			
			@Override
			public void onResponse(MerchantBeaconsListResponse response) {
				showView(response, true);
				
			}
		});
	}
	
	private void showView(MerchantBeaconsListResponse response,boolean ref){
		// Only code "0" counts as success; a null response or any other code leaves the rows as
		// they are.
		if (response != null && "0".equals(response.getCode())) {
			List<Beacon> tempBeacons= response.getMerchantbeacons();
			// Every caller passes true, so the old rows are cleared first and a success with a
			// null beacon list leaves the list empty.
			if(ref){
				myBeacons.clear();
			}
			if (tempBeacons != null) {
				myBeacons.addAll(tempBeacons);
			}
			beanconAdapter.notifyDataSetChanged();
		}
	}
}
