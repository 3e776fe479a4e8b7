/*
 * Lets the user finish a contract by choosing a contact and building a list of beacons, then
 * submits the ContractAddRequest passed in by the previous screen. Beacons come in through a
 * broadcast receiver and are rejected if their code is already listed. They are edited through
 * EditBeaconActivity, which returns result 1000, or deleted from a swipe menu. A contact is picked
 * through ContactListActivity, which returns result 11. The shared beacons list backs the adapter
 * and is copied onto the request only when the top-bar done button is pressed. On success the
 * screen sets result 1979, broadcasts a list refresh and finishes.
 */
package com.obrofen.financeseller.contract;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contact.ContactListActivity;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.request.ContractAddRequest;
import com.obrofen.financeseller.dataservice.response.BaseResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.tools.swipemenu.SwipeMenu;
import com.obrofen.tools.swipemenu.SwipeMenuCreator;
import com.obrofen.tools.swipemenu.SwipeMenuItem;
import com.obrofen.tools.swipemenu.SwipeMenuListView;
import com.elreza.code.ScanActivity;

import java.util.ArrayList;
import java.util.List;

public class CreatContractBeaconActivity extends BaseActivity {
	/**
	 * Existing contract used to prefill the contact name, contact id and beacons; stays null when
	 * the intent has no "detail" extra.
	 */
	private Contract detail;
	/**
	 * Only chooses the title: true shows the paper-contract title, false the electronic-contract
	 * title.
	 */
	private boolean isMall = false;
	private TextView  rentitle,beacontitle,addbeacon,name;
	private LinearLayout ren_view,beacon_view,select_ren;
	/**
	 * The "req" extra must be present, because setContext is called on it right away; every screen
	 * choice is written into this one request object.
	 */
	private ContractAddRequest req;
	private SwipeMenuListView listview;
	/**
	 * Single list shared by the adapter, the broadcast receiver, the swipe menu and the result
	 * handler, so every change must be followed by notifyDataSetChanged.
	 */
	private List<Beacon> beacons = new ArrayList<Beacon>();
	private BeaconsAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		detail = getIntent().getParcelableExtra("detail");
		isMall = getIntent().getBooleanExtra("ismall", false);
		req= getIntent().getParcelableExtra("req");
		// The request gets this activity as its context before creat() can call doRequest on it.
		req.setContext(CreatContractBeaconActivity.this);
		setContentView(R.layout.activity_creatcontractbeacon);

		if (isMall) {
			setTopBarTitle("纸质合同");
		}else {
			setTopBarTitle("电子合同");
		}
		setTopBarRightButton("完成", 14, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);

		// Registered here and unregistered in onDestroy; from Android 13 a runtime receiver must
		// declare its export state, so it is kept not exported.
		IntentFilter intentFilter = new IntentFilter("com.obrofen.financeseller.broadcast_beaconend");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(addbeaconend, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(addbeaconend, intentFilter);
		}
		
		listview = (SwipeMenuListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(false);
		View header = LayoutInflater.from(mContext).inflate(R.layout.creatcontractthird_header, null);
        listview.addHeaderView(header);
        adapter = new BeaconsAdapter(CreatContractBeaconActivity.this, beacons);
        listview.setAdapter(adapter);
        
        // The order in which items are added fixes the menu indexes: edit is added first (index 0)
        // and delete second (index 1), and the click handler below depends on that.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
                SwipeMenuItem openItem2 = new SwipeMenuItem(getApplicationContext());
                openItem2.setBackground(new ColorDrawable(Color.parseColor("#ff8208")));
                openItem2.setWidth(Config.convertDipOrPx(mContext, 62));
                openItem2.setTitle("编辑");
                openItem2.setTitleSize(15);
                openItem2.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem2);
                
