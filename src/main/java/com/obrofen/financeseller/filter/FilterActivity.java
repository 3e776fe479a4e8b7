/*
 * Reads a serialized list of merchant config entries from the launching intent under the DATA key,
 * shows the filter layout, and closes the screen when that list is missing or empty.
 */
package com.obrofen.financeseller.filter;

import android.os.Bundle;
import android.widget.ListView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;

import java.util.ArrayList;

public class FilterActivity extends BaseActivity {

	public static final String DATA = "data";
	public static final int FILTER_RESULT_OK = 100;
	private ListView mListView;
    private ArrayList<ApplicationConfigResponse.ApiMerchantPrivateConfig> mDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDataSource = (ArrayList<ApplicationConfigResponse.ApiMerchantPrivateConfig>)getIntent().getSerializableExtra(DATA);
        setContentView(R.layout.activity_filter_seller_doc);
        // finish() only schedules closing, so onCreate still runs on and looks up the list view
        // below.
        if (mDataSource == null || mDataSource.isEmpty()) {
        	finish();
        }
        mListView = (ListView) findViewById(R.id.xlistview);
    }

}
