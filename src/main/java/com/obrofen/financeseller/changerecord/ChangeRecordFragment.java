/*
 * Shows a paged, pull-to-refresh list of change records for one id, where the type string "0" to
 * "4" picks which request is sent and which response list is read. getChangeList sends the request
 * for the current pageindex. handleResponse runs in the network callback, stores a successful
 * response in the shared object field and posts a message code. The Handler then builds a new
 * adapter, appends to the existing one, or clears it and shows the error panel. The nextpage value
 * from each response becomes the next pageindex and switches load-more on or off, while isRefresh
 * and isLoadMore block overlapping requests until onLoad resets them.
 */
package com.obrofen.financeseller.changerecord;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.ChangeBeaconListRequest;
import com.obrofen.financeseller.dataservice.request.ChangeContacterListRequest;
import com.obrofen.financeseller.dataservice.request.ChangeMerchantListRequest;
import com.obrofen.financeseller.dataservice.request.ChangeshoplistRequest;
import com.obrofen.financeseller.dataservice.response.BaseResponse;
import com.obrofen.financeseller.dataservice.response.ChangeBeaconListResponse;
import com.obrofen.financeseller.dataservice.response.ChangeContacterListResponse;
import com.obrofen.financeseller.dataservice.response.ChangeMerchantListResponse;
import com.obrofen.financeseller.dataservice.response.ChangeshoplistResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.XListView;

import java.util.List;

/**
 * @Title:ChangeRecordFragment.java
 * @Description: 变更记录
 * 
 */
public class ChangeRecordFragment extends Fragment implements XListView.IXListViewListener{

	/**
	 * Codes posted by handleResponse: a first page with rows (new adapter), a later page with rows
	 * (append), or a first page with no rows.
	 */
	public static final int HANDLER_LOAD_SUCCESS = 1000;
	public static final int HANDLER_LOAD_MORE_SUCCESS = 1001;
	public static final int HANDLER_LOAD_NODATA = 1002;

	private XListView listview;
	private LinearLayout group_error_layout,group_layout;
	private TextView group_error;
	
	private ChangeRecordAdapter adapter;
	/**
	 * Page to request next; reset to "1" on refresh or retry, and set to the server's nextpage
	 * after each successful response.
	 */
	private String pageindex="1";
	/**
	 * Besides blocking repeat requests, isLoadMore decides in handleResponse whether rows are
	 * appended to or replace the shown list.
	 */
	private boolean isRefresh, isLoadMore;
	/**
	 * Last successful response, written by handleResponse and cast back in the Handler according
	 * to type.
	 */
	private Object object;
	/**
	 * handleResponse declares its own local txt, so this field keeps its initial text and is what
	 * the no-data branch displays.
	 */
	private String txt="暂无记录";
	private String id;
	
