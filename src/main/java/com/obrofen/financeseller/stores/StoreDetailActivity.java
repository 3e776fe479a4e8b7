/*
 * Shows one store's details, starting from the Shop passed in the launching Intent and then from
 * the fuller record that ShopDetailRequest fetches by shop id. onCreate reads the Intent extras
 * before initView builds the views, and showStore fills those views once the response arrives.
 * Store photos go into shop_imgs, which backs the grid adapter, and their non-empty URLs are also
 * copied into allImg for the photo viewer. The extra "caozuo" decides which beacon buttons appear,
 * and onClick uses it to choose which Intent extras to send to the beacon screen.
 */
package com.obrofen.financeseller.stores;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.AddBeaconListActivity;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Category;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.dataservice.request.ShopDetailRequest;
import com.obrofen.financeseller.dataservice.response.ShopDetailResponse;
import com.obrofen.financeseller.image.photos.PhotosActivity;
import com.obrofen.financeseller.view.MyGridView;
import com.elreza.code.ScanActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the store detail screen and sends the user on to the photo viewer, the beacon list or
 * the scanner.
 */
public class StoreDetailActivity extends BaseActivity {

	private Shop shop;
	/**
	 * Taken from the Intent's Shop in onCreate and sent as the request key in loadData.
	 */
	private String shopid;// 用于获取门店信息
	private ShopDetailRequest shopDetailRequest;

	TextView store_name;
	TextView store_sort_name;
	TextView store_mobile;
	TextView store_tel;
	TextView store_catgray;
	TextView store_business;
	TextView store_city;
	TextView store_area;
	TextView store_address;

	MyGridView menlian_grid;// 门店图片
	private ImageGridNewAdapter shop_adapter;
	/**
	 * The same list object is handed to shop_adapter, so adding to it and then calling
	 * notifyDataSetChanged is what updates the grid.
	 */
	private ArrayList<Image> shop_imgs;/* 门店图片集合 */
	/**
	 * Holds only non-empty image URLs, so its indexes can differ from grid positions.
	 */
	private List<String> allImg = new ArrayList<String>();/* 所有用户上传的图片集合 */

	ScrollView scrollview;
	LinearLayout layout_base_info;
	ImageView close_base_info;
	LinearLayout layout_business_info;
	ImageView close_business_info;

