/*
 * Shows the beacon devices of one job in a paged pull-to-refresh list, with a header giving the
 * device count. Intent extras category and type choose the title and header label, jobid selects
 * the job, and count seeds the header. getBeacons requests the current page and fillData merges
 * the reply: page 1 replaces the list, later pages append, and a non-empty nextpage moves page
 * forward and enables load-more. onRefresh resets page to 1 before requesting, while onLoadMore
 * requests the page already advanced by the last reply.
 */
package com.obrofen.financeseller.selllist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.BeaconDetailActivity;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.request.JobBeaconListRequest;
import com.obrofen.financeseller.dataservice.response.JobBeaconListResponse;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.tools.swipemenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class JobBeaconsActivity extends BaseActivity implements XListView.IXListViewListener {

	private JobBeaconsAdapter adapter;
	private View header;
	private TextView tv_jobcount;
	private TextView tv_jobcountdesc;
	private SwipeMenuListView lv_beaconlist;
	private String jobid;
	private String category;
	private String type;
	private String count;
	/**
	 * One-based index of the next page to request; fillData advances it only when the reply names
	 * a next page.
	 */
	private int page = 1;
	/**
	 * Shared with the adapter, so fillData edits it in place and then calls notifyDataSetChanged.
	 */
	private List<Beacon> beacons = new ArrayList<Beacon>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobbeacons);
		// initViews titles the screen by these, so they are read before it as well as in getBeacons
		category = getIntent().getStringExtra("category");
		type = getIntent().getStringExtra("type");
		count = getIntent().getStringExtra("count");
		initViews();
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		lv_beaconlist = (SwipeMenuListView) findViewById(R.id.lv_beaconlist);

		adapter = new JobBeaconsAdapter(mContext, beacons);
		lv_beaconlist.setAdapter(adapter);
		// Load-more stays off until a reply reports a next page.
		lv_beaconlist.setPullLoadEnable(false);
		lv_beaconlist.setPullRefreshEnable(true);
		lv_beaconlist.setAutoLoadEnable(true);
		lv_beaconlist.setXListViewListener(this);
		header = LayoutInflater.from(mContext).inflate(R.layout.layout_header_jobbeaconlist, null);
		tv_jobcount = (TextView) header.findViewById(R.id.tv_jobcount);
		tv_jobcountdesc = (TextView) header.findViewById(R.id.tv_jobcountdesc);
		if ("add".equals(type)) {
			if ("apply".equals(category)) {
				tv_jobcountdesc.setText("新增Beacon设备数量:");
				setTopBarTitle("Beacon设备");
			} else {
				setTopBarTitle("新增设备");
				tv_jobcountdesc.setText("Beacon设备新增数量:");
			}
		} else if ("delete".equals(type)) {
			if ("apply".equals(category)) {
				setTopBarTitle("Beacon设备");
			} else {
				setTopBarTitle("删除设备");
			}
			tv_jobcountdesc.setText("Beacon设备删除数量:");
		}
		tv_jobcount.setText(count == null ? "" : count);
		// Hidden until the first page returns data, so an empty or failed list shows no count.
		header.setVisibility(View.GONE);
		lv_beaconlist.addHeaderView(header, null, true);

		lv_beaconlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2, long id) {
				// List positions include the header rows, so subtracting getHeaderViewsCount maps
				// a tap onto beacons: with one header, a tap at 3 opens beacons.get(2), a tap on
				// the header gives -1 and is ignored, and the size check ignores positions past
				// the list.
				if (arg2 - lv_beaconlist.getHeaderViewsCount() >= 0) {
					int position = arg2 - lv_beaconlist.getHeaderViewsCount();
					if (position < beacons.size()) {
						Beacon beacon = beacons.get(position);
						Intent intent = new Intent(mContext, BeaconDetailActivity.class);
						intent.putExtra("beacon", beacon);
						startActivity(intent);
					}
				}
			}
		});
	}

	@Override
	public void loadData() {
		super.loadData();
		getBeacons();

	}

	/**
	 * 获取设备列表
	 */
	private void getBeacons() {
		// The extras are re-read on every request, and jobid is read only here, so every request
		// must go through this method.
		category = ((Activity) mContext).getIntent().getStringExtra("category");
		type = ((Activity) mContext).getIntent().getStringExtra("type");
		jobid = ((Activity) mContext).getIntent().getStringExtra("jobid");
		count = ((Activity) mContext).getIntent().getStringExtra("count");

		JobBeaconListRequest request = new JobBeaconListRequest(mContext);
		request.setJob_id(jobid);
		// Sent as a string, for example "2" after one reply that named a next page.
		request.setPageindex(page + "");
		request.doRequest(new ResponseListener<JobBeaconListResponse>() {

			@Override
			public void onResponse(JobBeaconListResponse response) {
				fillData(response);

			}
		});
	}

	/**
	 * 填充数据
	 * 
	 * @param response
	 */
	private void fillData(JobBeaconListResponse response) {
		// Both indicators are stopped, whichever gesture started this request.
		lv_beaconlist.stopRefresh();
		lv_beaconlist.stopLoadMore();
		if (page == 1) {
			beacons.clear();
		}
		if (response != null) {
			List<Beacon> temp = response.getBeacons();
			if (page == 1) {
				if (response.isNoData()) {
					showNoData("该门店暂无设备");
					header.setVisibility(View.GONE);
				} else {
					// The header count now comes from the server total, replacing the count extra
					// shown until this point.
					tv_jobcount.setText(response.getTotal_count());
					header.setVisibility(View.VISIBLE);
				}
			}
			// Example: a page 1 reply with a next page makes page 2 and enables load-more; a later
			// reply without one leaves page as it is and turns load-more off.
			if (!TextUtils.isEmpty(response.getNextpage())) {
				page++;
				lv_beaconlist.setPullLoadEnable(true);
			} else {
				lv_beaconlist.setPullLoadEnable(false);
			}
			if (temp != null)
				beacons.addAll(temp);
		} else {
			// A failed later page keeps the rows already shown; only a failed first page hides the
			// header and shows the error state, setting firstLoad before it.
			if (page == 1) {
				header.setVisibility(View.GONE);
				firstLoad = true;
				showError();
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		// Resetting page makes fillData clear the list before adding the new first page.
		page = 1;
		getBeacons();
	}

	@Override
	public void onLoadMore() {
		getBeacons();
	}
}
