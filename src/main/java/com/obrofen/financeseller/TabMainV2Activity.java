/*
 * Drawer-based main screen: six child activities sit in a TabHost, and a left DrawerLayout opened
 * by the menu icon offers the navigation. onCreate builds the tabs in init(), wires every drawer
 * entry once through initDrawer and popuSelect, then fills in the stored username. Drawer entries
 * either switch tabs, by index or by tag, or start SellListActivity with various type extras, or
 * other list activities; each then closes the drawer through closeMenu. The same two broadcast
 * receivers as the tabbed screen switch tabs or finish, and back must be pressed twice within
 * three seconds to exit.
 */
package com.obrofen.financeseller;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.account.AccountManagerActivity;
import com.obrofen.financeseller.dataservice.entity.Notice;
import com.obrofen.financeseller.dataservice.entity.NoticeData;
import com.obrofen.financeseller.dataservice.response.NoticeDialogResponse;
import com.obrofen.financeseller.document.SellerDocumentActivity;
import com.obrofen.financeseller.messagecenter.KnowledgeListActivity;
import com.obrofen.financeseller.messagecenter.MessageDetailsActivity;
import com.obrofen.financeseller.messagecenter.NoticeListActivity;
import com.obrofen.financeseller.mybussiness.MyBussinessActivity;
import com.obrofen.financeseller.selllist.GongHaiActivity;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.view.NoticeDialog;
import com.obrofen.financeseller.workstation.WorkStationV3Activity;

import java.util.Timer;
import java.util.TimerTask;

