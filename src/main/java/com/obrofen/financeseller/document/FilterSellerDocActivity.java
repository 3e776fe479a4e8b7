/*
 * Filter screen for seller documents: it rebuilds the category and department option groups from
 * configuration JSON in settings, marks the caller's ids as selected, and shows both groups
 * through FilterSellerDorAdapter. On submit it turns the adapter's selected key strings back into
 * int arrays, returns them with FILTER_RESULT_OK and closes.
 */
package com.obrofen.financeseller.document;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse.ApiMerchantPrivateConfig;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse.ApplicationConfigData;
import com.obrofen.financeseller.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FilterSellerDocActivity extends BaseActivity {
	/**
	 * Result code sent back with the selections on submit.
	 */
	public static final int FILTER_RESULT_OK = 101;
	private List<ApiMerchantPrivateConfig> mDataSource;
	private ListView mListView;
	private FilterSellerDorAdapter mAdapter;
	private int[] mSelectedDepartments;
	private int[] mSelectedCategorys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preselected ids from the caller; either may be null, and then no preselection is applied
		// for that group.
		mSelectedCategorys = getIntent().getIntArrayExtra("category");
		mSelectedDepartments = getIntent().getIntArrayExtra("department");

		setContentView(R.layout.activity_filter_seller_doc);
		mListView = (ListView) findViewById(R.id.xlistview);

		// initData needs mListView, so it must run after setContentView and findViewById.
		initData();
	}

	private void initData() {
		setTopBarTitle("筛选");
		mDataSource = new ArrayList<ApiMerchantPrivateConfig>();
		// The configuration JSON comes from settings under "prefs_str_configs", with an empty
		// string when nothing is stored.
		String configsStr = settings.getString("prefs_str_configs", "");
		ApplicationConfigData appconfigData = (ApplicationConfigData) StringUtils.json2Obj(configsStr,
				ApplicationConfigData.class);

		// The category group is added before the department group, so it appears first; a missing
		// group is left out.
		if (appconfigData.getCategoryBySeller() != null) {
			ApiMerchantPrivateConfig categoryConfig = appconfigData
					.getCategoryBySeller();
			mDataSource.add(categoryConfig);
		}
		if (appconfigData.getDepartment() != null) {
			ApiMerchantPrivateConfig departmentConfig = appconfigData
					.getDepartment();
			mDataSource.add(departmentConfig);
		}

		// The adapter must exist before the preselected lists are handed to it, and those lists
		// replace its own.
		mAdapter = new FilterSellerDorAdapter(this, mDataSource);
		List<String> cs;
		// Ids become strings because the adapter keeps its selection as a string list that it
		// matches against option keys; for example, [3, 7] becomes ["3", "7"].
		if (mSelectedCategorys != null && mSelectedCategorys.length > 0) {
			cs = new ArrayList<String>();
			for (int i = 0; i < mSelectedCategorys.length; i++) {
				cs.add(String.valueOf(mSelectedCategorys[i]));
			}
			System.out.println(cs);
			mAdapter.setSelectedCategory(cs);
		}
		if (mSelectedDepartments != null && mSelectedDepartments.length > 0) {
			cs = new ArrayList<String>();
			for (int i = 0; i < mSelectedDepartments.length; i++) {
				cs.add(String.valueOf(mSelectedDepartments[i]));
			}
			System.out.println(cs.toString());
			mAdapter.setSelectedDepartment(cs);
		}
		mListView.setAdapter(mAdapter);

		findViewById(R.id.tv_filter_submit).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// These are the adapter's live lists, holding any preselection set above
						// plus the taps made on this screen.
						final List<String> categorys = mAdapter
								.getSelectedCategory();
						final List<String> departments = mAdapter
								.getSelectedDepartment();
						Intent intent = new Intent();

						int[] categry;
						if (categorys != null) {
							int len = categorys.size();
							categry = new int[len];
							for (int i = 0; i < len; i++) {
								// Each key must parse as an int, or parseInt throws; for example,
								// ["3", "7"] yields {3, 7}.
								categry[i] = Integer.parseInt(categorys.get(i));
							}
						} else {
							// A null list yields an empty array, so the extra is put in either
							// case.
							categry = new int[0];
						}
						intent.putExtra("categry", categry);
						int[] department;
						if (departments != null) {
							int len = departments.size();
							department = new int[len];
							for (int i = 0; i < len; i++) {
								department[i] = Integer.parseInt(departments
										.get(i));
							}
						} else {
							department = new int[0];
						}
						intent.putExtra("department", department);
						// The result is set before finish so that it reaches the caller.
						setResult(FILTER_RESULT_OK, intent);
						finish();
					}
				});

	}
}
