/*
 * Lists seller documents with pull-to-refresh, load-more paging and a category and department
 * filter picked in FilterSellerDocActivity. loadData creates the request and starts at page "0"
 * with empty filters and an empty key. Refresh, load-more and a returned filter all reuse that
 * request, so loadData must run before any of them. SellerDocListAsync posts each outcome to the
 * handler, which resets the loading flags, records the next page, and then replaces, appends to or
 * clears the adapter's rows. Tapping the search hint opens SearchSellerDocActivity rather than
 * searching on this screen.
 */
package com.obrofen.financeseller.document;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.request.SellerDocListRequest;
import com.obrofen.financeseller.dataservice.response.SellerDocListResponse;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.XListView;

import java.util.List;

public class SellerDocumentActivity extends BaseActivity implements XListView.IXListViewListener {
	/**
	 * Failure codes that SellerDocListAsync sends: the first for a failed load-more, the second
	 * for a failed first-page load. Every caller here passes type 0, so data messages carry what 0
	 * and never match either code.
	 */
	public static final int HANDLER_REQUEST_NULL = 10000;
	public static final int HANDLER_DISMISS_LOADING = 10001;
	private XListView mListView;
	private ClearEditText mEditContent;
	private DocListAdapter mAdapter;
	private SellerDocListRequest mRequest;
	private boolean mIsRefresh;
	private boolean mIsLoadmore;
	private int[] mCategoryIds;
	private int[] mDepartmentIds;
	private String mPageFirst = "0";
	/**
	 * Prevents overlapping requests: set by refresh or load-more, and cleared only in onLoad when
	 * the handler runs.
	 */
	private boolean mIsLoading = false;
	
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoading();
			onLoad();
			content_view.setVisibility(View.VISIBLE);
			// A failed load-more only ends the loading state; the rows already shown stay.
			if (msg.what == HANDLER_REQUEST_NULL) {
				clearStatus();
			} else if (msg.what == HANDLER_DISMISS_LOADING) {
				// A failed first-page load empties any existing list and shows the no-content
				// notice.
				if (mAdapter != null) {
					mAdapter.mDataSource.clear();
					mAdapter.notifyDataSetChanged();
					clearStatus();
				}
				clearStatus();
				showNoData("暂时没有内容");
				content_view.setVisibility(View.VISIBLE);
			} else {
				Bundle b = msg.getData();
				List<SellerDocListResponse.SaleInfo> listSaleInfo = (List<SellerDocListResponse.SaleInfo>) b.get("response");
				String nextPage = b.getString("page");
				boolean more1 = b.getBoolean("more");
				// An empty or "0" next page ends paging. Any other value, say "4", enables
				// pull-to-load and becomes the page_index of the next onLoadMore.
				if (TextUtils.isEmpty(nextPage) || "0".equals(nextPage)) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
					mPageFirst = nextPage;
				}
				if (listSaleInfo != null && listSaleInfo.size() > 0) {
					content_view.setVisibility(View.VISIBLE);
					// A load-more result is appended; any other result gets a new adapter, which
					// replaces the old rows.
					if (more1 && mAdapter != null) {
						mAdapter.mDataSource.addAll(listSaleInfo);
						mAdapter.notifyDataSetChanged();
					} else {
						mAdapter = new DocListAdapter(SellerDocumentActivity.this, listSaleInfo);
						mListView.setAdapter(mAdapter);
					}
				} else if (!more1) {
					if (mAdapter != null) {
						mAdapter.mDataSource.clear();
						mAdapter.notifyDataSetChanged();
					}
					clearStatus();
					showNoData("暂时没有内容");
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_doc);
		setTopBarTitle("销售资料");
		setTopBarRightButton("筛选", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SellerDocumentActivity.this, FilterSellerDocActivity.class);
				// The current filter goes to the picker with request code 100, which
				// onActivityResult checks before applying a result.
				intent.putExtra("category", mCategoryIds);
				intent.putExtra("department", mDepartmentIds);
				startActivityForResult(intent, 100);
			}
		});
		initView();
		initData();
	}

	private void initView() {
		mListView = (XListView) findViewById(R.id.xlistview);
		mEditContent = (ClearEditText) findViewById(R.id.et_search);
	}

	private void initData() {
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		findViewById(R.id.tv_search_hint).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SellerDocumentActivity.this,SearchSellerDocActivity.class));
			}
		});
	}
	
	@Override
	public void loadData() {
		super.loadData();
		mRequest = new SellerDocListRequest(this);
		mPageFirst = "0";
		mRequest.setPage_index(mPageFirst);
		// Clears category, department and key so the first load is unfiltered.
		resetRequest();
		new SellerDocListAsync(this, mRequest, 0, handler, false);
	}

	private void onLoad() {
		mIsRefresh = false;
		mIsLoadmore = false;
		mIsLoading = false;
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	private void auto() {
		mListView.setSelection(0);
		mListView.autoRefresh();
	}

	@Override
	public void onRefresh() {
		if (!mIsLoading) {
			mIsLoading = true;
			if (!mIsRefresh) {
				mIsRefresh = true;
				mPageFirst = "0";
				mRequest.setPage_index(mPageFirst);
				new SellerDocListAsync(this, mRequest, 0, handler, false);
			}	
		}

	}
	
	private void resetRequest() {
		mCategoryIds = new int[] {};
		mDepartmentIds = new int[] {};
		mRequest.setCategory_id(mCategoryIds);
		mRequest.setDepartment_id(mDepartmentIds);
		mRequest.setKey("");
	}

	@Override
	public void onLoadMore() {
		if (!mIsLoading) {
			mIsLoading = true;
			if (!mIsLoadmore) {
				mIsLoadmore = true;
				// Asks for the page the last response named.
				mRequest.setPage_index(mPageFirst);
				new SellerDocListAsync(this, mRequest, 0, handler, true);
			}	
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == FilterSellerDocActivity.FILTER_RESULT_OK) {
			if (data != null) {
				// Clears the key and the old filter first; the ids from the result are then
				// written over the empty arrays.
				resetRequest();
				mCategoryIds = data.getIntArrayExtra("categry");
				mDepartmentIds = data.getIntArrayExtra("department");
				mRequest.setCategory_id(mCategoryIds);
				mRequest.setDepartment_id(mDepartmentIds);
				// A new filter starts again from the first page
				mPageFirst = "0";
				mRequest.setPage_index(mPageFirst);
				new SellerDocListAsync(this, mRequest, 0, handler, false);
			}
		}
	}
}
