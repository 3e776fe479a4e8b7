/*
 * Shows a merchant's follow-up records in a paged pull-to-refresh list and offers a button to add
 * one. loadData builds one list request keyed by the merchantid extra, and refresh, load-more and
 * the refresh broadcast reuse it, changing only its page index. Each response is packed into a
 * Message and handled by the Handler, where onload clears the loading flags, the next page index
 * is stored, and the adapter is either replaced or appended to. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.obrofen.financeseller.followup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contact.ContactCreatActivity;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.FollowListItem;
import com.obrofen.financeseller.dataservice.request.MerchantfollowListRequest;
import com.obrofen.financeseller.dataservice.response.MerchantfollowListResponse;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class FollowUpActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView listview;
	private FollowUpAdapter followUpAdapter;
	/**
	 * These are set by onRefresh and onLoadMore and cleared in onload. isLoadMore decides whether
	 * a response is appended (more=true) or replaces the list.
	 */
	private boolean isRefresh, isLoadMore;
	private Context context;
	/**
	 * This is the page index sent with the next request, and "0" is the first page. The handler
	 * overwrites it with the server's nextpage after a successful page.
	 */
	private String pageindex = "0";
	/**
	 * When addcontacter equals "1", the add button and the empty-state text switch to the
	 * contact-creation flow.
	 */
	private String merchant_id, addcontacter;
	public final static int HANDLER_DISMISS_LOADING = 1001;
	MerchantfollowListRequest merchantFollowRequest;
	private boolean isAddRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		merchant_id = getIntent().getStringExtra("merchantid");
		setContentView(R.layout.activity_followup_list);
		IntentFilter filter = new IntentFilter(
				"com.obrofen.financeseller.broadcast_ref_followup");
		registerReceiver(receiver, filter);
		init();
		setTopBarTitle("跟进记录");
		setTopBarRightButton("添加", myListener);
	}

	/**
	 * Reloads from the first page. isLoadMore is not set here, so
	 * unless a load-more is in flight the response replaces the adapter instead of appending to
	 * it.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			isAddRefresh = true;
			pageindex = "0";
			merchantFollowRequest.setPage_index(pageindex);
			request();
		}

	};

	private void init() {
		listview = (XListView) findViewById(R.id.listview);
		// Load-more stays off until the handler sees a nextpage that is non-empty and not "0".
		listview.setPullLoadEnable(false);// 不预先设置上拉
		// 自动加载
		listview.setAutoLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);

	}

	@Override
	public void loadData() {
		super.loadData();
		context = this;
		merchant_id = getIntent().getStringExtra("merchantid");
		// This request object is created once here and reused by every later request. onRefresh,
		// onLoadMore and the receiver only update its page index.
		merchantFollowRequest = new MerchantfollowListRequest(context);
		merchantFollowRequest.setMerchant_id(merchant_id);
		merchantFollowRequest.setPage_index(pageindex);
		request();
	}

	private void request() {
		NetUtils.doRequest(context, merchantFollowRequest,
				new ResponseListener<MerchantfollowListResponse>() {

					@Override
					public void onResponse(MerchantfollowListResponse response) {
						dismissLoading();
						// A failed load-more raises a toast (what 0). A failed first page sends an
						// empty what 1, which the handler treats as no data: nextpage is null, so
						// load-more is disabled; data is null and more is false, so the empty
						// state with an add button is shown.
						if (isLoadMore) {
							if (response != null
									&& "0".equals(response.getCode())) {
								handler.sendMessage(send(
										true,
										(ArrayList) response
												.getFollowListItems(),
										response.getNextpage(), 1));
							} else {
								handler.sendEmptyMessage(0);
							}
						} else {
							if (response != null
									&& "0".equals(response.getCode())) {
								handler.sendMessage(send(
										false,
										(ArrayList) response
												.getFollowListItems(),
										response.getNextpage(), 1));
							} else {
								handler.sendEmptyMessage(1);
							}
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// 正在加载中则忽略
		if (!mIsLoading) {
			// mIsLoading blocks overlapping refresh and load-more requests. It is reset only in
			// onload, after the handler runs.
			mIsLoading = true;
			if (!isRefresh) {
				isRefresh = true;
				pageindex = "0";
				merchantFollowRequest.setPage_index(pageindex);
				request();// 重新刷新数据
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (!mIsLoading) {
			mIsLoading = true;
			if (!isLoadMore) {
				isLoadMore = true;
				// pageindex already holds the nextpage stored from the previous response, for
				// example "2" after page one reported nextpage "2".
				merchantFollowRequest.setPage_index(pageindex);
				request();// 加载下一页
			}
		}

	}

	private void onload() {
		isRefresh = false;
		isLoadMore = false;
		mIsLoading = false;
		listview.stopLoadMore();
		listview.stopRefresh();
	}

	private boolean mIsLoading = false;
	android.os.Handler handler = new android.os.Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Flags are reset and the list's loading states are stopped before anything else, so
			// an error or an empty result still lets the next pull start.
			onload();
			if (msg.what == 0) {
				Toast.makeText(context, "数据获取错误", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 1) {
				Bundle bundle = msg.getData();
				List<FollowListItem> data = (List) bundle.get("response");
				String nextpage = bundle.getString("page");
				boolean more = bundle.getBoolean("more");
				// For example, nextpage "3" enables load-more and stores "3". A null, empty or "0"
				// nextpage disables it and leaves pageindex unchanged.
				if (TextUtils.isEmpty(nextpage) || "0".equals(nextpage)) {// 没有下页
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
					pageindex = nextpage;
				}
				if (data != null && data.size() > 0) {
					if (more) {
						// Appending needs an adapter that already exists from an earlier
						// first-page response with data.
						followUpAdapter.lFollowListItems.addAll(data);
						followUpAdapter.notifyDataSetChanged();
					} else {
						followUpAdapter = new FollowUpAdapter(context, data);
						listview.setAdapter(followUpAdapter);
					}

				} else {
					clearStatus();
					// For an empty load-more page only the loading state is cleared, and the
					// existing list stays.
					if (!more) {
						if (!TextUtils.isEmpty(addcontacter)
								&& "1".equals(addcontacter)) {
							showNodataWithButton("该商户下还没有联系人", "添加联系人",
									myListener);
						} else {
							showNodataWithButton("还没有跟进记录~", "添加跟进记录",
									myListener);
						}

					}
					content_view.setVisibility(View.VISIBLE);
				}
			}
		};
	};

	View.OnClickListener myListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			Intent intent = null;
			// Both targets get the merchant id and request code 0. A result code of 900 from them
			// leads onActivityResult to scroll to the top and auto-refresh.
			if (!TextUtils.isEmpty(addcontacter) && "1".equals(addcontacter)) {
				intent = new Intent(FollowUpActivity.this,
						ContactCreatActivity.class);
				intent.putExtra("from", "followuplist");
			} else {
				intent = new Intent(FollowUpActivity.this,
						AddFollowupActivity.class);
			}
			intent.putExtra("merchantid", merchant_id);
			startActivityForResult(intent, 0);
		}
	};

	private Message send(boolean ismore, ArrayList arraylist, String page,
			int what) {
		Message message = new Message();
		Bundle bundle = new Bundle();
		// The handler reads these three keys back: the item list, the server's next page index and
		// whether this was a load-more.
		bundle.putParcelableArrayList("response", arraylist);
		bundle.putString("page", page);
		bundle.putBoolean("more", ismore);
		message.setData(bundle);
		message.what = what;
		return message;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 900) {
			listview.setSelection(0);// 定位到顶部
			listview.autoRefresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}
}
