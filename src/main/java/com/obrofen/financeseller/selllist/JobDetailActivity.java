/*
 * Shows one job's audit or operation status above two tabs, job details in JobDetailLeftFragment
 * and store details in JobDetailRightFragment, swapped in a shared container. The job comes from
 * the intent's job extra; loadData uses its id to fetch full details, then fillData picks the
 * status fields by the category extra (apply or install), colours and labels the status, and
 * passes the job to the left fragment. A top-bar button, added for audited apply jobs or for
 * install jobs, opens JobBeaconsActivity with the type, category, jobid and count gathered here.
 */
package com.obrofen.financeseller.selllist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Job;
import com.obrofen.financeseller.dataservice.request.JobDetailRequest;
import com.obrofen.financeseller.dataservice.response.JobDetailResponse;

public class JobDetailActivity extends BaseActivity {
	private TextView tv_audit_status_desc;
	private TextView tv_audit_note;
	private ScrollView sv_jobdetail;
	private JobDetailLeftFragment fragment_left;
	private JobDetailRightFragment fragment_right;
	private RadioButton radio_left;
	private RadioButton radio_right;
	private FragmentManager fragmentManager;
	private String jobid;
	private String category;
	private String type;
	private String count;
	/**
	 * Set from the intent in loadData, then replaced by the job in the detail reply whenever that
	 * reply is non-null.
	 */
	private Job job;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jobdetail);
		initViews();
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		setTopBarTitle("查看详情");
		tv_audit_status_desc = (TextView) findViewById(R.id.tv_audit_status_desc);
		tv_audit_note = (TextView) findViewById(R.id.tv_audit_note);
		sv_jobdetail = (ScrollView) findViewById(R.id.sv_jobdetail);
		radio_left = (RadioButton) findViewById(R.id.radio_left);
		radio_left.setOnClickListener(this);
		radio_right = (RadioButton) findViewById(R.id.radio_right);
		radio_right.setOnClickListener(this);
		fragmentManager = getSupportFragmentManager();
		// The left fragment is built with whatever job holds at this point; fillData hands it the
		// fetched job later.
		showFragment(R.id.radio_left);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.radio_left) {
			showFragment(id);
		} else if (id == R.id.radio_right) {
			showFragment(id);
		} else if (id == R.id.btn_right) {
			Intent intent = new Intent(mContext, JobBeaconsActivity.class);
			intent.putExtra("type", type);//add,delete
			intent.putExtra("category", category);//apply,install
			intent.putExtra("jobid", jobid);
			intent.putExtra("count", count);
			startActivity(intent);
		}
	}

	@Override
	public void loadData() {
		super.loadData();
		job = getIntent().getParcelableExtra("job");
		if (job != null) {
			jobid = job.getJob_id();
			// type comes from the intent's job and is not refreshed from the detail reply.
			type = job.getJob_type();
			JobDetailRequest request = new JobDetailRequest(mContext);
			request.setJob_id(jobid);
			request.doRequest(new ResponseListener<JobDetailResponse>() {

				@Override
				public void onResponse(JobDetailResponse response) {
					// Only a reply with code "0" shows the details, but fillData still runs for
					// any other reply.
					if (response != null && "0".equals(response.getCode())) {
						sv_jobdetail.setVisibility(View.VISIBLE);
					} else {
						sv_jobdetail.setVisibility(View.GONE);
					}
					fillData(response);
				}
			});
		}
	}

	/**
	 * 填充数据
	 * 
	 * @param response
	 */
	private void fillData(JobDetailResponse response) {
		if (response != null) {
			// A non-null reply replaces job even when its job is null, and then nothing below
			// runs.
			job = response.getJob();
		}
		if (job != null) {
			category = ((Activity) mContext).getIntent().getStringExtra("category");
			radio_left.setChecked(true);
			String status = "";
			String desc = "";
			String reason = job.getAudit_note();
			// Apply jobs show the audit status and install jobs the operation status; any other
			// category leaves status empty, so no styling branch below matches.
			if ("apply".equals(category)) {
				status = job.getAudit_status();
				desc = job.getAudit_status_desc();
			} else if ("install".equals(category)) {
				status = job.getOperate_status();
				desc = job.getOperate_status_desc();
			}
			// Kept as the count extra for the JobBeaconsActivity header.
			count = job.getApply_beacons_num();

			// The three pending states share the orange styling and icon; a rejection turns red
			// and also shows the audit note; an audited job turns green.
			if ("undetermined".equals(status)) {
				tv_audit_status_desc.setTextColor(0xFFFF8208);
				tv_audit_note.setTextColor(0xFFFF8208);
				Drawable drawable = getResources().getDrawable(R.drawable.type_icon);
				// setCompoundDrawables draws an icon only if its bounds are already set, so each
				// icon is first sized to its minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_audit_status_desc.setCompoundDrawables(drawable, null, null, null);
			} else if ("excuting".equals(status) || "auditing".equals(status)) {
				tv_audit_status_desc.setTextColor(0xFFFF8208);
				tv_audit_note.setTextColor(0xFFFF8208);
				Drawable drawable = getResources().getDrawable(R.drawable.type_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_audit_status_desc.setCompoundDrawables(drawable, null, null, null);
			} else if ("audit_reject".equals(status)) {
				tv_audit_status_desc.setTextColor(0xFFFF0000);
				tv_audit_note.setTextColor(0xFFFF0000);
				Drawable drawable = getResources().getDrawable(R.drawable.typeerr_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_audit_status_desc.setCompoundDrawables(drawable, null, null, null);
				tv_audit_note.setText(reason);
				tv_audit_note.setVisibility(View.VISIBLE);
			} else if ("audited".equals(status)) {
				if ("apply".equals(category)) {
					// Only audited apply jobs get the Beacon button; install jobs get theirs from
					// the type checks below.
					setTopBarRightButton("Beacon设备", 15f, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);
				}
				tv_audit_status_desc.setTextColor(0xFF4FAE00);
				tv_audit_note.setTextColor(0xFF4FAE00);
				Drawable drawable = getResources().getDrawable(R.drawable.finish);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_audit_status_desc.setCompoundDrawables(drawable, null, null, null);
			}
			tv_audit_status_desc.setText(desc);
			radio_left.setChecked(true);

			// Example: type add with category install labels the left tab for added devices and
			// adds the matching top-bar button with this activity as listener.
			if ("add".equals(type)) {
				radio_left.setText("新增设备信息");
				if ("install".equals(category)) {
					setTopBarRightButton("新增设备", 15f, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);
				}
			} else if ("delete".equals(type)) {
				radio_left.setText("删除设备信息");
				if ("install".equals(category)) {
					setTopBarRightButton("删除设备", 15f, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);
				}
			}
			radio_right.setText("门店信息");
			// fragment_left exists from initViews, so this refreshes the left tab in place.
			fragment_left.fillData(job);
		}
	}

	/**
	 * 切换Fragment
	 * 
	 * @param id
	 */
	public void showFragment(int id) {
		// Both tabs are hidden, then the chosen one is shown, or created on first use with the job
		// held at that moment; one commit applies it all, so only one tab is visible.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (id) {
		case R.id.radio_left:
			radio_left.setChecked(true);
			if (fragment_left != null) {
				transaction.show(fragment_left);
			} else {
				// Example: a first tap on the right tab after the reply builds
				// JobDetailRightFragment with the fetched job, while the left tab, built earlier,
				// depends on fillData for its data.
				fragment_left = new JobDetailLeftFragment(mContext, job);
				transaction.add(R.id.container, fragment_left);
			}
			break;
		case R.id.radio_right:
			radio_right.setChecked(true);
			if (fragment_right != null) {
				transaction.show(fragment_right);
			} else {
				fragment_right = new JobDetailRightFragment(mContext, job);
				transaction.add(R.id.container, fragment_right);
			}
			break;
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 隐藏Fragment
	 */
	public void hideFragments(FragmentTransaction transaction) {
		if (fragment_left != null) {
			transaction.hide(fragment_left);
		}
		if (fragment_right != null) {
			transaction.hide(fragment_right);
		}
	}
}
