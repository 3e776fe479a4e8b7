/*
 * Shows one contract's details, fetched from the server using the id passed in the launching
 * intent, in collapsible sections for base terms, merchant, contact and images. onCreate binds the
 * views, reads the cached app config from preferences, and sets the title, top-bar button and
 * hidden rows from the intent's "type" extra. loadData calls getDetail, whose response callback
 * passes the contract to initDetail to fill the views. Merchant code values become labels by
 * lookup in the cached config lists and a cached province/city list. initDetail also stores the
 * contract and the merchant and contact ids, which onClick later passes to the contact and store
 * screens.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contact.ContactDetailActivity;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.City;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.entity.ContractImage;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.entity.Province;
import com.obrofen.financeseller.dataservice.request.ContractDetailsRequest;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.dataservice.response.ContractDetailsResponse;
import com.obrofen.financeseller.image.photos.PhotosActivity;
import com.obrofen.financeseller.selllist.SelectMenDianActivity;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.MyGridView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *合同详情
 */
public class ContractDetailActivity extends BaseActivity {

	/**
	 * Contract id from the "contract_id" intent extra; it is sent as the base contract id in the
	 * request and is used for a placeholder contract if the store button is pressed before details
	 * arrive.
	 */
	private String id;
	private LinearLayout base_view,vender_view,ren_view,faren_view,document_number_view,username_view,usernumber_view;
	private MyGridView contract_grid;
	private TextView contract_status,status_reason,basetitle,contract_id,effective_time,expiration_time,service_type,beacon_nums,settle,isdujia,vendertitle,vender_name
	,brand_name,vender_phone,vender_address,vender_source,document_type,faren,document_number,username,usernumber,category,diyuinfo,vender_scale,
	contacttitle,contact_name,contact_mobile,creat_time,imgtitle;
	private List<Image> contract_imgs;
	
	private ImageGridNewAdapter contract_adapter;
	/**
	 * Replaced by the "type" extra, which may be null; "2" and "5" pick special layouts, and any
	 * other value, null included, takes the default branch.
	 */
	private String contract_type = "";
	private String merchant_id = "";
	/**
	 * Holds a contact id: initDetail sets it from the contract's contacter id, then overrides it
	 * with the merchant contact's id when one exists. It is null until details load and is sent as
	 * "contactid".
	 */
	private String contractid;
	/**
	 * Null until initDetail receives a non-null contract; onClick substitutes a minimal
	 * placeholder while it is null.
	 */
	private Contract contract;
	/**
	 * Parsed in onCreate from the "prefs_str_configs" preference; initDetail reads the merchant
	 * source, trade and scale lists from it.
	 */
	private AppConfigResponse.AppconfigData appconfigData;
	/**
	 * Non-empty image URLs rebuilt by initDetail through allimage, handed to the photo viewer so
	 * it can page through every image.
	 */
	private List<String> allImg=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id = getIntent().getStringExtra("contract_id");
		contract_type = getIntent().getStringExtra("type");
		if ("2".equals(contract_type)) {
			
		}
		// Read here, before any data load, because initDetail's label lookups depend on it; an
		// empty string is the default when nothing is cached.
		String strappcon = settings.getString("prefs_str_configs", "");
		appconfigData = (AppConfigResponse.AppconfigData) StringUtils
				.json2Obj(strappcon, AppConfigResponse.AppconfigData.class);
		// The layout must be set before any of the findViewById calls below can return views.
		setContentView(R.layout.activity_contractdetail3);
		contract_status = (TextView) findViewById(R.id.contract_status);
		status_reason = (TextView) findViewById(R.id.status_reason);
		basetitle = (TextView) findViewById(R.id.basetitle);
		// Each section title sends clicks to this activity; onClick matches the view id to decide
		// which section to toggle.
		basetitle.setOnClickListener(this);
		base_view = (LinearLayout) findViewById(R.id.base_view);
		contract_id = (TextView) findViewById(R.id.contract_id);
		effective_time = (TextView) findViewById(R.id.effective_time);
		expiration_time = (TextView) findViewById(R.id.expiration_time);

