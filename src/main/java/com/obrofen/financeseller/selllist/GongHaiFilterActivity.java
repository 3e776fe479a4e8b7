/*
 * Lets the user pick public-pool filters and returns them as int arrays. onCreate parses the
 * cached application config from the "prefs_str_configs" setting and lists its public-merchant
 * entries through SearchTitleAdapter. That parsing has to come before initView, which builds the
 * adapter from the list. Incoming "categorys" and "amounts" selections are loaded into two maps.
 * The confirm button turns the maps back into arrays and finishes with RESULT_SEARCH_OK.
 */
package com.obrofen.financeseller.selllist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选的公海商户
 */
public class GongHaiFilterActivity extends BaseActivity {

	private ImageView iv_left;
	private TextView tv_title;

	private RelativeLayout rl_categroy, rl_credit_limit;// 所属行业，融资额度
	private TextView tv_categroy;

	private ListView lv_categroy;
	private TextView tv_food;
	private TextView tv_hotel;// 行业
	private TextView tv_ten;
	private TextView tv_ten_twenty;
	private TextView tv_twenty_thirty;
	private TextView tv_over_thirty;
	private TextView tv_credit_limit;// 额度
	private TextView tv_comfirm;// 确认
	private SearchTitleAdapter searchTitleAdapter;
	
	private List<ApplicationConfigResponse.ApiMerchantPublicConfig> api_merchant_publiclist = new ArrayList<ApplicationConfigResponse.ApiMerchantPublicConfig>();
	private int[] categorys;
	private int[] amounts;
	private ApplicationConfigResponse.ApplicationConfigData applicationconfigData;
	private boolean foodSlected = false;// 餐饮是否被选中
	private boolean hotelSelected = false;// 酒店是否被选中
	String configsStr;
	private boolean tenSelected = false;// 10万以下是否被选中
	private boolean tenTwentySelected = false;// 10-20万是否被选中
	private boolean twentyThirtySelected = false;// 20-30万是否被选中
	private boolean overThirtyselected = false;// 30以上是否被选中

	/**
	 * Keyed by the value as a string, so each value is kept once: incoming {3, 3, 5} leaves two
	 * entries. HashMap does not keep order, so the returned array may come out in another order
	 * than it came in.
	 */
	private Map<String, Integer> cateMap = new HashMap<String, Integer>();
	private Map<String, Integer> limitMap = new HashMap<String, Integer>();

	/**
	 * Result code set on confirm; the back arrow finishes without setting a result.
	 */
	public static int RESULT_SEARCH_OK = 9002;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_gonghai);
		// Falls back to an empty string when no config has been saved under that key.
		configsStr = settings.getString("prefs_str_configs", "");
		applicationconfigData = (ApplicationConfigResponse.ApplicationConfigData) StringUtils.json2Obj(configsStr, ApplicationConfigResponse.ApplicationConfigData.class);
		api_merchant_publiclist = applicationconfigData.getApi_merchant_publiclist();
		hidTopbar();
		initData();
		initView();
	}

	private void initData() {
		// These are the incoming selections, which fill cateMap and limitMap. Confirming replaces
		// both arrays with whatever the maps hold.
		categorys = getIntent().getIntArrayExtra("categorys");
		amounts = getIntent().getIntArrayExtra("amounts");
		if (categorys != null) {
			for (int category : categorys) {
				cateMap.put(String.valueOf(category), category);
			}
		}
		if (amounts != null) {
			for (int amount : amounts) {
				limitMap.put(String.valueOf(amount), amount);
			}
		}
	}

	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_categroy = (ListView) findViewById(R.id.lv_categroy);
		tv_comfirm = (TextView) findViewById(R.id.tv_comfirm);
		searchTitleAdapter = new SearchTitleAdapter(this, api_merchant_publiclist);
		lv_categroy.setAdapter(searchTitleAdapter);
		searchTitleAdapter.notifyDataSetChanged();
		// Confirm is handled by this activity's onClick override below; the back arrow just
		// finishes.
		tv_comfirm.setOnClickListener(this);
		iv_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_comfirm:
			// The maps' values are copied into lists and then into arrays. Empty maps give
			// zero-length arrays, not null.
			List<Integer> cateList = new ArrayList<Integer>();
			List<Integer> limitList = new ArrayList<Integer>();
			for (Map.Entry<String, Integer> entry : cateMap.entrySet()) {
				cateList.add(entry.getValue());
			}
			for (Map.Entry<String, Integer> entry : limitMap.entrySet()) {
				limitList.add(entry.getValue());
			}
			categorys = new int[cateList.size()];
			amounts = new int[limitList.size()];
			for (int i=0; i<cateList.size(); i++) {
				categorys[i] = cateList.get(i);
			}
			for (int i=0; i<limitList.size(); i++) {
				amounts[i] = limitList.get(i);
			}
			Intent intent = new Intent();
			intent.putExtra("categorys", categorys);
			intent.putExtra("amounts", amounts);
			// The result intent carries the new arrays under the same keys that initData reads.
			setResult(RESULT_SEARCH_OK, intent);
			finish();
			break;
		}
	}
	
}
