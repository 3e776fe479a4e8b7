/*
 * Lets the user change the beacon devices bound to one contract, passed in as the "contract"
 * extra. The main list and a keyword search list each page through BeaconsListRequest via getList,
 * which keeps separate page cursors and adapters for the two lists. Edits from EditBeaconActivity
 * and deletions confirmed through the handler only set a beacon's action code locally. Pressing
 * Done collects the beacons with an action from whichever list is visible and sends them in one
 * ContractChangeBeaconUpdateRequest. The isGetData flag keeps at most one list request in flight.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.request.BeaconsListRequest;
import com.obrofen.financeseller.dataservice.request.ContractChangeBeaconUpdateRequest;
import com.obrofen.financeseller.dataservice.response.BaseResponse;
import com.obrofen.financeseller.dataservice.response.BeaconsListResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.tools.swipemenu.SwipeMenu;
import com.obrofen.tools.swipemenu.SwipeMenuCreator;
import com.obrofen.tools.swipemenu.SwipeMenuItem;
import com.obrofen.tools.swipemenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/*
 * 变更设备页面
 */
public class ChangeDeviceActivity extends BaseActivity{

	private BeaconsAdapter adapter;  //beacon列表适配器
	private LinearLayout beaconlist, searchlist, beaconsearch;
	private TextView listtitle, searchtv;
	private ClearEditText search_key;
	private SwipeMenuListView beacon_listview, search_listview;
	private String contract_id;
	/**
	 * Backing list for the main adapter; beacons here carry the local action codes until Done
	 * submits them.
	 */
	private List<Beacon> beaconlists = new ArrayList<Beacon>();   //beacon列表
	/**
	 * Next page to request, taken from the server's nextpage; an empty value or "0" means there
	 * are no more pages.
	 */
	private String page_index = "1";	//beacon列表分页
	/**
	 * Search keyword sent as the shop name or code; it is only used when the search list is the
	 * one being loaded.
	 */
	private String key = "";
	private List<Beacon> searchlists = new ArrayList<Beacon>();   //beacon搜索列表
	private BeaconsAdapter searchadapter;
	private String searchpage_index = "1";	// beacon搜索分页
	/**
	 * Set while a list request is outstanding so that refresh, load-more and search taps cannot
	 * start a second request; every response path clears it.
	 */
	private boolean isGetData = false; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*初始化组价中参数*/
		Contract contract = (Contract) getIntent().getParcelableExtra("contract");
		// Without a contract extra, contract_id stays null and is still sent with every request.
		if(contract != null){
			this.contract_id = contract.getBase_contract_id();
		}
		setContentView(R.layout.activity_changedevice);
		/*实例化TopBar*/
		setTopBarTitle("变更设备信息");
		// Done passes this activity as its click listener, so the submit logic lives in onClick.
		setTopBarRightButton("完成", 14, getResources().getColorStateList(R.drawable.select_txt_orange_press) , -1, this);
		setTopBarLeftButton("取消", 14, getResources().getColorStateList(R.color.topbarTxtColor), -1, null);
		/*实例化组件*/
		beaconlist = (LinearLayout) findViewById(R.id.beaconlist);
		beaconsearch = (LinearLayout)findViewById(R.id.beaconsearch);
		beaconsearch.setOnClickListener(this);
		listtitle = (TextView) findViewById(R.id.listtitle);
		beacon_listview = (SwipeMenuListView)findViewById(R.id.beacon_listview);
		beacon_listview.setPullRefreshEnable(true);
		// Load-more starts disabled and is switched on by getList only when the server reports a
		// next page.
		beacon_listview.setPullLoadEnable(false);
		beacon_listview.setAutoLoadEnable(true);
		adapter = new BeaconsAdapter(ChangeDeviceActivity.this, beaconlists);
		beacon_listview.setAdapter(adapter);
		beacon_listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// A refresh restarts at page 1, which makes getList clear the old rows before
				// adding the new ones.
				page_index = "1";
				getList(false);
			}

			@Override
			public void onLoadMore() {
				// Paging stops once the server has returned an empty or "0" next page.
				if(!TextUtils.isEmpty(page_index) && !"0".equals(page_index)){
					getList(false);
				}
			}
		});
		beacon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int arg2, long id) {
				// Header rows shift the adapter position, so the header count is subtracted and
				// negative results are ignored.
				if(arg2-beacon_listview.getHeaderViewsCount()>=0){
					int position = arg2-beacon_listview.getHeaderViewsCount();
					if(position<beaconlists.size()){
					}
				}
			}
		});
		searchlist = (LinearLayout) findViewById(R.id.searchlist);
		search_key = (ClearEditText) findViewById(R.id.search_key);
		searchtv = (TextView) findViewById(R.id.searchtv);
		searchtv.setOnClickListener(this);
		search_listview = (SwipeMenuListView) findViewById(R.id.search_listview);
		search_listview.setPullRefreshEnable(true);
		search_listview.setPullLoadEnable(false);
		search_listview.setAutoLoadEnable(true);
		searchadapter = new BeaconsAdapter(ChangeDeviceActivity.this, searchlists);
		search_listview.setAdapter(searchadapter);
		search_listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				searchpage_index = "1";
				getList(true);
			}
			@Override
			public void onLoadMore() {
				if(!TextUtils.isEmpty(searchpage_index) && !"0".equals(searchpage_index)){
					getList(true);
				}
			}
		});
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int arg2, long id) {
				if(arg2-search_listview.getHeaderViewsCount()>=0){
					int position = arg2-search_listview.getHeaderViewsCount();
					if(position<searchlists.size()){
					}
				}
			}
		});
		//侧滑
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// One creator is shared by both lists and adds a single orange "edit" item, which
				// is reported as menu index 0.
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.parseColor("#ff8208")));
				openItem.setWidth(Config.convertDipOrPx(mContext, 62));
				openItem.setTitle("编辑");
				openItem.setTitleSize(15);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		beacon_listview.setMenuCreator(creator);
		beacon_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,int index) {
				// Index 1 posts a delete request to the handler with the row position and the list
				// it came from, so the confirmation dialog is built there.
				if(index == 1){
					Message msg = new Message();
					msg.what = 1;
					msg.getData().putBoolean("issearch", false);
					msg.getData().putInt("index", position);
					handler.sendMessage(msg);
				}else if (index == 0) {
					Intent intent = new Intent();
					intent.setClass(ChangeDeviceActivity.this, EditBeaconActivity.class);
					intent.putExtra("isedit", true);
					intent.putExtra("position", position);
					// The position is sent along with the beacon so that onActivityResult can put
					// the edited beacon back in the same slot.
					intent.putExtra("beacon", (Parcelable) beaconlists.get(position));
					startActivityForResult(intent, 0);
				}
				return false;
			}
		});
		//侧滑
		search_listview.setMenuCreator(creator);
		search_listview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu,int index) {
				if(index == 1){
					Message msg = new Message();
					msg.what = 1;
					msg.getData().putBoolean("issearch", true);
					msg.getData().putInt("index", position);
					handler.sendMessage(msg);
				}else if (index == 0) {
					Intent intent = new Intent();
					intent.setClass(ChangeDeviceActivity.this, EditBeaconActivity.class);
					intent.putExtra("isedit", true);
					intent.putExtra("position", position);
					intent.putExtra("beacon", (Parcelable) searchlists.get(position));
					startActivityForResult(intent, 0);
				}
				return false;
			}
		});
		loadData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The search box swaps the main list container for the search container; back returns from
		// it.
		if(v.getId() == R.id.beaconsearch){
			beaconlist.setVisibility(View.GONE);
			searchlist.setVisibility(View.VISIBLE);
		}else if(v.getId() == R.id.btn_right){
			List<Beacon> changeBeacons = new ArrayList<Beacon>();
			// Only the visible list is scanned, so changes made in the hidden list are not part of
			// this submission.
			if(beaconlist.getVisibility() == View.VISIBLE){
				for (int i = 0; i < beaconlists.size(); i++) {
					// A non-empty action marks a beacon the user changed, either "2" for edited or
					// "3" for deleted; untouched beacons are left out.
					if(!TextUtils.isEmpty(beaconlists.get(i).getAction())){
						changeBeacons.add(beaconlists.get(i));
					}
				}
			}else{
				for (int i = 0; i < searchlists.size(); i++) {
					if(!TextUtils.isEmpty(searchlists.get(i).getAction())){
						changeBeacons.add(searchlists.get(i));
					}
				}
			}
			// Nothing is sent when no beacon has an action; the user gets a prompt instead.
			if(changeBeacons.size() > 0){
				showLoading("");
				updata(changeBeacons);
			}else{
				showToast("当前列表中设备没有变更，请变更后再点完成");
			}
		}else if(v.getId() == R.id.searchtv){
			// A blank or whitespace-only keyword is refused, but the stored key keeps the text as
			// typed, without trimming.
			if(TextUtils.isEmpty(search_key.getText().toString().trim())){
				showToast("请输入搜索关键字");
			}else{
				key = search_key.getText().toString();
				searchpage_index = "1";
				getList(true);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// On the main list, back asks for confirmation before discarding the unsaved changes
			// and closing.
			if(beaconlist.getVisibility() == View.VISIBLE){
				final PublicDialog dialog = new PublicDialog(ChangeDeviceActivity.this);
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
			}else{
				// Leaving search resets the search state completely: keyword, rows and page
				// cursor. Pending edits made in search results are dropped with the rows.
				beaconlist.setVisibility(View.VISIBLE);
				searchlist.setVisibility(View.GONE);
				hideInput(search_key);
				visibleTopbar();
				search_key.setText("");
				searchlists.clear();
				searchadapter.notifyDataSetChanged();
				key = "";
				searchpage_index = "1";
				// The flag is cleared here as well, so a new load can start even while an earlier
				// search request is still pending.
				isGetData = false;
				if(beaconlists.size() > 0){
					showContent();
				}
			}
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void loadData() {
		// Loads whichever list is visible; the null check skips the work when it is called before
		// setContentView has bound the views.
		if(beaconlist != null){
			super.loadData();
			if(beaconlist.getVisibility() == View.VISIBLE){
				getList(false);
			}else{
				getList(true);
			}
		}
	}
	
	/**
	 * 获取设备列表信息
	 */
	private void getList(final boolean isSearch){
		if(!isGetData){
			isGetData = true;
			// The page index is captured before the request because the response overwrites the
			// field; only a reply to page "1" clears existing rows.
			final String requestPageindex = isSearch ? searchpage_index : page_index;
			BeaconsListRequest req = new BeaconsListRequest(this);
			req.setContractid(contract_id);
			if(isSearch){
				req.setPageindex(searchpage_index);
				req.setShopnameorcode(key);
			}else{
				req.setPageindex(page_index);
			}
			req.doRequest(new ResponseListener<BeaconsListResponse>() {
				@Override
				public void onResponse(BeaconsListResponse response) {
					dismissLoading();
					String err = "";
					if(response != null){
						if("0".equals(response.getCode())){
							BeaconsListResponse.BeaconsListData data = response.getData();
							if(isSearch){
								// Example: the first search returns 20 rows and nextpage "2". The
								// list is cleared, the 20 rows are added and load-more is enabled;
								// the next page is then appended without clearing.
								if("1".equals(requestPageindex)){
									searchlists.clear();
								}
								if(data != null && data.getBeacons() != null && data.getBeacons().size() > 0){
									searchlists.addAll(data.getBeacons());
								}
								// A missing data block leaves an empty cursor, which stops further
								// load-more calls.
								searchpage_index = data != null ? data.getNextpage() : "";
								if(data == null || TextUtils.isEmpty(data.getNextpage()) || "0".equals(data.getNextpage())){
									search_listview.setPullLoadEnable(false);
								}else{
									search_listview.setPullLoadEnable(true);
								}
								searchadapter.notifyDataSetChanged();

								// No-data is shown only while the search view is on screen, so a
								// late reply does not cover the main list.
								if(searchlists.size() == 0
										&& searchlist.getVisibility() == View.VISIBLE){
									clearStatus();
									showNoData("");
								}
							}else{
								if("1".equals(requestPageindex)){
									beaconlists.clear();
								}
								if(data != null && data.getBeacons() != null && data.getBeacons().size() > 0){
									beaconlists.addAll(data.getBeacons());
								}
								page_index = data != null ? data.getNextpage() : "";
								if(data == null || TextUtils.isEmpty(data.getNextpage()) || "0".equals(data.getNextpage())){
									beacon_listview.setPullLoadEnable(false);
								}else{
									beacon_listview.setPullLoadEnable(true);
								}
								adapter.notifyDataSetChanged();

								// The title shows the server's total count, not the number of rows
								// loaded so far.
								if(data != null){
									listtitle.setText("变更设备（" + data.getTotalcount() + "）");
								}
								if(beaconlists.size() == 0){
									clearStatus();
									showNoData("");
								}
							}
							// Both lists stop their refresh and load-more indicators whichever one
							// made the request, because the request does not record which
							// indicator started.
							search_listview.stopLoadMore();
							search_listview.stopRefresh();
							beacon_listview.stopLoadMore();
							beacon_listview.stopRefresh();
							isGetData = false;
							return;
						}
						err = response.getMsg();
					}
					// When the response is null or the server gave no message, the generic
					// network-failure text is used.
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
	
	/**
	 * 提交变更的设备信息
	 */
	private void updata(List<Beacon> changeBeacons){
		ContractChangeBeaconUpdateRequest req = new ContractChangeBeaconUpdateRequest(this);
		req.setContract_id(contract_id);
		req.setList(changeBeacons);
		req.doRequest(new ResponseListener<BaseResponse>() {
			@Override
			public void onResponse(BaseResponse response) {
				dismissLoading();
				String err = "";
				if(response != null){
					// Code "0" means the update succeeded: the success screen opens with isinfo
					// set and this screen closes, so the return keeps the error toast from
					// showing.
					if("0".equals(response.getCode())){
						Intent intent = new Intent(ChangeDeviceActivity.this,ChangeDevicenumSuccess.class);
						intent.putExtra("isinfo", true);
						startActivity(intent);
						finish();
						return;
					}
					err = response.getMsg();
				}
				if(TextUtils.isEmpty(err)){
					err = "网络连接失败，请稍后重试";
				}
				showToast(err);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1000 is the edit screen's save signal; any other result leaves both lists
		// unchanged.
		if(resultCode == 1000){
			int p = data.getIntExtra("position", -1);
			Beacon b = (Beacon) data.getParcelableExtra("beacon");
			// A returned position of zero or more marks the beacon as edited with action "2"
			// before it replaces the old entry.
			if(p >= 0){
				b.setAction("2");
			}
			// The visible list is assumed to be the one that opened the editor, since both lists
			// pass positions into their own backing list.
			if(beaconlist.getVisibility() == View.VISIBLE){
				beaconlists.remove(p);
				beaconlists.add(p, b);
				adapter.notifyDataSetChanged();
			}else{
				searchlists.remove(p);
				searchlists.add(p, b);
				searchadapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Runs the delete confirmation on the main thread for messages posted from the swipe-menu
	 * listeners.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 1 :
				final int position = msg.getData().getInt("index");
				final boolean isSearch = msg.getData().getBoolean("issearch");
				final PublicDialog dialog = new PublicDialog(ChangeDeviceActivity.this);
				dialog.VisibileLine();
				dialog.VisibileLine_center();
				dialog.setMessage("您确定要删除当前Beacon吗？删除Beacon后摇财宝客户端配置的活动将无法进行");
				dialog.setLeftBtn("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setRightBtn("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming only marks the beacon with action "3" and refreshes its
						// adapter; the deletion reaches the server when Done is pressed.
						if(isSearch){
							searchlists.get(position).setAction("3");//删除
							searchadapter.notifyDataSetChanged();
						}else{
							beaconlists.get(position).setAction("3");//删除
							adapter.notifyDataSetChanged();
						}
						dialog.dismiss();
					}
				});
				dialog.show();
				break;
			}
		}
	};
}
