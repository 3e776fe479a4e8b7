/*
 * Shows a filter screen built from the private merchant config cached as a JSON string. It
 * preselects the choices passed in by the caller and returns the user's choices when the submit
 * view is tapped. onCreate reads four string lists from the starting intent, parses the cached
 * config, hands both to a FilterVendorAdapter, and wires the submit click to handlerResult.
 * handlerResult reads the four selections back from the adapter, turns each into an int array and
 * finishes with FILTER_RESULT_OK.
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

public class FilterVendorActivity extends BaseActivity {
	private ListView mListView;
	private FilterVendorAdapter mAdapter;
	private List<String> mSelectedDocCategorys;
	private List<String> mSelectedMissDays;
	private List<String> mSelectedIntentStatus;
	private List<String> mSelectedSubscribeStatus;

	/**
	 * Extra keys under which the caller passes each preselected list as a serializable List of
	 * String. A missing extra reads as null and leaves the adapter's own empty list in use.
	 */
	public static final String SELECTED_INTENTION_STATUS = "selected_intent_status";
	public static final String SELECTED_SUBSCRIBE_STATUS = "selected_SUBSCRIBE_STATUS";
	public static final String SELECTED_MISSDAY = "selected_missday";
	public static final String SELECTED_CATEGORY = "selected_category";

	/**
	 * Result code set on submit; the early exits in onCreate set no result, so the caller then
	 * gets the platform's default canceled code.
	 */
	public static final int FILTER_RESULT_OK = 100;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelectedDocCategorys = (List<String>) getIntent().getSerializableExtra(
				SELECTED_CATEGORY);
		mSelectedMissDays = (List<String>) getIntent().getSerializableExtra(
				SELECTED_MISSDAY);
        mSelectedIntentStatus = (List<String>) getIntent().getSerializableExtra(
                SELECTED_INTENTION_STATUS);
		mSelectedSubscribeStatus = (List<String>) getIntent().getSerializableExtra(
                SELECTED_SUBSCRIBE_STATUS);
		setContentView(R.layout.activity_filter_vendor);
		mListView = (ListView) findViewById(R.id.xlistview);
		setTopBarTitle("筛选");
		// Without a cached config string there is nothing to list, so the screen closes at once.
		String configsStr = settings.getString("prefs_str_configs", "");
		if (TextUtils.isEmpty(configsStr)) {
			finish();
			return;
		}
		ApplicationConfigResponse.ApplicationConfigData appconfigData = (ApplicationConfigResponse.ApplicationConfigData) StringUtils
				.json2Obj(configsStr, ApplicationConfigResponse.ApplicationConfigData.class);
		// A null parse result is handled the same way as a missing string.
		if (appconfigData == null) {
			finish();
			return;
		}
		List<ApplicationConfigResponse.ApiMerchantPrivateConfig> data = appconfigData
				.getApi_merchant_privatelist();
		mAdapter = new FilterVendorAdapter(this, data);
		// Only non-empty lists replace the adapter's empty defaults, and the adapter then keeps
		// and changes these same list objects.
		if (mSelectedDocCategorys != null && !mSelectedDocCategorys.isEmpty()) {
			mAdapter.setSelectedCategory(mSelectedDocCategorys);
		}
		if (mSelectedMissDays != null && !mSelectedMissDays.isEmpty()) {
			mAdapter.setSelectedMissDay(mSelectedMissDays);
		}
		if (mSelectedIntentStatus != null && !mSelectedIntentStatus.isEmpty()) {
			mAdapter.setSelectedIntentStatus(mSelectedIntentStatus);
		}
		if (mSelectedSubscribeStatus != null && !mSelectedSubscribeStatus.isEmpty()) {
			mAdapter.setSelectedSubscribeStatus(mSelectedSubscribeStatus);
		}
		mListView.setAdapter(mAdapter);

		findViewById(R.id.tv_filter_submit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						handlerResult();
					}
				});
	}

	/**
	 * 收集已选筛选条件并作为结果返回
	 */
	private void handlerResult() {
		Intent intent = new Intent();
		// 类别
		mSelectedDocCategorys = mAdapter.getSelectedCategory();
		if (mSelectedDocCategorys != null && !mSelectedDocCategorys.isEmpty()) {
			int cLen = mSelectedDocCategorys.size();
			int[] categorys = new int[cLen];
			for (int c = 0; c < cLen; c++) {
				categorys[c] = Integer.parseInt(mSelectedDocCategorys.get(c));
			}
			intent.putExtra("aSelect", categorys);
		} else {
			// An empty array rather than no extra, so the receiver finds all four keys every time
			// submit is used.
			intent.putExtra("aSelect", new int[0]);
		}
		// 缺件
		mSelectedMissDays = mAdapter.getSelectedMissDay();
		if (mSelectedMissDays != null && !mSelectedMissDays.isEmpty()) {
			int cLen = mSelectedMissDays.size();
			int[] categorys = new int[cLen];
			for (int c = 0; c < cLen; c++) {
				categorys[c] = Integer.parseInt(mSelectedMissDays.get(c));
			}
			intent.putExtra("bSelect", categorys);
		} else {
			intent.putExtra("bSelect", new int[0]);
		}
		// 意向
		mSelectedIntentStatus = mAdapter.getSelectedIntentStatus();
		if (mSelectedIntentStatus != null && !mSelectedIntentStatus.isEmpty()) {
			int cLen = mSelectedIntentStatus.size();
			int[] categorys = new int[cLen];
			for (int c = 0; c < cLen; c++) {
				categorys[c] = Integer.parseInt(mSelectedIntentStatus.get(c));
			}
			intent.putExtra("cSelect", categorys);
		} else {
			intent.putExtra("cSelect", new int[0]);
		}
		// 订阅
		mSelectedSubscribeStatus = mAdapter.getSelectedSubscribeStatus();
		if (mSelectedSubscribeStatus != null && !mSelectedSubscribeStatus.isEmpty()) {
			int cLen = mSelectedSubscribeStatus.size();
			int[] categorys = new int[cLen];
			for (int c = 0; c < cLen; c++) {
				categorys[c] = Integer.parseInt(mSelectedSubscribeStatus.get(c));
			}
			intent.putExtra("dSelect", categorys);
		} else {
			intent.putExtra("dSelect", new int[0]);
		}

		// The result is attached before finish closes the screen and returns to the caller.
		setResult(FILTER_RESULT_OK, intent);
		finish();
	}
}
