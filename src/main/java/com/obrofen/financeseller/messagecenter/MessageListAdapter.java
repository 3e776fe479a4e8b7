/*
 * Renders a list of Notice rows, each with an unread marker, a picture marker, a title, a time, an
 * optional source and a divider. The adapter keeps the caller's list by reference, so the owner
 * changes that list and then calls notifyDataSetChanged to redraw. Each row view is inflated once
 * from item_messagelist, and a ViewHolder stored in its tag caches the child views for reuse. When
 * the context is a KnowledgeListActivity, the message icon is hidden on every row.
 */
package com.obrofen.financeseller.messagecenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Notice;

import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private Resources res;

	private List<Notice> notices;

	private LayoutInflater inflater;

	private SharedPreferences settings;

	private Context mContext;

	public MessageListAdapter(Context context, List<Notice> msgs) {
		mContext = context;
		res = mContext.getResources();
		this.notices = msgs;
		inflater = LayoutInflater.from(context);
		settings = context.getSharedPreferences("fctxPrefs",
				context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a position in that case.
		return notices == null ? 0 : notices.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		final Notice msg = notices.get(position);
		// A recycled convertView already holds its ViewHolder in the tag, so only a new view pays
		// for inflation and the findViewById lookups.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_messagelist, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		//知识列表界面不显示消息图标
		if(mContext instanceof KnowledgeListActivity){
			viewHolder.icon_msg.setVisibility(View.GONE);
		}
		// Comparing against the literal tolerates a null remind value. Any value other than
		// "true", including null, is rewritten to "false" on the Notice itself while the row is
		// drawn.
		if ("true".equals(msg.getRemind())) {
			viewHolder.iv_noread.setVisibility(View.VISIBLE);
		} else {
			msg.setRemind("false");
			viewHolder.iv_noread.setVisibility(View.INVISIBLE);
		}

		// Each flag below sets visibility in both branches because a recycled row may still show
		// the previous notice's state.
		if (!TextUtils.isEmpty(msg.getNotice_pic())) {
			viewHolder.iv_haspic.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_haspic.setVisibility(View.GONE);
		}

		viewHolder.iv_title.setText(msg.getTitle());
		viewHolder.tv_time.setText(msg.getShow_time());
		String source = msg.getSource();
		if (TextUtils.isEmpty(source)) {
			viewHolder.tv_source.setVisibility(View.GONE);
		} else {
			viewHolder.tv_source.setText(source);
			viewHolder.tv_source.setVisibility(View.VISIBLE);
		}
		// Only the last row hides its divider; with 5 notices, position 4 gets GONE and positions
		// 0 to 3 get VISIBLE.
		if (position == getCount() - 1) {
			viewHolder.divider.setVisibility(View.GONE);
		} else {
			viewHolder.divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the row's child views looked up once by id, so redraws of a recycled row skip the
	 * lookups.
	 */
	class ViewHolder {
		public ImageView iv_haspic;

		public ImageView iv_noread;

		public TextView iv_title;

		public TextView tv_time;
		
		public TextView tv_source;

		public View divider;
		
		private FrameLayout icon_msg;

		public ViewHolder(View convertView) {
			iv_haspic = (ImageView) convertView
					.findViewById(R.id.iv_haspic);
			iv_noread = (ImageView) convertView
					.findViewById(R.id.iv_noread);
			iv_title = (TextView) convertView
					.findViewById(R.id.iv_title);
			tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			tv_source = (TextView) convertView
					.findViewById(R.id.tv_source);
			divider = convertView
					.findViewById(R.id.divider);
			icon_msg=(FrameLayout) convertView.findViewById(R.id.icon_msg);
		}
	}
}
