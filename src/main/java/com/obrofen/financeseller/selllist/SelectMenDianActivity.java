/*
 * Shows the shops of one contract in a pull-to-refresh, paged list, with a second list for
 * searching those shops by name, and opens another screen for the tapped shop according to the
 * mode passed in. loadData reads the contract and mode from the launching intent and requests the
 * first page. A search builds its own request from the typed name. Network callbacks never fill
 * the lists directly: they post a Message to handler, whose what code (CONTRACTDETAIL for the main
 * list, LIST_ADD for search) picks the list to fill. isMain, set by visibleOrGone, decides which
 * list refresh and load-more act on.
 */
package com.obrofen.financeseller.selllist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.change.AddDelDeviceActivity;
import com.obrofen.financeseller.contract.ChangeBeaconListActivity;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.dataservice.request.SupplierShopListRequest;
import com.obrofen.financeseller.dataservice.response.SupplierShopListResponse;
import com.obrofen.financeseller.stores.StoreDetailActivity;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SelectMenDianActivity extends BaseActivity implements
		XListView.IXListViewListener {

	/**
	 * Values of the "caozuo" intent extra that select what a tapped shop opens; CONTRACTDETAIL and
	 * LIST_ADD are also reused as handler message codes for the main and search lists.
	 */
	public static final int CONTRACTDETAIL = 1;
	public static final int LIST_ADD = 2;
	public static final int LIST_DEL = 3;
	public static final int CHANGE_SHEBEI = 4;
	public static final int ADDBEACON = 5;

	private Context context;
	private ImageView back;
	private ClearEditText topbaret;
	InputMethodManager imm;
	private ClearEditText searchet;
	private TextView searchtv;

	private XListView listview;
	private AllListAdapter allListAdapter;
	/**
	 * Page number to ask for on the next load-more of the main list; it starts at "1" and is
	 * overwritten with the next page the server reports.
	 */
	private String mainpageindex = "1";
	/**
	 * Busy flags for the main list (and their search counterparts below) that drop repeated
	 * refresh or load-more gestures while a request is pending; onload clears them.
	 */
	private boolean mainIsRefresh;
	private boolean mainIsLoadMore;
	private XListView searchlistview;
	private AllListAdapter searchAdapter;
	/**
	 * Same role as mainpageindex for the search list, updated from each search response.
	 */
	private String searchpageindex = "1";
	private boolean searchIsRefresh;
	private boolean searchIsLoadMore;
	private Contract contract;

	private LinearLayout mainlayout;
	private LinearLayout searchlayout;
	private boolean isMain = true;
	private TextView nodatatext;
	private LinearLayout nodatalayout;
	private String contractid;
	private SupplierShopListRequest shopListRequest;
	/**
	 * Stays null until the first search is run, which onRefresh checks before refreshing the
	 * search list.
	 */
	private SupplierShopListRequest searchListRequest;

	/**
	 * Mode read from the intent; a missing extra gives 0, which matches no case in caozuo(Shop),
	 * so taps then do nothing.
	 */
	private int caozuo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_mendian);
		init();
		hidTopbar();
		topbaret.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Tapping the top bar field switches to search mode and hides the main list.
				visibleOrGone(View.GONE, View.VISIBLE);
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				backHandle();
			}
		});
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchtv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty query is rejected before any request is built.
				if (searchet.getText().toString().equals("")) {
					Toast.makeText(context, "搜索条件不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				showLoading("正在载入");
				// Each search gets a fresh request starting at page 1 and limited to this
				// contract; later refreshes and load-mores of the search list reuse this name.
				searchListRequest = new SupplierShopListRequest(context);
				searchListRequest.setShop_name(searchet.getText().toString());
				searchListRequest.setPageindex("1");
				searchListRequest.setContract_id(contractid);
				searchRequest(false);
				// Hides the keyboard once the search has been sent.
				if (imm.isActive())
					imm.hideSoftInputFromWindow(getCurrentFocus()
							.getWindowToken(), 0);
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position includes the list header
				Shop shop = ((Shop) allListAdapter.lObjects.get(position - 1));
				caozuo(shop);
			}
		});
		searchlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Shop shop = ((Shop) searchAdapter.lObjects.get(position - 1));
				caozuo(shop);
			}
		});
	}

	/**
	 * Dispatches on the mode: CONTRACTDETAIL opens the store detail for the shop; LIST_ADD and
	 * LIST_DEL both open the device screen for a result and differ only in the isadd flag;
	 * CHANGE_SHEBEI opens the beacon list with request code 1; ADDBEACON and any other value do
	 * nothing.
	 */
	private void caozuo(Shop shop) {
		switch (caozuo) {
		case CONTRACTDETAIL: {
			Intent intent = new Intent(SelectMenDianActivity.this,
					StoreDetailActivity.class);
			intent.putExtra("caozuo", 1);
			intent.putExtra("shop", shop);
			startActivity(intent);
		}
			break;
		case LIST_ADD:
			Intent intent = new Intent(SelectMenDianActivity.this,
					AddDelDeviceActivity.class);
			intent.putExtra("contractid", contractid);
			intent.putExtra("count", shop.getInstall_count());
			intent.putExtra("isadd", true);
			intent.putExtra("supplierid", shop.getSupplier_id());
			// Opened for a result so that onActivityResult can close this screen when the child
			// returns 1979.
			startActivityForResult(intent, 0);
			break;
		case LIST_DEL:

			Intent intent2 = new Intent(SelectMenDianActivity.this,
					AddDelDeviceActivity.class);
			intent2.putExtra("contractid", contractid);
			intent2.putExtra("count", shop.getInstall_count());
			intent2.putExtra("isadd", false);
			intent2.putExtra("supplierid", shop.getSupplier_id());
			startActivityForResult(intent2, 0);
			break;
		case CHANGE_SHEBEI:
			Intent intent3 = new Intent(SelectMenDianActivity.this,
					ChangeBeaconListActivity.class);
			intent3.putExtra("contractid", contractid);
			intent3.putExtra("shop", shop);
			startActivityForResult(intent3, 1);
			break;
		case ADDBEACON:
			break;
		}
	}

	/**
	 * isMain is true exactly when the main layout is the one made visible; for example (GONE,
	 * VISIBLE) enters search mode and sets it false.
	 */
	private void visibleOrGone(int visible1, int visible2) {
		isMain = visible1 == View.VISIBLE;
		mainlayout.setVisibility(visible1);
		searchlayout.setVisibility(visible2);
	}

	private void init() {
		topbaret = (ClearEditText) findViewById(R.id.topet);
		listview = (XListView) findViewById(R.id.listview);
		// Load-more stays off until a response reports a next page, while refresh is on from the
		// start.
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);

		mainlayout = (LinearLayout) findViewById(R.id.mainlayout);
		searchlayout = (LinearLayout) findViewById(R.id.searchlayout);
		back = (ImageView) findViewById(R.id.back);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		searchet = (ClearEditText) findViewById(R.id.search_key);
		searchtv = (TextView) findViewById(R.id.searchtv);
		searchlistview = (XListView) findViewById(R.id.search_listview);
		searchlistview.setPullLoadEnable(false);
		searchlistview.setAutoLoadEnable(true);
		searchlistview.setPullRefreshEnable(true);
		searchlistview.setXListViewListener(this);
		nodatalayout = (LinearLayout) findViewById(R.id.nodatalayout);
		nodatatext = (TextView) findViewById(R.id.nodata);
	}

	@Override
	public void loadData() {
		super.loadData();
		// context is first assigned here, and the request calls and the search button read it.
		context = this;
		// The contract extra is required: its base contract id scopes every shop request and is
		// passed on to the child screens.
		contract = (Contract) getIntent().getParcelableExtra("contract");
		contractid = contract.getBase_contract_id();
		caozuo = getIntent().getIntExtra("caozuo", 0);
		shopListRequest = new SupplierShopListRequest(context);
		shopListRequest.setPageindex("1");
		shopListRequest.setContract_id(contractid);
		// An empty shop name with page 1 requests the unfiltered first page.
		shopListRequest.setShop_name("");
		request(false);
	}

	/**
	 * Runs the search request, posting results to handler under LIST_ADD; more=true appends the
	 * next page and false replaces the list.
	 */
	private void searchRequest(final boolean more) {
		NetUtils.doRequest(context, searchListRequest,
				new ResponseListener<SupplierShopListResponse>() {
					@Override
					public void onResponse(SupplierShopListResponse response) {
						dismissLoading();
						searchlistview.setVisibility(View.VISIBLE);
						if (more) {
							if (response != null
									&& "0".equals(response.getCode())) {
								handler.sendMessage(send(true,
										(ArrayList) response.getShop_list(),
										response.getNextpage(), LIST_ADD));
							} else {
								// A failed load-more posts a bare 10001 whose arg1 is 0, so onload
								// stops the search list's spinners.
								handler.sendEmptyMessage(10001);
							}
						} else {
							// A first page that fails or has no shops shows the no-data text in
							// place of the list and posts nothing to handler.
							if (response != null
									&& "0".equals(response.getCode())
									&& response.getShop_list() != null
									&& response.getShop_list().size() > 0) {
								handler.sendMessage(send(false,
										(ArrayList) response.getShop_list(),
										response.getNextpage(), LIST_ADD));
								nodatalayout.setVisibility(View.GONE);
							} else {
								searchlistview.setVisibility(View.GONE);
								nodatalayout.setVisibility(View.VISIBLE);
								nodatatext.setText("没有找到您要的查询结果");
							}
						}
					}
				});
	}

	/**
	 * Same flow for the main list, posting under CONTRACTDETAIL; unlike search, an empty first
	 * page is still posted so the handler can clear old rows.
	 */
	private void request(final boolean more) {
		NetUtils.doRequest(context, shopListRequest,
				new ResponseListener<SupplierShopListResponse>() {
					@Override
					public void onResponse(SupplierShopListResponse response) {
						if (more) {
							if (response != null
									&& "0".equals(response.getCode())) {
								handler.sendMessage(send(true,
										(ArrayList) response.getShop_list(),
										response.getNextpage(),
										CONTRACTDETAIL));
							} else {
								// Failures carry CONTRACTDETAIL in arg1 rather than what, so
								// handleMessage only stops the main list's spinners and leaves its
								// rows as they are.
								handler.sendMessage(handler.obtainMessage(10001,
										CONTRACTDETAIL, 0));
							}
						} else {
							if (response != null
									&& "0".equals(response.getCode())) {
								handler.sendMessage(send(false,
										(ArrayList) response.getShop_list(),
										response.getNextpage(),
										CONTRACTDETAIL));
							} else {
								handler.sendMessage(handler.obtainMessage(10000,
										CONTRACTDETAIL, 0));
							}
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1 for whichever list isMain points to.
		if (isMain) {
			if (!mainIsRefresh) {
				mainIsRefresh = true;
				shopListRequest.setPageindex("1");
				request(false);
			}
		} else if (searchListRequest == null) {
			// With no search run yet there is nothing to reload, so only the spinner is stopped.
			searchlistview.stopRefresh();
		} else {
			if (!searchIsRefresh) {
				searchIsRefresh = true;
				searchListRequest.setPageindex("1");
				searchRequest(false);
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (isMain) {
			if (!mainIsLoadMore) {
				mainIsLoadMore = true;
				// Uses the next page recorded by the last main response, for example "2" after the
				// first page.
				shopListRequest.setPageindex(mainpageindex);
				request(true);
			}
		} else {
			if (!searchIsLoadMore) {
				searchIsLoadMore = true;
				searchListRequest.setPageindex(searchpageindex);
				searchRequest(true);
			}
		}
	}

	/**
	 * Acts on the list that issued the request, not the one isMain points to now.
	 */
	private void onload(boolean isMain) {
		if (isMain) {
			mainIsRefresh = false;
			mainIsLoadMore = false;
			listview.stopLoadMore();
			listview.stopRefresh();
		} else {
			searchIsRefresh = false;
			searchIsLoadMore = false;
			searchlistview.stopLoadMore();
			searchlistview.stopRefresh();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Main-list messages carry CONTRACTDETAIL either as what (results) or as arg1
			// (failures), and search messages carry neither, so this picks the list whose request
			// finished.
			onload(msg.what == CONTRACTDETAIL || msg.arg1 == CONTRACTDETAIL);
			if (msg.what == CONTRACTDETAIL) {
				Bundle bundle = msg.getData();
				List<Object> data = (List<Object>) bundle.get("response");
				String nextpage = bundle.getString("page");
				boolean more = bundle.getBoolean("more");
				// A next page that is empty or "0" means there are no more pages, so load-more is
				// turned off; otherwise the value is stored (for example "3") for the next
				// onLoadMore.
				if (!TextUtils.isEmpty(nextpage) && !"0".equals(nextpage)) {
					listview.setPullLoadEnable(true);
					mainpageindex = nextpage;
				} else {
					listview.setPullLoadEnable(false);
				}
				// Reveals the content area once the main list has had an answer.
				content_view.setVisibility(View.VISIBLE);
				if (data != null && data.size() > 0) {
					// A load-more appends to the adapter already in place, while a first page
					// builds a new adapter and drops the earlier rows.
					if (more) {
						allListAdapter.lObjects.addAll(data);
						allListAdapter.notifyDataSetChanged();
					} else {
						allListAdapter = new AllListAdapter(context, data,
								AllListAdapter.SELECT_MENDIAN, null);
						listview.setAdapter(allListAdapter);

					}
				} else if (!more) {
					if (allListAdapter != null) {
						allListAdapter.lObjects.clear();
						allListAdapter.notifyDataSetChanged();
					}
				}
			} else if (msg.what == LIST_ADD) {
				Bundle bundle = msg.getData();
				List<Object> data = (List<Object>) bundle.get("response");
				String nextpage = bundle.getString("page");
				boolean more = bundle.getBoolean("more");
				if (!TextUtils.isEmpty(nextpage) && !"0".equals(nextpage)) {
					searchlistview.setPullLoadEnable(true);
					searchpageindex = nextpage;
				} else {
					searchlistview.setPullLoadEnable(false);
				}
				if (data != null && data.size() > 0) {
					if (more) {
						searchAdapter.lObjects.addAll(data);
						searchAdapter.notifyDataSetChanged();
					} else {
						searchAdapter = new AllListAdapter(context, data,
								AllListAdapter.SELECT_MENDIAN, null);
						searchlistview.setAdapter(searchAdapter);
					}
				} else if (!more) {
					if (searchAdapter != null) {
						searchAdapter.lObjects.clear();
						searchAdapter.notifyDataSetChanged();
					}
				}
			}
		};
	};

	/**
	 * Packs a result page into a Message: the shops as a parcelable list under "response", the
	 * server's next page under "page", and whether to append under "more"; what selects the list
	 * in handleMessage.
	 */
	private Message send(boolean ismore, ArrayList arraylist, String page,
			int what) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("response", arraylist);
		bundle.putString("page", page);
		bundle.putBoolean("more", ismore);
		message.setData(bundle);
		message.what = what;
		return message;
	}

	/**
	 * Leaves search mode by showing the main list, clearing the query, the no-data prompt and the
	 * search rows, and hiding the keyboard. searchListRequest is kept, so a later refresh in
	 * search mode reruns the last query.
	 */
	private void backHandle() {
		visibleOrGone(View.VISIBLE, View.GONE);
		searchet.setText("");
		nodatalayout.setVisibility(View.GONE);
		if (searchAdapter != null) {
			searchAdapter.lObjects.clear();
			searchAdapter.notifyDataSetChanged();
		}
		if (imm.isActive())
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while searching only leaves search mode; the key is handled here without calling
		// the superclass handling that would close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& searchlayout.getVisibility() == View.VISIBLE) {
			backHandle();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A child screen that returns result code 1979 closes this screen as well.
		if (resultCode == 1979) {
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
