/*
 * Collects a written reason and proof images for one of several change or installation-job
 * requests, then sends the matching request to the server. onCreate reads the request kind from
 * the "type" extra, along with that kind's payload. It seeds the image grid with an add
 * placeholder and sets the title and hint. Tapping the top-bar button checks for images and a
 * reason, then calls one of the submit methods. All of them share the isGetData guard and
 * respListener. On code "0" the response opens ChangeSuccessActivity with the same type, sets
 * result FINISH and closes this screen; otherwise it shows a toast.
 */
package com.obrofen.financeseller.change;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.BaseUpImageActivity;
import com.obrofen.financeseller.contract.UpImage;
import com.obrofen.financeseller.contract.UpdateImgGridAdapter;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.request.ChangeBeaconRequest;
import com.obrofen.financeseller.dataservice.request.ChangeContacterRequest;
import com.obrofen.financeseller.dataservice.request.ChangeMerchantRequest;
import com.obrofen.financeseller.dataservice.request.ChangeSetMerchantAccountRequest;
import com.obrofen.financeseller.dataservice.request.ChangeshopsubmitRequest;
import com.obrofen.financeseller.dataservice.request.JobSubmitRequest;
import com.obrofen.financeseller.dataservice.response.BaseResponse;
import com.obrofen.financeseller.image.photos.PhotosActivity;
import com.obrofen.financeseller.view.MyGridView;
import com.obrofen.financeseller.view.PublicDialog;

import java.util.ArrayList;
import java.util.List;

public class ChangeResonActivity extends BaseUpImageActivity {

	/**
	 * Defaults to CHANGE_DEVICE; onCreate may rewrite JOB_VERIFYADD to JOB_VERIFYDEL, and the
	 * final value picks the title, the validation toasts, the submit method and the success text.
	 */
	private int type = 1;
	private MyGridView img_grid;
	/**
	 * Backing list shared with the grid adapter and the upload helper; index 0 is the add
	 * placeholder created in onCreate.
	 */
	private List<UpImage> reason_imgs;
	private TextView txtcount;
	private EditText edt_reason;
	/**
	 * Only replaced for CHANGE_DEVICE, by the intent's "list" extra, which is sent as the request
	 * data.
	 */
	private List<Beacon> beaconLists = new ArrayList<Beacon>();
	private Contact contact;
	private Merchant merchant;
	private String contract_id;
	private String contactid;
	private String jobid;
	/**
	 * Device ids for a job; a non-empty list turns the job into a deletion and is listed in the
	 * confirmation dialog.
	 */
	private List<String> merchant_beacons_id_list;
	private UpdateImgGridAdapter adapter;

	public static final int CHANGE_DEVICE = 1;
	public static final int CHANGE_CONTACT = 2;
	public static final int CHANGE_MERCHANT = 3;
	public static final int CHANGE_SETCONTACT = 4;
	public static final int ADD_DEVICENUM = 5;
	public static final int DEL_DEVICENUM = 6;

	public static final int JOB_VERIFYADD = 7;
	public static final int JOB_VERIFYDEL = 8;
	public static final int CHANGE_VENDERS = 9;
	public static final int CHANGE_SETAdvertisement = 10;

	/**
	 * Result code set just before finishing after a successful submit, so the caller can tell the
	 * change went through.
	 */
	public static final int FINISH = 1979;

	/**
	 * True while a request is in flight: each submit method sets it and respListener clears it, so
	 * repeated taps send no second request.
	 */
	private boolean isGetData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Falls back to 1 (CHANGE_DEVICE) when the extra is absent.
		type = getIntent().getIntExtra("type", 1);
		contract_id = getIntent().getStringExtra("contractid");
		if (type == CHANGE_DEVICE) {
			beaconLists = getIntent().getParcelableArrayListExtra("list");
		} else if (type == CHANGE_CONTACT) {
			contact = getIntent().getParcelableExtra("contact");
		} else if (type == CHANGE_SETCONTACT) {
			contactid = getIntent().getStringExtra("changeid");
		}
		else if (type == CHANGE_SETAdvertisement) {
			contactid = getIntent().getStringExtra("changeid");
		}
		else if (type == CHANGE_MERCHANT) {
			merchant = getIntent().getParcelableExtra("merchant");
		} else if (type == JOB_VERIFYADD) {
			jobid = getIntent().getStringExtra("jobid");
			merchant_beacons_id_list = getIntent().getStringArrayListExtra(
					"idlist");
			// a non-empty id list means the job removes devices
			if (merchant_beacons_id_list != null
					&& merchant_beacons_id_list.size() > 0)
				type = JOB_VERIFYDEL;
		}
		setContentView(R.layout.activity_changereason);

