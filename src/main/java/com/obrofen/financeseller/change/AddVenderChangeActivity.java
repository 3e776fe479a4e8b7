/*
 * Lists the shops of a contract change in two groups, pending and approved, and lets the user add
 * shops or delete them. getList fetches both groups by contract id and stores the returned change
 * id. It then rebuilds the list shared with the adapter, putting a title row before each non-empty
 * group and recording those rows' positions in the adapter for the grouped header. Swiping a row
 * and confirming goes through the handler to delChange or del, and both reload the list on
 * success. A screen returning result 198 also triggers a reload, and result 1979 closes this
 * screen.
 */
package com.obrofen.financeseller.change;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.SelectVendorActivity;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.dataservice.request.ChangeShopCreatRequest;
import com.obrofen.financeseller.dataservice.request.ChangeShopDeleteRequest;
import com.obrofen.financeseller.dataservice.request.SupplierDelRequest;
import com.obrofen.financeseller.dataservice.response.ChangeShopCreatResponse;
import com.obrofen.financeseller.dataservice.response.ChangeShopDeleteResponse;
import com.obrofen.financeseller.dataservice.response.SupplierDelResponse;
import com.obrofen.financeseller.stores.StoreDetailActivity;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.tools.swipemenu.SwipeMenu;
import com.obrofen.tools.swipemenu.SwipeMenuCreator;
import com.obrofen.tools.swipemenu.SwipeMenuItem;
import com.obrofen.tools.swipemenu.SwipeMenuListView;
import com.obrofen.tools.view.GroupSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class AddVenderChangeActivity extends BaseActivity {

	private TextView vender_count;

	private LinearLayout btn_selectvender;

	private GroupSwipeMenuListView listview;
	/**
	 * Rows shown by the adapter; the same list instance is passed to it. Each non-empty group
	 * starts with a title row, a Shop whose only set field is custom_title, followed by that
	 * group's shops, with the pending group first.
	 */
	private List<Shop> lists = new ArrayList<Shop>();
	/**
	 * Pending rows of the latest response, including their title row; every one is marked notHe
	 * before being copied into lists.
	 */
	private List<Shop> waitlists = new ArrayList<Shop>();
	/**
	 * Approved rows of the latest response, including their title row; these keep notHe unset.
	 */
	private List<Shop> shenhelists = new ArrayList<Shop>();
	private AddVenderChangeAdapter adapter;

	private String contract_id;
	private String merchant_id;

	private LinearLayout tittle_view;

	/**
	 * True while a list request is in flight, so getList ignores calls until the response arrives
	 * and clears it.
	 */
	private boolean isGetData = false;
	
	/**
	 * Id of the change record returned by the list request, sent to the vendor picker and to
	 * delChange; it is null until the first successful fetch.
	 */
	private String change_id;
	
	private boolean isAdd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.contract_id = this.getIntent().getStringExtra("contractid");
		this.merchant_id = this.getIntent().getStringExtra("merchantid");

		this.setContentView(R.layout.activity_addvenderchange);
		this.setTopBarTitle("门店列表");
		this.setTopBarRightButton("确定", 14.0F,
				this.getResources().getColorStateList(R.drawable.select_txt_orange_press),
				Color.WHITE, this);
		tittle_view = (LinearLayout) this.findViewById(R.id.tittle_view);
		TextView state_title = (TextView) this.findViewById(R.id.state_title);
		state_title.setText("待提交");
        tittle_view.setVisibility(View.GONE);
		vender_count = (TextView) this.findViewById(R.id.vender_count);

		btn_selectvender = (LinearLayout) this.findViewById(R.id.btn_selectvender);
		btn_selectvender.setOnClickListener(this);

		listview = (GroupSwipeMenuListView) this.findViewById(R.id.listview);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(false);

		adapter = new AddVenderChangeAdapter(this, lists);
		listview.setAdapter(adapter);

		// The layout's title strip becomes the grouped header view; it stays hidden until a fetch
		// returns rows.
		listview.setHeaderView(tittle_view);

		adapter.notifyDataSetChanged();

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				// The click index counts header views, so they are subtracted to index lists; a
				// negative result means the header itself was tapped.
				if (index - listview.getHeaderViewsCount() >= 0) {
					int position = index - listview.getHeaderViewsCount();
					
					if(position < lists.size()){
						Shop shop = lists.get(position);
						// group title rows are not clickable
						if (TextUtils.isEmpty(shop.getCustom_title())) {
							Intent intent = new Intent(AddVenderChangeActivity.this.mContext,
									StoreDetailActivity.class);
							intent.putExtra("shop", (Parcelable) lists.get(position));
							startActivity(intent);
						}
					}
				}

			}
		});

		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Every row gets the same single red delete item, 62dp wide, so menu item index 0
				// always means delete.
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
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};

		// set creator
		listview.setMenuCreator(creator);
		listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {

				// Deletion is not done here but posted to the handler, which asks for confirmation
				// first.
				if (index == 0) {
					Message msg = new Message();
					msg.what = 1;
					msg.getData().putInt("index", position);
					handler.sendMessage(msg);
				}
				return false;
			}
		});
		
		showLoading("");
		getList();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			// confirm deletion of a shop
			case 1:

				// The swipe position is used as-is as an index into lists.
				final int position = msg.getData().getInt("index");

				final PublicDialog dialog = new PublicDialog(mContext);

				dialog.VisibileLine();
				dialog.VisibileLine_center();

				dialog.setMessage("您确定要删除当前门店吗？");
				dialog.setLeftBtn("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setRightBtn("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Pending shops (notHe) belong to the change and are removed from it by
						// shop id; approved shops are removed by supplier id through a different
						// request.
						Shop shop = lists.get(position);
						if(shop.isNotHe()){
							delChange(lists.get(position).getShop_id());
						}
						else{
							del(lists.get(position).getSupplier_id());
						}
						

						dialog.dismiss();

					}
				});
				dialog.show();
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);

		if (v.getId() == R.id.btn_selectvender) {
			Intent intent = new Intent(this,
					SelectVendorActivity.class);
			intent.putExtra("id", this.contract_id);
			intent.putExtra("merchantid", this.merchant_id);
			intent.putExtra("ischange", true);
			intent.putExtra("change_id", this.change_id);
			startActivityForResult(intent, 0);
		}
		else if(v.getId() == R.id.btn_right){
			
			// Only the pending group's shop rows count; its title row also carries notHe, so the
			// custom_title check keeps it out. Only the size of changelist is used, to stop the
			// user moving on with nothing to submit.
			List<Shop> changelist = new ArrayList<>();
			
			for(int i=0;i<lists.size();i++){
				Shop shop = lists.get(i);
				if(shop.isNotHe() && TextUtils.isEmpty(shop.getCustom_title())){
					changelist.add(shop);
				}
			}
			
			
			if(changelist.size() == 0){
				this.showToast("请选择添加门店");
				return;
			}
			
			Intent intent = new Intent(this,
					ChangeResonActivity.class);
			// The reason screen gets only type 9 and the contract id; its result code is handled
			// in onActivityResult.
			intent.putExtra("type", 9);
			intent.putExtra("contractid", this.contract_id);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On 198 the list jumps to the top and is fetched again; on 1979 this screen finishes as
		// well.
		if (resultCode == 198) {
			isAdd = true;
			showLoading("");
			if(lists.size() > 0){
				listview.setSelection(0);
			}
			getList();
		}else if (resultCode == 1979) {
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getList() {
		if (isGetData) {
			return;
		}
		isGetData = true;
		// On code "0" all three lists and the adapter's positions are cleared first, so nothing
		// from an earlier fetch remains. On a failure code or a null response the old rows stay,
		// and a toast shows the server message or a default network error.
		final ChangeShopCreatRequest req = new ChangeShopCreatRequest(mContext);
		req.setContract_id(this.contract_id);
		req.doRequest(new ResponseListener<ChangeShopCreatResponse>() {

			@Override
			public void onResponse(ChangeShopCreatResponse response) {
				dismissLoading();
				String err = "";
				// Cleared before the result is examined, so any response, success or failure,
				// allows the next fetch.
				isGetData = false;
				if (response != null) {
					if ("0".equals(response.getCode())) {
						
						change_id = response.getChange_id();
						
						lists.clear();
						waitlists.clear();
						shenhelists.clear();
						adapter.clearPositions();
						int waitcount = 0;
						int shenhecount = 0;
						if (response.getChange_shop_list() != null) {
							if(response.getChange_shop_list() != null){
								waitcount = response.getChange_shop_list().size();
							}
							if (waitcount > 0) {
								Shop shop = new Shop();
								shop.setCustom_title("待提交");
								waitlists.add(shop);
								waitlists.addAll(response.getChange_shop_list());
							}
						}

						if (response.getContract_shop_list() != null) {
							if(response.getContract_shop_list() != null){
								shenhecount = response.getContract_shop_list().size();
							}
							if (shenhecount > 0) {
								Shop shop = new Shop();
								shop.setCustom_title("审核通过");
								shenhelists.add(shop);
								shenhelists.addAll(response.getContract_shop_list());
							}
						}

						// Example: 2 pending and 3 approved shops give waitlists of 3 rows and
						// shenhelists of 4. The pending title lands at index 0 and the approved
						// title at index 3, both recorded as floating positions; lists ends with 7
						// rows and vender_count shows 5.
						if(waitlists.size() > 0){
							for(int i=0;i<waitlists.size();i++){
								Shop shop = waitlists.get(i);
								shop.setNotHe(true);
							}
							// The position is taken before addAll, so it is the index the title
							// row will occupy.
							adapter.setNoScrollPosition(lists.size(), true);
							lists.addAll(waitlists);

						}
						
						if(shenhelists.size() > 0){
							// The approved title's index is recorded as floating; the loop then
							// records the positions after it as non-floating.
							adapter.setNoScrollPosition(lists.size(), true);
							for(int i=0;i<shenhelists.size();i++){
								adapter.setNoScrollPosition(lists.size() + 1 + i, false);
							}
							lists.addAll(shenhelists);

						}

						// Title rows are not counted, since the count comes from the response list
						// sizes.
						vender_count.setText((waitcount + shenhecount) + "");

						if (lists.size() > 0) {
							tittle_view.setVisibility(View.VISIBLE);
						} else {
							tittle_view.setVisibility(View.GONE);
						}

						adapter.notifyDataSetChanged();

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

	private void del(String venderid) {

		// Removes an approved shop by supplier id. On success it shows loading and refetches, so
		// the list reflects the server after the delete; on failure it toasts the server message
		// or the default error.
		SupplierDelRequest request = new SupplierDelRequest(this);
		request.setSupplier_id(venderid);
		request.doRequest(new ResponseListener<SupplierDelResponse>() {

			@Override
			public void onResponse(SupplierDelResponse response) {
				dismissLoading();
				String err = "";
				if (response != null) {
					if ("0".equals(response.getCode())) {
						showLoading("");
						getList();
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
	
	private void delChange(String venderid) {

		// Removes a pending shop from the change identified by change_id, sending the shop id as a
		// one-element list; success and failure are handled as in del.
		ChangeShopDeleteRequest request = new ChangeShopDeleteRequest(this);
		request.setExtra_contract_id(change_id);
		
		List<String> ids = new ArrayList<String>();
		ids.add(venderid);
		request.setShop_id(ids);
		
		request.doRequest(new ResponseListener<ChangeShopDeleteResponse>() {

			@Override
			public void onResponse(ChangeShopDeleteResponse response) {
				dismissLoading();
				String err = "";
				if (response != null) {
					if ("0".equals(response.getCode())) {
						showLoading("");
						getList();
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

}
