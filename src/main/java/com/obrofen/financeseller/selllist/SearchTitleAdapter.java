/*
 * Lists search sections from the merchant public config, each row showing a section name over a
 * grid of option labels. getView chooses the grid's adapter by the section's value: "categorys"
 * and "amounts" each get a nested SearchTabAdapter tagged CATEGORYS or AMOUNTS, and any other
 * value clears the grid. Rows and grid cells both reuse recycled views through holder objects
 * stored as view tags.
 */
package com.obrofen.financeseller.selllist;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse.ApiMerchantPublicConfig;

import java.util.ArrayList;
import java.util.List;

public class SearchTitleAdapter extends BaseAdapter{
	/**
	 * Holds whichever section getView bound last; each call overwrites it.
	 */
	private ApiMerchantPublicConfig config;
	private List<ApiMerchantPublicConfig> api_merchant_publiclist = new ArrayList<ApplicationConfigResponse.ApiMerchantPublicConfig>();
    private Context mContext;
    
    public SearchTitleAdapter(Context context,List<ApiMerchantPublicConfig> api_merchant_publiclist) {
        this.mContext = context;
        this.api_merchant_publiclist = api_merchant_publiclist;
    }
	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are then never asked for a position.
		return api_merchant_publiclist == null ? 0 : api_merchant_publiclist.size();
	}

	@Override
	public ApiMerchantPublicConfig getItem(int position) {
		return api_merchant_publiclist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder ;
        if (convertView == null) {
        	// The holder is made before inflation and filled from the new view, then stored as its
        	// tag for reuse.
        	viewHolder = new ViewHolder(convertView);
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_title, null);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.gv_tabs = (GridView) convertView.findViewById(R.id.gv_tabs);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null entry skips binding, so a recycled row keeps its previous title and grid.
        config =api_merchant_publiclist.get(position);
        if (config != null){
        	Log.i("SearchTitleAdapter------------config", config.toString());
			viewHolder.tv_title.setText(config.getName());
			// Only "categorys" and "amounts" get a grid adapter. Other values clear the grid's
			// adapter.
			if (config.getValue().equals("categorys")) {
				SearchTabAdapter categorys = new SearchTabAdapter(SearchTabAdapter.CATEGORYS,config.getOption(),mContext);
				viewHolder.gv_tabs.setAdapter(categorys);
			} 
			else if (config.getValue().equals("amounts")) {
				SearchTabAdapter amounts = new SearchTabAdapter(SearchTabAdapter.AMOUNTS,config.getOption(),mContext);
				viewHolder.gv_tabs.setAdapter(amounts);
			}
			else {
				viewHolder.gv_tabs.setAdapter(null);
			}
        }
		return convertView;
	}

	 public class ViewHolder{
		 private TextView tv_title;
		 private GridView gv_tabs;
		 
	     View  view;
	        
	        //我们把ViewHoler中的View回传过来
	     public ViewHolder(View view){
	            this.view = view;
	     }
	}
	 
	 public class SearchTabAdapter extends BaseAdapter{
		 public static final int CATEGORYS = 1;//标签标题TAG
		 public static final int AMOUNTS = 2;//标签标题TAG
		 /**
		  * Records which section type this grid shows, CATEGORYS (1) or AMOUNTS (2).
		  */
		 public  int tag;
		 Context context;
		 List<ApplicationConfigResponse.ApiMerchantPublicConfig.Option> OptionList;
		 public SearchTabAdapter(int tag, List<ApplicationConfigResponse.ApiMerchantPublicConfig.Option> OptionList,Context context){
			 this.tag = tag;
			 this.OptionList = OptionList;
			 this.context  = context;
		 }

		@Override
		public int getCount() {
			return OptionList == null ? 0 : OptionList.size();
		}

		@Override
		public ApiMerchantPublicConfig.Option getItem(int position) {
			return OptionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TabViewHolder tabViewHolder ;
	        if (convertView == null) {
	        	tabViewHolder = new TabViewHolder(convertView);
	            // Inflates with the outer adapter's mContext rather than this adapter's context
	            // field.
	            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_choose_tab, null);
	            tabViewHolder.tv_tab = (TextView) convertView.findViewById(R.id.tv_tab);
	            convertView.setTag(tabViewHolder);
	        } else {
	            tabViewHolder = (TabViewHolder) convertView.getTag();
	        }
	        ApiMerchantPublicConfig.Option option = OptionList.get(position);
	        if (option != null){
				// Shows the option's value as the tab label; a null option leaves the recycled
				// text in place.
				tabViewHolder.tv_tab.setText(option.getValue());
	        }
	        // A new listener is set on each bind, replacing the one left on a recycled cell.
	        tabViewHolder.tv_tab.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			 
			return convertView;
		}
		 public class TabViewHolder{
			 private TextView tv_tab;//标签标题TAG
			     View  view;
			        //我们把ViewHoler中的View回传过来
			     public TabViewHolder(View view){
			            this.view = view;
			     }
		 }
	 }

}
