/*
 * Lists a contract's change records page by page. The "ischangecount" extra picks count changes
 * (type "1") or device changes (type "2"), which sets both the title and the request filter.
 * loadData and the list's pull-to-refresh and load-more callbacks all go through getRecordsList,
 * which fills the shared lists that the adapter renders. Tapping a row opens the detail screen
 * chosen by the same flag and passes the record as a Parcelable. page_index holds the next page to
 * request, and isGetData keeps one request in flight at a time.
 */
package com.obrofen.financeseller.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Changed;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.request.ContractChangeListRequest;
import com.obrofen.financeseller.dataservice.response.ContractChangeListResponse;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 变更记录
 */
public class ChangeRecordActivity extends BaseActivity {

	private Contract contract;// 传进来的合同信息
	/**
	 * Set once in onCreate; it selects the title, the change_type sent to the server and which
	 * detail screen a tap opens.
	 */
	private boolean isChangeCount = false;// 是否是变更合同设备数量页面
	private XListView listview;
	private RecordsAdapter adapter;
	/**
	 * Backing list for the adapter; it is cleared only when page "1" comes back and is appended to
	 * for later pages.
	 */
	private List<Changed> lists = new ArrayList<Changed>();// 变更列表或变更设备信息列表

	/**
	 * Next page to request, kept as a string; onRefresh resets it to "1" and each successful
	 * response replaces it with the server's nextpage.
	 */
	private String page_index = "1";
	/**
	 * True while a request is outstanding; any call made meanwhile is ignored, so a refresh during
	 * a load-more only resets page_index and sends nothing.
	 */
	private boolean isGetData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contract = getIntent().getParcelableExtra("contract");
		isChangeCount = getIntent().getBooleanExtra("ischangecount", false);
		setContentView(R.layout.activity_changerecord);
		if (isChangeCount) {
			setTopBarTitle("数量变更记录");
		} else {
			setTopBarTitle("设备变更记录");
		}

		listview = (XListView) findViewById(R.id.listview);
		listview.setPullRefreshEnable(true);
		// Load-more starts disabled and is turned on only after a response reports a further page.
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(true);
		adapter = new RecordsAdapter(this, lists);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				page_index = "1";
				getRecordsList();
			}

			@Override
			public void onLoadMore() {
				getRecordsList();
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions include header rows, so the header count is subtracted; with one
				// header, position 1 maps to index 0, and taps on headers or rows past the data
				// are ignored.
				if (position - listview.getHeaderViewsCount() >= 0) {
					position = position - listview.getHeaderViewsCount();
					if (position < lists.size()) {
						if (isChangeCount) {
							// 数量变更记录
							Intent intent = new Intent(ChangeRecordActivity.this, ChangeDetailActivity.class);
							intent.putExtra("info", (Parcelable) lists.get(position));
							startActivity(intent);
						} else {
							// 设备变更记录
							Intent intent = new Intent(ChangeRecordActivity.this, ChangeRecordDeviceDetailActivity.class);
							intent.putExtra("info", (Parcelable) lists.get(position));
							startActivity(intent);
						}
					}
				}

			}
		});
	}

	@Override
	public void loadData() {
		super.loadData();
		getRecordsList();
	}

	/**
	 * 获取变更列表
	 */
	private void getRecordsList() {
		if (!isGetData) {
			isGetData = true;
			// Captured before the call so the response decides whether to clear the list by the
			// page actually requested, not by page_index, which onRefresh can reset while this
			// request runs.
			final String requestPageindex = page_index;
			ContractChangeListRequest req = new ContractChangeListRequest(this);
			if (isChangeCount) {
				req.setChange_type("1");
			} else {
				req.setChange_type("2");
			}
			req.setPage_index(page_index);
			req.setContract_id(contract.getBase_contract_id());
			req.doRequest(new ResponseListener<ContractChangeListResponse>() {

				@Override
				public void onResponse(ContractChangeListResponse response) {
					String err = "";
					dismissLoading();
					if (response != null) {
						if ("0".equals(response.getCode())) {
							if ("1".equals(requestPageindex)) {
								lists.clear();
							}
							if (response.getData() != null && response.getData().size() > 0) {
								lists.addAll(response.getData());
							}

							page_index = response.getNextpage();
							// An empty or "0" nextpage means there is no further page, so
							// load-more is disabled; any other value enables it and becomes the
							// next page_index.
							if (TextUtils.isEmpty(response.getNextpage()) || "0".equals(response.getNextpage())) {
								listview.setPullLoadEnable(false);
							} else {
								listview.setPullLoadEnable(true);
							}
							adapter.notifyDataSetChanged();

							// An empty result on success shows the no-data state instead of an
							// empty list.
							if (lists.size() == 0) {
								clearStatus();
								showNoData("");
							}
							listview.stopLoadMore();
							listview.stopRefresh();
							isGetData = false;
							return;
						} else {
							// 其他情况
							err = response.getMsg();
						}
					}
					// A null response or an empty server msg falls back to the generic
					// network-failure text; the error state replaces the list only when nothing is
					// loaded, so a failed load-more keeps existing rows.
					if (TextUtils.isEmpty(err)) {
						err = "网络连接失败，请稍后重试";
					}
					showToast(err);
					if (lists.size() == 0) {
						clearStatus();
						showError();
					}
					listview.stopLoadMore();
					listview.stopRefresh();
					// Both paths stop the refresh and load-more indicators and clear the in-flight
					// flag, so the next pull can start a request.
					isGetData = false;
				}
			});
		}
	}

	/**
	 * Renders each Changed as a records_item row showing its creator, examine status text, change
	 * content and creation time.
	 */
	class RecordsAdapter extends ArrayAdapter<Changed> {

		public RecordsAdapter(Context context, List<Changed> objects) {
			super(context, 0, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();

			if (null == convertView) {
				// A row is inflated only when no recycled view is given; a recycled view is
				// refilled with the new item's values.
				convertView = activity.getLayoutInflater().inflate(R.layout.records_item, null);
			}
			Changed info = getItem(position);

			TextView person_name = (TextView) convertView.findViewById(R.id.person_name);
			person_name.setText(info.getCreate_person());

			TextView change_type = (TextView)convertView.findViewById(R.id.change_type);
			change_type.setText(info.getExamine_status());

			TextView change_content = (TextView) convertView.findViewById(R.id.change_content);
			change_content.setText(info.getChange_content());

			TextView change_time = (TextView) convertView.findViewById(R.id.change_time);
			change_time.setText(info.getCreate_time());

			return convertView;
		}

	}
}
