/*
 * Shows one of several seller lists on one screen, chosen by the intent's "type" extra: own
 * merchants, public-pool merchants, contracts, contract management, shops, and apply or install
 * job orders. Until a filter result arrives, each resume runs loadData. It reads the app config
 * JSON from preferences for sort keys and filter groups, builds the request for the current type
 * and starts SellListAsync. That result returns to handler with the list type as msg.what and
 * replaces or extends the adapter. Row actions and popup choices come back through caozuohandler,
 * which calls SellListUtil or sends requests and then reloads through auto(). The shop list is
 * requested only after a location fix, via locationEnd and shopReuestHandler. Paging state is
 * shared through pageindex, isRefresh and isLoadMore.
 */
package com.obrofen.financeseller.selllist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.obrofen.financeseller.BaseLocationActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.ChangeDevicenumActivity;
import com.obrofen.financeseller.contract.DeviceAddActivity;
import com.obrofen.financeseller.contract.SelectChangeRecordActivity;
import com.obrofen.financeseller.dataservice.ResponseListener;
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
import com.obrofen.financeseller.dataservice.request.MerchantListRequest2;
import com.obrofen.financeseller.dataservice.request.ShopListRequest;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.dataservice.response.MerchantIntoResponse2;
import com.obrofen.financeseller.selllist.city.CitySelectActivity;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.vendor.VendorCreateActivity;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.financeseller.view.datepick.DatePickerDialog;
import com.obrofen.financeseller.view.datepick.OnDatePickerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 商户、合同、门店及工单列表
 * */
public class SellListActivity extends BaseLocationActivity implements XListView.IXListViewListener {

	/**
	 * Message codes fall into three ranges. TYPE_ values (0 to 11) are the msg.what for list
	 * results and row actions, CAOZUO_ values are 1000 to 1012, and these two are 10000 and up.
	 * Because the ranges never overlap, handler and caozuohandler can test msg.what without
	 * ambiguity.
	 */
	public static final int HANDLER_REQUEST_NULL = 10000;
	public static final int HANDLER_DISMISS_LOADING = 10001;
	
	/**
	 * Action of the broadcast that onCreate registers receiver for; the receiver reads only its
	 * "type" extra.
	 */
	public static final String BROADCAST_REFRESH_LISTVIEW ="com.obrofen.financeseller.sellist.refresh.listview";
	/**
	 * Request code shared by the add button of the own-merchant list and the filter button.
	 * onActivityResult acts on it only when the result code is
	 * FilterVendorActivity.FILTER_RESULT_OK.
	 */
	private int REQUEST_SEARCH_SIHAI = 9002;
	
	public static final int CAOZUO_DISMISS_LOADING = 1000;
	public static final int CAOZUO_DISMISS_WINDOW = 1001;
	public static final int CAOZUO_GONGHAI_TIAORU = 1002;
	public static final int CAOZUO_PAIXU = 1003;
	public static final int CAOZUO_SHAIXUAN_WOSHANGHU = 1004;
	public static final int CAOZUO_SHAIXUAN_GONGHAI = 1005;
	public static final int CAOZUO_SHANGHU_GIVEUP = 1006;
	public static final int CAOZUO_SHANGHU_BOOKTIME = 1007;
	public static final int CAOZUO_SHAIXUAN_HETONG = 1008;
	public static final int CAOZUO_SHAIXUAN_MENDIAN = 1009;
	public static final int CAOZUO_SHAIXUAN_SHENQING = 1010;
	public static final int CAOZUO_SHAIXUAN_ANZHUANG = 1011;
	public static final int CAOZUO_HETONG_CHEXIAO = 1012;//合同撤销
	
	/**
	 * Values of the intent "type" extra that pick the list. TYPE_SHANGHU_HETONG is only compared
	 * with a broadcast type in onResume. TYPE_SHANGHU_SHAIXUAN is only accepted as a result code
	 * in handler.
	 */
	public static final int TYPE_SHANGHU = 0;
	public static final int TYPE_SHANGHU_HETONG = 4;
	public static final int TYPE_MENDIAN = 5;
	public static final int TYPE_MY_BUSINESS = 8;
	public static final int TYPE_GONGHAI = 2;
	public static final int TYPE_HETONG = 1;
	public static final int TYPE_HETONGGUANLI = 3;
	public static final int TYPE_SHENQING = 6;
	public static final int TYPE_ANZHUANG = 7;
	
	public static final int TYPE_SHANGHU_SHAIXUAN = 11;
	
	/**
	 * Group titles given to ShaiXuanEntity when filter groups are built from config; the shop
	 * group uses an empty title instead.
	 */
	public static final String SHAIXUAN_HANGYE = "行业分类";
	public static final String SHAIXUAN_HEZUO = "广告合同状态";
	public static final String SHAIXUAN__SHAKE = "摇财宝合同状态";
	public static final String SHAIXUAN_JOBTYPE = "工单类型";
	public static final String SHAIXUAN_JOBOPERATE = "工单执行状态";
	public static final String SHAIXUAN_AUDIT = "审核状态";
	public static final String HETONG_TYPE = "合同类型";
	public static final String HETONG_STATUS = "合同状态";

	private Context context;
	LinearLayout paixulayout;
	LinearLayout shaixuanlayout;
	private PopupWindow paixuwindow = null;
	private PopupWindow shaixuanwindow = null;
	private XListView listview;
	FrameLayout frame;
	
	private LinearLayout chengshilayout;
	private TextView chengshi_tv;
	private ClearEditText search_et;
	private AllListAdapter allListAdapter;
	
	private TextView paixu_tv;
	private TextView shaixuan_tv;

	private AppConfigResponse.AppconfigData appconfigData;
	private LinearLayout tiaojian_layout;

	MerchantListRequest2 merchantListRequest;
	ContractManageRequest contractManageRequest;
	ContractListRequest contractListRequest;
	ShopListRequest shopListRequest;
	JobListApplyRequest jobListApplyRequest;
	JobListOperateRequest jobListRequest;
	

	/**
	 * Stays -1 until the intent extra is read; with -1 no branch in loadData, refresh or
	 * onLoadMore sends a request.
	 */
	private int type = -1;
	private boolean isRefresh;
	private boolean isLoadMore;