		LinearLayout yaocai_contract_info = (LinearLayout) findViewById(R.id.yaocai_contract_info);
		LinearLayout service_type_view = (LinearLayout) findViewById(R.id.service_type_view);
		View service_type_line = findViewById(R.id.service_type_line);
		service_type = (TextView) findViewById(R.id.service_type);
		beacon_nums = (TextView) findViewById(R.id.beacon_nums);
		settle = (TextView) findViewById(R.id.settle);
		isdujia = (TextView) findViewById(R.id.isdujia);
		
		vendertitle = (TextView) findViewById(R.id.vendertitle);
		vendertitle.setOnClickListener(this);
		vender_view = (LinearLayout) findViewById(R.id.vender_view);
		vender_name = (TextView) findViewById(R.id.vender_name);
		brand_name = (TextView) findViewById(R.id.brand_name);
		vender_phone = (TextView) findViewById(R.id.vender_phone);
		vender_address = (TextView) findViewById(R.id.vender_address);
		vender_source = (TextView) findViewById(R.id.vender_source);
		document_type = (TextView) findViewById(R.id.document_type);
		faren_view = (LinearLayout) findViewById(R.id.faren_view);
		faren = (TextView) findViewById(R.id.faren);
		document_number_view = (LinearLayout) findViewById(R.id.document_number_view);
		document_number = (TextView) findViewById(R.id.document_number);
		username_view = (LinearLayout) findViewById(R.id.username_view);
		username = (TextView) findViewById(R.id.username);
		usernumber_view = (LinearLayout) findViewById(R.id.usernumber_view);
		usernumber = (TextView) findViewById(R.id.usernumber);
		category = (TextView) findViewById(R.id.category);
		diyuinfo = (TextView) findViewById(R.id.diyuinfo);
		vender_scale = (TextView) findViewById(R.id.vender_scale);
		
		contacttitle =(TextView) findViewById(R.id.contacttitle);
		contacttitle.setOnClickListener(this);
		ren_view = (LinearLayout) findViewById(R.id.ren_view);
		// This row is both a collapsible section and a tap target that opens the contact detail
		// screen.
		ren_view.setOnClickListener(this);
		contact_name =  (TextView) findViewById(R.id.contact_name);
		contact_mobile = (TextView) findViewById(R.id.contact_mobile);
		creat_time = (TextView) findViewById(R.id.creat_time);
		
