/*
 * Sizes and fills square thumbnail cells for a grid of Image items. The constructor fixes the cell
 * width for four columns. setNewWidth recomputes it for any column count. getView applies the
 * current width to both sides of each image view before loading its thumbnail, so only views bound
 * after setNewWidth get the new size.
 */
package com.obrofen.financeseller.stores;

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

public class ImageGridNewAdapter extends ArrayAdapter<Image>
{
	private int imgwidth;

	public ImageGridNewAdapter(Context context, List<Image> contract_list)
	{
		super(context, 0, contract_list);
		// The context must be an Activity, or this cast throws ClassCastException.
		WindowManager wm = ((Activity) context).getWindowManager();
		int mscreenWidth = wm.getDefaultDisplay().getWidth();
		int space = Config.convertDipOrPx(context, 10);
		// Four cells share the width with five 10dp gaps; a 1080px screen with 30px gaps gives
		// (1080 - 150) / 4 = 232px.
		imgwidth = (mscreenWidth - space * 5) / 4;
	}

	public void setNewWidth(int mscreenWidth, int num)
	{
		int space = Config.convertDipOrPx(getContext(), 10);
		// Only num - 1 gaps are subtracted here; a 1080px width, 3 columns and 30px gaps give
		// (1080 - 60) / 3 = 340px.
		imgwidth = (mscreenWidth - (num - 1) * space) / num;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		Activity activity = (Activity) getContext();

		if (convertView == null)
		{
			convertView = activity.getLayoutInflater().inflate(
					R.layout.detailimggrid_item, null);
		}
		Image image = getItem(position);
		AsyncImageView img = (AsyncImageView) convertView.findViewById(R.id.image);
		ViewGroup.LayoutParams para = img.getLayoutParams();
		para.width = imgwidth;
		para.height = imgwidth;
		img.loadUrl(image.getThumbnail());
		return convertView;
	}
}
