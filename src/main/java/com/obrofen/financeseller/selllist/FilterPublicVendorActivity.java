/*
 * Shows the filter options for the public merchant list from the cached app config and returns the
 * user's picks to the caller. Categories and amounts already chosen arrive as string lists in the
 * intent and are pre-selected in the adapter. On submit, handlerResult turns the adapter's
 * selections into int arrays "categorys" and "amounts" and finishes with result code
 * FILTER_RESULT_OK. An empty or unparsable config closes the screen without setting a result.
 */
package com.obrofen.financeseller.selllist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.utils.StringUtils;

import java.util.List;

/**
 * 筛选
 */
public class FilterPublicVendorActivity extends BaseActivity {

	/**
	 * Intent keys for the string lists of categories and amounts already chosen.
	 */
	public static final String SELECTED_CATEGORY = "selected_category";
	public static final String SELECTED_AMOUNTS = "selected_amounts";

	/**
	 * Result code the caller must check for; it is passed to setResult in place of RESULT_OK.
	 */
	public static final int FILTER_RESULT_OK = 100;

	private List<String> mSelectedDocCategorys;
	private List<String> mSelectedAmounts;

	private FilterPublicVendorAdapter mAdapter;
	private ListView mListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Unchecked casts; either list is null when the caller did not pass it.
		mSelectedDocCategorys = (List<String>) getIntent().getSerializableExtra(SELECTED_CATEGORY);
		mSelectedAmounts = (List<String>) getIntent().getSerializableExtra(SELECTED_AMOUNTS);

		setContentView(R.layout.activity_filter_vendor);
		mListView = (ListView) findViewById(R.id.xlistview);
		setTopBarTitle("筛选");
		String configsStr = settings.getString("prefs_str_configs", "");
		if (TextUtils.isEmpty(configsStr)){
			finish();
			return;
		}
		ApplicationConfigResponse.ApplicationConfigData appconfigData = (ApplicationConfigResponse.ApplicationConfigData) StringUtils.json2Obj(configsStr, ApplicationConfigResponse.ApplicationConfigData.class);
		if (appconfigData == null){
			finish();
			return;
		}
		List<ApplicationConfigResponse.ApiMerchantPublicConfig> data = appconfigData.getApi_merchant_publiclist();
		System.out.println(String.valueOf(data));
		 mAdapter = new FilterPublicVendorAdapter(this,data);

		// Only non-empty pre-selections are passed to the adapter.
		if (mSelectedDocCategorys != null && !mSelectedDocCategorys.isEmpty()) {
			mAdapter.setSelectedCategory(mSelectedDocCategorys);
		}
		if (mSelectedAmounts != null && !mSelectedAmounts.isEmpty()) {
			mAdapter.setSelectedAmounts(mSelectedAmounts);
		}

		mListView.setAdapter(mAdapter);

		findViewById(R.id.tv_filter_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handlerResult();
			}
		});
	}

	/**
	 * 处理结果集，返回intent
	 */
	private void handlerResult() {
		// Each selected string is parsed to an int, e.g. ["2","5"] gives {2, 5}; a non-numeric
		// value throws NumberFormatException. An empty selection still puts an empty array, so
		// both extras are always present.
		Intent intent = new Intent();
		mSelectedDocCategorys = mAdapter.getSelectedCategory();
		if (mSelectedDocCategorys != null && !mSelectedDocCategorys.isEmpty()) {
			int cLen = mSelectedDocCategorys.size();
			int[] categorys = new int[cLen];
			for (int c = 0; c < cLen; c++) {
				categorys[c] = Integer.parseInt(mSelectedDocCategorys.get(c));
			}
			intent.putExtra("categorys", categorys);
		} else {
			intent.putExtra("categorys", new int[0]);
		}
		mSelectedAmounts = mAdapter.getSelectedAmounts();
		if (mSelectedAmounts != null && !mSelectedAmounts.isEmpty()) {
			int cLen = mSelectedAmounts.size();
			int[] amounts = new int[cLen];
			for (int c = 0; c < cLen; c++) {
				amounts[c] = Integer.parseInt(mSelectedAmounts.get(c));
			}
			intent.putExtra("amounts", amounts);
		} else {
			intent.putExtra("amounts", new int[0]);
		}

		setResult(FILTER_RESULT_OK, intent);
		finish();
	}

}
