/*
 * Edits a merchant's name, licence number, brand, deputy, address, phone and category, then
 * submits them in one edit request. onCreate reads the merchant object and id from the intent,
 * then runs initView, initData and initListener in that order. initData fills the fields and
 * creates the request before building the category choices, because initCategorys already writes
 * the current category into that request. A category can be picked from tiles added to the flow
 * layout or from the grid, whose clicks pass through the handler; on submit a tile choice
 * overrides the other. A successful reply sets result RESULT_EDIT_OK and closes the screen.
 */
package com.obrofen.financeseller.vendor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.MerchantV2;
import com.obrofen.financeseller.dataservice.request.MerchantDetailEditRequest;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.dataservice.response.BaseResponse;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.FlowLayout;
import com.obrofen.financeseller.view.MyGridView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VendorDetailEditActivity extends BaseActivity {

	/**
	 * Intent extra keys under which callers pass the merchant object and its id.
	 */
	public static final String DATA_MERCHANT = "data_merchant";
	public static final String MERCHANT_ID = "merchant_id";
	/**
	 * Result code set when the server accepts the edit.
	 */
	public static final int RESULT_EDIT_OK = 110;

	/**
	 * Message what value used for grid clicks, handled by the handler.
	 */
	private static final int INTENTION = 0x01;
	private MyGridView mGridView;
	private FlowLayout mFlowLayout;
	private EditText mEditVendorName, mEditLicense, mEditBrandName, mEditCreator, mEditAddress, mEditTel;
	private List<Map<String, String>> intentionMap = new ArrayList<Map<String, String>>();
	private CategoryAdapter mAdapter;
	private MerchantV2 mDatas;
	private String merchant_id;
	private MerchantDetailEditRequest mRequest;
	private String mCategoryName;
	/**
	 * Passed to the grid adapter as its initial selected item; no code here changes it from -1.
	 */
	private int mSelectedCategoryId = -1;
	private List<TextView> mCategorys = new ArrayList<TextView>();
	private String mSelectedCategoryKey; //选中的行业类别
	
	//处理行业网格的选中事件
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The grid click listener stores the clicked position under index in the message data.
			int index = msg.getData().getInt("index");
			switch (msg.what) {
				case INTENTION:
					//意向类型
					if (index < intentionMap.size()) {
						// Positions at or beyond intentionMap's size are dropped. The name and key
						// come from helpers that return a map's last visited value and key, which
						// for a one-entry map are its only ones.
						mCategoryName = getMapValue(intentionMap.get(index));
						//拿到行业ID
						String temp = getMapKey(intentionMap.get(index));
						// An empty key leaves the request's category unchanged.
						if (!TextUtils.isEmpty(temp)) {
							mRequest.setCategory_id(temp);
						}
					}
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either extra may be missing. A null merchant leaves the fields blank, and an empty id
		// makes initData close the screen.
		mDatas = this.getIntent().getParcelableExtra(DATA_MERCHANT);
		merchant_id = getIntent().getStringExtra(MERCHANT_ID);
		setContentView(R.layout.activity_vendor_detail_edit_v2);
		initView();
		initData();
		initListener();

	}

	/**
	 * UI控件初始化
	 */
	private void initView() {
		//商户名称
		mEditVendorName = (EditText) findViewById(R.id.et_verdor_detail_name);
		//营业执照号
		mEditLicense = (EditText) findViewById(R.id.et_detail_verdor_license);
		//品牌名称
		mEditBrandName = (EditText) findViewById(R.id.et_verdor_detail_logo);
		//法人代表
		mEditCreator = (EditText) findViewById(R.id.et_verdor_detail_creator);
		//商户地址
		mEditAddress = (EditText) findViewById(R.id.et_detail_verdor_address);
		//联系方式
		mEditTel = (EditText) findViewById(R.id.et_detail_verdor_tel);
		//商户行业
		mGridView = (MyGridView) findViewById(R.id.gv_vendor_detail_industry);
		//商户行业
		mFlowLayout = (FlowLayout) findViewById(R.id.fl_vendor_edit_industry);

	}

	/**
	 * 初始化数据
	 */

	private void initData() {
		// An empty id asks the activity to finish, but the rest of setup still runs in this call.
		if (TextUtils.isEmpty(merchant_id)) {
			finish();
		}
		// Created before initCategorys, which sets the current category on it.
		mRequest = new MerchantDetailEditRequest(this);
		this.setTopBarTitle("商户详情编辑");
		if (mDatas != null) {
			mEditVendorName.setText(mDatas.getMerchant_name());
			mEditLicense.setText(mDatas.getBusiness_licence_no());
			mEditBrandName.setText(mDatas.getBrand_name());
			mEditCreator.setText(mDatas.getCorporationdeputy());
			mEditAddress.setText(mDatas.getBusiness_address());
			mEditTel.setText(mDatas.getMerchant_phone());
		}
		initCategorys();
		mAdapter = new CategoryAdapter(this, intentionMap);
		mGridView.setAdapter(mAdapter);
		mAdapter.setSelectedItem(mSelectedCategoryId);
	}

	private void initListener() {
		//提交编辑事件
		findViewById(R.id.tv_add_contacts).setOnClickListener(this);

		// Grid clicks mark the position in the adapter and post an INTENTION message to the
		// handler instead of updating the request directly.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mAdapter.setSelectedItem(position);
				Message msg = new Message();
				msg.what = INTENTION;
				msg.getData().putInt("index", position);
				handler.sendMessage(msg);

			}
		});
	}

	/**
	 * 初始化数据内容
	 */
	private void initCategorys() {
		// Parses the config JSON stored under prefs_str_configs. With no category options it
		// returns early, and the flow layout stays empty.
		String configsStr = settings.getString("prefs_str_configs", "");
		ApplicationConfigResponse.ApplicationConfigData appconfigData = (ApplicationConfigResponse.ApplicationConfigData) StringUtils.json2Obj(configsStr, ApplicationConfigResponse.ApplicationConfigData.class);
		if (appconfigData.getCategorys() == null) return;
		List<ApplicationConfigResponse.ApiMerchantPrivateConfig.Option> lists = appconfigData.getCategorys().getOptionList();
		if (lists == null || lists.isEmpty()) return;
		// Holds the merchant's current category id, or empty text when no merchant was passed; it
		// decides which tile starts out selected.
		String temp = "";
		if (mDatas != null) {
			temp = mDatas.getCategory_id();
		}
		int len = lists.size();
		for (int i = 0; i < len; i++) {
			String tag = lists.get(i).getKey();
			mFlowLayout.addView(createText(tag, lists.get(i).getValue(), temp));
			// The tile whose key equals the current category becomes the selected key and is
			// written to the request, so submitting without a change keeps the category.
			if (!TextUtils.isEmpty(temp) && tag.equals(temp)) {
				mSelectedCategoryKey = tag;
				mRequest.setCategory_id(tag);
			}
		}
	}

	/**
	 * 创建文本
	 */
	private TextView createText(String key, String content, String categoryId) {
		// Builds one tile: the key goes into the tag and the label into the text, with the
		// selected background when the key equals categoryId.
		TextView tv = new TextView(this);
		FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(params);
		if (!TextUtils.isEmpty(categoryId) && key.equals(categoryId)) {
			tv.setBackgroundResource(R.drawable.bg_intentions_item_selected);
		} else {
			tv.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
		}
		tv.setGravity(Gravity.CENTER);
		tv.setText(content);
		tv.setTag(key);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the old tile's highlight before storing this tile's key. The order
				// matters because the reset finds the old tile by the previous selected key.
				resetCategoryStatus();
				mSelectedCategoryKey = (String) (((TextView) v).getTag());
				v.setBackgroundResource(R.drawable.bg_intentions_item_selected);
			}
		});
		// Every tile is kept so resetCategoryStatus can find the previous selection by its tag.
		mCategorys.add(tv);
		return tv;

	}

	private void resetCategoryStatus() {
		// Does nothing before any key is selected. Otherwise it unhighlights each tile whose tag
		// equals the current key.
		if (!mCategorys.isEmpty() && !TextUtils.isEmpty(mSelectedCategoryKey)) {
			for (TextView tv : mCategorys) {
				if (((String) tv.getTag()).equals(mSelectedCategoryKey)) {
					tv.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_add_contacts:
				// Validation also fills the request, so the request is sent only after it passes.
				boolean dataEnable = invalidItems();
				if (dataEnable) {
					NetUtils.doRequest(this, mRequest, new ResponseListener<BaseResponse>() {
						@Override
						public void onResponse(BaseResponse t) {
							// Success is code "0", or a success field equal to true ignoring case.
							// Otherwise the server message is shown, or a fixed retry text when
							// that message is empty or no reply arrived.
							if (t != null && (t.getCode().equals("0") || t.getSuccess().equalsIgnoreCase("true"))) {
								setResult(RESULT_EDIT_OK);
								showToast("编辑成功");
								finish();
							} else if (t != null) {
								String msg = TextUtils.isEmpty(t.getMsg()) ? "编辑失败，请重试" : t.getMsg();
								showToast(msg);
							} else {
								showToast("编辑失败，请重试");
							}

						}
					});
				}
				break;
		}
	}

	/**
	 * 校验商户名称并填充请求参数
	 */
	private boolean invalidItems() {
		String vendorName = mEditVendorName.getText().toString();
		// A name of only spaces also fails, because trim() leaves it empty.
		if (TextUtils.isEmpty(vendorName) || TextUtils.isEmpty(vendorName.trim())) {
			showToast("请填写商户名称");
			return false;
		}
		String license = mEditLicense.getText().toString();
		String brand = mEditBrandName.getText().toString();
		String creator = mEditCreator.getText().toString();
		String address = mEditAddress.getText().toString();
		String contacts = mEditTel.getText().toString();
		// A tile choice overrides any category set earlier by initCategorys or the grid handler.
		// With no tile choice, the request keeps that earlier value.
		if (!TextUtils.isEmpty(mSelectedCategoryKey)) {
			mRequest.setCategory_id(mSelectedCategoryKey);
		}
		mRequest.setMerchant_id(merchant_id);
		mRequest.setBrand_name(filterSpace(brand));
		mRequest.setBusiness_address(filterSpace(address));
		mRequest.setBusiness_licence_no(filterSpace(license));
		mRequest.setMerchant_name(filterSpace(vendorName));
		mRequest.setCorporationdeputy(filterSpace(creator));
		mRequest.setMerchant_phone(filterSpace(contacts));

		return true;

	}

	private String filterSpace(String data) {
		if (TextUtils.isEmpty(data)) {
			return "";
		}
		// Returns empty text for null or empty input. Otherwise it trims the ends, then removes
		// each occurrence of the characters in the two replace calls from anywhere in the text.
		return data.trim().replace(" ", "").replace(" ", "");
	}

	/**
	 * 获取map的值 ，根据形参map,返回map值
	 */
	private String getMapValue(Map<String, String> map) {
		// Returns the value the map's iterator visits last, or empty text for a null or empty map;
		// for a one-entry map that is its single value.
		String temp = "";
		if (map != null && !map.isEmpty()) {
			Collection<String> value = map.values();
			for (String key : value) {
				temp = key;
			}
		}
		return temp;
	}

	/**
	 * 获取map的键 ，根据形参map,返回map键
	 */
	private String getMapKey(Map<String, String> map) {
		// Same as getMapValue but over the key set, giving the last visited key or empty text.
		String temp = "";
		if (map != null && !map.isEmpty()) {
			Set<String> value = map.keySet();
			for (String key : value) {
				temp = key;
			}
		}
		return temp;
	}
}
