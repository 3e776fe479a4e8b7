/*
 * Hosts three child activities in a TabHost: the seller list with a type extra of 0, the GongHai
 * list and the seller document screen. Each resume and each tab change asks the server for notice
 * status through NoticeDialogRequest. A reply whose new-notice flag is "1" is rebroadcast as a
 * has-new-message broadcast, and one whose dialog flag is "1" is shown in a NoticeDialog that can
 * open the message details. Two receivers, registered in onCreate and unregistered in onDestroy,
 * let other components switch tabs by index or close this screen. A menu icon opens a full-screen
 * PopupWindow whose entries switch tabs, and the back key must be pressed twice within three
 * seconds to finish.
 */
package com.obrofen.financeseller;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Notice;
import com.obrofen.financeseller.dataservice.entity.NoticeData;
import com.obrofen.financeseller.dataservice.request.NoticeDialogRequest;
import com.obrofen.financeseller.dataservice.response.NoticeDialogResponse;
import com.obrofen.financeseller.document.SellerDocumentActivity;
import com.obrofen.financeseller.messagecenter.MessageDetailsActivity;
import com.obrofen.financeseller.selllist.GongHaiActivity;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.view.NoticeDialog;

import java.util.Timer;
import java.util.TimerTask;

public class TabMainActivity extends TabActivity implements OnClickListener {
	/**
	 * Set in init(), which onCreate runs after registering the receivers; registered receivers get
	 * onReceive on the main thread, so a broadcast cannot arrive before onCreate has returned.
	 */
	private TabHost tabHost;;
	protected SharedPreferences settings;
	private PopupWindow popuwindow;
	private ImageView open_menu;
	/**
	 * Counts back-key presses inside the exit window; a timer puts it back to 0 after 3000 ms.
	 */
	private int keyBackClickCount;
	/**
	 * Reads the "index" extra, with a default of 0, so a broadcast without an index shows the
	 * first tab (the seller list).
	 */
	private BroadcastReceiver changeTabReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 切换下面第index个tab
			tabHost.setCurrentTab(intent.getIntExtra("index", 0));
		}
	};
	/**
	 * A broadcast that the account status changed closes this screen and, with it, the child
	 * activities in the tabs.
	 */
	private BroadcastReceiver statusChangedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Both receivers must stay paired with the unregisterReceiver calls in onDestroy, or the
		// activity leaks them when destroyed.
		IntentFilter intentFilter = new IntentFilter("com.obrofen.financeseller.broadcast_changetab");
		registerReceiver(changeTabReceiver,intentFilter);
		IntentFilter statusChangedFilter = new IntentFilter("com.obrofen.financeseller.broadcast_accountstatuschanged");
		registerReceiver(statusChangedReceiver,statusChangedFilter);
		settings = getSharedPreferences("fctxPrefs",
				MODE_PRIVATE);
		// Must exist before init() installs the tab-change listener and before onResume, because
		// both paths call getNoticeDialog, which uses this request.
		noticeDialogRequest = new NoticeDialogRequest(this);
		init();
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
		// Refreshes notice status each time the screen returns; the tab-change listener also calls
		// this, so one visit can send several requests.
		getNoticeDialog();
	}
	private NoticeDialogRequest noticeDialogRequest;
	private NoticeDialogResponse response;
	/**
	 * Sends one asynchronous notice request; its listener stores the reply in response, raises the
	 * new-message broadcast and then hands the reply to showNoticeDialog.
	 */
	private void getNoticeDialog() {
		 
		noticeDialogRequest.doRequest(new ResponseListener<NoticeDialogResponse>() {

			@Override
			public void onResponse(NoticeDialogResponse myresponse) {
				response = myresponse;
				// The literal comes first in equals, so a null flag just skips the broadcast; only
				// the exact string "1" sends it, and values such as "0" or "true" do not.
				if (response != null && response.getData() != null && "1".equals(response.getData().getHas_new_notice())) {//提示用户有新消息
					sendBroadcast(new Intent("com.obrofen.financeseller.broadcast_hasnewmsg"));
				}
				if (response != null) {
					// Called for every non-null reply; showNoticeDialog decides on its own whether
					// a dialog is shown.
					showNoticeDialog(response);
				}
			}
		});
		
	}

	/**
	 * Kept as a field so the next reply can dismiss the dialog already on screen before building a
	 * new one.
	 */
	NoticeDialog msgDialog;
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
			// With no notice object the dialog is still shown, but without a title or message.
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
			// "View" dismisses first, then opens MessageDetailsActivity with the notice id and a
			// msgtype of "1"; when the notice is null it only dismisses.
			msgDialog
			.setRightBtn("查看", new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					msgDialog.dismiss();
					//跳转到消息详情页
					if (notice == null) {
						return;
					}
					Intent intent = new Intent(TabMainActivity.this, MessageDetailsActivity.class);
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
	 * Tab indices follow the order of addTab: 0 is the seller list, 1 is GongHai and 2 is the
	 * document tab tagged "tab101".
	 */
	private void init() {
		tabHost = this.getTabHost();

		Intent shangHu = new Intent(this, SellListActivity.class);
		shangHu.putExtra("type", 0);
		tabHost.addTab(tabHost.newTabSpec("tab0").setIndicator("tab0")
				.setContent(shangHu));

		Intent gongHai = new Intent(this, GongHaiActivity.class);
		tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("tab1")
				.setContent(gongHai));

		// 商客文档
		Intent sellerDoc = new Intent(this, SellerDocumentActivity.class);
		tabHost.addTab(tabHost.newTabSpec("tab101").setIndicator("tab101")
				.setContent(sellerDoc));
		
		// Set after the tabs are added, so every later tab switch, whether from the menu or a
		// broadcast, triggers another notice request.
		tabHost.setOnTabChangedListener(new OnTabChangeListener() {
			
			@Override
			public void onTabChanged(String tabId) {
				getNoticeDialog();
			}
		});

		open_menu = (ImageView) findViewById(R.id.open_menu);
		open_menu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any open popup is dismissed first, so a click never leaves two menu windows on screen.
		if (popuwindow != null) {
			popuwindow.dismiss();
		}
		if (v.equals(open_menu)) {
			popuSelect(open_menu);
		}
	}

	/**
	 * Inflates a new copy of layout_menu into a full-screen PopupWindow on each call; every entry
	 * switches the tabHost by index or by tag and then dismisses the window.
	 */
	private void popuSelect(View paramView) {
		View localView = View.inflate(this, R.layout.layout_menu, null);
		// 定义弹出框的宽窄，高矮
		popuwindow = new PopupWindow(localView, LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		popuwindow.setFocusable(false);
		popuwindow.setOutsideTouchable(false);
		// 设置弹出框的弹入和弹出效果
		popuwindow.setAnimationStyle(R.style.Popup);
		popuwindow.update();
		// A colour of 0 is fully transparent, so the popup draws only its inflated layout.
		ColorDrawable dw = new ColorDrawable(0);
		popuwindow.setBackgroundDrawable(dw);
		localView.findViewById(R.id.vip_menu_dissmiss).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popuwindow.dismiss();
					}
				});
		localView.findViewById(R.id.myvendor).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						popuwindow.dismiss();
						tabHost.setCurrentTab(0);
					}
				});
		localView.findViewById(R.id.public_vendor).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHost.setCurrentTab(1);
						popuwindow.dismiss();
					}
				});
		localView.findViewById(R.id.mycontract).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHost.setCurrentTab(4);
						popuwindow.dismiss();
					}
				});
		localView.findViewById(R.id.mybusiness).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHost.setCurrentTab(3);
						popuwindow.dismiss();
					}
				});
		localView.findViewById(R.id.sale_datum).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHost.setCurrentTabByTag("tab101");
						popuwindow.dismiss();
					}
				});
		View contract_management_divider = localView.findViewById(R.id.contract_management_divider);
		TextView contract_management = (TextView) localView.findViewById(R.id.contract_management);
		// When the contract flag is missing it defaults to false, which hides both the entry and
		// its divider.
		if (settings.getBoolean("prefs_boolean_ishave_contract_manage", false)) {
			contract_management_divider.setVisibility(View.VISIBLE);
			contract_management.setVisibility(View.VISIBLE);
		} else {
			contract_management_divider.setVisibility(View.GONE);
			contract_management.setVisibility(View.GONE);
		}
		contract_management.setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHost.setCurrentTab(4);
						popuwindow.dismiss();
					}
				});
		localView.findViewById(R.id.store_list).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHost.setCurrentTab(7);
						popuwindow.dismiss();
					}
				});
		localView.findViewById(R.id.knowledge_list).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHost.setCurrentTab(9);
						popuwindow.dismiss();
					}
				});
		localView.findViewById(R.id.personal_center).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHost.setCurrentTab(5);
						popuwindow.dismiss();
					}
				});
		localView.findViewById(R.id.shenqing_center).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHost.setCurrentTab(5);
						popuwindow.dismiss();
					}
				});
		localView.findViewById(R.id.anzhuang_center).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						tabHost.setCurrentTab(6);
						popuwindow.dismiss();
					}
				});
		// If showing fails, the exception is caught and the window dismissed, so the click does
		// not crash the activity.
		if (!popuwindow.isShowing()) {// 如果不在显示状态
			try{
	            popuwindow.showAtLocation(paramView, Gravity.CENTER_HORIZONTAL, 0, 0);//设置layout在PopupWindow中显示的位置
	        }catch(Exception e){
	        	popuwindow.dismiss();
	        	e.printStackTrace();
	        }
		}

	}
	
	/**
	 * First back press: the count goes from 0 to 1, a toast appears and a 3000 ms timer puts the
	 * count back to 0. A second press inside that window hits case 1 and finishes. Later presses
	 * match no case until the reset. Back key-downs never reach super, so the default back
	 * handling is skipped.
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
						// Cancelling after the single run ends the timer's background thread.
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
