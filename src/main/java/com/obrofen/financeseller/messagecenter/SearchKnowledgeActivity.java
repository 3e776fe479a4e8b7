/*
 * Searches notices of type "2" by keyword and an optional source, showing results in an XListView
 * through MessageListAdapter. The source list is fetched at startup and shown in a full-screen
 * popup grid when the search field is tapped. Picking a source or pressing the right-hand search
 * button resets paging to page 1 and sends a request with the current keyword and sourceId. The
 * inherited firstLoad flag keeps loadData idle until one of those actions sets it. Paging starts
 * at 1, and success is signalled by code "0", unlike NoticeListActivity's success flag.
 */
package com.obrofen.financeseller.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Notice;
import com.obrofen.financeseller.dataservice.entity.NoticeListData;
import com.obrofen.financeseller.dataservice.entity.Source;
import com.obrofen.financeseller.dataservice.request.NoticeListRequest;
import com.obrofen.financeseller.dataservice.request.NoticeSourcelistRequest;
import com.obrofen.financeseller.dataservice.response.NoticeListResponse;
import com.obrofen.financeseller.dataservice.response.NoticeSourcelistResponse;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.MyGridView;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchKnowledgeActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private ClearEditText edt_search;

	private XListView listview;

	private PopupWindow popuwindow;

	private String sourceId;

	private List<Source> sources = new ArrayList<Source>();

	private SourceAdapter sourceAdapter;

	private List<Notice> notices = new ArrayList<Notice>();

	private MessageListAdapter msgAdapter;

	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// firstLoad is cleared before super.onCreate; loadData fetches only while it is true, so
		// nothing is searched until the user acts.
		firstLoad = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchknowledgelist,
				R.layout.layout_searchknoledge_topbar);
		initViews();
	}

	@Override
	public void loadData() {
		if (firstLoad) {
			super.loadData();
			doRequest();
		}
	}

	private void initViews() {
		// Runs before sourceAdapter exists; its callback checks for null and otherwise only fills
		// the shared sources list, which the adapter reads later.
		getSource();
		setTopBarRightButton("搜索", 15f,
				getResources().getColorStateList(R.drawable.select_txt_black_press), -1, this);

		listview = (XListView) findViewById(R.id.listview);
		msgAdapter = new MessageListAdapter(mContext, notices);
		listview.setAdapter(msgAdapter);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows are subtracted, and taps on headers or the footer fall outside the
				// bounds and are ignored.
				position = position - listview.getHeaderViewsCount();
				if (position < 0 || position >= notices.size()) {
					return;
				}
				Notice notice = notices.get(position);
				Intent intent = new Intent(mContext,
						MessageDetailsActivity.class);
				intent.putExtra("msgid", notice.getId());
				intent.putExtra("msgtype", "2");
				startActivity(intent);
			}
		});

		edt_search = (ClearEditText) findViewById(R.id.edt_search);
		edt_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup opens only after at least one source has loaded; until then, tapping
				// the field just edits it.
				if (sources.size() > 0) {
					popuwindow.showAsDropDown(topbar);
				}
			}
		});

		View localView = View.inflate(mContext,
				R.layout.layout_pop_searchknowledge, null);
		// The popup fills the screen, so a tap on its background outside the grid closes it.
		localView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popuwindow.dismiss();
			}
		});
		popuwindow = new PopupWindow(localView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popuwindow.setOutsideTouchable(true);
		popuwindow.setAnimationStyle(R.style.Popup);
		popuwindow.update();
		popuwindow.setTouchable(true);
		popuwindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		MyGridView gv_source = (MyGridView) localView
				.findViewById(R.id.gv_source);
		sourceAdapter = new SourceAdapter(mContext, sources);
		sourceAdapter
				.setOnSourceItemClickListener(new SourceAdapter.OnSourceItemClickListener() {
					@Override
					public void onclick(int position) {
						// Picking a source does not check the keyword, so the request may go out
						// with an empty key and only the source filter.
						sourceId = sources.get(position).getId();
						firstLoad = true;
						page = 1;
						doRequest();
						popuwindow.dismiss();
					}
				});
		gv_source.setAdapter(sourceAdapter);
		popuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			// The popup accepts input-method focus, so dismissing it also hides the soft keyboard
			// from the search field.
			@Override
			public void onDismiss() {
				hideInput(edt_search);
			}
		});
	}

	private void getSource() {
		NoticeSourcelistRequest request = new NoticeSourcelistRequest(mContext);
		request.doRequest(new ResponseListener<NoticeSourcelistResponse>() {
			@Override
			public void onResponse(NoticeSourcelistResponse response) {
				// The source list is replaced only on code "0" with non-null data; otherwise any
				// previously loaded sources stay.
				if (response != null && "0".equals(response.getCode())) {
					List<Source> temp = response.getData();
					if (temp != null) {
						sources.clear();
						sources.addAll(temp);
						if (sourceAdapter != null) {
							sourceAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_right) {
			// An empty or whitespace-only keyword shows a toast and sends no request; the key
			// itself is sent untrimmed.
			if (TextUtils.isEmpty(edt_search.getText().toString().trim())) {
				showToast("请输入关键词");
				return;
			}
			firstLoad = true;
			popuwindow.dismiss();
			page = 1;
			doRequest();
		}
		// Runs for every click, so views other than the search button are still handled by
		// BaseActivity.
		super.onClick(v);
	}

	private void doRequest() {
		showLoading("正在载入...");
		NoticeListRequest request = new NoticeListRequest(mContext);
		request.setPage_index(String.valueOf(page));
		request.setNotice_type("2");
		request.setKey(edt_search.getText().toString());
		// sourceId stays null until a source is picked, so keyword searches before that carry no
		// source.
		request.setSource(sourceId);
		request.doRequest(new ResponseListener<NoticeListResponse>() {
			@Override
			public void onResponse(NoticeListResponse response) {
				dismissLoading();
				dealResponse(response);
			}
		});
	}

	private void dealResponse(NoticeListResponse response) {
		// Both indicators are stopped before the result is checked, so a failure still ends the
		// pull animation.
		listview.stopLoadMore();
		listview.stopRefresh();
		if (response != null && "0".equals(response.getCode())) {
			// Page 1 means a new search or refresh, so the old results are replaced; later pages
			// are appended.
			if (page == 1) {
				notices.clear();
			}
			NoticeListData data = response.getData();
			if (data == null) {
				msgAdapter.notifyDataSetChanged();
				return;
			}
			List<Notice> temp = data.getNotices();
			if (temp != null) {
				notices.addAll(temp);
			}
			// page advances only when a next page is reported: a request for page 1 that reports
			// one leaves page at 2, and onLoadMore then fetches page 2.
			if (!TextUtils.isEmpty(data.getNextpage())) {
				page++;
				listview.setPullLoadEnable(true);
			} else {
				listview.setPullLoadEnable(false);
			}
		} else {
			// A failed first-page request clears the results, while a failed later page keeps them
			// and leaves page unchanged for a retry.
			if (page == 1) {
				notices.clear();
			}
		}
		msgAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		page = 1;
		doRequest();
	}

	@Override
	public void onLoadMore() {
		// No reset here; page already points at the next page set by the last successful response.
		doRequest();
	}

}
