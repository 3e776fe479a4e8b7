/*
 * Collects the second step of a contract-creation form and submits it through the
 * ContractCreateRequest that the previous screen passes in. The form holds the legal person, the
 * ID type and number, optional collection-account details, a contact and a list of beacon devices.
 * Choice fields open a SelectDialog whose pick returns to the handler under one of the message
 * codes declared below, and the handler writes both the shown label and its "k" code into the
 * request. Beacons arrive through a broadcast receiver that lives from onCreate to onDestroy, and
 * contacts come back through onActivityResult. The right top-bar button checks the fields in a
 * fixed order, stops at the first empty one with a toast, and then calls commit.
 */
package com.obrofen.financeseller.contract;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contact.ContactListActivity;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.request.ContractCreateRequest;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.dataservice.response.ContractCreateResponse;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.FillScrollListView;
import com.obrofen.financeseller.view.SelectDialog;
import com.elreza.code.ScanActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatContractSecActivity extends BaseActivity {

	/**
	 * Message what codes read by the handler: 221 to 224 are passed to SelectDialog so each pick
	 * reaches the matching case, and 1 hides the beacon section.
	 */
	public static final int DELETEALLBEACON = 1;
	public static final int COLLECTION = 221;
	public static final int ACCOUNT = 222;
	public static final int BANK = 223;
	public static final int PAPERS = 224;
	
	private EditText edt_corporate;
	private TextView document_type;
	private EditText edt_documentid;
	
	private TextView collection_mode;
	
	
	private TextView account_type;
	private EditText account_name;
	private TextView bank;
	private EditText branch_name;
	//收款账号
	private EditText bank_account;
	
	//微信Id
	private EditText weixin_id;
	//联系人
	private TextView select_person;
	
	/**
	 * Arrives as the Parcelable extra "req" already partly filled; this screen adds the remaining
	 * fields and sends it.
	 */
	private ContractCreateRequest req;
	//设备
	private LinearLayout beacons_view;
	private TextView btn_addbeacon;
	private BeaconsAdapter beaconAdapter;
	private FillScrollListView beacon_listview;
	private SelectDialog selectDialog;
	
	/**
	 * Option rows are maps where "v" is the label shown to the user and "k" is the code stored in
	 * the request.
	 */
	private List<Map<String, String>> collection_strs = new ArrayList<Map<String,String>>();
	private List<Map<String, String>> papers_lists = new ArrayList<Map<String,String>>();
	private List<Map<String, String>> account_lists = new ArrayList<Map<String,String>>();
	/**
	 * The same list object is shared with beaconAdapter, so appending to it and notifying the
	 * adapter refreshes the list view.
	 */
	private List<Beacon> beacons = new ArrayList<Beacon>();
	
	private LinearLayout collection;
	private LinearLayout directcharge;
	private AppConfigResponse.AppconfigData appconfigData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creatcontractsec);
		req = getIntent().getParcelableExtra("req");
		// Assumes the caller always supplied "req"; the context is set before any request call.
		req.setContext(this);
		ArrayList<Beacon> oldbeacons = getIntent().getParcelableArrayListExtra("oldbeacons");
		if(oldbeacons!=null){
			// Replaces the empty list before the adapter is built, so the adapter and the receiver
			// share the carried-over beacons.
			beacons = oldbeacons;
		}
		setTopBarTitle("创建合同");
		setTopBarRightButton("完成", 14, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);

		//注册广播
		IntentFilter intentFilter = new IntentFilter(
				"com.obrofen.financeseller.broadcast_beaconend");
		// On Android 13 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so only
		// this app can deliver the beacon-added broadcast.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(addbeaconend, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(addbeaconend, intentFilter);
		}
		
		// App config is kept in settings as a JSON string and supplies the ID types and the bank
		// list used below.
		String configsStr = settings.getString("prefs_str_configs", "");
		appconfigData = (AppConfigResponse.AppconfigData) StringUtils.json2Obj(configsStr, AppConfigResponse.AppconfigData.class);
		

		beacons_view = ((LinearLayout)findViewById(R.id.beacons_view));
		beacon_listview = ((FillScrollListView)findViewById(R.id.beacon_listview));
		beaconAdapter = new BeaconsAdapter(this,beacons);
		beacon_listview.setAdapter(beaconAdapter);
		if(beacons!=null && beacons.size()>0){
			beacons_view.setVisibility(View.VISIBLE);
		}
		
		btn_addbeacon = ((TextView)findViewById(R.id.btn_addbeacon));
		btn_addbeacon.setOnClickListener(this);
		
		edt_corporate = ((EditText)findViewById(R.id.edt_corporate));
		document_type = ((TextView)findViewById(R.id.document_type));
		document_type.setOnClickListener(this);
		
		edt_documentid = ((EditText)findViewById(R.id.edt_documentid));
		collection_mode = ((TextView)findViewById(R.id.collection_mode));
		collection_mode.setOnClickListener(this);
		
		collection = ((LinearLayout)findViewById(R.id.collection));
		// The account-details section stays hidden until a collection mode is picked in the
		// handler.
		collection.setVisibility(View.GONE);
		
		account_type = ((TextView)findViewById(R.id.account_type));
		account_type.setOnClickListener(this);
		
		bank_account = ((EditText)findViewById(R.id.bank_account));
		account_name = ((EditText)findViewById(R.id.account_name));
		bank = ((TextView)findViewById(R.id.bank));
		bank.setOnClickListener(this);
		branch_name = ((EditText)findViewById(R.id.branch_name));

		directcharge = ((LinearLayout)findViewById(R.id.directcharge));
		directcharge.setVisibility(View.GONE);
		
		weixin_id = ((EditText)findViewById(R.id.weixin_id));
		
		select_person = ((TextView)findViewById(R.id.select_person));
		select_person.setOnClickListener(this);
		
		
		// Account types are fixed here: code "0" is the corporate account and code "1" is the
		// personal account.
		Map<String,String> account_public = new HashMap<String, String>();
		account_public.put("k", "0");
		account_public.put("v", "对公账户");
		account_lists.add(account_public);
		
		Map<String,String> account_eith = new HashMap<String, String>();
		account_eith.put("k", "1");
		account_eith.put("v", "个人账户");
		account_lists.add(account_eith);
		
		// The ID-type options come from the merchant config, so this line needs both the config
		// and its merchant part to be present.
		AppConfigResponse.MerchantConfig merchantConfig = appconfigData.getMerchant();
		papers_lists =  merchantConfig.getPapertype();	
		
		// Only one collection mode is offered, with code "1".
		Map<String,String> isselect = new HashMap<String, String>();
		isselect.put("k", "1");
		isselect.put("v", "代收");
		collection_strs.add(isselect);
	}

	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
			case R.id.btn_right:
				if(beacons.size() == 0){
					Toast.makeText(this, "请添加一个Beacon设备", Toast.LENGTH_SHORT).show();
					return;
				}
				// The request is filled field by field as checks pass, so an early return leaves
				// earlier fields already written.
				req.setBeaconslist(beacons);
				
				if(TextUtils.isEmpty(edt_corporate.getText().toString())){
					Toast.makeText(this, "请输入法人代表", Toast.LENGTH_SHORT).show();
					return;
				}
				req.setMerchant_legal_person(edt_corporate.getText().toString());
				// ID type is checked by its label only; the code itself was stored when the choice
				// was made in the handler.
				if(TextUtils.isEmpty(document_type.getText().toString())){
					Toast.makeText(this, "请选择证件类型", Toast.LENGTH_SHORT).show();
					return;
				}
				if(TextUtils.isEmpty(edt_documentid.getText().toString())){
					Toast.makeText(this, "请输入证件号码", Toast.LENGTH_SHORT).show();
					return;
				}
				
			
				req.setMerchant_papers_number(edt_documentid.getText().toString());
				//代收
				if(!TextUtils.isEmpty(req.getCash_way())){
					
					// Account fields are required only once a cash way is set, which happens when
					// a collection mode is picked.
					if(TextUtils.isEmpty(account_name.getText().toString())){
						Toast.makeText(this, "请输入开户人姓名", Toast.LENGTH_SHORT).show();
						return;
					}
					req.setAccount_name(account_name.getText().toString());
					if(TextUtils.isEmpty(bank.getText().toString())){
						Toast.makeText(this, "请选择开户银行", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if(TextUtils.isEmpty(branch_name.getText().toString())){
						Toast.makeText(this, "请输入分行名称", Toast.LENGTH_SHORT).show();
						return;
					}
					req.setSub_opening_bank(branch_name.getText().toString());
					if(TextUtils.isEmpty(bank_account.getText().toString())){
						Toast.makeText(this, "请输入收款账号", Toast.LENGTH_SHORT).show();
						return;
					}
					req.setAccount(bank_account.getText().toString());
				}
				
				// The contact is checked by its shown name; the contact id was stored in
				// onActivityResult.
				if(TextUtils.isEmpty(select_person.getText().toString())){
					Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
					return;
				}
				
			
				// The loading indicator stays up until onResponse dismisses it.
				showLoading("");
				commit();
			
				break;
			case R.id.document_type:
			//选择证件类型
				selectDialog = new SelectDialog(this, "选择证件类型", papers_lists, handler, PAPERS);
				selectDialog.show();
				break;
			case R.id.collection_mode:
				
				//收款方式
				selectDialog = new SelectDialog(this, "请选择收款方式", collection_strs, handler, COLLECTION);
				selectDialog.show();
				break;
			case R.id.account_type:
				//账户类型
				selectDialog = new SelectDialog(this, "选择账户类型", account_lists, handler, ACCOUNT);
				selectDialog.show();
				break;
			case R.id.btn_addbeacon:
				// The number of beacons is capped at 10. Scanning receives the merchant and old
				// contract ids, and new beacons come back through the broadcast receiver, not
				// through a result.
				if(beacons.size()>=10){
					Toast.makeText(this, "最多添加10个Beacon", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(this,ScanActivity.class);
				intent.putExtra("merchantid", req.getMerchant_id());
				intent.putExtra("oldid", req.getOld_contract_id());
				startActivity(intent);
				break;
			case R.id.bank:
				//开户银行
				AppConfigResponse.ContractConfig contractConfig = appconfigData.getContract();
				// If the config has no bank list, tapping the bank field does nothing.
				if(contractConfig!=null && contractConfig.getBank()!=null){
					selectDialog = new SelectDialog(this, "选择开户银行", contractConfig.getBank(), handler, BANK);
					selectDialog.show();
				}
				break;
				case R.id.select_person:
					
					Intent contableintent = new Intent(this,ContactListActivity.class);
					contableintent.putExtra("action", "select");
					contableintent.putExtra("merchantid", req.getMerchant_id());
					// Request code 12 is sent, but onActivityResult checks only the result code.
					startActivityForResult(contableintent,12);
					
					break;
		}
	}

	private void commit() {
		req.doRequest(new ResponseListener<ContractCreateResponse>() {
			@Override
			public void onResponse(ContractCreateResponse response) {
				dismissLoading();
				// err stays empty when the response is null or has no message, so the generic
				// network-failure text is shown instead.
				String err = "";
				if(response != null){
					if("0".equals(response.getCode())){
						//创建成功之后，就挑到查看界面去吧。
						Intent intentsuc = new Intent(CreatContractSecActivity.this,ContractSucessActivity.class);
						startActivity(intentsuc);
						// Result 1979 tells the caller the contract was created; the refresh
						// broadcast carries type 4 for the list screen.
						setResult(1979);
						//发送广播刷新列表
						Intent broadcast = new Intent("com.obrofen.financeseller.sellist.refresh.listview");
						broadcast.putExtra("type", 4);
						sendBroadcast(broadcast);
						finish();
						return;
					}else {
						err = response.getMsg();
					}
				}
				if (TextUtils.isEmpty(err)) {
					err = "网络连接失败";
				}
				Toast.makeText(CreatContractSecActivity.this, err, Toast.LENGTH_SHORT).show();
			}
		});
	}
	private BroadcastReceiver addbeaconend = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Beacon beacon = intent.getParcelableExtra("beacon");
			// Each broadcast appends one beacon and shows the section even when it was hidden.
			beacons.add(beacon);
			beacons_view.setVisibility(View.VISIBLE);
			beaconAdapter.notifyDataSetChanged();
		}
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (addbeaconend != null) {
			// Balances the registration made in onCreate.
			unregisterReceiver(addbeaconend);
		}
	}
	
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		  // Result code 11 means a contact was picked; its name is shown and its id is stored in
		  // the request.
		  if(resultCode == 11){
			  Contact con = data.getParcelableExtra("contact");
			  if(con != null){
				  select_person.setText(con.getName());
				  req.setContacter_id(con.getId());
			  }
		  }
	  }
	
	/***
	 * 处理选择对话框的选择结果
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			// A missing index reads as 0. For example, picking the second account row sends index
			// 1, which shows the personal-account label and stores "1".
			int index = data.getInt("index");
			switch (msg.what) {
			case DELETEALLBEACON:
				beacons_view.setVisibility(View.GONE);
				break;
			case COLLECTION:
				//代收
				if(index < collection_strs.size()){
					String collec = collection_strs.get(index).get("v");
					collection_mode.setText(collec);
					req.setCash_way(collection_strs.get(index).get("k"));
					// Picking a collection mode reveals the account-details section that the
					// submit checks then require.
					collection.setVisibility(View.VISIBLE);
				}
				break;
			case ACCOUNT:
				if(index < account_lists.size()){
					String account = account_lists.get(index).get("v");
					account_type.setText(account);
					req.setAccount_type(account_lists.get(index).get("k"));
				}
				break;
			case BANK:
				AppConfigResponse.ContractConfig contractConfig = appconfigData.getContract();
				// The bank list is read again from config, and both its code and its label are
				// stored in the request.
				if(contractConfig != null && contractConfig.getBank()!=null && index < contractConfig.getBank().size()){
					List<Map<String, String>> bank_lists = contractConfig.getBank();
					String strbank = bank_lists.get(index).get("v");
					bank.setText(strbank);
					req.setBank_code(bank_lists.get(index).get("k"));
					req.setOpening_bank_name(strbank);
				}
				break;
			case PAPERS:
				//证件类型
				if(index < papers_lists.size()){
					String papername =papers_lists.get(index).get("v"); 
					document_type.setText(papername);
					req.setMerchant_papers_type(papers_lists.get(index).get("k"));
				}
				
				break;
			}
		}
	};
}
