/*
 * Runs a two-step screen for creating a merchant. Step one takes an industry category from tags
 * built out of cached app config, plus a province and city. The location defaults from cached
 * preferences and can be changed through CitySelectorDialog, which reports back via the Handler.
 * Step two collects the merchant name and address plus optional legal and licence fields. Every
 * choice accumulates in one shared MerchantDetailEditRequest that is sent on step-two submit;
 * success broadcasts a list refresh and opens ProcessingshanghuInfoActivity.
 */
package com.obrofen.financeseller.vendor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Province;
import com.obrofen.financeseller.dataservice.request.CityListRequest;
import com.obrofen.financeseller.dataservice.request.MerchantDetailEditRequest;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.dataservice.response.CityListResponse;
import com.obrofen.financeseller.dataservice.response.VendorCreateResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.FlowLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VendorCreateActivity extends BaseActivity {
	private ImageView mImageHeader;
	private TextView mTextLocation;
	private GridView mGridView;
	private FlowLayout mFlowLayout;
	private EditText mEditMerchantName;
	private EditText mEditMerchantAddress;
	private EditText mEditMerchantLicense;
	private EditText mEditLegalName;
	private EditText mEditLegalPhone;
	private EditText mEditLegalCardId;
	private EditText mEditLegalBankNum;
	private EditText mEditBrandName;
	/**
	 * Current location selection, seeded in initData from the first cached province and its first
	 * city, replaced by CITY_SELECT messages, and handed back to the dialog so it can preselect
	 * them.
	 */
	private String mCityId;
	private String mCityName;
	private String mProvinceName;
	private String mProvinceId;
	private LinearLayout mLinearPartOneRoot;
	private ScrollView mScrollPartTwoRoot;
	private CategoryAdapter mAdapter;
	private String mCategoryId;
	/**
	 * Tag key of the last tapped category view; while empty, step-one submit stops with a toast.
	 */
	private String mSelectedCategoryKey;
	/**
	 * Single request filled across both steps (province, city, category, then step-two fields), so
	 * it must exist before initData writes to it.
	 */
	private MerchantDetailEditRequest mRequest;
	private static final int CATEGORY = 0X001;
	private static final int CITY_SELECT = 0X002;
	private static final String CREATE_FEALED_TIPS = "创建失败,请重试";
	
	/**
	 * Either 1 or 2; onKeyDown reads it to decide whether back returns to step one or leaves.
	 */
	private int mCurrentShowPart = 1;//第几部分在显示
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int index = msg.getData().getInt("index"); // 接消息
			switch (msg.what) {
			case CATEGORY:
				break;
			case CITY_SELECT:
				Bundle bundle = msg.getData();
				mCityId = bundle.getString("cityId");
				String cityName = bundle.getString("cityName");
				mCityName = cityName;
				mProvinceId = bundle.getString("provinceId");
				String provinceName = bundle.getString("provinceName");
				mProvinceName = provinceName;
				mTextLocation.setText(provinceName+cityName);
				mRequest.setProvince_id(mProvinceId);
				mRequest.setCity_id(mCityId);
				break;
			}
		}
	};
	/**
	 * Stays null until loadData or the dialog path receives a usable city list.
	 */
	private List<CityListResponse.Province> mProvinces;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initData because initData sets merchant id, province and city on it.
		mRequest = new MerchantDetailEditRequest(this);
		setContentView(R.layout.activity_vendor_create_v2);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		mImageHeader = (ImageView) findViewById(R.id.iv_vendor_create_header);
		mLinearPartOneRoot = (LinearLayout) findViewById(R.id.ll_part_one_root);
		mTextLocation = (TextView) findViewById(R.id.tv_vendor_location);
		mGridView = (GridView) findViewById(R.id.gv_vendor_create_industry);
		mFlowLayout = (FlowLayout) findViewById(R.id.fl_vendor_create_industry);
		mScrollPartTwoRoot = (ScrollView) findViewById(R.id.sv_vendor_part_two);
		mEditMerchantName = (EditText) findViewById(R.id.et_merchat_create_name);
		mEditMerchantAddress = (EditText) findViewById(R.id.et_merchat_create_address);
		mEditMerchantLicense = (EditText) findViewById(R.id.et_merchat_create_license);
		mEditLegalName = (EditText) findViewById(R.id.et_merchat_create_legal_name);
		mEditLegalPhone = (EditText) findViewById(R.id.et_merchat_create_legal_phone);
		mEditLegalCardId = (EditText) findViewById(R.id.et_merchat_create_legal_cardid);
		mEditLegalBankNum = (EditText) findViewById(R.id.et_merchat_create_legal_bank_num);
		mEditBrandName = (EditText) findViewById(R.id.et_merchat_create_brand_name);
	}
	
	private void initData() {
		setTopBarTitle("添加商户");
		mRequest.setMerchant_id("0");
		// Cached province JSON. When present, the first province becomes the default; for example,
		// a first entry with cities [A, B] defaults to A. The province id is set even if that
		// province has no cities, but the label and city id only when a city exists.
		String provinceJson = settings.getString("prefs_str_citys","");
		if (!TextUtils.isEmpty(provinceJson)) {
			List<Province> list = jsonObjArray(provinceJson,Province.class);
			if (list != null && !list.isEmpty()) {
				Province province = list.get(0);
				mProvinceId = province.getId();
				mRequest.setProvince_id(mProvinceId);
				String provinceName = province.getProvince_name();
				mProvinceName = provinceName;
				if (province.getCity_list() != null && !province.getCity_list().isEmpty()) {
					mCityId = province.getCity_list().get(0).getId();
					String cityName = province.getCity_list().get(0).getCity_name();
					mCityName = cityName;
					mTextLocation.setText(provinceName+cityName);
					mRequest.setCity_id(mCityId);
				}
			}
		}
		
		// Category tags shown in mFlowLayout come from initCategorys; the grid adapter wraps
		// mCategoryMap as it stands here.
		initCategorys();
		mAdapter = new CategoryAdapter(VendorCreateActivity.this,mCategoryMap);
		mGridView.setAdapter(mAdapter);
	}
	
	/**
	 * Parses a JSON array string element by element with Gson into instances of cls. Returns null
	 * for null or empty input and an empty list for "[]"; text that is not a JSON array makes the
	 * parser throw.
	 */
	public <T> List<T> jsonObjArray(String jsonArray,Class<T> cls){
		List<T> list = null;
		if (TextUtils.isEmpty(jsonArray)) {
		} else {
			list = new ArrayList<T>();
			JsonParser parser = new JsonParser();  //创建JSON解析器
			JsonArray array = parser.parse(jsonArray).getAsJsonArray();
			Gson gson = new Gson();
			for (JsonElement obj : array) {
				T t = gson.fromJson(obj, cls);
				list.add(t);
			}
		}
		return list;
	} 

	private void initEvent() {
		findViewById(R.id.tv_vendor_part_one_submit).setOnClickListener(this);
		findViewById(R.id.tv_vendor_part_two_submit).setOnClickListener(this);
		findViewById(R.id.tv_vendor_location_selector).setOnClickListener(this);
		// A grid tap marks the adapter's selected position and posts CATEGORY with the tapped
		// index in the message data.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setSelectedItem(position);
				Message msg = new Message();
				msg.what = CATEGORY;
				msg.getData().putInt("index", position);
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void loadData() {
		super.loadData();
		showContent();
		if (Config.sProvinces != null && !Config.sProvinces.isEmpty()) {
			mProvinces = Config.sProvinces;
		} else {
			requestCityList(new ResponseListener<CityListResponse>(){
				@Override
				public void onResponse(CityListResponse response) {
					if (null == response
                            || !(response.getCode().equals("0") || response.getSuccess().equalsIgnoreCase(
                                "true"))) {
                        return;
                    }
					mProvinces = response.getData();
					Config.sProvinces = response.getData();
				}
			});
		}
	}
	
	/**
	 * Builds a fresh CityListRequest for each call and hands the listener to NetUtils.
	 */
	private void requestCityList(ResponseListener<CityListResponse> response) {
		CityListRequest request = new CityListRequest(this);
        NetUtils.doRequest(this, request, response);
	}
	
	/**
	 * Shows the category-and-city step and swaps the header image to match.
	 */
	private void showPartOne() {
		mCurrentShowPart = 1;
		mLinearPartOneRoot.setVisibility(View.VISIBLE);
		mScrollPartTwoRoot.setVisibility(View.GONE);
		mImageHeader.setImageResource(R.drawable.icon_vendor_create_part_one);
		
	}
	
	/**
	 * Shows the detail-entry step; it is reached only through onPartOneSubmit.
	 */
	private void showPartTwo() {
		mCurrentShowPart = 2;
		mLinearPartOneRoot.setVisibility(View.GONE);
		mScrollPartTwoRoot.setVisibility(View.VISIBLE);
		mImageHeader.setImageResource(R.drawable.icon_vendor_create_part_two);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mCurrentShowPart > 1){
				showPartOne();
			}else {
				finish();
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_vendor_location_selector:
			showCitySelectedDialog();
			break;
		case R.id.tv_vendor_part_one_submit:
			onPartOneSubmit();
			break;
		case R.id.tv_vendor_part_two_submit:
			onPartTwoSubmit();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the dialog at once when provinces are known. Otherwise it fetches them first, using
	 * the same acceptance rule as loadData, and opens the dialog in the callback; a rejected
	 * response shows no dialog. The dialog replies through handler with what CITY_SELECT.
	 */
	private void showCitySelectedDialog() {
		if (mProvinces != null && !mProvinces.isEmpty()) {
			CitySelectorDialog dialog = new CitySelectorDialog(VendorCreateActivity.this, "选择城市", handler, CITY_SELECT, mProvinces);
			dialog.setSelectedItem(mProvinceId,mProvinceName,mCityId,mCityName);
			dialog.show();
		} else {
			requestCityList(new ResponseListener<CityListResponse>(){
				@Override
				public void onResponse(CityListResponse response) {
					if (null == response
                            || !(response.getCode().equals("0") || response.getSuccess().equalsIgnoreCase(
                                "true"))) {
                        return;
                    }
					mProvinces = response.getData();
					Config.sProvinces = response.getData();
					CitySelectorDialog dialog = new CitySelectorDialog(
						VendorCreateActivity.this, "选择城市", handler, CITY_SELECT, mProvinces);
					dialog.setSelectedItem(mProvinceId,mProvinceName,mCityId,mCityName);
					dialog.show();
				}
			});
		}
	}

	/**
	 * Checks the category first, then the location, so a user missing both sees only the category
	 * toast. Only when both are set is the category written into mRequest and step two shown.
	 */
	private void onPartOneSubmit() {
		if (TextUtils.isEmpty(mSelectedCategoryKey)) {
			showToast("请选择行业分类");
			return ;
		}
		if (TextUtils.isEmpty(mProvinceId)||TextUtils.isEmpty(mCityId)) {
			showToast("请选择城市");
			return ;
		}
		mRequest.setCategory_id(mSelectedCategoryKey);
		showPartTwo();
	}

	/**
	 * Name and address are required and checked in that order; the other fields are optional.
	 * Because mRequest is shared and handleOtherInfo skips empty values, clearing an optional
	 * field after a failed attempt keeps the value sent before.
	 */
	private void onPartTwoSubmit() {
		// Final because the response callback below captures it into the result intent.
		final	String merchantName = mEditMerchantName.getText().toString();
		if (TextUtils.isEmpty(merchantName)) {
			showToast("请输入商户名称");
			return ;
		}
		String merchantAddress = mEditMerchantAddress.getText().toString();
		if (TextUtils.isEmpty(merchantAddress)) {
			showToast("请输入营业地址");
			return ;
		}
		mRequest.setMerchant_name(merchantName);
		mRequest.setBusiness_address(merchantAddress);
		final String license = mEditMerchantLicense.getText().toString();
		final String legalName = mEditLegalName.getText().toString();
		final String legalPhone = mEditLegalPhone.getText().toString();
		final String legalCardId = mEditLegalCardId.getText().toString();
		final String legalBankCode = mEditLegalBankNum.getText().toString();
		final String brandName = mEditBrandName.getText().toString();
		handleOtherInfo(license, legalName, legalPhone, legalCardId, legalBankCode,
				brandName);
		NetUtils.doRequest(this, mRequest, new ResponseListener<VendorCreateResponse>(){

			@Override
			public void onResponse(VendorCreateResponse response) {
				// Success here depends only on success being "true". The list screen is told to
				// refresh, the next activity gets the entered values plus the server's merchant
				// id, and finish removes this screen from the back stack. Brand name and address
				// are not forwarded.
				if (response != null && response.getSuccess().equalsIgnoreCase("true")) {
					sendBroadcast(new Intent("com.obrofen.financeseller.sellist.refresh.listview"));
					Intent intent = new Intent(VendorCreateActivity.this, ProcessingshanghuInfoActivity.class);
					intent.putExtra("merchantName",merchantName);
					intent.putExtra("license", license);
					intent.putExtra("legalName", legalName);
					intent.putExtra("legalPhone", legalPhone);
					intent.putExtra("legalCardId", legalCardId);
					intent.putExtra("legalBankCode", legalBankCode);
					intent.putExtra("merchant_id", response.getMerchant_id());
					startActivity(intent);
					finish();
				} else {
					if (response != null) {
						// Prefers the server message and falls back to the fixed failure text when
						// it is null or the response itself is null.
						String msg = response.getMsg() == null?CREATE_FEALED_TIPS:response.getMsg();
						showToast(msg);
					} else {
						showToast(CREATE_FEALED_TIPS);
					}
				}
			}
		});
	}

	/**
	 * Copies each optional field into mRequest only when non-empty, leaving earlier or default
	 * values untouched otherwise.
	 */
	private void handleOtherInfo(String license, String legalName,
			String legalPhone, String legalCardId, String legalBankCode,
			String brandName) {
		if (!TextUtils.isEmpty(license)) {
			mRequest.setBusiness_licence_no(license);
		}
		if (!TextUtils.isEmpty(legalName)) {
			mRequest.setCorporationdeputy(legalName);
		}
		if (!TextUtils.isEmpty(legalPhone)) {
			mRequest.setLegal_person_phone(legalPhone);
		}
		if (!TextUtils.isEmpty(legalCardId)) {
			mRequest.setLegal_person_code(legalCardId);
		}
		if (!TextUtils.isEmpty(legalBankCode)) {
			mRequest.setLegal_bank_code(legalBankCode);
		}
		if (!TextUtils.isEmpty(brandName)) {
			mRequest.setBrand_name(brandName);
		}
	}

	/**
	 * Data list handed to the grid's CategoryAdapter in initData.
	 */
	private List<Map<String, String>> mCategoryMap = new ArrayList<Map<String, String>>();
	/**
	 * Every category tag view, in creation order, scanned by resetCategoryStatus to clear the old
	 * highlight.
	 */
	private List<View> mCategorys = new ArrayList<View>();
	
	/**
	 * Reads the cached app config JSON and adds one tag per category option, with the key as tag
	 * and the value as label. If the config has no categories or an empty option list, no tags
	 * appear and step one cannot pass the category check.
	 */
	private void initCategorys() {
		
		String configs = settings.getString("prefs_str_configs", "");
		ApplicationConfigResponse.ApplicationConfigData appconfigData = (ApplicationConfigResponse.ApplicationConfigData) StringUtils.json2Obj(configs,
				ApplicationConfigResponse.ApplicationConfigData.class);
    	if(appconfigData.getCategorys() == null)
    		return;
 
    	List<ApplicationConfigResponse.ApiMerchantPrivateConfig.Option> lists = appconfigData.getCategorys().getOptionList();
		if (null == lists || lists.isEmpty()) {
			return;
		}
		int len = lists.size();
		for (int i = 0; i < len; i++) {
			mFlowLayout.addView(createText(lists.get(i).getKey(),lists.get(i).getValue()));
		}
	}
	
	/**
	 * Builds one wrap-content, centered tag whose view tag holds the option key later sent as the
	 * category id.
	 */
	private View createText(String key,String content) {
		TextView tv = new TextView(VendorCreateActivity.this);
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		tv.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
		tv.setGravity(Gravity.CENTER);
		tv.setText(content);
		tv.setTag(key);
		// Clears the previous highlight before recording the new key, so exactly the tapped tag
		// shows as selected; tapping the same tag again keeps it selected.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetCategoryStatus();
				mSelectedCategoryKey = (String)((TextView)v).getTag();
				v.setBackgroundResource(R.drawable.bg_intentions_item_selected);
			}
		});
		mCategorys.add(tv);
		return tv;
	}
	
	/**
	 * Unhighlights every view whose tag equals the current key, which covers duplicate keys too.
	 * Before any selection the key is empty and nothing changes.
	 */
	private void resetCategoryStatus() {
		if (!mCategorys.isEmpty() && !TextUtils.isEmpty(mSelectedCategoryKey)) {
			for (View tv:mCategorys) {
				if (((String)(tv.getTag())).equals(mSelectedCategoryKey)) {
					tv.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
				}
			}
		}
	}
	
	/**
	 * Walks all keys and keeps the last one in the map's iteration order, returning "" for a null
	 * or empty map. For example, a single-entry map {"3":"Food"} returns "3".
	 */
	private String getMapKey(Map<String,String> map) {
		String key = "";
		if (map != null && !map.isEmpty()) {
			Set<String> sets = map.keySet();
			for (String str:sets) {
				key = str;
			}
		}
		return key;
	}
}
