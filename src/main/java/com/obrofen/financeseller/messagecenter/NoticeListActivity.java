/*
 * Shows notices of type "1" in a pull-to-refresh XListView, paged by pageIndex starting at 0. A
 * refresh resets pageIndex to 0 and replaces the list when the response arrives. A load-more
 * requests the current pageIndex, which dealResponse has already advanced when the server reported
 * a next page. A new-message broadcast triggers a refresh, and returning from the detail screen
 * with RESULT_READ_OK reloads from the first page. Tapping a row opens its detail with message
 * type "1" and clears the stored new-message flag.
 */
package com.obrofen.financeseller.messagecenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Notice;
import com.obrofen.financeseller.dataservice.entity.NoticeListData;
import com.obrofen.financeseller.dataservice.request.NoticeListRequest;
import com.obrofen.financeseller.dataservice.response.NoticeListResponse;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告消息列表
 */
public class NoticeListActivity extends BaseActivity implements
		XListView.IXListViewListener {
	private XListView listview;

	private NoticeListAdapter adapter;

	private List<Notice> notices = new ArrayList<Notice>();

	private int pageIndex = 0;

	private int REQUEST_READ_NOTICE = 1101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagelist);
		initViews();
		// Registers the inherited receiver for the new-message action; onReceiveBroadcast checks
		// the same action string before refreshing.
		registerReceiver(receiver,
				new IntentFilter("com.obrofen.financeseller.broadcast_hasnewmsg"));
	}

	private void initViews() {
		setTopBarTitle("通知列表");

		listview = (XListView) findViewById(R.id.listview);
		adapter = new NoticeListAdapter(mContext, notices);
		listview.setAdapter(adapter);
		listview.setPullRefreshEnable(true);
		// Load-more starts disabled and is enabled only after a response reports a non-empty next
		// page.
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// ListView positions count header rows, so the header count is subtracted; the
				// bounds check then drops header and footer taps.
				position = position - listview.getHeaderViewsCount();
				if (position >= 0 && position < notices.size()) {
					Notice msg = notices.get(position);
					msg.setRemind("false");
					Intent intent = new Intent(mContext,
							InformationDetailActivity.class);
					intent.putExtra("msgid", msg.getId());
					intent.putExtra("msgtype", "1");
					startActivityForResult(intent, REQUEST_READ_NOTICE);
					// The inherited preferences editor clears the new-message flag; commit writes
					// it synchronously.
					editor.putBoolean(
							"prefs_boolean_hasnewmsg", false)
							.commit();
				}
			}
		});
	}

	@Override
	public void loadData() {
		super.loadData();
		doRequest(true);
	}

	/**
	 * 刷新和加载更多
	 * 
	 * @param isRefresh
	 */
	private void doRequest(final boolean isRefresh) {
		NoticeListRequest request = new NoticeListRequest(mContext);
		// On the first load this is page 0; after a response that has a next page it is 1, so the
		// following load-more fetches page 1 and appends it.
		request.setPage_index(String.valueOf(pageIndex));
		request.setNotice_type("1");
		request.doRequest(new ResponseListener<NoticeListResponse>() {
			@Override
			public void onResponse(NoticeListResponse response) {
				dealResponse(response, isRefresh);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows from the shared list whenever the screen returns to the foreground.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onReceiveBroadcast(Context context, Intent intent) {
		super.onReceiveBroadcast(context, intent);
		String action = intent.getAction();
		if ("com.obrofen.financeseller.broadcast_hasnewmsg".equals(action)) {
			onRefresh();
		}
	}

	private void dealResponse(NoticeListResponse response, boolean isRefresh) {
		// Both indicators are stopped first, so a failed or empty response still ends the pull
		// animation.
		listview.stopLoadMore();
		listview.stopRefresh();

		if (response != null && "true".equals(response.getSuccess())) {

			if (isRefresh) {
				// On refresh the old rows are cleared only once a successful response arrives, so
				// they stay visible while the request is running.
				notices.clear();
			}
			NoticeListData data = response.getData();
			if (data == null) {
				adapter.notifyDataSetChanged();
				return;
			}
			List<Notice> temp = data.getNotices();
			if (temp != null) {
				notices.addAll(temp);
			}
			// pageIndex advances only on a success that carries a next page, so a failed load-more
			// keeps the same index and the next load-more retries that page.
			if (!TextUtils.isEmpty(data.getNextpage())) {
				pageIndex++;
				listview.setPullLoadEnable(true);
			} else {
				listview.setPullLoadEnable(false);
			}
		} else {
			// A failed refresh empties the list, but a failed load-more keeps the rows already
			// shown.
			if (isRefresh) {
				notices.clear();
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_READ_NOTICE
				&& resultCode == InformationDetailActivity.RESULT_READ_OK) {
			// Reloads from the first page after the detail screen reports the notice as read, so
			// the read state shown here comes from the server.
			pageIndex = 0;
			doRequest(true);
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		doRequest(true);
	}

	@Override
	public void onLoadMore() {
		doRequest(false);
	}
}
