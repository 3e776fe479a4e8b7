/*
 * Shows each Source's name in a text cell and forwards taps to an optional listener as the tapped
 * position.
 */
package com.obrofen.financeseller.messagecenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Source;

import java.util.List;

/**
 * Grid of knowledge source names; tapping a cell reports its position.
 */
public class SourceAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Stored as given, not copied, so changes the owner makes show up after notifyDataSetChanged.
     */
    private List<Source> mSources;
    private OnSourceItemClickListener mListener;

    public SourceAdapter(Context context, List<Source> sources) {
        mContext = context;
        mSources = sources;
    }

    public void setOnSourceItemClickListener(OnSourceItemClickListener listener) {
        // Can be set or replaced at any time. While it is null, taps do nothing.
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mSources.size();
    }

    @Override
    public Object getItem(int position) {
        return mSources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the cell takes no layout params from the grid.
            convertView = View.inflate(mContext, R.layout.item_source, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_msg)).setText(mSources.get(position).getName());
        // A new listener is attached on every bind, so a recycled cell reports its current
        // position and not the one it was first built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onclick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the position of the tapped source.
     */
    public interface OnSourceItemClickListener {
        void onclick(int position);
    }
}
