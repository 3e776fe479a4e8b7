/*
 * Renders a mixed list in which letter headers and cities share one row layout, showing either the
 * letter view or the name view in each row.
 */
package com.obrofen.financeseller.selllist.city;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.City;

import java.util.List;

/**
 * The city list: a String item is a letter header, a City item a city row; the position
 * indexes the list directly.
 */
public class CitySelectAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must contain only String and City objects. Any other item takes the city branch, and the
     * cast in getView fails.
     */
    private List<Object> mItems;

    public CitySelectAdapter(Context context, List<Object> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.cityselectlist_item, null);
        }
        TextView letter = (TextView) convertView.findViewById(R.id.mainlist_item_tv01);
        TextView name = (TextView) convertView.findViewById(R.id.mainlist_item_tv02);
        Object item = mItems.get(position);
        boolean header = item instanceof String;
        // Both visibilities are set on every bind, because a row recycled from a header may now
        // show a city, and the reverse.
        letter.setVisibility(header ? View.VISIBLE : View.GONE);
        name.setVisibility(header ? View.GONE : View.VISIBLE);
        if (header) {
            letter.setText((String) item);
        } else {
            name.setText(((City) item).getCity_name());
        }
        return convertView;
    }
}