	/**
	 * Sort key sent with each request. "5" remains for types whose config has no sort list. For
	 * shop, apply and install lists, every loadData overwrites it with the first configured key.
	 */
	private String orderoptions = "5";
	/**
	 * Filled by the CAOZUO_SHAIXUAN_HETONG branch and sent with every contract or
	 * contract-management load.
	 */
	private int[] selectoptions = new int[0];
	private int[] contracttype = new int[0];
	/**
	 * Page that the next load-more asks for. refresh resets it to pageFirst and handler advances
	 * it.
	 */
	private String pageindex = "0";
	private String merchantname = "";
	/**
	 * Index of the first page; nothing here changes it.
	 */
	private String pageFirst = "0";
	private List<Map<String, String>> listPaixu;
	/**
	 * Filter lists for shops and job orders. The filter popups replace them wholesale, and refresh
	 * or shopReuestHandler copies them onto the request.
	 */
	private List<String> category_id_list = new ArrayList<String>();
	private List<String> audit_status_list_sq = new ArrayList<String>();
	private List<String> operate_status_list_sq = new ArrayList<String>();
	private List<String> job_type_list_sq = new ArrayList<String>();
	private List<String> operate_status_list_az = new ArrayList<String>();
	private List<String> job_type_list_az = new ArrayList<String>();
	
	/**
	 * categoryfilter is set by the public-pool filter popup. The other three arrays are never
	 * reassigned here, so loadData always sends them empty.
	 */
	private int[] categoryfilter = new int[0];
	private int[] missingDayfilter = new int[0];
	private int[] intentStatusfilter = new int[0];
	private int[] subscribeStatus = new int[0];
	/**
	 * Type recorded from the last refresh broadcast; -1 means no refresh is pending.
	 */
	private int getType = -1;
	String configsStr;

