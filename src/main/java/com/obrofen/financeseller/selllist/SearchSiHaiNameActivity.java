/*
 * Searches merchants by name and lets the user act on each result row. A tap on the search button,
 * a pull-to-refresh or a local broadcast with this class's own action string each build a fresh
 * page-zero request for SellListAsync. Load-more reuses that request with the page number from the
 * last reply. Both kinds of reply arrive on handler, which either replaces the adapter or appends
 * rows. Row actions come back through caozuohandler, which is handed to each AllListAdapter and to
 * the SellListUtil calls it makes, and it dispatches on an action string to move, give-up,
 * booking, cancel-booking, detail or follow-up flows.
 */
package com.obrofen.financeseller.selllist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.request.MerchantBooktimeRequest;
import com.obrofen.financeseller.dataservice.request.MerchantGiveupRequest;
import com.obrofen.financeseller.dataservice.request.MerchantIntoRequest;
import com.obrofen.financeseller.dataservice.request.MerchantListRequest2;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.financeseller.view.datepick.DatePickerDialog;
import com.obrofen.financeseller.view.datepick.OnDatePickerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SearchSiHaiNameActivity extends BaseActivity implements XListView.IXListViewListener {
	private XListView listview;
	private AllListAdapter adapter;
	private TextView searchtv;
	private ClearEditText search_et;
	private Context context;
	private String merchant_name;
	public static int RESULT_SEARCH_OK = 9002;
	MerchantListRequest2 merchantListRequest;
	private boolean isRefresh;
	private boolean isLoadMore;
	/**
	 * Next page to ask for on load-more, taken from the "page" value of the last reply; pageFirst
	 * stays "0" and is used for every fresh search.
	 */
	private String pageindex = "0";
	private String pageFirst = "0";
	private TextView tv_title;
	private TextView tv_comfirm;
	private TextView tv_hotel;
	private TextView tv_food;
	private TextView tv_credit_limit;

	private TextView tv_ten;
	private TextView tv_twenty_thirty;
	private TextView tv_over_thirty;
	private TextView tv_ten_twenty;
	private TextView tv_categroy;
	String configsStr;
	private ApplicationConfigResponse.ApplicationConfigData applicationconfigData;
	private ImageView iv_left;
	private ImageView btn_back;
	/**
	 * Bundle key under which caozuohandler reads a row message's action string.
	 */
	public static final String KEY_CAOZUO = "key_caozuo";
	
	/**
	 * Message what that caozuohandler treats as a completed move of a merchant with type
	 * "to_public".
	 */
	public static final int CAOZUO_SIHAI_YICHU = 1110;
	public static final int CAOZUO_DISMISS_LOADING = 1111;
	private static final String TIME_ERROR_TIPS = "预约时间不能小于当前时间";
	/**
	 * Reruns the current search whenever a local broadcast with this class's action string
	 * arrives, so any sender of that action reloads this list; registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("com.obrofen.financeseller.selllist.SearchSiHaiNameActivity")) {
				requestSearchName();

			}
		}
	};
	private IntentFilter mIntentFilter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_searchselllist);

		context = this;
		mIntentFilter = new IntentFilter("com.obrofen.financeseller.selllist.SearchSiHaiNameActivity");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter);

		// Application config cached in the preferences as JSON, parsed into applicationconfigData
		// below.
		configsStr = settings.getString("prefs_str_configs", "");

		applicationconfigData = (ApplicationConfigResponse.ApplicationConfigData) StringUtils.json2Obj(configsStr,
				ApplicationConfigResponse.ApplicationConfigData.class);

		hidTopbar();
		initView();

	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		listview = (XListView) findViewById(R.id.listview);
		search_et = (ClearEditText) findViewById(R.id.search_key);

		// Load-more starts off and is switched on in handler only when a reply reports a next page
		// other than "0".
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		searchtv = (TextView) findViewById(R.id.searchtv);
		btn_back = (ImageView) findViewById(R.id.back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SearchSiHaiNameActivity.this.finish();

			}
		});

		searchtv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only this path checks for empty text; refresh and broadcast reloads call
				// requestSearchName with whatever the box holds.
				if (!TextUtils.isEmpty(search_et.getText().toString())) {
					showLoading("正在载入");
					requestSearchName();
				} else {
					Toast.makeText(SearchSiHaiNameActivity.this, "搜索项不能为空", 0).show();
				}
			}
		});
	}

	/**
	 * Builds a new request on every call, so a fresh search always starts at pageFirst ("0") with
	 * an empty page size; it passes false to SellListAsync where onLoadMore passes true.
	 */
	protected void requestSearchName() {
		merchantListRequest = new MerchantListRequest2(context);
		merchantListRequest.setMerchantname(search_et.getText().toString());
		merchantListRequest.setPageindex(pageFirst);
		merchantListRequest.setPagesize("");
		new SellListAsync(context, merchantListRequest, 0, handler, false);
	}

	@Override
	public void onRefresh() {
		requestSearchName();
	}

	@Override
	public void onLoadMore() {
		Config.Log("zx", "onLoadMore");
		// isLoadMore blocks a second load-more until a reply reaches handler, where onLoad clears
		// it.
		if (!isLoadMore) {
			isLoadMore = true;
			// Reuses the request from the last fresh search, so only the page index changes and
			// the name stays the one searched then; requestSearchName must have run first, since
			// it creates merchantListRequest.
			merchantListRequest.setPageindex(pageindex);
			new SellListAsync(context, merchantListRequest, 0, handler, true);
		}
	}

	/**
	 * Every reply first hides the loading view and stops both list animations through onLoad; what
	 * 10000 means no result, otherwise the bundle carries "response", "page" and "more".
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoading();
			onLoad();
			content_view.setVisibility(View.VISIBLE);
			if (msg.what == 10000) {
				
				if(adapter != null){
					adapter.lObjects.clear();
	                adapter.notifyDataSetChanged();
					clearStatus();
				}
				clearStatus();
				showNodataWithButton("没有找到您查找的内容", "", null);
				content_view.setVisibility(View.VISIBLE);
			} else {
				Bundle bundle = msg.getData();
				List<Object> data = (List<Object>) bundle.get("response");
				String nextpage = bundle.getString("page");
				boolean more = bundle.getBoolean("more");
				// Example: page "3" enables load-more and stores "3" for the next onLoadMore;
				// null, "" or "0" disables it and leaves pageindex as it was.
				if (!TextUtils.isEmpty(nextpage) && !"0".equals(nextpage)) {
					listview.setPullLoadEnable(true);
					pageindex = nextpage;
				} else {
					listview.setPullLoadEnable(false);
				}

				// An empty fresh page clears existing rows so old results do not remain under the
				// no-data message. An empty appended page keeps the rows already shown.
				if (null == data || data.size() <= 0) {
					if (more && adapter != null) {
						return;
					}
					if(adapter != null){
						adapter.lObjects.clear();
		                adapter.notifyDataSetChanged();
					}
					clearStatus();
					showNodataWithButton("没有找到您查找的内容", "", null);
					content_view.setVisibility(View.VISIBLE);
					return;
				}
				showNodataWithButton("", "", null);
				content_view.setVisibility(View.VISIBLE);

				// An appended page goes into the existing adapter's list; a fresh page builds a
				// new adapter, passing msg.what as its type and caozuohandler for row actions.
				if (more) {
					adapter.lObjects.addAll(data);
					adapter.notifyDataSetChanged();
				} else {

					adapter = new AllListAdapter(context, data, msg.what, caozuohandler);
					listview.setAdapter(adapter);
				}
			}
		}

	};

	/**
	 * Overrides dispatchMessage, so this code runs after the normal dispatch; what 0 carries a row
	 * action, CAOZUO_SIHAI_YICHU reports a finished move, and 1000 only hides the loading view.
	 */
	Handler caozuohandler = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			onLoad();
			int what = msg.what;
			// Read for every message and used by the move, detail and follow-up branches; the
			// booking branches use merchantid, read from the same key.
			String merchant_id = msg.getData().getString("merchantid");
			if (msg.what == 0) {
				Bundle bundle = msg.getData();
				String id = bundle.getString("id");
				final String merchantid = bundle.getString("merchantid");
				String contractid = bundle.getString("contractid");
				final Merchant merchant  = bundle.getParcelable("object");
				String caozuo = msg.getData().getString(KEY_CAOZUO);
				if ("移入公海".equals(caozuo)) {
					MerchantIntoRequest merchantIntoRequest = new MerchantIntoRequest(context);
					merchantIntoRequest.setId(merchant_id);
					merchantIntoRequest.setType("to_public");
					showLoading("正在载入");
					SellListUtil.merchantInto2(context, merchantIntoRequest, caozuohandler);
					dismissLoading();
				}
				// Starts a new if chain, so the move branch above and this chain are both checked
				// for each row message.
				if ("giveup".equals(caozuo)) {

					MerchantGiveupRequest merchantGiveupRequest = new MerchantGiveupRequest(context);

					merchantGiveupRequest.setId(id);
					SellListUtil.merchantGiveup(context, merchantGiveupRequest, caozuohandler);
					dismissLoading();

				} else if ("预约时间".equals(caozuo)) {

					final MerchantBooktimeRequest merchantBooktimeRequest = new MerchantBooktimeRequest(context);
					merchantBooktimeRequest.setId(id);

					// The booking is sent only when invalidTime accepts the chosen time; otherwise
					// a toast shows TIME_ERROR_TIPS and nothing is sent, and cancel does nothing.
					DatePickerDialog dialog = new DatePickerDialog(SearchSiHaiNameActivity.this, "",
							new OnDatePickerListener() {

								@Override
								public void cancel() {

								}

								@Override
								public void ok(String times) {
									Log.e("DatePickerDialog", times + "  aaaaaaa");
									boolean checked = invalidTime(times);
									if(!checked){
										showToast(TIME_ERROR_TIPS);
									}else{
										
										merchantBooktimeRequest.setBooktime(times);
										merchantBooktimeRequest.setMerchant_id(merchantid);
										SellListUtil.merchantBooktime(context, merchantBooktimeRequest, caozuohandler);
									}
								}

							});
					dialog.show();

				} else if ("取消预约".equals(caozuo)) {
					// Example: a visit time of null or up to 5 characters shows a toast; a longer
					// one opens CancelBooktimeActivity with the id, name and time.
					if (merchant.getVisit_time() != null && merchant.getVisit_time().length() > 5) {

						Intent intent = new Intent(SearchSiHaiNameActivity.this, CancelBooktimeActivity.class);
						intent.putExtra("merchantid", merchantid);
						intent.putExtra("merchantname", merchant.getMerchant_name());
						intent.putExtra("visittime", merchant.getVisit_time());
						startActivity(intent);
					} else {
						Toast.makeText(SearchSiHaiNameActivity.this, "没有预约该商户，不需要取消！", 0).show();
					}
				} else if ("detail".equals(caozuo) || "查看详情".equals(caozuo)) {

					SellListUtil.detailForShanghu(SearchSiHaiNameActivity.this, merchant_id);

				} else if ("跟进记录".equals(caozuo)) {
					SellListUtil.followup(SearchSiHaiNameActivity.this, merchant_id);

				}
			} else if (msg.what == CAOZUO_SIHAI_YICHU) {

				// After a move, broadcasts refresh codes 0 and 2 around a scroll-to-top refresh of
				// this list.
				Toast.makeText(context, "移入公海成功", 0).show();
				SellListUtil.refreshBroadcast(context, 0);
				dismissLoading();
				auto();
				SellListUtil.refreshBroadcast(context, 2);
			} else if (msg.what == 1000) {
				dismissLoading();
			}

		};

	};

	/**
	 * 做一个判断，看选择的时间是否小于当前的时间 有小于时间段不允许预约
	 * 
	 * @param timeString
	 * @return
	 */
	private boolean invalidTime(String timeString) {
		// Returns false only when the chosen time is before now, both cut to whole minutes;
		// example: at 10:30:45 now becomes 10:30, so choosing 10:30 gives equal values and returns
		// true. A string that fails to parse leaves result true.
		boolean result = true;
		String pattern = "yyyy-MM-dd HH:mm";
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		{
			try {
				Date cDate = new Date();
				String cTimeStr = format.format(cDate);

				Date d = format.parse(timeString);
				Date cd = format.parse(cTimeStr);
				long selectedTime = d.getTime();
				// 当前的系统时间
				long currentTTime = cd.getTime();

				if (currentTTime > selectedTime) {
					return false;
				}
			} catch (ParseException e) {
			}
		}
		return result;
	}
	

 

	/**
	 * Clears both loading flags and stops the refresh and load-more animations; called at the
	 * start of every reply.
	 */
	private void onLoad() {
		isRefresh = false;
		isLoadMore = false;
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	/**
	 * Scrolls to the first row and starts the list's refresh animation.
	 */
	private void auto() {
		listview.setSelection(0);
		listview.autoRefresh();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
	}
}
