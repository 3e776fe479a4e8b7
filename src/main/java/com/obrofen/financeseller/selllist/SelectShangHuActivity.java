/*
 * Shows the user's merchants in a pull-to-refresh, paged list. loadData builds the request and
 * fetches page 1, and onRefresh and onLoadMore reuse that request with a different page index.
 * Every response reaches the list through a Message on handler, which also clears the busy flags.
 * An empty first page is replaced by a prompt whose button broadcasts a tab change and closes the
 * screen, and a close broadcast registered in onCreate lets other code finish it.
 */
package com.obrofen.financeseller.selllist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.ContractMerchantListRequest;
import com.obrofen.financeseller.dataservice.response.MerchantListResponse;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SelectShangHuActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private Context context;

	private XListView listview;
	private AllListAdapter allListAdapter;
	/**
	 * Next page to request on load-more; it starts at "1" and is replaced by the next page the
	 * server reports.
	 */
	private String pageindex = "1";
	/**
	 * Busy flags that ignore a second refresh or load-more until handler has processed the pending
	 * response.
	 */
	private boolean isRefresh;
	private boolean isLoadMore;

	ContractMerchantListRequest merchantListRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_shanghu);
		// Registered here and unregistered in onDestroy; any sender of this action closes the
		// screen.
		IntentFilter intentFilter = new IntentFilter(
				"com.obrofen.financeseller.broadcast_closeshanghu");
		registerReceiver(close, intentFilter);
		init();
		setTopBarTitle("选择商户");
	}

	private BroadcastReceiver close = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	private void init() {

		listview = (XListView) findViewById(R.id.listview);
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);

	}

	@Override
	public void loadData() {
		super.loadData();
		context = this;
		// One request object serves every load, and only its page index changes between them.
		merchantListRequest = new ContractMerchantListRequest(context);
		merchantListRequest.setPageindex(pageindex);
		request(false);
	}

	/**
	 * loadMore=true appends the page and false replaces the list; success is posted with what 1,
	 * and failure as 10000 or 10001, which only stop the spinners.
	 */
	private void request(final boolean loadMore) {
		NetUtils.doRequest(context, merchantListRequest,
				new ResponseListener<MerchantListResponse>() {
					@Override
					public void onResponse(MerchantListResponse response) {
						if (loadMore) {
							if (response != null
									&& "0".equals(response.getCode())) {
								handler.sendMessage(send(true,
										(ArrayList) response.getMerchants(),
										response.getNextpage(), 1));
							} else {
								handler.sendEmptyMessage(10001);
							}
						} else {
							if (response != null
									&& "0".equals(response.getCode())) {
								handler.sendMessage(send(false,
										(ArrayList) response.getMerchants(),
										response.getNextpage(), 1));
							} else {
								handler.sendEmptyMessage(10000);
							}
						}
					}
				});
	}

	@Override
	public void onRefresh() {

		if (!isRefresh) {
			isRefresh = true;
			// A refresh always returns to page 1.
			merchantListRequest.setPageindex("1");
			request(false);
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLoadMore) {
			isLoadMore = true;
			merchantListRequest.setPageindex(pageindex);
			request(true);
		}
	}

	private void onload() {
		isRefresh = false;
		isLoadMore = false;
		listview.stopLoadMore();
		listview.stopRefresh();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Every message, success or failure, ends the pending gesture.
			onload();
			if (msg.what == 1) {
				Bundle bundle = msg.getData();
				List<Object> data = (List<Object>) bundle.get("response");
				String nextpage = bundle.getString("page");
				boolean more = bundle.getBoolean("more");
				// An empty or "0" next page turns load-more off; otherwise the value is kept (for
				// example "2") for onLoadMore.
				if (!TextUtils.isEmpty(nextpage) && !"0".equals(nextpage)) {
					listview.setPullLoadEnable(true);
					pageindex = nextpage;
				} else {
					listview.setPullLoadEnable(false);
				}
				if (data != null && data.size() > 0) {
					// Load-more appends to the current adapter, while a first page builds a new
					// one.
					if (more) {
						allListAdapter.lObjects.addAll(data);
						allListAdapter.notifyDataSetChanged();
					} else {
						allListAdapter = new AllListAdapter(context, data,
								AllListAdapter.SELECT_SHANGHU, null);
						listview.setAdapter(allListAdapter);

					}
				} else if (!more) {

					// Only an empty first page replaces the list with the prompt.
					clearStatus();
					showNodataWithButton("你还没有自己的商户哦，去添加吧",
							"去公海添加", gonghailistener);
					content_view.setVisibility(View.VISIBLE);
				}
			}
		};
	};
	View.OnClickListener gonghailistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Asks another screen to switch to tab index 1 before this screen closes.
			Intent intent = new Intent("com.obrofen.financeseller.broadcast_changetab");
			intent.putExtra("index", 1);
			sendBroadcast(intent);
			finish();
		}
	};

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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(close);
	}
}
