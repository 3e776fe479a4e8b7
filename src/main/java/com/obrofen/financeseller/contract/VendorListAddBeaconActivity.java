/*
 * Lists the shops of one contract page by page, with pull-to-refresh and automatic load-more.
 * Tapping a row opens the shop's details. Swiping a row reveals an add-device action: shops with
 * install count "0" go to scanning, and others go to AddBeaconListActivity. A broadcast after a
 * beacon is added reloads the list from page 1. All loading goes through getList, which allows one
 * request at a time through isGetData and reads the next page number from pageindex.
 */
package com.obrofen.financeseller.contract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.dataservice.request.SupplierShopListRequest;
import com.obrofen.financeseller.dataservice.response.SupplierShopListResponse;
import com.obrofen.financeseller.stores.StoreDetailActivity;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.tools.swipemenu.SwipeMenu;
import com.obrofen.tools.swipemenu.SwipeMenuCreator;
import com.obrofen.tools.swipemenu.SwipeMenuItem;
import com.obrofen.tools.swipemenu.SwipeMenuListView;
import com.elreza.code.ScanActivity;

import java.util.ArrayList;
import java.util.List;

public class VendorListAddBeaconActivity extends BaseActivity {

	private TextView vender_count;
	private LinearLayout btn_selectvender;
	private SwipeMenuListView listview;
	private VendorListAdapter adapter;
	private List<Shop> lists = new ArrayList<Shop>();
	/**
	 * Page to request next: "1" restarts the list, and empty or "0" means no further pages. It is
	 * overwritten by each successful response's nextpage.
	 */
	private String pageindex = "1";
	/**
	 * True while a request is in flight; getList ignores calls until the response clears it.
	 */
	private boolean isGetData = false;

	private String merchantid;
	private String contract_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Contract id sent with every list request and passed on as "oldid".
		contract_id = getIntent().getStringExtra("id");
		IntentFilter intentFilter = new IntentFilter(
				"com.obrofen.financeseller.broadcast_beaconend");
		// Registered before the layout is built; unregistered in onDestroy.
		registerReceiver(addbeaconend, intentFilter);
		setContentView(R.layout.activity_addvender);
		setTopBarTitle("选择门店");
		setTopBarRightButton("确定", 14f, getResources().getColorStateList(
				R.drawable.select_txt_orange_press), Color.WHITE, this);
		vender_count = (TextView) findViewById(R.id.vender_count);
		btn_selectvender = (LinearLayout) findViewById(R.id.btn_selectvender);
		btn_selectvender.setVisibility(View.GONE);
		listview = (SwipeMenuListView) findViewById(R.id.listview);
		listview.setPullRefreshEnable(true);
		// Load-more starts disabled and is enabled by a response that reports a next page.
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(true);
		adapter = new VendorListAdapter(VendorListAddBeaconActivity.this, lists);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				pageindex = "1";
				getList();
			}

			@Override
			public void onLoadMore() {
				// Loads more only when a next page is known.
				if (!TextUtils.isEmpty(pageindex)
						&& !("0").equals(pageindex)) {
					getList();
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list position counts header views, so they are subtracted. Positions past
				// the data, such as a footer, are ignored.
				if (position - listview.getHeaderViewsCount() >= 0) {
					position = position - listview.getHeaderViewsCount();
					if(position<lists.size()){
						Intent intent = new Intent(VendorListAddBeaconActivity.this,StoreDetailActivity.class);
						intent.putExtra("shop", (Parcelable) lists.get(position));
						intent.putExtra("caozuo", 5);
						startActivity(intent);
					}
				}
			}
		});

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color
						.parseColor("#ff8208")));
				// set item width
				openItem.setWidth(Config.convertDipOrPx(mContext, 62));
				// set item title
				openItem.setTitle("添加\n设备");
				// set item title fontsize
				openItem.setTitleSize(15);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		listview.setMenuCreator(creator);
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// Index 0 is the only item the menu creator adds.
				switch (index) {
				case 0:
					Intent intent = null;
					// A shop with no installed devices goes straight to scanning; otherwise the
					// existing device list opens.
					if ("0".equals(lists.get(position).getInstall_count())) {
						intent = new Intent(VendorListAddBeaconActivity.this,ScanActivity.class);
						intent.putExtra("source", "creatcontract");
					} else {
						intent = new Intent(VendorListAddBeaconActivity.this,AddBeaconListActivity.class);
					}
					intent.putExtra("shopid", lists.get(position).getShop_id());
					intent.putExtra("supplierid", lists.get(position).getSupplier_id());
					intent.putExtra("oldid", contract_id);
					intent.putExtra("merchantid", lists.get(position).getMerchant_id());
					intent.putExtra("jobid", lists.get(position).getJob_id());
					startActivity(intent);
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The right top-bar button just closes the screen.
		if (v.getId() == R.id.btn_right) {
			finish();
		}
	}

	@Override
	public void loadData() {
		super.loadData();
		getList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (addbeaconend != null) {
			unregisterReceiver(addbeaconend);
		}
	}

	BroadcastReceiver addbeaconend = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Beacon beacon = (Beacon) intent.getParcelableExtra("beacon");
			// Resets to page 1 so the reply replaces the list instead of appending.
			showLoading("");
			pageindex = "1";
			getList();
		};
	};

	private void getList() {
		if (!isGetData) {
			isGetData = true;
			SupplierShopListRequest request = new SupplierShopListRequest(
					VendorListAddBeaconActivity.this);
			request.setContract_id(contract_id);
			request.setShop_name("");
			// Captures the requested page so the reply decides clearing by what was asked for,
			// even if pageindex changes meanwhile.
			final String requestPageindex = pageindex;
			request.setPageindex(requestPageindex);
			request.doRequest(new ResponseListener<SupplierShopListResponse>() {

				@Override
				public void onResponse(SupplierShopListResponse response) {
					dismissLoading();
					String err = "";
					// Indicators stop and the busy flag clears before the response is examined, so
					// any outcome allows the next load.
					listview.stopLoadMore();
					listview.stopRefresh();
					isGetData = false;
					if (response != null) {
						if ("0".equals(response.getCode())) {
							vender_count.setText(response.getTotalcount());
							// Page 1 replaces the rows; later pages append.
							if ("1".equals(requestPageindex)) {
								lists.clear();
							}
							if (response.getShop_list() != null
									&& response.getShop_list().size() > 0) {
								lists.addAll(response.getShop_list());
							}
							// For example, nextpage "3" enables load-more and the next load asks
							// for page 3, while "0" or empty disables it.
							pageindex = response.getNextpage();
							if (TextUtils.isEmpty(response.getNextpage())
									|| ("0").equals(response.getNextpage()))
								listview.setPullLoadEnable(false);
							else
								listview.setPullLoadEnable(true);

							// A successful but empty result shows the no-data state.
							if (lists.size() == 0) {
								clearStatus();
								showNoData("");
							}
							adapter.notifyDataSetChanged();
							return;
						} else {
							err = response.getMsg();
						}
					}
					// Reached on a null response or a non-"0" code. The message defaults to a
					// network-failure text; an empty list shows the error view, otherwise a toast.
					if (TextUtils.isEmpty(err))
						err = "网络连接失败，请稍后重试";
					if (lists.size() == 0) {
						showError();
					} else {
						showToast(err);
					}
				}
			});
		}
	}
}
