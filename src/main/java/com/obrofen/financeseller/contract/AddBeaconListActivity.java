/*
 * Lists the beacons of one supplier in a paged pull-to-refresh list and lets the user add, edit
 * and delete them unless the screen is opened in detail mode. Pages are fetched by getBeaconlist,
 * which is called by the refresh and load-more callbacks, the delete flow and the beaconend
 * broadcast receiver, each after setting pageindex. The shared isGetData flag allows only one list
 * or delete request to run at a time. Deletion goes from the swipe menu through a handler message
 * to a confirmation dialog and then to deleteBeacon. isChange records whether anything changed, so
 * that leaving with back can announce it with the same broadcast.
 */
package com.obrofen.financeseller.contract;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.request.JobBeaconDelRequest;
import com.obrofen.financeseller.dataservice.request.SupplierBeaconListRequest;
import com.obrofen.financeseller.dataservice.response.JobBeaconDelResponse;
import com.obrofen.financeseller.dataservice.response.SupplierBeaconListResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.tools.swipemenu.SwipeMenu;
import com.obrofen.tools.swipemenu.SwipeMenuCreator;
import com.obrofen.tools.swipemenu.SwipeMenuItem;
import com.obrofen.tools.swipemenu.SwipeMenuListView;
import com.elreza.code.ScanActivity;

import java.util.ArrayList;
import java.util.List;

public class AddBeaconListActivity extends BaseActivity {

	private SwipeMenuListView listview;


	private String merchant_id;


	private TextView beacon_count;
	private BeaconsAdapter adapter;
	private List<Beacon> beacons = new ArrayList<Beacon>();
	/**
	 * Page to request next, as text from the server. "1" restarts the list, and an empty value or
	 * "0" means there are no more pages.
	 */
	private String pageindex = "1";
	/**
	 * Guard shared by the list and delete requests. While it is true, further calls to either
	 * method return at once without queuing.
	 */
	private boolean isGetData = false;
	private String contract_id;


	private boolean isDetail = false;//true :合同详情，不能添加和编辑

	private String job_id;




	private String supplier_id;



	private String shopid;

