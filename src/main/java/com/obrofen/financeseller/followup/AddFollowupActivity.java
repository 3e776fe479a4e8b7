/*
 * Records a follow-up with a merchant by collecting a contact, an intention level, the device
 * location and free text into one MerchantfollowaddRequest, then submitting it. Contacts are
 * fetched from the server into an inline list of checkable rows. The list is rebuilt when a local
 * refresh broadcast arrives or a contact comes back from another screen. Intention options come
 * from a JSON config kept in preferences; picking one from the grid or the dialog posts a message
 * to the Handler, which writes the label and the request's intention id. Submit checks a contact,
 * an intention, a location fix and text; on success it broadcasts refreshes and finishes with
 * result 900.
 */
package com.obrofen.financeseller.followup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.obrofen.financeseller.BaseALocationActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contact.ContactListActivity;
import com.obrofen.financeseller.contact.ContactView;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.entity.MerchantContact;
import com.obrofen.financeseller.dataservice.request.MerchantContactRequest;
import com.obrofen.financeseller.dataservice.request.MerchantfollowaddRequest;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.dataservice.response.MerchantContactResponse;
import com.obrofen.financeseller.dataservice.response.MerchantfollowaddResponse;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.vendor.VendorDetailV2Activity;
import com.obrofen.financeseller.view.SelectDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 跟进记录添加
 */
public class AddFollowupActivity extends BaseALocationActivity {
	public static String ADD_FOLLOWUP_OK = "add_followup_success";

	/**
	 * Used only as the denominator of the counter under the content field, so 37 typed characters
	 * show as 37/500字.
	 */
	private static final int MAX_CONTENT_LENGTH = 500;
	private EditText edt_content;
	private String merchant_id;
	/**
	 * Filled step by step: intention id from the handler, coordinates from locationEnd, then
	 * contacter id, content and merchant id at submit time; the same instance is reused if a
	 * submit fails and is retried.
	 */
	private MerchantfollowaddRequest req;

	private TextView contact;
	private TextView intention;
	private TextView address;
	private ImageView btn_location;
	private TextView intention_text;
	private TextView nums;

	private ImageView mImageIntroduce;

	private SelectDialog selectDialog;
	/**
	 * Message code shared by SelectDialog and the grid click listener, so both selection paths end
	 * in the same handler branch.
	 */
	private static final int INTENTION = 1;
	/**
	 * Each element is a single-entry map of option key to display text, built in config order,
	 * which is why getMapKey and getMapValue can take the only entry.
	 */
	private List<Map<String, String>> intentionMap = new ArrayList<Map<String, String>>();
	private IntentionLevelAdapter mAdapter;

	private GridView mGridIntentionLevel;

	/**
	 * Set while a save request is in flight so repeated submit taps send nothing more; cleared in
	 * the response callback.
	 */
	private boolean isGetData = false;

	// 充许多个联系人
	private LinearLayout mLinearContacts;
	// 添加联系人按钮
	private LinearLayout mLinearAddContacts;

	private IntentFilter mIntentFilter;
	private LocalBroadcastManager mReceiverManager;

	/**
	 * Rebuilds the contact list on the refresh action; registered in initFilter and unregistered
	 * in onDestroy.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.obrofen.financeseller.broadcast_ref_contacter")) {
				requestContactList();
			}
		}
	};

	private android.os.Handler handler = new android.os.Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A message without an index reads as 0, since Bundle.getInt defaults to 0.
			int index = msg.getData().getInt("index");
			switch (msg.what) {
			case INTENTION:
				// Out-of-range indexes are ignored, leaving the label and request unchanged.
				if (index < intentionMap.size()) {
					String name = getMapValue(intentionMap.get(index));
					intention.setText(name);
					req.setIntention_id(getMapKey(intentionMap.get(index)));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 获取联系人列表
	 */
	private MerchantContactRequest mMerchantContactRequest;
	private List<MerchantContact> mMerchantContacts = new ArrayList<MerchantContact>();

