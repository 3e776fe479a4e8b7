/*
 * Shows the beacons of one shop as a paged list under a count header, fetched from the server one
 * page at a time. onCreate takes the shop id and a starting count from the intent and sets up the
 * list; pull-to-refresh and loadData restart at page "1", and load-more asks for the page the last
 * response named. getBeaconlist sends one request at a time, guarded by isGetData. Its response
 * handler clears or appends the shared beacons list, stores the next page in pageindex and turns
 * load-more on or off. pageindex is shared between the list listener and the response handler.
 */
package com.obrofen.financeseller.patrol;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.request.PatrolBeaconListRequest;
import com.obrofen.financeseller.dataservice.response.PatrolBeaconListResponse;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询beaconlist页面
 */
public class PatrolBeaconListActivity extends BaseActivity {

	//商户id
	private String shop_id;
	
	//显示beacon总数量
	private TextView beacon_count;
	//巡检列表
	private XListView listview;
	
	/**
	 * Built over the beacons list itself, so changing that list and calling notifyDataSetChanged
	 * is how rows are updated.
	 */
	private BeaconsAdapter adapter;
	
	private List<Beacon> beacons = new ArrayList<Beacon>();
	
	//页签
	private String pageindex = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sent as the shop id of every page request.
		shop_id = getIntent().getStringExtra("shopid");
		String count = getIntent().getStringExtra("count");
		
		// The intent count is shown only until a successful response replaces it with the server's
		// total.
		if (TextUtils.isEmpty(count)){
			count = "0";
		}
		
		setContentView(R.layout.activity_patrolbeaconlist);
		setTopBarTitle("Beacon设备");
		beacon_count = (TextView) this.findViewById(R.id.beacon_count);
		beacon_count.setText(count);
		
		listview = (XListView) this.findViewById(R.id.listview);
		listview.setPullRefreshEnable(true);
		// Load-more stays off until a response names a further page.
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(true);
		adapter = new BeaconsAdapter(PatrolBeaconListActivity.this,beacons);
		listview.setAdapter(adapter);
		
		listview.setXListViewListener(new XListView.IXListViewListener() {

			public void onRefresh() {
				// A pending request's response ends the refresh indicator and must keep its page.
				if (isGetData){
					return;
				}
				// Page "1" makes the response replace the list instead of appending to it.
				pageindex = "1";
				getBeaconlist();
			}

			public void onLoadMore() {
				// An empty or "0" page means the last response said there are no more pages.
				if (TextUtils.isEmpty(pageindex) || "0".equals(pageindex)){
					return;
				}
				getBeaconlist();
			}
		});
	}
	
	public void loadData(){
		// Restarts from the first page, the same way a pull-to-refresh does.
		super.loadData();
		pageindex = "1";
		getBeaconlist();
	}
	
	/**
	 * True from sending a request until its response arrives; calls made meanwhile are dropped,
	 * not queued.
	 */
	private boolean isGetData = false;
	
	private void getBeaconlist(){
		if (!isGetData){
			isGetData = true;
			PatrolBeaconListRequest req = new PatrolBeaconListRequest(PatrolBeaconListActivity.this);
			req.setPageindex(pageindex);
			req.setShop_id(shop_id);
			req.doRequest(new ResponseListener<PatrolBeaconListResponse>() {

				public void onResponse(PatrolBeaconListResponse response) {
					dismissLoading();
					String err = "";
					// Both indicators are stopped whichever gesture started the request, and the
					// flag is cleared before the outcome is checked, so a failed response still
					// allows a retry.
					listview.stopLoadMore();
					listview.stopRefresh();
					isGetData = false;
					if (response != null) {
						if ("0".equals(response.getCode())) {
							beacon_count.setText(response.getTotalcount());
							// Page "1" replaces the shown beacons; any later page is appended to
							// them.
							if ("1".equals(pageindex)){
								beacons.clear();
							}
							if (response.getBeacons() != null && response.getBeacons().size() > 0 ){
								beacons.addAll(response.getBeacons());
							}
							// For example, a nextpage of "3" makes the next load-more ask for page
							// 3, while "0" or empty ends paging.
							pageindex = response.getNextpage();
							if (!TextUtils.isEmpty(response.getNextpage()) && !"0".equals(response.getNextpage())){
								listview.setPullLoadEnable(true);
							} else {
								listview.setPullLoadEnable(false);
							}
							adapter.notifyDataSetChanged();
							// A successful but empty result shows the no-data view instead of an
							// empty list.
							if(beacons.size() == 0){
								clearStatus();
								showNoData("");
							}
							return;
						} else {
							err = response.getMsg();
						}
					}
					// Used when there was no response or the server gave no message.
					if (TextUtils.isEmpty(err)) {
						err = "网络连接失败，请稍后重试";
					}
					// With nothing on screen the error view is shown; otherwise the loaded beacons
					// stay and only a toast reports the failure.
					if(beacons.size() == 0){
						showError();
					}else {
						showToast(err);
					}
				}
			});
		}
	}
	
	public class BeaconsAdapter extends ArrayAdapter<Beacon>{

		public BeaconsAdapter(Context context , List<Beacon> beacons) {
			super(context,0,beacons);
		}
		
		public View getView (int position, View convertView, ViewGroup parent) {
			 Activity activity = (Activity)getContext();
             // Reuses a recycled row when the list supplies one; new rows are inflated without a
             // parent.
             if (convertView == null) {
                 convertView = activity.getLayoutInflater().inflate(R.layout.patrolbeacon_item, null);
             }

             Beacon beacon = getItem(position);

             TextView beacon_id = (TextView) convertView.findViewById(R.id.beacon_id);
             beacon_id.setText(beacon.getBeacons_code());
             
             TextView floor = (TextView) convertView.findViewById(R.id.floor);
             floor.setText(beacon.getFloor());
             
             TextView roomid = (TextView) convertView.findViewById(R.id.roomid);
             roomid.setText(beacon.getHouseno());
             
             TextView patrol_time = (TextView) convertView.findViewById(R.id.patrol_time);
             // A beacon with no recorded patrol time shows "--".
             if (TextUtils.isEmpty(beacon.getLast_patrol_time_str())){
            	 patrol_time.setText("--");
             } else {
            	 patrol_time.setText(beacon.getLast_patrol_time_str());
             }
			
			return convertView;
		}
	}
	
}