	/**
	 * The message carries only which case applies; the rows themselves are read from object.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A fresh adapter replaces any earlier one, so a refresh drops every previously
			// appended page.
			if (msg.what == HANDLER_LOAD_SUCCESS) {
				if ("0".equals(type)) {
					adapter = new ChangeRecordAdapter(context,type,
							((ChangeContacterListResponse)object).getChanges());
				} else if("1".equals(type)) {
					adapter = new ChangeRecordAdapter(context,type,
							((ChangeMerchantListResponse)object).getChanges());
				} else if("2".equals(type)) {
					adapter = new ChangeRecordAdapter(context,type,
							((ChangeBeaconListResponse)object).getChanges());
				} else if("3".equals(type)) {
					adapter = new ChangeRecordAdapter(context,type,
							((ChangeshoplistResponse)object).getShopList());
				} else if("4".equals(type)) {
					// Type "4" reads the contact response because getChangeList sends the contact
					// request for both "0" and "4".
					adapter = new ChangeRecordAdapter(context,type,
							((ChangeContacterListResponse)object).getChanges());
				}
				listview.setVisibility(View.VISIBLE);
				listview.setAdapter(adapter);
			} else if (msg.what == HANDLER_LOAD_MORE_SUCCESS) {
				if ("0".equals(type)) {
					// Appending needs the adapter built by an earlier HANDLER_LOAD_SUCCESS on this
					// fragment.
					adapter.lChanges.addAll(((ChangeContacterListResponse)object).getChanges());
				} else if("1".equals(type)) {
					adapter.lChanges.addAll(((ChangeMerchantListResponse)object).getChanges());
				} else if("2".equals(type)) {
					adapter.lChanges.addAll(((ChangeBeaconListResponse)object).getChanges());
				} else if("3".equals(type)) {
					adapter.lChanges.addAll(((ChangeshoplistResponse)object).getShopList());
				} else if("4".equals(type)) {
					adapter.lChanges.addAll(((ChangeContacterListResponse)object).getChanges());
				}
				adapter.notifyDataSetChanged();
			}else if(msg.what == HANDLER_LOAD_NODATA){
				// Adapter is null if the first page was already empty; otherwise clearing hides
				// old rows when a refresh comes back empty.
				if (adapter != null) {
					adapter.lChanges.clear();
					adapter.notifyDataSetChanged();
				}
				group_error_layout.setVisibility(View.VISIBLE);
				group_error.setText(Config.isEmputy(txt));
			}
		}
	};
	private String type;
	Context context;

	public ChangeRecordFragment() {
	}

	/**
	 * type and id are saved to the bundle in onSaveInstanceState and read back in onCreate when
	 * savedInstanceState is non-null; context falls back to the host activity in onCreate.
	 */
	public ChangeRecordFragment(String type,Context context,String id) {
		this.type = type;
		this.context = context;
		this.id = id;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a non-null saved state restores type and id; with none, the values from this
		// constructor stay in place.
		if (savedInstanceState != null) {
			type = savedInstanceState.getString("type");
			id = savedInstanceState.getString("id");
		}
		if (context == null) {
			context = getActivity();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("type", type);
		outState.putString("id", id);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.list_orderrecord_fragment_layout, container,
				false);
		listview = (XListView) view.findViewById(R.id.card1_listview);
		// Load-more starts off; handleResponse enables it only when the server reports a next
		// page.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setAutoLoadEnable(true);
		listview.setVerticalFadingEdgeEnabled(false);
		listview.setXListViewListener(this);
		
		group_error_layout = (LinearLayout)view.findViewById(R.id.group_error_layout);
		group_error = (TextView)view.findViewById(R.id.group_error);
		group_layout = (LinearLayout)view.findViewById(R.id.group_layout);
		
		// Tapping the error panel retries from page 1 and shows group_layout, which handleResponse
		// hides again on any outcome.
		group_error_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				group_error_layout.setVisibility(View.GONE);
				group_layout.setVisibility(View.VISIBLE);
				pageindex = "1";
				getChangeList();
			}
		});
		// The first page is requested each time the view is created.
		getChangeList();
		return view;
	}

	/**
	 * With a list already shown it scrolls to the top and starts the list's own refresh; otherwise
	 * it repeats the error-panel retry from page 1.
	 */
	public void setRefresh(){
		if (adapter != null && listview != null) {
			listview.setSelection(0);
			listview.autoRefresh();
		} else {
			group_error_layout.setVisibility(View.GONE);
			group_layout.setVisibility(View.VISIBLE);
			pageindex = "1";
			getChangeList();
		}
	}
	/**
	 * @Description: 获取变更记录
	 * 
	 */
	private void getChangeList() {
		// Each branch builds a different request but sets the same contract id and page index; a
		// type outside "0" to "4" sends nothing.
		if ("0".equals(type)||"4".equals(type)) {
			ChangeContacterListRequest cclr = new ChangeContacterListRequest(context);
			cclr.setContract_id(id);
			cclr.setPage_index(pageindex);
			NetUtils.doRequest(context, cclr, new ResponseListener<ChangeContacterListResponse>() {
				
				@Override
				public void onResponse(ChangeContacterListResponse response) {
					handleResponse(response, type);
				}
			});
		} else if("1".equals(type)) {
			ChangeMerchantListRequest cmlr = new ChangeMerchantListRequest(context);
			cmlr.setContract_id(id);
			cmlr.setPage_index(pageindex);
			NetUtils.doRequest(context, cmlr, new ResponseListener<ChangeMerchantListResponse>() {
				
				@Override
				public void onResponse(ChangeMerchantListResponse response) {
					handleResponse(response, type);
				}
			});
		} else if("2".equals(type)) {
			ChangeBeaconListRequest cblr = new ChangeBeaconListRequest(context);
			cblr.setContract_id(id);
			cblr.setPage_index(pageindex);
			NetUtils.doRequest(context, cblr, new ResponseListener<ChangeBeaconListResponse>() {
				
				@Override
				public void onResponse(ChangeBeaconListResponse response) {
					handleResponse(response, type);
				}
			});
		} else if("3".equals(type)) {
			ChangeshoplistRequest cscr = new ChangeshoplistRequest(context);
			cscr.setContract_id(id);
			cscr.setPage_index(pageindex);
			NetUtils.doRequest(context, cscr, new ResponseListener<ChangeshoplistResponse>() {
				
				@Override
				public void onResponse(ChangeshoplistResponse response) {
					handleResponse(response, type);
				}
			});
		}
	}
	
	/**
	 * Takes the typed response (null on failure), picks its list by type, posts the matching
	 * Handler message, and updates pageindex and load-more from nextpage.
	 */
	private void handleResponse(BaseResponse response, String type) {
		List lists = null;
		group_layout.setVisibility(View.GONE);
		if (response != null) {
			String code = response.getCode();
			// This local shadows the txt field; it holds the server message shown when code is not
			// "0".
			String txt = response.getMsg();
			if ("0".equals(code)) {
				if ("0".equals(type)||"4".equals(type)) {
					object = (ChangeContacterListResponse)response;
					lists = ((ChangeContacterListResponse) response).getChanges();
				} else if("1".equals(type)) {
					object = (ChangeMerchantListResponse)response;
					lists = ((ChangeMerchantListResponse) response).getChanges();
				} else if("2".equals(type)) {
					object = (ChangeBeaconListResponse)response;
					lists = ((ChangeBeaconListResponse) response).getChanges();
				} else if("3".equals(type)) {
					object = (ChangeshoplistResponse)response;
					lists = ((ChangeshoplistResponse) response).getShopList();
				}
				// During load-more an empty page posts nothing, so the rows already shown stay as
				// they are.
				if (isLoadMore) {
					if ((lists != null && lists.size() > 0)) {
						handler.sendEmptyMessage(HANDLER_LOAD_MORE_SUCCESS);
					}
				} else {
					if ((lists != null && lists.size() > 0)) {
						handler.sendEmptyMessage(HANDLER_LOAD_SUCCESS);
					} else {
						handler.sendEmptyMessage(HANDLER_LOAD_NODATA);
					}
				}
				String isTrue = "";
				if ("0".equals(type)||"4".equals(type)) {
					isTrue = ((ChangeContacterListResponse) response)
							.getNextpage();
				} else if("1".equals(type)) {
					isTrue = ((ChangeMerchantListResponse) response)
							.getNextpage();
				} else if("2".equals(type)) {
					isTrue = ((ChangeBeaconListResponse) response)
							.getNextpage();
				} else if("3".equals(type)) {
					isTrue = ((ChangeshoplistResponse) response).getNextpage();
				}
				// An empty or "0" nextpage means no further page; any other value becomes the next
				// index, e.g. "2" after page 1 makes the next onLoadMore request page 2.
				if (TextUtils.isEmpty(isTrue) || "0".equals(isTrue)) {
					listview.setPullLoadEnable(false);
				} else {
					pageindex = isTrue;
					listview.setPullLoadEnable(true);
				}
			} else {
				group_error_layout.setVisibility(View.VISIBLE);
				group_error.setText(Config.isEmputy(txt));
			}
		} else {
			// On a null response the error panel appears only if nothing has been loaded yet;
			// existing rows stay visible.
			if (adapter == null) {
				group_error_layout.setVisibility(View.VISIBLE);
				group_error.setText("网络连接失败,请重试");
			}
		}
		// Reached on every path, so both request guards are always released and the list's
		// spinners stopped.
		onLoad();// 停止刷新或加载
	}
	
	@Override
	public void setMenuVisibility(boolean visible) {
		super.setMenuVisibility(visible);
		if (this.getView() != null)
			getView().setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onRefresh() {
		// A refresh already in flight makes further pull-refresh calls do nothing until onLoad
		// runs.
		if (!isRefresh) {
			isRefresh = true;
			pageindex = "1";
			getChangeList();
		}
	}

	@Override
	public void onLoadMore() {
		// pageindex already holds the next page set by handleResponse, so it is not changed here.
		if (!isLoadMore) {
			isLoadMore = true;
			getChangeList();
		}
	}

	private void onLoad() {
		isRefresh = false;
		isLoadMore = false;
		listview.stopLoadMore();
		listview.stopRefresh();
	}
	
}