public class TabMainV2Activity extends TabActivity implements OnClickListener {
	private TabHost tabHost;;
	protected SharedPreferences settings;
	private PopupWindow popuwindow;
	private ImageView open_menu;
	/**
	 * Looked up right after setContentView because initDrawer closes it and the menu icon's
	 * onClick opens it.
	 */
	private DrawerLayout mDrawerLayout;
	/**
	 * The view with id vip_menu_dissmiss, which closeMenu passes to closeDrawer.
	 */
	private RelativeLayout mDrawerLeft;
	private TextView mTextUserName;
	private int keyBackClickCount;
	/**
	 * Indices follow the tab order built in init(): 0 is the workstation, 1 the seller list, 2
	 * GongHai, 3 my business, 4 documents and 5 account management.
	 */
	private BroadcastReceiver changeTabReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 切换下面第index个tab
			tabHost.setCurrentTab(intent.getIntExtra("index", 0));
		}
	};
	private BroadcastReceiver statusChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_v2);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.dl_main);
		IntentFilter intentFilter = new IntentFilter("com.obrofen.financeseller.broadcast_changetab");
		registerReceiver(changeTabReceiver,intentFilter);
		IntentFilter statusChangedFilter = new IntentFilter("com.obrofen.financeseller.broadcast_accountstatuschanged");
		registerReceiver(statusChangedReceiver,statusChangedFilter);
		settings = getSharedPreferences("fctxPrefs",
				MODE_PRIVATE);
		// Order matters: init() creates tabHost, which the drawer handlers use; initDrawer then
		// wires and closes the drawer; initData fills the username view.
		init();
		initDrawer();
		initData();
	}
	private void initData() {
		mTextUserName = (TextView) findViewById(R.id.tv_user_name);
		// Reads the same preferences file as onCreate and shows the stored username in the drawer
		// header.
		settings = getSharedPreferences("fctxPrefs", MODE_PRIVATE);
		String username =  settings.getString("prefs_str_username", "");
		mTextUserName.setText(username);
	}
	private void initDrawer() {
		// The handlers are attached to views in the activity's own layout through findViewById, so
		// this must run after setContentView.
		popuSelect(null);
		// Assigned after popuSelect, which is safe because the handlers only call closeMenu when
		// an entry is clicked.
		mDrawerLeft = (RelativeLayout) findViewById(R.id.vip_menu_dissmiss);
		// Makes sure the screen starts with the drawer closed.
		mDrawerLayout.closeDrawers(); 
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(changeTabReceiver);
		unregisterReceiver(statusChangedReceiver);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * popuSelect reads this to decide whether the new-message badge is visible.
	 */
	private NoticeDialogResponse response;

	NoticeDialog msgDialog;
	/**
	 * Builds the same notice dialog as the tabbed screen: any earlier dialog is dismissed, and a
	 * new one is shown only when the dialog flag is exactly "1". "View" opens the message details
	 * with the notice id and a msgtype of "1".
	 */
	private void showNoticeDialog(NoticeDialogResponse response) {
		//有大弹窗通知
		if (msgDialog != null && msgDialog.isShowing()) {
			msgDialog.dismiss();
		}
		 final NoticeData noticeData = response.getData();
		if (noticeData != null && "1".equals(noticeData.getHas_dialog_notice())) {
			msgDialog = new NoticeDialog(this);
			msgDialog.VisibileLine();
			msgDialog.VisibileLine_center();
			final Notice notice = noticeData.getNotice();
			if (notice != null) {
				msgDialog
					.setTitle(notice.getTitle());
				msgDialog
					.setTitleColot(Color.BLACK);
				msgDialog
					.setTitleTextSize(18);
				msgDialog
				.setMessage(notice.getContent());
			}
			msgDialog
			.setRightBtn("查看", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					msgDialog.dismiss();
					//跳转到消息详情页
					Intent intent = new Intent(TabMainV2Activity.this, MessageDetailsActivity.class);
					intent.putExtra("msgid", notice.getId());
					intent.putExtra("msgtype", "1");
					startActivity(intent);
				}
			});
			msgDialog
			.setLeftBtn("关闭", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					msgDialog.dismiss();
				}
			});
			msgDialog
				.show();
		}
	}

	/**
	 * Adds six tabs in fixed order; the drawer handlers rely on this order when they switch by
	 * index (1 and 2), while the others switch by tag.
	 */
	private void init() {
		tabHost = this.getTabHost();
		
		Intent workStationIntent = new Intent(this,WorkStationV3Activity.class);
		tabHost.addTab(tabHost.newTabSpec("tab103").setIndicator("tab103")
				.setContent(workStationIntent));
		
		Intent shangHu = new Intent(this, SellListActivity.class);
		// The seller-list tab gets a type of 0; the drawer starts the same activity as a separate
		// screen with other type values.
		shangHu.putExtra("type", 0);
		tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator("tab0")
				.setContent(shangHu));

		Intent gongHai = new Intent(this, GongHaiActivity.class);
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(gongHai));

		Intent mybusiness = new Intent(this, MyBussinessActivity.class);
		tabHost.addTab(tabHost.newTabSpec("tab100").setIndicator("tab100")
				.setContent(mybusiness));


		
		Intent sellerDoc = new Intent(this, SellerDocumentActivity.class);
		tabHost.addTab(tabHost.newTabSpec("tab101").setIndicator("tab101")
				.setContent(sellerDoc));
		
		Intent accountManage = new Intent(this,AccountManagerActivity.class);
		tabHost.addTab(tabHost.newTabSpec("tab102").setIndicator("tab102")
				.setContent(accountManage));
		
		open_menu = (ImageView) findViewById(R.id.open_menu);

		open_menu.setOnClickListener(this);
	}

	/**
	 * open_menu is the only view given this listener, so any call opens the drawer from the start
	 * edge.
	 */
	@Override
	public void onClick(View v) {

		mDrawerLayout.openDrawer(Gravity.START);
	}
	/**
	 * The badge is evaluated only when this runs, which is once at startup, so it does not follow
	 * later changes to response.
	 */
	private void popuSelect(View paramView) {
		ImageView message_new = (ImageView) findViewById(R.id.message_new);
		// The literal comes first in equals, so a null flag hides the badge instead of throwing.
		if (response != null && response.getData() != null && "1".equals(response.getData().getHas_new_notice())) {//提示用户有新消息
			message_new.setVisibility(View.VISIBLE);
		}else {
			message_new.setVisibility(View.GONE);
		}
		findViewById(R.id.message_lay).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(TabMainV2Activity.this, NoticeListActivity.class));
						closeMenu();
					}
				});
		findViewById(R.id.vip_menu_dissmiss).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						closeMenu();
					}
				});
		findViewById(R.id.myvendor).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						closeMenu();
						// Index 1 is the seller-list tab, because the workstation tab takes index
						// 0.
						tabHost.setCurrentTab(1);
					}
				});
		findViewById(R.id.public_vendor).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHost.setCurrentTab(2);
						closeMenu();
					}
				});
		findViewById(R.id.mybusiness).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						tabHost.setCurrentTabByTag("tab100");
						closeMenu();
					}
				});

		View contract_management_divider = findViewById(R.id.contract_management_divider);
		TextView contract_management = (TextView) findViewById(R.id.contract_management);
		// When the contract flag is missing it defaults to false, hiding both the contract entry
		// and its divider.
		if (settings.getBoolean("prefs_boolean_ishave_contract_manage", false)) {
			contract_management_divider.setVisibility(View.VISIBLE);
			contract_management.setVisibility(View.VISIBLE);
		} else {
			contract_management_divider.setVisibility(View.GONE);
			contract_management.setVisibility(View.GONE);
		}
		findViewById(R.id.mycontract).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The contract list opens as its own activity with a type of 1 rather than as a
				// tab; the entries below use types 3, 5, 6 and 7 in the same way.
				startActivity(new Intent(TabMainV2Activity.this, SellListActivity.class).putExtra("type", 1));
				closeMenu();
			}
		});
		contract_management.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TabMainV2Activity.this, SellListActivity.class).putExtra("type", 3));
				closeMenu();
			}
		});
		findViewById(R.id.workstation).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				tabHost.setCurrentTabByTag("tab103");
				closeMenu();
			}
		});
		findViewById(R.id.store_list).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(TabMainV2Activity.this, SellListActivity.class).putExtra("type", 5));
						closeMenu();
					}
				});
		findViewById(R.id.knowledge_list).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(TabMainV2Activity.this, KnowledgeListActivity.class));
						closeMenu();
					}
				});
		findViewById(R.id.sale_datum).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHost.setCurrentTabByTag("tab101");
						closeMenu();
					}
				});
		findViewById(R.id.personal_center).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {

						tabHost.setCurrentTabByTag("tab102");
						closeMenu();
					}
				});

		findViewById(R.id.shenqing_center).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(TabMainV2Activity.this, SellListActivity.class).putExtra("type", 6));
						closeMenu();
					}
				});
		findViewById(R.id.anzhuang_center).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(TabMainV2Activity.this, SellListActivity.class).putExtra("type", 7));
						closeMenu();
					}
				});

	}

	/**
	 * Every drawer entry ends here, so navigating always leaves the drawer closed.
	 */
	private void closeMenu() {
		mDrawerLayout.closeDrawer(mDrawerLeft);
	}

	/**
	 * Same double-press exit as the tabbed screen: the first press shows a toast and arms a 3000
	 * ms reset of the counter, a second press within that time finishes the activity, and back
	 * key-downs never reach super.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						keyBackClickCount = 0;
						timer.cancel();
					}
				}, 3000);
				break;
			case 1:
				finish();
				break;
			}
			return false;
		}
		return super.dispatchKeyEvent(event);
	}
}
