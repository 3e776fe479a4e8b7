/*
 * Adapter for the document filter: each outer row is one config group with a title and a grid of
 * options, and each grid is a ContentAdapter that paints options as selected or unselected and
 * toggles them on tap. Selection is kept as two string lists of option keys, one for categories
 * and one for departments, shared by every grid of that kind. The owner seeds them with the
 * setters and reads them back through getters that return the live lists, not copies.
 */
package com.obrofen.financeseller.document;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse.ApiMerchantPrivateConfig;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse.ApiMerchantPrivateConfig.Option;
import com.obrofen.financeseller.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选适配器
 * 
 */
public class FilterSellerDorAdapter extends BaseAdapter {
	/**
	 * Selected category keys; starts empty and can be replaced wholesale through
	 * setSelectedCategory.
	 */
	private List<String> mSelectedDocCategorys = new ArrayList<String>();
	public static int RESULT_SEARCH_OK = 8502;
	private List<String> mSelectedDocDepartment = new ArrayList<String>();
	/**
	 * Config groups, one outer row each; a null list shows no rows.
	 */
	private List<ApiMerchantPrivateConfig> mDataSource;
	private Context mContext;
	private LayoutInflater mInflater;

	public FilterSellerDorAdapter(Context context,
			List<ApiMerchantPrivateConfig> dataSource) {
		this.mDataSource = dataSource;
		mContext = context;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the layout params of the layout file's root are not
			// applied.
			convertView = mInflater.inflate(R.layout.list_item_filter_sellerdoc,
					null);
			holder = new ViewHolder();
			holder.textTitle = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.gridContent = (MyGridView) convertView
					.findViewById(R.id.gv_content);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ApiMerchantPrivateConfig data = mDataSource.get(position);

		if (data != null) {
			holder.textTitle.setText(data.getName());

			// A group whose value is "category" gets the category grid (tag 2); any other value,
			// such as a department group, gets tag 1. A fresh grid adapter is built on each bind,
			// so a reused row shows the current group and selection lists.
			if (data.getValue().equals("category")) {
				ContentAdapter adapter = new ContentAdapter(2, data.getOption(),
						mContext);
				holder.gridContent.setAdapter(adapter);
			} else {
				ContentAdapter adapter = new ContentAdapter(1, data.getOption(),
						mContext);
				holder.gridContent.setAdapter(adapter);
			}
		}

		return convertView;
	}

	/**
	 * An inner, non-static class, so it can read and change the outer adapter's selection lists
	 * directly.
	 */
	class ContentAdapter extends BaseAdapter {
		public static final int DEPARTMENT = 1;
		public static final int DOC_CATEGORY = 2;
		/**
		 * Chooses which selection list this grid reads and toggles: DOC_CATEGORY uses the category
		 * list, and any other value uses the department list.
		 */
		int tag;
		List<Option> dataSource;
		Context context;
		LayoutInflater inflater;

		public ContentAdapter(int tag, List<Option> dataSource, Context context) {
			this.tag = tag;
			this.dataSource = dataSource;
			this.context = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return dataSource == null ? 0 : dataSource.size();
		}

		@Override
		public Object getItem(int position) {
			return dataSource.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContentHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_item_category,
						null);
				holder = new ContentHolder();
				holder.text = (TextView) convertView
						.findViewById(R.id.tv_item_intent_name);
				convertView.setTag(holder);
			} else {
				holder = (ContentHolder) convertView.getTag();
			}

			final Option option = dataSource.get(position);
			// The option's value is the label shown; its key is what gets stored in the selection
			// list.
			holder.text.setText(option.getValue());
			if (tag == DOC_CATEGORY) {
				if (mSelectedDocCategorys.contains(option.getKey())) {
					holder.text
							.setBackgroundResource(R.drawable.bg_intentions_item_selected);
				} else {
					holder.text
							.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
				}
			} else {
				if (mSelectedDocDepartment.contains(option.getKey())) {
					holder.text
							.setBackgroundResource(R.drawable.bg_intentions_item_selected);
				} else {
					holder.text
							.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
				}
			}
			// The listener captures this position's option, and a new listener replaces the old
			// one on each bind, so a recycled cell toggles the right key.
			holder.text.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tag == DOC_CATEGORY) {
						handleFilterList(mSelectedDocCategorys, option, v);
					} else {
						handleFilterList(mSelectedDocDepartment, option, v);
					}
				}

			});

			return convertView;
		}

		/**
		 * Toggles a key and repaints the tapped view at once, without notifying the adapter; for
		 * example, with the list ["3"], tapping key "3" empties it and tapping "5" gives ["3",
		 * "5"].
		 */
		private void handleFilterList(List<String> list, Option option, View v) {
			if (list != null && list.size() != 0) {
				if (list.contains(option.getKey())) {
					v.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
					list.remove(option.getKey());
				} else {
					list.add(option.getKey());
					v.setBackgroundResource(R.drawable.bg_intentions_item_selected);
				}
			} else {
				list.add(option.getKey());
				v.setBackgroundResource(R.drawable.bg_intentions_item_selected);
			}
		}

		class ContentHolder {
			TextView text;
		}

	}

	class SelectOption {
		String line = "";
		String selectOp = "";
		boolean isCheck = false;
	}

	static class ViewHolder {
		TextView textTitle;
		MyGridView gridContent;
	}

	/**
	 * Returns the live list, so later taps keep changing what the caller holds.
	 */
	public List<String> getSelectedCategory() {
		return mSelectedDocCategorys;
	}

	public List<String> getSelectedDepartment() {
		return mSelectedDocDepartment;
	}

	/**
	 * Grids bound after this call read and toggle the passed list itself.
	 */
	public void setSelectedCategory(List<String> selectedDocCategorys) {
		this.mSelectedDocCategorys = selectedDocCategorys;
	}

	public void setSelectedDepartment(List<String> selectedDocDepartment) {
		this.mSelectedDocDepartment = selectedDocDepartment;
	}

}
