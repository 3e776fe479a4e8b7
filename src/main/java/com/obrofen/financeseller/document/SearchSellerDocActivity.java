/*
 * Searches the seller document list by a typed keyword and shows the results in a pull-to-refresh
 * list that loads further pages on scroll. Tapping the search text starts at page "0" with the
 * typed key. Refresh and load-more reuse the same request object, so the key and the empty filters
 * stay set between calls. Every request goes through SellerDocListAsync, which posts its outcome
 * to the handler. The handler resets the loading flags, records the next page, and then replaces,
 * appends to or clears the adapter's rows.
 */
package com.obrofen.financeseller.document;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.request.SellerDocListRequest;
import com.obrofen.financeseller.dataservice.response.SellerDocListResponse;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.XListView;

import java.util.List;

public class SearchSellerDocActivity extends BaseActivity implements
		XListView.IXListViewListener {

	public static final String PAGE_INDEX = "0";
	private XListView mListView;
	private ClearEditText mEditContent;
	private DocListAdapter mAdapter;
	private TextView mTextSearch;
	private SellerDocListRequest mRequest;
	private boolean mIsRefresh;
	private boolean mIsLoadmore;
	private int[] mCategoryIds;
	private int[] mDepartmentIds;
	/**
	 * Page to ask for next; the handler overwrites it with each next page that is neither empty
	 * nor "0".
	 */
	private String mPageFirst = PAGE_INDEX;
	/**
	 * Set by refresh or load-more and cleared only in onLoad, so a second pull while a request is
	 * pending sends nothing.
	 */
	private boolean mIsLoading = false;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoading();
			// Read before onLoad clears mIsLoadmore, so the failure branch below can still tell
			// whether a load-more was pending.
			boolean more = mIsLoadmore;
			onLoad();
			content_view.setVisibility(View.VISIBLE);
			if (msg.what == SellerDocumentActivity.HANDLER_REQUEST_NULL) {
				clearStatus();
			} else if (msg.what == SellerDocumentActivity.HANDLER_DISMISS_LOADING) {
				// Clears the list and shows the no-content notice only when a load-more was
				// pending; otherwise only the loading state and flags are reset.
				if (more) {
					if (mAdapter != null) {
						mAdapter.mDataSource.clear();
						mAdapter.notifyDataSetChanged();
						clearStatus();
					}
					clearStatus();
					showNoData("暂时没有内容");
				}
				content_view.setVisibility(View.VISIBLE);
			} else {
				Bundle b = msg.getData();
				List<SellerDocListResponse.SaleInfo> listSaleInfo = (List<SellerDocListResponse.SaleInfo>) b
						.get("response");
				String nextPage = b.getString("page");
				boolean more1 = b.getBoolean("more");
				// An empty or "0" next page means there are no more pages, so pull-to-load is
				// turned off. For example, a next page of "2" enables it, and the next onLoadMore
				// asks for page "2".
				if (TextUtils.isEmpty(nextPage) || "0".equals(nextPage)) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
					mPageFirst = nextPage;
				}
				if (listSaleInfo != null && listSaleInfo.size() > 0) {
					content_view.setVisibility(View.VISIBLE);
					// A load-more result is appended to the existing adapter; a first-page result,
					// or any result that arrives with no adapter yet, gets a new adapter, which
					// drops the old rows.
					if (more1 && mAdapter != null) {
						mAdapter.mDataSource.addAll(listSaleInfo);
						mAdapter.notifyDataSetChanged();
					} else {
						mAdapter = new DocListAdapter(SearchSellerDocActivity.this,
								listSaleInfo);
						mListView.setAdapter(mAdapter);
					}
				} else if (!more1) {
					if (mAdapter != null) {
						mAdapter.mDataSource.clear();
						mAdapter.notifyDataSetChanged();
					}
					clearStatus();
					showNodataWithButton("没有找到您查找的内容", "", null);
					content_view.setVisibility(View.VISIBLE);
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request must exist before resetRequest, which writes empty category and department
		// arrays into it so the search is not narrowed by either.
		mRequest = new SellerDocListRequest(this);
		resetRequest();
		setContentView(R.layout.activity_search_doc);
		initView();
		initData();
	}

	private void initData() {
		mListView.setPullLoadEnable(false);
		mListView.setAutoLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		mTextSearch.setOnClickListener(_singleClick);
		findViewById(R.id.back).setOnClickListener(_singleClick);

	}

	private View.OnClickListener _singleClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.searchtv:
				// An empty field only shows a toast; a non-empty one restarts at the first page
				// with the typed text as the key.
				if (!TextUtils.isEmpty(mEditContent.getText().toString())) {
					showLoading("正在载入");
					mPageFirst = PAGE_INDEX;
					mRequest.setPage_index(mPageFirst);
					mRequest.setKey(mEditContent.getText().toString());
					new SellerDocListAsync(SearchSellerDocActivity.this,
							mRequest, 0, handler, false);
				}else {
					showToast("请输入搜索内容");
				}
				break;
			default:
				break;
			}

		}
	};

	private void initView() {
		mListView = (XListView) findViewById(R.id.listview);
		mTextSearch = (TextView) findViewById(R.id.searchtv);
		mEditContent = (ClearEditText) findViewById(R.id.search_key);
		hidTopbar();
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
		// A refresh restarts at the first page and keeps whatever key the last search set.
		if (!mIsLoading) {
			mIsLoading = true;
			if (!mIsRefresh) {
				mIsRefresh = true;
				mPageFirst = PAGE_INDEX;
				mRequest.setPage_index(mPageFirst);
				new SellerDocListAsync(this, mRequest, 0, handler, false);
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (!mIsLoading) {
			mIsLoading = true;
			if (!mIsLoadmore) {
				mIsLoadmore = true;
				// Asks for the page the last response named; the true flag makes
				// SellerDocListAsync keep the current status and mark the result as one to append.
				mRequest.setPage_index(mPageFirst);
				new SellerDocListAsync(this, mRequest, 0, handler, true);
			}
		}
	}

	private void resetRequest() {
		mCategoryIds = new int[] {};
		mDepartmentIds = new int[] {};
		mRequest.setCategory_id(mCategoryIds);
		mRequest.setDepartment_id(mDepartmentIds);
	}

}
