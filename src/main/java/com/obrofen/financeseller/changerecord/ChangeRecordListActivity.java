/*
 * Hosts four change-record tabs (contact, merchant, shebei, mendian) for the contract id passed in
 * the intent, each a ChangeRecordFragment with type "0" to "3". showFragment hides every fragment
 * created so far, then shows the chosen one or creates and adds it, all in one transaction. Each
 * tab's fragment is therefore built only once and keeps its loaded list while other tabs are
 * shown. The starting tab comes from the "type" extra, and three separator views are toggled to
 * match the selected tab.
 */
package com.obrofen.financeseller.changerecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.view.CornerRadioButton;

/**
 * @项目名称 FinanceSeller
 * @描述 变更记录列表
 */
public class ChangeRecordListActivity extends FragmentActivity implements View.OnClickListener{
	private Context context;
	private ChangeRecordFragment contactfragment,merchantfragment,shebeifragment,mendianfragment;
	private CornerRadioButton contactButton,merchantButton,shebeiButton,mendianButton;
	private String contract_id;
	private int type;
	private Intent intent;
	private View view1,view2,view3;
	private FragmentManager fm;
	/**
	 * These numbers become the fragments' type strings, e.g. STATE_SHEBEI gives "2", which
	 * requests the beacon change list.
	 */
	private int STATE_CONTACT=0,STATE_MERCHANT=1,STATE_SHEBEI=2,STATE_MENDIAN=3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_changerecord_list);
		// init must run first because it sets intent and the views used below.
		init();
		contract_id = intent.getStringExtra("contractid");
		type = intent.getIntExtra("type", 0);
		// A "type" extra outside 0 to 3 hits the default case, so no fragment is added, though the
		// empty transaction is still committed.
		showFragment(type);
		contactButton.setOnClickListener(this);
		merchantButton.setOnClickListener(this);
		shebeiButton.setOnClickListener(this);
		mendianButton.setOnClickListener(this);
		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

	private void init() {
		context = this;
		intent = getIntent();
		contactButton = (CornerRadioButton) findViewById(R.id.contactchange);
		merchantButton = (CornerRadioButton) findViewById(R.id.merchantchange);
		shebeiButton = (CornerRadioButton) findViewById(R.id.shebeichange);
		mendianButton = (CornerRadioButton) findViewById(R.id.mendianchange);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		fm = getSupportFragmentManager();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contactchange:
			showFragment(0);
			lineVisible(View.GONE,View.VISIBLE,View.VISIBLE);
			break;
		case R.id.merchantchange:
			showFragment(1);
			lineVisible(View.GONE,View.GONE,View.VISIBLE);
			break;
		case R.id.shebeichange:
			showFragment(2);	
			lineVisible(View.VISIBLE,View.GONE,View.GONE);
			break;
		case R.id.mendianchange:
			showFragment(3);	
			lineVisible(View.VISIBLE,View.VISIBLE,View.GONE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * view k sits between buttons k-1 and k (counting from 0); separators touching the selected
	 * button are hidden, e.g. tab 1 hides view1 and view2 and keeps view3.
	 */
	private void lineVisible(int v1,int v2,int v3){
		view1.setVisibility(v1);
		view2.setVisibility(v2);
		view3.setVisibility(v3);
	}

	/**显示Fragment
	 * @param index
	 */
	public void showFragment(int index) {
		// All existing fragments are hidden first, so only the one shown or added below is visible
		// after commit.
		FragmentTransaction ft = fm.beginTransaction();
		hideFragments(ft);//隐藏
		switch (index) {
		case 0:
			lineVisible(View.GONE,View.VISIBLE,View.VISIBLE);
			contactButton.setChecked(true);
			if (contactfragment != null) {
				ft.show(contactfragment);
			} else {
				// Created lazily on first selection; its constructor receives the activity context
				// and contract_id.
				contactfragment = new ChangeRecordFragment(STATE_CONTACT+"",context,contract_id);
				ft.add(R.id.container, contactfragment);
			}
			break;
		case 1:
			lineVisible(View.GONE,View.GONE,View.VISIBLE);	
			merchantButton.setChecked(true);
			if (merchantfragment != null) {
				ft.show(merchantfragment);
			} else {
				merchantfragment = new ChangeRecordFragment(STATE_MERCHANT+"",context,contract_id);
				ft.add(R.id.container, merchantfragment);
			}
			break;
		case 2:			
			lineVisible(View.VISIBLE,View.GONE,View.GONE);		
			shebeiButton.setChecked(true);
			if (shebeifragment != null) {
				ft.show(shebeifragment);
			} else {
				shebeifragment = new ChangeRecordFragment(STATE_SHEBEI+"",context,contract_id);
				ft.add(R.id.container, shebeifragment);
			}
			break;
		case 3:			
			lineVisible(View.VISIBLE,View.VISIBLE,View.GONE);		
			mendianButton.setChecked(true);
			if (mendianfragment != null) {
				ft.show(mendianfragment);
			} else {
				mendianfragment = new ChangeRecordFragment(STATE_MENDIAN+"",context,contract_id);
				ft.add(R.id.container, mendianfragment);
			}
			break;
		default:
			break;
		}
		// Hide and show/add are applied together in this single commit.
		ft.commit();
	}

	/**
	 * Skips tabs not yet opened; hidden fragments stay attached and keep their state.
	 */
	public void hideFragments(FragmentTransaction ft) {
		if (contactfragment != null) {
			ft.hide(contactfragment);
		}
		if (merchantfragment != null) {
			ft.hide(merchantfragment);
		}
		if (shebeifragment != null) {
			ft.hide(shebeifragment);
		}
		if (mendianfragment != null) {
			ft.hide(mendianfragment);
		}
	}
}
