/*
 * Binds each Beacon's code, floor and room number into a row inflated from a layout chosen at
 * construction. Subclasses pass their own layout through the protected constructor and reuse
 * getView for these shared fields.
 */
package com.obrofen.financeseller.selllist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Beacon;

import java.util.List;

/**
 * Rows of a work order's beacons: code, floor and room number.
 */
public class JobBeaconsAdapter extends BaseAdapter {

    protected Context mContext;
    protected List<Beacon> mBeacons;
    private int mLayoutId;

    public JobBeaconsAdapter(Context context, List<Beacon> beacons) {
        this(context, beacons, R.layout.layout_jobbeacon_item);
    }

    /**
     * Any layout passed here must contain beacon_id, floor and roomid, because getView looks up
     * all three.
     */
    protected JobBeaconsAdapter(Context context, List<Beacon> beacons, int layoutId) {
        mContext = context;
        mBeacons = beacons;
        mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mBeacons.size();
    }

    /**
     * Returns Beacon instead of Object so that subclasses can read the item without a cast.
     */
    @Override
    public Beacon getItem(int position) {
        return mBeacons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, mLayoutId, null);
        }
        // All three fields are set on every bind, so a recycled row never shows another beacon's
        // values.
        Beacon beacon = getItem(position);
        ((TextView) convertView.findViewById(R.id.beacon_id)).setText(beacon.getBeacons_code());
        ((TextView) convertView.findViewById(R.id.floor)).setText(beacon.getFloor());
        ((TextView) convertView.findViewById(R.id.roomid)).setText(beacon.getHouseno());
        return convertView;
    }
}
