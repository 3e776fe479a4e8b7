/*
 * Hosts one change-record list fragment inside R.id.container, set up from the launching intent's
 * "contractid" and "type" extras, and closes the screen when the close view is tapped.
 */
package com.obrofen.financeseller.changerecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;

import com.obrofen.financeseller.R;

public class ChangeAdRecordListActivity extends FragmentActivity implements OnClickListener {

	private int type = 0;
	private String contract_id;
	
	private Context context;
	private Intent intent;
	private FragmentManager fm;

	private ChangeRecordFragment adfragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changeadrecord_list);
		// init must run first, because it sets the intent field that the next two lines read.
		init();
		contract_id = intent.getStringExtra("contractid");
		type = intent.getIntExtra("type", 0);

		// Any type other than 0 commits an empty transaction and leaves the container blank; a
		// missing extra defaults to 0.
		showFragment(type);
		
		findViewById(R.id.close).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View view) {
				finish();
			}
			
		});
	}

	private void init() {
		context = this;
		intent = this.getIntent();
		fm = this.getSupportFragmentManager();
		
	}

	@Override
	public void onClick(View view) {
	}

	public void showFragment(int num) {
		FragmentTransaction ft = fm.beginTransaction();

		switch (num) {
		case 0:
			// The fragment is created once and kept in adfragment, so later calls with 0 only show
			// it instead of adding a second copy.
			if (adfragment != null) {
				ft.show(adfragment);
			} else {
				adfragment = new ChangeRecordFragment("4", context, contract_id);
				ft.add(R.id.container, adfragment);
			}
			break;

		default:
			break;
		}
		ft.commit();
	}

}
