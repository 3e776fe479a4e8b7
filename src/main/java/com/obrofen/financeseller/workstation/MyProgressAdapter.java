/*
 * Shows a list of KeyV key and value pairs as rows of the item_work_station_myprogress layout.
 * getView inflates a row once, keeps its child views in a ViewHolder stored as the view tag, and
 * refills the key, the value and an optional unit text each time the row is reused. The list is
 * held as given and not copied, and a null list counts as empty.
 */
package com.obrofen.financeseller.workstation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.KeyV;

import java.util.List;

public class MyProgressAdapter extends BaseAdapter {

    private List<KeyV> myProgressList;
    private Context mContext;

    public MyProgressAdapter(Context context, List<KeyV> myProgressList) {
        mContext = context;
        this.myProgressList = myProgressList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView, which do not check for null, are
        // never asked for a row.
        return myProgressList == null ? 0 : myProgressList.size();
    }

    @Override
    public KeyV getItem(int position) {
        return myProgressList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KeyV myProgress = myProgressList.get(position);

        ViewHolder viewHolder;
        if (convertView == null) {
            // With a null parent, the layout params from the root of the item layout are not
            // applied against the list.
            convertView = LayoutInflater
                    .from(mContext)
                    .inflate(
                            R.layout.item_work_station_myprogress,
                            null);
            viewHolder = new ViewHolder(convertView);
            viewHolder.img_bg = (ImageView) convertView
                    .findViewById(R.id.img_bg);
            viewHolder.tv_key = (TextView) convertView
                    .findViewById(R.id.tv_key);
            viewHolder.tv_value = (TextView) convertView
                    .findViewById(R.id.tv_value);
            viewHolder.tv_danwei = (TextView) convertView
                    .findViewById(R.id.tv_danwei);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // For a null entry the row is returned unchanged, so a recycled view keeps whatever it
        // showed before.
        if (myProgress != null) {
            // The unit text shows only when the key is the literal "本月放款" and R is non-empty;
            // every other row sets it to GONE, which also clears visibility left over from a
            // recycled row.
            if ("本月放款".equals(myProgress.getK()) && !TextUtils.isEmpty(myProgress.getR())) {
                viewHolder.tv_danwei.setText(myProgress.getR());
                viewHolder.tv_danwei.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv_danwei.setVisibility(View.GONE);
            }
            viewHolder.tv_key.setText(myProgress.getK());
            viewHolder.tv_value.setText(myProgress.getV());
        }
        return convertView;
    }

    /**
     * Holds one row's child views so that each one is looked up only once per inflated view.
     */
    public class ViewHolder {
        ImageView img_bg;
        TextView tv_key;
        TextView tv_value;
        TextView tv_danwei;
        View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }
}
