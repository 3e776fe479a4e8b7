/*
 * Renders the activity's combined shop list and answers the grouped list view's header queries.
 * Rows with custom_title set are drawn as group titles, and all others as shop rows with name,
 * beacon count and address. On each fetch the activity calls clearPositions and then records title
 * positions through setNoScrollPosition. getHeaderState uses the floating positions to tell the
 * list view which header state applies at a position.
 */
package com.obrofen.financeseller.change;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.tools.view.GroupSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class AddVenderChangeAdapter extends ArrayAdapter<Shop> implements
		GroupSwipeMenuListView.HeaderAdapter {

	/**
	 * Positions of group title rows, checked by getHeaderState.
	 */
	private List<Integer> floatpositions = new ArrayList<Integer>();
	
	/**
	 * Every recorded position, floating or not; read only through getPositions.
	 */
	private List<Integer> noscrollpositions = new ArrayList<Integer>();

	public AddVenderChangeAdapter(Context context, List<Shop> shoplist) {
		super(context, 0, shoplist);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// getContext must be an Activity, since its inflater is used. Recycled views may have been
		// title or shop rows, so both layouts' visibility is set every time.
		Activity activity = (Activity) getContext();
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.addvenderchangelist_item, null);
		}

		Shop shop = getItem(position);

		LinearLayout tittle_view = (LinearLayout) convertView
				.findViewById(R.id.tittle_view);
		LinearLayout content_view = (LinearLayout) convertView.findViewById(R.id.content_view);
		if (!TextUtils.isEmpty(shop.getCustom_title())) {
			
			tittle_view.setVisibility(View.VISIBLE);
			content_view.setVisibility(View.GONE);
			
			TextView state_title = (TextView) convertView
					.findViewById(R.id.state_title);
			state_title.setText(shop.getCustom_title());
		} else {
			
			tittle_view.setVisibility(View.GONE);
			content_view.setVisibility(View.VISIBLE);

			TextView shopname = (TextView) convertView
					.findViewById(R.id.shopname);
			shopname.setText(shop.getShop_name());

			TextView installnums = (TextView) convertView
					.findViewById(R.id.installnums);
			installnums.setText(shop.getBeacon_count());

			TextView address = (TextView) convertView
					.findViewById(R.id.address);
			address.setText(shop.getAddr());
		}

		return convertView;
	}

	public void clearPositions() {
		this.noscrollpositions.clear();
		this.floatpositions.clear();
	}
	
	public void setNoScrollPosition(int position, boolean isFloat) {
		noscrollpositions.add(position);
		if(isFloat){
			floatpositions.add(position);
		}
	}
	
	public List<Integer> getPositions() {
		return noscrollpositions;
	}

	@Override
	public int getHeaderState(int position) {
		// Returns 0 for an empty list or position 0, 2 for a recorded title position, and 1
		// otherwise. With titles at 0 and 3, position 3 gives 2, position 4 gives 1 and position 0
		// gives 0.
		int state = 0;
		if (this.getCount() > 0 && position > 0) {
			
			for (int i = 0; i < this.floatpositions.size(); i++) {
				if (position == floatpositions.get(i)) {
					return 2;
				}
			}
			
			return 1;
		}
		return state;
	}

	@Override
	public void configureHeader(View header, int position, int alpha) {
		if (this.getCount() > 0) {
			// The header text comes from the row before position, or row 0 for position 0, and
			// depends only on its notHe flag. For example, with 2 pending shops, position 3 reads
			// row 2, a pending shop, so the header shows the pending title.
			Shop shop = this.getItem(position > 0 ? (position - 1) : position);
			if (shop.isNotHe()) {
				((TextView) header.findViewById(R.id.state_title)).setText("待提交");
			} else {
				((TextView) header.findViewById(R.id.state_title)).setText("审核通过");
			}

		}
	}

}
