/*
 * Builds a dashboard screen that fetches one workstation payload and spreads it over five lists:
 * notices, today's schedules, tomorrow's schedules and two key-value grids. onCreate wires each
 * view to an inner adapter that reads straight from the activity's list fields, then calls
 * doRequest. dealResponse fills those shared lists in place and sets every adapter again so the
 * views redraw. Pull-to-refresh, a local broadcast on the workstation action and two activity
 * results all call doRequest(true), which clears old data before adding new. A schedule row's
 * swipe menu or right-hand area opens the follow-up screen for that row's merchant, and a notice's
 * right-hand area marks it read on the server and drops it locally.
 */
package com.obrofen.financeseller.workstation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.KeyV;
import com.obrofen.financeseller.dataservice.entity.Notice;
import com.obrofen.financeseller.dataservice.entity.Schedule;
import com.obrofen.financeseller.dataservice.entity.WorkStationListData;
import com.obrofen.financeseller.dataservice.request.InfoReadRequest;
import com.obrofen.financeseller.dataservice.request.WorkStationRequest;
import com.obrofen.financeseller.dataservice.response.InfoReadResponse;
import com.obrofen.financeseller.dataservice.response.WorkStatinListResponse;
import com.obrofen.financeseller.followup.AddFollowupActivity;
import com.obrofen.financeseller.messagecenter.InformationDetailActivity;
import com.obrofen.financeseller.messagecenter.NoticeListActivity;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.FixGridView;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.tools.swipemenu.BaseSwipListAdapter;
import com.obrofen.tools.swipemenu.SwipeMenu;
import com.obrofen.tools.swipemenu.SwipeMenuCreator;
import com.obrofen.tools.swipemenu.SwipeMenuItem;
import com.obrofen.tools.newswipeitem.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class WorkStationActivity2 extends BaseActivity implements XListView.IXListViewListener {
	private SwipeRefreshLayout swipeRefresh;
	private LinearLayout mLinearContent;
	private TextView mTextEmptyNoticeView;
	private ScrollView scrollView;
	private FixGridView gv_myassets;
	private FixGridView gv_myprogress;
	private TextView tvMore;

	private TextView tv_tomorrow_empty;

	private TextView tv_today_empty;
	/**
	 * Today's schedules list; its rows come from schedules1 through adapter2, and its swipe menu
	 * uses the shared follow-up creator.
	 */
	SwipeMenuListView schedulesListview1;
	SwipeMenuListView schedulesListview2;
	/**
	 * Notice list; its getRightViewWidth also sizes the right-hand action area in all three row
	 * adapters.
	 */
	SwipeListView noticeListview;

	private MyAssetsAdapter myAssetsAdapter;
	private MyProgressAdapter myProgressAdapter;
	
	private ListAdapter1 adapter1;
	private ListAdapter2 adapter2;
	private ListAdapter3 adapter3;

	/**
	 * Backing lists shared with the inner adapters, which read these fields directly, so
	 * dealResponse changes them in place and never swaps in new list objects.
	 */
	private List<Notice> notices = new ArrayList<Notice>();
	private List<Schedule> schedules1 = new ArrayList<Schedule>();
	private List<Schedule> schedules2 = new ArrayList<Schedule>();

	/**
	 * listKv1 feeds the progress grid and listKv2 the assets grid; the grid adapters receive these
	 * same list objects in onCreate.
	 */
	private List<KeyV> listKv1 = new ArrayList<KeyV>();
	private List<KeyV> listKv2 = new ArrayList<KeyV>();

	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what ==1){
				int position = (Integer)msg.getData().get("index");
			}
		}
	};

	/**
	 * Request codes checked in onActivityResult to decide when a returning screen should trigger a
	 * full reload.
	 */
	private int REQUEST_READ_NOTICE_FROM_STATION = 1103;
	private int REQUEST_ADD_FOLLOW_FROM_STATION = 1105;
	private IntentFilter mIntentFilter;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_station);
		// The same action string is checked again in mReceiver; registering here and unregistering
		// in onDestroy ties the receiver to this activity's lifetime.
		mIntentFilter = new IntentFilter("com.obrofen.financeseller.workstation");
		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, mIntentFilter); 
		setTopBarTitle("工作台");
		swipeRefresh = (SwipeRefreshLayout)findViewById(R.id.swipeRefresh);
		swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.green), 
				getResources().getColor(R.color.light_blue));
		// Pull-down passes true so dealResponse empties the lists before adding the new data
		// instead of appending to it.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				doRequest(true);
			}
		});
		mLinearContent = (LinearLayout) findViewById(R.id.ll_view_content);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		
		gv_myassets = (FixGridView) findViewById(R.id.gv_myassets);
		gv_myprogress = (FixGridView) findViewById(R.id.gv_myprogress);
		tvMore = (TextView) findViewById(R.id.tvMore);
		tv_tomorrow_empty = (TextView) findViewById(R.id.tv_tomorrow_empty);
		tv_today_empty = (TextView) findViewById(R.id.tv_today_empty);
		mTextEmptyNoticeView = (TextView) findViewById(R.id.tv_notice_empty);
		
		tvMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(WorkStationActivity2.this,NoticeListActivity.class);
				startActivity(it);
			}
		});
		
		
		//消息提示：
		noticeListview = (SwipeListView) findViewById(R.id.notice_listview);
		noticeListview.setEmptyView(mTextEmptyNoticeView);

		//今日日程：
		schedulesListview1 = (SwipeMenuListView) findViewById(R.id.schedule_listview);
		schedulesListview1.setEmptyView(tv_today_empty);

		//明日日程：
		schedulesListview2 = (SwipeMenuListView) findViewById(R.id.next_schedule_listview);
		schedulesListview2.setEmptyView(tv_tomorrow_empty);
		
		
		// One creator serves both schedule lists: each swipe menu gets a single follow-up item, 93
		// dp wide, converted to pixels by Config.convertDipOrPx.
		SwipeMenuCreator scheduleListviewCreator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				openItem.setBackground(new ColorDrawable(Color.parseColor("#2aa3ed")));
				openItem.setWidth(Config.convertDipOrPx(WorkStationActivity2.this, 93));
				openItem.setTitle("跟进");
				openItem.setTitleSize(15);
				openItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(openItem);
			}
		};
		
		//滑动listview：滑动效果
		adapter1 = new ListAdapter1(this);
		noticeListview.setAdapter(adapter1);
		adapter1 = new ListAdapter1(this);
		noticeListview.setAdapter(adapter1);

		adapter2 = new ListAdapter2(this);
		schedulesListview1.setAdapter(adapter2);
		schedulesListview1.setMenuCreator(scheduleListviewCreator);
		// The menu has one item, so index is not consulted; position maps straight into
		// schedules1, the same list adapter2 draws from, so the merchant id matches the swiped
		// row.
		schedulesListview1.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				Intent intent= new Intent(WorkStationActivity2.this,AddFollowupActivity.class);
				String merchant_id = schedules1.get(position).getMerchant_id();
				intent.putExtra("merchantid", merchant_id);
				// If the follow-up screen returns result code 900, onActivityResult reloads the
				// whole dashboard.
				startActivityForResult(intent, REQUEST_ADD_FOLLOW_FROM_STATION);
				return true;
			}
		});

		adapter3 = new ListAdapter3(this);
		schedulesListview2.setAdapter(adapter3);
		schedulesListview2.setMenuCreator(scheduleListviewCreator);
		schedulesListview2.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				Intent intent= new Intent(WorkStationActivity2.this,AddFollowupActivity.class);
				String merchant_id = schedules2.get(position).getMerchant_id();
				intent.putExtra("merchantid", merchant_id);
				startActivityForResult(intent, REQUEST_ADD_FOLLOW_FROM_STATION);
				return true;
			}
		});

		// The grid adapters get the list objects themselves, so dealResponse's addAll calls reach
		// them without passing anything new.
		myProgressAdapter = new MyProgressAdapter(mContext, listKv1);
		gv_myprogress.setAdapter(myProgressAdapter);
		
		myAssetsAdapter = new MyAssetsAdapter(this, listKv2);
		gv_myassets.setAdapter(myAssetsAdapter);
		
		//获取工作台信息
		doRequest(false);
	}
	
	/**
	 * A fresh ListAdapter1 set on the list makes the notice view rebuild every row from the
	 * current notices; it is called after a notice is removed.
	 */
	private void refreshAdapter(){
		adapter1 = new ListAdapter1(this);
		noticeListview.setAdapter(adapter1);
		adapter1.notifyDataSetChanged();
	}

	//获取工作台信息
	private void doRequest(final boolean isRefresh) {
		// The listener dismisses the loading indicator and stops the swipe spinner before handling
		// the data, so both are cleared on every response that arrives, successful or not.
		showLoading("");
		WorkStationRequest request = new WorkStationRequest(this);
		request.doRequest(new ResponseListener<WorkStatinListResponse>() {
			@Override
			public void onResponse(WorkStatinListResponse response) {
				dismissLoading();
				swipeRefresh.setRefreshing(false);
				// isRefresh is captured by the callback so dealResponse knows whether to clear
				// before adding.
				dealResponse(response,isRefresh);
			}
		});
	}
	
	/**
	 * On success with data, a refresh clears all five lists, then each non-null incoming list is
	 * appended; a null sublist leaves its list empty after a refresh or unchanged otherwise.
	 * schedules1 is cleared in either case, so today's schedules are always replaced. Example:
	 * with 2 notices shown, onLoadMore receiving 2 more gives 4 notices, while today's schedules
	 * equal only the received ones.
	 */
	private void dealResponse(WorkStatinListResponse response,boolean isRefresh) {
		if (response != null && "true".equals(response.getSuccess())) {
			WorkStationListData data = response.getData();
			// Returning here skips the adapter reset below, so the views keep their previous
			// contents.
			if(data == null){
				return;
			}
			if (isRefresh) {
				//下拉刷新时先清空旧数据
				if (notices != null) {
					notices.clear();
				}

				if (schedules1 != null) {
					schedules1.clear();
				}

				if (schedules2 != null) {
					schedules2.clear();
				}
				if (listKv1 != null) {
					listKv1.clear();
				}
				if (listKv2 != null) {
					listKv2.clear();
				}
			}
			List<Notice> temp = data.getNotices();
			List<Schedule> temp2 = data.getSchedules1();
			List<Schedule> temp3 = data.getSchedules2();
			List<KeyV> temp4 = data.getMyachievement();
			List<KeyV> temp5 = data.getMyasset();
			schedules1.clear();
			//数据添加到列表：
			if (temp !=null){
				notices.addAll(temp);
			}
			if (temp2!=null){
				schedules1.addAll(temp2);
			}
			if (temp3!=null){
				schedules2.addAll(temp3);
			}
			if (temp4!=null){
				listKv1.addAll(temp4);
			}
			if (temp5!=null){
				listKv2.addAll(temp5);
			}
		} else {
			// On failure only the notices are cleared, and only on a refresh; schedules and grids
			// keep their old rows.
			if (isRefresh) {
				notices.clear();
			}
		}
		// Setting the same adapters again makes each view call getCount and rebuild its rows from
		// the changed lists.
		noticeListview.setAdapter(adapter1);
		schedulesListview1.setAdapter(adapter2);
		schedulesListview2.setAdapter(adapter3);

		gv_myprogress.setAdapter(myProgressAdapter);
		gv_myassets.setAdapter(myAssetsAdapter);
		//刷新
		mLinearContent.invalidate();
		mLinearContent.requestLayout();
	}
	
	/**
	 * Notice rows: each row has a main area that opens the detail screen and a right-hand area
	 * that marks the notice read on the server.
	 */
	class ListAdapter1 extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private SharedPreferences settings;

		public ListAdapter1(Context mContext) {
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(mContext);
			settings = mContext.getSharedPreferences("fctxPrefs", 0);
		}

		@Override
		public int getCount() {
			// Yields 0 for a null or empty list, otherwise the list size.
			return notices != null && notices.size() > 0 ? notices.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return notices.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A position past the end skips all binding and returns convertView as passed in,
			// which may be null.
			if (position < notices.size()) {
				final Notice notice = notices.get(position);
				ViewHolder1 viewHolder;
				// Holder pattern: a new row is inflated and tagged with its holder once, and
				// recycled rows reuse the cached views.
				if(convertView==null){
					convertView = inflater.inflate(R.layout.activity_work_station_list_item1, null);
					
					viewHolder = new ViewHolder1(convertView);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder1) convertView.getTag();
				}
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				viewHolder.rootLayout.setLayoutParams(lp1);
				// The right-hand area width comes from the list view so the swipe reveals exactly
				// that width.
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(noticeListview.getRightViewWidth(),LinearLayout.LayoutParams.MATCH_PARENT);
				viewHolder.rootLayoutRight.setLayoutParams(lp2);
				
				viewHolder.tvNotice1.setText(notice.getContent());
				viewHolder.tvNoticeDate1.setText(notice.getShow_time());
				
				viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						resetToRead(position);
					}
				});
				
				viewHolder.rootLayoutRight.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
	                    // The bounds check is repeated at click time because notices may have
	                    // shrunk since the row was drawn.
	                    if (position < notices.size()) {
	                        final Notice notice = notices.get(position);
	                        String id = notice.getId();
	                        InfoReadRequest infoReadRequest = new InfoReadRequest(mContext);
	                        infoReadRequest.setId(id);
	                        showLoading("");
	                        infoReadRequest.doRequest(new ResponseListener<InfoReadResponse>() {
	                          @Override
	                          public void onResponse(InfoReadResponse response) {
	                            dismissLoading();
	                            // Only a successful response removes the notice, by object rather
	                            // than by index, and rebuilds the adapter; on failure the row
	                            // stays and only the loading indicator is dismissed.
	                            if (response != null && "true".equals(response.getSuccess())) {
	                              notices.remove(notice);
	                              refreshAdapter();//刷新
	                            }
	                          }
	                        });
	                    }
					}
				});
			}
			return convertView;
		}
		
		/**
		 * Sets remind to "false" on the local Notice and opens the detail screen with the notice
		 * id as "msgid"; startActivity is used, so this path delivers no result to
		 * onActivityResult.
		 */
		private void resetToRead(int position){
			Notice notice = notices.get(position);
			notice.setRemind("false");
			Intent intent =new Intent(mContext,InformationDetailActivity.class);
			intent.putExtra("msgid", notice.getId());
			startActivity(intent);

			editor.putBoolean("prefs_boolean_hasnewmsg", false).commit();
		}
		
		/**
		 * Caches the two text views and the left and right row areas found in the notice row
		 * layout.
		 */
		class ViewHolder1{
			public TextView tvNotice1;
			public TextView tvNoticeDate1;
			private RelativeLayout rootLayout;
			private RelativeLayout rootLayoutRight;


			public ViewHolder1(View convertView) {
				tvNotice1 = (TextView) convertView.findViewById(R.id.tvNotice1);
				tvNoticeDate1 = (TextView) convertView.findViewById(R.id.tvNoticeDate1);
				rootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_item_root);
				rootLayoutRight = (RelativeLayout)convertView.findViewById(R.id.item_right);
				
			}
		}
	}

	/**
	 * Today's schedule rows, backed by schedules1, with swiping allowed or blocked per row by its
	 * follow flag.
	 */
	class ListAdapter2 extends BaseSwipListAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private SharedPreferences settings;

		public ListAdapter2(Context mContext) {
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(mContext);
			settings = mContext.getSharedPreferences("fctxPrefs", 0);
		}

		@Override
		public int getCount() {
			return schedules1 != null && schedules1.size() > 0 ? schedules1.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return schedules1.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	    @Override
	    public boolean getSwipEnableByPosition(int position) {
	      boolean b;
	      Schedule schedule1 = schedules1.get(position);
	      if ("1".equals(schedule1.getIsfollow())) {
	        b = false;
	        Log.i("NetUtils--", schedule1.getIsfollow() + "------不滑动--------" + position);
	      } else {
	        b = true;
	        Log.i("NetUtils--", schedule1.getIsfollow() + "------滑动-------" + position);
	      }
	      return b;
	    };

		/**
		 * Same follow rule as getSwipEnableByPosition, but a null entry at the position counts as
		 * scrollable.
		 */
		public boolean canScroll(int position) {

			Schedule task = schedules1.get(position);
			if (task != null) {
				System.out.println(task.toString());
				if ("1".equals(task.getIsfollow())) {
					return false;
				} else {
					return true;
				}
			}
			return true;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (position < schedules1.size()) {
				final Schedule schedule1 = schedules1.get(position);
				ViewHolder2 viewHolder;
				if(convertView==null){
					convertView = inflater.inflate(R.layout.activity_work_station_list_item2, null);
					
					viewHolder = new ViewHolder2(convertView);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder2) convertView.getTag();
				}
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				viewHolder.leftRoot.setLayoutParams(lp1);
				// Width is taken from the notice list so schedule action areas match the notice
				// rows.
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(noticeListview.getRightViewWidth(),LinearLayout.LayoutParams.MATCH_PARENT);
				viewHolder.rightRoot.setLayoutParams(lp2);
				
				if (schedule1 != null) {
					viewHolder.tvSchedule1.setText(schedule1.getMerchant_name());
					viewHolder.tvScheduleDate1.setText(schedule1.getBooktime());
					// Followed rows show the marker image and hide the action area; others show
					// the action and make the image INVISIBLE, which keeps its space so the text
					// does not shift.
					if("1".equals(schedule1.getIsfollow())){
						viewHolder.imgSchedule1.setVisibility(View.VISIBLE);
						viewHolder.rightRoot.setVisibility(View.GONE);
					} else {
						viewHolder.rightRoot.setVisibility(View.VISIBLE);
						viewHolder.imgSchedule1.setVisibility(View.INVISIBLE);
					}
				}
				
				// Tapping the visible right-hand area opens the same follow-up screen as the swipe
				// menu, with the same request code.
				viewHolder.rightRoot.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent= new Intent(WorkStationActivity2.this,AddFollowupActivity.class);
						String merchant_id = schedules1.get(position).getMerchant_id();
						intent.putExtra("merchantid", merchant_id);
						startActivityForResult(intent, REQUEST_ADD_FOLLOW_FROM_STATION);
						
					}
				});
			}
			
			return convertView;
		}
		
		/**
		 * Caches the name, time, marker image and both row areas of the schedule row layout.
		 */
		class ViewHolder2{
			public TextView tvSchedule1;
			public TextView tvScheduleDate1;
			public RelativeLayout rightRoot;
			public RelativeLayout leftRoot;
			public ImageView imgSchedule1;

			public ViewHolder2(View convertView) {
				tvSchedule1 = (TextView) convertView.findViewById(R.id.tvSchedule1);
				tvScheduleDate1 = (TextView) convertView.findViewById(R.id.tvScheduleDate1);
				rightRoot = (RelativeLayout)convertView.findViewById(R.id.item_right);
				leftRoot = (RelativeLayout)convertView.findViewById(R.id.rl_item_root);
				imgSchedule1 = (ImageView) convertView.findViewById(R.id.imgSchedule1);
			}
		}
	}

	/**
	 * Tomorrow's schedule rows: the same row layout and follow rule as ListAdapter2, backed by
	 * schedules2.
	 */
	class ListAdapter3 extends BaseSwipListAdapter {
		private Context mContext;
		private LayoutInflater inflater;
		private SharedPreferences settings;

		public ListAdapter3(Context mContext) {
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(mContext);
			settings = mContext.getSharedPreferences("fctxPrefs", 0);

		}

		@Override
		public int getCount() {
			return schedules2 != null && schedules2.size() > 0 ? schedules2.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return schedules2.get(arg0);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	    @Override
	    public boolean getSwipEnableByPosition(int position) {
	      // Tomorrow's schedules use the same rule as today's: isfollow "1" disables swiping.
	      return !"1".equals(schedules2.get(position).getIsfollow());
	    }

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			if (position < schedules2.size()) {
				final Schedule schedule2 = schedules2.get(position);
				ViewHolder3 viewHolder;
				if(convertView==null){
					convertView = inflater.inflate(R.layout.activity_work_station_list_item2, null);
					
					viewHolder = new ViewHolder3(convertView);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder3) convertView.getTag();
				}
				// Unlike ListAdapter2, layout params are only applied when the entry is non-null,
				// so a null entry keeps the recycled row's previous sizes.
				if(schedule2 != null){
					LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					viewHolder.leftRoot.setLayoutParams(lp1);
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(noticeListview.getRightViewWidth(),LinearLayout.LayoutParams.MATCH_PARENT);
					viewHolder.rightRoot.setLayoutParams(lp2);
					
					viewHolder.tvSchedule1.setText(schedule2.getMerchant_name());
					viewHolder.tvScheduleDate1.setText(schedule2.getBooktime());
					
					if("1".equals(schedule2.getIsfollow())){
						viewHolder.rightRoot.setVisibility(View.GONE);
						viewHolder.imgSchedule1.setVisibility(View.VISIBLE);
						
					} else {
						viewHolder.rightRoot.setVisibility(View.VISIBLE);
						viewHolder.imgSchedule1.setVisibility(View.INVISIBLE);
					}
				}
				
				// Reads schedules2 at click time, so the merchant id is taken from whatever sits
				// at this position when the tap happens.
				viewHolder.rightRoot.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent= new Intent(WorkStationActivity2.this,AddFollowupActivity.class);
						String merchant_id = schedules2.get(position).getMerchant_id();
						intent.putExtra("merchantid", merchant_id);
						startActivityForResult(intent, REQUEST_ADD_FOLLOW_FROM_STATION);
						
					}
				});
			}
			return convertView;
		}
		
		class ViewHolder3{
			public TextView tvSchedule1;
			public TextView tvScheduleDate1;
			public RelativeLayout rightRoot;
			public RelativeLayout leftRoot;
			public ImageView imgSchedule1;

			public ViewHolder3(View convertView) {
				tvSchedule1 = (TextView) convertView.findViewById(R.id.tvSchedule1);
				tvScheduleDate1 = (TextView) convertView.findViewById(R.id.tvScheduleDate1);
				rightRoot = (RelativeLayout)convertView.findViewById(R.id.item_right);
				leftRoot = (RelativeLayout)convertView.findViewById(R.id.rl_item_root);
				imgSchedule1 = (ImageView) convertView.findViewById(R.id.imgSchedule1);
			}
		}
	}
	
	// 按子项高度设置列表高度
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Row heights are measured from views built by adapter1, run through Dp2Px, and added to
		// the divider height; the total is then divided by 3, or by 8 when there are fewer than 4
		// rows. Example: 3 rows summing to 360 give a height of 45.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = adapter1.getView(i, null, listView);
				if (listItem != null) {
					// Passing 0 for both specs asks for UNSPECIFIED measurement, so each row
					// reports its natural size.
					listItem.measure(0, 0);
					totalHeight += Dp2Px(getApplicationContext(), listItem.getMeasuredHeight()) + listView.getDividerHeight();
				}
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight/3;

			Log.e("czb", "listAdapter.getCount() "+listAdapter.getCount());
			if(listAdapter != null && listAdapter.getCount() < 4){
				params.height = totalHeight/8;
			}
			
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Multiplies by screen density and adds 0.5 before truncating, which rounds to the nearest
	 * pixel: 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if(arg0 == REQUEST_READ_NOTICE_FROM_STATION && arg1 == InformationDetailActivity.RESULT_READ_OK){
			//表现为下拉刷新
			doRequest(true);
		}else if(arg0 == REQUEST_ADD_FOLLOW_FROM_STATION && arg1 == 900){
			//跟进过了
			doRequest(true);
		}
	}

	@Override
	public void onRefresh() {
		// XListView callback: same clearing reload as the pull-down gesture.
		doRequest(true);
	}

	@Override
	public void onLoadMore() {
		// Loads without clearing, so new notices and grid entries append to the existing ones.
		doRequest(false);
	}
	
	//广播接收者  
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {  
		@Override  
		public void onReceive(Context context, Intent intent) {  
			// getAction() is compared against the registered action string; the filter only admits
			// that action, so every received broadcast triggers a clearing reload.
			if(intent.getAction().equals("com.obrofen.financeseller.workstation")){
				doRequest(true);
			}

		}  
	};  

	@Override  
	protected void onDestroy() {  
		super.onDestroy();  
		// Unregisters the receiver added in onCreate so broadcasts stop reaching this activity
		// after it is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);  
	}  
}