	private TextView tv_filter;
	private String citystr = "";
	private String cityid = "";
	/**
	 * True between onResume and onPause; locationEnd ignores location fixes while it is false.
	 */
	private boolean state = true;
	/**
	 * Last selections returned by FilterVendorActivity. They are null before the first result, and
	 * they are passed back to the filter and add screens.
	 */
	private int[] categorys;
	private int[] missing_day;
	private int[] intent_status;
	private int[] subscribe_status;
	/**
	 * Split from the stored "lon,lat" string when a shop list is requested: index 0 is longitude,
	 * index 1 is latitude. It stays null until then.
	 */
	String[] locstrings;
	BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only records the type; the reload happens in onResume. The receiver is registered
			// from onCreate to onDestroy, so a broadcast that arrives while the screen is paused
			// takes effect when it comes back.
			int gettype = intent.getIntExtra("type", -1);
			getType = gettype;
			Config.Log("zx","onRecevier"+getType);

			
		}
		
	};
	/**
	 * Receives SellListAsync results. The bundle carries "response" (the rows), "page" (next-page
	 * marker) and "more" (true for a load-more).
	 */
	Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs first for every message so the pull indicators stop and the
			// isRefresh/isLoadMore guards open again, even for an empty or failed result.
			onLoad();
			Config.Log("zx","handler");
			// Empty-result signal: drops every row and keeps the list area visible; nothing
			// happens until an adapter exists.
			if (msg.what == HANDLER_REQUEST_NULL) {

				if (allListAdapter != null) {

					allListAdapter.lObjects.clear();
					allListAdapter.notifyDataSetChanged();
					
					clearStatus();

					frame.setVisibility(View.VISIBLE);
					tiaojian_layout.setVisibility(View.VISIBLE);
					content_view.setVisibility(View.VISIBLE);

				}

			} else if (msg.what == TYPE_HETONG || msg.what == TYPE_HETONGGUANLI || msg.what == TYPE_GONGHAI 
					|| msg.what == TYPE_SHANGHU || msg.what == TYPE_MENDIAN || msg.what == TYPE_SHENQING
					|| msg.what == TYPE_ANZHUANG  || msg.what == TYPE_SHANGHU_SHAIXUAN) {

				Bundle bundle = msg.getData();

				List<Object> data = (List<Object>) bundle.get("response");
				String nextpage = bundle.getString("page");
				boolean more = bundle.getBoolean("more");

				// Only whether nextpage is empty or "0" matters; its value is not used as the page
				// number. Otherwise the next page follows the one just loaded: a fresh load (on
				// every resume, or after a filter) loaded pageFirst, so the next load-more asks for
				// page 1; a load-more loaded pageindex.
				if (TextUtils.isEmpty(nextpage) || "0".equals(nextpage)) {
					listview.setPullLoadEnable(false);
				} else {
					listview.setPullLoadEnable(true);
					// Example: a fresh load makes pageindex "1", and the load-more for page 1 that
					// follows, if it reports another page, makes it "2".
					int npage = Integer.parseInt(more ? pageindex : pageFirst) + 1;

					pageindex = String.valueOf(npage);
				}

				// An empty own-merchant result on a fresh load clears old rows and shows the
				// prompt to add merchants from the public pool. An empty load-more leaves the rows
				// already shown.
				if ((data == null || data.size() <= 0) && type == TYPE_SHANGHU) {

					if (!more) {

						if (allListAdapter != null) {

							allListAdapter.lObjects.clear();
							allListAdapter.notifyDataSetChanged();
						}
						frame.setVisibility(View.VISIBLE);
						tiaojian_layout.setVisibility(View.VISIBLE);
						clearStatus();
						
						showNodataWithButton("你还没有自己的商户哦，去添加吧", "去公海添加", gonghailistener);
					}

					content_view.setVisibility(View.VISIBLE);

				} else {
					showContent();
					frame.setVisibility(View.VISIBLE);
					tiaojian_layout.setVisibility(View.VISIBLE);
					content_view.setVisibility(View.VISIBLE);

					// Non-empty rows are appended on a load-more; a fresh load builds a new
					// adapter so the old rows are dropped.
					if (data != null && data.size() > 0) {
						if (more) {

							allListAdapter.lObjects.addAll(data);
							allListAdapter.notifyDataSetChanged();
						} else {
							// The adapter gets the list type and caozuohandler, so each row action
							// comes back to caozuohandler with this type as msg.what.
							allListAdapter = new AllListAdapter(context, data, msg.what,caozuohandler);
							listview.setAdapter(allListAdapter);
						}
					} else if (!more && allListAdapter != null) {
						allListAdapter.lObjects.clear();
						allListAdapter.notifyDataSetChanged();
					}

				}

			}
		}

	};

	/**
	 * Button handler for the empty own-merchant list.
	 */
	View.OnClickListener gonghailistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The broadcast switches the tab to index 2, the public pool.
			Intent intent = new Intent("com.obrofen.financeseller.broadcast_changetab");
			intent.putExtra("index", 2);
			sendBroadcast(intent);

		}
	};

	/**
	 * Overrides dispatchMessage instead of handleMessage, so onLoad runs after default dispatch
	 * for every message, popup choices included. Row actions carry the action name under
	 * KEY_CAOZUO, the row entity under "object" and ids under "id", "merchantid" and "contractid".
	 */
	Handler caozuohandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			onLoad();

			if (msg.what == CAOZUO_DISMISS_WINDOW) {
				SellListUtil.hideWindow(paixuwindow, shaixuanwindow);
			}else if (msg.what == TYPE_ANZHUANG) {
				Bundle bundle = msg.getData();

				String caozuo = bundle.getString(KEY_CAOZUO);

				Job job = bundle.getParcelable("object");

				// Install job rows: "detail" opens the job detail in "install" mode, and "operate"
				// opens job operation.
				if ("detail".equals(caozuo)) {
					SellListUtil.gongDanDetail((Activity) context, job, "install");							
				} else if ("operate".equals(caozuo)) {
					SellListUtil.operateJob((Activity) context, job);
				}

			} else if (msg.what == TYPE_MENDIAN) {

				Bundle bundle = msg.getData();

				String caozuo = bundle.getString(KEY_CAOZUO);
				Shop shop = bundle.getParcelable("object");

				if ("detail".equals(caozuo)) {
					SellListUtil.createStoreDetail((Activity) context, shop);
				} else if ("edit".equals(caozuo)) {
					SellListUtil.openStoreDetail((Activity) context, shop);
				} else if ("patrol".equals(caozuo)) {

					SellListUtil.beanInspect((Activity) context, shop);
				}

			} else if (msg.what == TYPE_HETONG) {

				Bundle bundle = msg.getData();

				String caozuo = bundle.getString(KEY_CAOZUO);
				String id = bundle.getString("id");
				String merchantid = bundle.getString("merchantid");
				Contract contract = bundle.getParcelable("object");

				// Contract row actions are matched by exact string. The resign and details
				// branches read contract_type from the parcelable, so the bundle must carry it.
				if ("resign".equals(caozuo)) {
					SellListUtil.chongqianHeTong((Activity) context, id, merchantid, contract.getContract_type(), "");
				} else if ("details".equals(caozuo)) {
					SellListUtil.createHeTongDetail((Activity) context, id, contract.getContract_type());
				} else if ("addbeacon".equals(caozuo)) {
					SellListUtil.sheBeiRelate((Activity) context , contract, DeviceAddActivity.class);

				} else if ("changebeaconinfo".equals(caozuo)) {
					SellListUtil.applybeacons(context, contract, 4);

				} else if ("changebeaconcount".equals(caozuo)) {
					SellListUtil.sheBeiRelate((Activity) context , contract, ChangeDevicenumActivity.class);
				} else if ("viewbeaconrecord".equals(caozuo)) {

					SellListUtil.sheBeiRelate((Activity) context , contract, SelectChangeRecordActivity.class);

				}else if ("cancel".equals(caozuo)) {

					SellListUtil.cancel();

				}else if ("cancelaudit".equals(caozuo)) {
					// Withdrawing an audit uses the contract's base contract id, not the "id"
					// value from the bundle.
					ContractinfoCancelRequest ccr = new ContractinfoCancelRequest(context);
					ccr.setContractid(contract.getBase_contract_id());
					SellListUtil.cancelaudit(context, ccr, caozuohandler);
				}else if ("changemerchant".equals(caozuo)) {
					SellListUtil.changemerchant(context, contract);
				}else if ("changemerchantcontacter".equals(caozuo)) {
					SellListUtil.changemerchantcontacter(context, contract);	
				}else if ("applybeaconsadd".equals(caozuo)) {
					SellListUtil.applybeacons(context, contract, 2);
				}else if ("applybeaconsdel".equals(caozuo)) {
					SellListUtil.applybeacons(context, contract, 3);
				}else if ("addsupplier".equals(caozuo)) {
					SellListUtil.addsupplier(context, contract);
				}else if ("viewchange".equals(caozuo)){
					SellListUtil.viewchange(context,contract);
				}else if ("changeshop".equals(caozuo)){
					SellListUtil.addsupplier(context, contract);
				}

			} else if (msg.what == TYPE_SHANGHU) {

				Bundle bundle = msg.getData();

				String caozuo = bundle.getString(KEY_CAOZUO);
				String id = bundle.getString("id");
				String merchantid = bundle.getString("merchantid");
				String contractid = bundle.getString("contractid");
				Merchant merchant = bundle.getParcelable("object");

				// Merchant action names mix English keys and Chinese labels. Each is matched
				// literally, so the adapter must send exactly these strings.
				if ("giveup".equals(caozuo)) {

					MerchantGiveupRequest merchantGiveupRequest = new MerchantGiveupRequest(context);

					merchantGiveupRequest.setId(id);
					SellListUtil.merchantGiveup(context, merchantGiveupRequest, caozuohandler);

				} else if ("预约时间".equals(caozuo)) {

					final MerchantBooktimeRequest merchantBooktimeRequest = new MerchantBooktimeRequest(context);
					merchantBooktimeRequest.setId(id);

					// Booking asks for a date first; the request is sent only when the chosen time
					// passes invalidTime.
					DatePickerDialog datePickerDialog = new DatePickerDialog(SellListActivity.this, "", new OnDatePickerListener() {

						@Override
						public void ok(String date) {
							Log.e("DatePickerDialog",date+"  aaaaaaa");
							// invalidTime returns true when the time is accepted, i.e. not before
							// the current minute.
							boolean checked = invalidTime(date);
							if (!checked) {
								showToast(TIME_ERROR_TIPS);
							} else {
								merchantBooktimeRequest.setBooktime(date);
								merchantBooktimeRequest.setMerchant_id(merchantid);
								SellListUtil.merchantBooktime(context, merchantBooktimeRequest, caozuohandler);
							}
						}
						
						@Override
						public void cancel() {
							
						}
					});
					datePickerDialog.show();

				} else if ("detail".equals(caozuo) || "查看详情".equals(caozuo)) {

					SellListUtil.detailForShanghu((Activity) context, merchantid);

				} else if ("跟进记录".equals(caozuo)) {

					SellListUtil.followup((Activity) context, merchantid);

				} else if ("contractdetail".equals(caozuo)) {

					SellListUtil.createHeTongDetail((Activity) context, contractid, merchant.getContract_type());

				} else if ("createcontract".equals(caozuo)) {

					SellListUtil.createHeTong((Activity) context, merchant, contractid);

				}else if ("shebeidetail".equals(caozuo)) {

					SellListUtil.startShebeiActivity((Activity) context, contractid,merchantid);

				} else if ("follow".equals(caozuo)) {

					SellListUtil.startFollowUp((Activity) context, merchantid);

				}else if ("取消预约".equals(caozuo)) {

					// A booking counts as present only when visit_time is non-null and longer than
					// 5 characters. Otherwise there is nothing to cancel and only a toast is
					// shown.
					if(merchant.getVisit_time()!=null&&merchant.getVisit_time().length()>5){
						
						Intent intent =new Intent(SellListActivity.this,CancelBooktimeActivity.class );
						intent.putExtra("merchantid", merchantid);
						intent.putExtra("merchantname", merchant.getMerchant_name());
						intent.putExtra("visittime", merchant.getVisit_time());
						startActivity(intent);
					}else{
						Toast.makeText(SellListActivity.this, "没有预约该商户，不需要取消！", Toast.LENGTH_SHORT).show();
					}

				}else if("移入公海".equals(caozuo)){
					String merchant_id = merchantid;
					// Moves the merchant to the public pool with type "to_public"; the reply is
					// handled inline instead of through caozuohandler.
					MerchantIntoRequest merchantIntoRequest = new MerchantIntoRequest(mContext);
					merchantIntoRequest.setId(merchant_id);
					merchantIntoRequest.setType("to_public");
					showLoading("正在载入");
					merchantIntoRequest.doRequest(new ResponseListener<MerchantIntoResponse2>() {
						
						@Override
						public void onResponse(MerchantIntoResponse2 response) {
							onLoad();
							// Loading is dismissed on every reply. The list reloads and a refresh
							// broadcast is sent only when success is exactly "true".
							dismissLoading();
							// A null response or a success other than "true" only dismisses the
							// loading state.
							if (response != null) {
								if (!TextUtils.isEmpty(response.getSuccess()) && response.getSuccess().equals("true")) {
									Toast.makeText(context, "商户已被成功移入公海", Toast.LENGTH_SHORT).show();
									SellListUtil.refreshBroadcast(context, 0);
									auto();
								}
								
							}
						}
					});
				}

			} else if (msg.what == TYPE_GONGHAI) {

				// Picking a public-pool merchant needs only its id. The loading shown here is
				// dismissed by the CAOZUO_GONGHAI_TIAORU or CAOZUO_DISMISS_LOADING branches below.
				String id = msg.getData().getString("id");

				MerchantIntoRequest merchantIntoRequest = new MerchantIntoRequest(context);
				merchantIntoRequest.setId(id);
				showLoading("正在载入");
				SellListUtil.merchantInto(context, merchantIntoRequest, caozuohandler);
			}else if (msg.what == TYPE_HETONGGUANLI) {
				Bundle bundle = msg.getData();

				String caozuo = bundle.getString(KEY_CAOZUO);
				String id = bundle.getString("id");
				// Whatever the action name, a contract-management row opens the contract detail
				// with its id and contract type.
				String contracttype = bundle.getString("contracttype");

				SellListUtil.createHeTongDetail((Activity) context, id, contracttype);
			}

			else if (msg.what == CAOZUO_GONGHAI_TIAORU) {

				// After a pick succeeds, the own list is flagged via broadcast and this list
				// reloads.
				Toast.makeText(context, "挑入成功", Toast.LENGTH_SHORT).show();
				SellListUtil.refreshBroadcast(context, 0);
				dismissLoading();
				auto();
			} else if (msg.what == CAOZUO_DISMISS_LOADING) {
				dismissLoading();
			} else if (msg.what == CAOZUO_PAIXU) {
				// The new sort key reaches the request only on the reload that auto() starts.
				// refresh sets it on the request, or shopReuestHandler does for shops.
				orderoptions = msg.getData().getString("key");
				auto();
				SellListUtil.hideWindow(paixuwindow, shaixuanwindow);
			} else if (msg.what == CAOZUO_SHAIXUAN_WOSHANGHU 
					) {
				Bundle bundle = msg.getData();
				List category = bundle.getParcelableArrayList("category");
				List contracts = bundle.getParcelableArrayList("contracts");
				List contractsshake = bundle.getParcelableArrayList("contractsshake");
				auto();
				SellListUtil.hideWindow(paixuwindow, shaixuanwindow);

			} else if (msg.what == CAOZUO_SHAIXUAN_GONGHAI 
					) {
				Bundle bundle = msg.getData();
				List category = bundle.getParcelableArrayList("category");
				// Each category must be a decimal string, or parseInt throws. refresh does not
				// touch categories, so they are put on the request directly here.
				categoryfilter = new int[category.size()];
				for (int i = 0; i < category.size(); i++) {
					categoryfilter[i] = Integer.parseInt((String) category.get(i));
				}
				merchantListRequest.setCategorys(categoryfilter);
				auto();
				SellListUtil.hideWindow(paixuwindow, shaixuanwindow);

			}else if (msg.what == CAOZUO_SHAIXUAN_MENDIAN 
					) {
				Bundle bundle = msg.getData();
				List category = bundle.getParcelableArrayList("shopcategory");
				// A null list from the popup keeps the previous shop categories and skips the
				// reload; the popups are still hidden.
				if (category != null) {
					category_id_list = category;
					auto();
				}
				SellListUtil.hideWindow(paixuwindow, shaixuanwindow);

			}else if (msg.what == CAOZUO_SHANGHU_GIVEUP) {

				// After giving up a merchant, this list reloads and a refresh broadcast is sent
				// with 2.
				auto();
				SellListUtil.refreshBroadcast(context, 2);

			}else if (msg.what == CAOZUO_HETONG_CHEXIAO) {
				auto();

				SellListUtil.refreshBroadcast(mContext, 1);
			}else if (msg.what == CAOZUO_SHANGHU_BOOKTIME) {

				auto();

			}else if (msg.what == CAOZUO_SHAIXUAN_HETONG) {
				Bundle bundle = msg.getData();
				List selectoptions = bundle.getParcelableArrayList("selectoptions");
				List getcontracttype = bundle.getParcelableArrayList("contracttype");
				// The local lists shadow the fields of the same name, hence SellListActivity.this.
				// Every entry is parsed as a decimal integer.
				SellListActivity.this.selectoptions = new int[selectoptions.size()];
				SellListActivity.this.contracttype = new int[getcontracttype.size()];
				for (int i = 0; i < selectoptions.size(); i++) {
					SellListActivity.this.selectoptions[i] = Integer.parseInt((String) selectoptions.get(i));
				}
				for (int i = 0; i < getcontracttype.size(); i++) {
					SellListActivity.this.contracttype[i] = Integer.parseInt((String) getcontracttype.get(i));
				}
				auto();
				SellListUtil.hideWindow(paixuwindow, shaixuanwindow);

			}else if (msg.what == CAOZUO_SHAIXUAN_SHENQING) {
				Bundle bundle = msg.getData();
				List aduitlist = bundle.getParcelableArrayList("sq_auditlist");
				List jobtype = bundle.getParcelableArrayList("sq_jobtype");
				List operatestatus = bundle.getParcelableArrayList("sq_operatestatus");
				
				// The popup's lists replace the stored apply-job filters; refresh copies them onto
				// jobListApplyRequest.
				audit_status_list_sq = aduitlist;
				job_type_list_sq = jobtype;
				operate_status_list_sq = operatestatus;
				
				
				auto();
				SellListUtil.hideWindow(paixuwindow, shaixuanwindow);

			}else if (msg.what == CAOZUO_SHAIXUAN_ANZHUANG) {
				Bundle bundle = msg.getData();
				
				List jobtype = bundle.getParcelableArrayList("az_jobtype");
				List operatestatus = bundle.getParcelableArrayList("az_operatestatus");
				
				job_type_list_az = jobtype;
				operate_status_list_az = operatestatus;
				auto();
				SellListUtil.hideWindow(paixuwindow, shaixuanwindow);
				
			}
		}

	};

	/**
	 * 筛选条件
	 * */
	private List<ShaiXuanEntity> listShaixuan = new ArrayList<ShaiXuanEntity>();
	/**
	 * Set once a FilterVendorActivity result arrives. From then on loadData clears listShaixuan
	 * and does nothing more, so the request built in onActivityResult stays in use.
	 */
	private boolean hasFiltered = false;
	public static final String KEY_CAOZUO = "key_caozuo";

	@Override
	public void loadData() {
		super.loadData();
		Log.e("czb","loadData");
		// Cleared on each call so config filter groups are not added twice; it is refilled only
		// while hasFiltered is false.
		listShaixuan.clear();
		if (!hasFiltered) {
			/**
			 * 获取配置文件
			 * */

			type = getIntent().getIntExtra("type", -1);

			// context is assigned only here, so it is null until the first loadData. Listeners and
			// handlers that use it depend on onResume having run.
			context = this;

			configsStr = settings.getString("prefs_str_configs", "");
			appconfigData = (AppConfigResponse.AppconfigData) StringUtils.json2Obj(configsStr, AppConfigResponse.AppconfigData.class);
			// Shops need a location fix; their request is built in shopReuestHandler after
			// locationEnd, not in this method.
			if (type == TYPE_MENDIAN) {
				startLocation();
			}
			if (appconfigData != null) {
				try {
					
					// Merchant and public-pool lists skip the config, and contract lists match no
					// branch. So listPaixu is set only for shops, apply jobs and install jobs.
					if (!(type == TYPE_SHANGHU || type == TYPE_GONGHAI)) {

						if (type == TYPE_MENDIAN) {

							AppConfigResponse.ShopConfig shopconfig = appconfigData.getShop();

							// Returning early skips the request building below, which for shops
							// does nothing anyway.
							if (shopconfig == null) {
								return;
							}

							listPaixu = shopconfig.getShop_list_sort();

							if (listPaixu != null && listPaixu.size() > 0) {
								orderoptions = listPaixu.get(0).get("k");
							}

							// Shops get one filter group, with an empty title, taken from the
							// "shop_category_list" entry of the filter map.
							if ((shopconfig.getShop_list_filter() != null)&& shopconfig.getShop_list_filter().size() > 0) {

								ShaiXuanEntity sxe1 = new ShaiXuanEntity("",
										shopconfig.getShop_list_filter()
												.get("shop_category_list"));

								listShaixuan.add(sxe1);
							}

						} else if (type == TYPE_SHENQING) {
							// A missing job or list config throws here. The catch below swallows
							// it, leaving the sort list and filters as far as they got.
							AppConfigResponse.ApplyJobListConfig ajc = appconfigData.getJob()
									.getApply_job_list();
							listPaixu = ajc.getSort_list();
							fillPaiXu();
							
							AppConfigResponse.ApplyJobListFilter filter = ajc.getFilter_list();
							
							if (filter != null) {
								ShaiXuanEntity sxe1 = new ShaiXuanEntity(SHAIXUAN_AUDIT,filter.getAudit_status_list());
								ShaiXuanEntity sxe2 = new ShaiXuanEntity(SHAIXUAN_JOBTYPE,filter.getJob_type_list());
								ShaiXuanEntity sxe3 = new ShaiXuanEntity(SHAIXUAN_JOBOPERATE,filter.getJob_operate_status_list());
								listShaixuan.add(sxe1);
								listShaixuan.add(sxe2);
								listShaixuan.add(sxe3);
							}
						
						} else if (type == TYPE_ANZHUANG) {
							AppConfigResponse.OperateJobListConfig ojc = appconfigData.getJob()
									.getOperate_job_list();
							listPaixu = ojc.getSort_list();
							fillPaiXu();
							AppConfigResponse.OperateJobListFilter filter=ojc.getFilter_list();
							if (filter!=null) {
								ShaiXuanEntity sxe2 = new ShaiXuanEntity(SHAIXUAN_JOBTYPE,
										filter.getJob_type_list());
								ShaiXuanEntity sxe3 = new ShaiXuanEntity(SHAIXUAN_JOBOPERATE,
										filter.getJob_operate_status_list());
								
								listShaixuan.add(sxe2);
								listShaixuan.add(sxe3);
							}
						
						}
					}

				} catch (Exception e) {
				}
			}
			// Each list type gets a new request on the first page with the current sort, filters
			// and search name. The false flag marks a fresh load so handler replaces the rows.
			if (type == TYPE_HETONG) {
				contractListRequest = new ContractListRequest(context);
				contractListRequest.setPagesize("");
				contractListRequest.setOrder(orderoptions);
				contractListRequest.setSelectoptions(selectoptions);
				contractListRequest.setContract_type(contracttype);
				contractListRequest.setPageindex(pageFirst);
				contractListRequest.setMerchantname(merchantname);
				new SellListAsync(context, contractListRequest, type, handler, false);

			} else if (type == TYPE_HETONGGUANLI) {

				contractManageRequest = new ContractManageRequest(context);
				contractManageRequest.setOrder(orderoptions);
				contractManageRequest.setSelectoptions(selectoptions);
				contractManageRequest.setContract_type(contracttype);
				contractManageRequest.setPageindex(pageFirst);
				contractManageRequest.setMerchantname(merchantname);
				new SellListAsync(context, contractManageRequest, type, handler, false);

			} else if (type == TYPE_SHANGHU || type == TYPE_GONGHAI) {
				Log.e("czb","1111");
				merchantListRequest = new MerchantListRequest2(context);
				merchantListRequest.setMerchantname(merchantname);
				merchantListRequest.setPageindex(pageFirst);
				merchantListRequest.setPagesize("");
				// "1" asks for own merchants and "2" for the public pool; onActivityResult uses
				// the same mapping.
				if (type == TYPE_SHANGHU) {
					merchantListRequest.setType("1");

				} else if (type == TYPE_GONGHAI) {
					merchantListRequest.setType("2");
				}
				merchantListRequest.setCategorys(categoryfilter);
				merchantListRequest.setMissing_day(missingDayfilter);
				merchantListRequest.setIntent_status(intentStatusfilter);
				merchantListRequest.setSubscribe_status(subscribeStatus);
				Log.i("SellListAc-------Request-:", "----TYPE_SHANGHU"+type);
				new SellListAsync(context, merchantListRequest, type, handler, false);
			} else if (type == TYPE_MENDIAN) {
				// 门店列表在定位结束后请求
			} else if(type==TYPE_SHENQING){
				jobListApplyRequest = new JobListApplyRequest(context);
				jobListApplyRequest.setShop_name(merchantname);
				jobListApplyRequest.setPageindex(pageFirst);
				jobListApplyRequest.setAudit_status_list(audit_status_list_sq);
				jobListApplyRequest.setJob_type_list(job_type_list_sq);
				jobListApplyRequest.setOperate_status_list(operate_status_list_sq);
				jobListApplyRequest.setOrder_by_type(orderoptions);
				new SellListAsync(context, jobListApplyRequest, type, handler, false);
			}else if(type==TYPE_ANZHUANG){
				jobListRequest = new JobListOperateRequest(context);
				jobListRequest.setShop_name(merchantname);
				jobListRequest.setPageindex(pageFirst);
				jobListRequest.setJob_type_list(job_type_list_az);
				jobListRequest.setOperate_status_list(operate_status_list_az);
				jobListRequest.setOrder_by_type(orderoptions);
				new SellListAsync(context, jobListRequest, type, handler, false);
			}
		}
	}

	/**
	 * Uses the "k" value of the first configured sort entry as the default sort key; with no
	 * entries, orderoptions is kept.
	 */
	private void fillPaiXu() {
		if (listPaixu != null && listPaixu.size() > 0) {
			orderoptions = listPaixu.get(0).get("k");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_selllist);

		IntentFilter filter = new IntentFilter(BROADCAST_REFRESH_LISTVIEW);
		
		// Registered here and unregistered in onDestroy, so broadcasts are also recorded while the
		// screen is paused.
		registerReceiver(receiver, filter);

		init();
		Config.Log("zx", "onCreate");
		// The title, hint and right button depend on type, read here as loadData reads it.
		type = getIntent().getIntExtra("type", -1);
		if (type == TYPE_SHANGHU) {
			setTopBarTitle("我的商户");
			search_et.setHint("   "+"请输入商户名称");
			setTopBarRightButton("添加", 15,this.getResources().getColorStateList(R.drawable.select_txt_orange_press),-1, this);
			btn_right = getBtn_right();
			btn_right.setText("添加");
			btn_right.setTextColor(getResources().getColor(R.color.white));
			// Opens VendorCreateActivity with the current filter arrays, which are null before any
			// filter result, under the shared request code.
			btn_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SellListActivity.this,VendorCreateActivity.class);
					intent.putExtra("categorys",categorys);
					intent.putExtra("missing_day",missing_day);
					intent.putExtra("intent_status",intent_status);
					intent.putExtra("subscribe_status",subscribe_status);
					startActivityForResult(intent, REQUEST_SEARCH_SIHAI);
				}
			});

		}else if (type == TYPE_HETONG) {
			setTopBarTitle("我的合同");
			setTopBarRightButton("创建合同", 15,this.getResources().getColorStateList(R.drawable.select_txt_orange_press),-1, this);
			search_et.setHint("   "+"请输入合同名称");
		} else if (type == TYPE_GONGHAI) {
			setTopBarTitle("公海商户");
			search_et.setHint("   "+"请输入商户名称");
		} else if (type == TYPE_HETONGGUANLI) {
			setTopBarTitle("合同管理");
			search_et.setHint("   "+"请输入合同名称");
		} else if (type == TYPE_MENDIAN) {
			setTopBarTitle("门店列表");
			setTopBarRightButton("创建门店", 15,this.getResources().getColorStateList(R.drawable.select_txt_orange_press),-1, this);
			chengshilayout.setVisibility(View.VISIBLE);
			search_et.setHint("   "+"请输入门脸名称");
		}else if (type == TYPE_SHENQING) {
			setTopBarTitle("申请工单列表");
			search_et.setHint("   "+"请输入门脸名称");
		}else if (type == TYPE_ANZHUANG) {
			setTopBarTitle("安装工单列表");
			search_et.setHint("   "+"请输入门脸名称");
		}
		paixulayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The sort popup opens only when a sort list exists, which the config provides
				// only for shops, apply jobs and install jobs.
				if (listPaixu != null && listPaixu.size() > 0) {
					paixuwindow = SellListUtil.showPaiXuWindow(mContext, paixulayout, listPaixu, caozuohandler, paixu_tv, orderoptions);
				}
			}
		});

		shaixuanlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup receives the current selections so it can mark them. The two new
				// int[0] arguments are always sent as empty selections.
				shaixuanwindow = SellListUtil.showShaiXuanWindow(mContext, shaixuanlayout, search_et, tiaojian_layout, caozuohandler, shaixuan_tv,
						listShaixuan, type, selectoptions, contracttype, categoryfilter, new int[0], new int[0], category_id_list,
						audit_status_list_sq, job_type_list_sq, operate_status_list_sq, job_type_list_az, operate_status_list_az);
			}
		});
		
		chengshilayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CitySelectActivity.class);
				intent.putExtra("city", citystr);
				// Request code 0 is handled in onActivityResult as the city choice.
				startActivityForResult(intent, 0);
			}
		});
		
		search_et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SellListActivity.this,SearchSiHaiNameActivity.class);
				intent.putExtra("type", type);
				// locstrings is null until a shop request reads a stored location. The exception
				// is caught, so the search screen then opens without lat and lon.
				try {
					intent.putExtra("lat", locstrings[1]);
					intent.putExtra("lon", locstrings[0]);
				} catch (Exception e) {

				}
				startActivity(intent);
			}
		});
	}

	private void init() {
		paixulayout = (LinearLayout) findViewById(R.id.paixulayout);
		paixu_tv = (TextView) findViewById(R.id.paixutext);
		shaixuan_tv = (TextView) findViewById(R.id.shaixuantext);
		shaixuanlayout = (LinearLayout) findViewById(R.id.shaixuanlayout);
		search_et = (ClearEditText) findViewById(R.id.search_key);
		tiaojian_layout = (LinearLayout) findViewById(R.id.tiaojian);
		frame = (FrameLayout) findViewById(R.id.frame);

		listview = (XListView) findViewById(R.id.listview);

		// Load-more stays off until handler sees a next-page marker.
		listview.setPullLoadEnable(false);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setAdapter(null);

		chengshilayout = (LinearLayout) findViewById(R.id.chengshilayout);
		chengshi_tv = (TextView) findViewById(R.id.chengshitext);
		tv_filter = (TextView) findViewById(R.id.tv_filter);
		tv_filter.setOnClickListener(this);
	}


	@Override
	public void onRefresh() {
		Config.Log("zx", "onRefresh");
		refresh(type);
	}

	/**
	 * Ignored while a refresh is pending; onLoad reopens it when any result arrives. It relies on
	 * loadData having created the request for this type. For merchants it only resets page and
	 * order, so earlier filter values on the request stay.
	 */
	private void refresh(int type) {
		if (!isRefresh) {

			pageindex = pageFirst;
			isRefresh = true;
			if (type == TYPE_HETONG) {
				contractListRequest.setPageindex(pageFirst);
				contractListRequest.setOrder(orderoptions);
				contractListRequest.setSelectoptions(selectoptions);
				contractListRequest.setContract_type(contracttype);
				new SellListAsync(context, contractListRequest, type, handler, false);
			} else if (type == TYPE_HETONGGUANLI) {
				contractManageRequest.setPageindex(pageFirst);
				contractManageRequest.setOrder(orderoptions);
				contractManageRequest.setSelectoptions(selectoptions);
				contractManageRequest.setContract_type(contracttype);
				new SellListAsync(context, contractManageRequest, type, handler, false);
			} else if (type == TYPE_SHANGHU || type == TYPE_GONGHAI) {
				Log.e("czb","2222");
				merchantListRequest.setPageindex(pageFirst);
				merchantListRequest.setOrder(orderoptions);
				Log.i("SellListAc-------Request-:", "isRefresh----TYPE_SHANGHU");
				new SellListAsync(context, merchantListRequest, type, handler, false);
			} else if(type == TYPE_MENDIAN){
				// Shops reload by starting a new location fix; the request is rebuilt in
				// shopReuestHandler with the current city, categories and sort.
				startLocation();
			}else if(type == TYPE_SHENQING){

				jobListApplyRequest.setPageindex(pageFirst);
				jobListApplyRequest.setOrder_by_type(orderoptions);
				jobListApplyRequest.setAudit_status_list(audit_status_list_sq);
				jobListApplyRequest.setJob_type_list(job_type_list_sq);
				jobListApplyRequest.setOperate_status_list(operate_status_list_sq);
				new SellListAsync(context, jobListApplyRequest, type, handler, false);
			}else if(type == TYPE_ANZHUANG){

				jobListRequest.setPageindex(pageFirst);
				jobListRequest.setOrder_by_type(orderoptions);
				jobListRequest.setJob_type_list(job_type_list_az);
				jobListRequest.setOperate_status_list(operate_status_list_az);
				new SellListAsync(context, jobListRequest, type, handler, false);
			}
		}
	}

	@Override
	public void onLoadMore() {
		Config.Log("zx", "onLoadMore");
		if (!isLoadMore) {
			isLoadMore = true;
			if (type == TYPE_HETONG) {
				contractListRequest.setPageindex(pageindex);
				new SellListAsync(context, contractListRequest, type, handler, true);
			} else if (type == TYPE_HETONGGUANLI) {
				contractManageRequest.setPageindex(pageindex);
				new SellListAsync(context, contractManageRequest, type, handler, true);
			} else if (type == TYPE_SHANGHU || type == TYPE_GONGHAI) {
				Log.i("SellListAc-------Request-:", "----onLoadMore");
				merchantListRequest.setPageindex(pageindex);
				new SellListAsync(context, merchantListRequest, type, handler, true);
			} else if (type == TYPE_MENDIAN) {

				// Reuses the last shop request, which keeps the coordinates and city of the last
				// fresh load; it exists only after shopReuestHandler has run.
				shopListRequest.setPageindex(pageindex);
				new SellListAsync(context, shopListRequest, type, handler, true);
			}else if(type == TYPE_SHENQING){
				jobListApplyRequest.setPageindex(pageindex);
				new SellListAsync(context, jobListApplyRequest, type, handler, true);
			}else if(type == TYPE_ANZHUANG){
				jobListRequest.setPageindex(pageindex);
				new SellListAsync(context, jobListRequest, type, handler, true);
			}

		}

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && SellListUtil.hideWindow(paixuwindow, shaixuanwindow)) {
			// 隐藏了popupwindow
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	@Override
	public void onClick(View v) {

		super.onClick(v);

		// For the own-merchant list, the add button was given its own listener in onCreate; here
		// only contracts and shops react.
		if (v.getId() == R.id.btn_right) {
			if (type == TYPE_HETONG) {
				Intent intent = new Intent(SellListActivity.this, SelectShangHuActivity.class);
				startActivity(intent);
			} else if (type == TYPE_SHANGHU) {
			} else if (type == TYPE_GONGHAI) {
			} else if (type == TYPE_MENDIAN) {
				SellListUtil.createMenDian((Activity) context);

			}
		} else if (v.getId() == R.id.tv_filter) {
			Intent intent = new Intent(this,FilterVendorActivity.class);
			// Only non-empty selections are passed, converted to string lists, so the filter
			// screen starts from the current choice.
			if(categorys != null && categorys.length >0){
				ArrayList<String> cList = new ArrayList<String>();
				for (int i : categorys) {
					cList.add(String.valueOf(i));
				}
				intent.putExtra("selected_category", cList);
			}
			if(missing_day != null && missing_day.length >0){
				ArrayList<String> mList = new ArrayList<String>();
				for (int i : missing_day) {
					mList.add(String.valueOf(i));
				}
				intent.putExtra("selected_missday", mList);
			}
			if (intent_status != null && intent_status.length > 0) {
				ArrayList<String> mList = new ArrayList<String>();
				for (int i : intent_status) {
					mList.add(String.valueOf(i));
				}
				intent.putExtra("selected_intent_status",mList);
			}
			if (subscribe_status != null && subscribe_status.length > 0) {
				ArrayList<String> mList = new ArrayList<String>();
				for (int i : subscribe_status) {
					mList.add(String.valueOf(i));
				}
				intent.putExtra("selected_SUBSCRIBE_STATUS",mList);
			}
			startActivityForResult(intent, REQUEST_SEARCH_SIHAI);
		}
		
	}

	/**
	 * Reopens the refresh and load-more guards and stops both list indicators.
	 */
	private void onLoad() {
		isRefresh = false;
		isLoadMore = false;
		listview.stopRefresh();
		listview.stopLoadMore();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
			state = true;
		loadData();
		// A refresh broadcast for this list type triggers another reload, and the pending type is
		// then reset.
		if (type == getType) {
			auto();
			getType = -1;
		} 
		
		// The combined type reloads both the own-merchant and the contract list and is then reset
		// for every list.
		if (TYPE_SHANGHU_HETONG == getType) {
			Config.Log("zx", "onresume 5");
			if (type == TYPE_SHANGHU || type == TYPE_HETONG) {
				auto();
			}
			getType = -1;
		}
		
		
	}

	/**
	 * Scrolls to the top and asks the list to refresh itself.
	 */
	private void auto() {
		listview.setSelection(0);
		listview.autoRefresh();
	}

	private static final String TIME_ERROR_TIPS = "预约时间不能小于当前时间";
	// 判断时间是否有效
	private boolean invalidTime(String date) {
		String pattern = "yyyy-MM-dd HH:mm";
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			Date cDate = new Date();
			String cTimeStr = format.format(cDate);
			Date d = format.parse(date);
			Date cd = format.parse(cTimeStr);
			long selectedTime = d.getTime();
			long currentTime = cd.getTime();

			// 选择的时间早于当前时间
			if (currentTime > selectedTime) {
				return false;
			}
		} catch (ParseException e) {

		}
		return true;
	}

	@Override
	protected void locationEnd(BDLocation location) {
		Config.Log("zx", "location end type=" + type);
		
		// Only the shop list reacts, and only while the screen is resumed. A null location keeps
		// the previous city text but still sends the request.
		if(type == TYPE_MENDIAN && state){
			
		
			if (location != null) {
				citystr = location.getCity();//城市
				String province = location.getProvince();
				Config.Log("liu", citystr + "  :  " + province);
			}
			shopReuestHandler.sendEmptyMessage(1);
		}
	}
	/**
	 * Builds and sends the first-page shop request after a location fix, using the stored
	 * coordinates, the chosen city id, the category filter and the sort key.
	 */
	Handler shopReuestHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(1 == msg.what){
				String lon_lat_str = settings.getString("prefs_str_lon_lat", "");
				Config.Log("zx", "lon_lat_str123"+lon_lat_str);
				shopListRequest = new ShopListRequest(context);

				shopListRequest.setPageindex(pageFirst);
				shopListRequest.setCategory_id_list(category_id_list);		
				shopListRequest.setOrder_by_type(orderoptions);
				// cityid is "" until CitySelectActivity returns a city.
				shopListRequest.setCity_id(cityid);
				if(!TextUtils.isEmpty(lon_lat_str)){
					// The stored value must have two comma-separated parts, longitude first; an
					// empty value sends blank coordinates.
					locstrings = lon_lat_str.split(",");
					shopListRequest.setGd_lat(locstrings[1]);
					shopListRequest.setGd_lon(locstrings[0]);
				}else{
					shopListRequest.setGd_lat("");
					shopListRequest.setGd_lon("");
				}
				new SellListAsync(context, shopListRequest, type, handler, false);
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The city choice updates the id sent with the shop request and the label, then reloads
		// through auto(), which leads to a new location fix.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			cityid = data.getStringExtra("cityid");
			citystr = data.getStringExtra("city");
			chengshi_tv.setText(citystr);
			auto();
		}
		// A filter result sets hasFiltered, so later resumes keep this request. The new merchant
		// request carries all four filter arrays and the first page, with the order added on the
		// next refresh.
		if (requestCode == REQUEST_SEARCH_SIHAI && resultCode == FilterVendorActivity.FILTER_RESULT_OK) {
			hasFiltered = true;
			categorys = data.getIntArrayExtra("aSelect");
			missing_day = data.getIntArrayExtra("bSelect");
			intent_status = data.getIntArrayExtra("cSelect");
			subscribe_status =data.getIntArrayExtra("dSelect");
			mContext = this;
            merchantListRequest = new MerchantListRequest2(mContext);
            merchantListRequest.setType(type == TYPE_GONGHAI ? "2" : "1");
            merchantListRequest.setMerchantname(merchantname);
            merchantListRequest.setCategorys(categorys);
            merchantListRequest.setMissing_day(missing_day);
            merchantListRequest.setIntent_status(intent_status);
            merchantListRequest.setSubscribe_status(subscribe_status);
            merchantListRequest.setPageindex(pageFirst);
            Log.i("SellListAc-------Request-:", "----ActivityResult");
			new SellListAsync(context, merchantListRequest, type, handler, false);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops locationEnd from sending a shop request while the screen is not in front.
		state = false;
	}
	


}
