/*
 * Read-only screen showing the Beacon passed in the "beacon" parcelable extra. onCreate fills its
 * code, location, building, floor, room number and address note into six text views.
 */
package com.obrofen.financeseller.contract;

import android.os.Bundle;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Beacon;

public class BeaconDetailActivity extends BaseActivity {
	private Beacon beacon;
	private TextView beacon_id;
	private TextView address;
	private TextView build_name;
	private TextView floor;
	private TextView roomid;
	private TextView address_info;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		beacon=getIntent().getParcelableExtra("beacon");
		setContentView(R.layout.activity_beacondetail);
		setTopBarTitle("Beacon详情");
		beacon_id = (TextView) findViewById(R.id.beacon_id);
		address = (TextView) findViewById(R.id.address);
		build_name = (TextView) findViewById(R.id.build_name);
		floor = (TextView) findViewById(R.id.floor);
		roomid = (TextView) findViewById(R.id.roomid);
		address_info = (TextView) findViewById(R.id.address_info);

		// Without the extra, the views keep whatever text the layout gives them.
		if(beacon != null){
			beacon_id.setText(beacon.getBeacons_code());
			address.setText(beacon.getLocation());
			build_name.setText(beacon.getBuilding());
			floor.setText(beacon.getFloor());
			roomid.setText(beacon.getHouseno());
			address_info.setText(beacon.getAddress_note());
		}
	}
	private void getBeacondetail(){
		
	}
}
