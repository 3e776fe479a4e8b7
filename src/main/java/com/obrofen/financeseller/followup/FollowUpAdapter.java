/*
 * Binds follow-up records to list rows, and tapping a row opens FollowUpDetailActivity with that
 * record's id. The item list is public because FollowUpActivity appends later pages to it directly
 * and then calls notifyDataSetChanged. Rows are recycled through a ViewCache stored in the view's
 * tag, which looks up each TextView once.
 */
package com.obrofen.financeseller.followup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.FollowListItem;
import com.obrofen.financeseller.utils.Config;

import java.util.List;

public class FollowUpAdapter extends BaseAdapter {

	/**
	 * This list is shared with FollowUpActivity, which adds load-more pages to it. The list given
	 * to the constructor is stored as is.
	 */
	public List<FollowListItem> lFollowListItems;
	private Context context;

	public FollowUpAdapter(Context context,
			List<FollowListItem> lFollowListItems) {
		super();
		this.lFollowListItems = lFollowListItems;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lFollowListItems.size();
	}

	@Override
	public Object getItem(int position) {
		return lFollowListItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view must be a RelativeLayout carrying a ViewCache tag, which holds for the
		// views this method inflates.
		RelativeLayout view = (RelativeLayout) convertView;
		ViewCache viewCache = null;

		if (view == null) {
			view = (RelativeLayout) View.inflate(context,
					R.layout.list_followup_item, null);
			viewCache = new ViewCache(view);
			view.setTag(viewCache);
		} else {
			viewCache = (ViewCache) view.getTag();
		}

		final FollowListItem fitem = lFollowListItems.get(position);
		TextView tvCreateDate = viewCache.getCreateDate();
		TextView tvIntentName = viewCache.getIntentName();
		TextView tvContent = viewCache.getContent();
		TextView tvContentLoss = viewCache.getLossContent();
		tvCreateDate.setText(Config.isEmputy(fitem.getCreate_date()));
		tvIntentName.setText(Config.isEmputy(fitem.getCreate_person_name()));
		tvContent.setText(Config.isEmputy(fitem.getCreate_date()));
		// Intention id "5" uses the separate loss text view. Both visibilities are set on every
		// bind because a recycled row may still show the other layout.
		if (TextUtils.equals(fitem.getIntention_id(), "5")) {
			// 流失的显示流失的布局
			tvContentLoss.setVisibility(View.VISIBLE);
			tvContent.setVisibility(View.GONE);
			tvContentLoss.setText(Config.isEmputy(fitem.getIntention_name()));
		} else {
			// 正常的显示正常的布局
			tvContentLoss.setVisibility(View.GONE);
			tvContent.setVisibility(View.VISIBLE);
			tvContent.setText(Config.isEmputy(fitem.getIntention_name()));
		}

		// A new listener is made on each bind and captures this row's item, so a recycled row
		// opens the record it currently shows.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						FollowUpDetailActivity.class);
				intent.putExtra("followid", fitem.getId());
				context.startActivity(intent);
			}
		});
		return view;
	}

	public class ViewCache {

		private View baseView;
		private TextView tvCreateDate;
		private TextView tvIntentName;
		private TextView tvContent;
		private TextView tvContentLoss;

		private ViewCache(View baseView) {
			this.baseView = baseView;
		}

		/**
		 * Each getter finds its view on first use and keeps it for later binds of the same row.
		 */
		private TextView getLossContent() {
			if (tvContentLoss == null) {
				tvContentLoss = (TextView) baseView
						.findViewById(R.id.tv_content_loss);
			}
			return tvContentLoss;
		}

		private TextView getCreateDate() {
			if (tvCreateDate == null) {
				tvCreateDate = (TextView) baseView
						.findViewById(R.id.create_date);
			}
			return tvCreateDate;
		}

		private TextView getIntentName() {
			if (tvIntentName == null) {
				tvIntentName = (TextView) baseView
						.findViewById(R.id.intention_name);
			}
			return tvIntentName;
		}

		private TextView getContent() {
			if (tvContent == null) {
				tvContent = (TextView) baseView.findViewById(R.id.content);
			}
			return tvContent;
		}

	}
}
