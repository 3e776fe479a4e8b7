/*
 * Shows one change record, fetched by the "id" intent extra. onCreate binds the views and attaches
 * two adapters to the shared lists change_imgs and lists. loadData then calls getDetail, and on
 * response code "0" initDetail clears and refills change_imgs, allImg and lists in place and
 * notifies both adapters. Tapping an image opens PhotosActivity with that URL and every image URL.
 * Tapping a shop row opens StoreDetailActivity with that Shop.
 */
package com.obrofen.financeseller.changerecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.ImageGridNewAdapter;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.ChangedShop;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.dataservice.request.ChangeshopdetailRequest;
import com.obrofen.financeseller.dataservice.response.ChangeshopdetailResponse;
import com.obrofen.financeseller.image.photos.PhotosActivity;
import com.obrofen.financeseller.stores.StoreDetailActivity;
import com.obrofen.financeseller.view.FillScrollListView;
import com.obrofen.financeseller.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 变更详情页面
 */
public class ChangeShopDetialActivity extends BaseActivity
{
	private LinearLayout status_view;
	private TextView change_type;
	private TextView change_reason;
	private TextView change_reason2;
	private TextView change_person;
	private TextView change_time;
	private MyGridView grid_imgs;
	/**
	 * Backs the image grid; click positions index into it directly.
	 */
	private List<Image> change_imgs;
	/**
	 * Holds the URLs of change_imgs in the same order, rebuilt on each initDetail, so the photo
	 * viewer can page through every image of the record.
	 */
	private List<String> allImg = new ArrayList<String>();
	private ImageGridNewAdapter img_adapter;

	private TextView vender_count;
	private FillScrollListView listview;
	private VendorListAdapter adapter;//供应商
	private List<Shop> lists = new ArrayList<Shop>();
	
	/**
	 * Read from the "id" extra; if the extra is absent it stays null and is still sent with the
	 * request.
	 */
	private String change_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		change_id=getIntent().getStringExtra("id");
		setContentView(R.layout.activity_changeshopdetail);
		setTopBarTitle("变更详情");
		
		status_view=(LinearLayout) findViewById(R.id.status_view);
		change_type=(TextView) findViewById(R.id.change_type);
		change_reason=(TextView) findViewById(R.id.change_reason);
		
		change_person=(TextView) findViewById(R.id.change_person);
		change_time=(TextView) findViewById(R.id.change_time);
		change_reason2=(TextView) findViewById(R.id.change_reason2);
		
