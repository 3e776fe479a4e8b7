/*
 * Shows one contract change record: its review status and reason, creator, time, change reason,
 * beacon count before and after, and a photo. The record passed as the "info" extra is drawn at
 * once by initInfo. getDetail then fetches the full record by its change id and redraws it through
 * the same method. Tapping the photo opens it in PhotosActivity.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.BeaconAmountInfo;
import com.obrofen.financeseller.dataservice.entity.Changed;
import com.obrofen.financeseller.dataservice.request.ContractChangeDetailRequest;
import com.obrofen.financeseller.dataservice.response.ContractChangeDetailResponse;
import com.obrofen.financeseller.image.AsyncImageView;
import com.obrofen.financeseller.image.photos.PhotosActivity;

import java.util.ArrayList;

public class ChangeDetailActivity extends BaseActivity{

	private TextView change_type;
	private TextView change_reason;
	private TextView change_person;
	private TextView change_type2;
	private TextView change_prenum;
	private TextView change_lastnum;
	private TextView change_time;
	private AsyncImageView change_img;
	private TextView change_reason2;
	private Changed info;
	private String imgurl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info=getIntent().getParcelableExtra("info");
		setContentView(R.layout.activity_changedetail);
		setTopBarTitle("变更详情");
		change_type=(TextView) findViewById(R.id.change_type);
		change_reason=(TextView) findViewById(R.id.change_reason);
		change_person=(TextView) findViewById(R.id.change_person);
		change_type2=(TextView) findViewById(R.id.change_type2);
		change_prenum=(TextView) findViewById(R.id.change_prenum);
		change_lastnum=(TextView) findViewById(R.id.change_lastnum);
		change_time=(TextView) findViewById(R.id.change_time);
		change_img=(AsyncImageView) findViewById(R.id.change_img);
		change_img.setOnClickListener(this);
		change_reason2=(TextView) findViewById(R.id.change_reason2);
		initInfo();
		showLoading("");
		getDetail();
	}
	
	/**
	 * Status value "3" colours the status and review reason red and adds the typeerr icon. Value
	 * "1" makes them orange with the type icon, and any other value makes them green with the
	 * finish icon. Running this again after the detail arrives overwrites the earlier values, but
	 * the beacon fields keep their old values when the new record has no amount info.
	 */
	private void initInfo(){
		if(info!=null){
			String type=info.getExamine_status_value();
			if("3".equals(type)){
				change_type.setTextColor(0xffFF0000);
				change_reason.setTextColor(0xffFF0000);
				Drawable drawable=getResources().getDrawable(R.drawable.typeerr_icon);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
				// set to its intrinsic minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				change_type.setCompoundDrawables(drawable, null, null, null);
			}else if("1".equals(type)){
				change_type.setTextColor(0xffFF8208);
				change_reason.setTextColor(0xffFF8208);
				Drawable drawable=getResources().getDrawable(R.drawable.type_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				change_type.setCompoundDrawables(drawable, null, null, null);
			}else{
				change_type.setTextColor(0xff4FAE00);
				change_reason.setTextColor(0xff4FAE00);
				Drawable drawable=getResources().getDrawable(R.drawable.finish);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				change_type.setCompoundDrawables(drawable, null, null, null);
			}
			change_type.setText(info.getExamine_status());
			change_type2.setText(info.getExamine_status());
			String reason=info.getExamine_reason();
			// The review reason line is hidden when the reason is empty, and shown again if a
			// later record has one.
			if(TextUtils.isEmpty(reason)){
				change_reason.setVisibility(View.GONE);
			}else{
				change_reason.setText(reason);
				change_reason.setVisibility(View.VISIBLE);
			}
			change_person.setText(info.getCreate_person());
			change_time.setText(info.getCreate_time());
			change_reason2.setText(info.getChange_reason());
			BeaconAmountInfo beaconinfo=info.getBeacon_amount_info();
			if(beaconinfo!=null){
				change_prenum.setText(beaconinfo.getBeacon_amount_pre());
				change_lastnum.setText(beaconinfo.getBeacon_amount());
				change_img.loadUrl(beaconinfo.getBeacon_img());
				// Kept for the photo tap. It stays unset when no record carried amount info, and
				// the tap then shows the missing-image toast.
				imgurl=beaconinfo.getBeacon_img();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.change_img){
			if(TextUtils.isEmpty(imgurl)){
				showToast("未找到图片地址");
			}else{
				// PhotosActivity receives the single URL as a one-item list under "imgList".
				Intent intent=new Intent(this, PhotosActivity.class);
				ArrayList<String> imgs=new ArrayList<String>();
				imgs.add(imgurl);
				intent.putExtra("imgList",imgs);
				startActivity(intent);
			}
		}
	}
	
	private void getDetail(){
		ContractChangeDetailRequest req=new ContractChangeDetailRequest(this);
		// Uses the change id of the record passed in, so the "info" extra must be present before
		// this runs.
		req.setChange_id(info.getChange_id());
		req.doRequest(new ResponseListener<ContractChangeDetailResponse>() {

			@Override
			public void onResponse(ContractChangeDetailResponse response) {
				dismissLoading();
				String err=null;
				if(response!=null){
					if("0".equals(response.getCode())){
						// A success without data leaves the view drawn from the extra in place.
						if(response.getData()!=null){
							info=response.getData();
							initInfo();
						}
						return;
					}else{
						err=response.getMsg();
					}
				}
				// A failure shows the server message, or a network-failure text when there is
				// none; the view keeps what initInfo drew from the extra.
				if(TextUtils.isEmpty(err)){
					err="网络连接失败，请稍后重试";
				}
				showToast(err);
			}
		});
	}
}
