/*
 * Searches merchants by the typed name and lets the user ask to move a found merchant via a
 * confirmation dialog. The search button builds a MerchantListRequest at page "0" and runs
 * SellListAsync, which reports back through handler with a merchant list, a next-page value and a
 * "more" flag in the message bundle. Pull-to-refresh resends the same request from page "0", and
 * load-more resends it with the stored next page. Each new adapter is given caozuohandler, whose
 * messages start the move request; on success the list refreshes and two broadcasts go out.
 */
package com.obrofen.financeseller.selllist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.MerchantData;
import com.obrofen.financeseller.dataservice.request.MerchantIntoRequest;
import com.obrofen.financeseller.dataservice.request.MerchantListRequest;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.dataservice.response.MerchantIntoResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.XListView;

import java.util.List;

public class SearchGongHaiNameActivity extends BaseActivity implements XListView.IXListViewListener{
	
	public static int RESULT_SEARCH_OK = 9002;
	private ImageView btn_back;
	private XListView listview;
	private GongHaiSearchNameAdapter adapter;
	private ClearEditText search_et;
	private TextView searchtv;
	private Context context;
	private boolean isRefresh;
	private boolean isLoadMore;
	private String merchant_name;
	/**
	 * Next page index taken from the last response; onLoadMore sends it, and it stays at the old
	 * value when the server reports no further page.
	 */
	private String pageindex="0";
	/**
	 * First-page index that each new search and each refresh starts from.
	 */
	private String pageFirst="0";
	
	/**
	 * Stays null until the first search, so onRefresh checks it before reusing the request.
	 */
	MerchantListRequest merchantListRequest;
	/** 应用配置 */
	String configsStr;
	private ApplicationConfigResponse.ApplicationConfigData applicationconfigData;
	MerchantIntoRequest merchantIntoRequest;
	
