/*
 * Lets the user pick one of two contract types and forwards the merchant id, contract id and brand
 * name it received to CreatContractActivity. It adds contract_type "1" for the electronic choice
 * or "2" for the mall choice. Either choice finishes this screen, so going back from the contract
 * form skips past it.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;

public class SelectContractTypeActivity extends  BaseActivity {
	
	private  TextView electronic_contract;
	private  TextView mall_contract;
	private String merchantid;
	private String contractid;
	private String brand_name;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		merchantid=getIntent().getStringExtra("merchantid");
		contractid=getIntent().getStringExtra("contract_id");
		brand_name=getIntent().getStringExtra("brandname");
		// Only the merchant id gets an empty-string default; a missing contract_id or brandname is
		// forwarded as null.
		if(merchantid==null){
			merchantid="";
		}
		setContentView(R.layout.activity_selectcontracttype);
		setTopBarTitle("选择合同类型");
		
		electronic_contract=(TextView) findViewById(R.id.electronic_contract);
		electronic_contract.setOnClickListener(this);
		mall_contract=(TextView) findViewById(R.id.mall_contract);
		mall_contract.setOnClickListener(this);
	}
	
	public void onClick(View v) {
		super.onClick(v);
		if(v.getId()==R.id.electronic_contract){
			Intent step =new Intent(this, CreatContractActivity.class);
			step.putExtra("merchantid", this.merchantid);
			step.putExtra("contract_id", this.contractid);
			step.putExtra("brandname", this.brand_name);
			step.putExtra("contract_type", "1");
			startActivity(step);
			// Finishing after startActivity removes this picker from the back stack once a type is
			// chosen.
			this.finish();
		}else if(v.getId()==R.id.mall_contract){
			Intent step =new Intent(this, CreatContractActivity.class);
			step.putExtra("merchantid", this.merchantid);
			step.putExtra("contract_id", this.contractid);
			step.putExtra("brandname", this.brand_name);
			step.putExtra("contract_type", "2");
			startActivity(step);
			this.finish();
		}
	}

}
