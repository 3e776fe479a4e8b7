/*
 * Searches one of several list kinds by name and shows the results in a pull-to-refresh list,
 * sending row actions on to SellListUtil. The "type" intent extra picks which request class is
 * built, which sort key is read from the JSON configs kept in preferences, and which hint is
 * shown. A search click builds a fresh request at page "1" and starts SellListAsync. Refresh and
 * load-more reuse that stored request and change only its page index, plus a few filters on
 * refresh. Results reach handler, which records the next page and replaces or extends the adapter.
 * The adapter posts row actions to caozuohandler, which dispatches on the type code and on a
 * "key_caozuo" string.
 */
package com.obrofen.financeseller.selllist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.ChangeDevicenumActivity;
import com.obrofen.financeseller.contract.DeviceAddActivity;
import com.obrofen.financeseller.contract.SelectChangeRecordActivity;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.entity.Job;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.dataservice.request.ContractListRequest;
import com.obrofen.financeseller.dataservice.request.ContractManageRequest;
import com.obrofen.financeseller.dataservice.request.ContractinfoCancelRequest;
import com.obrofen.financeseller.dataservice.request.JobListApplyRequest;
import com.obrofen.financeseller.dataservice.request.JobListOperateRequest;
import com.obrofen.financeseller.dataservice.request.MerchantBooktimeRequest;
import com.obrofen.financeseller.dataservice.request.MerchantGiveupRequest;
import com.obrofen.financeseller.dataservice.request.MerchantIntoRequest;
import com.obrofen.financeseller.dataservice.request.MerchantListRequest;
import com.obrofen.financeseller.dataservice.request.MerchantListRequest2;
import com.obrofen.financeseller.dataservice.request.ShopListRequest;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.financeseller.view.datepick.DatePickerDialog;
import com.obrofen.financeseller.view.datepick.OnDatePickerListener;

import java.util.List;
import java.util.Map;

public class SearchSellListActivity extends BaseActivity implements XListView.IXListViewListener{
	/**
	 * Read from the "type" intent extra and -1 when absent, in which case no branch below matches,
	 * so no hint is set and a search click starts no request.
	 */
	private int type = -1;	
	
	private AppConfigResponse.AppconfigData appconfigData;
	private ApplicationConfigResponse.ApplicationConfigData applicationconfigData;

	private TextView searchtv;

	private XListView listview;
	private ImageView btn_back;
	private Context context;
	private AllListAdapter allListAdapter;
	
	/**
	 * isRefresh and isLoadMore keep a second refresh or page load from starting while one is
	 * pending; onLoad clears both when either handler gets a message. hasSearched keeps onRefresh
	 * idle until a search has built the request objects it reuses, which are null before that.
	 */
	private boolean isRefresh;
	private boolean isLoadMore;
	private boolean hasSearched;
	private String lon, lat;

	/**
	 * Sort key taken from the first entry of the config's sort list; it stays "" for types whose
	 * onCreate branch does not set it, such as 6 and 7.
	 */
	private String orderoptions = ""; 
	/**
	 * pageindex is the page that load-more asks for and is replaced by each "page" value handler
	 * receives; pageFirst stays the first page for search and refresh.
	 */
	private String pageindex = "1";
	private String pageFirst = "1";
	private ClearEditText search_et;
	String configsStr;
	@Override
	public void loadData() {
		init();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchselllist);
		type = getIntent().getIntExtra("type", -1);
		context = this;
		
		configsStr = settings.getString("prefs_str_configs", "");
		// Both config objects are parsed from the same stored JSON string, each mapped into a
		// different class.
		appconfigData = (AppConfigResponse.AppconfigData) StringUtils.json2Obj(configsStr, AppConfigResponse.AppconfigData.class);
		applicationconfigData = (ApplicationConfigResponse.ApplicationConfigData) StringUtils.json2Obj(configsStr, ApplicationConfigResponse.ApplicationConfigData.class);
		lon = getIntent().getStringExtra("lon");
		lat = getIntent().getStringExtra("lat");
		
