/*
 * Shows a workstation screen as one pull-to-refresh list whose rows come from a flat list of
 * adapter entries. onCreate sets up the list, fills it with placeholder rows and starts a load.
 * The load runs again on pull-refresh, when a local broadcast with the workstation action arrives,
 * and after two kinds of activity result. Each successful response clears the shared mDataSource,
 * rebuilds it in a fixed section order and attaches a new adapter over it.
 */
package com.obrofen.financeseller.workstation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Notice;
import com.obrofen.financeseller.dataservice.entity.Schedule;
import com.obrofen.financeseller.dataservice.entity.WorkStationListData;
import com.obrofen.financeseller.dataservice.request.WorkStationRequest;
import com.obrofen.financeseller.dataservice.response.WorkStatinListResponse;
import com.obrofen.financeseller.messagecenter.InformationDetailActivity;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class WorkStationV3Activity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Cast to SwipeControlXListView in onCreate, so the layout's listview must be that type.
	 */
	private SwipeControlXListView mListView;

	/**
	 * Shared row list. initEmptyList fills it, dealResponse rebuilds it, and the swipe check set
	 * in onCreate reads it to decide which rows may reveal their right side.
	 */
	private List<WorkStationAdapter.DataEntry> mDataSource = new ArrayList<WorkStationAdapter.DataEntry>();

	/**
	 * Request code checked in onActivityResult; together with
	 * InformationDetailActivity.RESULT_READ_OK it triggers a reload.
	 */
	public static final int REQUEST_READ_NOTICE_FROM_STATION = 1103;

	/**
	 * Request code checked in onActivityResult together with result code 900 to trigger a reload.
	 */
	public static final int REQUEST_ADD_FOLLOW_FROM_STATION = 1105;

	private IntentFilter mIntentFilter;

	/**
	 * Reloads the list when a local broadcast with the workstation action arrives. It is
	 * registered in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.obrofen.financeseller.workstation")) {
				doRequest(true);
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_station_v3);

		// Registered with LocalBroadcastManager, so only broadcasts sent within this app through
		// that manager reach mReceiver.
		mIntentFilter = new IntentFilter("com.obrofen.financeseller.workstation");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter);

		setTopBarTitle("工作台");

		mListView = (SwipeControlXListView) findViewById(R.id.listview);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		// The activity itself is the list listener, so pull-to-refresh calls onRefresh.
		mListView.setXListViewListener(this);

		// Placeholder rows go in before the first response, so every section shows its empty-state
		// text while loading.
		initEmptyList();

		mListView.setOnRightItemShowListener(new SwipeControlXListView.OnRightShownListener() {
			@Override
			public boolean showRight(int position) {
				// The list position counts header views, so subtracting them gives the mDataSource
				// index: with one header, position 3 maps to index 2. Positions outside the data
				// return false, so those rows cannot swipe.
				int pos = position - mListView.getHeaderViewsCount();
				if (pos >= 0 && pos < mDataSource.size()) {
					WorkStationAdapter.DataEntry item = mDataSource.get(pos);
					return item.canScroll();
				}
				return false;
			}
		});

		doRequest(true);
	}

	/**
	 * Builds the same section layout as dealResponse, but with no data. Rows made from a type code
	 * alone sit between sections, and text-plus-code rows carry section titles and empty-state
	 * messages. The achievement and asset entries are added with no values set.
	 */
	private void initEmptyList() {
		mDataSource.clear();
		mDataSource.add(new WorkStationAdapter.DataEntry(8));
		mDataSource.add(new WorkStationAdapter.DataEntry(0));
		mDataSource.add(new WorkStationAdapter.DataEntry("还没有新通知", 7));
		mDataSource.add(new WorkStationAdapter.DataEntry(8));
		mDataSource.add(new WorkStationAdapter.DataEntry("我的日程", 2));
		mDataSource.add(new WorkStationAdapter.DataEntry("还没有创建日程", 7));
		mDataSource.add(new WorkStationAdapter.DataEntry(4));
		mDataSource.add(new WorkStationAdapter.DataEntry("还没有创建日程", 7));
		mDataSource.add(new WorkStationAdapter.DataEntry(8));
		mDataSource.add(new WorkStationAdapter.DataEntry("我的业绩", 2));
		WorkStationAdapter.DataEntry achieveEntry = new WorkStationAdapter.DataEntry(5);
		mDataSource.add(achieveEntry);
		mDataSource.add(new WorkStationAdapter.DataEntry(8));
		mDataSource.add(new WorkStationAdapter.DataEntry("我的资产", 2));
		WorkStationAdapter.DataEntry assetsEntry = new WorkStationAdapter.DataEntry(6);
		mDataSource.add(assetsEntry);
		mDataSource.add(new WorkStationAdapter.DataEntry(8));
		WorkStationAdapter adapter = new WorkStationAdapter(this, mListView, mDataSource);
		mListView.setAdapter(adapter);
	}

	/**
	 * Sends one WorkStationRequest and shows a loading indicator until its callback. The indicator
	 * and the refresh header are dismissed before the response is checked, so they also end when
	 * the response is a failure.
	 */
	private void doRequest(final boolean isRefresh) {
		showLoading("");
		WorkStationRequest request = new WorkStationRequest(this);
		request.doRequest(new ResponseListener<WorkStatinListResponse>() {
			@Override
			public void onResponse(WorkStatinListResponse response) {
				dismissLoading();
				mListView.stopRefresh();
				dealResponse(response, isRefresh);
			}
		});
	}

	/**
	 * A null response, a success value other than the string "true", or null data returns without
	 * touching mDataSource, so the current rows stay. Otherwise the whole list is rebuilt from
	 * scratch.
	 */
	private void dealResponse(WorkStatinListResponse response, boolean isRefresh) {
		if (response != null && "true".equals(response.getSuccess())) {
			WorkStationListData data = response.getData();
			if (data == null)
				return;
			mDataSource.clear();
			mDataSource.add(new WorkStationAdapter.DataEntry(8));
			mDataSource.add(new WorkStationAdapter.DataEntry(0));
			// A null or empty notice list gives the same placeholder row as initEmptyList.
			// Otherwise each notice becomes one type-1 entry, in server order.
			if (data.getNotices() == null || data.getNotices().isEmpty())
				mDataSource.add(new WorkStationAdapter.DataEntry("还没有新通知", 7));
			else {

				List<Notice> notices = data.getNotices();
				int len = notices.size();
				for (int i = 0; i < len; i++) {
					WorkStationAdapter.DataEntry dEntry = new WorkStationAdapter.DataEntry(1);
					dEntry.id = notices.get(i).getId();
					dEntry.remind = notices.get(i).getRemind();
					dEntry.title = notices.get(i).getTitle();
					dEntry.content = notices.get(i).getContent();
					dEntry.notice_pic = notices.get(i).getNotice_pic();
					dEntry.source = notices.get(i).getSource();
					dEntry.notice_type = notices.get(i).getNotice_type();
					dEntry.isread = notices.get(i).isIsread();
					dEntry.show_time = notices.get(i).getShow_time();
					mDataSource.add(dEntry);
				}

			}
			mDataSource.add(new WorkStationAdapter.DataEntry(8));
			mDataSource.add(new WorkStationAdapter.DataEntry("我的日程", 2));
			// First schedule list: a null or empty list gives one placeholder row, otherwise there
			// is one type-3 entry per schedule.
			if (data.getSchedules1() == null || data.getSchedules1().isEmpty())
				mDataSource.add(new WorkStationAdapter.DataEntry("还没有创建日程", 7));
			else {
				List<Schedule> todaySchedule = data.getSchedules1();
				int tLen = todaySchedule.size();
				for (int i = 0; i < tLen; i++) {
					WorkStationAdapter.DataEntry dEntry = new WorkStationAdapter.DataEntry(3);
					dEntry.id = todaySchedule.get(i).getId();
					dEntry.booktime = todaySchedule.get(i).getBooktime();
					dEntry.merchant_id = todaySchedule.get(i).getMerchant_id();
					dEntry.merchant_name = todaySchedule.get(i).getMerchant_name();
					dEntry.isfollow = todaySchedule.get(i).getIsfollow();
					mDataSource.add(dEntry);
				}
			}

			// A type-4 row separates the two schedule lists, which use the same row type and
			// fields.
			mDataSource.add(new WorkStationAdapter.DataEntry(4));

			if (data.getSchedules2() == null || data.getSchedules2().isEmpty())
				mDataSource.add(new WorkStationAdapter.DataEntry("还没有创建日程", 7));
			else {
				List<Schedule> tomorrowSchedule = data.getSchedules2();
				int tLen = tomorrowSchedule.size();
				for (int i = 0; i < tLen; i++) {
					WorkStationAdapter.DataEntry dEntry = new WorkStationAdapter.DataEntry(3);
					dEntry.id = tomorrowSchedule.get(i).getId();
					dEntry.booktime = tomorrowSchedule.get(i).getBooktime();
					dEntry.merchant_id = tomorrowSchedule.get(i).getMerchant_id();
					dEntry.merchant_name = tomorrowSchedule.get(i).getMerchant_name();
					dEntry.isfollow = tomorrowSchedule.get(i).getIsfollow();
					mDataSource.add(dEntry);
				}
			}
			mDataSource.add(new WorkStationAdapter.DataEntry(8));
			mDataSource.add(new WorkStationAdapter.DataEntry("我的业绩", 2));
			WorkStationAdapter.DataEntry achieveEntry = new WorkStationAdapter.DataEntry(5);
			// The achievement and asset values are assigned exactly as the response returns them,
			// including null.
			achieveEntry.myachievement = data.getMyachievement();
			mDataSource.add(achieveEntry);
			mDataSource.add(new WorkStationAdapter.DataEntry(8));
			mDataSource.add(new WorkStationAdapter.DataEntry("我的资产", 2));
			WorkStationAdapter.DataEntry assetsEntry = new WorkStationAdapter.DataEntry(6);
			assetsEntry.myasset = data.getMyasset();
			mDataSource.add(assetsEntry);
			mDataSource.add(new WorkStationAdapter.DataEntry(8));
			Log.d("WorkStationV3", mDataSource.toString() + "  to Adapter");
			// A new adapter is created on every successful load instead of the existing one being
			// notified.
			WorkStationAdapter adapter = new WorkStationAdapter(this, mListView, mDataSource);
			mListView.setAdapter(adapter);
		}

	}

	/**
	 * Reloads only for the two listed request and result pairs. Any other result, including a
	 * cancel, leaves the list as it is.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_READ_NOTICE_FROM_STATION && resultCode == InformationDetailActivity.RESULT_READ_OK)
			doRequest(true);
		else if (requestCode == REQUEST_ADD_FOLLOW_FROM_STATION && resultCode == 900) {
			doRequest(true);
		}
	}

	/**
	 * Converts dp to pixels, rounding to nearest: 10 dp at density 1.5 gives 15 + 0.5 = 15.5,
	 * which truncates to 15.
	 */
	public int Dp2Px(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	@Override
	public void onRefresh() {
		doRequest(true);
	}

	@Override
	public void onLoadMore() {
		// Called by the list's load-more listener; it repeats the same full request with isRefresh
		// false.
		doRequest(false);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the broadcast manager stops holding the
		// receiver once this activity is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
	}
}
