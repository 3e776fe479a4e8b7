/*
 * Shows a grid of images to upload, sized so four cells fit across the screen. An entry whose
 * source starts with "addimg" is the add-image tile. Every other entry shows a local image, with
 * an upload spinner or error text depending on its state. The delete button asks for confirmation
 * in a dialog, then removes the entry from the caller's list. It puts an "addimg" entry back at
 * index 0 if none is there and refreshes the grid.
 */
package com.obrofen.financeseller.contract;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.image.AsyncImageView;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.PublicDialog;

import java.util.List;

public class UpdateImgGridAdapter extends ArrayAdapter<UpImage> {

	private int imgwidth = 0;
	/**
	 * The same list handed to the superclass, so changes made here are what the adapter displays.
	 */
	private List<UpImage> objects;

	public UpdateImgGridAdapter(Context context, List<UpImage> objects) {
		super(context, 0, objects);
		this.objects = objects;
		WindowManager wm = ((Activity) context).getWindowManager();
		int wi = wm.getDefaultDisplay().getWidth();
		int px10 = Config.convertDipOrPx(context, 10);
		int px20 = Config.convertDipOrPx(context, 20);
		// Cell side is a quarter of the screen width less a 20dp margin. For example, a 1080px
		// screen with px20 of 60 gives (1080-60)/4 = 255px.
		imgwidth = (wi - px20) / 4;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Activity activity = (Activity) getContext();
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.updateimggrid_item, null);
			// Square cell size is applied only when a row is first inflated; recycled views keep
			// it.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					imgwidth, imgwidth);
			convertView.setLayoutParams(params);
		}
		final UpImage image = getItem(position);
		String url = image.getSrc();
		AsyncImageView img = (AsyncImageView) convertView
				.findViewById(R.id.image);
		img.setUsedWhere(1);
		ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
		// The image is inset 10dp from its cell. For example, 255px with a 10dp value of 30 gives
		// a 225px square.
		layoutParams.width = imgwidth - Config.convertDipOrPx(activity, 10);
		layoutParams.height = imgwidth - Config.convertDipOrPx(activity, 10);

		ImageView del_img = (ImageView) convertView
				.findViewById(R.id.delete_image);
		// src must be non-null here. The placeholder tile gets the add-image background and no
		// delete button.
		if (url.startsWith("addimg")) {
			img.setBackgroundResource(R.drawable.tianjiatupian);
			del_img.setVisibility(View.GONE);
		} else {
			img.setBackgroundResource(R.drawable.morentupian);
			del_img.setVisibility(View.VISIBLE);
		}
		// An empty src falls back to the item's url; the placeholder loads its marker; real
		// entries decode the local file at the cell size.
		if (TextUtils.isEmpty(url)) {
			img.loadUrl(getItem(position).getUrl());
		} else if (url.startsWith("addimg")) {
			img.loadUrl(url);
		} else {
			img.loadSdCardImage(url, layoutParams.width, layoutParams.height);
		}
		ProgressBar loading = (ProgressBar) convertView
				.findViewById(R.id.loading);
		// The spinner shows only for real images whose upload has not finished.
		if (!TextUtils.isEmpty(url) && !image.isUploadFinished()
				&& !url.startsWith("addimg")) {
			loading.setVisibility(View.VISIBLE);
		} else {
			loading.setVisibility(View.GONE);
		}
		TextView errinfo = (TextView) convertView.findViewById(R.id.err_info);
		// The error state wins over the spinner, hiding it even if the upload is unfinished.
		if (image.isUpErr()) {
			loading.setVisibility(View.GONE);
			errinfo.setVisibility(View.VISIBLE);
		} else {
			errinfo.setVisibility(View.GONE);
		}

		del_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final PublicDialog dialog = new PublicDialog(getContext());
				dialog.setMessage("确定要删除该图片吗？");
				dialog.setLeftBtn("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setRightBtn("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						objects.remove(image);
						if (objects.size() > 0) {
							// Compares with equals, while getView uses startsWith. Only an exact
							// "addimg" head counts as the existing placeholder.
							if (!"addimg".equals(objects.get(0).getSrc())) {
								UpImage img = new UpImage();
								img.setSrc("addimg");
								objects.add(0, img);
							}
						} else {
							UpImage img = new UpImage();
							img.setSrc("addimg");
							objects.add(0, img);
						}
						// Safe to refresh directly because objects is the adapter's own backing
						// list.
						notifyDataSetChanged();
						dialog.dismiss();
					}
				});
				dialog.show();

			}
		});

		return convertView;
	}

}
