/*
 * Shows the details of one contact change, identified by the "id" extra. onCreate only binds the
 * views and wires up the image grid. loadData sends the request through getDetail, and its
 * callback fills the screen through initDetail. change_imgs backs the grid adapter, and allImg
 * holds the same image URLs in the same order, so a tapped grid position lines up with the full
 * list handed to PhotosActivity. The status banner's icon and colours depend on the examine status
 * value, and contact fields named in the change list are drawn in red.
 */
package com.obrofen.financeseller.changerecord;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.ImageGridNewAdapter;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.ChangedContacter;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.request.ChangeContacterDetailRequest;
import com.obrofen.financeseller.dataservice.response.ChangeContacterDetailResponse;
import com.obrofen.financeseller.image.photos.PhotosActivity;
import com.obrofen.financeseller.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class ChangeContactDetialActivity extends BaseActivity{

	
	private String change_id;
	
	private LinearLayout status_view;
	private TextView change_type;
	private TextView change_reason;
	private TextView change_person;
	private TextView change_time;
	private TextView change_reason2;
	
	private TextView change_content;
	private MyGridView grid_imgs;
	/**
	 * The adapter holds this list, so initDetail clears and refills it in place rather than
	 * replacing it.
	 */
	private List<Image> change_imgs;
	private ImageGridNewAdapter img_adapter;
	/**
	 * Declared as an ArrayList so the cast in openBigImage holds; it is rebuilt from change_imgs
	 * on each initDetail.
	 */
	private List<String> allImg = new ArrayList<String>();
	
	
	private TextView contact_name;  		//联系人姓名
	private TextView contact_mobile;   		//联系人联系电话
	private TextView contact_email;   		//联系人邮箱
	private TextView contact_bumen;  		//联系人部门
	private TextView iskp;            		//是否是负责开票的人
	private TextView sex;             		//性别
	private TextView tel;             		//固话
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		change_id = getIntent().getStringExtra("id");
		setContentView(R.layout.activity_changecontactdetail);
		setTopBarTitle("变更详情");
		status_view = (LinearLayout) findViewById(R.id.status_view);
		change_type = (TextView) findViewById(R.id.change_type);
		change_reason = (TextView) findViewById(R.id.change_reason);
		change_person = (TextView) findViewById(R.id.change_person);
		change_time = (TextView) findViewById(R.id.change_time);
		
		change_content = (TextView) findViewById(R.id.change_content);
		change_reason2 = (TextView) findViewById(R.id.change_reason2);
		
		grid_imgs = (MyGridView) findViewById(R.id.grid_imgs);
		change_imgs = new ArrayList<Image>();
		img_adapter = new ImageGridNewAdapter(this, change_imgs);
		grid_imgs.setAdapter(img_adapter);
		img_adapter.notifyDataSetChanged();
		grid_imgs.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes change_imgs directly because the grid shows exactly that
				// list.
				Image mImage = change_imgs.get(position);
				openBigImage(mImage.getImage());
			}
		});
		grid_imgs.setFocusable(false);
		
		contact_name = (TextView) findViewById(R.id.contact_name);
		contact_mobile = (TextView) findViewById(R.id.contact_mobile);
		contact_email = (TextView) findViewById(R.id.contact_email);
		contact_bumen = (TextView) findViewById(R.id.contact_bumen);
		iskp = (TextView) findViewById(R.id.iskp);
		sex = (TextView) findViewById(R.id.sex);
		tel = (TextView) findViewById(R.id.tel);
		
	}

	/**
	 * Does nothing when mData is null. Reason visibility is set first, and the status branch may
	 * then override it: the fallback branch hides the reason even when one was sent.
	 */
	private void initDetail(ChangedContacter mData) {
		if(mData != null) {
			final String type = mData.getExamine_status_value();
			String reason = mData.getExamine_reason();
			if(TextUtils.isEmpty(reason)) {
				change_reason.setVisibility(View.GONE);
			}else {
				change_reason.setVisibility(View.VISIBLE);
			}
			
			// Status "3" uses typeerr_icon and "1" uses type_icon; any other value, null included,
			// uses finish. Each branch sets its own text colour, and all three set the same
			// background.
			if("3".equals(type)) {
				status_view.setBackgroundColor(0xFFFEF6E7);
				change_type.setTextColor(0xFFFF0000);
				change_reason.setTextColor(0xFFFF0000);
				// setCompoundDrawables draws nothing unless the drawable has bounds, so they are
				// set to its minimum size first.
				Drawable drawable= getResources().getDrawable(R.drawable.typeerr_icon);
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
			change_content.setText(mData.getChange_content());
			// Both lists are rebuilt together so allImg stays index-aligned with change_imgs; a
			// null or empty image list leaves the grid empty.
			allImg.clear();
			change_imgs.clear();
			if(mData.getImg() != null && mData.getImg().size() > 0) {
				change_imgs.addAll(mData.getImg());
			}
			// Uses the grid's width as measured at the moment the response arrives.
			img_adapter.setNewWidth(grid_imgs.getWidth(), 3);
			for(Image img : change_imgs) {
				allImg.add(img.getImage());
			}
			img_adapter.notifyDataSetChanged();
			
			Contact contact = mData.getData();
			if(contact != null) {
				contact_name.setText(contact.getName());
				contact_mobile.setText(contact.getMobile());
				contact_email.setText(contact.getEmail());
				contact_bumen.setText(contact.getDepartment());
				
				// Only type "1" shows 是; any other value, null included, shows 否.
				if("1".equals(contact.getType())) {
					iskp.setText("是");
				}else {
					iskp.setText("否");
				}
				// Codes "0", "1" and "2" map to their labels; any other code leaves the sex view's
				// text as it was.
				String sex_str = contact.getSex().trim();
				if("0".equals(sex_str)) {
					sex.setText("未知");
				}else if("1".equals(sex_str)){
					sex.setText("男");
				}else if("2".equals(sex_str)){
					sex.setText("女");
				}
				tel.setText(contact.getTel());
				
				// highlight the fields that were changed
				String change_fields = contact.getChange_fields();
				// The list is split on commas and each token is compared exactly. "name,tel" turns
				// contact_name and tel red, while " tel" with a leading space matches nothing, and
				// unknown names are ignored.
				if(!TextUtils.isEmpty(change_fields)) {
					String[] str = change_fields.split(",");
					for(int i = 0;i < str.length;i++) {
						if("name".equals(str[i])) {
							contact_name.setTextColor(0xFFFF0000);
						}else if("mobile".equals(str[i])) {
							contact_mobile.setTextColor(0xFFFF0000);
						}else if("email".equals(str[i])) {
							contact_email.setTextColor(0xFFFF0000);
						}else if("department".equals(str[i])) {
							contact_bumen.setTextColor(0xFFFF0000);
						}else if("type".equals(str[i])) {
							iskp.setTextColor(0xFFFF0000);
						}else if("sex".equals(str[i])) {
							sex.setTextColor(0xFFFF0000);
						}else if("tel".equals(str[i])) {
							tel.setTextColor(0xFFFF0000);
						}
					}
				}
				
			}
			
		}
	}
	

	private void openBigImage(String url) {
		// An empty or null URL shows a toast instead of opening the viewer; otherwise the tapped
		// URL goes as "selecturl" and the whole list as "imgList".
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
		final ChangeContacterDetailRequest req = new ChangeContacterDetailRequest(this);
		req.setChange_id(change_id);
		req.doRequest(new ResponseListener<ChangeContacterDetailResponse>() {

			@Override
			public void onResponse(ChangeContacterDetailResponse r) {
				// A null response changes nothing on screen. Code "0" reveals the content and
				// fills it; any other code hides content_view and shows the error state.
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
