/*
 * Adapts a list of string maps to grid cells, each showing one map value and highlighted when its
 * position is the selected one. setSelectedItem stores a position and redraws, and getView
 * compares each cell's position with it to choose text colour and background. A ViewCache rides on
 * each inflated cell as its tag, so a recycled cell finds its TextView without another lookup.
 */
package com.obrofen.financeseller.vendor;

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

public class CategoryAdapter extends BaseAdapter {

	private List<Map<String, String>> mDataSource;
	private LayoutInflater mInflater;
	/** 当前选中的位置 */
	private int mCurrentSelectedPosition = -1;

	public CategoryAdapter(Context context, List<Map<String, String>> mDataSource) {
		this.mDataSource = mDataSource;
		mInflater = LayoutInflater.from(context);
		System.out.println(mDataSource.toString());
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
	 * 设置被选中的项目
	 */
	public void setSelectedItem(int position) {
		// Valid positions run from 0 to size minus 1; with 5 items, 5 or -1 is ignored and the old
		// selection stays, so the starting -1 cannot be restored here.
		if (position < 0 || position > mDataSource.size() - 1) {
			return;
		}
		mCurrentSelectedPosition = position;
		// 更新数据
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_item_category, null);
			viewCache = new ViewCache(convertView);
			convertView.setTag(viewCache);
		} else {
			// The tag was set when this cell was inflated, so every recycled cell carries a
			// ViewCache.
			viewCache = (ViewCache) convertView.getTag();
		}

		Map<String, String> data = mDataSource.get(position);

		TextView textIntentionName = viewCache.getIntentionName();
		// Both branches below set colour and background, which is needed because a recycled cell
		// may still carry the highlight of another position.
		textIntentionName.setText(getMapValue(data));
		// 如果当前position和被选中的item相同则设置item的文本颜色等
		if (mCurrentSelectedPosition == position) {
			// 设置文本颜色
			textIntentionName.setTextColor(Color.parseColor("#2aa3ed"));
			// 设置背景
			textIntentionName
					.setBackgroundResource(R.drawable.bg_category_item_selected);
		} else {
			// 恢复默认的文本颜色
			textIntentionName.setTextColor(Color.parseColor("#333333"));
			// 恢复默认的背景
			textIntentionName
					.setBackgroundResource(R.drawable.bg_category_item_unselected);
		}

		return convertView;
	}

	private String getMapValue(Map<String, String> map) {
		if (map == null || map.isEmpty()) {
			return "";
		}

		// The loop keeps only the last value in the map's iteration order; for a one-entry map
		// such as {name=Food} that is "Food".
		String result = "";
		Collection<String> value = map.values();
		for (String item : value) {
			result = item;
		}
		System.out.println(result);
		return result;
	}

	/**
	 * Looks up the cell's TextView on first use and keeps it for later calls.
	 */
	public class ViewCache {
		private View baseView;
		private TextView tvIntentName;

		private ViewCache(View viewCache) {
			this.baseView = viewCache;
		}

		private TextView getIntentionName() {
			if (tvIntentName == null) {
				tvIntentName = (TextView) baseView
						.findViewById(R.id.tv_item_intent_name);
			}
			return tvIntentName;
		}

	}

}
