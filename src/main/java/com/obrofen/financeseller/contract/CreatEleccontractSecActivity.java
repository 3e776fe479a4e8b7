/*
 * Second step of creating an electronic contract. Seven photo grids collect the contract images,
 * and each grid starts with an "addimg" placeholder tile that opens the photo picker. Tapping a
 * placeholder records the active grid in addimg_type, and the inherited upload hook later sends
 * the chosen photo to that grid's list and adapter. When the previous screen passes detail,
 * initImages preloads its images into the grids. The top-right button packs the uploaded images
 * into a ContractImage on req and has the server validate them; on success it opens
 * CreatContractBeaconActivity carrying req and detail.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.entity.ContractImage;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.request.ContractAddRequest;
import com.obrofen.financeseller.dataservice.request.ContractImageValidRequest;
import com.obrofen.financeseller.dataservice.response.ContractImageValidResponse;
import com.obrofen.financeseller.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 电子合同第二步界面
 * 
 */
public class CreatEleccontractSecActivity extends BaseUpImageActivity {

	private static final int SEL_BUSINESS = 1;// 营业执照
	private static final int SEL_SHEBEIDAN = 2;// 设备交接单
	private static final int SEL_USER = 3;// 手持委托营业执照的业务经办人身份证
	private static final int SEL_WULIAO = 4;// 物料照片
	private static final int SEL_DAISHOU = 5;// 对私账户代收POS款凭证照片
	private static final int SEL_VENDORLIST = 6;// 场内商户名册
	private static final int SEL_EMAIL = 7;// 业主签字邮件
	
	private int addimg_type = 0;// 0 没有，1营业执照 ，2设备交
											// 接单，3手持委托营业执照的业务经办人身份证，4 物料照片 ，5
											// 对私账户代收POS
											// 款凭证照片
											// ，6，场内商户名册
	private TextView imgtitle;
	private LinearLayout img_view;// 影像资料部分
	// 营业执照
	private MyGridView business_licence_grid;
	/**
	 * Each of the seven lists holds the UpImage entries its grid's adapter shows. An entry whose
	 * src starts with "addimg" is the add tile, and only entries with a non-empty image path count
	 * as uploaded when Next is tapped.
	 */
	private List<UpImage> business_imgs;
	private UpdateImgGridAdapter business_adapter;
	// 设备交接单
	private MyGridView shebeidan_grid;
	private List<UpImage> shebeidan_imgs;
	private UpdateImgGridAdapter shebeidan_adapter;
	// 手持委托营业执照的业务经办人身份证
	private MyGridView users_grid;
	private List<UpImage> users_imgs;
	private UpdateImgGridAdapter users_adapter;
	// 物料照片
	private MyGridView wuliao_grid;
	private List<UpImage> wuliao_imgs;
	private UpdateImgGridAdapter wuliao_adapter;
	// 对私账户代收POS款凭证照片
	private MyGridView daishou_grid;
	private List<UpImage> daishou_imgs;
	private UpdateImgGridAdapter daishou_adapter;
	// 场内商户名册
	private MyGridView vendoelist_grid;
	private List<UpImage> vendoelist_imgs;
	private UpdateImgGridAdapter vendoelist_adapter;
	// 业主签字邮件
	private MyGridView email_grid;
	private List<UpImage> email_imgs;
	private UpdateImgGridAdapter email_adapter;

	/**
	 * Rebuilt on every Next tap in onClick and then read by imageVerify, so it must be filled
	 * before imageVerify runs.
	 */
	private ContractImage images;
	private ContractAddRequest req;// 上个界面传来的对象
	private Contract detail;// 上个界面传来的合同详情，可能为null

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read before any grid is built because initImages, at the end of onCreate, fills the
		// grids from it.
		detail = getIntent().getParcelableExtra("detail");

