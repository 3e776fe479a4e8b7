/*
 * Shows the public pool of merchants in a pull-to-refresh list and lets the seller move one of
 * them into their own pool. A reload comes from loadData, a pull-down, the refresh broadcast or a
 * successful move. It fetches the first page and replaces merchantList. A load-more fetches page
 * pageNum and appends to merchantList. Each path then builds a new GongHaiAdapter over that list.
 * The three list requests share one busy flag, isLoaded, so a call made while one is in flight
 * does nothing. Category and amount filters come back from the filter screen and are sent with
 * every later request.
 */
package com.obrofen.financeseller.selllist;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.MerchantData;
import com.obrofen.financeseller.dataservice.request.MerchantIntoRequest;
import com.obrofen.financeseller.dataservice.request.MerchantListRequest;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.dataservice.response.MerchantIntoResponse;
import com.obrofen.financeseller.dataservice.response.MerchantListResponse;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 挑入公海商户页面
 * @ClassName: GongHaiActivity 
 */
public class GongHaiActivity extends BaseActivity implements XListView.IXListViewListener, GongHaiAdapter.GonghaiTiaoRu {

	private XListView listview;
	private TextView paixu_tv, shaixuan_tv;

	private TextView btn_right;
	private ClearEditText search_et;
	private Context mContext;
	private GongHaiAdapter adapter;
	FrameLayout frame;
	private PopupWindow paixuwindow = null, shaixuanwindow = null;
	public static final int CAOZUO_DISMISS_LOADING = 1000;
	public static final int CAOZUO_DISMISS_WINDOW = 1001;
	public static final int CAOZUO_GONGHAI_TIAORU = 1002;

	public static final int HANDLER_REQUEST_NULL = 10000;

	public static final int TYPE_SHANGHU = 0;
	public static final int TYPE_GONGHAI = 2;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so the receiver only listens while
	 * this activity exists.
	 */
	public static final String BROADCAST_REFRESH_LISTVIEW = "com.obrofen.financeseller.sellist.refresh.listview";

	LinearLayout paixulayout;
	LinearLayout shaixuanlayout;
	private LinearLayout tiaojian_layout;
	private TextView chengshi_tv;
	/**
	 * The rows on screen. Each adapter built by fillData wraps this same list object, so a reload
	 * swaps it for the reply's list, load-more appends to it and a successful move removes from
	 * it.
	 */
	public List<MerchantData> merchantList = new ArrayList<MerchantData>();
	/**
	 * Page sent by a load-more, copied from pageNum just before each load-more request.
	 */
	private String page_index = "0";
	private String merchantname = "";
	/**
	 * Page sent by every reload and filter request; nothing here changes it.
	 */
	private String pageFirst = "0";
	/**
	 * Next page for load-more. Example: a first page with has_more sets it to 1, load-more sends
	 * "1" and, if more pages remain, it becomes 2 for the next call.
	 */
	private int pageNum = 1;
	/**
	 * Request code that ties the filter screen's answer to onActivityResult.
	 */
	private int REQUEST_SEARCH_GAONGHAI = 9001;

	/**
	 * Set while a pull-down or pull-up is being handled, so repeated gestures don't start another
	 * request; onLoad clears both when a reply arrives.
	 */
	private boolean isRefresh, isLoadMore;
	MerchantListRequest merchantListRequest;
	String configsStr;
	private AppConfigResponse.AppconfigData appconfigData;

	/**
	 * Current filters, null until the filter screen returns; every later list request sends them.
	 */
	private int[] categorys;
	private int[] amounts;
	private int[] categoryfilter = new int[] {};
	private List<String> category_id_list = new ArrayList<String>();
	private String orderoptions = "5";

	private int getType = -1;

