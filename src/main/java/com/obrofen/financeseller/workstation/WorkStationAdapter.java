/*
 * Backs a swipeable list on a work-station screen whose rows have mixed kinds: a notice header,
 * notices, section titles, schedule entries, a tomorrow header, achievement and asset grids, an
 * empty placeholder and dividers. Each DataEntry carries its type code. getView inflates the
 * matching layout and builds a holder once, caches it in the view tag, then binds text and click
 * handlers for that type. Whether a row may swipe comes from DataEntry.canScroll, so only notices
 * and schedule entries marked "0" expose their right-side action area. The adapter reads the
 * caller's list directly rather than keeping its own.
 */
package com.obrofen.financeseller.workstation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.KeyV;
import com.obrofen.financeseller.dataservice.request.InfoReadRequest;
import com.obrofen.financeseller.dataservice.response.InfoReadResponse;
import com.obrofen.financeseller.followup.AddFollowupActivity;
import com.obrofen.financeseller.messagecenter.InformationDetailActivity;
import com.obrofen.financeseller.messagecenter.NoticeListActivity;
import com.obrofen.financeseller.view.FixGridView;
import com.obrofen.tools.swipemenu.BaseSwipListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the swipe-menu base adapter, which asks getSwipEnableByPosition per row in addition to
 * the usual ListView adapter calls.
 */
public class WorkStationAdapter extends BaseSwipListAdapter {
	/**
	 * 今日公告
	 */
	public static final int TYPE_CONTENT_NOTICE = 1;

	/**
	 * 日程
	 */
	public static final int TYPE_CONTENT_DAILY = 3;

	/**
	 * 小标题带更多
	 */
	public static final int TYPE_TITLE_NOTICE = 0;

	/**
	 * 公共小标题
	 */
	public static final int TYPE_TITLE_COMMON = 2;

	/**
	 * 明日日程title
	 */
	public static final int TYPE_TITLE_TOMORROW_DAILY = 4;

	/**
	 * Row with a grid of achievement key/value pairs taken from DataEntry.myachievement.
	 */
	public static final int TYPE_CONTENT_ACHIEVE = 5;

	/**
	 * Row with a grid of asset key/value pairs taken from DataEntry.myasset; it uses the same
	 * layout as the achievement row.
	 */
	public static final int TYPE_CONTENT_ASSETS = 6;

	/**
	 * 内容为空
	 */
	public static final int TYPE_CONTENT_EMPTY = 7;

	/**
	 * 分隔条
	 */
	public static final int TYPE_DIVIDE = 8;

	private LayoutInflater mInflater;
	private List<DataEntry> mDataSource;
	private Context mContext;
	/**
	 * Supplies the width of the right-side action area when rows are sized, and is scrolled to the
	 * top and refreshed after a notice is marked read.
	 */
	private SwipeControlXListView mListView;
	/**
	 * Preferences whose new-message flag resetToRead clears when a notice is opened.
	 */
	private SharedPreferences settings;

