/*
 * A frame view that inflates a layout containing a flow layout and implements IFilterListener to
 * take option data and a list of selected keys. setData stores the given options and clears the
 * flow layout when they are null or empty. The selected-key list is kept and returned as the same
 * reference that was passed in.
 */
package com.obrofen.financeseller.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.view.FlowLayout;

import java.util.List;

public class FilterView extends FrameLayout implements IFilterListener {
	private View mItemView;

	private FlowLayout mFlowLayout;
	private List<ApplicationConfigResponse.ApiMerchantPrivateConfig.Option> mDatas;
	private List<String> mSelectedDatas;

	/**
	 * The other constructors chain here, so init runs once on every creation path.
	 */
	public FilterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FilterView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilterView(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		// The layout is inflated without a parent and then attached with addView, so its root's
		// layout_ attributes are not applied and FrameLayout's defaults are used.
		View rootView = LayoutInflater.from(context).inflate(R.layout.view_filter, null);
		mFlowLayout = (FlowLayout) rootView.findViewById(R.id.fl_vendor_create_industry);
		addView(rootView);
	}

	private void addItem() {
		int len = mDatas.size();
		for (int i = 0; i < len; i++) {
			FrameLayout layout = (FrameLayout) LayoutInflater.from(getContext())
					.inflate(R.layout.view_category_seleted, null).findViewById(R.id.fl_category_root);
		}
	}
	
	@Override
	public void setData(List<ApplicationConfigResponse.ApiMerchantPrivateConfig.Option> data) {
		mDatas = data;
		if (mDatas == null || mDatas.isEmpty()) {
			mFlowLayout.removeAllViews();
		} else {
			addItem();
		}
	}

	@Override
	public List<String> getSelectedKey() {
		// Returns null until setHasSelectedView has been called.
		return mSelectedDatas;
	}

	@Override
	public void setHasSelectedView(List<String> data) {
		mSelectedDatas = data;
	}
}