		imgtitle = (TextView) findViewById(R.id.imgtitle);
		imgtitle.setOnClickListener(this);
		contract_grid = (MyGridView) findViewById(R.id.contract_grid);
		// The adapter is bound to this same list instance, so initDetail's later addAll plus
		// notifyDataSetChanged shows the images without rebinding.
		contract_imgs = new ArrayList<Image>();
		contract_adapter = new ImageGridNewAdapter(this, contract_imgs);
		contract_grid.setAdapter(contract_adapter);
		contract_adapter.notifyDataSetChanged();
		contract_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes contract_imgs, the list the adapter displays, not allImg.
				Image image = contract_imgs.get(position);
				openBigImage(image.getImage());
			}
		});
		contract_grid.setFocusable(false);
		// Type "2" keeps every row and adds the store button. Type "5" hides the
		// yaocai_contract_info block and adds no button. Any other type hides the service type row
		// and its divider and adds the store button.
		if ("2".equals(contract_type)) {//摇财宝纸质
			setTopBarTitle("摇财宝纸质合同");
			setTopBarRightButton("门店信息", 14F,
					getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);
		} else if ("5".equals(contract_type)) {//广告合同
			setTopBarTitle("广告合同");
			yaocai_contract_info.setVisibility(View.GONE);
		} else {
			setTopBarTitle("摇财宝电子合同");
			service_type_view.setVisibility(View.GONE);
			service_type_line.setVisibility(View.GONE);
			setTopBarRightButton("门店信息", 14F,
					getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);
		}
		
		
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.basetitle) {
			if (base_view.getVisibility() == View.VISIBLE) {
				base_view.setVisibility(View.GONE);
				Drawable img = getResources().getDrawable(
						R.drawable.arrow_down_icon);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				basetitle.setCompoundDrawables(null, null, img, null);
			} else {
				base_view.setVisibility(View.VISIBLE);
				Drawable img = getResources().getDrawable(
						R.drawable.arrow_up_icon);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				basetitle.setCompoundDrawables(null, null, img, null);
			}

		} else if (v.getId() == R.id.vendertitle) {
			if (vender_view.getVisibility() == View.VISIBLE) {
				vender_view.setVisibility(View.GONE);
				Drawable img = getResources().getDrawable(
						R.drawable.arrow_down_icon);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				vendertitle.setCompoundDrawables(null, null, img, null);
			} else {
				vender_view.setVisibility(View.VISIBLE);
				Drawable img = getResources().getDrawable(
						R.drawable.arrow_up_icon);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				vendertitle.setCompoundDrawables(null, null, img, null);
			}

		} else if (v.getId() == R.id.imgtitle) {
			// The image section toggles the grid itself, because the grid is the section's
			// content.
			if (contract_grid.getVisibility() == View.VISIBLE) {
				contract_grid.setVisibility(View.GONE);
				Drawable img = getResources().getDrawable(
						R.drawable.arrow_down_icon);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				imgtitle.setCompoundDrawables(null, null, img, null);
			} else {
				contract_grid.setVisibility(View.VISIBLE);
				Drawable img = getResources().getDrawable(
						R.drawable.arrow_up_icon);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				imgtitle.setCompoundDrawables(null, null, img, null);
			}
		} else if (v.getId() == R.id.contacttitle) {
			if (ren_view.getVisibility() == View.VISIBLE) {
				ren_view.setVisibility(View.GONE);
				Drawable img = getResources().getDrawable(
						R.drawable.arrow_down_icon);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				contacttitle.setCompoundDrawables(null, null, img, null);
			} else {
				ren_view.setVisibility(View.VISIBLE);
				Drawable img = getResources().getDrawable(
						R.drawable.arrow_up_icon);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				contacttitle.setCompoundDrawables(null, null, img, null);
			}
		} else if (v.getId() == R.id.ren_view) {
			Intent intent = new Intent(ContractDetailActivity.this,
					ContactDetailActivity.class);
			intent.putExtra("contactid", contractid);
			startActivity(intent);
		} else if (v.getId() == R.id.btn_right) {// 门店信息
			// Before details load, a placeholder carries only the intent's contract id and
			// merchant_id. merchant_id is still empty then, because initDetail sets it together
			// with contract.
			if (contract == null) {
				contract = new Contract();
				contract.setBase_contract_id(id);
				contract.setMerchant_id(merchant_id);
			}
			Intent intent = new Intent(ContractDetailActivity.this,
					SelectMenDianActivity.class);
			intent.putExtra("contract", contract);
			intent.putExtra("caozuo", 1);
			startActivity(intent);
		}

	}
	/**
	 * Copies one contract into the views; a null contract leaves every view and field unchanged.
	 */
	private void initDetail(Contract contract) {
		if (contract != null) {
			this.contract = contract;
			merchant_id = contract.getMerchant_id();
			contractid = contract.getContacter_id();
			String reason = contract.getExamine_note();
			// The reason row is hidden when the examine note is null or empty.
			if (TextUtils.isEmpty(reason)) {
				status_reason.setVisibility(View.GONE);
			} else {
				status_reason.setText(reason);
				status_reason.setVisibility(View.VISIBLE);
			}
			// Flag "2" shows the finish icon and hides the reason even when a note exists. Flag
			// "3" shows the error icon and keeps the reason as set above. Any other value, null
			// included, uses type_icon.
			if ("2".equals(contract.getExamine_status_flag())) {
				contract_status.setTextColor(0xFF4FAE00);
				status_reason.setTextColor(0xFF4FAE00);
				Drawable img = getResources().getDrawable(R.drawable.finish);
				img.setBounds(0, 0, img.getMinimumWidth(),img.getMinimumHeight());
				contract_status.setCompoundDrawables(img, null, null, null);
				status_reason.setVisibility(View.GONE);
			} else if ("3".equals(contract.getExamine_status_flag())) {
				contract_status.setTextColor(0xFFFF0000);
				status_reason.setTextColor(0xFFFF0000);
				Drawable img = getResources().getDrawable(R.drawable.typeerr_icon);
				img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
				contract_status.setCompoundDrawables(img, null, null, null);
			} else {
				contract_status.setTextColor(0xFFFF8208);
				status_reason.setTextColor(0xFFFF8208);
				Drawable img = getResources().getDrawable(R.drawable.type_icon);
				img.setBounds(0, 0, img.getMinimumWidth(),
						img.getMinimumHeight());
				contract_status.setCompoundDrawables(img, null, null, null);
			}
			contract_status.setText(contract.getExamine_name());

			contract_id.setText(contract.getContract_number());
			effective_time.setText(contract.getEffective_date());
			expiration_time.setText(contract.getEnd_date());
			service_type.setText(contract.getContract_service_type_name());
			beacon_nums.setText(contract.getBeacons_count());
			settle.setText(contract.getCashier_type_name());
			// is_alone "0" maps to "否" and "1" to "是"; any other value, null included, gives empty
			// text.
			isdujia.setText("0".equals(contract.getIs_alone()) ? "否" : "1".equals(contract.getIs_alone()) ? "是" : "");
			
			Merchant merchant = contract.getMerchant();
			if (merchant != null) {
				vender_name.setText(merchant.getMerchant_name());
				brand_name.setText(merchant.getBrand_name());
				vender_phone.setText(merchant.getReceptionist_tel());
				vender_address.setText(merchant.getAddress());
				String source = merchant.getSource();
				String sourcestr = "";
				List<Map<String, String>> vendersource_lists = new ArrayList<Map<String, String>>();
				// Each code-to-label lookup scans a config list of maps for the entry whose "k"
				// equals the merchant's code and shows its "v". For example, source "3" matching
				// {"k":"3","v":X} shows X, and no match leaves an empty label.
				AppConfigResponse.MerchantConfig config = appconfigData.getMerchant();
				vendersource_lists = config.getSource();
				for (int i = 0; i < vendersource_lists.size(); i++) {
					if (source.equals(vendersource_lists.get(i).get("k"))) {
						sourcestr = vendersource_lists.get(i).get("v");
						break;
					}
				}
				vender_source.setText(sourcestr);
				faren.setText(merchant.getCorporationdeputy());
				document_number.setText(merchant.getPaperno());
		
				String paper = "";
				// Paper type "3" hides the legal-person and document-number rows and shows the
				// username rows instead, filled with the same deputy name and paper number. Other
				// types keep the default rows, and an unknown type gives an empty document type.
				if ("1".equals(merchant.getPapertype())) {
					paper = "营业执照";
				} else if ("2".equals(merchant.getPapertype())) {
					paper = "组织机构代码";
				} else if ("3".equals(merchant.getPapertype())) {
					paper = "身份证";
					faren_view.setVisibility(View.GONE);
					document_number_view.setVisibility(View.GONE);
					username_view.setVisibility(View.VISIBLE);
					usernumber_view.setVisibility(View.VISIBLE);
					username.setText(merchant.getCorporationdeputy());
					usernumber.setText(merchant.getPaperno());
				}
				document_type.setText(paper);
		
				String categroy = merchant.getCategory();
				String categroystr = "";
				List<Map<String, String>> category_lists = new ArrayList<Map<String, String>>();
				category_lists = config.getTrade();
				for (int i = 0; i < category_lists.size(); i++) {
					if (categroy.equals(category_lists.get(i).get("k"))) {
						categroystr = category_lists.get(i).get("v");
						break;
					}
				}
		
				category.setText(categroystr);
		
				// The region text is set to "province city" only when the merchant's province id
				// matches a cached province and its city id matches a city in that province.
				// Otherwise the text is left as it was.
				String strcitys = settings.getString("prefs_str_citys", "");
				ArrayList<Object> mProvinceList = (ArrayList<Object>) StringUtils
						.json2Obj(strcitys, new TypeToken<List<Province>>() {
						});
				if (!TextUtils.isEmpty(merchant.getProvince()) && mProvinceList != null && mProvinceList.size() > 0) {
					Province tempProvince;
					for (int i = 0; i < mProvinceList.size(); i++) {
						tempProvince = (Province) mProvinceList.get(i);
						if (tempProvince.getId().equals(merchant.getProvince())) {
							List<City> citys = tempProvince.getCity_list();
							if (!TextUtils.isEmpty(merchant.getCity()) && citys != null && citys.size() > 0) {
								for (int j = 0; j < citys.size(); j++) {
									City city = citys.get(j);
									if (city.getId().equals(merchant.getCity())) {
										diyuinfo.setText(tempProvince.getProvince_name() + " "
												+ city.getCity_name());
										break;
									}
								}
							}
							// The search stops at the first matching province, whether or not one
							// of its cities matched.
							break;
						}
					}
				}
		
				String scale = merchant.getScale();
				String scalestr = "";
				List<Map<String, String>> scale_lists = new ArrayList<Map<String, String>>();
				scale_lists = config.getScale();
				for (int i = 0; i < scale_lists.size(); i++) {
					if (scale.equals(scale_lists.get(i).get("k"))) {
						scalestr = scale_lists.get(i).get("v");
						break;
					}
				}
				vender_scale.setText(scalestr);
			}

			Contact contact = contract.getMerchant_contracter();
			if (contact != null) {
				// The contact's own id overrides the contacter id read from the contract above.
				contractid = contact.getContacter_id();
				contact_name.setText(contact.getName());
				contact_mobile.setText(contact.getMobile());
			}
			creat_time.setText(contract.getCreate_time());
			
			// allImg is cleared before the rebuild, so the viewer only receives URLs from the
			// contract just loaded.
			allImg.clear();
			ContractImage image = contract.getImages();
			if (image != null && image.getContractlist() != null) {
				contract_imgs.addAll(image.getContractlist());
				contract_adapter.notifyDataSetChanged();
				// Only non-empty URLs go into allImg, so its indices can differ from grid
				// positions when an image has no URL; the viewer is given the selected URL rather
				// than an index.
				allimage(contract_imgs);
			}
		}

	}
	/**
	 * Appends each non-empty image URL in list order to allImg.
	 */
	private void allimage(List<Image> lists) {
		for (int i = 0; i < lists.size(); i++) {
			Image image=lists.get(i);
			if (!TextUtils.isEmpty(image.getImage())) {
				allImg.add(image.getImage());
			}
		}
	}
	
	/**
	 * An empty URL shows a toast instead of opening the viewer. Otherwise the viewer gets the
	 * tapped URL plus the whole allImg list.
	 */
	private void openBigImage(String url) {
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(ContractDetailActivity.this,
					PhotosActivity.class);
			intent.putExtra("selecturl", url);
			intent.putExtra("imgList", (ArrayList<String>) allImg);
			startActivity(intent);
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
		ContractDetailsRequest req = new ContractDetailsRequest(this);
		req.setBase_contract_id(id);
		req.doRequest(new ResponseListener<ContractDetailsResponse>() {

			@Override
			public void onResponse(ContractDetailsResponse response) {
				// A null response is ignored, so neither showContent nor showError runs. Code "0"
				// shows the content and fills it; any other code shows the error view and leaves
				// the fields empty.
				if (response != null) {
					String errcode = response.getCode();
					if ("0".equals(errcode)) {
						showContent();
						initDetail(response.getContract());
					} else {
						showError();
					}
				}
			}
		});

	}
}