	LinearLayout layout_image_grid;
	ImageView close_image_grid;
	private TextView btn_addbeacon;
	private String supplier_id;
	/**
	 * Only the values 1 and 5 change behaviour; any other value hides both beacon buttons and
	 * makes btn_right clicks do nothing.
	 */
	private int caozuo = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Intent must carry a "shop" Parcelable, because shop is dereferenced on the next
		// lines.
		caozuo = getIntent().getIntExtra("caozuo", 0);
		shop = getIntent().getParcelableExtra("shop");
		shopid = shop.getShop_id();
		supplier_id = shop.getSupplier_id();
		// setContentView has to run before initView, since every findViewById call there needs the
		// inflated layout.
		setContentView(R.layout.activity_store_detail);
		initView();
	}

	private void initView() {
		setTopBarTitle("门店详情");
		// The top-bar right button uses this activity as its listener, and onClick tells it apart
		// by the id btn_right.
		if (caozuo == 1||caozuo == 5) {
			setTopBarRightButton("Beacon设备", 14, getResources().getColorStateList(
					R.drawable.select_txt_orange_press), -1, this);
		}
		btn_addbeacon = (TextView) findViewById(R.id.btn_addbeacon);
		if (caozuo == 5) {
			btn_addbeacon.setVisibility(View.VISIBLE);
			btn_addbeacon.setOnClickListener(this);
		}
		scrollview = (ScrollView) findViewById(R.id.scrollview);

		close_base_info = (ImageView) findViewById(R.id.close_base_info);
		close_base_info.setOnClickListener(this);
		close_business_info = (ImageView) findViewById(R.id.close_business_info);
		close_business_info.setOnClickListener(this);

		layout_base_info = (LinearLayout) findViewById(R.id.layout_base_info);
		layout_business_info = (LinearLayout) findViewById(R.id.layout_business_info);

		store_name = (TextView) findViewById(R.id.store_name);
		store_sort_name = (TextView) findViewById(R.id.store_sort_name);
		store_mobile = (TextView) findViewById(R.id.store_mobile);
		store_tel = (TextView) findViewById(R.id.store_tel);
		store_catgray = (TextView) findViewById(R.id.store_catgray);
		store_business = (TextView) findViewById(R.id.store_business);
		store_city = (TextView) findViewById(R.id.store_city);
		store_area = (TextView) findViewById(R.id.store_area);
		store_address = (TextView) findViewById(R.id.store_address);

		layout_image_grid = (LinearLayout) findViewById(R.id.layout_image_grid);
		close_image_grid = (ImageView) findViewById(R.id.close_image_grid);
		menlian_grid = (MyGridView) findViewById(R.id.menlian_grid);
		shop_imgs = new ArrayList<Image>();
		shop_adapter = new ImageGridNewAdapter(this, shop_imgs);
		menlian_grid.setAdapter(shop_adapter);
		shop_adapter.notifyDataSetChanged();
		// The position indexes shop_imgs, which is the adapter's own list, so it always matches
		// what the grid shows.
		menlian_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Image image = shop_imgs.get(position);
				openBigImage(image.getImage());
			}
		});
		menlian_grid.setFocusable(false);
	}

	@Override
	public void loadData() {
		super.loadData();
		shopDetailRequest = new ShopDetailRequest(this);
		shopDetailRequest.setShop_id(shopid);
		// Only onResponse is overridden, so the UI changes only through showStore.
		NetUtils.doRequest(this,shopDetailRequest , new ResponseListener<ShopDetailResponse>() {
			@Override
			public void onResponse(ShopDetailResponse response) {
				showStore(response);
			}});
	}

	private void showStore(ShopDetailResponse response) {
		// A null response or any code other than "0" leaves the views as they are, including the
		// scroll view.
		if (response != null && "0".equals(response.getCode())) {
			scrollview.setVisibility(View.VISIBLE);
			// This local shop hides the field, so onClick still reads the contract, merchant and
			// job ids from the Shop that came in the Intent.
			Shop shop = response.getData();
			store_name.setText(shop.getShop_name());
			store_sort_name.setText(shop.getShop_sname());
			store_mobile.setText(shop.getMobile());
			store_tel.setText(shop.getReception_call());
			List<Category> categoryList = shop.getCatetory_info_list();
			StringBuilder categoryShow = new StringBuilder();
			// Shows the first top-level category followed by its children joined with "/"; for
			// example, V "Food" with children "Noodles" and "Rice" gives "Food(Noodles/Rice)", and
			// a category with no children gives "Food()".
			if(categoryList!=null && !categoryList.isEmpty()){
				Category callbackCategory = categoryList.get(0);//一级分类
				List<Category> childCategories = callbackCategory.getChild_list();//二级分类
				for (int i = 0; childCategories != null && i < childCategories.size(); i++) {
					categoryShow.append(childCategories.get(i).getV());
					categoryShow.append("/");
				}
				// Removes the trailing "/" that the loop leaves after the last child.
				if(categoryShow.length()>0){
					categoryShow.deleteCharAt(categoryShow.length()-1);
				}
				store_catgray.setText(callbackCategory.getV()+"("+categoryShow.toString()+")");
			}
			store_business.setText(shop.getBussiness_status_desc());
			store_city.setText(shop.getCity_name());
			String shop_area = shop.getShop_area();
			if(!TextUtils.isEmpty(shop_area)){
				// A value such as "120" is shown as "120㎡"; when the area is empty the field keeps
				// its layout default.
				store_area.setText(shop_area+"㎡");
			}
			store_address.setText(shop.getAddr());


			// allImg is cleared before allimage refills it, so it matches this response only.
			allImg.clear();
			if (shop.getShop_pics() != null) {
				shop_imgs.addAll(shop.getShop_pics());
				shop_adapter.notifyDataSetChanged();
				allimage(shop_imgs);
				// When getShop_pics is null, neither the grid nor its section has its visibility
				// set here.
				if(shop.getShop_pics().size()>0){
					layout_image_grid.setVisibility(View.VISIBLE);
					menlian_grid.setVisibility(View.VISIBLE);
				}else{
					layout_image_grid.setVisibility(View.GONE);
					menlian_grid.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 初始化所有图片
	 * @param lists
	 */
	private void allimage(List<Image> lists) {
		for (int i = 0; i < lists.size(); i++) {
			Image image = lists.get(i);
			if(!TextUtils.isEmpty(image.getImage())){
				allImg.add(image.getImage());
			}
		}
	}
	/**
	 * 打开图片查看器查看图片
	 * @param url
	 */
	private void openBigImage(String url) {
		// The URL itself is passed, not a position, because allImg skips empty URLs and its
		// indexes may not line up with the grid.
		if(!TextUtils.isEmpty(url)){
			Intent intent=new Intent(this, PhotosActivity.class);
			intent.putExtra("selecturl",url);
			// The cast works because allImg is always the ArrayList created at the field
			// declaration.
			intent.putExtra("imgList",(ArrayList<String>)allImg);/**传递所有用户上传的图片集合**/
			startActivity(intent);
		}else{
			showToast("未找到大图");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each header arrow toggles its section between VISIBLE and GONE and swaps its icon to
		// match, down when the section is hidden and up when it is shown.
		if (v.equals(close_base_info)) {
			if (layout_base_info.getVisibility() == View.VISIBLE) {
				layout_base_info.setVisibility(View.GONE);
				close_base_info.setImageResource(R.drawable.arrow_down_icon);
			} else {
				layout_base_info.setVisibility(View.VISIBLE);
				close_base_info.setImageResource(R.drawable.arrow_up_icon);
			}
		} else if (v.equals(close_business_info)) {
			if (layout_business_info.getVisibility() == View.VISIBLE) {
				layout_business_info.setVisibility(View.GONE);
				close_business_info.setImageResource(R.drawable.arrow_down_icon);
			} else {
				layout_business_info.setVisibility(View.VISIBLE);
				close_business_info.setImageResource(R.drawable.arrow_up_icon);
			}

		} else if (v.getId() == R.id.btn_right) {
			switch (caozuo) {
				case 1: //跳转到新增beacon，走查看beacon流程
					Intent intent2=new Intent(this, AddBeaconListActivity.class);
					intent2 .putExtra("supplierid", supplier_id);
					intent2.putExtra("isdetail", true);
					this.startActivity(intent2);
					break;

				case 5: //跳转到列表
					Intent intent5=new Intent(this, AddBeaconListActivity.class);
					intent5 .putExtra("supplierid", supplier_id);
					intent5 .putExtra("shopid", shopid);
					// Case 5 also sends the shop, contract, merchant and job ids, while case 1
					// sends the supplier id plus the isdetail flag.
					intent5 .putExtra("oldid", shop.getContract_id());
					intent5 .putExtra("merchantid", shop.getMerchant_id());
					intent5 .putExtra("jobid", shop.getJob_id());
					this.startActivity(intent5);
					break;
				default:
					break;
			}

		}else if (v.getId() == R.id.btn_addbeacon) {
			// btn_addbeacon gets a click listener only when caozuo is 5, so this branch runs only
			// in that mode.
			Intent intent = new Intent(this, ScanActivity.class);
			intent.putExtra("source", "creatcontract");// 请求的来源：新建合同
			intent.putExtra("shopid", shopid);// 门店编号
			intent.putExtra("supplierid", supplier_id);// 供应商编号
			intent.putExtra("oldid", shop.getContract_id());
			intent.putExtra("merchantid", shop.getMerchant_id());
			intent.putExtra("jobid", shop.getJob_id());
			StoreDetailActivity.this.startActivity(intent);
		}
	}

}
