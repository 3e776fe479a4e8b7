/*
 * Drives a job-editing screen whose mode comes from the "job" extra. In "add" mode it lists the
 * beacons already on the job and lets the user scan, edit or delete them. In "delete" mode it
 * lists the supplier's beacons, lets the user swipe rows into a pending list, then shows a confirm
 * list where rows are ticked before submitting. Both modes share one list view and adapter,
 * rebuilt for each phase, and page through the server via getBeaconList. Data changes go through
 * checkStatus, which refreshes the adapter, the total and the top-right button, and submitting
 * opens ChangeResonActivity with the job id and the ticked ids.
 */
package com.obrofen.financeseller.selllist;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.change.ChangeResonActivity;
import com.obrofen.financeseller.contract.BeaconDetailActivity;
import com.obrofen.financeseller.contract.EditBeaconActivity;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.Job;
import com.obrofen.financeseller.dataservice.request.JobBeaconDelRequest;
import com.obrofen.financeseller.dataservice.request.JobBeaconListRequest;
import com.obrofen.financeseller.dataservice.request.JobCancelRequest;
import com.obrofen.financeseller.dataservice.request.SupplierBeaconListRequest;
import com.obrofen.financeseller.dataservice.response.JobBeaconDelResponse;
import com.obrofen.financeseller.dataservice.response.JobBeaconListResponse;
import com.obrofen.financeseller.dataservice.response.JobCancelResponse;
import com.obrofen.financeseller.dataservice.response.SupplierBeaconListResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.tools.swipemenu.SwipeMenu;
import com.obrofen.tools.swipemenu.SwipeMenuCreator;
import com.obrofen.tools.swipemenu.SwipeMenuItem;
import com.obrofen.tools.swipemenu.SwipeMenuListView;
import com.elreza.code.ScanActivity;

import java.util.ArrayList;
import java.util.List;

public class OperateJobActivity extends BaseActivity implements XListView.IXListViewListener {

	/**
	 * Beacons on the job in add mode; set from the list response's total_count and lowered by one
	 * after each confirmed server delete, so it stays 0 in delete mode.
	 */
	private int addCount;
	/**
	 * Cap taken from apply_beacons_num; an unparsable value falls back to MAX_COUNT, which makes
	 * the add check effectively unlimited.
	 */
	private int jobCount;
	/**
	 * Rows ticked on the confirm-delete list; reset to 0 each time initDelete runs.
	 */
	private int delCount;
	/**
	 * Beacons the shop already has; stays 0 when shop_beacon_num cannot be parsed, because the
	 * catch leaves the default.
	 */
	private int bindCount;

