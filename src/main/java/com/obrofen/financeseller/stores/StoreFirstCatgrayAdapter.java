/*
 * Builds the rows of the first-level category list and marks one row as selected. The selected row
 * gets a white background with its divider hidden, and every other row gets a fixed ARGB
 * background with its divider shown. Calling setFirstCatgrayPosition moves the selection and
 * redraws all rows. The list is kept by reference, so the caller must notify the adapter after
 * changing it.
 */
package com.obrofen.financeseller.stores;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Category;

import java.util.List;

/**
 * 门店分类：一级分类适配器
 */
public class StoreFirstCatgrayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Category> catgrayList;
	private Context mContext;
	/**
	 * A value outside 0 to count-1 leaves every row unselected.
	 */
	private int firstCatgrayPosition;// 当前选中的一级分类

	/**
	 * notifyDataSetChanged makes getView run again, so the old row loses its highlight and the new
	 * row gains it.
	 */
	public void setFirstCatgrayPosition(int firstCatgrayPosition) {
		this.firstCatgrayPosition = firstCatgrayPosition;
		notifyDataSetChanged();
	}

	/**
	 * 初始化一级分类的数据源
	 * 
	 * @param catgrayList
	 * @param firstCatgrayPosition
	 *            默认选中的一级分类的位置
	 * @param mContext
	 */
	public StoreFirstCatgrayAdapter(List<Category> catgrayList, int firstCatgrayPosition,
			Context mContext) {
		this.catgrayList = catgrayList;
		this.mContext = mContext;
		this.firstCatgrayPosition = firstCatgrayPosition;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		int count = (catgrayList == null ? 0 : catgrayList.size());
		return count;
	}

	@Override
	public Object getItem(int position) {
		return catgrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row views are reused, so both branches below must set the background and the divider to
		// clear the state left by an earlier position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_catgray_first_item, null);
		}
		TextView first_catgray = (TextView) convertView.findViewById(R.id.text_first_catgray);
		View text_first_catgray_divider = convertView
				.findViewById(R.id.text_first_catgray_divider);
		first_catgray.setText(catgrayList.get(position).getV());
		if (position == firstCatgrayPosition) {
			convertView.setBackgroundColor(Color.WHITE);
			text_first_catgray_divider.setVisibility(View.GONE);
		} else {
			convertView.setBackgroundColor(0xfff5f5f9);
			text_first_catgray_divider.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

}