	/**
	 * Any broadcast with this action reloads the list with the current filters, from the first
	 * page.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			requestGaonghaiMerchant();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gonghai);
		IntentFilter filter = new IntentFilter(BROADCAST_REFRESH_LISTVIEW);
		registerReceiver(receiver, filter);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	private void init() {
		setTopBarTitle("公海商户");
		// The right top-bar button is set up through the base activity, then fetched so its colour
		// and click handler can be replaced.
		setTopBarRightButton("筛选", 15, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);
		btn_right = getBtn_right();
		btn_right.setText("筛选");
		btn_right.setTextColor(getResources().getColor(R.color.white));
		btn_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GongHaiActivity.this, FilterPublicVendorActivity.class);
					// Current filters are passed as string lists, and only when non-empty, so the
					// filter screen can start from the last choice.
					if (categorys != null && categorys.length > 0) {
						ArrayList<String> cList = new ArrayList<String>();
						for (int category : categorys) {
							cList.add(String.valueOf(category));
						}
						intent.putExtra("selected_category", cList);
					}
					if (amounts != null && amounts.length > 0) {
						ArrayList<String> cList = new ArrayList<String>();
						for (int amount : amounts) {
							cList.add(String.valueOf(amount));
						}
						intent.putExtra("selected_amounts", cList);
					}
					startActivityForResult(intent, REQUEST_SEARCH_GAONGHAI);
				}
		});
		search_et = (ClearEditText) findViewById(R.id.search_key);
		frame = (FrameLayout) findViewById(R.id.frame);
		listview = (XListView) findViewById(R.id.listview);
		// Both pull directions and auto-load start enabled; each reply then switches load-more on
		// or off from its has_more flag.
		listview.setPullLoadEnable(true);
		listview.setAutoLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		// No adapter until the first reply arrives; fillData sets one.
		listview.setAdapter(null);

		// Tapping the search field opens the name search screen instead of typing here; no result
		// is read back.
		search_et.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(GongHaiActivity.this, SearchGongHaiNameActivity.class);
					startActivity(intent);
				}
			});
	}

	@Override
	public void loadData() {
		// Loads the first page with whatever filters are set, which are null at first.
		super.loadData();
		requestGaonghaiMerchant();
	}

	/**
	 * Shared busy flag for all three list requests: it is set before a request is sent and cleared
	 * in its reply, so a call made in between is dropped.
	 */
	private boolean isLoaded = false;

	
	/**
	 * Reload: fetches the first page with the current filters and replaces merchantList with the
	 * reply's list.
	 */
	private void requestGaonghaiMerchant() {
		if (!isLoaded) {
			isLoaded = true;
			mContext = this;
			merchantListRequest = new MerchantListRequest(mContext);
			// The list is replaced, so it is always reloaded from the first page.
			merchantListRequest.setPageindex(pageFirst);
			merchantListRequest.setCategorys(categorys);
			merchantListRequest.setAmounts(amounts);
			merchantListRequest.doRequest(new ResponseListener<MerchantListResponse>() {

				@Override
				public void onResponse(MerchantListResponse response) {
					// Clears the gesture flags and stops both list indicators before anything
					// else, so they stop even when the reply is a failure.
					onLoad();
					isLoaded = false;
					// A reply counts as good with code "0" or success "true". Paging is read only
					// in the second case, and a null page leaves load-more as it was.
					if (response != null && ("0".equals(response.getCode()) || "true".equals(response.getSuccess()))) {
						if ("true".equals(response.getSuccess()) && response.getPage() != null) {
							boolean hasMore = response.getPage().getHas_more();
							if (hasMore) {
								Log.i("NetUtils----pageNum--", new StringBuilder(String.valueOf(pageNum)).append("---总页--").append(response.getPage().getTotal_page()).append("---------hasMore--").append(hasMore).toString());
								// Like a new filter, the first page makes the next load-more ask for page "1".
								pageNum = 1;
								listview.setPullLoadEnable(true);
							} else {
								listview.setPullLoadEnable(false);
							}
						}
						showContent();
						merchantList = response.getMerchants();
						fillData(merchantList);
					}
				}
			});
		}
	}

