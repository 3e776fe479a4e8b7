/*
 * List adapter for seller documents: each row shows a SaleInfo's update time, content, title,
 * category and department, and Glide loads its picture behind a placeholder. Row views are
 * inflated once and then reused through a view holder kept in the view's tag.
 */
package com.obrofen.financeseller.document;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.SellerDocListResponse.SaleInfo;

import java.util.List;

/**
 * 文档adapter
 * 
 */
public class DocListAdapter extends BaseAdapter {
	/**
	 * Public and held by reference, so the row count follows changes to the caller's list; a null
	 * list gives zero rows.
	 */
	public List<SaleInfo> mDataSource;

	private Context mContext;
	private LayoutInflater mInflater;

	public DocListAdapter(Context context, List<SaleInfo> dataSource) {
		this.mDataSource = dataSource;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDataSource == null ? 0 : mDataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View view, ViewGroup parent) {
		MyViewHolder myViewHolder = null;
		if (view == null) {
			// Inflating against the parent with attachToRoot false gives correct layout params
			// without adding the row to the list itself.
			view = mInflater.inflate(R.layout.item_seller_doc, parent, false);
			myViewHolder = new MyViewHolder();
			myViewHolder.time = (TextView) view
					.findViewById(R.id.tv_item_seller_doc_time);
			myViewHolder.title = (TextView) view
					.findViewById(R.id.tv_item_seller_doc_title);
			myViewHolder.detail = (TextView) view
					.findViewById(R.id.tv_item_seller_doc_detail);
			myViewHolder.category = (TextView) view
					.findViewById(R.id.tv_item_seller_doc_category);
			myViewHolder.department = (TextView) view
					.findViewById(R.id.tv_item_seller_doc_department);
			myViewHolder.image = (ImageView) view
					.findViewById(R.id.iv_item_seller_doc);
			// Storing the holder lets recycled rows skip the findViewById lookups.
			view.setTag(myViewHolder);
		} else {
			myViewHolder = (MyViewHolder) view.getTag();
		}

		SaleInfo entity = this.mDataSource.get(pos);
		// Null entries are skipped, so that row keeps whatever text and image it last held.
		if (entity != null) {
			myViewHolder.time.setText(entity.getUpdate_time());
			myViewHolder.detail.setText(entity.getContent());
			myViewHolder.title.setText(entity.getTitle());
			myViewHolder.category.setText(entity.getCategory_name());
			myViewHolder.department.setText(entity.getDepartment_name());

			// Glide shows the placeholder until the picture loads; loading into a reused ImageView
			// supersedes the request made for its earlier row.
			Glide.with(parent.getContext()).load(entity.getPic())
					.placeholder(R.drawable.ico_defult_pic)
					.into(myViewHolder.image);
		}

		return view;
	}

	static class MyViewHolder {
		TextView time;
		TextView title;
		TextView detail;
		TextView type;
		TextView category;
		TextView department;
		ImageView image;
	}

}
