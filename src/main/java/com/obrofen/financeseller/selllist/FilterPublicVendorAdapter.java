/*
 * Renders each public merchant config entry as a titled row of tappable option chips and records
 * which option keys the user has chosen. getView binds a row, addData walks the entry's options,
 * and createText builds each chip. Each chip gets its background from the current selection and a
 * click handler that toggles it. Selections live in two string lists, picked by the entry's value,
 * "categorys" or "amounts". Callers seed them through the setters and read them back through the
 * getters.
 */
package com.obrofen.financeseller.selllist;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.view.FlowLayout;
import com.obrofen.financeseller.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FilterPublicVendorAdapter extends BaseAdapter {

	public static int	RESULT_SEARCH_OK	= 8502;
	private List<ApplicationConfigResponse.ApiMerchantPublicConfig> mDataSource; // 数据源
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Keys of chosen chips in sections whose value is "categorys"; it starts empty so contains and
	 * add work before any setter is called.
	 */
	private List<String> mSelectedDocCategorys = new ArrayList<String>();
	private List<String> mSelectedAmounts = new ArrayList<String>();

	public FilterPublicVendorAdapter(Context context,
			List<ApplicationConfigResponse.ApiMerchantPublicConfig> dataSource) {
		this.mDataSource = dataSource;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null source shows an empty list instead of failing.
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

	// 这个方法返回的view是每个item的view
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		/** =================对ViewHolder的使用开始====================== **/
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_filter_vendor,
					null);
			holder = new ViewHolder();
			holder.textTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.gridContent = (MyGridView) convertView
					.findViewById(R.id.gv_content);
			holder.flowLayout = (FlowLayout) convertView
					.findViewById(R.id.fl_vendor_create_industry);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ApplicationConfigResponse.ApiMerchantPublicConfig data = mDataSource.get(position);
		// A recycled row still holds the chips of its previous entry, so they are cleared before
		// new ones are added; without this, chips would pile up as the list scrolls.
		holder.flowLayout.removeAllViews();
		if (data != null) {
			holder.textTitle.setText(data.getName());
			addData(data.getValue(), position, holder.flowLayout,
					data.getOption());
		}
		return convertView;
	}

	static class ViewHolder {
		TextView textTitle;
		MyGridView gridContent;
		FlowLayout flowLayout;
	}

	/**
	 * Adds one chip per option in list order; a null or empty option list leaves the row with its
	 * title and no chips. key is the entry's value and decides which selection list the chips read
	 * and change.
	 */
	private void addData(final String key, final int position,
			FlowLayout flowLayout,
			List<ApplicationConfigResponse.ApiMerchantPublicConfig.Option> lists) {
		if (lists == null || lists.isEmpty()) {
			return;
		}
		int len = lists.size();

		for (int i = 0; i < len; i++) {
			flowLayout.addView(createText(position, key,
					lists.get(i).getKey(), lists.get(i).getValue()));
		}
	}

	private View createText(int position, final String tagKey, String key,
			String content) {
		TextView tv = new TextView(mContext);
		FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		tv.setLayoutParams(lp);

		// The background comes from the stored selection, so a chip rebuilt after scrolling shows
		// its earlier state. A tagKey other than the two known ones gets no background and its
		// clicks change nothing; tagKey must not be null since equals is called on it.
		if (tagKey.equals("categorys")) {
			if (mSelectedDocCategorys.contains(key)) {
				tv.setBackgroundResource(R.drawable.bg_intentions_item_selected);
			} else {
				tv.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
			}
		} else if (tagKey.equals("amounts")) {
			if (mSelectedAmounts.contains(key)) {
				tv.setBackgroundResource(R.drawable.bg_intentions_item_selected);
			} else {
				tv.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
			}
		}

		tv.setGravity(Gravity.CENTER);
		tv.setText(content);
		tv.setTextColor(Color.parseColor("#666666"));
		// The option key is kept as the view tag and read back on click, so selection is tracked
		// by key rather than by position.
		tv.setTag(key);

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggle: a key already in the list is removed and the chip turns unselected,
				// otherwise it is added and turns selected. Since add happens only when the key is
				// absent, clicks alone never store a key twice.
				String curKey = (String) ((TextView) v).getTag();
				if (tagKey.equals("categorys")) {
					if (mSelectedDocCategorys != null
							&& mSelectedDocCategorys.contains(curKey)) {
						mSelectedDocCategorys.remove(curKey);
						v.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
					} else {
						mSelectedDocCategorys.add(curKey);
						v.setBackgroundResource(R.drawable.bg_intentions_item_selected);
					}
				} else if (tagKey.equals("amounts")) {
					if (mSelectedAmounts != null
							&& mSelectedAmounts.contains(curKey)) {
						mSelectedAmounts.remove(curKey);
						v.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
					} else {
						mSelectedAmounts.add(curKey);
						v.setBackgroundResource(R.drawable.bg_intentions_item_selected);
					}
				}
			}
		});

		return tv;
	}

	/**
	 * Returns the live list, so later clicks still change what the caller holds.
	 */
	public List<String> getSelectedCategory() {
		return mSelectedDocCategorys;
	}
	
	public List<String> getSelectedAmounts() {
		return mSelectedAmounts;
	}

	/**
	 * Keeps the given list itself; clicks then add to and remove from the caller's list, so it
	 * must accept changes.
	 */
	public void setSelectedCategory(List<String> selectedDocCategorys) {
		this.mSelectedDocCategorys = selectedDocCategorys;
	}
	public void setSelectedAmounts(List<String> selectedDocCategorys) {
		this.mSelectedAmounts = selectedDocCategorys;
	}
}