	/**
	 * Index into mEntries and mContactsDatas, or -1 for no selection; submit refuses while it is
	 * -1, and each successful reload resets it before row 0 claims it.
	 */
	private int mCurrentContactSelected = -1;
	/**
	 * Id returned from the contact screens; after each reload the row with this id is checked
	 * instead of row 0.
	 */
	private String mPickedContactId;
	/**
	 * Parallel to mContactsDatas: element i of both describes the same inline row.
	 */
	private List<ContactView.Entry> mEntries = new ArrayList<ContactView.Entry>();
	private List<ContactView> mContactsDatas = new ArrayList<ContactView>();

	/**
	 * Stays -1 until locationEnd receives a non-null fix, and submit is blocked until then.
	 */
	private double mLatitude = -1;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.contact) {
			Intent intent = new Intent(this, ContactListActivity.class);
			intent.putExtra("from", "addfollowup");
			intent.putExtra("action", "select");
			intent.putExtra("merchantid", merchant_id);
			// onActivityResult tests only the result code 11, not this request code.
			startActivityForResult(intent, 12);
		} else if (v.getId() == R.id.intention) {
			selectDialog = new SelectDialog(AddFollowupActivity.this, "选择意向度", intentionMap, handler, INTENTION);
			selectDialog.show();
		} else if (v.getId() == R.id.iv_introduce) {
			// Keys and contents pair up by index, giving five rows in the intention explanation
			// dialog.
			String[] keys = new String[] { "　合作:", "高意向:", "　意向:", "　潜在:", "　失效:" };
			String[] contents = new String[] { "三方借贷协议流程已完成", "有明确借款需求且已申请业务", "有明确借款需求但未申请业务", "暂时无借款需求但可后续跟进", "联系信息不正确或店面不存在" };
			List<IntentionIntroduceDialog.Entry> lists = new ArrayList<IntentionIntroduceDialog.Entry>();
			for (int i = 0; i < keys.length; i++) {
				IntentionIntroduceDialog.Entry entry = new IntentionIntroduceDialog.Entry();
				entry.key = keys[i];
				entry.value = contents[i];
				lists.add(entry);
			}
			IntentionIntroduceDialog dialog = new IntentionIntroduceDialog(AddFollowupActivity.this, lists);
			dialog.show();
		} else if (v.getId() == R.id.intention_text) {
			Intent intoIntention = new Intent(mContext, IntentionActivity.class);
			startActivity(intoIntention);
		} else if (v.getId() == R.id.tv_followup__add_contact) {
			Intent vIntent = new Intent(mContext, VendorDetailV2Activity.class);
			Bundle bundle = new Bundle();
			bundle.putString("merchantid", merchant_id);
			bundle.putString("from", "addfollowup");
			vIntent.putExtras(bundle);
			startActivityForResult(vIntent, 11);

		} else if (v.getId() == R.id.btn_location) {
			startLocation();
			showToast("正在重新定位,请稍等~");
		} else if (v.getId() == R.id.btn_add_followup_submit) {
			hideInput(edt_content);
			// Checks run in this order and only the first failing one shows a toast.
			if (mCurrentContactSelected == -1) {
				showToast("请选择联系人");
			} else if (TextUtils.isEmpty(intention.getText().toString())) {
				showToast("请选择意向度");
			} else if (mLatitude == -1) {
				showToast("定位失败，请重试");
			} else if (TextUtils.isEmpty(edt_content.getText().toString())) {
				showToast("请输入沟通内容");
			} else {
				// The contacter id comes from the selected inline row, replacing any id set from
				// the launch intent in onCreate.
				String contacterId = mEntries.get(mCurrentContactSelected).contacter_id;
				req.setContacter_id(contacterId);
				req.setContent(edt_content.getText().toString());
				showLoading("");
				save();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		merchant_id = getIntent().getStringExtra("merchantid");
		req = new MerchantfollowaddRequest(this);
		setContentView(R.layout.activity_addfollowup);
		initFilter();
		setTopBarTitle("添加跟进记录");
		contact = (TextView) findViewById(R.id.contact);
		contact.setOnClickListener(this);
		intention = (TextView) findViewById(R.id.intention);
		intention.setOnClickListener(this);
		intention_text = (TextView) findViewById(R.id.intention_text);
		intention_text.setOnClickListener(this);

		/**
		 * 初始化联系人列表视图
		 */
		mLinearContacts = (LinearLayout) findViewById(R.id.ll_add_followup_contacts);
		mLinearAddContacts = (LinearLayout) findViewById(R.id.ll_add_followup_add_contact);

		mImageIntroduce = (ImageView) findViewById(R.id.iv_introduce);
		mImageIntroduce.setOnClickListener(this);

		findViewById(R.id.tv_followup__add_contact).setOnClickListener(this);

		// A contact passed in at launch only fills the label and the request; submit still needs
		// an inline row selected and overwrites the id.
		final Contact mycontact = getIntent().getParcelableExtra("contact");
		if (mycontact != null) {
			contact.setText(mycontact.getName());
			req.setContacter_id(mycontact.getId());
		}

		address = (TextView) findViewById(R.id.address);
		address.setText("正在获取你的位置...");
		btn_location = (ImageView) findViewById(R.id.btn_location);
		btn_location.setOnClickListener(this);

		findViewById(R.id.btn_add_followup_submit).setOnClickListener(this);

		edt_content = (EditText) findViewById(R.id.edt_content);
		edt_content.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setInputNums();
			}
		});

		nums = (TextView) findViewById(R.id.nums);
		setInputNums();

		// Options come from the config JSON cached in preferences, with an empty string when
		// nothing is cached.
		String str = settings.getString("prefs_str_configs", "");
		ApplicationConfigResponse.ApplicationConfigData appconfigData = (ApplicationConfigResponse.ApplicationConfigData) StringUtils.json2Obj(str,
				ApplicationConfigResponse.ApplicationConfigData.class);
		if (appconfigData.getIntentionStatus() != null) {
			List<ApplicationConfigResponse.ApiMerchantPrivateConfig.Option> lists = appconfigData.getIntentionStatus().getOptionList();
			if (lists != null && !lists.isEmpty()) {
				for (ApplicationConfigResponse.ApiMerchantPrivateConfig.Option o : lists) {
					Map<String, String> map = new HashMap<String, String>();
					map.put(o.getKey(), o.getValue());
					intentionMap.add(map);
				}
			}
		}

		mGridIntentionLevel = (GridView) findViewById(R.id.gv_followup_intention_level);
		mAdapter = new IntentionLevelAdapter(AddFollowupActivity.this, intentionMap);
		mGridIntentionLevel.setAdapter(mAdapter);

		mGridIntentionLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid highlights its own cell, then routes through the handler exactly as the
				// dialog does.
				mAdapter.setSelectedItem(position);
				Message msg = new Message();
				msg.what = INTENTION;
				msg.getData().putInt("index", position);
				handler.sendMessage(msg);
			}
		});

		// The first fix is delivered to locationEnd; the location button repeats this call.
		startLocation();
	}

	private void initFilter() {
		mIntentFilter = new IntentFilter("com.obrofen.financeseller.broadcast_ref_contacter");
		mReceiverManager = LocalBroadcastManager.getInstance(this);
		mReceiverManager.registerReceiver(mReceiver, mIntentFilter);
	}

	private void setInputNums() {
		if (nums != null) {
			// Runs from afterTextChanged and once at setup; the null check covers calls made
			// before nums has been looked up.
			nums.setText(new StringBuilder(String.valueOf(edt_content.getText().length())).append("/").append(MAX_CONTENT_LENGTH).append("字").toString());
		}
	}

	@Override
	public void loadData() {
		super.loadData();
		requestContactList();
	}

	private void requestContactList() {
		// A fresh request per reload, asking for page "0" with toasts turned off.
		mMerchantContactRequest = new MerchantContactRequest(AddFollowupActivity.this);
		mMerchantContactRequest.setId(merchant_id);
		mMerchantContactRequest.setPageindex("0");
		mMerchantContactRequest.setToast(false);
		NetUtils.doRequest(this, mMerchantContactRequest, new ResponseListener<MerchantContactResponse>() {
			@Override
			public void onResponse(MerchantContactResponse response) {
				// Called for every response, before the code is checked.
				showContent();
				// Only code "0" with a non-null contact list rebuilds the rows; anything else
				// shows the add-contact prompt and hides the old rows without removing them.
				if (response != null && response.getCode().equals("0") && response.getContacts() != null) {
					// All parallel lists and views are cleared together so positions restart at 0
					// and stay aligned.
					mEntries.clear();
					mCurrentContactSelected = -1;
					mMerchantContacts.clear();
					mContactsDatas.clear();
					mLinearContacts.removeAllViews();
					List<Contact> contacts = response.getContacts();
					for (Contact c : contacts) {
						MerchantContact mc = new MerchantContact();
						mc.setContacterId(c.getContacter_id());
						mc.setName(c.getName());
						mc.setTel(c.getMobile());
						mc.setTitle(c.getTitle());
						mMerchantContacts.add(mc);
					}
					// The list is never null here; an empty server list falls to the add-contact
					// prompt.
					if (mMerchantContacts == null || mMerchantContacts.isEmpty()) {
						showAddContact();
					} else {
						int len = mMerchantContacts.size();
						for (int i = 0; i < len; i++) {
							addContact(mMerchantContacts.get(i), i, (i == len - 1));
						}
						showContactsList();
						// Fires the row's own listener, so selection moves off row 0; if row 2
						// matches, row 0 is unchecked and the index becomes 2. With no picked id
						// nothing matches and row 0 stays selected.
						for (int i = 0; i < len; i++) {
							if (mEntries.get(i).contacter_id.equals(mPickedContactId)) {
								mContactsDatas.get(i).mCheckedListener.onMenuChecked(mContactsDatas.get(i), true);
							}
						}
					}

				} else {
					showAddContact();
				}

			}
		});

	}

	private void showAddContact() {
		mLinearAddContacts.setVisibility(View.VISIBLE);
		mLinearContacts.setVisibility(View.GONE);
	}

	private void showContactsList() {
		mLinearAddContacts.setVisibility(View.GONE);
		mLinearContacts.setVisibility(View.VISIBLE);
	}

	private void addContact(MerchantContact mc, final int position, boolean last) {
		ContactView.Entry entry = new ContactView.Entry();
		entry.name = mc.getName();
		entry.contacter_id = mc.getContacterId();
		entry.title = mc.getTitle();
		entry.tel = mc.getTel();
		entry.isShown = true;
		// The first row starts checked and selected, so a non-empty list always has a selection
		// before submit.
		if (position == 0) {
			entry.flag = 1;
			mCurrentContactSelected = position;
		} else {
			entry.flag = 0;
		}
		mEntries.add(entry);
		View contactView = LayoutInflater.from(this).inflate(R.layout.view_followup_contact_menu, null);
		ContactView cView = (ContactView) contactView.findViewById(R.id.cv_contact);
		// The captured position identifies the row; the previous row is unchecked before this one
		// is checked, and isChecked is not consulted, so every callback selects.
		cView.setOnMenuCheckedListener(new ContactView.OnMenuCheckedListener() {
			@Override
			public void onMenuChecked(ContactView view, boolean isChecked) {
				if (mCurrentContactSelected != -1) {
					mContactsDatas.get(mCurrentContactSelected).showUnCheckedStatus();
				}
				mCurrentContactSelected = position;
				mContactsDatas.get(position).showCheckedStatus();
			}
		});

		cView.setData(entry);
		cView.setTag(position);
		mContactsDatas.add(cView);
		mLinearContacts.addView(contactView);
		// A divider follows every row, including the last.
		View divideView = LayoutInflater.from(this).inflate(R.layout.view_followup_contact_divide, null);
		mLinearContacts.addView(divideView);
		mLinearContacts.invalidate();
	}

	private void save() {
		if (!isGetData) {
			isGetData = true;
			// The merchant id is set only when non-empty; otherwise whatever the request already
			// holds is sent.
			if (!TextUtils.isEmpty(merchant_id)) {
				req.setMerchant_id(merchant_id);
			}
			req.doRequest(new ResponseListener<MerchantfollowaddResponse>() {
				@Override
				public void onResponse(MerchantfollowaddResponse response) {

					dismissLoading();
					String err = null;
					// Cleared before any branch so a failed save can be retried.
					isGetData = false;
					if (response != null) {
						// Code "0" is the only success path; return skips the error toast below.
						if ("0".equals(response.getCode())) {
							showToast("添加成功");
							sendBroadtoFollowUp();
							setResult(900);
							finish();
							return;
						}
						// A null or empty server message, like a null response, falls back to the
						// generic network error.
						err = response.getMsg();
					}

					if (TextUtils.isEmpty(err)) {
						err = "网络连接失败，请稍后重试";
					}
					showToast(err);
				}
			});
		}

	}

	private void sendBroadtoFollowUp() {
		// 广播处理
		Intent intent = new Intent("com.obrofen.financeseller.sellist.refresh.listview");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		Intent intent1 = new Intent("com.obrofen.financeseller.workstation");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A contact picked or added in the contact list comes back with result 11; it is selected
		// once the inline contacts are reloaded.
		if (resultCode == 11 && data != null) {
			Contact picked = data.getParcelableExtra("contact");
			mPickedContactId = picked.getId();
			contact.setText(picked.getName());
			// The reload rebuilds the rows and then checks the one matching mPickedContactId.
			requestContactList();
		}
	}

	@Override
	protected void locationEnd(AMapLocation location) {
		if (location != null) {
			// Latitude is kept separately as the submit gate, while both coordinates go into the
			// request as decimal strings.
			mLatitude = location.getLatitude();
			req.setLatitude(new StringBuilder(String.valueOf(location.getLatitude())).toString());
			req.setLongitude(new StringBuilder(String.valueOf(location.getLongitude())).toString());
			address.setText(location.getAddress());
		} else {
			// mLatitude is left as it was, so an earlier fix still allows submit and no fix keeps
			// it blocked.
			address.setText("定位失败，请重试");
		}
	}

	/**
	 * Returns the last value the iteration reaches, which for the single-entry maps here is the
	 * only value; a null or empty map gives "".
	 */
	private String getMapValue(Map<String, String> map) {
		String s = "";
		if (map != null && !map.isEmpty()) {
			Collection<String> value = map.values();
			Iterator<String> iterator = value.iterator();
			while (iterator.hasNext()) {
				s = iterator.next();
			}
		}
		return s;
	}

	/**
	 * Same walk over the key set, giving the option key sent as the intention id.
	 */
	private String getMapKey(Map<String, String> map) {
		String s = "";
		if (map != null && !map.isEmpty()) {
			Set<String> value = map.keySet();
			Iterator<String> iterator = value.iterator();
			while (iterator.hasNext()) {
				s = iterator.next();
			}
		}
		return s;
	}

	@Override
	protected void onDestroy() {
		// Unregisters before super.onDestroy, pairing with the registration in initFilter.
		mReceiverManager.unregisterReceiver(mReceiver);
		super.onDestroy();
	}

}
