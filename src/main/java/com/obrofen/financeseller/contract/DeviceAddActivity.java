/*
 * Lets the user add beacon devices to an existing contract, up to the contract's agreed device
 * count. On start it reads the contract and merchant ids, asks the server for the agreed and
 * already bound counts, and registers a receiver for the beaconend broadcast. Each beacon that
 * arrives on that broadcast is appended to lists, which backs the swipe-to-delete list view. The
 * add button opens ScanActivity while selected plus bound devices stay below the agreed count, and
 * the right top-bar button submits the whole list. The receiver is unregistered in onDestroy.
 */
package com.obrofen.financeseller.contract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.request.ContractChangeBeaconAddRequest;
import com.obrofen.financeseller.dataservice.request.ContractChangeBeaconCountRequest;
import com.obrofen.financeseller.dataservice.response.ContractChangeBeaconAddResponse;
import com.obrofen.financeseller.dataservice.response.ContractChangeBeaconCountResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.tools.swipemenu.SwipeMenu;
import com.obrofen.tools.swipemenu.SwipeMenuCreator;
import com.obrofen.tools.swipemenu.SwipeMenuItem;
import com.obrofen.tools.swipemenu.SwipeMenuListView;
import com.elreza.code.ScanActivity;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddActivity extends BaseActivity {
	private TextView btn_add;
	private String contract_id;
	private String merchant_id;
	/**
	 * Beacons picked in this session. The adapter, swipe delete, limit check and submit request
	 * all share this list, so every change must be followed by notifyDataSetChanged.
	 */
	private List<Beacon> lists = new ArrayList<Beacon>();
	private BeaconsAdapter adapter;
	private SwipeMenuListView beacon_listview;
	private String page_index = "1";
	private TextView please_nums;// 约定设备数量
	private TextView bang_nums;// 已绑定设备数量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A parcelled Contract takes priority; only when it is absent are the plain contract_id
		// and merchantid extras read.
		Contract contract = getIntent().getParcelableExtra("contract");
		if (contract != null) {
			contract_id = contract.getBase_contract_id();
			merchant_id = contract.getMerchant_id();
		} else {
			contract_id = getIntent().getStringExtra("contract_id");
			merchant_id = getIntent().getStringExtra("merchantid");
		}
		setContentView(R.layout.activity_deviceadd);
		// Registered before any scan can start, so beacons broadcast under this action reach
		// addbeaconend; the matching unregister is in onDestroy.
		IntentFilter intentFilter = new IntentFilter(
				"com.obrofen.financeseller.broadcast_beaconend");
		registerReceiver(addbeaconend, intentFilter);
		setTopBarTitle("设备补充");
		setTopBarRightButton("完成", 14,
				getResources().getColorStateList(
						R.drawable.select_txt_orange_press), -1, this);
		setTopBarLeftButton("取消", 14, getResources().getColorStateList(
				R.color.topbarTxtColor), -1, null);
		please_nums = (TextView) findViewById(R.id.please_nums);
		bang_nums = (TextView) findViewById(R.id.bang_nums);
		btn_add = (TextView) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(this);
		beacon_listview = (SwipeMenuListView) findViewById(R.id.beacon_listview);
		beacon_listview.setPullRefreshEnable(false);
		beacon_listview.setPullLoadEnable(false);
		beacon_listview.setAutoLoadEnable(false);
		adapter = new BeaconsAdapter(this, lists);
		beacon_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color
						.parseColor("#ff3b30")));
				// set item width
				openItem.setWidth(Config.convertDipOrPx(mContext, 62));
				// set item title
				openItem.setTitle("删除");
				// set item title fontsize
				openItem.setTitleSize(15);
				// set item title font color
				openItem.setTitleColor(0xFFFFFFFF);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		// set creator
		beacon_listview.setMenuCreator(creator);

		// step 2. listener item click event
		beacon_listview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position,
							SwipeMenu menu, int index) {
						// position indexes lists directly, so the row removed on screen is the
						// same entry dropped from the later submit.
						lists.remove(position);
						adapter.notifyDataSetChanged();
						return false;
					}
				});
		showLoading("");
		getBeaconcount();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add) {
			// If a count text is not a number, for example before the count request has answered,
			// the exception is swallowed and that count stays 0; an agreed count of 0 then blocks
			// adding.
			int please_num = 0;
			int bang_num = 0;
			try {
				please_num = Integer.parseInt(please_nums.getText().toString());
				bang_num = Integer.parseInt(bang_nums.getText().toString());
			} catch (Exception e) {
			}
			// Scanning is allowed only while selected plus bound is below the agreed count. With
			// agreed 3 and bound 1, two selected gives 3 >= 3 and shows the limit toast, while one
			// selected gives 2 < 3 and opens the scanner.
			if (!(lists.size() + bang_num >= please_num)) {
				Intent scanIntent = new Intent(this, ScanActivity.class);
				scanIntent.putExtra("merchantid", merchant_id);
				scanIntent.putExtra("oldid", contract_id);
				scanIntent.putExtra("isdeviceadd", true);
				startActivity(scanIntent);
			} else {
				showToast("添加设备数量已到上限");
			}

		} else if (v.getId() == R.id.btn_left) {
			// With nothing selected the screen closes at once; otherwise a confirm dialog asks
			// before discarding the selection.
			if (lists.size() == 0) {
				finish();
			} else {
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
			}
		} else if (v.getId() == R.id.btn_right) {
			addBeacons();
		}
	}

	/**
	 * 获取约定数量和已绑定数量
	 */
	private void getBeaconcount() {
		ContractChangeBeaconCountRequest req = new ContractChangeBeaconCountRequest(
				this);
		req.setContract_id(contract_id);
		req.doRequest(new ResponseListener<ContractChangeBeaconCountResponse>() {
			@Override
			public void onResponse(ContractChangeBeaconCountResponse response) {
				dismissLoading();
				// Counts are written only for code "0"; otherwise the views keep their layout
				// text, which onClick then parses.
				if (response != null&&"0".equals(response.getCode())){
					please_nums.setText( response.getContract_beacon_num());
					bang_nums.setText(response.getContract_beacon_use_num());
				}
			}
		});
	}
	/**
	 * 完成按钮
	 */
	private void addBeacons() {
		ContractChangeBeaconAddRequest req = new ContractChangeBeaconAddRequest(
				this);
		req.setContract_id(contract_id);
		// The whole selection is sent in one request. Code "0" finishes the screen; otherwise the
		// server message, or a network error text when it is empty or no response arrives, is
		// toasted and the list is kept for a retry.
		req.setList(lists);
		req.doRequest(new ResponseListener<ContractChangeBeaconAddResponse>() {
			@Override
			public void onResponse(ContractChangeBeaconAddResponse response) {
				dismissLoading();
				String err = "";
				if (response != null) {
					if ("0".equals(response.getCode())) {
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

	private BroadcastReceiver addbeaconend = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final Beacon beacon = intent.getParcelableExtra("beacon");
			boolean isHave = false;
			for (Beacon b : lists) {
				// Duplicates are detected by beacons_code, so a beacon scanned twice is rejected
				// with a toast and does not appear twice in the submit list.
				if (b != null && b.getBeacons_code().equals(beacon.getBeacons_code())) {
					isHave = true;
					break;
				}
			}
			if (isHave) {
				showToast("此设备已添加到列表中，不能重复添加");
				return;
			} else {
				// New entries are marked with action "1" before joining the list that addBeacons
				// sends.
				beacon.setAction("1");
				lists.add(beacon);
				adapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (addbeaconend != null) {
			unregisterReceiver(addbeaconend);
		}
	}
}
