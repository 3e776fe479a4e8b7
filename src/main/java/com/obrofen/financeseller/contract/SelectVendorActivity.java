/*
 * Picks shops near the device to attach to a contract. It waits for a location fix, then loads a
 * paged shop list by latitude and longitude, leaving out the given contract id. A search panel can
 * replace the nearby list and loads its own pages by shop name. Tapping a row toggles a selection
 * flag on that Shop. Saving sends the selected shop ids through one of two requests and finishes
 * with result 198. One shared busy flag lets only one list or save request run at a time. A
 * broadcast brings the screen back to the nearby list and reloads it.
 */
package com.obrofen.financeseller.contract;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.obrofen.financeseller.BaseLocationActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.dataservice.request.BaseRequest;
import com.obrofen.financeseller.dataservice.request.ChangeshopshopaddRequest;
import com.obrofen.financeseller.dataservice.request.ShopListAllRequest;
import com.obrofen.financeseller.dataservice.request.SupplierAddRequest;
import com.obrofen.financeseller.dataservice.response.ShopListAllResponse;
import com.obrofen.financeseller.dataservice.response.SupplierAddResponse;
import com.obrofen.financeseller.stores.StoreCreateActivity;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SelectVendorActivity extends BaseLocationActivity {

	private TextView btn_bottom;
	private LinearLayout selectlist;
	private LinearLayout selectsearch;
	private XListView select_listview;
	private XListView search_listview;
	private LinearLayout searchlist;
	private ClearEditText search_key;
	private SelectVendorAdapter adapter;
	private SelectVendorAdapter searchadapter;
	private List<Shop> selectlists = new ArrayList<Shop>();
	/**
	 * Holds the page to request next, as a string. It starts at "1" and is replaced by each
	 * response's next page, where "0" or empty means there are no more pages.
	 */
	private String pageindex = "1";
	private String key = "";
	private List<Shop> searchlists = new ArrayList<Shop>();
	private String searchpageindex = "1";
	private TextView searchtv;
	/**
	 * Shared busy flag for getShoplist and save. While it is set, both return without sending. It
	 * is cleared in each response callback and also when the panels switch.
	 */
	private boolean isGetData = false;
	private String contract_id;
	private String merchant_id;

	/**
	 * Chooses the save request: true sends the change request with change_id, false sends the
	 * supplier add request with contract_id and merchant_id.
	 */
	private boolean isChange = false;
	private String change_id;

	/**
	 * Stays 0.0 until locationEnd receives a non-null location, and is sent to the server as a
	 * string.
	 */
	private double lat;
	private double lon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contract_id = getIntent().getStringExtra("id");
		merchant_id = getIntent().getStringExtra("merchantid");
		isChange = getIntent().getBooleanExtra("ischange", false);
		change_id = getIntent().getStringExtra("change_id");
		setContentView(R.layout.activity_selectvendor);

		IntentFilter finishFilter = new IntentFilter(
				"com.obrofen.financeseller.sellist.refresh.listview");
		// This receiver is unregistered in onDestroy.
		registerReceiver(creatVendorokCast, finishFilter);

		setTopBarTitle("周边的门店");
		setTopBarRightButton("保存", 14,
				getResources().getColorStateList(R.drawable.select_txt_orange_press), Color.WHITE, this);

		selectlist = (LinearLayout) findViewById(R.id.selectlist);
		selectsearch = (LinearLayout) findViewById(R.id.selectsearch);
		selectsearch.setOnClickListener(this);
		select_listview = (XListView) findViewById(R.id.select_listview);
		select_listview.setPullRefreshEnable(true);
		// Load-more stays off until a response reports a next page other than "0" or empty.
		select_listview.setPullLoadEnable(false);
		select_listview.setAutoLoadEnable(true);
		adapter = new SelectVendorAdapter(this, selectlists);
		select_listview.setAdapter(adapter);
		select_listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Resetting to "1" makes the response clear the list before adding, instead of
				// appending.
				pageindex = "1";
				getShoplist(false);
			}

			@Override
			public void onLoadMore() {
				getShoplist(false);
			}
		});

		select_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position counts header rows, so the header count is subtracted and
				// out-of-range taps are ignored. With one header, position 1 maps to selectlists
				// index 0.
				if (position - select_listview.getHeaderViewsCount() >= 0
						&& position - select_listview.getHeaderViewsCount() < selectlists
								.size()) {
					Shop shop = selectlists.get(position
							- select_listview.getHeaderViewsCount());
					// The selection lives on the Shop object itself, and save() reads it from
					// there. A page-1 reload replaces these objects with the ones from the
					// response.
					shop.setSelect(!shop.isSelect());
					adapter.notifyDataSetChanged();
				}
			}
		});

		searchlist = (LinearLayout) findViewById(R.id.searchlist);
		search_key = (ClearEditText) findViewById(R.id.search_key);
		searchtv = (TextView) findViewById(R.id.searchtv);
		searchtv.setOnClickListener(this);
		search_listview = (XListView) findViewById(R.id.search_listview);
		search_listview.setPullRefreshEnable(true);
		search_listview.setPullLoadEnable(false);
		search_listview.setAutoLoadEnable(true);
		searchadapter = new SelectVendorAdapter(this, searchlists);
		search_listview.setAdapter(searchadapter);
		search_listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				searchpageindex = "1";
				getShoplist(true);
			}

			@Override
			public void onLoadMore() {
				getShoplist(true);
			}
		});

		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position - search_listview.getHeaderViewsCount() >= 0
						&& position - search_listview.getHeaderViewsCount() < searchlists
								.size()) {
					Shop shop = searchlists.get(position
							- search_listview.getHeaderViewsCount());
					shop.setSelect(!shop.isSelect());
					searchadapter.notifyDataSetChanged();
				}
			}
		});

		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		btn_bottom = (TextView) findViewById(R.id.btn_bottom);
		btn_bottom.setOnClickListener(this);
		// The spinner stays up until locationEnd; no list is requested before a location result
		// arrives.
		showLoading("");
		startLocation();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Switches to the search panel. The busy flag is cleared so a search can start even while
		// a nearby-list request is still pending.
		if (v.getId() == R.id.selectsearch) {
			selectlist.setVisibility(View.GONE);
			searchlist.setVisibility(View.VISIBLE);
			searchadapter.notifyDataSetChanged();
			btn_bottom.setText("保存选择门店");
			isGetData = false;
			hidTopbar();
		} else if (v.getId() == R.id.btn_right) {
			showLoading("");
			save(false);
		} else if (v.getId() == R.id.btn_bottom) {
			// The bottom button's role follows the visible panel: in list mode it opens store
			// creation, otherwise it saves.
			if (selectlist.getVisibility() == View.VISIBLE) {
				Intent intent = new Intent(this, StoreCreateActivity.class);
				startActivityForResult(intent, 0);
			} else {
				showLoading("");
				save(true);
			}
		} else if (v.getId() == R.id.searchtv) {
			// A blank or whitespace-only name is rejected, but the untrimmed text is what gets
			// stored as the key.
			if (TextUtils.isEmpty(search_key.getText().toString().trim())) {
				showToast("请输入门店名搜索");
			} else {
				searchpageindex = "1";
				// The term is kept in key so later search pages reuse it even if the field is
				// edited.
				key = search_key.getText().toString();
				showLoading("");
				getShoplist(true);
			}
		} else if (v.getId() == R.id.back) {
			returnNomal();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (creatVendorokCast != null) {
			unregisterReceiver(creatVendorokCast);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is always consumed. In list mode it asks for confirmation before finishing; in
		// search mode it only returns to the list.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (selectlist.getVisibility() == View.VISIBLE) {
				final PublicDialog dialog = new PublicDialog(this);
				dialog.VisibileLine();
				dialog.VisibileLine_center();
				dialog.setMessage("您确定放弃当前操作吗？");
				dialog.setLeftBtn("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setRightBtn("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
				dialog.show();
			} else {
				returnNomal();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * Leaves search mode and drops the search results, the term and the page. Any selections made
	 * in the search list are lost.
	 */
	private void returnNomal() {
		isGetData = false;
		selectlist.setVisibility(View.VISIBLE);
		searchlist.setVisibility(View.GONE);
		btn_bottom.setText("创建门店");
		visibleTopbar();
		hideInput(search_key);
		search_key.setText("");
		searchlists.clear();
		key = "";
		searchpageindex = "1";
		setTopBarRightButton("保存", 14,
				getResources().getColorStateList(R.drawable.select_txt_orange_press), Color.WHITE, this);
		// Content is shown again only when the nearby list has rows; otherwise the no-data state
		// stays visible.
		if (selectlists.size() > 0) {
			showContent();
		}
	}

	@Override
	public void loadData() {
		// Does nothing until onCreate has found the views, then reloads whichever panel is
		// visible.
		if (selectlist != null) {
			super.loadData();
			if (selectlist.getVisibility() == View.VISIBLE) {
				getShoplist(false);
			} else {
				getShoplist(true);
			}
		}
	}

	private void getShoplist(final boolean isSearch) {
		if (isGetData) {
			return;
		}
		isGetData = true;
		// Captured so the callback decides whether to clear based on the page that was actually
		// sent.
		final String requestPageindex = isSearch ? searchpageindex : pageindex;
		ShopListAllRequest req = new ShopListAllRequest(this);
		if (isSearch) {
			req.setPageindex(searchpageindex);
			req.setShop_name(key);
		} else {
			req.setPageindex(pageindex);
			req.setShop_name("");
		}
		// The contract id is passed as an exclusion for the shop query.
		req.setExclude_contract_id(contract_id);
		// If no location was received, this sends "0.0".
		req.setGd_lat(lat + "");
		req.setGd_lon(lon + "");
		req.doRequest(new ResponseListener<ShopListAllResponse>() {

			public void onResponse(ShopListAllResponse response) {
				isGetData = false;
				dismissLoading();
				String err = "";
				// Stops the refresh indicators of both lists, whichever one made the request.
				select_listview.stopLoadMore();
				select_listview.stopRefresh();
				search_listview.stopLoadMore();
				search_listview.stopRefresh();
				if (response != null) {
					// Code "0" means success. Otherwise the server message is shown, and a null
					// response or empty message falls back to the generic network error.
					if ("0".equals(response.getCode())) {
						if (isSearch) {
							if ("1".equals(requestPageindex)) {
								searchlists.clear();
							}
							if (response.getShop_list() != null
									&& response.getShop_list().size() > 0) {
								searchlists.addAll(response.getShop_list());
							}
							// Example: a nextpage of "3" makes the next load-more request page 3,
							// while "0" or empty turns load-more off.
							searchpageindex = response.getNextpage();
							if (TextUtils.isEmpty(response.getNextpage())
									|| "0".equals(response.getNextpage())) {
								search_listview.setPullLoadEnable(false);
							} else {
								search_listview.setPullLoadEnable(true);
							}
							searchadapter.notifyDataSetChanged();
							// The no-data view appears only if the search panel is still visible,
							// so a late search response does not cover the nearby list.
							if (searchlists.size() == 0
									&& searchlist.getVisibility() == View.VISIBLE) {
								clearStatus();
								showNoData("");
							}
						} else {
							if ("1".equals(requestPageindex)) {
								selectlists.clear();
							}
							if (response.getShop_list() != null
									&& response.getShop_list().size() > 0) {
								selectlists.addAll(response.getShop_list());
							}
							pageindex = response.getNextpage();
							if (TextUtils.isEmpty(response.getNextpage())
									|| "0".equals(response.getNextpage())) {
								select_listview.setPullLoadEnable(false);
							} else {
								select_listview.setPullLoadEnable(true);
							}
							adapter.notifyDataSetChanged();
							// Unlike the search branch, this does not check which panel is
							// visible.
							if (selectlists.size() == 0) {
								clearStatus();
								showNoData("");
							}
						}

						return;
					}
					err = response.getMsg();
				}
				if (TextUtils.isEmpty(err)) {
					err = "网络连接失败，请稍后重试";
				}
				showToast(err);

			}
		});

	}

	/**
	 * Collects the ids of selected shops from the requested list. An empty id list is still sent.
	 */
	private void save(final boolean isSearch) {
		if (isGetData) {
			return;
		}
		isGetData = true;
		List<String> ids = new ArrayList<String>();
		if (isSearch) {
			for (int i = 0; i < searchlists.size(); i++) {
				Shop shop = searchlists.get(i);
				if (shop.isSelect()) {
					ids.add(shop.getShop_id());
				}
			}
		} else {
			for (int i = 0; i < selectlists.size(); i++) {
				Shop shop = selectlists.get(i);
				if (shop.isSelect()) {
					ids.add(shop.getShop_id());
				}
			}
		}

		BaseRequest req = null;
		if (isChange) {
			req = new ChangeshopshopaddRequest(this);
			((ChangeshopshopaddRequest) req).setExtra_contract_id(change_id);
			((ChangeshopshopaddRequest) req).setShop_id(ids);
			((ChangeshopshopaddRequest) req).setShop_id(ids);
		} else {
			req = new SupplierAddRequest(this);
			((SupplierAddRequest) req).setCotnract_id(contract_id);
			((SupplierAddRequest) req).setMerchant_id(merchant_id);
			((SupplierAddRequest) req).setShop_id(ids);
		}
		// Both request types are read through SupplierAddResponse.
		req.doRequest(new ResponseListener<SupplierAddResponse>() {

			public void onResponse(SupplierAddResponse response) {
				isGetData = false;
				dismissLoading();
				String err = "";
				if (response != null) {
					if ("0".equals(response.getCode())) {
						Intent intent = new Intent();
						// On success the screen returns result code 198 with an empty intent and
						// closes.
						setResult(198, intent);
						finish();
						return;
					}
					err = response.getMsg();
				}
				if (TextUtils.isEmpty(err)) {
					err = "网络连接失败，请稍后重试";
				}
				showToast(err);

			}
		});

	}

	class SelectVendorAdapter extends ArrayAdapter<Shop> {

		public SelectVendorAdapter(Context context, List<Shop> shops) {
			super(context, 0, shops);
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The inflater comes from the mContext field, which is cast to Activity.
			Activity activity = (Activity) SelectVendorActivity.this.mContext;

			// Rows are recycled, so each call resets the name, address and check state to keep old
			// data off reused views.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.selectvendor_item, null);
			}

			Shop shop = getItem(position);
			TextView name = (TextView) convertView.findViewById(R.id.name);
			name.setText(shop.getShop_name());
			TextView address = (TextView) convertView
					.findViewById(R.id.address);
			address.setText(shop.getAddr());
			ImageView check = (ImageView) convertView.findViewById(R.id.check);
			if (shop.isSelect()) {
				check.setSelected(true);
			} else {
				check.setSelected(false);
			}
			return convertView;
		}

	}

	@Override
	protected void locationEnd(BDLocation location) {
		// A null location keeps the previous coordinates, which are 0.0 on the first fix.
		if (location != null) {
			lat = location.getLatitude();
			lon = location.getLongitude();
		}
		dismissLoading();
		// The list may already hold the first load, so the fix reloads it from page 1.
		pageindex = "1";
		loadData();
	}

	private BroadcastReceiver creatVendorokCast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// When the broadcast arrives, the screen leaves search mode and reloads the nearby
			// list from page 1.
			if (selectlist.getVisibility() == View.GONE) {
				returnNomal();
			}
			showLoading("");
			pageindex = "1";
			getShoplist(false);
		}
	};

}
