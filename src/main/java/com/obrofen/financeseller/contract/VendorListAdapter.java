/*
 * Binds each Shop to a row showing its name, install count and address. The row layout is inflated
 * only when no recycled view is passed in.
 */
package com.obrofen.financeseller.contract;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Shop;

import java.util.List;

public class VendorListAdapter extends ArrayAdapter<Shop>{

	public VendorListAdapter(Context context, List<Shop> shoplist) {
		super(context, 0, shoplist);
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Activity activity = (Activity) getContext();
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.addvenderlist_item, null);
		}
		Shop shop = getItem(position);
		TextView shopname = (TextView) convertView.findViewById(R.id.shopname);
		shopname.setText(shop.getShop_name());
		
		TextView  installnums = (TextView) convertView.findViewById(R.id.installnums);
		// The install count is a string (the activity compares it with "0"), so it is shown as
		// text rather than looked up as a resource id.
		installnums.setText(shop.getInstall_count());
		
		TextView address = (TextView) convertView.findViewById(R.id.address);
		address.setText(shop.getAddr());
		
		return convertView;
	}
	

}
