package com.obrofen.financeseller.selllist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;

import java.util.List;

/**
 * Single-choice list of cancel reasons. The choice is kept as the option's value, so it stays on
 * the same reason when the rows are redrawn.
 */
public class CancelBooktimeAdapter extends BaseAdapter {

    private Context mContext;
    private List<ApplicationConfigResponse.ApiMerchantCancelbooktime.Option> mOptions;
    private String mCurrentKey;

    public CancelBooktimeAdapter(Context context,
            List<ApplicationConfigResponse.ApiMerchantCancelbooktime.Option> options) {
        mContext = context;
        mOptions = options;
    }

    /** Marks the row whose option value equals key. */
    public void setCurrentItemKey(String key) {
        mCurrentKey = key;
        notifyDataSetChanged();
    }

    /** The marked row, or -1 when no option has that value. */
    public int getSelectedPosition() {
        for (int i = 0; i < mOptions.size(); i++) {
            if (mOptions.get(i).getValue().equals(mCurrentKey)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return mOptions.size();
    }

    @Override
    public Object getItem(int position) {
        return mOptions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.list_item_cancel_booktime, null);
        }
        CheckedTextView reason = (CheckedTextView) convertView.findViewById(R.id.tv_reason);
        String value = mOptions.get(position).getValue();
        reason.setText(value);
        reason.setChecked(value.equals(mCurrentKey));
        return convertView;
    }
}
