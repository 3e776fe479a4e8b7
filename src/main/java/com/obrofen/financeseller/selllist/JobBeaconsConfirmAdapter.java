/*
 * Adds to the beacon rows a check box that mirrors each Beacon's selected flag.
 */
package com.obrofen.financeseller.selllist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Beacon;

import java.util.List;

/**
 * The beacon rows of the delete confirmation, each with a check mark showing Beacon.isSelected().
 */
public class JobBeaconsConfirmAdapter extends JobBeaconsAdapter {

    public JobBeaconsConfirmAdapter(Context context, List<Beacon> beacons) {
        super(context, beacons, R.layout.layout_confirmjobbeacon_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The parent fills the shared fields and handles row reuse. The confirm layout must also
        // contain check_txt, and the check is reset on every bind.
        View view = super.getView(position, convertView, parent);
        ((CheckBox) view.findViewById(R.id.check_txt)).setChecked(getItem(position).isSelected());
        return view;
    }
}
