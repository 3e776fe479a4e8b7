/*
 * Shows one merchant's details and manages that merchant's contact list. onCreate reads the mode
 * and merchant id, finds the views, prepares the requests and wires clicks. loadData then fetches
 * the detail (display mode with an id only) and the contacts. Detail results fill the fields
 * through showView, and contact results rebuild the rows through the per-contact addContact.
 * Adding or deleting a contact re-fetches the list and sends a local broadcast so other screens
 * can refresh.
 */
package com.obrofen.financeseller.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contact.ContactView;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.entity.MerchantContact;
import com.obrofen.financeseller.dataservice.entity.MerchantV2;
import com.obrofen.financeseller.dataservice.request.MerchantContactAddRequest;
import com.obrofen.financeseller.dataservice.request.MerchantContactDelRequest;
import com.obrofen.financeseller.dataservice.request.MerchantContactRequest;
import com.obrofen.financeseller.dataservice.request.MerchantCreateRequest;
import com.obrofen.financeseller.dataservice.request.MerchantDetailRequest;
import com.obrofen.financeseller.dataservice.response.MerchantContactResponse;
import com.obrofen.financeseller.dataservice.response.MerchantDetailV2Response;
import com.obrofen.financeseller.dataservice.response.MerchantfollowaddResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.NoticeDialog;
import com.obrofen.financeseller.view.SelectDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Clicks on the add-contact and location views are routed to this activity's onClick, which
 * initEvent registers as their listener.
 */
public class VendorDetailV2Activity extends BaseActivity {

	/**
	 * 商户所属行业
	 */
	public static final int CATEGORY = 1223;
	/**
	 * 所在地域
	 */
	public static final  int LOCATION = 1225;
	
	/**
	 * Rebuilt on every contact fetch, so each call sends a new request object.
	 */
	private MerchantContactRequest mMerchantContactRequest;
	/**
	 * Request code for the edit screen; onActivityResult reloads the detail only when this code
	 * comes back with the expected result code.
	 */
	private static final int REQUEST_EDIT_CODE = 101;
	
	public static final String VENDOR_NAME_IS_NULL = "请填写商户名称~";
	/**
	 * 进入详情界面传递的key
	 */
	public static final String DETAIL_SHOW_MODE = "detail_show_mode";
	/**
	 * 详情展示
	 */
	public static final int DETAIL_MODE_DISPLAY = 0;
	/**
	 * 详情编辑
	 */
	public static final int DETAIL_MODE_EDIT = 1;
	/**
	 * 新建状态
	 */
	public static final int DETAIL_MODE_CREATE = 2;
	/** 模式 */
	private int mVendorDetailMode = DETAIL_MODE_DISPLAY;
	
	private MerchantCreateRequest mMerchantCreateRequest;
	private MerchantDetailRequest mMerchantDetailRequest;
	private Merchant mMerchant;

	private SelectDialog mCategoryDialog;
	/**
	 * Becomes true only when a LOCATION message arrives from the city picker.
	 */
	private boolean mCitySelected = false;
	/**
	 * Each map holds display text under "v" and the matching code under "k"; the CATEGORY message
	 * picks an entry by position.
	 */
	private List<Map<String, String>> category_lists = new ArrayList<Map<String, String>>();
	
	private TextView			mTextLocationSelector;
	private TextView			mTextIndustry;
	
	
	private LinearLayout mLinearContactParent; // 已经添加的联系人
	private EditText mEditVerdorName; 		 //商户名
	private EditText mEditLicense;       	 //营业号码
	private EditText mEditAddress;      	 //地址
	private TextView mTextAddContacts;	 	 //添加联系人--》保存
	private EditText mEditBrandName;      	 //品牌名
	private EditText mEditCorp;       	 //法人
	private TextView mTextVendorTel;          	 //商户电话
	private TextView mTextCredit;  //授信额度
	private TextView mTextApplyNum;        	 //申请笔数
	private TextView mTextApproveNum;        	 //通过笔数
	private TextView mTextCurrentStatus; 	 //当前状态
	private TextView mTextUpdateTime;     	 //更新时间

	private LinearLayout mLinearContactsMenu; // 添加联系人界面
	private EditText mEditContactName; //联系人姓名
	private EditText mEditContactTitle; //联系人职位
	private EditText mEditContactTel; //联系人电话
	private View mViewAddContactDivide;
	private View mViewAddContactBottomDivide;
	
	/**
	 * 商户ID
	 */
	private String mMerchantId;
	
