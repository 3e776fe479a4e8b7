/*
 * Collects a request to add or remove devices (a count, proof images and a note) and submits it
 * with JobAddRequest. onCreate reads the intent extras and sets up the image grid, which starts
 * with a single placeholder entry that opens the photo picker. upload passes each chosen photo to
 * the base class together with the grid's adapter and list. onClick checks the count, then the
 * images, then the note before calling jobadd. jobadd blocks a second submit while one is pending,
 * and onKeyDown asks for confirmation on back if anything has been entered.
 */
package com.obrofen.financeseller.change;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.BaseUpImageActivity;
import com.obrofen.financeseller.contract.UpImage;
import com.obrofen.financeseller.contract.UpdateImgGridAdapter;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.request.JobAddRequest;
import com.obrofen.financeseller.dataservice.response.JobAddResponse;
import com.obrofen.financeseller.view.MyGridView;
import com.obrofen.financeseller.view.PublicDialog;

import java.util.ArrayList;
import java.util.List;

public class AddDelDeviceActivity extends BaseUpImageActivity {
	/**
	 * Read from the "isadd" extra; it selects the titles, hints and toasts, job type "1" or "2",
	 * and success type 5 or 6.
	 */
	private boolean isAdd = false;

	private TextView beacon_count;
	private TextView count_title;
	private EditText edt_count;
	private MyGridView img_grid;

	private UpdateImgGridAdapter adapter;
	/**
	 * The grid and the base-class upload share this list. Entry 0 is the placeholder with src
	 * "addimg". Only entries with a non-empty image path count as uploaded images.
	 */
	private List<UpImage> reason_imgs;
	private TextView txtcount;
	private EditText edt_reason;

	/**
	 * Set when a submit request starts and cleared in its response callback, so taps made before
	 * the response arrives are ignored.
	 */
	private boolean isGetData = false;
	private String supplier_id;
	private String contract_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		isAdd = getIntent().getBooleanExtra("isadd", false);

		supplier_id = getIntent().getStringExtra("supplierid");
		contract_id = getIntent().getStringExtra("contractid");

		String count = getIntent().getStringExtra("count");
		// A missing or empty "count" extra is shown as "0".
		if (TextUtils.isEmpty(count)) {
			count = "0";
		}
		setContentView(R.layout.activity_adddeldevice);
		setTopBarLeftButton("取消", 14, getResources().getColorStateList(R.color.topbarTxtColor), -1, null);
		// Passing this as the listener routes right-button taps to onClick below.
		setTopBarRightButton("提交审核", 14, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);

		beacon_count = (TextView) findViewById(R.id.beacon_count);
		beacon_count.setText(count);