		// This activity is passed as the listener, so the button's clicks arrive in onClick below
		// under R.id.btn_right.
		setTopBarRightButton("提交审核", 14,
				getResources().getColorStateList(R.drawable.select_txt_orange_press),
				-1, this);
		img_grid = (MyGridView) findViewById(R.id.img_grid);
		reason_imgs = new ArrayList<UpImage>();
		// Placeholder tile that shows the add button; it is told apart from real images only by
		// its "addimg" src.
		UpImage addImg = new UpImage();
		addImg.setSrc("addimg");
		reason_imgs.add(addImg);
		adapter = new UpdateImgGridAdapter(this, reason_imgs);
		img_grid.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (reason_imgs.get(position).getSrc().startsWith("addimg")) {
					initSelectPhotoDialog();
				} else {
					// Only finished uploads can be previewed; taps on images still uploading are
					// ignored.
					if (reason_imgs.get(position).isUploadFinished()) {
						// The viewer gets the URLs of every finished upload, with the tapped one
						// passed as "selecturl".
						List<String> allImg = new ArrayList<String>();
						for (int i = 0; i < reason_imgs.size(); i++) {
							UpImage img = reason_imgs.get(i);
							if (img.isUploadFinished())
								allImg.add(img.getUrl());
						}
						if (allImg.size() > 0) {
							Intent intent = new Intent(ChangeResonActivity.this,
									PhotosActivity.class);
							intent.putExtra("selecturl",
									reason_imgs.get(position).getUrl());
							intent.putExtra("imgList", (ArrayList<String>) allImg);
							startActivity(intent);
						}
					}
				}
			}
		});

		txtcount = (TextView) findViewById(R.id.txtcount);
		edt_reason = (EditText) findViewById(R.id.edt_reason);

		switch (type) {
		case CHANGE_DEVICE:
			setTopBarTitle("设备修改原因");
			edt_reason.setHint("请输入设备信息变更的原因");
			break;
		case CHANGE_SETCONTACT:
		case CHANGE_CONTACT:
			setTopBarTitle("变更原因");
			edt_reason.setHint("请输入商户联系人变更原因");
			break;
		case CHANGE_SETAdvertisement:
			setTopBarTitle("变更原因");
			edt_reason.setHint("请输入商户联系人变更原因");
			break;
		case CHANGE_MERCHANT:
			setTopBarTitle("变更原因");
			edt_reason.setHint("请输入商户信息变更原因");
			break;
		// For jobs the type was already switched on the same list check, so this branch agrees
		// with it: a non-empty list gives the deletion texts.
		case JOB_VERIFYADD:
		case JOB_VERIFYDEL:
			if (merchant_beacons_id_list != null
					&& merchant_beacons_id_list.size() > 0) {
				setTopBarTitle("删除设备原因");
				edt_reason.setHint("请输入设备删除的原因");
			} else {
				setTopBarTitle("新增设备");
				edt_reason.setHint("请输入设备添加的原因");
			}
			break;
		case CHANGE_VENDERS:
			setTopBarTitle("变更原因");
			edt_reason.setHint("请输入门店变更的原因");
			break;
		}

		
		edt_reason.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Shows the full text length after every edit, e.g. typing a third character shows
				// "3".
				txtcount.setText(edt_reason.length() + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_right:
			// Only entries with a non-empty image path become request images, so the placeholder,
			// which has only src set, is left out.
			final List<Image> images = new ArrayList<Image>();
			for (int i = 0; i < reason_imgs.size(); i++) {
				UpImage image = reason_imgs.get(i);
				Image img = new Image();
				if (!TextUtils.isEmpty(image.getImage_path())) {
					img.setImage(image.getUrl());
					img.setThumbnail(image.getThumbnail_url());
					images.add(img);
				}
			}

			// At least one image is required; each type gets its own toast, and the trailing
			// return also blocks types with no case.
			if (images.size() == 0) {
				switch (type) {
				case CHANGE_DEVICE:
					showToast("请上传设备变更的相关证明图片");
					return;
				case CHANGE_CONTACT:
					showToast("请上传联系人信息变更的相关证明图片");
					return;
				case CHANGE_MERCHANT:
					showToast("请上传商户信息变更的相关证明图片");
					return;
				case CHANGE_SETCONTACT:
					showToast("请上传账号变更的相关证明图片");
					return;
				case JOB_VERIFYADD:
					showToast("请上传设备添加的必须审核图片");
					return;
				case JOB_VERIFYDEL:
					showToast("请上传设备删除的必须审核图片");
					return;
				case CHANGE_VENDERS:
					showToast("请上传门店变更的相关证明图片");
					return;
				case CHANGE_SETAdvertisement:
					showToast("请上传账号变更的相关证明图片");
					return;
				}
				return;
			}
			// Trimmed first, so a reason of only spaces counts as empty.
			final String reason = edt_reason.getText().toString().trim();
			if (TextUtils.isEmpty(reason)) {
				switch (type) {
				case CHANGE_DEVICE:
				case CHANGE_CONTACT:
				case CHANGE_MERCHANT:
				case CHANGE_SETCONTACT:
				case CHANGE_VENDERS:
				case CHANGE_SETAdvertisement:
					showToast("请输入200字以内的变更原因，变更原因不能为空");
					return;
				case JOB_VERIFYADD:
					showToast("请输入设备添加的原因");
					return;
				case JOB_VERIFYDEL:
					showToast("请输入设备删除的原因");
					return;
				}
				return;
			}
			// The loading indicator is dismissed by respListener, or at once for deletions, which
			// wait for the dialog.
			showLoading("");
			switch (type) {
			case CHANGE_DEVICE:
				changebeacon(images, reason);
				break;
			case CHANGE_CONTACT:
				changecontact(images, reason);
				break;
			case CHANGE_MERCHANT:
				changemerchant(images, reason);
				break;
			case CHANGE_SETCONTACT:
				setmerchantaccount(images, reason);
				break;
			case JOB_VERIFYADD:
				jobSubmit(images, reason);
				break;
			case JOB_VERIFYDEL:
				// deleting devices needs an extra confirmation first
				dismissLoading();
				// Joins the ids with commas and drops the trailing one, e.g. ["12","34"] gives
				// "12,34," then "12,34".
				StringBuffer sb = new StringBuffer();
				for (int i = 0; i < merchant_beacons_id_list.size(); i++) {
					sb.append(merchant_beacons_id_list.get(i)).append(",");
				}
				if (sb.length() > 1)
					sb.deleteCharAt(sb.length() - 1);
				final PublicDialog dialog = new PublicDialog(this);
				dialog.VisibileLine();
				dialog.VisibileLine_center();
				dialog.setMessage("请确认以下编号的BEACON您已回收。审核通过后商户将不能继续使用BEACON，您确定要删除？\n"
						+ sb.toString());
				dialog.setLeftBtn("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				// On confirm, loading is shown again and the job is sent with the images and
				// reason captured above.
				dialog.setRightBtn("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						showLoading("");
						jobSubmit(images, reason);
					}
				});
				dialog.show();
				break;
			case CHANGE_VENDERS:
				changeshopSubmit(images, reason);
				break;
			case CHANGE_SETAdvertisement:
				setAdvertisementAccount(images, reason);
				break;
			}
			break;
		}

	}

	@Override
	protected void upload(String path) {
		// Hands the base-class upload helper this screen's adapter and image list, along with
		// fixed arguments.
		upload(path, 5, "contract_change", adapter, reason_imgs);
	}

	/**
	 * Every submit method follows this pattern: it checks and sets the guard, fills the request
	 * with the contract id, payload, images and reason, and sends it through respListener.
	 */
	private void changebeacon(List<Image> images, String reason) {
		if (!isGetData) {
			isGetData = true;
			ChangeBeaconRequest req = new ChangeBeaconRequest(this);
			req.setContract_id(contract_id);
			req.setData(beaconLists);
			req.setExtra_img(images);
			req.setExtra_reason(reason);
			req.doRequest(respListener);
		}
	}

	private void changecontact(List<Image> images, String reason) {
		if (!isGetData) {
			isGetData = true;
			ChangeContacterRequest req = new ChangeContacterRequest(this);
			req.setContract_id(contract_id);
			req.setData(contact);
			req.setExtra_img(images);
			req.setExtra_reason(reason);
			req.doRequest(respListener);
		}
	}

	private void setmerchantaccount(List<Image> images, String reason) {
		if (!isGetData) {
			isGetData = true;
			ChangeSetMerchantAccountRequest req = new ChangeSetMerchantAccountRequest(
					this);
			req.setContract_id(contract_id);
			req.setData(contactid);
			req.setExtra_img(images);
			req.setExtra_reason(reason);
			req.doRequest(respListener);
		}
	}
	/**
	 * Builds the same account request as setmerchantaccount, using the id read from "changeid".
	 */
	private void setAdvertisementAccount(List<Image> images, String reason) {
		if (!isGetData) {
			isGetData = true;
			ChangeSetMerchantAccountRequest req = new ChangeSetMerchantAccountRequest(
					this);
			req.setContract_id(contract_id);
			req.setData(contactid);
			req.setExtra_img(images);
			req.setExtra_reason(reason);
			req.doRequest(respListener);
		}
	}

	private void changemerchant(List<Image> images, String reason) {
		if (!isGetData) {
			isGetData = true;
			ChangeMerchantRequest req = new ChangeMerchantRequest(this);
			req.setContract_id(contract_id);
			req.setData(merchant);
			req.setExtra_img(images);
			req.setExtra_reason(reason);
			req.doRequest(respListener);
		}
	}

	/**
	 * Job requests carry the job id and device id list instead of a contract id; the list may be
	 * null for add jobs.
	 */
	private void jobSubmit(List<Image> images, String reason) {
		if (!isGetData) {
			isGetData = true;
			JobSubmitRequest req = new JobSubmitRequest(this);
			req.setJob_id(jobid);
			req.setMerchant_beacons_id_list(merchant_beacons_id_list);
			req.setOperate_img_list(images);
			req.setOperation_note(reason);
			req.doRequest(respListener);
		}
	}
	/**
	 * Store changes send no payload beyond the contract id, images and reason.
	 */
	private void changeshopSubmit(List<Image> images, String reason) {
		if (!isGetData) {
			isGetData = true;
			ChangeshopsubmitRequest req = new ChangeshopsubmitRequest(this);
			req.setContract_id(contract_id);
			req.setExtra_img(images);
			req.setExtra_reason(reason);
			req.doRequest(respListener);
		}
	}

	private ResponseListener<BaseResponse> respListener = new ResponseListener<BaseResponse>() {

		@Override
		public void onResponse(BaseResponse resp) {
			dismissLoading();
			// Clearing the guard on every response, failed or not, lets the user tap submit again
			// to retry.
			isGetData = false;
			String message = "";
			if (resp != null) {
				if ("0".equals(resp.getCode())) {
					Intent intent = new Intent(ChangeResonActivity.this,
							ChangeSuccessActivity.class);
					// The success screen uses this type to choose its texts and what its button
					// does.
					intent.putExtra("type", type);
					startActivity(intent);
					setResult(FINISH);
					finish();
					return;
				}
				message = resp.getMsg();
			}

			// A null response, or a failure with no message, falls back to a generic network-error
			// toast.
			if (TextUtils.isEmpty(message)) {
				message = "网络连接失败，请稍后重试";
			}
			showToast(message);
		}
	};
}
