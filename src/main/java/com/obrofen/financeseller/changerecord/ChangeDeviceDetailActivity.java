/*
 * Shows the details of one device change, identified by the "id" extra: a status banner, the
 * submitter and time, the attached images and the list of changed beacons. onCreate binds the
 * views and wires two click handlers. loadData sends the request through getDetail, and its
 * callback fills every view through initDetail. The image grid and the beacon list are each backed
 * by a list that is cleared and refilled in place. allImg mirrors the image URLs in grid order for
 * the full-screen viewer.
 */
package com.obrofen.financeseller.changerecord;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.BeaconDetailActivity;
import com.obrofen.financeseller.contract.BeaconsAdapter;
import com.obrofen.financeseller.contract.ImageGridNewAdapter;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.ChangedBeacon;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.request.ChangeBeaconDetailRequest;
import com.obrofen.financeseller.dataservice.response.ChangeBeaconDetailResponse;
import com.obrofen.financeseller.image.photos.PhotosActivity;
import com.obrofen.financeseller.view.FillScrollListView;
import com.obrofen.financeseller.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ChangeDeviceDetailActivity extends BaseActivity{
	
	private String change_id;
	
	private LinearLayout status_view;
	private TextView change_type;
	private TextView change_reason;
	private TextView change_person;
	private TextView change_time;
	private TextView change_reason2;
	
	private MyGridView grid_imgs;
	private List<Image> change_imgs;
	private ImageGridNewAdapter img_adapter;
	/**
	 * Rebuilt alongside change_imgs so each index points at the same image; declared as an
	 * ArrayList so the cast in openBigImage holds.
	 */
	private List<String> allImg = new ArrayList<String>();
	
	private TextView beacon_count; 
	private FillScrollListView listview;
	/**
	 * Backs the beacon adapter; initDetail refills it in place so the adapter keeps seeing the
	 * same list object.
	 */
	private List<Beacon> beacons = new ArrayList<Beacon>();
	private BeaconsAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		change_id = getIntent().getStringExtra("id");
		setContentView(R.layout.activity_changedevicedetail);
		setTopBarTitle("变更详情");
		status_view = (LinearLayout) findViewById(R.id.status_view);
		change_type = (TextView) findViewById(R.id.change_type);
		change_reason = (TextView) findViewById(R.id.change_reason);
		change_person = (TextView) findViewById(R.id.change_person);
		change_time = (TextView) findViewById(R.id.change_time);
		
		change_reason2 = (TextView) findViewById(R.id.change_reason2);
		grid_imgs = (MyGridView) findViewById(R.id.grid_imgs);
		change_imgs = new ArrayList<Image>();
		img_adapter = new ImageGridNewAdapter(this, change_imgs);
		grid_imgs.setAdapter(img_adapter);
		img_adapter.notifyDataSetChanged();
		// The tapped position indexes change_imgs directly, and the image's URL is handed to
		// openBigImage.
		grid_imgs.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Image mImage = change_imgs.get(position);
				openBigImage(mImage.getImage());
			}
		});
		grid_imgs.setFocusable(false);
		
		beacon_count = (TextView) findViewById(R.id.beacon_count);
		listview = (FillScrollListView) findViewById(R.id.listview);
		adapter = new BeaconsAdapter(ChangeDeviceDetailActivity.this, beacons);
		adapter.setHaveArrow(true);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int arg2,
					long id) {
				// Item positions count header views, so the header count is subtracted. A tap on a
				// header gives a negative value and is ignored, and positions past the last beacon
				// are ignored too. With one header, tapping position 3 opens beacons[2].
				if(arg2-listview.getHeaderViewsCount()>=0) {
					int position = arg2-listview.getHeaderViewsCount();
					if(position<beacons.size()) {
						Intent intent = new Intent(ChangeDeviceDetailActivity.this,BeaconDetailActivity.class);
						// The selected beacon goes to BeaconDetailActivity as the Parcelable
						// "beacon" extra.
						intent.putExtra("beacon", (Parcelable) beacons.get(position));
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * Ignores a null mData. Status "3" picks typeerr_icon and "1" picks type_icon; any other value
	 * picks finish and hides the reason even when one was sent.
	 */
	private void initDetail(ChangedBeacon mData) {
		if(mData != null) {
			final String type = mData.getExamine_status_value();
			String reason = mData.getExamine_reason();
			if(TextUtils.isEmpty(reason)) {
				change_reason.setVisibility(View.GONE);
			}else {
				change_reason.setVisibility(View.VISIBLE);
			}
			
			if("3".equals(type)) {
				status_view.setBackgroundColor(0xFFFEF6E7);
				change_type.setTextColor(0xFFFF0000);
				change_reason.setTextColor(0xFFFF0000);
				Drawable drawable= getResources().getDrawable(R.drawable.typeerr_icon);
				// Compound drawables need bounds before they are drawn, so the minimum size is
				// applied first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				change_type.setCompoundDrawables(drawable, null, null, null);
				change_reason.setText(reason);
			} else if("1".equals(type)) {
				status_view.setBackgroundColor(0xFFFEF6E7);
				change_type.setTextColor(0xFFFF8208);
				change_reason.setTextColor(0xFFFF8208);
				Drawable drawable= getResources().getDrawable(R.drawable.type_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				change_type.setCompoundDrawables(drawable, null, null, null);
				change_reason.setText(reason);
			} else {
				status_view.setBackgroundColor(0xFFFEF6E7);
				change_type.setTextColor(0xFF4FAE00);
				change_reason.setTextColor(0xFF4FAE00);
				Drawable drawable= getResources().getDrawable(R.drawable.finish);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  
				change_type.setCompoundDrawables(drawable, null, null, null);
				change_reason.setVisibility(View.GONE);
			}
			
			change_type.setText(mData.getExamine_status());
			change_person.setText(mData.getCreate_person());
			change_time.setText(mData.getCreate_time());
			change_reason2.setText(mData.getChange_reason());
			allImg.clear();
			change_imgs.clear();
			if(mData.getImg() != null && mData.getImg().size() > 0) {
				change_imgs.addAll(mData.getImg());
			}
			// The grid's width is read at the moment the response arrives.
			img_adapter.setNewWidth(grid_imgs.getWidth(), 3);
			for(Image img : change_imgs) {
				allImg.add(img.getImage());
			}
			img_adapter.notifyDataSetChanged();
			
			// A null or empty beacon list leaves the list empty and the count reads "0"; three
			// beacons make it read "3".
			beacons.clear();
			if(mData.getData() != null && mData.getData().size() > 0) {
				beacons.addAll(mData.getData());
			}
			adapter.notifyDataSetChanged();
			beacon_count.setText(beacons.size() + "");
		}
	}
	

	private void openBigImage(String url) {
		// An empty or null URL only shows a toast; otherwise the tapped URL and the full allImg
		// list go to PhotosActivity.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(this, PhotosActivity.class);
			intent.putExtra("selecturl", url);
			intent.putExtra("imgList", (ArrayList<String>) allImg);
			this.startActivity(intent);
		} else {
			showToast("未找到大图");
		}
	}
	
	@Override
	public void loadData() {
		super.loadData();
		getDetail();
	}
	
	private void getDetail() {
		final ChangeBeaconDetailRequest req = new ChangeBeaconDetailRequest(this);
		req.setChange_id(change_id);
		req.doRequest(new ResponseListener<ChangeBeaconDetailResponse>() {

			@Override
			public void onResponse(ChangeBeaconDetailResponse r) {
				// A null response is ignored. Code "0" shows and fills the content; any other code
				// hides content_view and shows the error state.
				if(r != null) {
					if("0".equals(r.getCode())) {
						showContent();
						initDetail(r.getData());
					}else {
						content_view.setVisibility(View.GONE);
						showError();
					}
				}
			}
			
		});
	}
	
}
