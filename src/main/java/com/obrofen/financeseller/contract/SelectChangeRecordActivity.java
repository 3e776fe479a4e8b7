/*
 * Shows two choices for viewing a contract's change records and opens ChangeRecordActivity with
 * the received contract under "contract". The number-change choice also sets "ischangecount" to
 * true, while the device-change choice leaves that extra unset, so the next screen sees whatever
 * default it reads.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Contract;

public class SelectChangeRecordActivity extends  BaseActivity {
	
	private  TextView numberchange;
	private  TextView devicechange;
	private  Contract contract;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the views are set up; if the extra is missing, null is stored and forwarded
		// as is to ChangeRecordActivity.
		contract=getIntent().getParcelableExtra("contract");
		
		setContentView(R.layout.activity_selectchangerecord);
		setTopBarTitle("选择查看项");
		
		numberchange=(TextView) findViewById(R.id.numberchange);
		numberchange.setOnClickListener(this);
		devicechange=(TextView) findViewById(R.id.devicechange);
		devicechange.setOnClickListener(this);
	}
	
	public void onClick(View view) {
		super.onClick(view);
		if(view.getId()==R.id.numberchange){
			Intent intent=new Intent(this, ChangeRecordActivity.class);
			intent.putExtra("ischangecount", true);
			intent.putExtra("contract", contract);
			startActivity(intent);
		}else if(view.getId()==R.id.devicechange){
			Intent intent=new Intent(this, ChangeRecordActivity.class);
			intent.putExtra("contract", contract);
			startActivity(intent);
		}
	}

}
