/*
 * Shows a contract's beacons in a paged, pull-to-refresh list, with a second panel that pages
 * through the beacons matching a keyword; tapping a row in either list opens the beacon's detail
 * screen. Both panels load through getBeaconList, which picks the page index, target list and
 * adapter from its isSearch flag. The isGetData flag, shared by both panels, lets only one request
 * run at a time. Each response either replaces the list (page "1") or appends to it, and stores
 * the server's next page, where empty or "0" means no more pages.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.request.BeaconsListRequest;
import com.obrofen.financeseller.dataservice.response.BeaconsListResponse;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 合同详情-Beacon列表
 *
 */
public class ContractDetailBeaconListActivity extends BaseActivity {

	/**
	 * contract_id is read from the "contractid" extra and sent with every request, on both the
	 * main list and the search list.
	 */
	private String contract_id = "", merchant_id = "";
	
	private LinearLayout beaconlist, beaconsearch;
	private TextView listtitle;
	private XListView beacon_listview;
	private BeaconsAdapter adapter;
	private List<Beacon> beaconlists = new ArrayList<Beacon>();
	/**
	 * Next page to request for the main list. Refresh resets it to "1", and each response
	 * overwrites it with the server's next page.
	 */
	private String page_index = "1";
	
	private LinearLayout searchlist;
	private ClearEditText search_key;
	private TextView searchtv;
	private XListView search_listview;
	private String key = "";
	private List<Beacon> searchlists = new ArrayList<Beacon>();
	private BeaconsAdapter searchadapter;
	/**
	 * Next page to request for the search list. A new keyword, a refresh or closing the search
	 * panel resets it to "1".
	 */
	private String search_page_index = "1";
	
	/**
	 * True while a request is in flight. Both lists share it, so a refresh or load-more on either
	 * list is ignored until the callback clears it.
	 */
	private boolean isGetData = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contract_id = getIntent().getStringExtra("contractid");
		merchant_id = getIntent().getStringExtra("merchentid");
		setContentView(R.layout.activity_contractdetailbeaconlist);
		setTopBarTitle("Beacon信息");
		
		beaconlist = (LinearLayout)findViewById(R.id.beaconlist);
		beaconsearch = (LinearLayout)findViewById(R.id.beaconsearch);
		beaconsearch.setOnClickListener(this);
		listtitle = (TextView)findViewById(R.id.listtitle);
		
