/*
 * Shows the stores attached to one contract as a paged swipe list, where the user can pull to
 * refresh, add stores through a picker screen and delete them by swiping. getList does all
 * loading: pageindex holds the page to ask for, a page-1 response clears lists before appending,
 * and the server's next-page value turns load-more on or off. A delete goes from the swipe menu
 * through the handler to a confirmation dialog and then to del, which reloads from page 1 on
 * success. The right top-bar button needs at least one store before it closes the screen.
 */
package com.obrofen.financeseller.contract;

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
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.dataservice.request.SupplierDelRequest;
import com.obrofen.financeseller.dataservice.request.SupplierShopListRequest;
import com.obrofen.financeseller.dataservice.response.SupplierDelResponse;
import com.obrofen.financeseller.dataservice.response.SupplierShopListResponse;
import com.obrofen.financeseller.stores.StoreDetailActivity;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.tools.swipemenu.SwipeMenu;
import com.obrofen.tools.swipemenu.SwipeMenuCreator;
import com.obrofen.tools.swipemenu.SwipeMenuItem;
import com.obrofen.tools.swipemenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class AddVenderActivity extends BaseActivity {

	private TextView vender_count;
	private LinearLayout btn_selectvender;
	private SwipeMenuListView listview;
	private VendorListAdapter adapter;
	/**
	 * Backing list of the adapter, read by item clicks and deletes; it is changed in place, so
	 * each change must be followed by adapter.notifyDataSetChanged.
	 */
	private List<Shop> lists=new ArrayList<Shop>();
	private String merchant_id;
	private String contract_id;
	/**
	 * Page to request next. "1" restarts the list; after each successful response it takes the
	 * server's next page, and an empty value or "0" means there are no more pages.
	 */
	private String pageindex="1";
	/**
	 * When "list", the right button reads 确定 and only finishes; otherwise it reads 下一步 and opens
	 * ContractSucessActivity first.
	 */
	private String source;
	private String contract_type;
	/**
	 * Blocks a second list request while one is in flight, except a page-1 reload, which
	 * supersedes it. The current request's response callback clears it, including failures.
	 */
	private boolean isGetData=false;
	/**
	 * Sequence number of the latest list request. Responses to older requests are ignored.
	 */
	private int requestSeq=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contract_type = getIntent().getStringExtra("contract_type");
		contract_id = getIntent().getStringExtra("contractid");
		merchant_id = getIntent().getStringExtra("merchantid");
		source = getIntent().getStringExtra("source");
		setContentView(R.layout.activity_addvender);
		setTopBarTitle("添加门店");
		if("list".equals(source)){
			setTopBarRightButton("确定", 14,getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);
		}else{
			setTopBarRightButton("下一步", 14,getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);
		}
		vender_count = (TextView) findViewById(R.id.vender_count);
		btn_selectvender = (LinearLayout) findViewById(R.id.btn_selectvender);
		btn_selectvender.setOnClickListener(this);
		listview = (SwipeMenuListView) findViewById(R.id.listview);
		listview.setPullRefreshEnable(true);
		// Load-more stays off until a response reports a further page.
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(true);
		adapter = new VendorListAdapter(this, lists);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// Resetting to page 1 lets getList pass its in-flight guard and makes the response
				// replace the list.
				pageindex="1";
				getList();
			}
			@Override
			public void onLoadMore() {
				// Stops paging once the last response reported no next page.
				if(TextUtils.isEmpty(pageindex)||"0".equals(pageindex))return;
				getList();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int arg2, long arg3) {
				// arg2 counts the list's header views, so they are subtracted: with one header,
				// arg2 = 3 gives row 2. Taps on headers give a negative index and taps past the
				// last store are ignored.
				if(arg2-listview.getHeaderViewsCount()>= 0){
					int position = arg2-listview.getHeaderViewsCount();
					if(position < lists.size()){
						Intent intent = new Intent(AddVenderActivity.this,StoreDetailActivity.class);
						intent.putExtra("shop", (Parcelable) lists.get(position));
						startActivity(intent);
					}
				}
			}
		});
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color
						.parseColor("#ff3b30")));
				// The delete button is 62 dp wide, converted to pixels for this screen.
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
			public boolean onMenuItemClick(int position, SwipeMenu menu,
										   int index) {
				// Index 0 is the only menu item, the delete button added by the creator above.
				if (index == 0) {
					// The tapped row travels in the message's data bundle to the handler, which
					// builds the confirmation dialog.
					Message msg = new Message();
					msg.what=1;
					msg.getData().putInt("index", position);
					handler.sendMessage(msg);
				}
				return false;
			}
		});
		showLoading("");
		getList();
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				final int position = msg.getData().getInt("index");
				final PublicDialog dialog=new PublicDialog(AddVenderActivity.this);
				dialog.VisibileLine();
				dialog.VisibileLine_center();
				dialog.setMessage("您确定要删除当前门店吗？");
				dialog.setLeftBtn("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.setRightBtn("确定", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The supplier id is read from the row at the swiped position when 确定 is
						// pressed.
						del(lists.get(position).getSupplier_id());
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
		// Opens the picker with the contract and merchant ids; the reload after picking is handled
		// in onActivityResult.
		if(v.getId()== R.id.btn_selectvender){
			Intent intent = new Intent(this,SelectVendorActivity.class);
			intent.putExtra("id", contract_id);
			intent.putExtra("merchantid", merchant_id);
			startActivityForResult(intent, 0);
		}else if(v.getId()== R.id.btn_right){
			if(lists.size() == 0){
				showToast("请先添加门店");
			}else {
				if(!"list".equals(source)){
					Intent intent = new Intent(this,ContractSucessActivity.class);
					intent.putExtra("contract_type",contract_type);
					intent.putExtra("id", contract_id);
					startActivity(intent);
					// Only this path sets result 1979 for the calling screen.
					setResult(1979);
				}
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 198 from the picker reloads from page 1, scrolling to the top first because
		// the rows are about to be replaced.
		if(resultCode == 198){
			showLoading("");
			pageindex="1";
			if(lists.size() > 0){
				listview.setSelection(0);
			}
			getList();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getList(){
		if(isGetData && !"1".equals(pageindex))return;
		isGetData = true;
		// The callback keeps this number; a later request raises requestSeq, so this response
		// returns early. For example, if load-more seq 4 is in flight and a refresh makes seq 5,
		// the response to 4 changes nothing.
		final int seq = ++requestSeq;
		SupplierShopListRequest req = new SupplierShopListRequest(this);
		req.setContract_id(contract_id);
		req.setShop_name("");
		req.setPageindex(pageindex);
		req.doRequest(new ResponseListener<SupplierShopListResponse>() {
			@Override
			public void onResponse(SupplierShopListResponse response) {
				if(seq != requestSeq)return;
				dismissLoading();
				String err = "";
				listview.stopLoadMore();
				listview.stopRefresh();
				isGetData = false;
				if(response != null){
					if("0".equals(response.getCode())){
						// The count label shows the server's total, not the number of rows loaded
						// so far.
						vender_count.setText(response.getTotalcount());
						// Page 1 replaces the rows; later pages are appended.
						if("1".equals(pageindex)){
							lists.clear();
						}
						if(response.getShop_list() != null && response.getShop_list().size()>0){
							lists.addAll(response.getShop_list());
						}
						// Stores the next page for onLoadMore and turns load-more off when it is
						// empty or "0".
						pageindex = response.getNextpage();
						if(TextUtils.isEmpty(response.getNextpage())||"0".equals(response.getNextpage())){
							listview.setPullLoadEnable(false);
						}else {
							listview.setPullLoadEnable(true);
						}
						adapter.notifyDataSetChanged();
						return;
					}else{
						err = response.getMsg();
					}
				}
				// A null response, or an error code with no message, falls back to a generic
				// network-failure toast.
				if(TextUtils.isEmpty(err)){
					err = "网络连接失败，请稍后重试";
				}
				showToast(err);
			}
		});
	}

	/**
	 * Deletes one supplier by id; on success it reloads from page 1 with the loading indicator,
	 * otherwise it shows the server message or the generic failure toast.
	 */
	private void del(String venderid){
		SupplierDelRequest req = new SupplierDelRequest(this);
		req.setSupplier_id(venderid);
		req.doRequest(new ResponseListener<SupplierDelResponse>() {
			@Override
			public void onResponse(SupplierDelResponse response) {
				dismissLoading();
				String err = "";
				if(response != null){
					if("0".equals(response.getCode())){
						// Page 1 lets getList bypass a request already in flight and makes the
						// response replace the list, which drops the deleted row.
						pageindex = "1";
						showLoading("");
						getList();
						return;
					}else{
						err = response.getMsg();
					}
				}
				if(TextUtils.isEmpty(err)){
					err = "网络连接失败，请稍后重试";
				}
				showToast(err);
			}
		});
	}

}
