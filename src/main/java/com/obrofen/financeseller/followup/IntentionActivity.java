/*
 * A static screen that shows the intention-level explanation layout under its title and loads no
 * data.
 */
package com.obrofen.financeseller.followup;

import android.os.Bundle;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;

public class IntentionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intention);
		setTopBarTitle("意向度划分说明");
	}

}