		// Each branch derives the sort key from the config, for example type 1 or 3 takes the
		// first map in the contract sort list and uses its "k" value as orderoptions.
		if(type == 1 || type == 3){//合同
			AppConfigResponse.ContractConfig contractConfig = appconfigData.getContract();
			orderoptions = (String) ((Map) contractConfig.getSort().get(0)).get("k");
			search_et.setHint("请输入合同名称");
		}else if(type == 0 || type == 2){//商户
			appconfigData.getMerchant();
			ApplicationConfigResponse.ApiMerchantPrivateConfig apiMerchantPrivateConfig = applicationconfigData.getApi_merchant_privatelist().get(0);
		}else if(type == 5){//门脸
			AppConfigResponse.ShopConfig shopConfig = appconfigData.getShop();
			// With no shop config, onCreate returns here, before the back and search listeners are
			// attached.
			if(shopConfig==null) return;
			
			 orderoptions = (String) ((Map) shopConfig.getShop_list_sort().get(0)).get("k");
			search_et.setHint("请输入门脸名称");
		}else if(type == 6){//工单
			search_et.setHint("请输入门脸名称");
		}else if(type ==7){//维护
			search_et.setHint("请输入门脸名称");
		}
		
		hidTopbar();
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchtv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty search text only shows a toast; otherwise hasSearched is set so that later
				// pull-to-refresh reloads this search.
				if(!TextUtils.isEmpty(search_et.getText().toString())){
					hasSearched = true;
					showLoading("正在载入");
					if(type == 1){
						contractListRequest = new ContractListRequest(context);
						contractListRequest.setPagesize("");
						contractListRequest.setOrder(orderoptions);
						contractListRequest.setSelectoptions(selectoptions);
						contractListRequest.setPageindex(pageFirst);
						contractListRequest.setMerchantname(search_et.getText().toString());
						// Search and refresh pass false as the last argument, while onLoadMore
						// passes true.
						new SellListAsync(context, contractListRequest, type, handler, false);
					}else if(type == 3){
						contractManageRequest = new ContractManageRequest(context);
						contractManageRequest.setOrder(orderoptions);
						contractManageRequest.setSelectoptions(selectoptions);
						contractManageRequest.setPageindex(pageFirst);
						contractManageRequest.setMerchantname(search_et.getText().toString());
						new SellListAsync(context, contractManageRequest, type, handler, false);
					}else if(type == 0 || type == 2){
						merchantListRequest2 = new MerchantListRequest2(context);
						merchantListRequest2.setMerchantname(search_et.getText().toString());
						merchantListRequest2.setPageindex(pageFirst);
						merchantListRequest2.setPagesize("");
						// Type 0 sends merchantListRequest2 with type "1". Type 2 builds and sends
						// a separate MerchantListRequest, and refresh and load-more for type 2
						// reuse that one.
						if(type == 0){
							merchantListRequest2.setType("1");
							new SellListAsync(context, merchantListRequest2, type, handler, false);
						}else if(type == 2){
							merchantListRequest = new MerchantListRequest(context);
							merchantListRequest.setMerchantname(search_et.getText().toString());
							merchantListRequest.setPageindex(pageFirst);
							new SellListAsync(context, merchantListRequest, type, handler, false);
						}
					}else if(type == 5){
						shopListRequest = new ShopListRequest(context);
						shopListRequest.setShop_name(search_et.getText().toString());
						shopListRequest.setPageindex(pageFirst);
						shopListRequest.setCategory_id_list(null);
						shopListRequest.setOrder_by_type(orderoptions);
						shopListRequest.setCity_id("");
						shopListRequest.setGd_lat(lat);
						shopListRequest.setGd_lon(lon);
						new SellListAsync(context, shopListRequest, type, handler, false);
					}else if(type == 6){
						jobListApplyRequest = new JobListApplyRequest(context);
						jobListApplyRequest.setShop_name(search_et.getText().toString());
						jobListApplyRequest.setPageindex(pageFirst);
						jobListApplyRequest.setAudit_status_list(null);
						jobListApplyRequest.setJob_type_list(null);
						jobListApplyRequest.setOperate_status_list(null);
						new SellListAsync(context, jobListApplyRequest, type, handler, false);
					}else if(type == 7){
						jobListRequest = new JobListOperateRequest(context);
						jobListRequest.setShop_name(search_et.getText().toString());
						jobListRequest.setPageindex(pageFirst);
						jobListRequest.setJob_type_list(null);
						jobListRequest.setOperate_status_list(null);
						new SellListAsync(context, jobListRequest, type, handler, false);
					}
				}else{
					Toast.makeText(context, "搜索项不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
			
	}
	
	private void init(){
		listview = (XListView) findViewById(R.id.listview);
		search_et = (ClearEditText)findViewById(R.id.search_key);
		listview.setPullLoadEnable(false);
		listview.setAutoLoadEnable(true);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		
		searchtv = (TextView)findViewById(R.id.searchtv);
		btn_back = (ImageView) findViewById(R.id.back);
	}

	@Override
	public void onRefresh() {
		Config.Log("zx", "onrefresh");
		if (!hasSearched) {
			listview.stopRefresh();
			return;
		}
		if (!isRefresh) {
			isRefresh = true;
			if(type == 1){
				contractListRequest.setPageindex(pageFirst);
				contractListRequest.setOrder(orderoptions);
				contractListRequest.setSelectoptions(selectoptions);
				new SellListAsync(context, contractListRequest, type, handler, false);
			}else if(type == 3){
				contractManageRequest.setPageindex(pageFirst);
				contractManageRequest.setOrder(orderoptions);
				contractManageRequest.setSelectoptions(selectoptions);
				new SellListAsync(context, contractManageRequest, type, handler, false);
			}else if(type == 0){
				merchantListRequest2.setPageindex(pageFirst);
				new SellListAsync(context, merchantListRequest2, type, handler, false);
			}else if(type == 2){
				merchantListRequest.setPageindex(pageFirst);
				merchantListRequest.setOrder(orderoptions);
				merchantListRequest.setCategoryfilter(new int[0]);
				merchantListRequest.setContractstatusfilter(new int[0]);
				new SellListAsync(context, merchantListRequest, type, handler, false);
			}else if(type == 5){
				shopListRequest.setPageindex(pageFirst);
				new SellListAsync(context, shopListRequest, type, handler, false);
			}else if(type == 6){
				jobListApplyRequest.setPageindex(pageFirst);
				new SellListAsync(context, jobListApplyRequest, type, handler, false);
			}else if(type == 7){
				jobListRequest.setPageindex(pageFirst);
				new SellListAsync(context, jobListRequest, type, handler, false);
			}
		}
	}

	@Override
	public void onLoadMore() {
		Config.Log("zx", "onLoadMore");
		if (!isLoadMore) {
			isLoadMore = true;
			if(type == 1){
				contractListRequest.setPageindex(pageindex);
				new SellListAsync(context, contractListRequest, type, handler, true);
			}else if(type == 3){
				contractManageRequest.setPageindex(pageindex);
				new SellListAsync(context, contractManageRequest, type, handler, true);
			}else if(type == 0){
				merchantListRequest2.setPageindex(pageindex);
				new SellListAsync(context, merchantListRequest2, type, handler, true);
			}else if(type == 2){
				merchantListRequest.setPageindex(pageindex);
				new SellListAsync(context, merchantListRequest, type, handler, true);
			}else if(type == 5){
				shopListRequest.setPageindex(pageindex);
				new SellListAsync(context, shopListRequest, type, handler, true);
			}else if(type == 6){
				jobListApplyRequest.setPageindex(pageindex);
				new SellListAsync(context, jobListApplyRequest, type, handler, true);
			}else if(type == 7){
				jobListRequest.setPageindex(pageindex);
				new SellListAsync(context, jobListRequest, type, handler, true);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

/**
 * Handles list results for every type. Each message first dismisses loading, resets the refresh
 * flags through onLoad and shows the content view. Code 10000 clears any rows and shows the
 * no-data view. A code equal to one of the list types carries "response", "page" and "more" in its
 * bundle.
 */
Handler handler = new Handler () {
		
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoading();
			onLoad();
			content_view.setVisibility(View.VISIBLE);
			if(msg.what == 10000){
				if(allListAdapter!=null){
					allListAdapter.lObjects.clear();
					allListAdapter.notifyDataSetChanged();
					clearStatus();
				}
				clearStatus();
				showNodataWithButton("没有找到您查找的内容", "", null);
				content_view.setVisibility(View.VISIBLE);
			}else if(msg.what == 1 || msg.what == 3 || msg.what == 2 || msg.what == 0 || msg.what == 5 || msg.what == 6 || msg.what == 7){
				Bundle bundle = msg.getData();
				List<Object> data = (List<Object>) bundle.get("response");
				String nextpage = bundle.getString("page");
				boolean more = bundle.getBoolean("more");

				// An empty or "0" page disables load-more; any other value is kept as the next
				// page, so a "3" here makes the next onLoadMore send page index 3.
				if(TextUtils.isEmpty(nextpage) || "0".equals(nextpage)){
					listview.setPullLoadEnable(false);
				}else{
					listview.setPullLoadEnable(true);
					pageindex = nextpage;
				}
				
				if(data != null && data.size() > 0){
					content_view.setVisibility(View.VISIBLE);
					// When "more" is true the rows are appended to the current adapter's list.
					// Otherwise a new AllListAdapter is built with msg.what as its type and
					// caozuohandler for row actions.
					if(more){
						allListAdapter.lObjects.addAll(data);
						allListAdapter.notifyDataSetChanged();
					}else{
						allListAdapter = new AllListAdapter(context, data, msg.what, caozuohandler);
						listview.setAdapter(allListAdapter);
					}
				}else{
					// Null or empty data clears rows left from an earlier search before the
					// no-data view is shown.
					if(allListAdapter!=null){
						allListAdapter.lObjects.clear();
						allListAdapter.notifyDataSetChanged();
					}
					clearStatus();
					showNodataWithButton("没有找到您查找的内容", "", null);
					content_view.setVisibility(View.VISIBLE);
				}
			}
		}
	};
	
	/**
	 * Clears both in-progress flags and stops both list animations; both handlers call it first,
	 * so any reply lets the next refresh or page load start.
	 */
	private void onLoad() {
		isRefresh = false;
		isLoadMore = false;
		listview.stopRefresh();
		listview.stopLoadMore();
	}
	
	/**
	 * Scrolls to the top and calls the list's autoRefresh; the action result codes in
	 * caozuohandler use it to reload after they finish.
	 */
	private void auto(){
		listview.setSelection(0);
		listview.autoRefresh();
	}
	
	/**
	 * Overrides dispatchMessage rather than handleMessage, so the code below runs after
	 * super.dispatchMessage for every message. Row actions arrive with the list type as what and
	 * the action name under "key_caozuo". Larger codes such as 1002 or 1012 lead to reloads and
	 * refresh broadcasts.
	 */
	Handler caozuohandler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			
			onLoad();
			// Code 1001 matches an empty statement, so nothing happens for it and no later branch
			// is tried.
			if(msg.what == 1001);
				
			else if(msg.what == 7){//工单
				Bundle bundle = msg.getData();
				// Shop-front rows map "detail" to the install-type detail screen and "operate" to
				// operateJob; any other action string is ignored.
				String caozuo = bundle.getString("key_caozuo");							
				Job job = bundle.getParcelable("object");
				if("detail".equals(caozuo)){
					SellListUtil.gongDanDetail((Activity) context, job, "install");
				}else if("operate".equals(caozuo)){
					SellListUtil.operateJob((Activity) context, job);
				}
			}else if(msg.what == 5){//门脸
				Bundle bundle = msg.getData();
				String caozuo = bundle.getString("key_caozuo");							
				Shop shop = bundle.getParcelable("object");
				if("detail".equals(caozuo)){
					SellListUtil.createStoreDetail((Activity) context, shop);
				}else if("edit".equals(caozuo)){
					SellListUtil.openStoreDetail((Activity) context, shop);
				}else if("patrol".equals(caozuo)){
					SellListUtil.beanInspect((Activity) context, shop);
				}
			}else if(msg.what == 1){//合同
				Bundle bundle = msg.getData();
				String caozuo = bundle.getString("key_caozuo");							
				// Contract rows carry the contract id, merchant id and the Contract object; each
				// action string below maps to one SellListUtil call, and unmatched strings do
				// nothing.
				String id = bundle.getString("id");
				String merchantid = bundle.getString("merchantid");
				Contract contract = bundle.getParcelable("object");
				if("resign".equals(caozuo)){
					SellListUtil.chongqianHeTong((Activity) context, id, merchantid, contract.getContract_type(), "");			
				}else if("details".equals(caozuo)){
					SellListUtil.createHeTongDetail((Activity) context, id, contract.getContract_type());
				}else if("addbeacon".equals(caozuo)){
					SellListUtil.sheBeiRelate((Activity) context, contract, DeviceAddActivity.class);
				}else if("changebeaconinfo".equals(caozuo)){
					SellListUtil.applybeacons(context, contract, 4);
				}else if("changebeaconcount".equals(caozuo)){
					SellListUtil.sheBeiRelate((Activity) context, contract, ChangeDevicenumActivity.class);
				}else if("viewbeaconrecord".equals(caozuo)){
					SellListUtil.sheBeiRelate((Activity) context, contract, SelectChangeRecordActivity.class);
				}else if("cancel".equals(caozuo)){
					SellListUtil.cancel();
				}else if("cancelaudit".equals(caozuo)){
					// Builds a cancel request from the contract's base contract id and hands it to
					// SellListUtil along with caozuohandler.
					ContractinfoCancelRequest ccr = new ContractinfoCancelRequest(context);
					ccr.setContractid(contract.getBase_contract_id());
					SellListUtil.cancelaudit(context, ccr, caozuohandler);
				}else if("changemerchant".equals(caozuo)){
					SellListUtil.changemerchant(context, contract);
				}else if("changemerchantcontacter".equals(caozuo)){
					SellListUtil.changemerchantcontacter(context, contract);
				}else if("applybeaconsadd".equals(caozuo)){
					SellListUtil.applybeacons(context, contract, 2);
				}else if("applybeaconsdel".equals(caozuo)){
					SellListUtil.applybeacons(context, contract, 3);
				}else if("addsupplier".equals(caozuo)){
					SellListUtil.addsupplier(context, contract);
				}else if("viewchange".equals(caozuo)){
					SellListUtil.viewchange(context, contract);
				}else if("changeshop".equals(caozuo)){
					SellListUtil.addsupplier(context, contract);
				}
			}else if(msg.what == 0){//商户
				Bundle bundle = msg.getData();
				String caozuo = bundle.getString("key_caozuo");
				String id = bundle.getString("id");
				String merchantid = bundle.getString("merchantid");
				String contractid = bundle.getString("contractid");
				Merchant merchant = bundle.getParcelable("object");
				// Merchant rows also carry a contract id, used by the contract detail,
				// create-contract and device screens.
				if("giveup".equals(caozuo)){
					MerchantGiveupRequest merchantGiveupRequest = new MerchantGiveupRequest(context);
					merchantGiveupRequest.setId(id);
					SellListUtil.merchantGiveup(context, merchantGiveupRequest, caozuohandler);			
				}else if("booktime".equals(caozuo)){
					final MerchantBooktimeRequest merchantBooktimeRequest = new MerchantBooktimeRequest(context);
					merchantBooktimeRequest.setId(id);
					// Opens a date picker; the request is sent only when the user confirms, with
					// the chosen datetime string, and cancelling sends nothing.
					DatePickerDialog datePickerDialog = new DatePickerDialog(SearchSellListActivity.this, "", new OnDatePickerListener() {
						
						@Override
						public void ok(String datetime) {
							merchantBooktimeRequest.setBooktime(datetime);
							SellListUtil.merchantBooktime(context, merchantBooktimeRequest, caozuohandler);			
						}
						
						@Override
						public void cancel() {
							
						}
					});
					datePickerDialog.show();
				}else if("detail".equals(caozuo)){
					SellListUtil.detailForShanghu((Activity) context, merchantid);
				}else if("contractdetail".equals(caozuo)){
					SellListUtil.createHeTongDetail((Activity) context, contractid, merchant.getContract_type());				
				}else if("createcontract".equals(caozuo)){
					SellListUtil.createHeTong((Activity) context, merchant, contractid);
				}else if("shebeidetail".equals(caozuo)){
					SellListUtil.startShebeiActivity((Activity) context, contractid, merchantid);
				}else if("follow".equals(caozuo)){
					SellListUtil.startFollowUp((Activity) context, merchantid);
				}
			}else if(msg.what == 2){
				// Every type 2 row action builds the same request from the row's id, whatever the
				// action string is, and shows loading until a later 1002 or 1000 message dismisses
				// it.
				Bundle bundle = msg.getData();
				String id = bundle.getString("id");
				MerchantIntoRequest merchantIntoRequest = new MerchantIntoRequest(context);
				merchantIntoRequest.setId(id);
				showLoading("正在载入");
				SellListUtil.merchantInto(context, merchantIntoRequest, caozuohandler);
			}else if(msg.what == 3){
				Bundle bundle = msg.getData();
				bundle.getString("key_caozuo");
				String contracttype = bundle.getString("contracttype");
				String id = bundle.getString("id");
				SellListUtil.createHeTongDetail((Activity) context, id, contracttype);
			}else if(msg.what == 1012){
				auto();
				SellListUtil.refreshBroadcast(mContext, 1);
			}else if(msg.what == 1002){//挑入
				// Shows a toast, sends refresh broadcasts with 0 and then 2, and reloads this list
				// through auto.
				Toast.makeText(context, "挑入成功", 0).show();
				SellListUtil.refreshBroadcast(context, 0);
				dismissLoading();
				auto();
				SellListUtil.refreshBroadcast(context, 2);
			}else if(msg.what == 1000){
				dismissLoading();
			}else if (msg.what == 1006) {
				auto();
				SellListUtil.refreshBroadcast(context, 0);
			}else if (msg.what == 1007) {
				auto();
				SellListUtil.refreshBroadcast(context, 0);
			}
			
		}
		
	};
	/**
	 * selectoptions stays an empty array here and is sent with both contract request types. The
	 * request fields below are created on a search click and reused by onRefresh and onLoadMore;
	 * each stays null until the first search for its type.
	 */
	int[] selectoptions = new int[0];
	ContractListRequest contractListRequest;
	JobListApplyRequest jobListApplyRequest;
	JobListOperateRequest jobListRequest;
	MerchantListRequest merchantListRequest;
	MerchantListRequest2 merchantListRequest2;
	ShopListRequest shopListRequest;
	ContractManageRequest contractManageRequest;
	
}