	private Merchant mMerchantData;
	/**
	 * Stays null until a detail response with code "0" arrives, so pressing edit before then
	 * passes null to the edit screen.
	 */
	private MerchantV2 mMerchantDataV2;
	
	/**
	 * Receives picker results: msg.what names the picker (CATEGORY or LOCATION) and the data
	 * bundle carries the chosen values.
	 */
	private Handler				mHandler			= new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Bundle.getInt returns 0 when "index" is absent, so a LOCATION message reads a
			// harmless 0 here.
			int index = msg.getData().getInt("index");
			switch (msg.what) {
			case CATEGORY:
				// An index past the end of category_lists is ignored, so the text and the stored
				// category stay unchanged.
				if(index < category_lists.size()){
				String category = category_lists.get(index).get("v");

				mTextIndustry.setText(category);
				// The code ("k") goes into both the create request and mMerchant, while only the
				// label ("v") is shown.
				mMerchantCreateRequest.setCategory(category_lists.get(index)
						.get("k"));
				mMerchant.setCategory(category_lists.get(index)
						.get("k"));
				}
				break;

			case LOCATION:
				// The picker must put these four keys into the message bundle; a missing key
				// becomes the text "null" in the label.
				String cityId = msg.getData().getString("cityId");
				String cityName = msg.getData().getString("cityName");
				String provinceId = msg.getData().getString("provinceId");
				String provinceName = msg.getData().getString("provinceName");
				// Shown as province, then city, separated and padded with full-width spaces.
				mTextLocationSelector.setText(provinceName + "　　" + cityName
						+ "　");
				mCitySelected = true;
				mMerchantCreateRequest.setCity(cityId);
				mMerchantCreateRequest.setProvince(provinceId);
				mMerchant.setCity(cityId);
				mMerchant.setProvince(provinceId);
				break;

			default:
				break;
			}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initData and initEvent, because both branch on the mode read here.
		obtainIntent();
		setContentView(R.layout.activity_vendor_detail_v2);
		initView();
		initData();
		initEvent();
	}
	
	private void obtainIntent(){
		// A missing extra falls back to display mode, the read-only detail screen.
		mVendorDetailMode = getIntent().getIntExtra(DETAIL_SHOW_MODE,
				DETAIL_MODE_DISPLAY);
		// May be null; the contact requests below still run with it.
		mMerchantId = getIntent().getStringExtra("merchantid");
		if(!TextUtils.isEmpty(mMerchantId)){
			System.out.println("id:"+mMerchantId);
		}
	}
	
	private void initView(){
		mTextLocationSelector = (TextView) findViewById(R.id.tv_vendor_detail_location);
		
		mLinearContactParent = (LinearLayout) findViewById(R.id.ll_contact_new);
		mEditVerdorName = (EditText) findViewById(R.id.et_verdor_detail_name);
		mEditLicense = (EditText) findViewById(R.id.et_detail_verdor_license);
		mEditAddress = (EditText) findViewById(R.id.et_detail_verdor_address);
		mTextAddContacts = (TextView) findViewById(R.id.tv_add_contacts);
		mTextIndustry = (TextView) findViewById(R.id.tv_vendor_detail_industry);
		mEditBrandName = (EditText) findViewById(R.id.et_verdor_detail_logo);
		mEditCorp = (EditText) findViewById(R.id.et_verdor_detail_creator);
		mTextVendorTel = (TextView) findViewById(R.id.et_detail_verdor_tel);
		mTextCredit = (TextView) findViewById(R.id.tv_vendor_detail_credit);
		mTextApplyNum = (TextView) findViewById(R.id.et_detail_verdor_apply_num);
		mTextApproveNum = (TextView) findViewById(R.id.et_detail_verdor_pass_num);
		mTextCurrentStatus = (TextView) findViewById(R.id.et_detail_verdor_cur_status);
		mTextUpdateTime = (TextView) findViewById(R.id.et_detail_verdor_update_time);

		mLinearContactsMenu = (LinearLayout) findViewById(R.id.ll_contact_menu_edit);
		mEditContactName = (EditText) findViewById(R.id.et_contact_menu_edit_name);
		mEditContactTitle = (EditText) findViewById(R.id.et_contact_menu_edit_title);
		mEditContactTel = (EditText) findViewById(R.id.et_contact_menu_edit_tel);
		mViewAddContactDivide = findViewById(R.id.ll_contact_menu_top_divide);
		// Hidden until the first contact row is added, so an empty list shows no divider.
		mViewAddContactDivide.setVisibility(View.GONE);
		mViewAddContactBottomDivide = findViewById(R.id.ll_contact_menu_bottom_divide);
	}
	
	private void initData() {
		mMerchantCreateRequest = new MerchantCreateRequest(this);
		mMerchant = new Merchant();
		// Only display mode gets a title, locked fields and an edit button; the other modes leave
		// the fields editable.
		if(mVendorDetailMode == DETAIL_MODE_DISPLAY){
			setTopBarTitle("商户详情");
			changeDisplayStatus();
			setTopBarRightButton("编辑", new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The edit screen receives the id and the last fetched detail, and its result
					// is handled in onActivityResult.
					Intent intent = new Intent(VendorDetailV2Activity.this,VendorDetailEditActivity.class);
					intent.putExtra("merchant_id", mMerchantId);
					intent.putExtra("data_merchant", mMerchantDataV2);
					startActivityForResult(intent, REQUEST_EDIT_CODE);
				}
			});
		}
	}
	
	
	private void initEvent() {
		mTextAddContacts.setOnClickListener(this);
		mTextIndustry.setOnClickListener(this);
		// The location picker is wired only for edit and create modes.
		if(mVendorDetailMode != DETAIL_MODE_DISPLAY){
			mTextLocationSelector.setOnClickListener(this);
		}
	}
	
	/**
	 * 切换到显示界面，禁用并样式处理
	 */
	private void changeDisplayStatus(){
		mTextLocationSelector.setClickable(false);
		mTextLocationSelector.setOnClickListener(null);
		mTextLocationSelector.setBackground(null);
		
		mTextIndustry.setClickable(false);
		mTextIndustry.setOnClickListener(null);
		mTextIndustry.setBackground(null);
		
		mEditVerdorName.setEnabled(false);
		mEditVerdorName.setBackground(null);
		
		mEditLicense.setEnabled(false);
		mEditLicense.setBackground(null);
		
		mEditAddress.setEnabled(false);
		mEditAddress.setBackground(null);
		
	}
	
	/**
	 * 显示界面，值为空是直接显示 暂无
	 * @param value 当前要显示的值
	 */
	private String invalidText(String value){
		// Both null and "" show the placeholder "暂无"; any other value, even whitespace, is shown
		// as is.
		if(TextUtils.isEmpty(value)){
			return "暂无";
		}
		return value;
	}
	
	
	/**
	 * 添加联系人，点击确定，初始化界面，刷新列表加载
	 */
	private void addContact() {
		// Works in two steps: the first tap opens the form and relabels the button "保存"; the next
		// tap checks the form and sends it.
		if (mLinearContactsMenu.getVisibility() == View.VISIBLE) {
			// Name and phone are required and checked in that order, while title may be empty.
			if (TextUtils.isEmpty(mEditContactName.getText())) {
				showToast("请填写要添加的联系人姓名");
			} else if (TextUtils.isEmpty(mEditContactTel.getText())) {
				showToast("请填写要添加的联系人电话");
			} else {
				requestAddContact();
			}
		} else {
			mLinearContactsMenu.setVisibility(View.VISIBLE);
			mViewAddContactBottomDivide.setVisibility(View.VISIBLE);
			mTextAddContacts.setText("保存");
		}
	}
	
	MerchantContactAddRequest merchantContactDetailRequest;
	
	private void requestAddContact(){
		merchantContactDetailRequest = new MerchantContactAddRequest(mContext);
		// The contacter_id field carries the merchant id, which ties the new contact to this
		// merchant.
		merchantContactDetailRequest.setContacter_id(mMerchantId);
		merchantContactDetailRequest.setName(mEditContactName.getText().toString());
		merchantContactDetailRequest.setTitle(mEditContactTitle.getText().toString());
		merchantContactDetailRequest.setMobile(mEditContactTel.getText().toString());
		showLoading("");
		NetUtils.doRequest(this, merchantContactDetailRequest, new ResponseListener<MerchantfollowaddResponse>() {

			@Override
			public void onResponse(MerchantfollowaddResponse response) {
				dismissLoading();
				// Success means code "0"; any other code shows the server message, or the fallback
				// text when that message is empty.
				if(response != null && response.getCode().equals("0")){
					showToast("添加成功");
					resetContactsStatus();// 初始化状态
					// Same action string as the delete path, so listeners refresh after both adds
					// and deletes.
					Intent intent = new Intent("com.obrofen.financeseller.broadcast_ref_contacter");
					LocalBroadcastManager.getInstance(VendorDetailV2Activity.this).sendBroadcast(intent);
					requestContacts();// 获取联系人信息
				}else{
					if(response != null){
						showToast(TextUtils.isEmpty(response.getMsg())?"添加失败请重试":response.getMsg());	
					}else{
						showToast("添加失败请重试");
					}
				}
			}
		});
	}
	
	/*
	 * 添加联系人，点击添加，初始化状态
	 */
	private void resetContactsStatus() {
		mTextAddContacts.setText(getString(R.string.vendor_contact_add));
		mEditContactName.setText("");
		mEditContactTitle.setText("");
		mEditContactTel.setText("");
		// Hiding the form makes the next tap on the button open an empty form again.
		mLinearContactsMenu.setVisibility(View.GONE);
		mViewAddContactBottomDivide.setVisibility(View.GONE);
	}
	
	
	private void showView(MerchantDetailV2Response response){
		// A null response or a code other than "0" leaves every field as it was.
		if(response != null && "0".equals(response.getCode())){
			Config.Log("liu", "detail: "+response.toString());
			// Kept so the edit button can pass the latest detail to the edit screen.
			mMerchantDataV2 = response.getMerchant();
			MerchantV2 merchantV2 = response.getMerchant();
			mEditVerdorName.setText(invalidText(merchantV2.getMerchant_name()));
			mEditLicense.setText(invalidText(merchantV2.getBusiness_licence_no()));
			mTextIndustry.setText(invalidText(merchantV2.getCategory_name()));
			mEditBrandName.setText(invalidText(merchantV2.getBrand_name()));
			mEditAddress.setText(invalidText(merchantV2.getBusiness_address()));
			mTextVendorTel.setText(invalidText(merchantV2.getMerchant_phone()));
			mTextCredit.setText(invalidText(merchantV2.getCredit_limit()));
			mTextApplyNum.setText(invalidText(merchantV2.getApply_num()));
			mTextApproveNum.setText(invalidText(merchantV2.getApproved_num()));
			mTextCurrentStatus.setText(invalidText(merchantV2.getApplication_situation()));
			mTextUpdateTime.setText(invalidText(merchantV2.getUpdate_time()));
			mEditCorp.setText(invalidText(merchantV2.getCorporationdeputy()));
			mTextLocationSelector.setText(invalidText(merchantV2.getCity_name()));
		}
	}

	@Override
	public void loadData() {
		super.loadData();
		// The loading indicator is dismissed by the detail response, or right away when no detail
		// request is made. The contacts response calls showContent instead.
		showLoading("");
		showContent();
		// The detail is fetched only in display mode with a non-empty id, but the contacts are
		// fetched in every mode.
		if(mVendorDetailMode == DETAIL_MODE_DISPLAY && !TextUtils.isEmpty(mMerchantId)){
			requestDetailData();
		}else{
			dismissLoading();
		}
		requestContacts();
	}
	
	/**
	 * 获取商户详情
	 */
	private void requestDetailData(){
		// Also called from onActivityResult, where no loading indicator was shown first; the
		// response still dismisses one.
		mMerchantDetailRequest = new MerchantDetailRequest(this);
		mMerchantDetailRequest.setId(mMerchantId);
		NetUtils.doRequest(this, mMerchantDetailRequest, new ResponseListener<MerchantDetailV2Response>() {
			@Override
			public void onResponse(final MerchantDetailV2Response response) {
				dismissLoading();
					showView(response);	
			}
		});
	}
	
	
	private List<MerchantContact> mMerchantContacts = new ArrayList<MerchantContact>();
	private List<ContactView.Entry> mEntries = new ArrayList<ContactView.Entry>();
	
	private void requestContacts(){
		mMerchantContactRequest = new MerchantContactRequest(this);
		mMerchantContactRequest.setId(mMerchantId);
		// Only the first page is requested, so contacts beyond that page never appear here.
		mMerchantContactRequest.setPageindex("0");
		// Failures of this background fetch raise no toast and leave the list unchanged.
		mMerchantContactRequest.setToast(false);
		NetUtils.doRequest(this, mMerchantContactRequest, new ResponseListener<MerchantContactResponse>() {

			@Override
			public void onResponse(MerchantContactResponse response) {
				showContent();
				if(response != null &&response.getCode().equals("0")){
					// When contacts is null the old rows stay, but an empty list clears them and
					// adds none.
					if(response.getContacts() != null){
						mMerchantContacts.clear();// 清空数据
						mEntries.clear();
						// The data lists and the views are cleared together, so mEntries always
						// matches the rows shown.
						mLinearContactParent.removeAllViews();
						List<Contact> contacts = response.getContacts();
						for (Contact c : contacts) {
							MerchantContact mc = new MerchantContact();
							mc.setContacterId(c.getContacter_id());
							mc.setName(c.getName());
							mc.setTel(c.getMobile());
							mc.setDeletable(c.getDeletable());
							mc.setTitle(c.getTitle());
							mMerchantContacts.add(mc);
						}
						if (mMerchantContacts == null || mMerchantContacts.isEmpty()) {
						} else {
							int len = mMerchantContacts.size();
							
							/**
							 * 数据处理，当为详情状态下添加删除按钮
							 */
							for (int i = 0; i < len; i++) {
								addContact(mMerchantContacts.get(i));
							}
						}
					}
				}else{
					
				}
			}
		});
	}
	
	private void addContact(MerchantContact mc){
		ContactView.Entry entry = new ContactView.Entry();
		entry.name = mc.getName();
		entry.contacter_id = mc.getContacterId();
		entry.title = mc.getTitle();
		entry.tel = mc.getTel(); 
		// 仅当服务器明确标记为不可删除时不显示删除按钮
		if(TextUtils.isEmpty(mc.getDeletable()) || mc.getDeletable().equals("1")){
			entry.flag = 2;
		}else{
			entry.flag = -1;
		}
		entry.isShown = true;
		mEntries.add(entry);
		
		// Inflated with no parent; the row is attached to mLinearContactParent at the end of this
		// method.
		View contactView = LayoutInflater.from(this)
				.inflate(R.layout.view_followup_contact_menu, null);
		ContactView cView = (ContactView) contactView.findViewById(R.id.cv_contact);
		// Only deletable rows get a handler, so the right icon on other rows does nothing.
		if(entry.flag == 2){
			cView.setOnRightIconClickListener(new MyClickListener(this,entry.contacter_id));
		}
		
		cView.setData(entry);
		// The list and its top divider are shown only when a row is actually added.
		mLinearContactParent.setVisibility(View.VISIBLE);
		mViewAddContactDivide.setVisibility(View.VISIBLE);
		mLinearContactParent.addView(contactView);
	}
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_add_contacts:
			//添加联系人
			addContact();
			break;
		case R.id.tv_vendor_detail_location:
			//选择商户所在地域
			CityDialog cityDialog = new CityDialog(mContext, "请选择商铺所在地域",
					mHandler, LOCATION);
			cityDialog.show();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode,resultCode,data);
		// The edit screen must finish with result code 110 to trigger a reload; any other result
		// keeps the current data.
		if(requestCode == REQUEST_EDIT_CODE && resultCode == 110){
			requestDetailData();
		}
	}
	
	/**
	 * One listener is made per deletable row and holds that contact's id, so a tap deletes only
	 * that contact.
	 */
	class MyClickListener implements View.OnClickListener {

		private String contacterId;
		private MerchantContactDelRequest reuqest;
		private Context context;

		public MyClickListener(Context context, String contacterId) {
			this.contacterId = contacterId;
			this.context = context;

			// The delete request is built once here and reused, so confirming again resends the
			// same id.
			reuqest = new MerchantContactDelRequest(context);
			reuqest.setContacter_id(contacterId);
		}

		@Override
		public void onClick(View v) {
			final NoticeDialog dialog = new NoticeDialog(context);
			dialog.setTitle("确定要删除吗？");
			dialog.setRightBtn("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					// The request is sent only after the user confirms, and cancel just closes the
					// dialog.
					delContact();
				}
			});
			dialog.setLeftBtn("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		private void delContact() {
			// A failed or null response shows a fixed message and keeps the current list.
			NetUtils.doRequest(context, reuqest, new ResponseListener<MerchantfollowaddResponse>() {
				@Override
				public void onResponse(MerchantfollowaddResponse response) {
					dismissLoading();
					if (response != null && response.getCode().equals("0")) {
						showToast("删除成功");
						// On success the list is fetched again, so the deleted row disappears only
						// when that fetch returns.
						requestContacts();// 获取联系人信息
						Intent intent = new Intent(
								"com.obrofen.financeseller.broadcast_ref_contacter");
						LocalBroadcastManager.getInstance(
								VendorDetailV2Activity.this).sendBroadcast(
								intent);
					} else {
						showToast("删除失败请重试");
					}
				}
			});
		}
	}

}
