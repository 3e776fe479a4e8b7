/*
 * Fills rows of the list_beancon_item layout from a list of Beacon entities, one row per entry,
 * showing the code, a joined location, the state, the creation time and the creator. The list is
 * kept by reference, so a caller that edits it in place and then calls notifyDataSetChanged gets
 * the new rows without a new adapter.
 */
package com.obrofen.financeseller.vendor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Beacon;

import java.util.List;

public class BeanconAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	private Context mContext;

	private List<Beacon> beacons;

	public BeanconAdapter(List<Beacon> beacons,
			Context mContext) {
		this.beacons = beacons;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view then never asks getItem or getView for a
		// position.
		return beacons == null ? 0 : beacons.size();
	}

	@Override
	public Object getItem(int position) {
		return beacons.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so after the list changes an id can name a different beacon.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a missing view is inflated; a recycled row keeps its old texts until each setText
		// below overwrites them.
		if(convertView==null){
			convertView = inflater.inflate(R.layout.list_beancon_item, null);
		}
		final Beacon temp=beacons.get(position);
		TextView beancon_code=(TextView) convertView.findViewById(R.id.beancon_code);
		beancon_code.setText(temp.getBeacons_code());
		
		TextView beancon_location=(TextView) convertView.findViewById(R.id.beancon_location);
		beancon_location.setText(temp.getLocation()+temp.getBuilding()+temp.getFloor()+temp.getHouseno());
		
		TextView beancon_state=(TextView) convertView.findViewById(R.id.beancon_state);
		beancon_state.setText(temp.getState());
		
		TextView beancon_create_time=(TextView) convertView.findViewById(R.id.beancon_create_time);
		beancon_create_time.setText(temp.getCreate_time());
		
		TextView beancon_create_person=(TextView) convertView.findViewById(R.id.beancon_create_person);
		beancon_create_person.setText(temp.getCreater());
		return convertView;
	}
}
