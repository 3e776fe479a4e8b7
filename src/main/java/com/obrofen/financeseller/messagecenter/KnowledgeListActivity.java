/*
 * Lists knowledge notices (notice type "2") page by page, with pull-to-refresh and load-more. A
 * refresh clears the list and starts again from page 1; load-more adds the next page to the end.
 * page moves on only when the server reports a next page, and that same report decides whether
 * load-more stays on.
 */
package com.obrofen.financeseller.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Notice;
import com.obrofen.financeseller.dataservice.entity.NoticeListData;
import com.obrofen.financeseller.dataservice.request.NoticeListRequest;
import com.obrofen.financeseller.dataservice.response.NoticeListResponse;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识列表
 * 
 */
public class KnowledgeListActivity extends BaseActivity implements XListView.IXListViewListener {

	private XListView listview;
	private MessageListAdapter adapter;
	private List<Notice> notices = new ArrayList<Notice>();
	/**
	 * The page to request next. It starts at 1, and onRefresh sets it back to 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledgelist);
		initViews();
	}

	private void initViews() {
		setTopBarTitle("知识库");

		ClearEditText search_key = (ClearEditText) findViewById(R.id.search_key);
		search_key.setOnClickListener(this);

		listview = (XListView) findViewById(R.id.listview);
		adapter = new MessageListAdapter(mContext, notices);
		listview.setAdapter(adapter);
		listview.setPullRefreshEnable(true);
		// Load-more stays off until a response reports a next page.
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
				// Item positions count XListView's header rows, so those are subtracted. With one
				// header, a tap at position 1 opens notices[0].
				index = index - listview.getHeaderViewsCount();
				if (index >= 0 && index < notices.size()) {
					final Notice noticeEntity = notices.get(index);
					Intent intent = new Intent(mContext, MessageDetailsActivity.class);
					intent.putExtra("msgid", noticeEntity.getId());
					intent.putExtra("msgtype", "2");
					startActivity(intent);
				}
			}
		});
	}

	@Override
	public void loadData() {
		super.loadData();

		doRequest(true);
	}

	private void doRequest(final boolean isRefresh) {
		NoticeListRequest request = new NoticeListRequest(mContext);
		request.setPage_index(page + "");
		request.setNotice_type("2");
		request.doRequest(new ResponseListener<NoticeListResponse>() {

			@Override
			public void onResponse(NoticeListResponse response) {
				dealResponse(response, isRefresh);
			}

		});
	}

	private void dealResponse(NoticeListResponse response, boolean isRefresh) {
		// Both indicators are stopped first, whichever kind of request this response answers.
		listview.stopLoadMore();
		listview.stopRefresh();
		if (response != null && "0".equals(response.getCode())) {
			if (isRefresh) {
				notices.clear();
			}

			NoticeListData data = response.getData();
			Log.i("NoticeListData---------数据", data + "----");
			// A null data block leaves page and load-more unchanged. After a refresh the list then
			// shows empty.
			if (data == null) {
				adapter.notifyDataSetChanged();
				return;
			}

			List<Notice> temp = data.getNotices();
			if (temp != null) {
				notices.addAll(temp);
			}

			String nextpage = data.getNextpage();
			// For example, page 1 comes back with a non-empty nextpage, so page becomes 2 and the
			// next onLoadMore asks for page 2. An empty nextpage turns load-more off.
			if (!TextUtils.isEmpty(nextpage)) {
				page++;
				listview.setPullLoadEnable(true);
			} else {
				listview.setPullLoadEnable(false);
			}
		} else {
			// A failed refresh empties the list; a failed load-more keeps what is already shown.
			if (isRefresh) {
				notices.clear();
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		page = 1;
		doRequest(true);
	}

	@Override
	public void onLoadMore() {
		doRequest(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.search_key) {
			startActivity(new Intent(mContext, SearchKnowledgeActivity.class));
		} else {
			super.onClick(v);
		}
	}
}
