/*
 * Adapter for a list of sort options, where each row is a Map whose "v" entry is the label and
 * whose "k" entry is the option key. The row whose key equals orderoptions is drawn with orange
 * text and an orange line, and the other rows keep the layout's colours.
 */
package com.obrofen.financeseller.selllist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.utils.Config;

import java.util.List;
import java.util.Map;

public class PaiXuAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> lStrings;
	/**
	 * Key of the currently chosen option, compared with each row's "k"; it must not be null.
	 */
	private String orderoptions;

	public PaiXuAdapter(Context context, List<Map<String, String>> lStrings,
			String orderoptions) {
		this.context = context;
		this.lStrings = lStrings;
		this.orderoptions = orderoptions;
	}

	@Override
	public int getCount() {
		return lStrings.size();
	}

	@Override
	public Object getItem(int position) {
		return lStrings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated for every call, so a reused view never carries over an earlier
		// highlight.
		LinearLayout layout = (LinearLayout) View.inflate(context,
				R.layout.paixulist_item, null);
		TextView textview = (TextView) layout.findViewById(R.id.textview);
		Map<String, String> map = lStrings.get(position);
		textview.setText(Config.isEmputy(map.get("v")));
		View lineview = layout.findViewById(R.id.lineview);
		if (orderoptions.equals(map.get("k"))) {
			textview.setTextColor(0xffff8208);
			lineview.setBackgroundColor(0xffff8208);
		}

		return layout;
	}
}
