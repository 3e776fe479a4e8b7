/*
 * Shows a list of City entries and colours the first occurrence of the search keyword within each
 * city name. The keyword is fixed when the adapter is built. getView inflates a new
 * city_search_list_item row on every call and never reuses convertView.
 */
package com.obrofen.financeseller.selllist.city;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.City;

import java.util.List;

public class CitySearchSortAdapter extends BaseAdapter {
	
	private Context context;
	private String keyword;
	public List<City> lCities;

	public CitySearchSortAdapter(Context context, List<City> lCities,String keyword) {
		this.lCities = lCities;
		this.context = context;
		this.keyword = keyword;
	}
	
	@Override
	public int getCount() {
		// No null check here, so lCities must be non-null before the list asks for its count.
		return lCities.size();
	}

	@Override
	public Object getItem(int position) {
		return lCities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		City cities = lCities.get(position);
		LinearLayout linearLayout = (LinearLayout) View.inflate(context,R.layout.city_search_list_item, null);
		TextView textView = (TextView) linearLayout.findViewById(R.id.textview);

		// contains and indexOf are case-sensitive, and only the first match is coloured; e.g.
		// keyword "an" in "Xian" gives star 2 and end 4. An empty keyword matches with star = end
		// = 0, so the span covers nothing, and a null keyword throws.
		if (cities.getCity_name().contains(keyword)){
			SpannableStringBuilder style = new SpannableStringBuilder(cities.getCity_name());
			int star = cities.getCity_name().indexOf(keyword);
			int end = star+keyword.length();
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#01a3ba")), star, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(style);
		}else {
			textView.setText(cities.getCity_name());
		}
		return linearLayout;
		
	}

}
