/*
 * Shows a list of message strings in a ListView, one row per message, with the row's 1-based
 * number beside its text. The list is kept by reference, so later changes to it appear after
 * notifyDataSetChanged.
 */
package com.obrofen.financeseller.vendor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;

import java.util.List;

/**
 * Numbered rows of the merchant check's messages.
 */
public class VerifyBlackResultAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mMessages;

    public VerifyBlackResultAdapter(Context context, List<String> messages) {
        mContext = context;
        mMessages = messages;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Both of its texts are rewritten below, so no old
        // values remain. Position 0 shows as "1".
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_verifybalck_msg, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_number)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.tv_msg)).setText(mMessages.get(position));
        return convertView;
    }
}