	private LinearLayout layout_list;
	private LinearLayout layout_allcount;
	private TextView tv_jobcountdesc;
	private SwipeMenuListView lv_beaconlist;
	private TextView tv_jobcount;
	private TextView tv_allcount;
	private LayoutInflater inflater;
	/**
	 * Delete-mode phase flags: isDelete while picking rows from the supplier list, isDeleteConfirm
	 * while ticking them on the confirm list; onClick and checkStatus branch on them.
	 */
	private boolean isDelete;
	private boolean isDeleteConfirm;
	private boolean isAdd;
	private Job job;
	private BaseAdapter adapter;
	private List<Beacon> beacons = new ArrayList<Beacon>();
	/**
	 * Rows swiped out of beacons in delete mode, shown later on the confirm list.
	 */
	private List<Beacon> delBeacons = new ArrayList<Beacon>();
	/**
	 * Ids of ticked rows, rebuilt on each submit and sent as the "idlist" extra.
	 */
	private ArrayList<String> delIdList = new ArrayList<String>();
	/**
	 * Next page index to request; onRefresh resets it to 1, and getBeaconList advances it only
	 * when the server reports a next page.
	 */
	private int page = 1;
	private String type;
	private String jobCountStr;
	/**
	 * Set once a row is swiped into delBeacons, so re-entering initDelete reloads page 1 and the
	 * swiped rows reappear in the source list.
	 */
	private boolean needRefresh;
	private static final int MAX_COUNT = 100000;// 默认最大值

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		job = getIntent().getParcelableExtra("job");
		inflater = LayoutInflater.from(mContext);
		// Without a job extra no layout is set and type stays null, so getBeaconList and
		// checkStatus fall through both of their branches.
		if (job != null) {
			type = job.getJob_type();
			setContentView(R.layout.activity_operatejob);
			initViews();
		}
		// ChangeSuccessActivity closes this screen once the job is submitted
		registerReceiver(receiver, new IntentFilter("com.obrofen.financeseller.broadcast_closefrontactivities"));
	}

	@Override
	protected void onReceiveBroadcast(Context context, Intent intent) {
		// Closes the screen on whatever broadcast the base class forwards here.
		finish();
	}

	private void initViews() {
		tv_jobcountdesc = (TextView) findViewById(R.id.tv_jobcountdesc);
		layout_list = (LinearLayout) findViewById(R.id.layout_list);
		layout_allcount = (LinearLayout) findViewById(R.id.layout_allcount);

		// 设置最大数量，申请的数量
		tv_jobcount = (TextView) findViewById(R.id.tv_jobcount);
		jobCountStr = job.getApply_beacons_num();
		// Example: "5" gives 5, while null or "abc" throws and gives MAX_COUNT; the raw string is
		// still what gets displayed.
		try {
			jobCount = Integer.parseInt(jobCountStr);
		} catch (Exception e) {
			jobCount = MAX_COUNT;
		}
		tv_jobcount.setText(jobCountStr);

		tv_allcount = (TextView) findViewById(R.id.tv_allcount);
		try {
			bindCount = Integer.parseInt(job.getShop_beacon_num());
		} catch (Exception e) {
		}
		// Initial total only; checkStatus later overwrites it with bindCount plus addCount.
		tv_allcount.setText(bindCount + "");

		// Any other job type leaves the list area empty and no adapter set.
		if ("add".equals(type)) {
			initAdd();
		} else if ("delete".equals(type)) {
			initDelete();
		}

	}

	@Override
	public void loadData() {
		super.loadData();
		// The first load and both refresh paths go through getBeaconList, which picks the request
		// by type.
		getBeaconList();
	}

	protected void onDestroy() {
		super.onDestroy();
		if ("add".equals(type)) {
			// Matches the registration done only in initAdd; unregistering a receiver that was
			// never registered throws.
			unregisterReceiver(addbeaconend);
		}
	};

	/**
	 * 新增设备
	 */
	private void initAdd() {
		isAdd = true;

		tv_jobcountdesc.setText("申请新增设备数量:");
		setTopBarTitle("新增设备");
		setTopBarLeftButton("取消", 15,
				getResources().getColorStateList(R.drawable.select_txt_black_press), -1, OperateJobActivity.this);
		IntentFilter intentFilter = new IntentFilter("com.obrofen.financeseller.broadcast_beaconend");
		// addbeaconend is registered only here and unregistered in onDestroy.
		registerReceiver(addbeaconend, intentFilter);

		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_operatejob_add, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout_list.addView(view, params);
		LinearLayout layout_add = (LinearLayout) view.findViewById(R.id.layout_add);
		layout_add.setOnClickListener(OperateJobActivity.this);
		lv_beaconlist = (SwipeMenuListView) view.findViewById(R.id.lv_beaconlist);
		lv_beaconlist.setPullLoadEnable(true);
		lv_beaconlist.setPullRefreshEnable(true);
		lv_beaconlist.setXListViewListener(OperateJobActivity.this);

		adapter = new JobBeaconsAdapter(mContext, beacons);
		lv_beaconlist.setAdapter(adapter);

		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				new SwipeMenuItem(getApplicationContext());

				// Item index 0 is edit and index 1 is delete; onMenuItemClick relies on this
				// order.
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.parseColor("#ff8208")));
				openItem.setWidth(Config.convertDipOrPx(mContext, 62));
				openItem.setTitle("编辑");
				openItem.setTitleSize(15);
				openItem.setTitleColor(0xffffffff);
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem2 = new SwipeMenuItem(getApplicationContext());

				deleteItem2.setBackground(new ColorDrawable(Color.parseColor("#ff3b30")));
				deleteItem2.setWidth(Config.convertDipOrPx(mContext, 62));
				deleteItem2.setTitle("删除");
				deleteItem2.setTitleSize(15);
				deleteItem2.setTitleColor(0xffffffff);
				menu.addMenuItem(deleteItem2);
			}

		};
		lv_beaconlist.setMenuCreator(creator);
		lv_beaconlist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				final Beacon beacon = beacons.get(position);
				if (index == 0) {
					Intent intent = new Intent(mContext, EditBeaconActivity.class);
					intent.putExtra("isedit", true);
					intent.putExtra("position", position);
					intent.putExtra("beacon", beacon);
					intent.putExtra("source", "job");
					intent.putExtra("jobid", job.getJob_id());
					// Position and beacon come back in onActivityResult with result code 1000, so
					// the edited row can be replaced in place.
					startActivityForResult(intent, 0);
				} else {
					final PublicDialog dialog = new PublicDialog(mContext);
					dialog.VisibileLine();
					dialog.VisibileLine_center();
					dialog.setMessage("是否删除当前Beacon");
					dialog.setLeftBtn("否", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.setRightBtn("是", new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							JobBeaconDelRequest request = new JobBeaconDelRequest(mContext);
							request.setJob_id(job.getJob_id());
							request.setMerchant_beacon_id(beacon.getMerchant_beacons_id());
							showLoading("");
							// The row is removed locally and addCount lowered only after the
							// server returns code "0", so a failed call leaves the list unchanged;
							// checkStatus then refreshes the total and blanks the right button if
							// the list is now empty.
							request.doRequest(new ResponseListener<JobBeaconDelResponse>() {

								@Override
								public void onResponse(JobBeaconDelResponse response) {
									dismissLoading();
									if (response != null && "0".equals(response.getCode())) {
										beacons.remove(position);
										addCount--;
										checkStatus();
									}
								}
							});

							dialog.dismiss();
						}
					});
					dialog.show();
				}
				return false;
			}
		});

		lv_beaconlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
				// Header rows shift adapter positions. Example: with one header, clickedPosition 1
				// maps to beacons index 0; clicks on the header, or past the list end, are
				// ignored.
				if (clickedPosition - lv_beaconlist.getHeaderViewsCount() >= 0) {
					int position = clickedPosition - lv_beaconlist.getHeaderViewsCount();
					if (position < beacons.size()) {
						Beacon beacon = beacons.get(position);
						Intent intent = new Intent(mContext, BeaconDetailActivity.class);
						intent.putExtra("beacon", beacon);
						startActivity(intent);
					}
				}
			}
		});
	}

	/**
	 * 删除设备
	 */
	private void initDelete() {
		// Also re-entered from the confirm phase's back button and cancel dialog, so the pending
		// list and tick count are reset each time.
		delBeacons.clear();
		delCount = 0;

		isDelete = true;
		isDeleteConfirm = false;

		setTopBarTitle("删除设备");
		setTopBarLeftButton("取消", 15,
				getResources().getColorStateList(R.drawable.select_txt_black_press), -1, OperateJobActivity.this);
		tv_jobcountdesc.setText("申请删除设备数量:");
		layout_allcount.setVisibility(View.VISIBLE);

		jobCountStr = job.getApply_beacons_num();
		try {
			jobCount = Integer.parseInt(jobCountStr);
		} catch (Exception e) {
			jobCount = MAX_COUNT;
		}
		tv_jobcount.setText(jobCountStr);

		tv_allcount.setText(job.getShop_beacon_num());

		layout_list.removeAllViews();
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_operatejob_del, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout_list.addView(view, params);
		lv_beaconlist = (SwipeMenuListView) view.findViewById(R.id.lv_beaconlist);
		lv_beaconlist.setPullLoadEnable(true);
		// Pull-to-refresh is off in this phase; a reload happens only through needRefresh below or
		// through paging.
		lv_beaconlist.setPullRefreshEnable(false);
		lv_beaconlist.setXListViewListener(OperateJobActivity.this);

		lv_beaconlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int clickedPosition, long id) {
				if (clickedPosition - lv_beaconlist.getHeaderViewsCount() >= 0) {
					int position = clickedPosition - lv_beaconlist.getHeaderViewsCount();
					if (position < beacons.size()) {
						Beacon beacon = beacons.get(position);
						Intent intent = new Intent(mContext, BeaconDetailActivity.class);
						intent.putExtra("beacon", beacon);
						startActivity(intent);
					}
				}
			}
		});

		adapter = new JobBeaconsAdapter(mContext, beacons);
		lv_beaconlist.setAdapter(adapter);

		// Rows swiped away earlier were removed from beacons, so reloading page 1 brings them
		// back; the page-1 response also clears delBeacons.
		if (needRefresh) {
			onRefresh();
		}
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem2 = new SwipeMenuItem(getApplicationContext());

				deleteItem2.setBackground(new ColorDrawable(Color.parseColor("#ff3b30")));
				// set item width
				deleteItem2.setWidth(Config.convertDipOrPx(mContext, 62));
				deleteItem2.setTitle("删除");
				deleteItem2.setTitleSize(15);
				deleteItem2.setTitleColor(0xffffffff);
				menu.addMenuItem(deleteItem2);
			}

		};
		lv_beaconlist.setMenuCreator(creator);
		lv_beaconlist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Swiping only moves the row from beacons to delBeacons; nothing is sent to the
				// server until the confirm phase submits.
				Beacon beacon = beacons.get(position);
				if (index == 0) {
					needRefresh = true;
					delBeacons.add(beacon);
					beacons.remove(position);
					checkStatus();
				}
				return false;
			}
		});
		checkStatus();
	}

	/**
	 * 删除确认
	 */
	private void initConfirmDelete() {
		// Reached from onClick when the right button is pressed during the picking phase.
		isDelete = false;
		isDeleteConfirm = true;
		setTopBarTitle("删除确认");
		setTopBarLeftButton("", 15,
				getResources().getColorStateList(R.drawable.select_txt_black_press), R.drawable.select_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initDelete();
					}
				});
		tv_jobcountdesc.setText("删除Beacon设备数量:");
		tv_jobcount.setText(delCount + "");
		layout_allcount.setVisibility(View.GONE);
		layout_list.removeAllViews();
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.layout_operatejob_confirmdel, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layout_list.addView(view, params);
		lv_beaconlist = (SwipeMenuListView) view.findViewById(R.id.lv_beaconlist);
		lv_beaconlist.setPullLoadEnable(false);
		lv_beaconlist.setPullRefreshEnable(false);
		lv_beaconlist.setXListViewListener(OperateJobActivity.this);
		adapter = new JobBeaconsConfirmAdapter(mContext, delBeacons);
		lv_beaconlist.setAdapter(adapter);
		lv_beaconlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each tap toggles the row's selected flag and moves delCount by one. Example:
				// ticking two of three rows shows 2; unticking both brings it to 0 and blanks the
				// next button.
				int i = position - lv_beaconlist.getHeaderViewsCount();
				Beacon beacon = delBeacons.get(i);
				boolean isSelected = beacon.isSelected();
				if (isSelected) {
					delCount--;
				} else {
					delCount++;
				}
				beacon.setSelected(!beacon.isSelected());
				tv_jobcount.setText(delCount + "");
				checkStatus();
			}
		});

		// The cancel button comes from the confirm layout just inflated; answering yes returns to
		// the picking phase through initDelete.
		Button btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final PublicDialog dialog = new PublicDialog(mContext);
				dialog.VisibileLine();
				dialog.VisibileLine_center();
				dialog.setMessage("是否撤销删除");
				dialog.setLeftBtn("否", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setRightBtn("是", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						initDelete();
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
		checkStatus();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.layout_add) {
			// Example: with jobCount 3 and addCount 3 the scan screen is refused.
			if (addCount >= jobCount) {
				showToast("您已超出工单申请的最大设备数量");
			} else {
				Intent intent = new Intent(mContext, ScanActivity.class);
				intent.putExtra("source", "job");
				intent.putExtra("jobid", job.getJob_id());
				startActivity(intent);
			}
		} else if (id == R.id.btn_right) {
			String txt = (String) btn_right.getText();
			// The add-mode label and the confirm phase both submit; in the picking phase the same
			// button advances to the confirm list instead.
			if ("提交审核".equals(txt) || isDeleteConfirm) {
				if (delBeacons != null) {
					// Only ticked rows are collected; in add mode delBeacons is empty, so an empty
					// id list is sent.
					if (delCount > jobCount) {
						showToast("您已超出工单申请删除的最大数量");
						return;
					}
					delIdList.clear();
					for (Beacon beacon : delBeacons) {
						if (beacon.isSelected()) {
							delIdList.add(beacon.getMerchant_beacons_id());
						}
					}
				}
				Intent intent = new Intent(mContext, ChangeResonActivity.class);
				intent.putExtra("type", 7);
				intent.putExtra("jobid", job.getJob_id());
				intent.putStringArrayListExtra("idlist", delIdList);
				startActivity(intent);
			} else if (isDelete) {
				initConfirmDelete();
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1000 pairs with the edit request started from the swipe menu; the returned beacon gets
		// action "2" and is swapped into the same position.
		if (resultCode == 1000) {
			int position = data.getIntExtra("position", -1);
			Beacon beacon = data.getParcelableExtra("beacon");
			if (position >= 0) {
				beacon.setAction("2");
			}
			beacons.remove(position);
			beacons.add(position, beacon);
			adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 添加成功后
	 */
	private BroadcastReceiver addbeaconend = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			lv_beaconlist.setSelection(0);
			lv_beaconlist.autoRefresh();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Under a TabActivity parent the key is left to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !(getParent() instanceof TabActivity)) {
			// Only add mode with at least one listed beacon asks first. Declining sends a job
			// cancel request with toasts off and finishes without waiting for the reply; accepting
			// just finishes.
			if (beacons != null && beacons.size() != 0 && "add".equals(type)) {
				final PublicDialog dialog = new PublicDialog(mContext);
				dialog.VisibileLine();
				dialog.VisibileLine_center();
				dialog.setMessage("是否保存已添加过的Beacon设备");
				dialog.setLeftBtn("否", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final JobCancelRequest request = new JobCancelRequest(mContext);
						request.setToast(false);
						request.setJob_id(job.getJob_id());
						request.doRequest(new ResponseListener<JobCancelResponse>() {
							@Override
							public void onResponse(JobCancelResponse response) {
							}
						});
						dialog.dismiss();
						finish();
					}
				});
				dialog.setRightBtn("是", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
				dialog.show();
			} else {
				finish();
			}
			// Returning true consumes the back key, so the default handling does not also run.
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * 改变状态
	 */
	private void checkStatus() {
		// adapter is null until initAdd or initDelete runs, so calls before that do nothing.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
			// In delete mode addCount stays 0, so this shows bindCount.
			tv_allcount.setText((bindCount + addCount) + "");
			if ("add".equals(type)) {
				// An empty list gets a blank label; once rows exist the label becomes "提交审核"
				// (submit for review), set only while the label is still blank.
				if (beacons.size() == 0) {
					setTopBarRightButton("", 15,
							getResources().getColorStateList(R.drawable.select_txt_orange_press), -1,
							OperateJobActivity.this);
				} else if (beacons.size() > 0 && "".equals(btn_right.getText())) {
					setTopBarRightButton("提交审核", 15,
							getResources().getColorStateList(R.drawable.select_txt_orange_press), -1,
							OperateJobActivity.this);
				}
			} else if ("delete".equals(type)) {
				// "下一步" (next) appears only when the picking phase has at least one swiped row or
				// the confirm phase at least one ticked row; otherwise the label is blank.
				if (delBeacons.size() > 0 && isDelete) {
					setTopBarRightButton("下一步", 15,
							getResources().getColorStateList(R.drawable.select_txt_orange_press), -1,
							OperateJobActivity.this);
				} else if (isDeleteConfirm && delCount > 0) {
					setTopBarRightButton("下一步", 15,
							getResources().getColorStateList(R.drawable.select_txt_orange_press), -1,
							OperateJobActivity.this);
				} else {
					setTopBarRightButton("", 15,
							getResources().getColorStateList(R.drawable.select_txt_orange_press), -1,
							OperateJobActivity.this);
				}
			}

		}
	}

	private void getBeaconList() {
		if ("delete".equals(type)) {
			SupplierBeaconListRequest request = new SupplierBeaconListRequest(mContext);
			request.setPageindex(page + "");
			request.setSupplier_id(job.getSupplier_id());
			request.doRequest(new ResponseListener<SupplierBeaconListResponse>() {

				@Override
				public void onResponse(SupplierBeaconListResponse response) {
					lv_beaconlist.stopLoadMore();
					lv_beaconlist.stopRefresh();

					// Both lists are cleared on page 1 before the response is checked, so a failed
					// first page leaves them empty and shows the error view.
					if (page == 1) {
						beacons.clear();
						delBeacons.clear();
					}
					if (response != null && "0".equals(response.getCode())) {
						List<Beacon> temp = response.getBeacons();
						if (temp != null) {
							beacons.addAll(temp);
						}
						// A non-empty nextpage advances page and keeps load-more on; otherwise
						// load-more is switched off.
						if (!TextUtils.isEmpty(response.getNextpage())) {
							page++;
							lv_beaconlist.setPullLoadEnable(true);
						} else {
							lv_beaconlist.setPullLoadEnable(false);
						}
					} else {
						if (page == 1) {
							firstLoad = true;
							showError();
						}
					}
					checkStatus();
				}
			});
		} else if ("add".equals(type)) {
			JobBeaconListRequest request = new JobBeaconListRequest(mContext);
			request.setJob_id(job.getJob_id());
			request.setPageindex(page + "");
			request.doRequest(new ResponseListener<JobBeaconListResponse>() {

				@Override
				public void onResponse(JobBeaconListResponse response) {
					lv_beaconlist.stopLoadMore();
					lv_beaconlist.stopRefresh();

					// In add mode the lists are cleared only on success; addCount follows the
					// server total and keeps its old value if total_count cannot be parsed.
					if (response != null && "0".equals(response.getCode())) {
						List<Beacon> temp = response.getBeacons();
						try {
							addCount = Integer.parseInt(response.getTotal_count());
						} catch (Exception e) {
						}

						if (page == 1) {
							beacons.clear();
							delBeacons.clear();
						}
						if (temp != null) {
							beacons.addAll(temp);
						}
						if (!TextUtils.isEmpty(response.getNextpage())) {
							page++;
							lv_beaconlist.setPullLoadEnable(true);
						} else {
							lv_beaconlist.setPullLoadEnable(false);
						}
					}

					// Content is shown here even after a failed response, unlike the delete
					// branch.
					showContent();
					checkStatus();
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 makes the response handlers clear the lists before appending.
		page = 1;
		getBeaconList();
	}

	@Override
	public void onLoadMore() {
		// Reuses the page already advanced by the last response.
		getBeaconList();
	}

}
