/*
 * Fragment that inflates layout_jobdetail_right in onCreateView and then calls fillData with the
 * Job given to the two-argument constructor. fillData reads the Job's Shop and writes its name,
 * short name, masked mobile and reception numbers, a category line, business status, area, city
 * and address into matching TextViews of the inflated view.
 */
package com.obrofen.financeseller.selllist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Category;
import com.obrofen.financeseller.dataservice.entity.Job;
import com.obrofen.financeseller.dataservice.entity.Shop;

import java.util.List;

/**
 * Shows the shop details of one Job in layout_jobdetail_right. If there is no job or it has no
 * shop_info, every field keeps its layout default.
 */
public class JobDetailRightFragment extends Fragment {

	private Context mContext;
	/**
	 * Holds the inflated layout; fillData finds its TextViews here, so fillData needs onCreateView
	 * to have run first.
	 */
	private View view;
	private Job job;
	/**
	 * Android uses this constructor when it recreates the fragment; job is then null, so fillData
	 * changes nothing.
	 */
	public JobDetailRightFragment(){
	}

	public JobDetailRightFragment(Context mContext,Job job){
		this.mContext = mContext;
		this.job = job;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.layout_jobdetail_right, container, false);
		fillData(job);
		return view;
	}

	public void fillData(Job job){
		Shop shop_info = job == null ? null : job.getShop_info();
		if(shop_info != null){
			TextView tv_vendorname = (TextView) view.findViewById(R.id.tv_vendorname);
			tv_vendorname.setText(shop_info.getShop_name());
			
			TextView tv_vendorsname = (TextView) view.findViewById(R.id.tv_vendorsname);
			tv_vendorsname.setText(shop_info.getShop_sname());
			
			TextView tv_mobile = (TextView) view.findViewById(R.id.tv_mobile);
			tv_mobile.setText(shop_info.getMobile_mask());
			
			TextView tv_phone = (TextView) view.findViewById(R.id.tv_phone);
			tv_phone.setText(shop_info.getReception_call_mask());
			
			TextView tv_category = (TextView) view.findViewById(R.id.tv_category);
			List<Category> categoryList = shop_info.getCatetory_info_list();
			StringBuilder categoryShow = new StringBuilder();
			// Only the first top-level category is shown: its v, then its children's v values
			// joined by "/" in brackets, so parent A with children B and C gives A(B/C), and no
			// children gives A().
			if(categoryList != null && !categoryList.isEmpty()){
				Category callbackCategory = categoryList.get(0);
				List<Category> childCategories = callbackCategory.getChild_list();
				for (int i = 0; childCategories != null && i < childCategories.size(); i++) {
					categoryShow.append(childCategories.get(i).getV());
					categoryShow.append("/");
				}
				
				// Drops the trailing "/"; the length check stops deleteCharAt(-1) when there are
				// no children.
				if(categoryShow.length()>0){
					categoryShow.deleteCharAt(categoryShow.length() - 1);
				}
				tv_category.setText(callbackCategory.getV()+"("+categoryShow.toString()+")");
			}
			
			TextView tv_bussiness_status = (TextView) view.findViewById(R.id.tv_bussiness_status);
			tv_bussiness_status.setText(shop_info.getBussiness_status_desc());
			
			TextView tv_area = (TextView) view.findViewById(R.id.tv_area);
			tv_area.setText(shop_info.getShop_area());
			
			TextView tv_cityname = (TextView) view.findViewById(R.id.tv_cityname);
			tv_cityname.setText(shop_info.getCity_name());
			
			TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
			tv_address.setText(shop_info.getAddr());
		}
	
	}

	
}
