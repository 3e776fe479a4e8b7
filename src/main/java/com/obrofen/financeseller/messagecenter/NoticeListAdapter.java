/*
 * Renders Notice rows for NoticeListActivity from the item_ifomation layout, reading the list that
 * activity owns and refills. Each row shows a read or unread icon, a picture marker when the
 * notice has a picture, the notice content and its display time. Row views are recycled through a
 * ViewHolder kept in the view's tag.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Notice;

import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

	private Context mContext;

	private Resources res;
        
	private List<Notice> notices;

	private LayoutInflater inflater;

	private SharedPreferences settings;

	public NoticeListAdapter(Context context, List<Notice> msgs) {
		mContext = context;
		res = context.getResources();
		this.notices = msgs;
		inflater = LayoutInflater.from(context);
		settings = context.getSharedPreferences("fctxPrefs",
				context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never called for it.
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
		final Notice info = notices.get(position);
		// Only a new view is inflated; a recycled one brings its cached ViewHolder along in the
		// tag.
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_ifomation, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Only the string "1" counts as read; null or any other value shows the unread icon. Both
		// branches set an image because a recycled row keeps the previous one.
		if ("1".equals(info.isIsread())) {
			viewHolder.iv_unread.setImageResource(R.drawable.icon_read_info);
		} else {
			viewHolder.iv_unread.setImageResource(R.drawable.icon_unread_info);
		}

		// The picture marker is shown whenever notice_pic is non-empty and hidden otherwise, which
		// resets recycled rows.
		if (!TextUtils.isEmpty(info.getNotice_pic())) {
			viewHolder.iv_pic.setVisibility(View.VISIBLE);
		} else {
			viewHolder.iv_pic.setVisibility(View.GONE);
		}
		viewHolder.tv_info.setText(info.getContent());
		viewHolder.tv_date.setText(info.getShow_time());
		
		return convertView;
	}

	/**
	 * Caches the row's child views by id; tv_isread is not looked up in the constructor, so it
	 * stays null.
	 */
	class ViewHolder {
		public ImageView iv_pic;

		public ImageView iv_unread;

		public TextView tv_info;

		public TextView tv_date;
		
		public TextView tv_isread;

		public ViewHolder(View convertView) {
			iv_unread = (ImageView) convertView.findViewById(R.id.iv_unread);
			iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			tv_info = (TextView) convertView.findViewById(R.id.tv_info);
			tv_date = (TextView) convertView.findViewById(R.id.tv_date);
		}
	}
}
