/*
 * Shows intention levels in a grid in which one item can be highlighted as selected. Each item is
 * a map, and its last value in iteration order becomes the label. setSelectedItem records a
 * position and redraws. getView colours the selected item blue with the selected background, and
 * every other item dark grey with the unselected one.
 */
package com.obrofen.financeseller.followup;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 意向度Adapter
 */
public class IntentionLevelAdapter extends BaseAdapter {

	private List<Map<String, String>> mDataSource;
	private LayoutInflater mInflater;
	/**
	 * -1 means nothing is selected.
	 */
	private int mCurrentSelectedPosition = -1;

	public IntentionLevelAdapter(Context context,
			List<Map<String, String>> dataSource) {
		this.mDataSource = dataSource;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDataSource == null ? 0 : mDataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 设置选中项
	 * 
	 * @param position
	 */
	public void setSelectedItem(int position) {
		// Out-of-range positions are ignored and the previous selection stays. For example, with 4
		// items, a position of 4 or -1 changes nothing.
		if (position >= 0 && (position <= mDataSource.size() - 1)) {
			mCurrentSelectedPosition = position;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewCache viewCache = null;
		if (view == null) {
			view = mInflater.inflate(R.layout.grid_item_intention, null);
			viewCache = new ViewCache(view);
			view.setTag(viewCache);
		} else {
			viewCache = (ViewCache) view.getTag();
		}
		Map<String, String> data = mDataSource.get(position);
		TextView textIntentionName = viewCache.getIntentionName();
		textIntentionName.setText(getMapValue(data));
		// Both branches set colour and background because a recycled cell may carry the previous
		// selection's styling.
		if (mCurrentSelectedPosition == position) {
			textIntentionName.setTextColor(Color.parseColor("#2aa3ed"));
			textIntentionName
					.setBackgroundResource(R.drawable.bg_intentions_item_selected);
		} else {
			textIntentionName.setTextColor(Color.parseColor("#333333"));
			textIntentionName
					.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
		}
		return view;
	}

	public class ViewCache {

		private View baseView;
		private TextView tvIntentName;

		private ViewCache(View baseView) {
			this.baseView = baseView;
		}

		private TextView getIntentionName() {
			if (tvIntentName == null) {
				tvIntentName = (TextView) baseView
						.findViewById(R.id.tv_item_intent_name);
			}
			return tvIntentName;
		}

	}

	/**
	 * 取出Map的值
	 * 
	 * @param map
	 * @return
	 */
	private String getMapValue(Map<String, String> map) {
		// A null or empty map gives an empty label.
		if (map == null || map.isEmpty()) {
			return "";
		}
		Collection<String> value = map.values();
		String result = "";
		// Keeps the last value seen, so a one-entry map such as {"name": "A"} yields "A". With
		// several entries the result depends on the map's iteration order.
		for (String str : value) {
			result = str;
		}
		System.out.println(result);
		return result;
	}

}
