/*
 * Renders each private merchant config entry as a titled row of tappable option chips. The chosen
 * option keys are tracked in four string lists, one per section value: "categorys", "missing_day",
 * "intent_status" and "subscribe_status". getView binds a row, addData adds one chip per option,
 * and createText paints each chip from the matching list and installs a click handler that toggles
 * its key there. FilterVendorActivity seeds the lists through the setters before attaching the
 * adapter and reads them back through the getters on submit, so the lists are shared live state.
 */
package com.obrofen.financeseller.selllist;

import android.content.Context;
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

public class FilterVendorAdapter extends BaseAdapter {

	public static int	RESULT_SEARCH_OK	= 8502;
	private List<ApplicationConfigResponse.ApiMerchantPrivateConfig> mDataSource; // 数据源
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * The selection lists start empty so lookups and toggles work when the caller sets nothing; a
	 * setter swaps in the caller's own list.
	 */
	private List<String> mSelectedDocCategorys = new ArrayList<String>();
	private List<String> mSelectedMissDays = new ArrayList<String>();
	private List<String> mSelectedIntentStatus = new ArrayList<String>();
	private List<String> mSelectedSubscribeStatus = new ArrayList<String>();

	public FilterVendorAdapter(Context context,
			List<ApplicationConfigResponse.ApiMerchantPrivateConfig> dataSource) {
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
		// Assumes a non-null source and a position inside it.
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

		final ApplicationConfigResponse.ApiMerchantPrivateConfig data = mDataSource.get(position);
		// A recycled row still holds the chips of its previous entry, so they are cleared first;
		// otherwise each rebind would add a second set of chips.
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
	 * Adds one chip per option in list order; a null or empty option list leaves only the title.
	 * key is the entry's value and picks which of the four selection lists the chips use.
	 */
	private void addData(final String key, final int position,
			FlowLayout flowLayout,
			List<ApplicationConfigResponse.ApiMerchantPrivateConfig.Option> lists) {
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

		// The selection list is picked by tagKey, so two entries with the same value share one
		// list and show the same chips selected. A value other than the four known ones gets no
		// background and ignores clicks. Each branch also prints the list and key to standard
		// output.
		if (tagKey.equals("categorys")) {
			System.out.println("mSelectedDocCategorys "
					+ mSelectedDocCategorys.toString() + "  " + key);
			if (mSelectedDocCategorys.contains(key)) {
				tv.setBackgroundResource(R.drawable.bg_intentions_item_selected);
			} else {
				tv.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
			}
		} else if (tagKey.equals("missing_day")) {
			System.out.println("mSelectedMissDays "
					+ mSelectedMissDays.toString() + "  " + key);
			if (mSelectedMissDays.contains(key)) {
				tv.setBackgroundResource(R.drawable.bg_intentions_item_selected);
			} else {
				tv.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
			}
		} else if (tagKey.equals("intent_status")) {
			System.out.println("mSelectedIntentStatus "
					+ mSelectedIntentStatus.toString() + "  " + key);
			if (mSelectedIntentStatus.contains(key)) {
				tv.setBackgroundResource(R.drawable.bg_intentions_item_selected);
			} else {
				tv.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
			}
		} else if (tagKey.equals("subscribe_status")) {
			System.out.println("mSelectedSubscribeStatus "
					+ mSelectedSubscribeStatus.toString() + "  " + key);
			if (mSelectedSubscribeStatus.contains(key)) {
				tv.setBackgroundResource(R.drawable.bg_intentions_item_selected);
			} else {
				tv.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
			}
		}
		
		tv.setGravity(Gravity.CENTER);
		tv.setText(content);
		// The option key is stored as the view tag and read back on click, so selection is tracked
		// by key, not by position.
		tv.setTag(key);

		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with the missing-day list ["1"], tapping the chip tagged "1" removes it
				// and shows it unselected. Tapping "2" instead adds it, giving ["1", "2"], and
				// shows it selected. A key is added only when absent, so clicks never store it
				// twice.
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
				} else if (tagKey.equals("missing_day")) {
					if (mSelectedMissDays != null
							&& mSelectedMissDays.contains(curKey)) {
						mSelectedMissDays.remove(curKey);
						v.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
					} else {
						mSelectedMissDays.add(curKey);
						v.setBackgroundResource(R.drawable.bg_intentions_item_selected);
					}
				} else if (tagKey.equals("intent_status")) {
					if (mSelectedIntentStatus != null
							&& mSelectedIntentStatus.contains(curKey)) {
						mSelectedIntentStatus.remove(curKey);
						v.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
					} else {
						mSelectedIntentStatus.add(curKey);
						v.setBackgroundResource(R.drawable.bg_intentions_item_selected);
					}
				} else if (tagKey.equals("subscribe_status")) {
					if (mSelectedSubscribeStatus != null
							&& mSelectedSubscribeStatus.contains(curKey)) {
						mSelectedSubscribeStatus.remove(curKey);
						v.setBackgroundResource(R.drawable.bg_intentions_item_unselected);
					} else {
						mSelectedSubscribeStatus.add(curKey);
						v.setBackgroundResource(R.drawable.bg_intentions_item_selected);
					}
				}
			}
		});

		return tv;
	}

	/**
	 * Each getter returns the live list, so clicks made after the call still show up in what the
	 * caller holds.
	 */
	public List<String> getSelectedCategory() {
		return mSelectedDocCategorys;
	}

	public List<String> getSelectedMissDay() {
		return mSelectedMissDays;
	}

	public List<String> getSelectedIntentStatus() {
		return mSelectedIntentStatus;
	}
	
	public List<String> getSelectedSubscribeStatus() {
		return mSelectedSubscribeStatus;
	}
	
	/**
	 * Each setter keeps the given list itself; later clicks add to and remove from that object, so
	 * it must accept changes and should not be null.
	 */
	public void setSelectedCategory(List<String> selectedDocCategorys) {
		this.mSelectedDocCategorys = selectedDocCategorys;
	}
	
	public void setSelectedSubscribeStatus(List<String> selectedDocCategorys) {
		this.mSelectedSubscribeStatus = selectedDocCategorys;
	}

	public void setSelectedIntentStatus(List<String> selectedDocCategorys) {
		this.mSelectedIntentStatus = selectedDocCategorys;
	}
	
	public void setSelectedMissDay(List<String> selectedDocCategorys) {
		this.mSelectedMissDays = selectedDocCategorys;
	}
}
