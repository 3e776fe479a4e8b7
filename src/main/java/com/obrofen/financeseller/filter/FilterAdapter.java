/*
 * Backs a two-level filter list: each outer row shows a config entry's name above a grid of its
 * options, and tapping a grid cell toggles that option's key in one of two selection lists held by
 * the outer adapter. Rows whose value is "category" feed the category list, and every other row
 * feeds the department list. ContentAdapter is a non-static inner class, so every grid reads and
 * writes the same two lists. Callers can preset those lists with the setters before display and
 * read them back with the getters.
 */
package com.obrofen.financeseller.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends BaseAdapter {
	private List<ApplicationConfigResponse.ApiMerchantPrivateConfig> mDataSource;
	/**
	 * Selected option keys. The getters return these same list objects, and grid clicks change
	 * them in place.
	 */
	private List<String> mSelectedDocCategorys = new ArrayList<>();
	private List<String> mSelectedDocDepartment = new ArrayList<>();


	public static int RESULT_SEARCH_OK = 8502;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public FilterAdapter(Context context,List<ApplicationConfigResponse.ApiMerchantPrivateConfig> dataSource) {
		mDataSource = dataSource;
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
		ViewHolder holder;
		// A recycled row is reused when one is given, and its tagged holder saves repeating the
		// view lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item_filter, null);
			holder = new ViewHolder();
			holder.textTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.gridContent = (MyGridView) convertView.findViewById(R.id.gv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ApplicationConfigResponse.ApiMerchantPrivateConfig data = mDataSource.get(position);
		if (data != null) {
			holder.textTitle.setText(data.getName());
			// The value must be non-null and is compared exactly, so any other string, including a
			// different letter case, is treated as a department row.
			if (data.getValue().equals("category")) {
				// A new grid adapter is built on every bind, so a recycled row never keeps the
				// options of the row it showed before.
				ContentAdapter adapter= new ContentAdapter(ContentAdapter.DOC_CATEGORY, data.getOption(), mContext);
				holder.gridContent.setAdapter(adapter);
			} else {
				ContentAdapter adapter= new ContentAdapter(ContentAdapter.DEPARTMENT, data.getOption(), mContext);
				holder.gridContent.setAdapter(adapter);
			}

		}
		
		return convertView;
	}

	class SelectOption {
		String line, selectOp;
		boolean isCheck;

		SelectOption() {
			line = "";
			selectOp = "";
			isCheck = false;
		}
	}

	static class ViewHolder {
		TextView textTitle;
		MyGridView gridContent;
	}

	public List<String> getSelectedCategory(){
		return mSelectedDocCategorys;
	}

	public List<String> getSelectedDepartment() {
		return mSelectedDocDepartment;
	}

	/**
	 * Only the reference is stored, so later binds and clicks read and change the caller's list
	 * itself, which must therefore be mutable.
	 */
	public void setSelectedCategory(List<String> selectedDocCategorys) {
		mSelectedDocCategorys = selectedDocCategorys;
	}

	public void setSelectedDepartment(List<String> selectedDocDepartment) {
		mSelectedDocDepartment = selectedDocDepartment;
	}

	/**
	 * Grid adapter for one row's options. The tag decides which of the outer adapter's selection
	 * lists it highlights from and toggles into.
	 */
	class ContentAdapter extends BaseAdapter {

		/**
		 * Only equality with DOC_CATEGORY is tested, so any other tag value behaves as DEPARTMENT.
		 */
		public static final int DOC_CATEGORY = 2;
		public static final int DEPARTMENT = 1;

		List<ApplicationConfigResponse.ApiMerchantPrivateConfig.Option> dataSource;
		LayoutInflater inflater;
		int tag;
		Context context;

		public ContentAdapter(int tag, List<ApplicationConfigResponse.ApiMerchantPrivateConfig.Option> dataSource, Context context) {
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
			ContentHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.grid_item_category, null);
				holder = new ContentHolder();
				holder.text = (TextView) convertView.findViewById(R.id.tv_item_intent_name);
				convertView.setTag(holder);
			} else {
				holder = (ContentHolder) convertView.getTag();
			}

			final ApplicationConfigResponse.ApiMerchantPrivateConfig.Option option = dataSource.get(position);
			holder.text.setText(option.getValue());
			// The background is set from the current selection on every bind, because a recycled
			// cell would otherwise keep the previous item's background.
			if (tag == DOC_CATEGORY) {
				if (mSelectedDocCategorys.contains(option.getKey())) {
					holder.text.setBackgroundResource(R.drawable.bg_intentions_item_selected);
				} else {
					holder.text.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
				}
			} else {

				if (mSelectedDocDepartment.contains(option.getKey())) {
					holder.text.setBackgroundResource(R.drawable.bg_intentions_item_selected);
				} else {
					holder.text.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
				}
			}

			// The listener is attached again on each bind so that the captured option matches the
			// item now shown at this position.
			holder.text.setOnClickListener(new View.OnClickListener() {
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

		// Toggles the option's key in the given selection list and updates the item background
		private void handleFilterList(List<String> list, ApplicationConfigResponse.ApiMerchantPrivateConfig.Option option, View v) {
			// An empty list cannot contain the key, so this branch selects it just as the later
			// add branch does. For example, with list [] and key "a", a tap gives ["a"] and the
			// selected background, and a second tap finds "a", removes it and restores the
			// unselected background.
			if (list == null || list.size() == 0) {
				list.add(option.getKey());
				v.setBackgroundResource(R.drawable.bg_intentions_item_selected);
			} else {
				if (list.contains(option.getKey())) {
					v.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
					// remove(Object) drops one matching key. A click adds a key only when it is
					// absent, so clicks alone never leave duplicates.
					list.remove(option.getKey());

				} else {
					list.add(option.getKey());
					v.setBackgroundResource(R.drawable.bg_intentions_item_selected);
				}
			}
		}

		class ContentHolder {
			TextView text;
		}
	}

}