                openItem = new SwipeMenuItem(getApplicationContext());
                openItem.setBackground(new ColorDrawable(Color.parseColor("#ff3b30")));
                openItem.setWidth(Config.convertDipOrPx(mContext, 62));
                openItem.setTitle("删除");
                openItem.setTitleSize(15);
                openItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(openItem);
            }
        };
        listview.setMenuCreator(creator);
        listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				Config.Log("xch", position+"   "+index);
				// For index 0 the list position is sent along with the beacon, so the edit result
				// can replace the entry at the same index; any other index removes the beacon in
				// place.
				if (index == 0) {
					Intent intent = new Intent(CreatContractBeaconActivity.this, EditBeaconActivity.class);
					intent.putExtra("isedit", true);
					intent.putExtra("position", position);
					intent.putExtra("beacon", (Parcelable) beacons.get(position));
					startActivityForResult(intent, 0);
				}else {
					beacons.remove(position);
					adapter.notifyDataSetChanged();
				}
				return false;
			}
		});
		
		rentitle = (TextView) header.findViewById(R.id.rentitle);
		rentitle.setOnClickListener(this);
		ren_view = (LinearLayout) header.findViewById(R.id.ren_view);
		ren_view.setOnClickListener(this);
		select_ren = (LinearLayout) header.findViewById(R.id.select_ren);
		name = (TextView) header.findViewById(R.id.name);
		beacontitle = (TextView) header.findViewById(R.id.beacontitle);
		beacontitle.setOnClickListener(this);
		beacon_view = (LinearLayout) findViewById(R.id.beacon_view);
		addbeacon = (TextView) header.findViewById(R.id.addbeacon);
		addbeacon.setOnClickListener(this);

		// Prefill only adds to the list, so beacons already there are kept.
		if (detail != null) {
			name.setText(detail.getContacter_name());
			req.setContacter_id(detail.getContacter_id());
			if (detail.getBeaconslist() != null && detail.getBeaconslist().size()>0) {
				beacons.addAll(detail.getBeaconslist());
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	/**
	 * Accepts a Beacon extra and compares its code against every listed beacon. For example, with
	 * codes A and B listed, a broadcast carrying B shows the duplicate toast, while one carrying C
	 * is appended. Broadcasts without a beacon are ignored.
	 */
	private BroadcastReceiver addbeaconend = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Beacon beacon = intent.getParcelableExtra("beacon");
            if (beacon != null) {
            	boolean isHave = false;
            	for (int i = 0; i < beacons.size(); i++) {
					Beacon b = beacons.get(i);
					if (b.getBeacons_code().equals(beacon.getBeacons_code())) {
						isHave = true;
						break;
					}
				}
            	if (!isHave) {
            		beacons.add(beacon);
                    adapter.notifyDataSetChanged();
				}else {
					showToast("此设备已添加到列表中，不能重复添加");
				}
            }
        }
    };
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.rentitle) {//客户
			// Each title toggles its section and swaps the arrow icon; setBounds is needed because
			// setCompoundDrawables draws using the drawable's own bounds.
			if (ren_view.getVisibility() == View.VISIBLE) {
				ren_view.setVisibility(View.GONE);
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				rentitle.setCompoundDrawables(null, null, drawable, null);
			}else {
				ren_view.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_up_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				rentitle.setCompoundDrawables(null, null, drawable, null);
			}
		}else if (v.getId() == R.id.beacontitle) {//linkbeacon
			if (beacon_view.getVisibility() == View.VISIBLE) {
				// Collapsing the section swaps in an empty adapter so the rows disappear, while
				// the beacons list itself is kept; expanding reattaches the real adapter.
				listview.setAdapter(new BeaconsAdapter(CreatContractBeaconActivity.this, new ArrayList<Beacon>()));
				beacon_view.setVisibility(View.GONE);
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				beacontitle.setCompoundDrawables(null, null, drawable, null);
			}else {
				listview.setAdapter(adapter);
				beacon_view.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(R.drawable.arrow_up_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				beacontitle.setCompoundDrawables(null, null, drawable, null);
			}
		}else if(v.getId() == R.id.ren_view){
			// Request code 12; the chosen contact comes back as result code 11 and is handled in
			// onActivityResult.
			Intent intent = new Intent(this, ContactListActivity.class);
			intent.putExtra("action", "select");
			intent.putExtra("merchantid", req.getMerchant_id());
			startActivityForResult(intent, 12);
		}else if (v.getId() == R.id.addbeacon) {
			// The allowed count must parse as an integer, or parseInt throws. For example, with a
			// count of 3 and 3 beacons already listed, the limit toast is shown and the scanner is
			// not opened.
			int count = Integer.parseInt(req.getBeacons_count());
			if(beacons.size()>=count){
				showToast("最多添加"+count+"个Beacon");
			}else{
				Intent scanIntent = new Intent(this, ScanActivity.class);
				scanIntent.putExtra("merchantid", req.getMerchant_id());
				scanIntent.putExtra("oldid", req.getOld_contract_id());
				// Started without expecting a result; new beacons arrive only through the
				// broadcast receiver.
				startActivity(scanIntent);
			}
		}else if(v.getId() == R.id.btn_right){
			// btn_right is the top-bar done button registered in onCreate; the current list is
			// copied onto the request just before sending.
			req.setBeaconslist(beacons);
			showLoading("");
			creat();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Branches on resultCode only, so any screen returning 11 or 1000 is handled here whatever
		// the request code.
		if (resultCode == 11) {//选择联系人
			Contact con = data.getParcelableExtra("contact");
			if (con != null) {
				name.setText(con.getName());
				req.setContacter_id(con.getId());
			}
		}else if (resultCode == 1000) {
			int p = data.getIntExtra("position", -1);
			Beacon b = data.getParcelableExtra("beacon");
			if (p >= 0) {
				b.setAction("2");
			}
			beacons.remove(p);
			beacons.add(p, b);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (addbeaconend != null) {
			unregisterReceiver(addbeaconend);
		}
	}
	/**
	 * Built with an Activity as context, because getView casts getContext() to Activity to get its
	 * inflater. Rows are reused through convertView and show the beacon code and location.
	 */
	public class BeaconsAdapter extends ArrayAdapter<Beacon> {
		
        public BeaconsAdapter(Context context, List<Beacon> beacons) {
            super(context, 0, beacons);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Activity activity = (Activity) getContext();
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.beacon_item_new, null);
            }

            Beacon beacon = getItem(position);
            
            TextView beacon_id = (TextView) convertView.findViewById(R.id.beacon_id);
        	beacon_id.setText(beacon.getBeacons_code());
        	TextView address = (TextView) convertView.findViewById(R.id.address);
        	address.setText(beacon.getLocation());
            return convertView;
        }
    }
	/**
	 * A response code of "0" means success; otherwise the server message is shown, or a
	 * network-failure text when the response is null or the message is empty.
	 */
	private void creat()
	{
		req.doRequest(new ResponseListener<BaseResponse>() {

			@Override
			public void onResponse(BaseResponse response) {
				dismissLoading();
				String err = "";
				if (response != null)
				{
					if ("0".equals(response.getCode()))
					{
						Intent intent = new Intent(CreatContractBeaconActivity.this, ContractSucessActivity.class);
						startActivity(intent);
						// 成功
						setResult(1979);
						// 添加广播，refresh listview
						Intent br = new Intent("com.obrofen.financeseller.sellist.refresh.listview");
						// Receivers of the refresh action get type 4 with it.
						br.putExtra("type", 4);
						sendBroadcast(br);
						finish();
						return;
					} else
					{
						err = response.getMsg();
					}
				}

				if (TextUtils.isEmpty(err))
				{
					err = "网络连接失败";
				}

				showToast(err);

			}
		});
	}
}
