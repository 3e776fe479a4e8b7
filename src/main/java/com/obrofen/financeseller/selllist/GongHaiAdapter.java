/*
 * Binds a list of public-pool merchants to item_gonghai rows and reports taps on a row's apply
 * button to a GonghaiTiaoRu callback. Rows are recycled: getView inflates a row only when none is
 * passed in, and keeps its text views in a ViewCache stored as the row's tag. The constructor
 * keeps the caller's list object itself, so changes the caller makes to that list are what the
 * adapter reads.
 */
package com.obrofen.financeseller.selllist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.MerchantData;
import com.obrofen.financeseller.utils.Config;

import java.util.ArrayList;
import java.util.List;

public class GongHaiAdapter extends BaseAdapter {

	private Context context;
	public List<MerchantData> merchantList = new ArrayList<MerchantData>();
	private GonghaiTiaoRu gonghaiTiaoRu;
	
	public GongHaiAdapter(Context context, List<MerchantData> merchantList, GonghaiTiaoRu gonghaiTiaoRu) {
		super();
		this.context = context;
		this.merchantList = merchantList;
		this.gonghaiTiaoRu = gonghaiTiaoRu;
	}

	@Override
	public int getCount() {
		// A null list reads as empty.
		return merchantList == null ? 0 : merchantList.size();
	}

	@Override
	public MerchantData getItem(int position) {
		return merchantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ViewCache viewCache = null;
		// On first use a row is inflated and its views are looked up once; later binds read them
		// back from the tag.
		if (view == null) {
			viewCache = new ViewCache(view);
			view = LayoutInflater.from(context).inflate(R.layout.item_gonghai, null);
			viewCache.tv_company_name = (TextView) view.findViewById(R.id.tv_company_name);
			viewCache.tv_money = (TextView) view.findViewById(R.id.tv_money);
			viewCache.tv_address = (TextView) view.findViewById(R.id.tv_address);
			viewCache.tv_city = ((TextView) view.findViewById(R.id.tv_city));
			viewCache.tv_prvince = (TextView) view.findViewById(R.id.tv_prvince);
			viewCache.tv_industry = (TextView) view.findViewById(R.id.tv_industry);
			viewCache.tv_apply = (TextView) view.findViewById(R.id.tv_apply);
			view.setTag(viewCache);
		} else {
			viewCache = (ViewCache) view.getTag();
		}
		final MerchantData merchantGongHai = merchantList.get(position);
		if (merchantGongHai != null) {
            viewCache.tv_company_name.setText(Config.isEmputy(merchantGongHai.getMerchant_name()));
            viewCache.tv_money.setText(Config.isEmputy(merchantGongHai.getCredit_limit()));
            viewCache.tv_address.setText(Config.isEmputy(merchantGongHai.getAddress()));
            viewCache.tv_city.setText(Config.isEmputy(merchantGongHai.getCity()));
            viewCache.tv_prvince.setText(Config.isEmputy(merchantGongHai.getProvince()));
            viewCache.tv_industry.setText(Config.isEmputy(merchantGongHai.getCategory()));
        }
		// The listener is set again on every bind because a recycled row may now show another
		// merchant; a tap on a null merchant does nothing.
		viewCache.tv_apply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (merchantGongHai != null) {
					gonghaiTiaoRu.onApply(merchantGongHai);
				}
			}
		});
		return view;
	}
	
	/**
	 * GongHaiActivity implements this to confirm the choice and send the move request.
	 */
	public interface GonghaiTiaoRu {
		void onApply(MerchantData merchantGongHai);
	}
	
	public class ViewCache {
		TextView tv_company_name;
		TextView tv_money;
		TextView tv_address;
		TextView tv_city;
		TextView tv_prvince;
		TextView tv_industry;
		TextView tv_apply;
		View baseView;
		public ViewCache(View viewCache) {
			baseView = viewCache;
		}
	}
}