		// The previous screen must supply req, since it is dereferenced at once; setContext hands
		// it this Activity before it is later forwarded in the next step's Intent.
		req = getIntent().getParcelableExtra("req");
		req.setContext(this);

		setContentView(R.layout.activity_createleccontractset);
		setTopBarTitle("电子合同");
		// The button's listener is this Activity; onClick handles it under the btn_right id as the
		// Next action.
		setTopBarRightButton("下一步", 14.0F, getResources().getColorStateList(
				R.drawable.select_txt_orange_press), -1, this);

		imgtitle = (TextView) findViewById(R.id.imgtitle);
		imgtitle.setOnClickListener(this);
		img_view = (LinearLayout) findViewById(R.id.img_view);

		// 营业执照
		business_licence_grid = (MyGridView) findViewById(R.id.business_licence_grid);
		business_imgs = new ArrayList<UpImage>();
		// A single placeholder entry whose only field set is src "addimg" makes the grid show just
		// an add tile until images arrive.
		UpImage img = new UpImage();
		img.setSrc("addimg");
		business_imgs.add(img);
		business_adapter = new UpdateImgGridAdapter(
				CreatEleccontractSecActivity.this, business_imgs);
		business_licence_grid.setAdapter(business_adapter);
		business_adapter.notifyDataSetChanged();
		business_licence_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the placeholder reacts, and taps on real images do nothing. addimg_type
				// must be set before the dialog opens so that upload(String) later knows which
				// grid receives the result.
				if (business_imgs.get(position).getSrc().startsWith("addimg")) {
					addimg_type = SEL_BUSINESS;
					initSelectPhotoDialog();
				}
			}
		});

		// 设备交接单
		shebeidan_grid = (MyGridView) findViewById(R.id.shebeidan_grid);
		shebeidan_imgs = new ArrayList<UpImage>();
		// Same placeholder setup and tap routing as the business licence grid, targeting
		// SEL_SHEBEIDAN.
		UpImage img1 = new UpImage();
		img1.setSrc("addimg");
		shebeidan_imgs.add(img1);
		shebeidan_adapter = new UpdateImgGridAdapter(
				CreatEleccontractSecActivity.this, shebeidan_imgs);
		shebeidan_grid.setAdapter(shebeidan_adapter);
		shebeidan_adapter.notifyDataSetChanged();
		shebeidan_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (shebeidan_imgs.get(position).getSrc().startsWith("addimg")) {
					addimg_type = SEL_SHEBEIDAN;
					initSelectPhotoDialog();
				}
			}
		});
		// 手持委托营业执照的业务经办人身份证
		users_grid = (MyGridView) findViewById(R.id.users_grid);
		users_imgs = new ArrayList<UpImage>();
		// ID card grid: same pattern, targeting SEL_USER; its upload call uses a different second
		// argument, shown in upload(String).
		UpImage img2 = new UpImage();
		img2.setSrc("addimg");
		users_imgs.add(img2);
		users_adapter = new UpdateImgGridAdapter(
				CreatEleccontractSecActivity.this, users_imgs);
		users_grid.setAdapter(users_adapter);
		users_adapter.notifyDataSetChanged();
		users_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (users_imgs.get(position).getSrc().startsWith("addimg")) {
					addimg_type = SEL_USER;
					initSelectPhotoDialog();
				}
			}
		});
		// 物料照片
		wuliao_grid = (MyGridView) findViewById(R.id.wuliao_grid);
		wuliao_imgs = new ArrayList<UpImage>();
		UpImage img3 = new UpImage();
		img3.setSrc("addimg");
		wuliao_imgs.add(img3);
		wuliao_adapter = new UpdateImgGridAdapter(
				CreatEleccontractSecActivity.this, wuliao_imgs);
		wuliao_grid.setAdapter(wuliao_adapter);
		wuliao_adapter.notifyDataSetChanged();
		wuliao_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (wuliao_imgs.get(position).getSrc().startsWith("addimg")) {
					addimg_type = SEL_WULIAO;
					initSelectPhotoDialog();
				}
			}
		});
		// 对私账户代收POS 款凭证照片
		daishou_grid = (MyGridView) findViewById(R.id.daishou_grid);
		daishou_imgs = new ArrayList<UpImage>();
		// Cash receipt grid: same pattern, targeting SEL_DAISHOU.
		UpImage img4 = new UpImage();
		img4.setSrc("addimg");
		daishou_imgs.add(img4);
		daishou_adapter = new UpdateImgGridAdapter(
				CreatEleccontractSecActivity.this, daishou_imgs);
		daishou_grid.setAdapter(daishou_adapter);
		daishou_adapter.notifyDataSetChanged();
		daishou_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (daishou_imgs.get(position).getSrc().startsWith("addimg")) {
					addimg_type = SEL_DAISHOU;
					initSelectPhotoDialog();
				}
			}
		});
		// 场内商户名册
		vendoelist_grid = (MyGridView) findViewById(R.id.vendoelist_grid);
		vendoelist_imgs = new ArrayList<UpImage>();
		UpImage img5 = new UpImage();
		img5.setSrc("addimg");
		vendoelist_imgs.add(img5);
		vendoelist_adapter = new UpdateImgGridAdapter(
				CreatEleccontractSecActivity.this, vendoelist_imgs);
		vendoelist_grid.setAdapter(vendoelist_adapter);
		vendoelist_adapter.notifyDataSetChanged();
		vendoelist_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (vendoelist_imgs.get(position).getSrc()
						.startsWith("addimg")) {
					addimg_type = SEL_VENDORLIST;
					initSelectPhotoDialog();
				}
			}
		});

		// 业主签字邮件
		email_grid = (MyGridView) findViewById(R.id.email_grid);
		email_imgs = new ArrayList<UpImage>();
		// Email grid: same pattern, targeting SEL_EMAIL.
		UpImage img6 = new UpImage();
		img6.setSrc("addimg");
		email_imgs.add(img6);
		email_adapter = new UpdateImgGridAdapter(
				CreatEleccontractSecActivity.this, email_imgs);
		email_grid.setAdapter(email_adapter);
		email_adapter.notifyDataSetChanged();
		email_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (email_imgs.get(position).getSrc().startsWith("addimg")) {
					addimg_type = SEL_EMAIL;
					initSelectPhotoDialog();
				}
			}
		});

		// Must run after every adapter exists, because initImages replaces list contents and calls
		// notifyDataSetChanged on the adapters.
		initImages();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The image title collapses or expands the whole image section and swaps its right-side
		// arrow: down when collapsed, up when expanded.
		if (v.getId() == R.id.imgtitle) {
			if (img_view.getVisibility() == View.VISIBLE) {
				img_view.setVisibility(View.GONE);
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_down_icon);
				// setCompoundDrawables draws nothing for a drawable without bounds, so the bounds
				// are set to its minimum size first.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				imgtitle.setCompoundDrawables(null, null, drawable, null);
			} else {
				img_view.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_up_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				imgtitle.setCompoundDrawables(null, null, drawable, null);
			}
		} else if (v.getId() == R.id.btn_right) {// 下一步
			// Next: each grid list is turned into Image entries. Entries with an empty image path
			// are skipped, such as the placeholder, whose only field set here is src.
			images = new ContractImage();
			List<Image> businessImg = new ArrayList<Image>();
			for (UpImage upimage : business_imgs) {
				Image image = new Image();
				if (TextUtils.isEmpty(upimage.getImage_path())) {
				} else {
					image.setImage(upimage.getImage_path());
					image.setThumbnail(upimage.getThumbnail_path());
					businessImg.add(image);
				}
			}
			// Business licence, handover sheet and materiel photos are required. The first of them
			// that is empty shows a toast and returns before req is updated or the server is
			// called.
			if (businessImg.size() == 0) {
				showToast("请上传营业执照");
				return;
			} else {
				images.setMerchantidcard(businessImg);
			}
			List<Image> shebeiImg = new ArrayList<Image>();
			for (UpImage upimage : shebeidan_imgs) {
				Image image = new Image();
				if (TextUtils.isEmpty(upimage.getImage_path())) {
				} else {
					image.setImage(upimage.getImage_path());
					image.setThumbnail(upimage.getThumbnail_path());
					shebeiImg.add(image);
				}
			}
			if (shebeiImg.size() == 0) {
				showToast("请上传设备交接单");
				return;
			} else {
				images.setBeaconsreceipt(shebeiImg);
			}
			List<Image> userImg = new ArrayList<Image>();
			for (UpImage upimage : users_imgs) {
				Image image = new Image();
				if (TextUtils.isEmpty(upimage.getImage_path())) {
				} else {
					image.setImage(upimage.getImage_path());
					image.setThumbnail(upimage.getThumbnail_path());
					userImg.add(image);
				}
			}
			// No emptiness check here: the ID card, cash receipt, merchant list and email lists
			// are set on images even when empty.
			images.setIdcard(userImg);
			List<Image> wuliaoImg = new ArrayList<Image>();
			for (UpImage upimage : wuliao_imgs) {
				Image image = new Image();
				if (TextUtils.isEmpty(upimage.getImage_path())) {
				} else {
					image.setImage(upimage.getImage_path());
					image.setThumbnail(upimage.getThumbnail_path());
					wuliaoImg.add(image);
				}
			}
			if (wuliaoImg.size() == 0) {
				showToast("请上传物料照片");
				return;
			} else {
				images.setMateriel(wuliaoImg);
			}
			List<Image> daiImg = new ArrayList<Image>();
			for (UpImage upimage : daishou_imgs) {
				Image image = new Image();
				if (TextUtils.isEmpty(upimage.getImage_path())) {
				} else {
					image.setImage(upimage.getImage_path());
					image.setThumbnail(upimage.getThumbnail_path());
					daiImg.add(image);
				}
			}
			images.setCashreceipt(daiImg);
			List<Image> vendorImg = new ArrayList<Image>();
			for (UpImage upimage : vendoelist_imgs) {
				Image image = new Image();
				if (TextUtils.isEmpty(upimage.getImage_path())) {
				} else {
					image.setImage(upimage.getImage_path());
					image.setThumbnail(upimage.getThumbnail_path());
					vendorImg.add(image);
				}
			}
			images.setMerchantlist(vendorImg);
			List<Image> emailImg = new ArrayList<Image>();
			for (UpImage upimage : email_imgs) {
				Image image = new Image();
				if (TextUtils.isEmpty(upimage.getImage_path())) {
				} else {
					image.setImage(upimage.getImage_path());
					image.setThumbnail(upimage.getThumbnail_path());
					emailImg.add(image);
				}
			}
			images.setExamineemail(emailImg);
			// req receives the images only after all three required checks pass. The loading
			// dialog shown next is dismissed in imageVerify's response callback.
			req.setImages(images);
			showLoading("");
			imageVerify();

		}

	}

	/**
	 * Asks the server to validate the collected images for req's contract type. A code of "0"
	 * opens the next step; any other code shows the server's message; a null response or an empty
	 * message falls back to a generic network error toast.
	 */
	private void imageVerify() {
		ContractImageValidRequest vetifyreq = new ContractImageValidRequest(
				this);
		vetifyreq.setContract_type(req.getContract_type());
		vetifyreq.setImages(images);
		vetifyreq.doRequest(new ResponseListener<ContractImageValidResponse>() {

			@Override
			public void onResponse(ContractImageValidResponse response) {
				dismissLoading();
				String err = null;
				if (response != null) {
					if ("0".equals(response.getCode())) {
						Intent intent = new Intent(
								CreatEleccontractSecActivity.this,
								CreatContractBeaconActivity.class);
						// detail is forwarded only when present, matching how onCreate reads it as
						// optional. Request code 0 routes the next step's result to
						// onActivityResult.
						intent.putExtra("req", req);
						if (detail != null) {
							intent.putExtra("detail", detail);
						}
						startActivityForResult(intent, 0);
						return;
					} else {
						err = response.getMsg();
					}
				}
				// Reached for a null response or a non-"0" code. err stays null for a null
				// response, so both cases without a message get the fallback text.
				if (TextUtils.isEmpty(err)) {
					err = "网络连接失败，请稍后重试";
				}
				showToast(err);
			}
		});
	}

	/**
	 * Called by the base class with the chosen image's url. addimg_type picks the grid list, the
	 * adapter and the upload key. The second argument is 1 for licence, handover sheet, materiel
	 * and cash receipt, and 2 for ID card, merchant list and email, and it is passed through
	 * unchanged. With addimg_type still 0, no case matches and the url is ignored.
	 */
	@Override
	protected void upload(String url) {
		switch (addimg_type) {
		case SEL_BUSINESS:
			upload(url, 1, "contract_merchantidcard", business_adapter,
					business_imgs);
			break;
		case SEL_SHEBEIDAN:
			upload(url, 1, "contract_beaconsreceipt", shebeidan_adapter,
					shebeidan_imgs);
			break;
		case SEL_USER:
			upload(url, 2, "contract_idcard", users_adapter, users_imgs);
			break;
		case SEL_WULIAO:
			upload(url, 1, "contract_material", wuliao_adapter, wuliao_imgs);
			break;
		case SEL_DAISHOU:
			upload(url, 1, "contract_cashreceipt", daishou_adapter,
					daishou_imgs);
			break;
		case SEL_VENDORLIST:
			upload(url, 2, "contract_merchantlist", vendoelist_adapter,
					vendoelist_imgs);
			break;
		case SEL_EMAIL:
			upload(url, 2, "contract_email", email_adapter, email_imgs);
			break;
		}
	}

	/**
	 * 用合同详情中已有的图片填充各个图片列表
	 */
	private void initImages() {
		// Without detail, every grid keeps only its placeholder.
		if (null != detail) {// 有后台传回来的详情
			List<Image> imgs = detail.getMerchantidcard_imgs();// 营业执照
			if (null != imgs && imgs.size() > 0) {
				// Clearing drops the placeholder too, so a grid preloaded here shows only the
				// first server image and no add tile; any further server images are ignored.
				business_imgs.clear();
				Image image = imgs.get(0);
				UpImage upimage = new UpImage();
				upimage.setImage_path(image.getImage_path());
				upimage.setThumbnail_path(image.getThumbnail_path());
				upimage.setUrl(image.getImage());
				upimage.setThumbnail_url(image.getThumbnail());
				business_imgs.add(upimage);
				business_adapter.notifyDataSetChanged();
			}
			imgs = detail.getBeaconsreceipt_imgs();// 设备交接单
			if (null != imgs && imgs.size() > 0) {
				// Same first-image-only handling as the business licence grid.
				shebeidan_imgs.clear();
				Image image = imgs.get(0);
				UpImage upimage = new UpImage();
				upimage.setImage_path(image.getImage_path());
				upimage.setThumbnail_path(image.getThumbnail_path());
				upimage.setUrl(image.getImage());
				upimage.setThumbnail_url(image.getThumbnail());
				shebeidan_imgs.add(upimage);
				shebeidan_adapter.notifyDataSetChanged();
			}
			imgs = detail.getIdcard_imgs();// 手持委托营业执照的业务经办人身份证
			if (null != imgs && imgs.size() > 0) {
				// Keeps index 0, normally the placeholder, and removes anything after it before
				// appending every server image.
				users_imgs.subList(1, users_imgs.size()).clear();
				for (int i = 0; i < imgs.size(); i++) {
					Image image = imgs.get(i);
					UpImage upimage = new UpImage();
					upimage.setImage_path(image.getImage_path());
					upimage.setThumbnail_path(image.getThumbnail_path());
					upimage.setUrl(image.getImage());
					upimage.setThumbnail_url(image.getThumbnail());
					users_imgs.add(upimage);
				}
				// Past two entries the oldest goes first, the "addimg" placeholder at index 0 before
				// any image, as upload(url, 2, ...) drops them.
				while(users_imgs.size()>2){
					users_imgs.remove(0);
				}
				users_adapter.notifyDataSetChanged();
			}
			imgs = detail.getMateriel_imgs();// 物料照片
			if (null != imgs && imgs.size() > 0) {
				// Materiel and cash receipt lists are cleared, placeholder included, and then hold
				// every server image with no add tile.
				wuliao_imgs.clear();
				for (int i = 0; i < imgs.size(); i++) {
					Image image = imgs.get(i);
					UpImage upimage = new UpImage();
					upimage.setImage_path(image.getImage_path());
					upimage.setThumbnail_path(image.getThumbnail_path());
					upimage.setUrl(image.getImage());
					upimage.setThumbnail_url(image.getThumbnail());
					wuliao_imgs.add(upimage);
				}
				wuliao_adapter.notifyDataSetChanged();
			}
			imgs = detail.getCashreceipt_imgs();// 对私账户代收POS 款凭证照片
			if (null != imgs && imgs.size() > 0) {
				daishou_imgs.clear();
				for (int i = 0; i < imgs.size(); i++) {
					Image image = imgs.get(i);
					UpImage upimage = new UpImage();
					upimage.setImage_path(image.getImage_path());
					upimage.setThumbnail_path(image.getThumbnail_path());
					upimage.setUrl(image.getImage());
					upimage.setThumbnail_url(image.getThumbnail());
					daishou_imgs.add(upimage);
				}
				daishou_adapter.notifyDataSetChanged();
			}
			imgs = detail.getMerchantlist_imgs();// 场内商户名册
			if (null != imgs && imgs.size() > 0) {
				// No clear here: server images are appended after the existing entries, and at
				// most one entry is removed from the front. With three server images the list
				// reaches four entries and keeps three. With one image it keeps the placeholder
				// plus that image.
				for (int i = 0; i < imgs.size(); i++) {
					Image image = imgs.get(i);
					UpImage upimage = new UpImage();
					upimage.setImage_path(image.getImage_path());
					upimage.setThumbnail_path(image.getThumbnail_path());
					upimage.setUrl(image.getImage());
					upimage.setThumbnail_url(image.getThumbnail());
					vendoelist_imgs.add(upimage);
				}
				if(vendoelist_imgs.size()>2){
					vendoelist_imgs.remove(0);
				}
				vendoelist_adapter.notifyDataSetChanged();
			}
			imgs = detail.getExamineemail_imgs();// 业主签字邮件
			if (null != imgs && imgs.size() > 0) {
				for (int i = 0; i < imgs.size(); i++) {
					Image image = imgs.get(i);
					UpImage upimage = new UpImage();
					upimage.setImage_path(image.getImage_path());
					upimage.setThumbnail_path(image.getThumbnail_path());
					upimage.setUrl(image.getImage());
					upimage.setThumbnail_url(image.getThumbnail());
					email_imgs.add(upimage);
				}
				// Same single front removal as the merchant list. For example, two server images
				// make three entries, and removing index 0 leaves just the two images.
				if(email_imgs.size()>2){
					email_imgs.remove(0);
				}
				email_adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 1979 from the next step is passed back with the same code, and this screen
		// finishes, so the code reaches whatever started it. Other results leave this screen open
		// for edits.
		if (resultCode == 1979){
			setResult(1979);
			finish();
		}
	}

}
