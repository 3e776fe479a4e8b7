/*
 * Builds the same square thumbnail grid, but from Image entities, loading each one's thumbnail
 * URL. By default four cells fit the screen width; setNewWidth lets the caller size cells for a
 * given container width and column count instead.
 */
package com.obrofen.financeseller.contract;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.image.AsyncImageView;
import com.obrofen.financeseller.utils.Config;

import java.util.List;

public class ImageGridNewAdapter extends ArrayAdapter<Image> {
	private int imgwidth;

	public ImageGridNewAdapter(Context context, List<Image> contract_list) {
		super(context, 0, contract_list);
		final WindowManager windowManager = ((Activity) context)
				.getWindowManager();
		int width = windowManager.getDefaultDisplay().getWidth();

		int space = Config.convertDipOrPx(context, 10);
		imgwidth = (width - space * 5) / 4;
	}

	/**
	 * Uses count - 1 gaps between count columns, with no outer margins: w 1000, gap 30px and count
	 * 3 give (1000 - 60) / 3 = 313. A count of 0 throws ArithmeticException. Only views bound
	 * after the call pick up the new size.
	 */
	public void setNewWidth(int w,int count) {
		
		int space = Config.convertDipOrPx(getContext(), 10);
		imgwidth = (w - space * (count -1)) / count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.detailimggrid_item, null);
		}
		Image image = getItem(position);
		AsyncImageView img = (AsyncImageView) convertView
				.findViewById(R.id.image);
		ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
		layoutParams.width = imgwidth;
		layoutParams.height = imgwidth;
		img.loadUrl(image.getThumbnail());
		return convertView;
	}

}
