/*
 * Builds the second-level category list with one CheckBox per category. Each box's checked state
 * is read from and written to the caller's catgraySelectList at the same index, so that list has
 * to be at least as long as the category list. Ticking a box updates the shared list directly, and
 * the caller can read the choices from it without asking the adapter.
 */
package com.obrofen.financeseller.stores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Category;

import java.util.List;

/**
 * 门店分类：二级分类适配器
 */
public class StoreSecondCatgrayAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Category> catgrayList;
	private Context mContext;
	/**
	 * Holds the caller's list object itself, so writes made here are seen by the caller.
	 */
	private List<Boolean> catgraySelectList;// 二级分类选中集合

	/**
	 * 初始化二级分类的数据源
	 * 
	 * @param secondCatgrayList
	 *            二级分类集合
	 * @param mContext
	 * @param catgraySelectList
	 *            二级分类选中集合
	 */
	public StoreSecondCatgrayAdapter(List<Category> secondCatgrayList, Context mContext,
			List<Boolean> catgraySelectList) {
		this.catgrayList = secondCatgrayList;
		this.mContext = mContext;
		this.catgraySelectList = catgraySelectList;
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
		// A new row is inflated on every call, so no old listener can carry over from another
		// position.
		convertView = inflater.inflate(R.layout.list_catgray_second_item, null);
		CheckBox second_catgray = (CheckBox) convertView.findViewById(R.id.second_catgray);
		second_catgray.setText(catgrayList.get(position).getV());
		// The checked state is set before the listener is attached, so restoring it does not write
		// back into catgraySelectList.
		second_catgray.setChecked(catgraySelectList.get(position));
		// 二级分类的点击事件
		second_catgray.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// position is the final parameter captured for this row, so each box updates only
				// its own index.
				catgraySelectList.set(position, isChecked);
			}
		});
		return convertView;
	}

}