	/**
	 * Set after a successful delete or a received beaconend broadcast; the back key sends the
	 * broadcast only when this is true.
	 */
	private boolean isChange =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contract_id=getIntent().getStringExtra("oldid");
		supplier_id=getIntent().getStringExtra("supplierid");
		merchant_id=getIntent().getStringExtra("merchantid");
		shopid=getIntent().getStringExtra("shopid");
		job_id=getIntent().getStringExtra("jobid");
		isDetail=getIntent().getBooleanExtra("isdetail", false);
		// Registered here and unregistered in onDestroy, so the receiver stays active for the
		// whole life of the activity.
		IntentFilter intentFilter = new IntentFilter(
				"com.obrofen.financeseller.broadcast_beaconend");
		registerReceiver(addbeaconend, intentFilter);
		setContentView(R.layout.activity_addbeaconlist);
		setTopBarTitle("Beacon设备");
		// Detail mode hides the confirm button and the add button and skips the swipe menu, so the
		// screen is view-only.
		if (!isDetail) {
			setTopBarRightButton("确定", 14, getResources()
					.getColorStateList(R.drawable.select_txt_orange_press),
					-1, this);
		}
		TextView btn_add=(TextView) findViewById(R.id.btn_add);
		if (isDetail) {
			btn_add.setVisibility(View.GONE);;
		}else {
			btn_add.setOnClickListener(this);
		}
		beacon_count=(TextView) findViewById(R.id.beacon_count);
		listview = (SwipeMenuListView) findViewById(R.id.listview);
		listview.setPullRefreshEnable(true);
		// Load-more starts off and is turned on only once a response reports a next page.
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(true);
		adapter = new BeaconsAdapter(this, beacons);
		listview.setAdapter(adapter);


		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				pageindex = "1";
				getBeaconlist();
			}

			@Override
			public void onLoadMore() {
				// Skips load-more once the last response has reported no next page.
				if (!TextUtils.isEmpty(pageindex) && !"0".equals(pageindex)) {
					getBeaconlist();
				}
			}
		});
		if (!isDetail) {
			SwipeMenuCreator creator = new SwipeMenuCreator() {
				@Override
				public void create(SwipeMenu menu){
					SwipeMenuItem openItem = new SwipeMenuItem(
							getApplicationContext());
					// create "edit" item
					SwipeMenuItem openItem3 = new SwipeMenuItem(
							getApplicationContext());
					// set item background
					openItem3.setBackground(new ColorDrawable(Color
							.parseColor("#ff8208")));
					// set item width
					openItem3.setWidth(Config.convertDipOrPx(mContext, 62));
					// set item title
					openItem3.setTitle("编辑");
					openItem3.setTitleSize(15);
					openItem3.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(openItem3);
					// create "delete" item
					SwipeMenuItem openItem4 = new SwipeMenuItem(
							getApplicationContext());
					// set item background
					openItem4.setBackground(new ColorDrawable(Color
							.parseColor("#ff3b30")));
					// set item width
					openItem4.setWidth(Config.convertDipOrPx(mContext, 62));
					// set item title
					openItem4.setTitle("删除");
					openItem4.setTitleSize(15);
					openItem4.setTitleColor(Color.WHITE);
					// add to menu
					menu.addMenuItem(openItem4);
				}
			};
			listview.setMenuCreator(creator);
			listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(int position, SwipeMenu menu,
											   int index) {
					Config.Log("xch",position+"   "+index);
					// Item 0 is edit and any other item is delete, matching the order in which the
					// creator adds them.
					if (index==0) {
						//编辑
						Intent intent=new Intent(AddBeaconListActivity.this,EditBeaconActivity.class);
						intent.putExtra("isedit", true);
						intent.putExtra("position", position);
						intent.putExtra("beacon", beacons.get(position));
						intent.putExtra("jobid", job_id);
						intent.putExtra("supplierid", supplier_id);
						startActivityForResult(intent, 0);
					}else {
						//删除
						Message msg=new Message();
						msg.what=1;
						msg.getData().putInt("index", position);
						handler.sendMessage(msg);
					}
					return false;
				}
			});
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,
									long id) {
				// The list's header views are counted in index, so they are subtracted first. Taps
				// on a header, or past the last beacon, open nothing.
				if (index - listview.getHeaderViewsCount() >= 0) {
					int position = index - listview.getHeaderViewsCount();
					if (position < beacons.size()) {
						Beacon beacon=beacons.get(position);
						Intent intent=new Intent(AddBeaconListActivity.this, BeaconDetailActivity.class);
						intent.putExtra("beacon", beacon);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.btn_add) {
			//点击添加Beacon
			Intent scanIntent = new Intent(this,ScanActivity.class);
			scanIntent.putExtra("merchantid", merchant_id);
			scanIntent.putExtra("oldid", contract_id);
			scanIntent.putExtra("shopid", shopid);
			scanIntent.putExtra("jobid", job_id);
			scanIntent.putExtra("supplierid", supplier_id);
			startActivity(scanIntent);
		}else if (v.getId()==R.id.btn_right) {
			Intent b = new Intent(
					"com.obrofen.financeseller.broadcast_beaconend");
			sendBroadcast(b);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if (isChange) {
				Intent b = new Intent(
						"com.obrofen.financeseller.broadcast_beaconend");
				sendBroadcast(b);
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void loadData() {
		super.loadData();
		pageindex = "1";
		getBeaconlist();
	}
	/**
	 * 获取Beacons列表
	 */
	private void getBeaconlist() {
		if (isGetData) {
			return;
		}
		isGetData = true;
		// Captures the page being requested because the response overwrites pageindex; the
		// captured value decides whether the list is cleared.
		final String requestPageindex = pageindex;
		SupplierBeaconListRequest req = new SupplierBeaconListRequest(this);
		req.setPageindex(requestPageindex);
		req.setSupplier_id(supplier_id);
		req.doRequest(new ResponseListener<SupplierBeaconListResponse>() {

			@Override
			public void onResponse(SupplierBeaconListResponse response) {
				dismissLoading();
				String err = "";
				listview.stopLoadMore();
				listview.stopRefresh();
				isGetData = false;
				if (response != null) {
					// Code "0" means success. On a refresh, requestPageindex is "1", so the old
					// beacons are cleared before the new ones are added. With nextpage "2",
					// load-more is enabled and the next onLoadMore asks for page 2; a later
					// nextpage of "0" turns load-more off again.
					if ("0".equals(response.getCode())) {
						beacon_count.setText(response.getTotalcount());
						if ("1".equals(requestPageindex)) {
							beacons.clear();
						}
						if (response.getBeacons() != null
								&& response.getBeacons().size() > 0) {
							beacons.addAll(response.getBeacons());
						}
						pageindex = response.getNextpage();
						if (!TextUtils.isEmpty(response.getNextpage())
								&& !"0".equals(response.getNextpage())) {
							listview.setPullLoadEnable(true);
						} else {
							listview.setPullLoadEnable(false);
						}
						adapter.notifyDataSetChanged();
						// An empty result from a successful call shows the no-data state instead
						// of a blank list.
						if(beacons.size()==0){
							clearStatus();
							showNoData("");
						}
						return;
					} else {
						err = response.getMsg();
					}
				}
				// A null response, or a failure without a message, falls back to the generic
				// network error text.
				if (TextUtils.isEmpty(err)) {
					err = "网络连接失败，请稍后重试";
				}

				// If nothing is shown yet, the whole screen switches to the error state; otherwise
				// the existing rows stay and only a toast appears.
				if (beacons.size() == 0) {
					showError();
					// 第一次请求加载失败
				} else {
					showToast(err);
				}
			}
		});
	}

	/**
	 * 删除beacon
	 * @param beaconid
	 */
	private void deleteBeacon(String beaconid) {
		if (isGetData) {
			return;
		}
		isGetData = true;
		JobBeaconDelRequest req = new JobBeaconDelRequest(this);
		req.setJob_id(job_id);
		req.setMerchant_beacon_id(beaconid);
		req.doRequest(new ResponseListener<JobBeaconDelResponse>() {

			@Override
			public void onResponse(JobBeaconDelResponse response) {
				dismissLoading();
				String err = "";
				// isGetData is cleared before getBeaconlist runs on success; otherwise that
				// method's guard would drop the reload.
				isGetData = false;
				if (response != null) {
					if ("0".equals(response.getCode())) {
						// After a successful delete the list reloads from page 1, and the change
						// is recorded for the back key.
						showLoading("");
						pageindex="1";
						getBeaconlist();
						isChange=true;
						return;
					} else {
						err = response.getMsg();
					}
				}
				if (TextUtils.isEmpty(err)) {
					err = "网络连接失败，请稍后重试";
				}
				showToast(err);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(addbeaconend);
	}

	/**
	 * Any beaconend broadcast reloads the list from page 1 and marks it as changed.
	 */
	private BroadcastReceiver addbeaconend = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Beacon beacon = intent.getParcelableExtra("beacon");
			showLoading("");
			pageindex = "1";
			getBeaconlist();
			isChange = true;
		}
	};



	public class BeaconsAdapter extends ArrayAdapter<Beacon> {

		public BeaconsAdapter(Context context, List<Beacon> beacons) {
			super(context, 0, beacons);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Casts the context to Activity to get its inflater, so this adapter must be built
			// with an activity, as it is in onCreate.
			Activity activity = (Activity) getContext();
			// Recycled rows are reused, and every field is set on each call so no text from an
			// earlier beacon remains.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.beacon_item_new, null);
			}
			Beacon beacon = getItem(position);
			TextView beacon_id = (TextView) convertView.findViewById(R.id.beacon_id);
			beacon_id.setText(beacon.getBeacons_code());
			TextView floor=(TextView) convertView.findViewById(R.id.floor);
			floor.setText(beacon.getFloor());
			TextView roomid=(TextView) convertView.findViewById(R.id.roomid);
			roomid.setText(beacon.getHouseno());
			return convertView;
		}
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				// position comes from the swipe menu as an index into beacons and is used only if
				// the user confirms.
				final int position = msg.getData().getInt("index");
				final PublicDialog dialog = new PublicDialog(
						AddBeaconListActivity.this);
				dialog.VisibileLine();
				dialog.VisibileLine_center();
				dialog.setMessage("您确定要删除当前Beacon吗？删除Beacon后摇财宝客户端配置的活动将无法进行");
				dialog.setLeftBtn("取消",new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setRightBtn("确定",new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showLoading("");
						// Deletes by the beacon's merchant_beacons_id; the loading indicator shown
						// above is dismissed when the delete response arrives.
						deleteBeacon(beacons.get(position).getMerchant_beacons_id());
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			}
			default:
				break;
			}

		};
	};
}