		grid_imgs=(MyGridView) findViewById(R.id.grid_imgs);
		change_imgs=new ArrayList<Image>();
		img_adapter=new ImageGridNewAdapter(this, change_imgs);
		grid_imgs.setAdapter(img_adapter);
		img_adapter.notifyDataSetChanged();
		grid_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Image image = change_imgs.get(position);
				openBigImage(image.getImage());
			}
		});
		grid_imgs.setFocusable(false);
		
		vender_count = (TextView) findViewById(R.id.vender_count);
		listview = (FillScrollListView) findViewById(R.id.listview);
		adapter=new VendorListAdapter(this, lists);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// ListView positions count header views first, so the header count is subtracted
				// to index lists. With one header, position 3 maps to lists index 2, and a tap on
				// the header gives -1 and is ignored.
				if (arg2 - listview.getHeaderViewsCount() >= 0) {
					int position = arg2 - listview.getHeaderViewsCount();
					// Rejects positions past the data, such as footer rows.
					if (position < lists.size()) {
						Intent intent = new Intent(mContext,
								StoreDetailActivity.class);
						// Shop is put as a Parcelable under "shop", the key StoreDetailActivity is
						// started with.
						intent.putExtra("shop", (Parcelable) lists.get(position));
						startActivity(intent);
					}
				}
			}
		});
	}
	/**
	 * 查看大图
	 */
	private void openBigImage(String url) {
		// A null or empty URL shows a toast instead of opening the viewer.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(this, PhotosActivity.class);
			intent.putExtra("selecturl", url);
			intent.putExtra("imgList", (ArrayList<String>) allImg);
			startActivity(intent);
		} else {
			showToast("未找到大图");
		}
	}
	/**
	 * Fills the screen from one change record; a null detail leaves every view unchanged.
	 */
	private void initDetail(ChangedShop detail)
	{
		if(detail!=null)
		{
			String type=detail.getExamine_status_value();
			String reason=detail.getExamine_reason();
			// Sets the reason's visibility first; statuses "3" and "1" keep it, and every other
			// status hides it again below.
			if(TextUtils.isEmpty(reason))
			{
				change_reason.setVisibility(View.GONE);
			}else
			{
				change_reason.setVisibility(View.VISIBLE);
			}
			// Status "3" gets red text and typeerr_icon, "1" orange text and type_icon, and
			// anything else, including null, green text and finish; all three share one
			// background.
			if("3".equals(type))
			{
				status_view.setBackgroundColor(0xFFFEF6E7);
				change_type.setTextColor(0xFFFF0000);
				change_reason.setTextColor(0xFFFF0000);
				Drawable left_icon=getResources().getDrawable(R.drawable.typeerr_icon);
				// setCompoundDrawables draws with the drawable's existing bounds, so without this
				// setBounds call the icon would be zero-sized and invisible.
				left_icon.setBounds(0, 0, left_icon.getMinimumWidth(), left_icon.getMinimumHeight());
				change_type.setCompoundDrawables(left_icon, null, null, null);
				change_reason.setText(reason);
			}
			else if("1".equals(type))
			{
				status_view.setBackgroundColor(0xFFFEF6E7);
				change_type.setTextColor(0xFFFF8208);
				change_reason.setTextColor(0xFFFF8208);
				Drawable left_icon=getResources().getDrawable(R.drawable.type_icon);
				left_icon.setBounds(0, 0, left_icon.getMinimumWidth(), left_icon.getMinimumHeight());
				change_type.setCompoundDrawables(left_icon, null, null, null);
				change_reason.setText(reason);
			}
			else
			{
				status_view.setBackgroundColor(0xFFFEF6E7);
				change_type.setTextColor(0xFF4FAE00);
				change_reason.setTextColor(0xFF4FAE00);
				Drawable left_icon=getResources().getDrawable(R.drawable.finish);
				left_icon.setBounds(0, 0, left_icon.getMinimumWidth(), left_icon.getMinimumHeight());
				change_type.setCompoundDrawables(left_icon, null, null, null);
				change_reason.setVisibility(View.GONE);
			}
			change_type.setText(detail.getExamine_status());
			change_person.setText(detail.getCreate_person());
			change_time.setText(detail.getCreate_time());
			change_reason2.setText(detail.getChange_reason());
			
			// Clearing before refilling keeps a repeated load from duplicating images or URLs.
			allImg.clear();
			change_imgs.clear();		
			if ((detail.getImg() != null && detail.getImg().size() > 0))
			{
				change_imgs.addAll(detail.getImg());
			}
			img_adapter.setNewWidth(grid_imgs.getWidth(), 3);
			// Built from change_imgs after the copy, so allImg index i is the URL of grid item i.
			for(Image image:change_imgs)
			{
				allImg.add(image.getImage());
			}
			img_adapter.notifyDataSetChanged();
			
			lists.clear();
			if (detail.getShops() != null && detail.getShops().size() > 0) {
				lists.addAll(detail.getShops());
			}
			adapter.notifyDataSetChanged();
			// Shows the shop count as text, "0" when the record has no shops.
			vender_count.setText(lists.size()+"");
		}
	}
	@Override
	public void loadData() {
		super.loadData();
		getDetail();
	}
	// 获取详情
	private void getDetail() {
		ChangeshopdetailRequest req=new ChangeshopdetailRequest(mContext);
		req.setChange_id(change_id);
		req.doRequest(new ResponseListener<ChangeshopdetailResponse>() {

			@Override
			public void onResponse(ChangeshopdetailResponse response) {
				// A null response changes nothing, showing neither content nor error.
				if(response!=null)
				{
					// Only code "0" counts as success; any other code hides content_view and shows
					// the error state.
					if("0".equals(response.getCode()))
					{
						showContent();
						initDetail(response.getData());
					}else
					{
						content_view.setVisibility(View.GONE);
						showError();
					}
				}
			}
		});
	}
	
	/**
	 * Passes resource id 0 to ArrayAdapter because getView inflates vender2linelist_item itself.
	 */
	class VendorListAdapter extends ArrayAdapter<Shop> {
		public VendorListAdapter(Context context, List<Shop> shoplist) {
			super(context, 0, shoplist);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Assumes the context is an Activity; this adapter is built with the activity itself.
			Activity activity = (Activity) getContext();
			// A recycled row is reused as is, and both texts are overwritten below.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(
						R.layout.vender2linelist_item, null);
			}
			Shop shop = getItem(position);
			TextView shopname = (TextView) convertView
					.findViewById(R.id.shop_name);
			shopname.setText(shop.getShop_name());

			TextView address = (TextView) convertView
					.findViewById(R.id.shop_addr);
			address.setText(shop.getAddr());

			return convertView;
		}
	}
}
