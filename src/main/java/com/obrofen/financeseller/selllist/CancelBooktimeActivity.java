/*
 * Lets the user cancel a booked merchant visit by choosing a reason and sending it to the server.
 * The reasons are the options of the "cancelreason" entry in the app config cached as JSON under
 * "prefs_str_configs"; they fill a list, and the first three also label the quick-pick buttons tv6
 * to tv8, while tv9 stands for 其它 with a free-text box. The adapter's selection is the one source
 * of the reason: changeClickStat and list taps both move it. tv11 sends either the chosen option's
 * value or, for 其它, the typed text, then broadcasts refreshes and closes on success.
 */
package com.obrofen.financeseller.selllist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.obrofen.financeseller.BaseLocationActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.MerchantCancelBooktimeRequest;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.dataservice.response.MerchantIntoResponse2;
import com.obrofen.financeseller.utils.StringUtils;

import java.util.List;

public class CancelBooktimeActivity extends BaseLocationActivity implements View.OnClickListener{

    private ListView mListView;
    private TextView tv2,tv4,tv6,tv7,tv8,tv9,tv10,tv11;
    /**
     * Text of the highlighted quick pick, which changeClickStat uses to select the matching list
     * row.
     */
    private String submitText="";
    private EditText et1;
    private CancelBooktimeAdapter mAdapter;
    private String configsStr;
	private ApplicationConfigResponse.ApplicationConfigData appconfigData;
	/**
	 * Options of the "cancelreason" config entry; their order is the order of the list rows and
	 * the quick-pick buttons.
	 */
	List<ApplicationConfigResponse.ApiMerchantCancelbooktime.Option> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancelbooktime);
        mListView=(ListView) findViewById(R.id.listview);
        tv2=(TextView) findViewById(R.id.tv2);
        tv4=(TextView) findViewById(R.id.tv4);
        tv6=(TextView) findViewById(R.id.tv6);
        tv7=(TextView) findViewById(R.id.tv7);
        tv8=(TextView) findViewById(R.id.tv8);
        tv9=(TextView) findViewById(R.id.tv9);
        tv10=(TextView) findViewById(R.id.tv10);
        tv11=(TextView) findViewById(R.id.tv11);

        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv8.setOnClickListener(this);
        tv9.setOnClickListener(this);
        tv11.setOnClickListener(this);

        et1=(EditText) findViewById(R.id.et1);
        setTopBarTitle("取消预约");

        tv2.setText(getIntent().getStringExtra("merchantname"));
        tv4.setText(getIntent().getStringExtra("visittime"));

        // Back closes the screen without sending anything.
        btn_left.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                CancelBooktimeActivity.this.finish();
            }
        });
	
		//获取配置信息
		configsStr = settings.getString("prefs_str_configs", "");
		// A missing config, or one without cancel entries, ends the screen with a message before
		// any view is filled.
		appconfigData = (ApplicationConfigResponse.ApplicationConfigData) StringUtils.json2Obj(configsStr, ApplicationConfigResponse.ApplicationConfigData.class);
        if (appconfigData == null || appconfigData.getApi_merchant_cancelbooktime() == null || appconfigData.getApi_merchant_cancelbooktime().isEmpty()){
            showToast("数据有误,请重新登录");
            finish();
            return;
        }
    	// The first entry whose value is "cancelreason" supplies the options.
    	for (ApplicationConfigResponse.ApiMerchantCancelbooktime bt:appconfigData.getApi_merchant_cancelbooktime()){
    		if(bt.getValue().equals("cancelreason")){
    			datas=bt.getOption();
    			break;
    		}
    	}
    	if(datas==null){
            showToast("数据有误,请重新登录");
            finish();
            return;
        }
    	// Starts on 其它, which matches the default quick pick clickP = 4.
    	mAdapter=new CancelBooktimeAdapter(this, datas);
        mListView.setAdapter(mAdapter);
        mAdapter.setCurrentItemKey("其它");
         mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        	 @Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		// Ignores taps outside the options list, such as a header or footer position.
        		if(datas!=null&&position>=0&&position<datas.size()){
        			mAdapter.setCurrentItemKey(datas.get(position).getValue());
                    // Only 其它 allows typing a reason; every other option locks the text box.
                    if(datas.get(position).getValue().equals("其它")){
                    	et1.setEnabled(true);
                    }else {
                    	et1.setEnabled(false);
					}
        			
            	}

        	 }
        });
         // These three buttons read the first three "cancelreason" options; a missing option
         // leaves its button empty.
         tv6.setText(datas.size() > 0 ? datas.get(0).getValue() : "");
         tv7.setText(datas.size() > 1 ? datas.get(1).getValue() : "");
         tv8.setText(datas.size() > 2 ? datas.get(2).getValue() : "");
         et1.addTextChangedListener(new TextWatcher() {
			private CharSequence wordNum;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void beforeTextChanged(CharSequence s,
					int start, int count, int after) {/* 什么都不需要做 */

			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				wordNum = s;// TextView中显示的内容
			}

			// 显示已输入的字数
			@Override
			public void afterTextChanged(Editable s) {
				int number = num - s.length();
				// Shows the typed length against 250, e.g. 12 characters give "12/250字".
				tv10.setText(s.length() + "/250字");
			}
		});
        // Applies the default pick 4, highlighting tv9 and selecting 其它 in the list.
        changeClickStat();
    }

    @Override
    public void onClick(View v) {
    	int id = v.getId();
		switch (id) {
		case R.id.tv6:
			// Quick picks 1 to 3 lock the text box; tv9 unlocks it.
			clickP = 1;
			changeClickStat();
			et1.setEnabled(false);
			break;
		case R.id.tv7:
			clickP = 2;
			changeClickStat();
			et1.setEnabled(false);
			break;
		case R.id.tv8:
			clickP = 3;
			changeClickStat();
			et1.setEnabled(false);
			break;
		case R.id.tv9:
			clickP = 4;
			changeClickStat();
			et1.setEnabled(true);
			break;
		case R.id.tv11:
			// A selected position of -1 is treated as no reason chosen.
			if(mAdapter.getSelectedPosition()==-1){
				showToast("请选择原因");
				break;
			}
			// The sent reason always comes from the list selection, which the quick picks also
			// set.
			ApplicationConfigResponse.ApiMerchantCancelbooktime.Option o=datas.get(mAdapter.getSelectedPosition());
			if(o.getValue().equals("其它")&&TextUtils.isEmpty(et1.getText().toString())){
				Toast.makeText(CancelBooktimeActivity.this, "请输入取消原因！", Toast.LENGTH_SHORT).show();
				break;
			}
			String reason="";
			// For example, choosing 其它 and typing "改天再来" sends the typed text; any other option
			// sends its own value.
			if(o.getValue().equals("其它")){
				reason=et1.getText().toString();
			}else {
				reason=o.getValue();
			}
			MerchantCancelBooktimeRequest merchantCancelBooktimeRequest = new MerchantCancelBooktimeRequest(mContext);
				// Merchant id and visit time come from the same intent that filled the header, so
				// the request names the visit shown on screen.
				merchantCancelBooktimeRequest.setMerchant_id(getIntent().getStringExtra("merchantid"));
				merchantCancelBooktimeRequest.setBooktime(getIntent().getStringExtra("visittime"));
				merchantCancelBooktimeRequest.setCancel_reason(reason);
	            // The spinner stays until the response closes it.
	            showLoading("正在载入");
	        	merchantCancelBooktimeRequest.doRequest(new ResponseListener<MerchantIntoResponse2>() {
					@Override
					public void onResponse(MerchantIntoResponse2 response) {
						// Only a success string of exactly "true" counts; any other response only
						// closes the spinner (NetUtils has shown the reason) and keeps the screen open.
						dismissLoading();
						if (response != null 
								&& !TextUtils.isEmpty(response.getSuccess()) && response.getSuccess().equals("true")) {
							Toast.makeText(CancelBooktimeActivity.this, "取消预约成功", Toast.LENGTH_SHORT).show();
							// 处理结果，发送刷新广播
							SellListUtil.refreshBroadcast(CancelBooktimeActivity.this,0);
							Intent intent = new Intent("com.obrofen.financeseller.workstation");
							LocalBroadcastManager.getInstance(CancelBooktimeActivity.this).sendBroadcast(intent);
							LocalBroadcastManager.getInstance(CancelBooktimeActivity.this).sendBroadcast(new Intent("com.obrofen.financeseller.selllist.SearchSiHaiNameActivity"));
							finish();
						}
					}
				});
			break;
		}
    }

    /**
     * Location results are not used on this screen.
     */
    @Override
    protected void locationEnd(BDLocation location) {

    }
    
    /**
     * Values 1 to 4 select tv6 to tv9; 4 (其它) is the starting pick.
     */
    private int clickP=4;
    private int num=100;
	/**
	 * Resets all four buttons to the plain style, then highlights the one named by clickP and
	 * selects the matching list row. For example, clickP 2 turns tv7 blue, stores its text in
	 * submitText and selects the option with that value.
	 */
	private void changeClickStat(){
		tv6.setBackgroundResource(R.drawable.canaeltime_bt);
		tv7.setBackgroundResource(R.drawable.canaeltime_bt);
		tv8.setBackgroundResource(R.drawable.canaeltime_bt);
		tv9.setBackgroundResource(R.drawable.canaeltime_bt);
		tv6.setTextColor(Color.rgb(102,102,102));
		tv7.setTextColor(Color.rgb(102,102,102));
		tv8.setTextColor(Color.rgb(102,102,102));
		tv9.setTextColor(Color.rgb(102,102,102));
		switch (clickP) {
		case 1:
			tv6.setBackgroundResource(R.drawable.canaeltime_bt_bg);
			tv6.setTextColor(Color.rgb(42,163,237));
			submitText = tv6.getText().toString();
			break;
		case 2:
			tv7.setBackgroundResource(R.drawable.canaeltime_bt_bg);
			tv7.setTextColor(Color.rgb(42,163,237));
			submitText = tv7.getText().toString();
			break;
		case 3:
			tv8.setBackgroundResource(R.drawable.canaeltime_bt_bg);
			tv8.setTextColor(Color.rgb(42,163,237));
			submitText = tv8.getText().toString();
			break;
		case 4:
			tv9.setBackgroundResource(R.drawable.canaeltime_bt_bg);
			tv9.setTextColor(Color.rgb(42,163,237));
			// The typed text is kept here, but the list row selected is 其它 itself.
			submitText = et1.getText().toString();
			break;

		default:
			break;
		}
		// The quick pick chooses the same reason in the list, which 确定 sends; tv9 is 其它.
		mAdapter.setCurrentItemKey(clickP == 4 ? "其它" : submitText);
	}

}
