/*
 * Shows the beacons of one shop page by page, lets the user open each one for editing, and gathers
 * the edited ones into a change request for a contract. The shop and the contract id arrive as
 * intent extras. loadData starts from page one, and getBeaconlist appends each page to the beacons
 * list that the adapter draws. An edited beacon returns through onActivityResult with resultCode
 * 1000, replaces its entry and is marked with action "2". That mark drives the edit label, the
 * confirm-on-back dialog and which beacons the right button sends to ChangeResonActivity.
 */
package com.obrofen.financeseller.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.change.ChangeResonActivity;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.dataservice.request.SupplierBeaconListRequest;
import com.obrofen.financeseller.dataservice.response.SupplierBeaconListResponse;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.tools.swipemenu.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class ChangeBeaconListActivity extends BaseActivity{

	private TextView beacon_count;
	private SwipeMenuListView listview;
	/**
	 * Backing list shared with the adapter; changes to it show only after notifyDataSetChanged.
	 */
	private List<Beacon> beacons=new ArrayList<Beacon>();
	private BeaconsAdapter adapter;
	
	/**
	 * Page to request next, copied from the response's next-page value; an empty value or "0"
	 * means there are no more pages.
	 */
	private String pageindex="1";
	/**
	 * Set while a request is in flight, so scrolling cannot start a second, overlapping load.
	 */
	private boolean isGetData=false;
	private String supplier_id;
	private Shop shop;
	private String contract_id;
	private String jobid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a shop extra, supplier_id and jobid stay null, and requests go out with a null
		// supplier id.
		shop=getIntent().getParcelableExtra("shop");
		if(shop!=null){
			supplier_id=shop.getSupplier_id();
			jobid=shop.getJob_id();
		}
		contract_id=getIntent().getStringExtra("contractid");
		setContentView(R.layout.activity_addbeaconlist);
		setTopBarTitle("设备列表");
		((TextView) findViewById(R.id.btn_add)).setVisibility(View.GONE);
		beacon_count=(TextView) findViewById(R.id.beacon_count);
		listview=(SwipeMenuListView) findViewById(R.id.listview);
		listview.setPullRefreshEnable(false);
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(true);
		adapter=new BeaconsAdapter(this, beacons);
		listview.setAdapter(adapter);
		listview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				
			}
			
			@Override
			public void onLoadMore() {
				// "0" or empty means there is no further page
				if(!TextUtils.isEmpty(pageindex)&&!"0".equals(pageindex)){
					getBeaconlist();
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int arg2, long id) {
				// Header rows shift the adapter position, so subtracting their count maps a click
				// to a beacons index; header rows and rows past the end of the list are ignored.
				// Example: with one header, a click at 3 opens beacons.get(2).
				if(arg2-listview.getHeaderViewsCount()>=0){
					int position=arg2-listview.getHeaderViewsCount();
					if(position<beacons.size()){
						Intent intent=new Intent(ChangeBeaconListActivity.this,EditBeaconActivity.class);
						// The index travels with the beacon so that onActivityResult can put the
						// edited copy back in the same slot.
						intent.putExtra("isdeviceedit", true);
						intent.putExtra("position",position);
						intent.putExtra("beacon", (Parcelable) beacons.get(position));
						intent.putExtra("jobid", jobid);
						intent.putExtra("supplierid", supplier_id);
						startActivityForResult(intent, 0);
					}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The left button goes through the same path as the hardware back key, so pending edits
		// raise the same dialog.
		if(v.getId()==R.id.btn_left){
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP,
					KeyEvent.KEYCODE_BACK));
		}else if(v.getId()==R.id.btn_right){
			// collect the beacons marked as edited (action "2")
			ArrayList<Beacon> edtBeacons=new ArrayList<Beacon>();
			for(int i=0;i<beacons.size();i++)
				if("2".equals(beacons.get(i).getAction())){
					edtBeacons.add(beacons.get(i));
				}
			// With no edited beacons, the tap does nothing.
			if(edtBeacons.size()>0){
				Intent intent=new Intent(this, ChangeResonActivity.class);
				intent.putExtra("contractid", contract_id);
				intent.putExtra("type", 1);
				intent.putParcelableArrayListExtra("list", edtBeacons);
				startActivityForResult(intent, 0);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key. It leaves at once unless some beacon carries action "2"; in that
		// case the user must confirm dropping the edits.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			boolean isEdit=false;
			for(int i=0;i<beacons.size();i++){
				if("2".equals(beacons.get(i).getAction())){
					isEdit=true;
					break;
				}
			}
			if(isEdit){
				final PublicDialog dialog = new PublicDialog(
						ChangeBeaconListActivity.this);
				dialog.VisibileLine();
				dialog.VisibileLine_center();
				dialog.setMessage("您确定要取消修改吗");
				dialog.setLeftBtn("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setRightBtn("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
				dialog.show();
			}else{
				finish();
			}
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void loadData() {
		super.loadData();
		// Reset to the first page so that the response handler clears the list before adding rows.
		pageindex="1";
		getBeaconlist();
	}
	
	private void getBeaconlist(){
		// Calls made while a request is running are dropped, not queued.
		if(!isGetData){
			isGetData=true;
			SupplierBeaconListRequest req=new SupplierBeaconListRequest(this);
			req.setPageindex(pageindex);
			req.setSupplier_id(supplier_id);
			req.doRequest(new ResponseListener<SupplierBeaconListResponse>() {

				@Override
				public void onResponse(SupplierBeaconListResponse response) {
					dismissLoading();
					String err="";
					listview.stopLoadMore();
					listview.stopRefresh();
					// Cleared before the code check, so a failed or empty response still allows
					// the next attempt.
					isGetData=false;
					if(response!=null){
						if("0".equals(response.getCode())){
							beacon_count.setText(response.getTotalcount());
							// Only a first-page response replaces the list; later pages append to
							// it. Example: if page 1 returns nextpage "2", pageindex becomes "2"
							// and the next load appends page 2; if that returns nextpage "0",
							// load-more is switched off.
							if("1".equals(pageindex)){
								beacons.clear();
							}
							if(response.getBeacons()!=null&&response.getBeacons().size()>0){
								beacons.addAll(response.getBeacons());
							}
							pageindex=response.getNextpage();
							if(!TextUtils.isEmpty(response.getNextpage())&&!"0".equals(response.getNextpage())){
								listview.setPullLoadEnable(true);
							}else{
								listview.setPullLoadEnable(false);
							}
							adapter.notifyDataSetChanged();
							// The empty-state message appears only when the shop has no beacons at
							// all.
							if(beacons.size()==0){
								clearStatus();
								showNoData("该门店暂无设备");
							}
							return;
						}else{
							err=response.getMsg();
						}
					}
					if(TextUtils.isEmpty(err)){
						err="网络连接失败，请稍后重试";
					}
					// When a failure leaves nothing on screen, the error view is shown; when rows
					// are already shown, only a toast appears and the list stays.
					if(beacons.size()==0){
						showError();
					}else{
						showToast(err);
					}
				}
			});
		}
	}
	
	public class BeaconsAdapter extends ArrayAdapter<Beacon> {
		public BeaconsAdapter(Context context, List<Beacon> beacons) {
			super(context, 0, beacons);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.beacon_item_new, null);
			}
			Beacon beacon = getItem(position);

			TextView beacon_id = (TextView) convertView
					.findViewById(R.id.beacon_id);
			beacon_id.setText(beacon.getBeacons_code());
			TextView floor = (TextView) convertView.findViewById(R.id.floor);
			floor.setText(beacon.getFloor());
			TextView roomid = (TextView) convertView.findViewById(R.id.roomid);
			roomid.setText(beacon.getHouseno());
			TextView edit=(TextView) convertView.findViewById(R.id.edit);
			// The edit label marks beacons changed in this screen, which carry action "2".
			if("2".equals(beacon.getAction())){
				edit.setVisibility(View.VISIBLE);
			}else{
				edit.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==1000){
			// an edited beacon came back: mark it and replace it in the list
			int p=data.getIntExtra("position", -1);
			Beacon b=data.getParcelableExtra("beacon");
			if(p>=0){
				b.setAction("2");
				// Fills a missing shop name on the returned beacon from the shop extra.
				if(shop!=null&&TextUtils.isEmpty(b.getShop_name())){
					b.setShop_name(shop.getShop_name());
				}
			}
			beacons.remove(p);
			beacons.add(p, b);
			adapter.notifyDataSetChanged();
			// Once a beacon is edited, the top bar shows a next-step button with this activity as
			// its listener, which leads to onClick.
			setTopBarRightButton("下一步", 14.0F, getResources()
					.getColorStateList(R.drawable.select_txt_orange_press), -1,
					this);
			setTopBarLeftButton("取消", 14.0F, getResources().getColorStateList(
					R.color.topbarTxtColor), -1, null);
		}else if(resultCode==1979){
			// Passes the result on to this screen's caller and closes, so a completed change
			// unwinds back through the screens.
			setResult(resultCode);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
