/*
 * Fills the job-details tab: applicant, device count label and number, creation time, status, a
 * note and an image grid. The host activity creates it with a job and later calls fillData with
 * the fetched job; onCreateView also runs fillData with the constructor's job, so a null job there
 * leaves the view unfilled. The note and images are chosen by the host intent's category extra,
 * and the count label by the job type in its job extra. Tapping an image opens PhotosActivity at
 * that URL, along with all non-empty image URLs gathered by allimage.
 */
package com.obrofen.financeseller.selllist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.ImageGridNewAdapter;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.entity.Job;
import com.obrofen.financeseller.image.photos.PhotosActivity;
import com.obrofen.financeseller.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

public class JobDetailLeftFragment extends Fragment {
	private View view;
	private TextView tv_name;
	private TextView tv_type_count;
	private TextView tv_count;
	private TextView tv_time;
	private TextView tv_status;
	private TextView tv_reason;
	private MyGridView grid_pic;

	private Context mContext;
	private Job job;

	/**
	 * Fragments recreated through this constructor have a null mContext and job, and onAttach then
	 * restores mContext.
	 */
	public JobDetailLeftFragment() {
	}

	public JobDetailLeftFragment(Context mContext, Job job) {
		this.mContext = mContext;
		this.job = job;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A context passed to the constructor is kept; otherwise the attaching activity is used.
		if (mContext == null) {
			mContext = activity;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.layout_jobdetail_left, container, false);
		fillData(job);
		return view;
	}

	/**
	 * 填充数据
	 */
	public void fillData(Job job) {
		if (job != null) {
			// The type comes from the intent's job extra, not from the job argument, and reading
			// it needs mContext to be the host activity.
			Job listdata = ((Activity) mContext).getIntent().getParcelableExtra("job");
			String category = ((Activity) mContext).getIntent().getStringExtra("category");
			String type = listdata.getJob_type();
			// The views are looked up on every call, which needs onCreateView to have set view
			// first.
			tv_name = (TextView) view.findViewById(R.id.tv_name);
			tv_type_count = (TextView) view.findViewById(R.id.tv_type_count);
			tv_count = (TextView) view.findViewById(R.id.tv_count);
			tv_time = (TextView) view.findViewById(R.id.tv_time);
			tv_status = (TextView) view.findViewById(R.id.tv_status);
			tv_reason = (TextView) view.findViewById(R.id.tv_reason);
			grid_pic =  (MyGridView) view.findViewById(R.id.grid_pic);
			grid_pic.setFocusable(false);

			tv_name.setText(job.getApply_user_name());
			if ("add".equals(type)) {
				tv_type_count.setText("新增申请数量");
			} else if ("delete".equals(type)) {
				tv_type_count.setText("删除设备数量");
			}
			tv_count.setText(job.getApply_beacons_num());
			tv_time.setText(job.getCreate_time());
			tv_status.setText(job.getOperate_status_desc());
			// Apply jobs show the applicant's note and images, install jobs the execution note and
			// images.
			if ("apply".equals(category)) {
				tv_reason.setText(job.getApply_note());
				temp =  job.getApply_img_list();
			} else if ("install".equals(category)) {
				tv_reason.setText(job.getExec_note());
				temp = job.getExec_img_list();
			}
			if (temp != null)
				images.addAll(temp);

			// allimage must run before any tap so the viewer receives the full URL list.
			allimage(images);
			ImageGridNewAdapter adapter = new ImageGridNewAdapter(mContext, images);
			grid_pic.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			grid_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Grid positions match images one to one, since the adapter is built on that
					// same list.
					Image image=images.get(position);
					openBigImage(image.getImage());
				}
			});
		}
	}
	private List<String> allImg=new ArrayList<String>();
	private List<Image> images = new ArrayList<Image>();
	private List<Image> temp;
	private void allimage(List<Image> lists) {
		if (lists!=null){
			for (int i=0;i<lists.size();i++){
				Image image=lists.get(i);
				// Empty URLs are skipped, so allImg can be shorter than images; three images with
				// one blank URL give two entries.
				if (!TextUtils.isEmpty(image.getImage())){
					allImg.add(image.getImage());
				}
			}
		}

	}
	/**
	 * 调起大图页面
	 *
	 * @param url
	 */
	private void openBigImage(String url) {
		// An empty URL shows a toast instead, which needs mContext to be a BaseActivity.
		if (!TextUtils.isEmpty(url)) {
			Intent intent = new Intent(mContext, PhotosActivity.class);
			intent.putExtra("selecturl", url);
			intent.putExtra("imgList", (ArrayList<String>) allImg);
			startActivity(intent);
		} else {
			((BaseActivity) mContext).showToast("未找到大图");
		}
	}

}
