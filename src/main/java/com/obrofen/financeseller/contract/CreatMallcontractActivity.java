/*
 * Collects the first page of a paper contract for a merchant and hands it on to a second screen.
 * The page starts blank or is pre-filled from an earlier contract. onCreate seeds one shared
 * ContractAddRequest from the intent extras and the cached app config. When an old contract id is
 * given, it also fetches that contract so initDetail can fill the form. Picker dialogs report the
 * chosen row through the handler, which writes the label to the screen and the code into the
 * request. The right button validates the fields, runs a server-side base check and, on success,
 * passes the request and any loaded detail onward.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.request.ContractAddRequest;
import com.obrofen.financeseller.dataservice.request.ContractBaseValidRequest;
import com.obrofen.financeseller.dataservice.request.ContractDetailsRequest;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.dataservice.response.ContractBaseValidResponse;
import com.obrofen.financeseller.dataservice.response.ContractDetailsResponse;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.financeseller.view.SelectDialog;
import com.obrofen.financeseller.view.datepick.DatePickerDialog;
import com.obrofen.financeseller.view.datepick.OnDatePickerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreatMallcontractActivity extends BaseActivity {

	/*
	 * 证件类型
	 */
	public static final int PAPERS = 224;
	
	/*
	 * 是否签署独家协议
	 */
	public static final int EXCLUSIVE = 225;
	
	/*
	 * 服务类型
	 */
	public static final int SERVICE = 226;

	/**
	 * The selection and date fields also hold state: the submit checks treat empty text as not
	 * chosen.
	 */
	private TextView basetitle, operatetitle, effective_time, expiration_time, service_type, document_type, exclusive;

	private LinearLayout base_view, operate_view;

	private EditText contract_id, vender_name, beacon_nums, edt_corporate, edt_documentid;
	
	/**
	 * One request is built up across the whole screen. onCreate sets the fixed fields, and the
	 * handler and initDetail set the coded choices. The submit path fills the typed fields before
	 * the request is copied into the base check and passed to the next activity.
	 */
	private ContractAddRequest req;
	
	/**
	 * Each option row is a map: key "k" holds the code sent to the server and key "v" holds the
	 * label shown. onCreate reassigns the papers and service lists to lists taken from the config.
	 */
	private List<Map<String, String>> papers_lists = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> service_lists = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> yesno_lists = new ArrayList<Map<String, String>>();
	
	private SelectDialog selectDialog;
	
	/**
	 * Parsed in onCreate from the JSON string cached under prefs_str_configs; it supplies the
	 * paper type and service type option lists.
	 */
	private AppConfigResponse.AppconfigData appconfigData;
	
	/**
	 * Set by initDetail only after a successful detail fetch, and forwarded to the next screen
	 * when it is not null.
	 */
	private Contract detail;
	
	/**
	 * Receives a picked row from a SelectDialog: msg.what names the list that was shown and the
	 * bundle's "index" names the row. For example, EXCLUSIVE with index 1 picks the second yes/no
	 * entry, shows its label and stores code "0" as is_alone. A missing index reads as 0, and an
	 * index past the end of the list is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			int index = bundle.getInt("index");
			switch (msg.what) {
			case PAPERS:
				if(index < papers_lists.size()){
					String paper = papers_lists.get(index).get("v");
					document_type.setText(paper);
					req.setMerchant_papers_type(papers_lists.get(index).get("k"));
				}
				break;
			case EXCLUSIVE:
				if(index < yesno_lists.size()){
					String yesno = yesno_lists.get(index).get("v");
					exclusive.setText(yesno);
					req.setIs_alone(yesno_lists.get(index).get("k"));
				}
				break;
			case SERVICE:
				if(index < service_lists.size()){
					String service = service_lists.get(index).get("v");
					service_type.setText(service);
					req.setContract_service_type(service_lists.get(index).get("k"));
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
		// All three extras are optional: merchantid falls back to an empty string, a missing
		// contract_id means a new contract, and brandname only pre-fills the brand field.
		String merchantid = this.getIntent().getStringExtra("merchantid");
		String contract_ID = this.getIntent().getStringExtra("contract_id");
		String brandname = this.getIntent().getStringExtra("brandname");
		if(merchantid == null){
			merchantid = "";
		}
		setContentView(R.layout.activity_creatmallcontract);
		setTopBarTitle("纸质合同");
		setTopBarRightButton("下一步", 14, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);
		setTopBarLeftButton("取消", 14, getResources().getColorStateList(R.color.topbarTxtColor), -1, null);
		
		String s = settings.getString("prefs_str_configs","");
		appconfigData=(AppConfigResponse.AppconfigData) StringUtils.json2Obj(s, AppConfigResponse.AppconfigData.class);
		
		req = new ContractAddRequest(this);
		// The contract type is fixed at "2" for every request from this screen.
		req.setContract_type("2");
		req.setMerchant_id(merchantid);
		// Without an earlier contract, "0" is sent as the old contract id. Otherwise the id is
		// kept, and its details arrive through a listener and are written into the form by
		// initDetail.
		if(TextUtils.isEmpty(contract_ID)){
			req.setOld_contract_id("0");
		}else{
			req.setOld_contract_id(contract_ID);
			getDetail(contract_ID);
		}
		
		
		basetitle = (TextView) findViewById(R.id.basetitle);
		basetitle.setOnClickListener(this);
		base_view = (LinearLayout) findViewById(R.id.base_view);
		contract_id = (EditText) findViewById(R.id.contract_id);
		vender_name = (EditText) findViewById(R.id.vender_name);
		if(!TextUtils.isEmpty(brandname)){
			vender_name.setText(brandname);
		}
		service_type = (TextView) findViewById(R.id.service_type);
		service_type.setOnClickListener(this);
		beacon_nums = (EditText) findViewById(R.id.beacon_nums);
		effective_time = (TextView) findViewById(R.id.effective_time);
		effective_time.setOnClickListener(this);
		expiration_time = (TextView) findViewById(R.id.expiration_time);
		expiration_time.setOnClickListener(this);

		operatetitle = (TextView) findViewById(R.id.operatetitle);
		operatetitle.setOnClickListener(this);
		operate_view = (LinearLayout) findViewById(R.id.operate_view);
		edt_corporate = (EditText) findViewById(R.id.edt_corporate);  //法人
		edt_documentid = (EditText) findViewById(R.id.edt_documentid);
		document_type = (TextView) findViewById(R.id.document_type);
		document_type.setOnClickListener(this);
		exclusive = (TextView) findViewById(R.id.exclusive);
		exclusive.setOnClickListener(this);
		
		// Paper and service options come from the cached config, while the yes/no list is built
		// here with codes "1" and "0".
		AppConfigResponse.MerchantConfig config = appconfigData.getMerchant();
		papers_lists = config.getPapertype();
		
		Map<String, String> yesMap = new HashMap<String, String>();
		yesMap.put("k", "1");
		yesMap.put("v", "是");
		yesno_lists.add(yesMap);
		
		Map<String, String> noMap = new HashMap<String,String>();
		noMap.put("k", "0");
		noMap.put("v", "否");
		yesno_lists.add(noMap);
		
		AppConfigResponse.ContractConfig contractConfig = appconfigData.getContract();
		service_lists = contractConfig.getContractservicetype();
	}


	@Override
	public void onClick(View v) {
		// Each section header toggles its panel and swaps the trailing arrow: down when collapsed,
		// up when expanded. setBounds is required because setCompoundDrawables draws using the
		// drawable's bounds.
		if (v.getId() == R.id.basetitle) {
			if (base_view.getVisibility() == View.VISIBLE) {
				base_view.setVisibility(View.GONE);
				Drawable drawable= getResources().getDrawable(R.drawable.arrow_down_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				basetitle.setCompoundDrawables(null,null, drawable, null);
			} else {
				base_view.setVisibility(View.VISIBLE);
				Drawable drawable= getResources().getDrawable(R.drawable.arrow_up_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				basetitle.setCompoundDrawables(null,null, drawable, null);
			}
		} else if (v.getId() == R.id.operatetitle) {
			if (operate_view.getVisibility() == View.VISIBLE) {
				operate_view.setVisibility(View.GONE);
				Drawable drawable= getResources().getDrawable(R.drawable.arrow_down_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				operatetitle.setCompoundDrawables(null,null, drawable, null);
			} else {
				operate_view.setVisibility(View.VISIBLE);
				Drawable drawable= getResources().getDrawable(R.drawable.arrow_up_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				operatetitle.setCompoundDrawables(null,null, drawable, null);
			}
		} else if (v.getId() == R.id.effective_time) {
			// Each date picker opens on the field's current text and writes the chosen date string
			// back; cancelling leaves the field unchanged.
			DatePickerDialog dialog = new DatePickerDialog(this, effective_time.getText(), new OnDatePickerListener() {
				@Override
				public void ok(String date) {
					effective_time.setText(date);
				}
				@Override
				public void cancel() {
				}
			});
			dialog.show();
		} else if (v.getId() == R.id.expiration_time) {
			DatePickerDialog dialog = new DatePickerDialog(this, expiration_time.getText(), new OnDatePickerListener() {
				@Override
				public void ok(String date) {
					expiration_time.setText(date);
				}
				@Override
				public void cancel() {
				}
			});
			dialog.show();
		} else if(v.getId() == R.id.service_type){
			// Each SelectDialog receives the handler and a tag, so the chosen row comes back
			// through handleMessage under that tag.
			selectDialog = new SelectDialog(this,"选择服务类型",service_lists,handler,SERVICE);
			selectDialog.show();
		} else if(v.getId() == R.id.document_type){
			selectDialog = new SelectDialog(this,"选择证件类型",papers_lists,handler,PAPERS);
			selectDialog.show();
		} else if(v.getId() == R.id.exclusive){
			selectDialog = new SelectDialog(this,"是否签署独家协议",yesno_lists,handler,EXCLUSIVE);
			selectDialog.show();
		}else if(v.getId() == R.id.btn_left){
			// Cancel asks for confirmation first; only the confirm button closes the screen.
			final PublicDialog dialog = new PublicDialog(this);
			dialog.VisibileLine();
			dialog.VisibileLine_center();
			dialog.setMessage("您确定放弃当前操作吗？");
			dialog.setLeftBtn("取消", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setRightBtn("确定", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
		}else if(v.getId() == R.id.btn_right){
			// Fields are checked in screen order, and the first failure stops with a toast, so
			// only a form that passes every check reaches the server. Typed values go into req as
			// each check passes. Service type, paper type and exclusivity codes were already
			// stored when they were picked.
			String id = contract_id.getText().toString();
			if(TextUtils.isEmpty(id)){
				showToast("请输入合同编号");
				return;
			}else{
				// Ids shorter than five characters are rejected; for example, 1234 fails and 12345
				// passes.
				if(id.length()<5){
					Toast.makeText(this, "合同编号必须在5-20位之间", Toast.LENGTH_SHORT).show();
					return;
				}
				req.setContract_number(id);
			}
			if(TextUtils.isEmpty(vender_name.getText().toString())){
				showToast("请输入商户品牌名称");
				return;
			}else{
				req.setMerchant_brand(vender_name.getText().toString());
			}
			if(TextUtils.isEmpty(service_type.getText().toString())){
				showToast("请选择服务类型");
				return;
			}
			if(TextUtils.isEmpty(beacon_nums.getText().toString())){
				showToast("请输入Beacon数量");
				return;
			}
			// The text is parsed as an int only to reject zero; it is then stored in the request
			// as text.
			if(Integer.parseInt(beacon_nums.getText().toString()) == 0){
				showToast("请正确输入Beacon数量");
				return;
			}else{
				req.setBeacons_count(beacon_nums.getText().toString());
			}
			if(TextUtils.isEmpty(effective_time.getText().toString())){
				Toast.makeText(this, "请选择合同生效时间", Toast.LENGTH_SHORT).show();
				return;
			}else{
				// The effective date is rejected when compareDate returns true for the current
				// time against it. The expiration date is rejected the same way when compareDate
				// returns true for the effective date against it.
				boolean iscomputer = StringUtils.compareDate(StringUtils.getCurrTimeSpan(),effective_time.getText().toString());
				if(iscomputer){
					Toast.makeText(this, "生效时间必须晚于合同创建时间", Toast.LENGTH_SHORT).show();
					return;
				}
				req.setEffective_date(effective_time.getText().toString());
			}
			if(TextUtils.isEmpty(expiration_time.getText().toString())){
				Toast.makeText(this, "请选择合同到期时间", Toast.LENGTH_SHORT).show();
				return;
			}else{
				boolean iscomputer = StringUtils.compareDate(effective_time.getText().toString(),expiration_time.getText().toString());
				if(iscomputer){
					Toast.makeText(this, "到期时间必须大于生效时间", Toast.LENGTH_SHORT).show();
					return;
				}else{
					req.setEnd_date(expiration_time.getText().toString());
				}
			}
			// Legal person and paper number are not checked and are copied as typed, even when
			// empty.
			req.setMerchant_legal_person(edt_corporate.getText().toString());
			req.setMerchant_papers_number(edt_documentid.getText().toString());
			if(TextUtils.isEmpty(exclusive.getText().toString())){
				showToast("请选是否签署独家协议");
				return;
			}
			// The loading indicator stays up until the base check answers, where dismissLoading
			// runs first in every outcome.
			showLoading("");
			baseVerify();
		}
	}
	
	/**
	 * 基础信息校验
	 */

	private void baseVerify() {
		// Copies the collected fields from req into a separate validation request; merchant id and
		// old contract id are not among them. On code "0", the whole req, plus detail when it is
		// not null, goes to CreatMallcontractSecActivity with request code 0. Otherwise the server
		// message is shown, or a network-failure text when the response is null or its message is
		// empty.
		ContractBaseValidRequest vetifyreq = new ContractBaseValidRequest(this);
		vetifyreq.setContract_number(req.getContract_number());
		vetifyreq.setMerchant_brand(req.getMerchant_brand());
		vetifyreq.setContract_service_type(req.getContract_service_type());
		vetifyreq.setBeacons_count(req.getBeacons_count());
		vetifyreq.setEffective_date(req.getEffective_date());
		vetifyreq.setEnd_date(req.getEnd_date());
		vetifyreq.setContract_type(req.getContract_type());
		
		vetifyreq.setMerchant_legal_person(req.getMerchant_legal_person()); // 法人
		vetifyreq.setMerchant_papers_number(req.getMerchant_papers_number()); // 证件编号
		vetifyreq.setMerchant_papers_type(req.getMerchant_papers_type()); // 证件类型
		vetifyreq.setIs_alone(req.getIs_alone());
		vetifyreq.doRequest(new ResponseListener<ContractBaseValidResponse>() {
			@Override
			public void onResponse(ContractBaseValidResponse response) {
				dismissLoading();
				String err = null;
				if (response != null) {
					if ("0".equals(response.getCode())) {
						Intent intent = new Intent(CreatMallcontractActivity.this, CreatMallcontractSecActivity.class);
						intent.putExtra("req", req);
						if(detail != null){
							intent.putExtra("detail", detail);
						}
						startActivityForResult(intent, 0);
						return;
					} else {
						err = response.getMsg();
					}
				}
				if (TextUtils.isEmpty(err)) {
					err = "网络连接失败，请稍后重试";
				}
				showToast(err);
			}
		});
	}
	
	private void getDetail(String old_contract_id){
		// This local req is a details request and shadows the field of the same name. Only a
		// non-null response with code "0" fills the form; any other outcome leaves the form as it
		// is and detail null, with no message.
		ContractDetailsRequest req = new ContractDetailsRequest(this);
		req.setBase_contract_id(old_contract_id);
		req.doRequest(new ResponseListener<ContractDetailsResponse>() {
			@Override
			public void onResponse(ContractDetailsResponse response) {
				if(response != null){
					if("0".equals(response.getCode())){
						initDetail(response.getContract());
					}
				}
			}
		});
	}
	
	private void initDetail(Contract detail){
		// Fills every field from a previous contract and mirrors its coded values into req, since
		// those codes are otherwise set only by the pickers. The paper type label is chosen here
		// for codes "1" and "2"; any other code shows blank. is_alone "0" and "1" map to the no
		// and yes labels, and anything else maps to blank.
		if(detail !=  null){
			contract_id.setText(detail.getContract_number());
			vender_name.setText(detail.getMerchant_brand());
			service_type.setText(detail.getContract_service_type_name());
			req.setContract_service_type(detail.getContract_service_type());
			beacon_nums.setText(detail.getBeacons_count());
			effective_time.setText(detail.getEffective_date());
			expiration_time.setText(detail.getEnd_date());
			edt_corporate.setText(detail.getMerchant_legal_person());
			edt_documentid.setText(detail.getMerchant_papers_number());
			String txt = "";
			if("1".equals(detail.getMerchant_papers_type())){
				txt = "营业执照";
			}else if("2".equals(detail.getMerchant_papers_type())){
				txt = "组织机构代码";
			}
			document_type.setText(txt);
			req.setMerchant_papers_type(detail.getMerchant_papers_type());
			exclusive.setText("0".equals(detail.getIs_alone()) ? "否" : "1".equals(detail.getIs_alone()) ? "是" : "" );
			req.setIs_alone(detail.getIs_alone());
			// detail is stored last, after every field has been filled from it.
			this.detail = detail;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1979 from the next screen closes this one as well; any other result returns
		// to the filled form.
		if(resultCode ==  1979){
			finish();
		}
	}
}