	/**
	 * Every result message first hides the loading dialog and stops both list indicators, so
	 * neither stays running whatever the outcome.
	 */
	Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismissLoading();
			onLoad();
			content_view.setVisibility(View.VISIBLE);
			// 10000: no data found
			if(msg.what==10000){
				if(adapter!=null){
					adapter.merchantList.clear();
    				adapter.notifyDataSetChanged();
    				clearStatus();
				}
				clearStatus();
				showNodataWithButton("没有找到您查找的内容", "", null);
				content_view.setVisibility(View.VISIBLE);
			}else{
				Bundle bundle = msg.getData();
				List<MerchantData> merchantData =  (List<MerchantData>) bundle.get("response");
				String nextpage = bundle.getString("page");
				boolean more = bundle.getBoolean("more");
				// For example, a page of "3" enables pull-load and stores 3 for the next
				// onLoadMore; an empty or "0" page disables pull-load.
				if(!TextUtils.isEmpty(nextpage)&& !"0".equals(nextpage)){
					listview.setPullLoadEnable(true);
					pageindex = nextpage;
				}else{
					listview.setPullLoadEnable(false);
				}
				if(merchantData!=null&&merchantData.size()>0){
					showContent();
					content_view.setVisibility(View.VISIBLE);
					// A load-more result is appended to the current adapter; a first-page result
					// replaces the adapter, and the new one gets caozuohandler so its row actions
					// reach this activity.
					if(more){
						adapter.merchantList.addAll(merchantData);
	    				adapter.notifyDataSetChanged();
					}else{
						adapter=new GongHaiSearchNameAdapter(context, merchantData, 2, caozuohandler);
						listview.setAdapter(adapter);
					}
				}else if(!more){
					if(adapter!=null){
						adapter.merchantList.clear();
	    				adapter.notifyDataSetChanged();
	    				
					}
					clearStatus();
					showNodataWithButton("没有找到您查找的内容", "", null);
					content_view.setVisibility(View.VISIBLE);
				}
			}
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_merchant);
		context=this;
		//应用配置
    	configsStr = settings.getString("prefs_str_configs", "");
    	applicationconfigData = (ApplicationConfigResponse.ApplicationConfigData) StringUtils
    			.json2Obj(configsStr, ApplicationConfigResponse.ApplicationConfigData.class);
		hidTopbar();
		initView();
		
	}
	private void initView() {
		listview=(XListView) findViewById(R.id.listview);
		search_et=(ClearEditText) findViewById(R.id.search_key);
		listview.setPullLoadEnable(false);
        listview.setAutoLoadEnable(true);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        searchtv=(TextView) findViewById(R.id.searchtv);
    	
		btn_back=(ImageView) findViewById(R.id.back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		searchtv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Blank text only shows a toast and sends nothing; otherwise the built request is
				// kept in a field so refresh and load-more reuse the same name.
				if(!TextUtils.isEmpty(search_et.getText().toString())){
					showLoading("正在载入");
					merchantListRequest=new MerchantListRequest(context);
					merchantListRequest.setMerchantname(search_et.getText().toString());
					merchantListRequest.setPageindex(pageFirst);
					merchantListRequest.setPagesize("");
					new SellListAsync(context, merchantListRequest, 2, handler,false);
				}else{
					Toast.makeText(SearchGongHaiNameActivity.this, "搜索项不能为空", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	/**
	 * Overrides dispatchMessage, so this code runs after the normal dispatch for every message the
	 * adapter posts.
	 */
	Handler caozuohandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			onLoad();
			int key = msg.what;
			// What 2 carries the merchant id and name and asks for confirmation first; 1000 only
			// hides loading, and 1002 does nothing.
			if (msg.what == 2) {
				final String merchant_id = msg.getData().getString("merchant_id");
				final String merchant_name  = msg.getData().getString("merchant_name");
				
				new AlertDialog.Builder(mContext)
				.setTitle("挑入")
				.setMessage("正在申请将 \u201C" + merchant_name +"\u201D 移入您的私海，是否继续？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						requestTiaoRuGongHaiShangHu(merchant_id, merchant_name);
					}
				}).setNegativeButton("取消", null).show();  
			}else if(msg.what==1002){
				
			}else if (msg.what==1000) {
				dismissLoading();
			}
		}
	};
	
	/**
	 * Sends a move request of type "to_private"; a code of "0" or a success of "true" counts as
	 * success, otherwise the server message is toasted if there is one.
	 */
	private void requestTiaoRuGongHaiShangHu(String merchant_id, final String merchantname) {
		mContext = this;
		merchantIntoRequest = new MerchantIntoRequest(mContext);
		merchantIntoRequest.setId(merchant_id);
		merchantIntoRequest.setType("to_private");
		showLoading("正在载入");
		merchantIntoRequest.doRequest(new ResponseListener<MerchantIntoResponse>() {
			@Override
			public void onResponse(MerchantIntoResponse response) {
				onLoad();
				if (response != null && ("0".equals(response.getCode())|| "true".equals(response.getSuccess()))) {
					dismissLoading();
					new AlertDialog.Builder(mContext)
					.setMessage("\u201C" + merchantname +"\u201D 已经移入您的私海，请尽快跟进。")
					.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// On confirmation the search is re-queried from the first page, other
							// lists are told to refresh, and auto scrolls to the top and starts
							// the list's own refresh.
							onRefresh();
							SellListUtil.refreshBroadcast(context, 0);
							dismissLoading();
							
							//重新 刷新数据
							auto();
							SellListUtil.refreshGongHaiBroadcast(context,2);//通知公海商户刷新
						}
					}).show();
				} else if (response != null && !TextUtils.isEmpty(response.getMsg())) {
					dismissLoading();
					Toast.makeText(mContext, response.getMsg(), Toast.LENGTH_SHORT).show();
				} else {
					dismissLoading();
				}
			}
		});
	}
	
	@Override
	public void onRefresh() {
        // 刷新监听
		if (merchantListRequest == null) {
			onLoad();
			return;
		}
        merchantListRequest.setPageindex(pageFirst);
		new SellListAsync(context, merchantListRequest, 2, handler,false);
	}

	@Override
	public void onLoadMore() {
		Config.Log("zx", "onLoadMore");
		// The flag blocks a second page request until onLoad clears it when the result arrives.
		if(!isLoadMore){
			isLoadMore=true;
			 // 加载监听
			    merchantListRequest.setPageindex(pageindex);
				new SellListAsync(context, merchantListRequest, 2, handler,true);
		}
        
   
	}
	
	/**
	 * Called on each result so both flags reset and both list indicators stop together.
	 */
	private void onLoad() {
        isRefresh =false;
        isLoadMore =false;
        listview.stopRefresh();
        listview.stopLoadMore();
    }
	private void auto() {
		listview.setSelection(0);
		listview.autoRefresh();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
		
	}
}