	/**
	 * Builds a new adapter over the given list each time rather than updating the old one; a null
	 * list leaves the current adapter in place.
	 */
	protected void fillData(List<MerchantData> merchantList) {
		if (merchantList != null) {
			adapter = new GongHaiAdapter(mContext,merchantList, this);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Same steps as fillData, used for the reply to a new filter.
	 */
	protected void fillSearchData(List<MerchantData> merchantSearchList) {
		if (merchantSearchList != null) {
			adapter = new GongHaiAdapter(mContext, merchantSearchList, this);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Called first in every reply handler, including the move request.
	 */
	private void onLoad() {
		isRefresh = false;
		isLoadMore = false;
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Ignored while a refresh gesture is pending. If a request is already in flight, the
		// reload call is dropped and the flag waits for that reply's onLoad.
		if (!isRefresh) {
			isRefresh = true;
			// A refresh, like every reload, asks for pageFirst ("0").
			requestGaonghaiMerchant();
		}
	}

	@Override
	public void onLoadMore() {
		// pageNum is copied into page_index before sending, so the request asks for the page the
		// last reply pointed to.
		if (!isLoadMore) {
			isLoadMore = true;
			page_index = String.valueOf(pageNum);
			requestLoadMoreGaonghaiMerchant(isLoadMore);
		}
	}

	/**
	 * Works like requestGaonghaiMerchant but asks for page_index and appends to the list;
	 * onLoadMore passes true.
	 */
	private void requestLoadMoreGaonghaiMerchant(final boolean isLoadMore) {
		if (!isLoaded) {
			isLoaded = true;
			mContext = this;
			merchantListRequest = new MerchantListRequest(mContext);
			merchantListRequest.setPageindex(page_index);
			merchantListRequest.setCategorys(categorys);
			merchantListRequest.setAmounts(amounts);
			merchantListRequest.doRequest(new ResponseListener<MerchantListResponse>() {

				@Override
				public void onResponse(MerchantListResponse response) {
					onLoad();
					isLoaded = false;
					if (response != null && ("0".equals(response.getCode()) || "true".equals(response.getSuccess()))) {
						// pageNum moves on only when the reply says more pages remain; otherwise
						// pull-up is switched off. Example: pageNum 2 with has_more true becomes
						// 3.
						if (isLoadMore && response != null && "true".equals(response.getSuccess()) && response.getPage() != null) {
							boolean hasMore = response.getPage().getHas_more();
							Log.i("NetUtils----------pageNum--", new StringBuilder(String.valueOf(pageNum)).append("------------hasMore").append(hasMore).toString());
							if (hasMore) {
								pageNum++;
								listview.setPullLoadEnable(true);
							} else {
								listview.setPullLoadEnable(false);
							}
						}
						showContent();
						List<MerchantData> moreData = response.getMerchants();
						// New rows are appended to the current list and the whole list is
						// re-bound. A reply without a list, or no list yet, leaves the rows as
						// they are.
						if (merchantList != null && moreData != null) {
							merchantList.addAll(moreData);
						}
						fillData(merchantList);
					}
				}
			});
		}
	}

	@Override
	public void onApply(final MerchantData merchantGongHai) {
		final String merchantname = merchantGongHai.getMerchant_name();
		new AlertDialog.Builder(mContext).setTitle("挑入").setMessage("正在申请将 “" + merchantname + "” 移入您的私海，是否继续？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestTiaoRuGongHaiShangHu(merchantGongHai, merchantname);
				}
		}).setNegativeButton("取消",null).show();
	}

	/**
	 * Asks the server to move the merchant with type "to_private", showing a loading indicator
	 * until the reply.
	 */
	private void requestTiaoRuGongHaiShangHu(final MerchantData merchantGongHai, final String merchantname) {
		final String merchant_id = merchantGongHai.getMerchant_id();
		mContext = this;
		MerchantIntoRequest merchantIntoRequest = new MerchantIntoRequest(mContext);
		merchantIntoRequest.setId(merchant_id);
		merchantIntoRequest.setType("to_private");
		showLoading("正在载入");
		merchantIntoRequest.doRequest(new ResponseListener<MerchantIntoResponse>() {

				@Override
				public void onResponse(MerchantIntoResponse response) {
					onLoad();
					if (response != null && "true".equals(response.getSuccess())) {
						// On success, the TYPE_SHANGHU refresh broadcast is sent through
						// SellListUtil, the matching row is dropped from merchantList and the
						// public list is reloaded.
						SellListUtil.refreshBroadcast(mContext, TYPE_SHANGHU);
						dismissLoading();
						for (int i=0; i<merchantList.size(); i++) {
							String id = merchantList.get(i).getMerchant_id();
							if (merchant_id.equals(id)) {
								merchantList.remove(i);
								merchantList.remove(merchantGongHai);
							}
						}
						// Dropped if another list request is still in flight, since this reload
						// shares isLoaded.
						requestGaonghaiMerchant(); // 挑入成功后 刷新公海商户列表
						new AlertDialog.Builder(mContext).setMessage("“"+merchantname + "” 已经移入您的私海，请尽快跟进。").setNegativeButton("确定", null).show();
					} else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
						dismissLoading();
						Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
					} else {
						dismissLoading();
					}
				}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only a result from the filter screen that carries its OK code is handled; any other
		// result is ignored.
		if (requestCode == REQUEST_SEARCH_GAONGHAI && resultCode == FilterPublicVendorActivity.FILTER_RESULT_OK) {
			// If a list request is in flight, the whole result is discarded, new filters included,
			// because they are stored only inside this check.
			if (!isLoaded) {
				isLoaded = true;
				// Either array is null when its extra is missing, which clears that filter for
				// every later request.
				categorys = intent.getIntArrayExtra("categorys");
				amounts = intent.getIntArrayExtra("amounts");
				mContext = this;
				merchantListRequest = new MerchantListRequest(mContext);
				merchantListRequest.setCategorys(categorys);
				merchantListRequest.setAmounts(amounts);
				merchantListRequest.setPageindex(pageFirst);
				merchantListRequest.doRequest(new ResponseListener<MerchantListResponse>() {

					@Override
					public void onResponse(MerchantListResponse response) {
						onLoad();
						isLoaded = false;
						// Unlike the other reply handlers, only success "true" counts here; code
						// "0" alone is ignored.
						if (response != null && "true".equals(response.getSuccess())) {
							showContent();
							merchantList = response.getMerchants();
							fillSearchData(merchantList);
							if (response.getPage() != null) {
								boolean hasMore = response.getPage().getHas_more();
								Log.i("NetUtils----------onActivityResult--", new StringBuilder(String.valueOf(pageNum)).append("=pageNum------------hasMore").append(hasMore).toString());
								if (hasMore) {
									pageNum = 1;
									listview.setPullLoadEnable(true);
								} else {
									listview.setPullLoadEnable(false);
								}
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Scrolls to the first row, then asks the list to start a refresh.
	 */
	private void auto() {
		listview.setSelection(0);  
		listview.autoRefresh();
	}

}
