/*
 * Filter screen with two groups of toggle buttons: food and hotel categories (codes 1 and 2) and
 * four credit bands (codes 1 to 4). onCreate parses the stored config JSON so that initView can
 * label the buttons from the first two entries of api_merchant_publiclist. initView also
 * preselects the buttons from the "categorys" and "amounts" intent extras. Each toggle keeps a
 * boolean flag, a map entry and a background in step. On confirm the maps are turned into int
 * arrays and returned with RESULT_SEARCH_OK.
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class SearchGongHaiActivity extends BaseActivity {

	private ImageView iv_left;
	private TextView tv_title;
	private ListView lv_categroy;
	private RelativeLayout rl_categroy, rl_credit_limit;
	private TextView tv_categroy, tv_food, tv_hotel, tv_credit_limit, tv_ten, tv_ten_twenty, tv_twenty_thirty;
	private TextView tv_over_thirty;
	private TextView tv_comfirm;
	private SearchTitleAdapter searchTitleAdapter;
	/**
	 * Replaced by the config's list when the stored JSON parses; otherwise it stays empty.
	 */
	private List<ApplicationConfigResponse.ApiMerchantPublicConfig> api_merchant_publiclist = new ArrayList<ApplicationConfigResponse.ApiMerchantPublicConfig>();
	
	/**
	 * Category codes (1 food, 2 hotel) and credit band codes (1 to 4). They arrive as intent
	 * extras and are rebuilt from the maps on confirm.
	 */
	private int[] categorys;
	private int[] amounts;

	/**
	 * Each flag is paired with one entry in cateMap or limitMap and with the background of one
	 * button.
	 */
	private boolean foodSlected = false;
	private boolean hotelSelected = false;
	private boolean tenSelected = false;
	private boolean tenTwentySelected = false;
	private boolean twentyThirtySelected = false;
	private boolean overThirtyselected = false;
	private ApplicationConfigResponse.ApplicationConfigData applicationconfigData;
	String configsStr;

	/**
	 * Map button keys to codes, so a code is added at most once and removed by key. The values
	 * become the result arrays.
	 */
	private Map<String, Integer> cateMap = new HashMap<String, Integer>();
	private Map<String, Integer> limitMap = new HashMap<String, Integer>();
	/**
	 * Result code passed to setResult on confirm; the back arrow finishes without it.
	 */
	public static int RESULT_SEARCH_OK = 9002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_gonghai);
		// If json2Obj yields null, the buttons keep their layout text and the list stays empty.
		configsStr = settings.getString("prefs_str_configs", "");
		applicationconfigData = (ApplicationConfigResponse.ApplicationConfigData) StringUtils.json2Obj(configsStr,
				ApplicationConfigResponse.ApplicationConfigData.class);
		if (applicationconfigData != null) {
			api_merchant_publiclist = applicationconfigData.getApi_merchant_publiclist();
		}
		hidTopbar();
		// initData must run before initView, because initView reads categorys and amounts to
		// preselect buttons.
		initData();
		initView();

	}

	private void initData() {
		categorys = getIntent().getIntArrayExtra("categorys");
		amounts = getIntent().getIntArrayExtra("amounts");
	}

	private void initView() {

		
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_categroy = (ListView) findViewById(R.id.lv_categroy);

		rl_categroy = (RelativeLayout) findViewById(R.id.rl_categroy);
		rl_credit_limit = (RelativeLayout) findViewById(R.id.rl_credit_limit);
		tv_categroy = (TextView) findViewById(R.id.tv_categroy);

		tv_food = (TextView) findViewById(R.id.tv_food);
		tv_hotel = (TextView) findViewById(R.id.tv_hotel);
		tv_credit_limit = (TextView) findViewById(R.id.tv_credit_limit);
		tv_ten = (TextView) findViewById(R.id.tv_ten);
		tv_ten_twenty = (TextView) findViewById(R.id.tv_ten_twenty);
		tv_twenty_thirty = (TextView) findViewById(R.id.tv_twenty_thirty);
		tv_over_thirty = (TextView) findViewById(R.id.tv_over_thirty);
		tv_comfirm = (TextView) findViewById(R.id.tv_comfirm);

		// Option indexes follow the codes. Entry 0's options 0 and 1 label food and hotel, and
		// entry 1's options 0 to 3 label the credit bands 1 to 4.
		if (applicationconfigData != null) {
			tv_categroy.setText(applicationconfigData.getApi_merchant_publiclist().get(0).getName());
			tv_food.setText(applicationconfigData.getApi_merchant_publiclist().get(0).getOption().get(0).getValue());
			tv_hotel.setText(applicationconfigData.getApi_merchant_publiclist().get(0).getOption().get(1).getValue());

			tv_credit_limit.setText(applicationconfigData.getApi_merchant_publiclist().get(1).getName());
			tv_ten.setText(applicationconfigData.getApi_merchant_publiclist().get(1).getOption().get(0).getValue());
			tv_ten_twenty.setText(applicationconfigData.getApi_merchant_publiclist().get(1).getOption().get(1).getValue());
			tv_twenty_thirty.setText(applicationconfigData.getApi_merchant_publiclist().get(1).getOption().get(2).getValue());
			tv_over_thirty.setText(applicationconfigData.getApi_merchant_publiclist().get(1).getOption().get(3).getValue());
		}

		// Toggle and confirm clicks go to this activity's onClick. The back arrow below only
		// finishes, so the caller gets no result extras.
		tv_food.setOnClickListener(this);
		tv_hotel.setOnClickListener(this);
		tv_ten.setOnClickListener(this);
		tv_ten_twenty.setOnClickListener(this);
		tv_twenty_thirty.setOnClickListener(this);
		tv_over_thirty.setOnClickListener(this);
		tv_comfirm.setOnClickListener(this);
		
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
		// Each incoming code marks its button. For example, categorys {2} with amounts {1, 4}
		// selects hotel, the first band and the last band. Codes outside the known values are
		// ignored.
		if(categorys!=null && categorys.length > 0){
			for (int i = 0; i < categorys.length; i++) {
				if(categorys[i] == 1){
					foodSlected = !foodSlected;
					cateMap.put("food", 1);
					tv_food.setBackground(getResources().getDrawable(R.drawable.bg_selected));
				}else if(categorys[i] == 2){
					hotelSelected = !hotelSelected;
					cateMap.put("hotel", 2);
					tv_hotel.setBackground(getResources().getDrawable(R.drawable.bg_selected));
				}
			}
		}
		
		
		if(amounts != null && amounts.length >0){
			for (int i = 0; i < amounts.length; i++) {
				if(amounts[i] == 1){
					tenSelected = !tenSelected;
					limitMap.put("credit_ten", 1);
					tv_ten.setBackground(getResources().getDrawable(R.drawable.bg_selected));
				}else if(amounts[i] == 2){
					tenTwentySelected = !tenTwentySelected;
					limitMap.put("credit_ten_twenty", 2);
					tv_ten_twenty.setBackground(getResources().getDrawable(R.drawable.bg_selected));
				}else if(amounts[i] == 3){
					twentyThirtySelected = !twentyThirtySelected;
					limitMap.put("credit_twenty_thirty", 3);
					tv_twenty_thirty.setBackground(getResources().getDrawable(R.drawable.bg_selected));
				}else if(amounts[i] == 4){
					overThirtyselected = !overThirtyselected;
					limitMap.put("credit_over_thirty", 4);
					tv_over_thirty.setBackground(getResources().getDrawable(R.drawable.bg_selected));
				}
			}
		}
	}

	/**
	 * Every toggle case flips its flag first, then adds or removes the map entry and swaps the
	 * background to match the new flag.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_food:
			foodSlected = !foodSlected;
			if (foodSlected) {
				cateMap.put("food", 1);
				tv_food.setBackground(getResources().getDrawable(R.drawable.bg_selected));
			} else {
				cateMap.remove("food");
				tv_food.setBackground(getResources().getDrawable(R.drawable.bg_unselected));
			}
			break;
		case R.id.tv_hotel:
			hotelSelected = !hotelSelected;
			if (hotelSelected) {
				cateMap.put("hotel", 2);
				tv_hotel.setBackground(getResources().getDrawable(R.drawable.bg_selected));
			} else {
				cateMap.remove("hotel");
				tv_hotel.setBackground(getResources().getDrawable(R.drawable.bg_unselected));
			}
			break;
		case R.id.tv_ten:
			tenSelected = !tenSelected;
			if (tenSelected) {
				limitMap.put("credit_ten", 1);
				tv_ten.setBackground(getResources().getDrawable(R.drawable.bg_selected));
			} else {
				limitMap.remove("credit_ten");
				tv_ten.setBackground(getResources().getDrawable(R.drawable.bg_unselected));
			}
			break;
		case R.id.tv_ten_twenty:
			tenTwentySelected = !tenTwentySelected;
			if (tenTwentySelected) {
				limitMap.put("credit_ten_twenty", 2);
				tv_ten_twenty.setBackground(getResources().getDrawable(R.drawable.bg_selected));
			} else {
				limitMap.remove("credit_ten_twenty");
				tv_ten_twenty.setBackground(getResources().getDrawable(R.drawable.bg_unselected));
			}
			break;
		case R.id.tv_twenty_thirty:
			twentyThirtySelected = !twentyThirtySelected;
			if (twentyThirtySelected) {
				limitMap.put("credit_twenty_thirty", 3);
				tv_twenty_thirty.setBackground(getResources().getDrawable(R.drawable.bg_selected));
			} else {
				limitMap.remove("credit_twenty_thirty");
				tv_twenty_thirty.setBackground(getResources().getDrawable(R.drawable.bg_unselected));
			}
			break;
		case R.id.tv_over_thirty:
			overThirtyselected = !overThirtyselected;
			if (overThirtyselected) {
				limitMap.put("credit_over_thirty", 4);
				tv_over_thirty.setBackground(getResources().getDrawable(R.drawable.bg_selected));
			} else {
				limitMap.remove("credit_over_thirty");
				tv_over_thirty.setBackground(getResources().getDrawable(R.drawable.bg_unselected));
			}
			break;

		case R.id.tv_comfirm:
			// Collects the codes still in the maps. The order follows HashMap iteration, not click
			// order. With nothing selected, both arrays are empty rather than null.
			List<Integer> cateList = new ArrayList<Integer>();
			List<Integer> limitList = new ArrayList<Integer>();
			Iterator<Entry<String, Integer>> cateIt = cateMap.entrySet().iterator();
			while (cateIt.hasNext()) {
				Entry<String, Integer> cateEntry = cateIt.next();
				cateList.add(cateEntry.getValue());
			}

			Iterator<Entry<String, Integer>> limitIt = limitMap.entrySet().iterator();
			while (limitIt.hasNext()) {
				Entry<String, Integer> limitEntry = limitIt.next();
				limitList.add(limitEntry.getValue());
			}
			
			categorys = new int[cateList.size()];
			amounts = new int[limitList.size()];
			for (int i = 0; i < cateList.size(); i++) {
				categorys[i] = cateList.get(i);
			}
			for (int i = 0; i < limitList.size(); i++) {
				amounts[i] = limitList.get(i);
			}
			// The extra names match those read in initData, so the caller can pass the arrays back
			// to preselect the same buttons next time.
			Intent intent = new Intent();
			intent.putExtra("categorys", categorys);
			intent.putExtra("amounts", amounts);
			setResult(RESULT_SEARCH_OK, intent);
			finish();
			break;

		}

	}

}
