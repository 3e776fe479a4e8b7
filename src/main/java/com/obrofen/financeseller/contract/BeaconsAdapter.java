/*
 * ArrayAdapter that inflates a beacon_item_new row for each Beacon and fills in its code, floor
 * and room number. Rows placed inside a SwipeMenuLayout are hidden along with their swipe menu
 * when the beacon's action is "3", and shown again otherwise.
 */
package com.obrofen.financeseller.contract;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.tools.swipemenu.SwipeMenuLayout;

import java.util.List;

public class BeaconsAdapter extends ArrayAdapter<Beacon> {

	public BeaconsAdapter(Context context, List<Beacon> beacons) {
		// Resource id 0 is passed because getView inflates its own layout.
		super(context, 0, beacons);
	}

	/**
	 * While false, the floor label's compound drawables are removed on every row.
	 */
	private boolean isHavearrow = false;
	public void setHaveArrow(boolean isHavearrow){
		this.isHavearrow = isHavearrow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.beacon_item_new, null);
		}
		Beacon beacon = getItem(position);
		TextView beacon_id = (TextView) convertView.findViewById(R.id.beacon_id);
		beacon_id.setText(beacon.getBeacons_code());
		TextView floor = (TextView) convertView.findViewById(R.id.floor);
		floor.setText(beacon.getFloor());
		TextView roomid = (TextView) convertView.findViewById(R.id.roomid);
		roomid.setText(beacon.getHouseno());
		if(!isHavearrow){
			floor.setCompoundDrawables(null, null, null, null);
		}
		// A freshly inflated row has no parent yet, so the visibility rules apply only to rows
		// already placed in a SwipeMenuLayout.
		if(convertView.getParent() instanceof SwipeMenuLayout){
			if("3".equals(beacon.getAction())){
				convertView.setVisibility(View.GONE);
				if(convertView.getParent() instanceof SwipeMenuLayout){
					((SwipeMenuLayout) convertView.getParent()).setVisibility(View.GONE);
					((SwipeMenuLayout) convertView.getParent()).getMenuView().setVisibility(View.GONE);
				}
				convertView = null;
			}else{
				// Rows are recycled, so a row hidden earlier for another beacon has to be made
				// visible again here, together with its menu.
				convertView.setVisibility(View.VISIBLE);
				if(convertView.getParent() instanceof SwipeMenuLayout){
					((SwipeMenuLayout) convertView.getParent()).setVisibility(View.VISIBLE);
					((SwipeMenuLayout) convertView.getParent()).getMenuView().setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

}