		count_title = (TextView) findViewById(R.id.count_title);
		edt_count = (EditText) findViewById(R.id.edt_count);
		img_grid = (MyGridView) findViewById(R.id.img_grid);
		reason_imgs = new ArrayList<UpImage>();
		UpImage addImg = new UpImage();
		addImg.setSrc("addimg");
		reason_imgs.add(addImg);
		adapter = new UpdateImgGridAdapter(this, reason_imgs);
		img_grid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only an entry whose src begins with "addimg" opens the photo dialog; tapping an
				// uploaded image does nothing.
				if (reason_imgs.get(position).getSrc().startsWith("addimg")) {
					initSelectPhotoDialog();
				}
			}
		});

		txtcount = (TextView) findViewById(R.id.txtcount);

		edt_reason = (EditText) findViewById(R.id.edt_reason);

		if (isAdd) {
			setTopBarTitle("新增设备");
			count_title.setText("申请新增数量");
			edt_count.setHint("请输入申请Beacon数量");
			edt_reason.setHint("请输入新增的备注信息");
		} else {
			setTopBarTitle("删除设备");
			count_title.setText("申请删除设备");
			edt_count.setHint("请输入申请删除的设备数量");
			edt_reason.setHint("请输入申请删除的备注信息");
		}

		edt_reason.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Shows the note's current length and refreshes it on every edit.
				txtcount.setText(edt_reason.length() + "");

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {

		// The base class handles the tap first; this switch acts only on btn_right.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			// 提交审核
			if (TextUtils.isEmpty(edt_count.getText().toString()) || "0".equals(edt_count.getText().toString())) {
				if (isAdd) {
					showToast("请输入正确的新增数量，不可为0");
				} else {
					showToast("请输入正确的删除数量，不可为0");
				}
				return;
			}
			List<Image> imgs = new ArrayList<Image>();
			for (int i = 0; i < reason_imgs.size(); i++) {
				UpImage upImage = reason_imgs.get(i);
				Image image = new Image();
				// The placeholder and any entry without an uploaded path are skipped, so only
				// finished uploads are sent.
				if (!TextUtils.isEmpty(upImage.getImage_path())) {
					image.setImage(upImage.getImage_path());
					image.setThumbnail(upImage.getThumbnail_path());

					imgs.add(image);
				}
			}
			if (imgs.size() == 0) {
				if (isAdd) {
					showToast("请上传申请新增的证明图片");
				} else {
					showToast("请上传申请删除的证明图片");
				}
				return;
			}
			// The note is trimmed, so a note of only spaces is rejected.
			String note = edt_reason.getText().toString().trim();
			if (TextUtils.isEmpty(note)) {
				showToast("请输入变更的备注信息");
				return;
			}
			showLoading("");
			jobadd(imgs, note);
			break;
		default:
			break;
		}
	}

	@Override
	protected void upload(String pic_path) {
		// The base class receives the same adapter and list the grid shows.
		upload(pic_path, 5, "contract_change", adapter, reason_imgs);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Any of these marks the form as edited: non-empty count text, one uploaded image, or
			// a non-blank note.
			boolean isEdit = false;

			if (!TextUtils.isEmpty(edt_count.getText().toString())) {
				isEdit = true;
			}
			List<Image> imgs = new ArrayList<Image>();
			for (int i = 0; i < reason_imgs.size(); i++) {
				UpImage upImage = reason_imgs.get(i);
				Image image = new Image();
				if (!TextUtils.isEmpty(upImage.getImage_path())) {
					image.setImage(upImage.getImage_path());
					image.setThumbnail(upImage.getThumbnail_path());

					imgs.add(image);
				}
			}
			if (imgs.size() > 0) {
				isEdit = true;
			}
			String note = edt_reason.getText().toString().trim();
			if (!TextUtils.isEmpty(note)) {
				isEdit = true;
			}
			// When edited, the screen finishes only after the right button is tapped; the left
			// button just closes the dialog.
			if (isEdit) {
				final PublicDialog dialog = new PublicDialog(this);
				dialog.VisibileLine();
				dialog.VisibileLine_center();
				dialog.setMessage("您确定放弃当前操作吗？");
				dialog.setLeftBtn("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.setRightBtn("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						finish();
					}
				});
				dialog.show();
			} else {
				finish();
			}
			// The back key is consumed in both branches, so the default back handling never runs
			// as well.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void jobadd(List<Image> imgs, String note) {
		if (isGetData) {
			return;
		}
		isGetData = true;
		JobAddRequest request = new JobAddRequest(this);

		// The count is sent as the raw field text, exactly as validated in onClick.
		request.setApply_beacon_num(edt_count.getText().toString());
		request.setApply_img_list(imgs);
		request.setApply_note(note);
		request.setJob_type(isAdd ? "1" : "2");
		request.setSupplier_id(supplier_id);

		request.doRequest(new ResponseListener<JobAddResponse>() {

			@Override
			public void onResponse(JobAddResponse response) {
				dismissLoading();
				String message = "";
				// Cleared on every response so the user can submit again after a failure.
				isGetData = false;
				if (response != null) {
					// Code "0" opens ChangeSuccessActivity (type 5 for add, 6 for delete), sets
					// result 1979 and finishes. A null response or any other code falls through to
					// a toast.
					if ("0".equals(response.getCode())) {
						Intent intent = new Intent(AddDelDeviceActivity.this, ChangeSuccessActivity.class);
						intent.putExtra("type", isAdd ? 5 : 6);
						startActivity(intent);
						setResult(1979);
						finish();
						return;
					} else {
						message = response.getMsg();
					}
				}
				// A missing or empty server message is replaced by the generic network-failure
				// text.
				if (TextUtils.isEmpty(message)) {
					message = "网络连接失败，请稍后重试";
				}
				showToast(message);
			}
		});
	}
}