	/**
	 * Returns false, rather than throwing, for a null list or an out-of-range position; otherwise
	 * the entry itself decides.
	 */
	@Override
	public boolean getSwipEnableByPosition(int position) {
		if ((mDataSource == null) || (position < 0) || (position >= mDataSource.size()))
			return false;
		DataEntry d = mDataSource.get(position);
		return d.canScroll();
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 *            The current context.
	 * @param lv
	 *            The list view showing the entries.
	 * @param dataSource
	 *            The entries to show.
	 */
	public WorkStationAdapter(Context context, SwipeControlXListView lv,
			List<DataEntry> dataSource) {
		mDataSource = dataSource;
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mListView = lv;
		settings = mContext.getSharedPreferences(
				"fctxPrefs", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// A null list is shown as an empty list.
		return mDataSource == null ? 0 : mDataSource.size();
	}

	@Override
	public Object getItem(int position) {
		// Has no bounds check, so an out-of-range position throws from List.get.
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The id is just the position, so ids do not stay with an entry when the list changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		// ListView recycles views by this value, so every type code must lie in 0 to
		// getViewTypeCount() - 1.
		return mDataSource.get(position).getType();
	}

	@Override
	public int getViewTypeCount() {

		// Covers type codes 0 through 8; a new row type needs a code below this count or the count
		// raised.
		return 9;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NoticeTitleHolder noticeTitleHolder = null;
		NoticeContentHolder noticeContentHolder = null;
		CommonTitleHolder commonTitleHolder = null;
		DailyContentHolder dailyContentHolder = null;
		AchieveContentHolder achieveContentHolder=null;
		AssetsContentHolder assetsContentHolder=null;
		ContentEmptyHolder contentEmptyHolder=null;
		int type = mDataSource.get(position).getType();

		// A fresh row: inflate the layout for its type and store a new holder as the tag so later
		// binds can skip the view lookups.
		if (convertView == null) {
			switch (type) {
			case TYPE_TITLE_NOTICE:
				convertView = mInflater.inflate(
						R.layout.list_item_work_station_notice_title, null);
				noticeTitleHolder = new NoticeTitleHolder(convertView);
				convertView.setTag(noticeTitleHolder);
				break;
			case TYPE_CONTENT_NOTICE:
				convertView = mInflater.inflate(
						R.layout.activity_work_station_list_item1, null);
				noticeContentHolder = new NoticeContentHolder(convertView,
						mListView);
				convertView.setTag(noticeContentHolder);
				break;
			case TYPE_TITLE_COMMON:
				convertView = mInflater.inflate(
						R.layout.list_item_work_station_common_title, null);
				commonTitleHolder = new CommonTitleHolder(convertView);
				convertView.setTag(commonTitleHolder);
				break;
			case TYPE_CONTENT_DAILY:
				convertView = mInflater.inflate(
						R.layout.activity_work_station_list_item2, null);
				dailyContentHolder = new DailyContentHolder(convertView);
				convertView.setTag(dailyContentHolder);
				break;
			case TYPE_CONTENT_ACHIEVE:
				convertView = mInflater.inflate(R.layout.list_item_work_station_grid,
						null);
				achieveContentHolder = new AchieveContentHolder(convertView);
				convertView.setTag(achieveContentHolder);
				break;
			// Shares the grid layout with the achievement row but gets its own holder class, so
			// the cast in the recycle branch matches the type.
			case TYPE_CONTENT_ASSETS:
				convertView = mInflater.inflate(R.layout.list_item_work_station_grid,
						null);
				assetsContentHolder = new AssetsContentHolder(convertView);
				convertView.setTag(assetsContentHolder);
				break;
			case TYPE_TITLE_TOMORROW_DAILY:
				convertView = mInflater.inflate(
						R.layout.list_item_work_station_tomorrow_title, null);
				// The holder is stored, but this row binds nothing later; its layout text stays as
				// inflated.
				TomorrowDailyTitleHolder tomorrowDailyTitleHolder = new TomorrowDailyTitleHolder(
						convertView);
				convertView.setTag(tomorrowDailyTitleHolder);
				break;
			case TYPE_CONTENT_EMPTY:
				convertView = mInflater.inflate(
						R.layout.list_item_work_station_content_empty, null);
				contentEmptyHolder = new ContentEmptyHolder(convertView);
				convertView.setTag(contentEmptyHolder);
				break;
			case TYPE_DIVIDE:
			// An unknown type falls back to the divider layout, while the recycle branch below
			// leaves it unbound.
			default:
				convertView = mInflater.inflate(
						R.layout.list_item_work_station_divide, null);
				DivideHolder divideHolder = new DivideHolder();
				convertView.setTag(divideHolder);
				break;
			}
		} else {
			// The casts assume ListView only passes back a view made for the same view type, which
			// holds while getItemViewType returns the entry's type.
			Object tag = convertView.getTag();
			switch (type) {
			case TYPE_TITLE_NOTICE:
				noticeTitleHolder = (NoticeTitleHolder) tag;
				break;
			case TYPE_CONTENT_NOTICE:
				noticeContentHolder = (NoticeContentHolder) tag;
				break;
			case TYPE_TITLE_COMMON:
				commonTitleHolder = (CommonTitleHolder) tag;
				break;
			case TYPE_CONTENT_DAILY:
				dailyContentHolder = (DailyContentHolder) tag;
				break;
			case TYPE_CONTENT_ACHIEVE:
				achieveContentHolder = (AchieveContentHolder) tag;
				break;
			case TYPE_CONTENT_ASSETS:
				assetsContentHolder = (AssetsContentHolder) tag;
				break;
			case TYPE_CONTENT_EMPTY:
				contentEmptyHolder = (ContentEmptyHolder) tag;
				break;
			case TYPE_DIVIDE:
				DivideHolder divideHolder = (DivideHolder) tag;
				break;
			default:
				break;
			}
		}

		// Same value as type above; the branches below bind the row through the holder found for
		// it.
		int cType = getItemViewType(position);
		final DataEntry dataEntry = mDataSource.get(position);
		if (cType == TYPE_CONTENT_NOTICE) {
			noticeContentHolder.tvNotice1.setText(dataEntry.content);
			noticeContentHolder.tvNoticeDate1.setText(dataEntry.show_time);
			noticeContentHolder.rootLayout
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the notice detail and clears the unread state.
							resetToRead(position);
						}
					});
			noticeContentHolder.rootLayoutRight
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The position was captured when the row was bound, so it is checked
							// again in case the list has since shrunk.
							if (position < mDataSource.size()) {
								DataEntry notice = mDataSource.get(position);
								String id = notice.id;
								InfoReadRequest infoReadRequest = new InfoReadRequest(mContext);
								infoReadRequest.setId(id);
								// Shows a loading indicator only when the context is a
								// BaseActivity; the response handler dismisses it the same way.
								if (mContext instanceof BaseActivity) {
									((BaseActivity) mContext).showLoading("");
								}
								
								infoReadRequest
										.doRequest(new ResponseListener<InfoReadResponse>() {
											@Override
											public void onResponse(InfoReadResponse response) {
												if (mContext instanceof BaseActivity) {
													((BaseActivity) mContext).dismissLoading();
												}
												
												// Only a non-null response whose success field is
												// exactly "true" scrolls to the top and triggers
												// autoRefresh; any other result leaves the list as
												// it is, with the loading indicator already
												// dismissed.
												if (null != response && "true".equals(response.getSuccess())) {
													mListView.setSelection(0);
													mListView.autoRefresh();
												}
											}
										});
							}
						}
					});
		} else if (cType == TYPE_CONTENT_DAILY) {
			// Layout params are set again on each bind: the left part fills the row and the right
			// part takes the list view's right-view width, so recycled views are sized the same as
			// new ones.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			dailyContentHolder.leftRoot.setLayoutParams(lp1);
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					mListView.getRightViewWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT);
			dailyContentHolder.rightRoot.setLayoutParams(lp2);
			if (null != dataEntry) {
				dailyContentHolder.tvSchedule1
						.setText(dataEntry.merchant_name);
				dailyContentHolder.tvScheduleDate1
						.setText(dataEntry.booktime);

				// isfollow "1" shows the followed icon and hides the action area. Any other value
				// shows the action area, but canScroll only allows swiping for "0", so a null
				// value shows the area on a row that cannot swipe.
				if ("1".equals(dataEntry.isfollow)) {
					dailyContentHolder.imgSchedule1.setVisibility(View.VISIBLE);
					dailyContentHolder.rightRoot.setVisibility(View.GONE);
				} else {
					dailyContentHolder.rightRoot.setVisibility(View.VISIBLE);
					dailyContentHolder.imgSchedule1
							.setVisibility(View.INVISIBLE);
				}
			}

			dailyContentHolder.rightRoot
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the follow-up screen for this merchant with request code 1105;
							// the cast requires the context to be WorkStationV3Activity, which
							// gets the result.
							Intent intent = new Intent(mContext,
									AddFollowupActivity.class);
							String merchant_id = dataEntry.merchant_id;
							intent.putExtra("merchantid",
									merchant_id);
							((WorkStationV3Activity) mContext)
									.startActivityForResult(
											intent,
											1105);
						}
					});
		} else if (cType == TYPE_TITLE_COMMON) {
			// Section titles show the entry's title text.
			commonTitleHolder.textTitle.setText(dataEntry.title);
		} else if (cType == TYPE_TITLE_TOMORROW_DAILY) {

		} else if (cType == TYPE_CONTENT_EMPTY) {
			// The empty placeholder shows the entry's title as its message.
			contentEmptyHolder.textEmptyContent.setText(dataEntry.title);
		}else if (cType == TYPE_CONTENT_ACHIEVE) {
			// A new grid adapter is created on every bind of this row; with no data the list is
			// empty rather than null.
			MyProgressAdapter adapter=new MyProgressAdapter(mContext, dataEntry.myachievement);
			achieveContentHolder.gridContent.setAdapter(adapter);
		}else if (cType == TYPE_CONTENT_ASSETS) {
			MyAssetsAdapter adapter=new MyAssetsAdapter(mContext, dataEntry.myasset);
			assetsContentHolder.gridContent.setAdapter(adapter);
		}else if (cType == TYPE_TITLE_NOTICE) {
			// The "more" link on the notice header opens the full notice list.
			noticeTitleHolder.textReadMore
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(mContext, NoticeListActivity.class);
					mContext.startActivity(it);
				}
			});
			
		}

		return convertView;
	}

	/**
	 * Marks the entry's remind field "false" in memory only and opens the detail screen with the
	 * notice id as "msgid". It then clears the stored new-message flag; commit writes it
	 * synchronously before returning.
	 */
	private void resetToRead(final int position) {
		DataEntry notice = mDataSource.get(position);
		notice.remind = "false";

		Intent intent = new Intent(mContext,
				InformationDetailActivity.class);
		intent.putExtra("msgid", notice.id);
		mContext.startActivity(intent);
		settings.edit()
				.putBoolean("prefs_boolean_hasnewmsg", false)
				.commit();
	}

	/**
	 * Has no views; it exists so that divider rows also carry a tag.
	 */
	static class DivideHolder {
	}

	static class NoticeTitleHolder {
		TextView textReadMore;

		public NoticeTitleHolder(View convertView) {
			textReadMore = (TextView) convertView.findViewById(R.id.tvMore);
		}
	}
	
	
	static class ContentEmptyHolder {
		TextView textEmptyContent;

		public ContentEmptyHolder(View convertView) {
			textEmptyContent = (TextView) convertView.findViewById(R.id.tv_notice_empty);
		}
	}

	static class CommonTitleHolder {
		TextView textTitle;

		public CommonTitleHolder(View convertView) {
			textTitle = (TextView) convertView
					.findViewById(R.id.tv_item_title);
		}
	}

	static class TomorrowDailyTitleHolder {
		TextView textTitle;

		public TomorrowDailyTitleHolder(View convertView) {
			textTitle = (TextView) convertView
					.findViewById(R.id.tv_item_tomorrow_title);
		}
	}

	/**
	 * Sizes its left and right parts once, when created, from the list view's right-view width;
	 * schedule rows are resized on every bind instead.
	 */
	static class NoticeContentHolder {
		public TextView tvNotice1;
		public TextView tvNoticeDate1;
		private RelativeLayout rootLayout;
		private RelativeLayout rootLayoutRight;

		public NoticeContentHolder(View convertView,SwipeControlXListView listview) {
			tvNotice1 = (TextView) convertView.findViewById(R.id.tvNotice1);
			tvNoticeDate1 = (TextView) convertView
					.findViewById(R.id.tvNoticeDate1);
			rootLayout = (RelativeLayout) convertView.findViewById(
					R.id.rl_item_root);
			rootLayoutRight = (RelativeLayout) convertView.findViewById(
					R.id.item_right);
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			rootLayout.setLayoutParams(lp1);

			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
					listview.getRightViewWidth(),
			
					LinearLayout.LayoutParams.MATCH_PARENT);
			rootLayoutRight.setLayoutParams(lp2);

		}
	}

	/**
	 * leftRoot and rightRoot are sized in getView; rightRoot is the swipe-revealed action that
	 * opens the follow-up screen.
	 */
	static class DailyContentHolder {
		public TextView tvSchedule1;
		public TextView tvScheduleDate1;
		public RelativeLayout rightRoot;
		public RelativeLayout leftRoot;
		public ImageView imgSchedule1;

		public DailyContentHolder(View convertView) {
			tvSchedule1 = (TextView) convertView.findViewById(R.id.tvSchedule1);
			tvScheduleDate1 = (TextView) convertView
					.findViewById(R.id.tvScheduleDate1);
			rightRoot = (RelativeLayout) convertView
					.findViewById(R.id.item_right);
			leftRoot = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_root);
			imgSchedule1 = (ImageView) convertView
					.findViewById(R.id.imgSchedule1);

		}

	}
	/**
	 * Looks up the same grid id as the assets holder, since both rows inflate the same layout.
	 */
	static class AchieveContentHolder {
		FixGridView gridContent;

		public AchieveContentHolder(View convertView) {
			gridContent = (FixGridView) convertView
					.findViewById(R.id.gv_myprogress);
		}
	}
	static class AssetsContentHolder {
		FixGridView gridContent;

		public AssetsContentHolder(View convertView) {
			gridContent = (FixGridView) convertView
					.findViewById(R.id.gv_myprogress);
		}
	}
	/**
	 * getType picks the row layout and holder; canScroll decides whether the row can swipe.
	 */
	public interface IAdapterEntry {

		public int getType();

		public boolean canScroll();
	}

	/**
	 * One flat record for every row kind; each type reads only its own fields (notices use
	 * content, show_time and id; schedule entries use merchant_name, booktime, isfollow and
	 * merchant_id; section titles and empty rows use title).
	 */
	public static class DataEntry implements IAdapterEntry {
		public String title;
		public int type;
		public String isfollow;
		public String remind;

		public String content;// 消息内容
		public String notice_pic;// 消息图片
		public String source;// 消息来源
		public String notice_type;// 公告类型
		public String show_time;// 发送时间
		public String isread;
		public String id;// messageid

		public String booktime;// 预约时间
		public String merchant_id;// 商户ID
		public String merchant_name;// 商户名称
		/**
		 * Both grid lists start empty rather than null, so a grid row without data still gets a
		 * usable adapter.
		 */
		public List<KeyV> myachievement = new ArrayList<KeyV>();
		public List<KeyV> myasset = new ArrayList<KeyV>();
		public DataEntry() {

		}

		/**
		 * For rows that need only a type, such as dividers or the tomorrow header.
		 */
		public DataEntry(int type) {
			this.type = type;
		}

		/**
		 * For section titles and empty rows, whose title supplies the shown text.
		 */
		public DataEntry(String title, int type) {
			super();
			this.title = title;
			this.type = type;
		}

		@Override
		public int getType() {
			return this.type;
		}

		@Override
		public boolean canScroll() {
			// Notices always swipe; schedule entries swipe only when isfollow is exactly "0". For
			// example, type 1 gives true, type 3 with "0" gives true, type 3 with "1" or null
			// gives false, and a title row gives false.
			return ((type == TYPE_CONTENT_NOTICE) || (type == TYPE_CONTENT_DAILY && "0"
					.equals(this.isfollow)));
		}

		/**
		 * Lists every field, including both grid lists, for logging and debugging.
		 */
		@Override
		public String toString() {
			return "DataEntry [title=" + title + ", type=" + type
					+ ", isfollow=" + isfollow + ", remind=" + remind
					+ ", content=" + content + ", notice_pic=" + notice_pic
					+ ", source=" + source + ", notice_type=" + notice_type
					+ ", show_time=" + show_time + ", isread=" + isread
					+ ", id=" + id + ", booktime=" + booktime
					+ ", merchant_id=" + merchant_id + ", merchant_name="
					+ merchant_name + ", myachievement=" + myachievement
					+ ", myasset=" + myasset
					+ "]";
		}

	}

}