		beacon_listview = (XListView)findViewById(R.id.beacon_listview);
		beacon_listview.setPullRefreshEnable(true);
		// Load-more starts off and is turned on only after a response reports a next page other
		// than empty or "0".
		beacon_listview.setPullLoadEnable(false);
		beacon_listview.setAutoLoadEnable(true);
		adapter = new BeaconsAdapter(this, beaconlists);
		adapter.setHaveArrow(true);
		beacon_listview.setAdapter(adapter);
		beacon_listview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				page_index = "1";
				getBeaconList(false);
			}
			
			@Override
			public void onLoadMore() {
				// Skips the request when the last response said there are no more pages.
				if(!TextUtils.isEmpty(page_index)
						&& !"0".equals(page_index)){
					getBeaconList(false);
				}
			}
		});
		beacon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int arg2, long id) {

				// XListView counts its header rows in the click position, so they are subtracted.
				// The size check drops clicks on footer rows past the data.
				if(arg2 - beacon_listview.getHeaderViewsCount() >= 0){
                	
					int position = arg2 - beacon_listview.getHeaderViewsCount();
                	if(position < beaconlists.size()){
                		Intent intent = new Intent(ContractDetailBeaconListActivity.this, BeaconDetailActivity.class);
    					intent.putExtra("beacon", (Parcelable) beaconlists.get(position));
    					startActivity(intent);
                	}
                }
			}
			
		});
		
		searchlist = (LinearLayout)findViewById(R.id.searchlist);
		ImageView back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		search_key = (ClearEditText)findViewById(R.id.search_key);
		searchtv = (TextView)findViewById(R.id.searchtv);
		searchtv.setOnClickListener(this);
		search_listview = (XListView)findViewById(R.id.search_listview);
		search_listview.setPullRefreshEnable(true);
		search_listview.setPullLoadEnable(false);
		search_listview.setAutoLoadEnable(true);
		searchadapter = new BeaconsAdapter(this, searchlists);
		search_listview.setAdapter(searchadapter);
		search_listview.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				search_page_index = "1";
				getBeaconList(true);
			}
			
			@Override
			public void onLoadMore() {
				getBeaconList(true);
			}
		});
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int arg2, long id) {

				if(arg2 - search_listview.getHeaderViewsCount() >= 0){
                	
					int position = arg2 - search_listview.getHeaderViewsCount();
                	if(position < searchlists.size()){
                		Intent intent = new Intent(ContractDetailBeaconListActivity.this, BeaconDetailActivity.class);
    					intent.putExtra("beacon", (Parcelable) searchlists.get(position));
    					startActivity(intent);
                	}
                }
			}
			
		});
		
		loadData();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		if(v.getId() == R.id.beaconsearch){
			beaconlist.setVisibility(View.GONE);
			searchlist.setVisibility(View.VISIBLE);
			hidTopbar();
		}else if(v.getId() == R.id.searchtv){
			// The emptiness check trims the input, but the untrimmed text is stored as the keyword
			// sent to the server.
			if(TextUtils.isEmpty(search_key.getText().toString().trim())){
				showToast("请输入搜索关键字");
			}else{
				key = search_key.getText().toString();
				// a new keyword starts again from the first page
				search_page_index = "1";
				hideInput(search_key);
				showLoading("");
				getBeaconList(true);
			}
		}else if(v.getId() == R.id.back){
			// Sends the back icon through onKeyDown with a made-up key event, so it behaves
			// exactly like the hardware back key.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// If the main list is showing, the search panel is closed and back leaves the screen.
			// Otherwise back only closes the search panel.
			if(beaconlist.getVisibility() == View.VISIBLE){
				finish();
			}else{
				beaconlist.setVisibility(View.VISIBLE);
				searchlist.setVisibility(View.GONE);
				hideInput(search_key);
				visibleTopbar();
				search_key.setText("");
				searchlists.clear();
				searchadapter.notifyDataSetChanged();
				key = "";
				search_page_index = "1";
				// Puts back the main list's own empty or content state, which the search panel may
				// have replaced.
				if(beaconlists.size() == 0){
					clearStatus();
					showNoData("");
				}else{
					showContent();
				}
				// Clears the guard so the main list can load again even if a search request has
				// not yet answered.
				isGetData = false;
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void loadData() {
		// Does nothing until onCreate has bound the views, then reloads whichever panel is
		// showing.
		if(beaconlist != null){
			super.loadData();
			
			if(beaconlist.getVisibility() == View.VISIBLE){
				getBeaconList(false);
			}else{
				getBeaconList(true);
			}
		}
	}
	
	private void getBeaconList(final boolean isSearch){
		if(!isGetData){
			isGetData = true;
			// Taken before the request because the page field is overwritten when the response
			// arrives. It decides clear versus append: a request for "1" replaces the list, and
			// "2" appends to it.
			final String requestPageindex = isSearch ? search_page_index : page_index;
			
			BeaconsListRequest req = new BeaconsListRequest(ContractDetailBeaconListActivity.this);
			req.setContractid(contract_id);
			if(isSearch){
				req.setPageindex(search_page_index);
				req.setShopnameorcode(key);
			}else{
				req.setPageindex(page_index);
			}
			req.doRequest(new ResponseListener<BeaconsListResponse>() {

				@Override
				public void onResponse(BeaconsListResponse response) {

					dismissLoading();
					if(response != null){
						// A code of "0" means success. Any other code, or a null response, falls
						// through to the error toast below.
						if("0".equals(response.getCode())){
							BeaconsListResponse.BeaconsListData data = response.getData();
							if(isSearch){
								if(data != null){
									//如果当前页为第1页
									if("1".equals(requestPageindex)){
										searchlists.clear();
									}
									if(data.getBeacons() != null 
											&& data.getBeacons().size()>0){
										searchlists.addAll(data.getBeacons());
									}
									
									// Stores the next page as the server gives it. For example,
									// "3" turns load-more on and the next load asks for page 3,
									// while "0" turns it off.
									search_page_index = data.getNextpage();
									if(!TextUtils.isEmpty(data.getNextpage())
											&& !"0".equals(data.getNextpage())){
										search_listview.setPullLoadEnable(true);
									}else{
										search_listview.setPullLoadEnable(false);
									}
									searchadapter.notifyDataSetChanged();
								}
								// The empty view is shown only if the search panel is still open,
								// since the user may have pressed back while the request ran.
								if(searchlists.size() == 0
										&& searchlist.getVisibility() == View.VISIBLE){
									clearStatus();
									showNoData("");
								}
							}else{
								if(data != null){
									// The title shows the server's total count, not the number of
									// rows loaded so far.
									listtitle.setText("Beacon设备（" + data.getTotalcount() +"）");
									//如果当前页为第1页
									if("1".equals(requestPageindex)){
										beaconlists.clear();
									}
									if(data.getBeacons() != null 
											&& data.getBeacons().size()>0){
										beaconlists.addAll(data.getBeacons());
									}
									
									page_index = data.getNextpage();
									if(!TextUtils.isEmpty(data.getNextpage())
											&& !"0".equals(data.getNextpage())){
										beacon_listview.setPullLoadEnable(true);
									}else{
										beacon_listview.setPullLoadEnable(false);
									}
									adapter.notifyDataSetChanged();
								}
								if(beaconlists.size() == 0){
									clearStatus();
									showNoData("");
								}
							}
							// Both lists' indicators are stopped because the callback does not
							// track which list started the request.
							search_listview.stopLoadMore();
							search_listview.stopRefresh();
							beacon_listview.stopLoadMore();
							beacon_listview.stopRefresh();
							isGetData = false;
							return;
						}
					}
					// On failure, the server's message is used if there is one, otherwise a
					// network-failure text. The lists and page indexes are left unchanged.
					String err = null;
					if(response != null){
						err = response.getMsg();
					}
					if(TextUtils.isEmpty(err)){
						err = "网络连接失败，请稍后重试";
					}
					showToast(err);
					search_listview.stopLoadMore();
					search_listview.stopRefresh();
					beacon_listview.stopLoadMore();
					beacon_listview.stopRefresh();
					isGetData = false;
				}

			});
		}
	}
	
}
