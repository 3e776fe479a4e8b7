/*
 * Runs a four-step wizard that creates a contract for a merchant. The steps are merchant details,
 * contract type, contract terms and contract images, and the step container that is currently
 * visible is how the top-bar button and the back key know which step they act on. onCreate loads
 * the option lists from the cached app config and then prefills the form, either from the merchant
 * (a new contract) or from an existing contract whose id came in the intent. Each step's fields
 * are validated locally and copied into the shared merchant and req objects, then checked by a
 * server call before the next step opens. The save button attaches the uploaded image URLs and
 * sends req; the isGetData flag keeps a second send from starting while one is pending.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contact.ContactListActivity;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.City;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.entity.ContractImage;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.entity.Province;
import com.obrofen.financeseller.dataservice.request.ContractBaseValidRequest;
import com.obrofen.financeseller.dataservice.request.ContractDetailsRequest;
import com.obrofen.financeseller.dataservice.request.ContractinfoCreateRequest;
import com.obrofen.financeseller.dataservice.request.ContractmerchantvalidRequest;
import com.obrofen.financeseller.dataservice.request.MerchantDetailRequest;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.dataservice.response.ContractBaseValidResponse;
import com.obrofen.financeseller.dataservice.response.ContractCreateResponse;
import com.obrofen.financeseller.dataservice.response.ContractDetailsResponse;
import com.obrofen.financeseller.dataservice.response.MerchantDetailResponse;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.vendor.CityDialog;
import com.obrofen.financeseller.view.MyGridView;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.financeseller.view.SelectDialog;
import com.obrofen.financeseller.view.datepick.DatePickerDialog;
import com.obrofen.financeseller.view.datepick.OnDatePickerListener;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建合同
 */
public class CreatContractActivity extends BaseUpImageActivity {

	/**
	 * 收到此结果码时关闭页面
	 */
	public static final int RESULT_FINISH = 1979;

	/**
	 * Option lists for the pick dialogs. Each entry is a map whose "k" is the code stored on the
	 * merchant or request and whose "v" is the label shown. onCreate replaces these empty lists
	 * with lists taken from the cached app config.
	 */
	private List<Map<String, String>> papers_lists = new ArrayList<Map<String, String>>();

	/**
	 * Service-type options for the contract-terms step; the chosen "k" goes to req's contract
	 * service type.
	 */
	private List<Map<String, String>> service_lists = new ArrayList<Map<String, String>>();

	/**
	 * Settlement options; the chosen "k" becomes req's cashier type and the "v" is shown in
	 * settle.
	 */
	private List<Map<String, String>> settle_lists = new ArrayList<Map<String, String>>();

	/**
	 * Merchant source options; initMerchant also uses them to turn the merchant's stored source
	 * code back into a label.
	 */
	private List<Map<String, String>> vendersource_lists = new ArrayList<Map<String, String>>();

	/**
	 * First-level category options; they are used both by the picker and by the code-to-label
	 * lookup when a merchant is prefilled.
	 */
	private List<Map<String, String>> category_lists = new ArrayList<Map<String, String>>();

	/**
	 * Scale options, used by the picker and by the code-to-label lookup when a merchant is
	 * prefilled.
	 */
	private List<Map<String, String>> scale_lists = new ArrayList<Map<String, String>>();

	/**
	 * 选择证照类型
	 */
	public static final int PAPERS = 0x00000E0;

	/**
	 * 选择是否独家
	 */
	public static final int EXCLUSIVE = 0x00000E1;

	/**
	 * 选择服务类型
	 */
	public static final int SERVICE = 0x00000E2;

	/**
	 * 选择结算主体
	 */
	public static final int SETTLE = 0x00000E3;

	/**
	 * 选择来源
	 */
	public static final int SOURCE = 0x00000E4;

	/**
	 * 选择一级分类
	 */
	public static final int CATEGORY = 0x00000E5;

	/**
	 * 选择区域分类
	 */
	public static final int DIYU = 0x00000E6;

	/**
	 * 商户规模
	 */
	public static final int SCALE = 0x00000E7;

	/**
	 * Step 1 container (merchant details); while it is visible, the top-bar right button runs the
	 * merchant validation branch.
	 */
	private ScrollView first_view;

	/**
	 * Step 2 container, where the user picks one of three contract types; it is skipped entirely
	 * when an existing contract is being reworked.
	 */
	private LinearLayout second_view;

	/**
	 * Step 3 container (contract terms); while it is visible, the right button runs the terms
	 * validation branch and the back key asks before abandoning.
	 */
	private ScrollView third_view;

	/**
	 * Step 4 container (images); the back key returns from here to step 3 without a prompt.
	 */
	private RelativeLayout four_view;

	/**
	 * Header of the basic-info section; tapping it collapses or expands base_view and swaps its
	 * arrow icon.
	 */
	private TextView basetitle;
	private LinearLayout base_view;
	private EditText vender_name;
	private EditText vender_brand;
	private EditText vender_phone;
	private EditText vender_address;
	private TextView vender_source;

	/**
	 * The paper views come in two sets: the corporate/documentid set for business papers and the
	 * username/usernumber set for the 身份证 type, and exactly one set is shown at a time.
	 */
	private TextView operatetitle;
	private LinearLayout operate_view;
	private TextView document_type;
	private LinearLayout corporate_view;
	private View corporate_line;
	private LinearLayout documentid_view;

	private LinearLayout username_view;
	private View username_line;
	private LinearLayout usernumber_view;

	/**
	 * Legal-representative name and paper number for non-身份证 paper types; their text is copied
	 * into merchant at step-1 validation.
	 */
	private EditText edt_corporate;
	/**
	 * Person name and ID number, used instead of the corporate fields when the chosen paper type
	 * label is 身份证.
	 */
	private EditText edt_username;
	private EditText edt_usernumber;
	private EditText edt_documentid;
	private TextView vendor_scale;

	private TextView vendor_category;

	private TextView vendor_diyu;
	private LinearLayout ren_view;
	/**
	 * Shows the chosen contact's name; step 1 will not continue while it is empty, and the contact
	 * id itself is kept on req.
	 */
	private TextView name;

	/**
	 * One of three contract-type buttons in step 2; initSecondView disables it together with
	 * mall_contract when isHasYaocai is true.
	 */
	private LinearLayout electronic_contract;
	private TextView electronic_txt;
	/**
	 * Marker that is made visible, next to greyed text, when the merchant already holds this
	 * contract type.
	 */
	private TextView hascontract_txt;
	private LinearLayout mall_contract;

	private TextView mall_txt;
	private TextView hascontract_txt2;

	/**
	 * Ad contract option (type "5"), disabled when isHasAd is true.
	 */
	private LinearLayout ad_contract;
	private TextView ad_txt;
	private TextView hascontract_txt3;

	/**
	 * Section with contract number, service type and dates; openThirdView shows it only for types
	 * "2" and "5", and step-3 validation checks its visibility to decide whether those fields are
	 * required.
	 */
	private LinearLayout paper_have;
	private EditText contract_id;

	private LinearLayout service_view;
	private View service_line;
	private TextView service_type;

	private TextView effective_time;
	private TextView expiration_time;
	/**
	 * Beacon and settlement section; it is hidden for ad contracts, whose validation does not read
	 * it.
	 */
	private LinearLayout yaocai_have;
	private EditText beacon_nums;
	private LinearLayout settle_view;
	private TextView settle;
	/**
	 * Toggle whose selected state becomes is_alone "1" or "0" on the request.
	 */
	private TextView exclusive;

	/**
	 * Null until step 4 is first opened; initFourView uses this null check so the image grid is
	 * built only once.
	 */
	private TextView btn_save;
	private MyGridView img_grid;

	/**
	 * Replaced by a fresh dialog on each picker tap; every dialog reports back through handler
	 * with its own what code.
	 */
	private SelectDialog selectDialog;
	private CityDialog cityDialog;
	/**
	 * Collects contract fields across all steps and is sent as-is by creat; openThirdView blanks
	 * the fields that do not apply to the chosen type.
	 */
	private ContractinfoCreateRequest req;

	/**
	 * Merchant data edited in step 1; it is sent to verifyMerchant and attached to req before step
	 * 2.
	 */
	private Merchant merchant;

	/**
	 * True unless the merchant's contract_shake_state is exactly "0", so a null state also counts
	 * as already having one.
	 */
	private boolean isHasYaocai = false;
	private boolean isHasAd = false;

	/**
	 * 选择合同图片
	 */
	private List<UpImage> contract_imgs;

	/**
	 * Adapter over contract_imgs; the base upload method receives it so new uploads show in the
	 * grid.
	 */
	private UpdateImgGridAdapter adapter;

	/**
	 * Empty when a new contract is created; otherwise it names the base contract that is loaded
	 * and reused.
	 */
	private String old_contract_ID;

	/**
	 * Loaded contract, kept so initFourView can prefill the images the contract already has.
	 */
	private Contract detail;

	private AppConfigResponse.AppconfigData appconfigData;

	/**
	 * Set while the create request is in flight; it blocks repeated save taps from sending a
	 * second create.
	 */
	private boolean isGetData = false;

	/**
	 * Order matters: intent extras and flags are read before the views exist, the config lists are
	 * read before any prefill lookup, and initSecondView runs only after isHasYaocai and isHasAd
	 * are known. The screen then branches between a new contract and an existing one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fallback empty Merchant lets the state checks and setters below run when no merchant
		// extra is passed.
		merchant = getIntent().getParcelableExtra("merchant");
		if (null == merchant) {
			merchant = new Merchant();
		}
		// A separate merchantid extra, when present, overrides the id carried in the merchant
		// object.
		String merchant_id = getIntent().getStringExtra("merchantid");
		old_contract_ID = getIntent().getStringExtra("contract_id");
		// Example: state "0" gives false; "1" or null gives true, because "0".equals(null) is
		// false.
		if ("0".equals(merchant.getContract_shake_state())) {
			isHasYaocai = false;
		} else {
			isHasYaocai = true;
		}
		if ("0".equals(merchant.getContract_ad_state())) {
			isHasAd = false;
		} else {
			isHasAd = true;
		}
		if (null != merchant_id) {
			merchant.setMerchant_id(merchant_id);
		}

		// 读取应用配置
		String configsStr = settings.getString("prefs_str_configs", "");
		// Every option list comes from this config JSON, so the config must already be cached
		// under prefs_str_configs before this screen opens.
		appconfigData = (AppConfigResponse.AppconfigData) StringUtils
				.json2Obj(configsStr,
						AppConfigResponse.AppconfigData.class);

		AppConfigResponse.MerchantConfig config = appconfigData.getMerchant();

		vendersource_lists = config.getSource();
		papers_lists = config.getPapertype();
		category_lists = config.getTrade();
		scale_lists = config.getScale();

		AppConfigResponse.ContractConfig conconfig = appconfigData.getContract();

		service_lists = conconfig.getContractservicetype();

		settle_lists = conconfig.getCashiertype();

		// The layout has to be set before any findViewById call in the init methods.
		setContentView(R.layout.activity_creatcontract);
		setTitleBar(1);

		first_view = (ScrollView) findViewById(R.id.first_view);
		second_view = (LinearLayout) findViewById(R.id.second_view);
		third_view = (ScrollView) findViewById(R.id.third_view);
		four_view = (RelativeLayout) findViewById(R.id.four_view);

		// 初始化View
		initFirstView();
		// Reads isHasYaocai and isHasAd, which are set above, to decide which contract types can
		// be tapped.
		initSecondView();
		initThirdView();

		// Created after the views so the branches below can fill it; old_contract_id is "0" for a
		// new contract and the passed id otherwise.
		req = new ContractinfoCreateRequest(this);
		if (TextUtils.isEmpty(old_contract_ID)) {
			req.setOld_contract_id("0");
			// Shows the intent's merchant data at once; getMerchantDetail then overwrites the
			// fields through initMerchantOld when the server answers with code "0".
			initMerchant(merchant);
			showLoading("");
			getMerchantDetail(merchant.getMerchant_id());
		} else {
			req.setOld_contract_id(old_contract_ID);
			showLoading("");
			// The contract detail fills the merchant, contact and terms, and is kept for the image
			// step.
			getDetail(old_contract_ID);
		}
	}

	/**
	 * Binds the step-1 views. Fields that open a picker get this activity as their click listener
	 * and are dispatched in onClick.
	 */
	private void initFirstView() {
		basetitle = (TextView) findViewById(R.id.basetitle);
		basetitle.setOnClickListener(this);
		base_view = (LinearLayout) findViewById(R.id.base_view);

		vender_name = (EditText) findViewById(R.id.vender_name);
		vender_brand = (EditText) findViewById(R.id.vender_brand);
		vender_phone = (EditText) findViewById(R.id.vender_phone);
		vender_address = (EditText) findViewById(R.id.vender_address);
		vender_source = (TextView) findViewById(R.id.vender_source);
		vender_source.setOnClickListener(this);

		operatetitle = (TextView) findViewById(R.id.operatetitle);
		operate_view = (LinearLayout) findViewById(R.id.operate_view);
		document_type = (TextView) findViewById(R.id.document_type);
		document_type.setOnClickListener(this);

		corporate_view = (LinearLayout) findViewById(R.id.corporate_view);
		corporate_line = findViewById(R.id.corporate_line);
		edt_corporate = (EditText) findViewById(R.id.edt_corporate);

		documentid_view = (LinearLayout) findViewById(R.id.documentid_view);

		edt_documentid = (EditText) findViewById(R.id.edt_documentid);
		username_view = (LinearLayout) findViewById(R.id.username_view);
		username_line = findViewById(R.id.username_line);
		edt_username = (EditText) findViewById(R.id.edt_username);
		usernumber_view = (LinearLayout) findViewById(R.id.usernumber_view);
		edt_usernumber = (EditText) findViewById(R.id.edt_usernumber);

		vendor_scale = (TextView) findViewById(R.id.vendor_scale);
		vendor_scale.setOnClickListener(this);

		// The category label lives in the view with id vendor_type, which is why onClick matches
		// R.id.vendor_type for the category picker.
		vendor_category = (TextView) findViewById(R.id.vendor_type);
		vendor_category.setOnClickListener(this);

		vendor_diyu = (TextView) findViewById(R.id.vendor_diyu);
		vendor_diyu.setOnClickListener(this);
		ren_view = (LinearLayout) findViewById(R.id.ren_view);
		ren_view.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
	}

	/**
	 * Greys out and detaches the click listener from contract types the merchant already has; the
	 * other types route their taps to onClick, which sets the type and opens step 3.
	 */
	private void initSecondView() {
		electronic_contract = (LinearLayout) findViewById(R.id.electronic_contract);
		electronic_txt = (TextView) findViewById(R.id.electronic_txt);
		hascontract_txt = (TextView) findViewById(R.id.hascontract_txt);

		mall_contract = (LinearLayout) findViewById(R.id.mall_contract);
		mall_txt = (TextView) findViewById(R.id.mall_txt);
		hascontract_txt2 = (TextView) findViewById(R.id.hascontract_txt2);

		ad_contract = (LinearLayout) findViewById(R.id.ad_contract);
		ad_txt = (TextView) findViewById(R.id.ad_txt);
		hascontract_txt3 = (TextView) findViewById(R.id.hascontract_txt3);

		// Existing yaocai state blocks both the electronic ("1") and the mall ("2") types at once.
		if (isHasYaocai) {
			electronic_txt.setTextColor(0xff999999);
			hascontract_txt.setVisibility(View.VISIBLE);

			mall_txt.setTextColor(0xff999999);
			hascontract_txt2.setVisibility(View.VISIBLE);

			electronic_contract.setOnClickListener(null);
			mall_contract.setOnClickListener(null);
		} else {
			electronic_contract.setOnClickListener(this);

			mall_contract.setOnClickListener(this);
		}
		if (isHasAd) {
			ad_txt.setTextColor(0xff999999);
			hascontract_txt3.setVisibility(View.VISIBLE);

			ad_contract.setOnClickListener(null);
		} else {
			ad_contract.setOnClickListener(this);
		}
	}

	/**
	 * Binds the step-3 views. For settlement the whole settle_view row is clickable, while
	 * exclusive is a tap toggle.
	 */
	private void initThirdView() {
		paper_have = (LinearLayout) findViewById(R.id.paper_have);
		contract_id = (EditText) findViewById(R.id.contract_id);

		service_view = (LinearLayout) findViewById(R.id.service_view);
		service_line = findViewById(R.id.service_line);
		service_type = (TextView) findViewById(R.id.service_type);
		service_type.setOnClickListener(this);

		effective_time = (TextView) findViewById(R.id.effective_time);
		effective_time.setOnClickListener(this);
		expiration_time = (TextView) findViewById(R.id.expiration_time);
		expiration_time.setOnClickListener(this);

		yaocai_have = (LinearLayout) findViewById(R.id.yaocai_have);
		beacon_nums = (EditText) findViewById(R.id.beacon_nums);

		settle_view = (LinearLayout) findViewById(R.id.settle_view);
		settle_view.setOnClickListener(this);
		settle = (TextView) findViewById(R.id.settle);

		exclusive = (TextView) findViewById(R.id.exclusive);
		exclusive.setOnClickListener(this);

	}

	/**
	 * Sets the step-3 title bar (the same as setTitleBar(3)), shows the sections that fit req's
	 * contract type, and blanks the request fields that type does not use, so values from an
	 * earlier choice are not sent. Example: type "1" hides paper_have and clears the number,
	 * service type and both dates.
	 */
	private void openThirdView() {
		setTopBarTitle("合同信息");
		setTopBarRightButton("下一步", 14, this.getResources()
				.getColorStateList(R.drawable.select_txt_orange_press), -1,
				this);
		setTopBarLeftButton("取消",
				14,
				this.getResources()
						.getColorStateList(R.color.topbarTxtColor), -1, null);

		// Mall contracts ("2") show every section and need the number, service type, dates,
		// beacons and settlement.
		if ("2".equals(req.getContract_type())) {
			paper_have.setVisibility(View.VISIBLE);

			service_view.setVisibility(View.VISIBLE);
			service_line.setVisibility(View.VISIBLE);

			yaocai_have.setVisibility(View.VISIBLE);

			contract_id.requestFocus();
		} else if ("5".equals(req.getContract_type())) {

			// Ad contracts ("5") keep the number and dates but drop the service, exclusivity,
			// beacon and cashier values.
			paper_have.setVisibility(View.VISIBLE);

			service_view.setVisibility(View.GONE);
			service_line.setVisibility(View.GONE);

			contract_id.requestFocus();

			yaocai_have.setVisibility(View.GONE);
			req.setContract_service_type("");
			req.setIs_alone("");
			req.setBeacons_count("");
			req.setCashier_type("");

		} else {
			paper_have.setVisibility(View.GONE);

			yaocai_have.setVisibility(View.VISIBLE);

			req.setContract_number("");
			req.setContract_service_type("");
			req.setEffective_date("");
			req.setEnd_date("");
		}
	}

	/**
	 * Builds the image grid the first time step 4 is shown. The list starts with an "addimg" tile
	 * that opens the photo picker, and then the loaded contract's images are appended.
	 */
	private void initFourView() {
		if (btn_save == null) {
			btn_save = (TextView) findViewById(R.id.btn_save);
			btn_save.setOnClickListener(this);
			img_grid = (MyGridView) findViewById(R.id.img_grid);
			contract_imgs = new ArrayList<UpImage>();

			UpImage img2 = new UpImage();
			img2.setSrc("addimg");
			contract_imgs.add(img2);
			adapter = new UpdateImgGridAdapter(this, contract_imgs);
			img_grid.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			img_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only the add tile reacts to taps; tapping an image already in the list does
					// nothing.
					if (contract_imgs.get(position).getSrc()
							.startsWith("addimg")) {
						initSelectPhotoDialog();
					}
				}
			});

			if (null != detail) {
				ContractImage images = detail.getImages();

				if (null != images) {
					List<Image> imgs = images.getContractlist();
					if (null != imgs && imgs.size() > 0) {
						for (int i = 0; i < imgs.size(); i++) {
							Image image = imgs.get(i);

							// Both the stored paths and the URLs are copied, so prefilled images
							// carry a url and are sent again on save.
							UpImage upimage = new UpImage();
							upimage.setImage_path(image.getImage_path());
							upimage.setThumbnail_path(image.getThumbnail_path());
							upimage.setUrl(image.getImage());
							upimage.setThumbnail_url(image.getThumbnail());
							contract_imgs.add(upimage);
						}
						// Example: 13 existing images plus the tile gives 14 entries, so the tile
						// at index 0 is removed; with 12 images the size is 13 and the tile stays.
						if (contract_imgs.size() > 13) {
							contract_imgs.remove(0);
						}

						adapter.notifyDataSetChanged();
					}
				}

			}
		}
	}

	/**
	 * Dispatches every click on this screen by view id: section toggles, pickers, date fields,
	 * contract type choice, the top-bar next button and save. The base class sees each click
	 * first.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.basetitle) {
			if (base_view.getVisibility() == View.VISIBLE) {
				base_view.setVisibility(View.GONE);
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_down_icon);
				// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to
				// its minimum size before it is attached.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				basetitle.setCompoundDrawables(null, null, drawable, null);
			} else {
				base_view.setVisibility(View.VISIBLE);
				Drawable drawable = getResources().getDrawable(
						R.drawable.arrow_up_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				basetitle.setCompoundDrawables(null, null, drawable, null);
			}

		} else if (v.getId() == R.id.vender_source) {
			// The dialog reports the chosen index to handler with what set to SOURCE; the other
			// pickers follow the same pattern with their own codes.
			selectDialog = new SelectDialog(mContext, "请选择商户来源",
					vendersource_lists, handler, SOURCE);
			selectDialog.show();
		} else if (v.getId() == R.id.vendor_scale) {
			selectDialog = new SelectDialog(mContext, "请选择商户规模",
					scale_lists, handler, SCALE);
			selectDialog.show();

		} else if (v.getId() == R.id.vendor_type) {
			selectDialog = new SelectDialog(mContext, "请选择一级分类",
					category_lists, handler, CATEGORY);
			selectDialog.show();

		} else if (v.getId() == R.id.vendor_diyu) {

			// The city dialog puts the province and city ids and names in the message data under
			// the DIYU code.
			cityDialog = new CityDialog(mContext, "请选择商铺所在地域", handler, DIYU);
			cityDialog.show();

		} else if (v.getId() == R.id.effective_time) {
			// Ad contracts open the date picker with an extra argument 2; other types use the
			// plain constructor. Either way the picked string is written into the field and read
			// back at validation.
			if ("5".equals(req.getContract_type())) {
				new DatePickerDialog(this, effective_time.getText(),
						new OnDatePickerListener() {

							@Override
							public void ok(String date) {
								effective_time.setText(date);
							}

							@Override
							public void cancel() {
							}
						}, 2).show();
			} else {
				new DatePickerDialog(this, effective_time.getText(),
						new OnDatePickerListener() {

							@Override
							public void ok(String date) {
								effective_time.setText(date);
							}

							@Override
							public void cancel() {
							}
						}).show();
			}

		} else if (v.getId() == R.id.expiration_time) {

			if ("5".equals(req.getContract_type())) {
				new DatePickerDialog(this, expiration_time.getText(),
						new OnDatePickerListener() {

							@Override
							public void ok(String date) {
								expiration_time.setText(date);
							}

							@Override
							public void cancel() {
							}
						}, 2).show();
			} else {
				new DatePickerDialog(this, expiration_time.getText(),
						new OnDatePickerListener() {

							@Override
							public void ok(String date) {
								expiration_time.setText(date);
							}

							@Override
							public void cancel() {
							}
						}).show();
			}

		} else if (v.getId() == R.id.service_type) {

			selectDialog = new SelectDialog(this, "选择服务类型", service_lists,
					handler, SERVICE);
			selectDialog.show();

		} else if (v.getId() == R.id.document_type) {
			selectDialog = new SelectDialog(this, "选择证件类型", papers_lists,
					handler, PAPERS);
			selectDialog.show();

		} else if (v.getId() == R.id.exclusive) {

			// Flips the selected state; validation later maps selected to is_alone "1" and
			// unselected to "0".
			exclusive.setSelected(exclusive.isSelected() ? false : true);

		} else if (v.getId() == R.id.settle_view) {

			selectDialog = new SelectDialog(this, "选择结算主体", settle_lists,
					handler, SETTLE);
			selectDialog.show();

		} else if (v.getId() == R.id.ren_view) {
			// The contact list is opened in select mode with request code 12; the chosen contact
			// comes back through onActivityResult with result code 11.
			Intent intent = new Intent(this, ContactListActivity.class);
			intent.putExtra("action", "select");
			intent.putExtra("from", "contract");
			intent.putExtra("merchantid", merchant.getMerchant_id());
			startActivityForResult(intent, 12);
		} else if (v.getId() == R.id.electronic_contract) {
			// The contract type must be set before openThirdView, which reads it to choose
			// sections and clear fields.
			req.setContract_type("1");
			second_view.setVisibility(View.GONE);
			third_view.setVisibility(View.VISIBLE);
			openThirdView();
		} else if (v.getId() == R.id.mall_contract) {
			req.setContract_type("2");
			second_view.setVisibility(View.GONE);
			third_view.setVisibility(View.VISIBLE);
			openThirdView();
		} else if (v.getId() == R.id.ad_contract) {
			req.setContract_type("5");
			second_view.setVisibility(View.GONE);
			third_view.setVisibility(View.VISIBLE);
			openThirdView();
		} else if (v.getId() == R.id.btn_right) {

			if (first_view.getVisibility() == View.VISIBLE) {
				// Each required field is checked in order, and its text is copied into merchant as
				// soon as it passes, so an early return leaves the earlier fields already copied.
				if (TextUtils.isEmpty(vender_name.getText().toString())) {
					showToast("请输入商户名称");
					return;
				} else {
					merchant.setMerchant_name(vender_name.getText().toString());
				}
				if (TextUtils.isEmpty(vender_brand.getText().toString())) {
					showToast("请输入商户品牌名称");
					return;
				} else {
					merchant.setBrand_name(vender_brand.getText().toString());
				}
				if (TextUtils.isEmpty(vender_phone.getText().toString())) {
					showToast("请输入前台电话");
					return;
				} else {
					merchant.setReceptionist_tel(vender_phone.getText()
							.toString());
				}
				if (TextUtils.isEmpty(vender_address.getText().toString())) {
					showToast("请输入经营地址");
					return;
				} else {
					merchant.setAddress(vender_address.getText().toString());
				}
				// From here on the checks form an else-if chain: a missing choice shows a toast
				// and falls through without reaching verification, so no explicit return is
				// needed.
				if (TextUtils.isEmpty(vender_source.getText().toString())) {
					showToast("请选择商户来源");
				} else if (TextUtils.isEmpty(document_type.getText().toString())) {
					showToast("请选择证件类型");
				} else {
					// The branch is chosen by the displayed label, not by the paper type code, and
					// it decides which input pair fills corporationdeputy and paperno.
					if ("身份证".equals(document_type.getText().toString())) {
						if (TextUtils.isEmpty(edt_username.getText()
								.toString())) {
							showToast("请输入商户姓名");
							return;
						} else {
							merchant.setCorporationdeputy(edt_username
									.getText().toString());
						}

						if (TextUtils.isEmpty(edt_usernumber.getText()
								.toString())) {
							showToast("请输入身份证号码");
							return;
						} else {
							merchant.setPaperno(edt_usernumber.getText()
									.toString());
						}
					} else {
						if (TextUtils.isEmpty(edt_corporate.getText()
								.toString())) {
							showToast("请输入法人代表名称");
							return;
						} else {
							merchant.setCorporationdeputy(edt_corporate
									.getText().toString());
						}

						if (TextUtils.isEmpty(edt_documentid.getText()
								.toString())) {
							showToast("请输入证件号码");
							return;
						} else {
							merchant.setPaperno(edt_documentid.getText()
									.toString());
						}
					}

					if (TextUtils
							.isEmpty(vendor_category.getText().toString())) {
						showToast("请选择一级分类");
					} else if (TextUtils.isEmpty(vendor_diyu.getText()
							.toString())) {
						showToast("请选择区域信息");
					} else if (TextUtils.isEmpty(vendor_scale.getText()
							.toString())) {
						showToast("请选择商户规模");
					} else if (TextUtils.isEmpty(name.getText().toString())) {
						showToast("请选择联系人");
					} else {
						// req keeps this merchant object so the create call later carries the
						// step-1 edits.
						req.setMerchant(merchant);
						showLoading("");
						verifyMerchant();
					}
				}
			} else if (third_view.getVisibility() == View.VISIBLE) {
				// The ad contract branch validates only the number and the two dates.
				if ("5".equals(req.getContract_type())) {
					String id = contract_id.getText().toString();
					if (TextUtils.isEmpty(id)) {
						showToast("请输入合同编号");
						return;
					}else if (id.length()<5) {
						Toast.makeText(this, "合同编号必须在5-20位之间",
								Toast.LENGTH_SHORT).show();
						return;
					}else {
						req.setContract_number(id);
					}
					if (TextUtils.isEmpty(effective_time.getText().toString())) {
						Toast.makeText(this, "请选择合同生效时间",
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					// compareDate gets the current time first and the chosen effective date
					// second; a true result blocks with a toast.
					boolean isAfter = StringUtils.compareDate(StringUtils.getCurrTimeSpan(),effective_time.getText().toString());
					if (isAfter) {
						Toast.makeText(this, "生效时间必须晚于合同创建时间",
								Toast.LENGTH_SHORT).show();
						return;
					}
					
					req.setEffective_date(effective_time.getText().toString());
					
					if (TextUtils.isEmpty(expiration_time.getText().toString())) {
						Toast.makeText(this, "请选择合同到期时间",
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						// Here the effective date is passed first and the expiration date second;
						// a true result blocks the save of the end date.
						boolean isA = StringUtils.compareDate(effective_time
								.getText().toString(), expiration_time
								.getText().toString());
						if (isA) {
							Toast.makeText(this, "到期时间必须大于生效时间",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							req.setEnd_date(expiration_time.getText().toString());
						}
					}
				} else {
					// paper_have is visible only for type "2", so electronic contracts ("1") skip
					// the number, service and date checks and go straight to beacons.
					if (paper_have.getVisibility() == View.VISIBLE) {
						String id = contract_id.getText().toString();
						if (TextUtils.isEmpty(id)) {
							showToast("请输入合同编号");
							return;
						}else if (id.length()<5) {
							Toast.makeText(this, "合同编号必须在5-20位之间",
									Toast.LENGTH_SHORT).show();
							return;
						}
						else {
							req.setContract_number(id);
						}
						if (TextUtils.isEmpty(service_type.getText().toString())) {
							showToast("请选择服务类型");
							return;
						} 
						if (TextUtils.isEmpty(effective_time.getText().toString())) {
							Toast.makeText(this, "请选择合同生效时间",
									Toast.LENGTH_SHORT).show();
							return;
						}
						boolean isAfter = StringUtils.compareDate(StringUtils.getCurrTimeSpan(),effective_time.getText().toString());
						if (isAfter) {
							Toast.makeText(this, "生效时间必须晚于合同创建时间",
									Toast.LENGTH_SHORT).show();
							return;
						}
						req.setEffective_date(effective_time.getText().toString());
						if (TextUtils.isEmpty(expiration_time.getText()
								.toString())) {
							Toast.makeText(this, "请选择合同到期时间",
									Toast.LENGTH_SHORT).show();
							return;
						} else {
							boolean isA = StringUtils.compareDate(effective_time
									.getText().toString(), expiration_time
									.getText().toString());
							if (isA) {
								Toast.makeText(this, "到期时间必须大于生效时间",
										Toast.LENGTH_SHORT).show();
								return;
							} else {
								
								req.setEnd_date(expiration_time
										.getText().toString());
							}
						}
					}
					if (TextUtils.isEmpty(beacon_nums.getText().toString())) {
						showToast("请输入Beacon数量");
						return;
					}else if (Integer.parseInt(beacon_nums.getText().toString()) == 0) {
						showToast("请正确输入Beacon数量");
						return;
					}
					else {
						req.setBeacons_count(beacon_nums.getText().toString());
					}
					// The settlement code itself is already on req from the SETTLE picker; only
					// the label is checked here.
					if (TextUtils.isEmpty(settle.getText().toString())) {
						showToast("请选择结算主体");
						return;
					} 
					
					else {
						if (exclusive.isSelected()) {
							req.setIs_alone("1");
						} else {
							req.setIs_alone("0");
						}
					}
				}
				// Every branch that gets past validation ends here and waits for the server check
				// before step 4.
				showLoading("");
				baseVerify();
			}

		} else if (v.getId() == R.id.btn_save) {

			// Builds the image list for the request from contract_imgs at the moment save is
			// tapped.
			ContractImage images = new ContractImage();
			List<Image> imgs = new ArrayList<Image>();

			for (UpImage upimage : contract_imgs) {

				Image image = new Image();

				// Only entries with a non-empty url are sent; if none qualify, the toast below
				// stops the save.
				if (!TextUtils.isEmpty(upimage.getUrl())) {

					image.setImage(upimage.getUrl());

					image.setThumbnail(upimage.getThumbnail_url());

					imgs.add(image);
				}
			}
			if (imgs.size() == 0) {
				showToast("请上传至少一张图片");
				return;
			}

			images.setContractlist(imgs);

			req.setImages(images);

			showLoading("");
			// creat ignores the tap if a create request is already pending.
			creat();

		}
	}

	/**
	 * Back walks the wizard backwards: step 4 to 3, step 3 asks before abandoning, step 2 to 1,
	 * and step 1 closes. Returning true keeps the default back handling from also closing the
	 * screen, and other keys return false so they are handled normally.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean handle = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (four_view.getVisibility() == View.VISIBLE) {
				four_view.setVisibility(View.GONE);
				third_view.setVisibility(View.VISIBLE);
				setTitleBar(3);
			} else if (third_view.getVisibility() == View.VISIBLE) {
				// Step 3 can be reached straight from step 1 when an existing contract is
				// reworked, so back from here confirms and exits instead of returning to step 2.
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
						// Before closing, a broadcast with this action is sent so any receiver
						// listening for it can react to the abandoned flow.
						Intent close = new Intent(
								"com.obrofen.financeseller.broadcast_closeshanghu");
						sendBroadcast(close);
						dialog.dismiss();
						finish();
					}
				});
				dialog.show();
			} else if (second_view.getVisibility() == View.VISIBLE) {
				second_view.setVisibility(View.GONE);
				first_view.setVisibility(View.VISIBLE);
				setTitleBar(1);
			} else {
				finish();
			}
		} else {
			handle = false;
		}
		return handle;
	}

	/**
	 * Sets the title and the top-bar buttons for a step from 1 to 4. Steps 1 and 3 show a next
	 * label wired to this activity; steps 2 and 4 give the right button empty text, and step 4
	 * also passes no listener.
	 */
	private void setTitleBar(int step) {
		switch (step) {
		case 1:
			setTopBarTitle("商户信息");
			setTopBarRightButton("下一步", 14, this.getResources()
					.getColorStateList(R.drawable.select_txt_orange_press), -1,
					this);
			setTopBarLeftButton("", 14, this.getResources().getColorStateList(
					R.color.topbarTxtColor), R.drawable.select_back, null);
			break;
		case 2:
			setTopBarTitle("选择合同类型");
			setTopBarRightButton("", 14, this.getResources()
					.getColorStateList(R.drawable.select_txt_orange_press), -1,
					this);
			setTopBarLeftButton("", 14, this.getResources().getColorStateList(
					R.color.topbarTxtColor), R.drawable.select_back, null);

			break;
		case 3:
			setTopBarTitle("合同信息");
			setTopBarRightButton("下一步", 14, this.getResources()
					.getColorStateList(R.drawable.select_txt_orange_press), -1,
					this);
			setTopBarLeftButton("取消",
					14,
					this.getResources().getColorStateList(
							R.color.topbarTxtColor), -1, null);
			break;
		case 4:
			setTopBarTitle("凭证资料");
			setTopBarRightButton("", 14, this.getResources()
					.getColorStateList(R.drawable.select_txt_orange_press), -1,
					null);
			setTopBarLeftButton("", 14, this.getResources().getColorStateList(
					R.color.topbarTxtColor), R.drawable.select_back, null);
			break;
		}
	}

	/**
	 * Branches on resultCode rather than requestCode. RESULT_FINISH from a child screen closes
	 * this one, 11 carries a picked contact, and 222 carries a contract id.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_FINISH) {
			finish();
		} else if (resultCode == 11) {// 联系人
			// Only the contact's name is shown; its id goes to req for the validation and create
			// calls.
			Contact con = data.getParcelableExtra("contact");
			if (null != con) {
				name.setText(con.getName());
				req.setContacter_id(con.getId());
			}
		} else if (resultCode == 222) {

			String contract_id = data.getStringExtra("contractid");

			// Replaces the base contract id on req, so the next verification and create use the
			// returned contract.
			req.setOld_contract_id(contract_id);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 认证商户时候的验证
	private void verifyMerchant() {
		ContractmerchantvalidRequest verifyreq = new ContractmerchantvalidRequest(
				mContext);
		verifyreq.setBase_contract_id(req.getOld_contract_id());
		verifyreq.setMerchant(merchant);
		verifyreq
				.doRequest(new ResponseListener<ContractBaseValidResponse>() {

					@Override
					public void onResponse(ContractBaseValidResponse response) {
						dismissLoading();
						String err = null;
						if (null != response) {
							if ("0".equals(response.getCode())) {
								// 成功
								first_view.setVisibility(View.GONE);
								if (TextUtils.isEmpty(old_contract_ID)) {
									second_view.setVisibility(View.VISIBLE);
									setTitleBar(2);
								} else {
									third_view.setVisibility(View.VISIBLE);
									openThirdView();
								}
								return;
							} else {
								err = response.getMsg();
							}
						}
						if (TextUtils.isEmpty(err)) {
							err = "网络连接失败，请稍后重试";
						}
						showToast(err);
					}
				});
	}

	/**
	 * Copies the step-3 values from req and the merchant's paper data into a validation request.
	 * Fields blanked by openThirdView are sent as empty strings. On code "0" the image step is
	 * shown and built.
	 */
	private void baseVerify() {
		ContractBaseValidRequest vetifyreq = new ContractBaseValidRequest(this);
		vetifyreq.setContract_number(req.getContract_number());
		vetifyreq.setMerchant_brand(merchant.getBrand_name());
		vetifyreq.setContract_service_type(req.getContract_service_type());

		vetifyreq.setBeacons_count(req.getBeacons_count());
		vetifyreq.setEffective_date(req.getEffective_date());
		vetifyreq.setEnd_date(req.getEnd_date());
		vetifyreq.setContract_type(req.getContract_type());
		vetifyreq.setMerchant_legal_person(merchant.getCorporationdeputy());
		vetifyreq.setMerchant_papers_number(merchant.getPaperno());
		vetifyreq.setMerchant_papers_type(merchant.getPapertype());
		vetifyreq.setIs_alone(req.getIs_alone());
		vetifyreq.setContacter_id(req.getContacter_id());
		vetifyreq.doRequest(new ResponseListener<ContractBaseValidResponse>() {

			@Override
			public void onResponse(ContractBaseValidResponse response) {
				dismissLoading();
				String err = null;
				if (null != response) {
					if ("0".equals(response.getCode())) {
						// 成功
						third_view.setVisibility(View.GONE);
						four_view.setVisibility(View.VISIBLE);
						// initFourView must run after four_view becomes visible; it builds the
						// grid only on the first visit.
						initFourView();
						setTitleBar(4);

						return;
					} else {
						err = response.getMsg();
					}
				}
				if (TextUtils.isEmpty(err)) {
					err = "网络连接失败，请稍后重试";
				}
				showToast(err);
			}
		});
	}

	// 获取商户的详情
	private void getMerchantDetail(String id) {
		MerchantDetailRequest req = new MerchantDetailRequest(this);
		req.setId(id);
		req.doRequest(new ResponseListener<MerchantDetailResponse>() {

			@Override
			public void onResponse(MerchantDetailResponse response) {
				dismissLoading();
				if (null != response) {
					if ("0".equals(response.getCode())) {
						initMerchantOld(response.getMerchant());
					}
				}
			}
		});
	}

	// 初始化商户信息，修改
	private void initMerchantOld(Merchant merchant) {
		if (null != merchant) {

			vender_name.setText(merchant.getMerchant_name());
			vender_brand.setText(merchant.getBrand_name());

			vender_phone.setText(merchant.getTel());
			vender_address.setText(merchant.getAddress());

			vender_source.setText(merchant.getSource());
			this.merchant.setSource(merchant.getSource_value());

			corporate_view.setVisibility(View.VISIBLE);
			corporate_line.setVisibility(View.VISIBLE);
			documentid_view.setVisibility(View.VISIBLE);
			username_view.setVisibility(View.GONE);
			username_line.setVisibility(View.GONE);
			usernumber_view.setVisibility(View.GONE);

			// Paper code "1", "2" or "3" maps to a label; any other code leaves the label empty
			// with the corporate fields showing. Code "3" swaps to the person name and ID inputs.
			String txt = "";

			if ("1".equals(merchant.getPapertype())) {
				txt = "营业执照";
			} else if ("2".equals(merchant.getPapertype())) {
				txt = "组织机构代码";
			} else if ("3".equals(merchant.getPapertype())) {
				txt = "身份证";
				corporate_view.setVisibility(View.GONE);
				corporate_line.setVisibility(View.GONE);
				documentid_view.setVisibility(View.GONE);
				username_view.setVisibility(View.VISIBLE);
				username_line.setVisibility(View.VISIBLE);
				usernumber_view.setVisibility(View.VISIBLE);

				edt_username.setText(merchant.getCorporationdeputy());
				edt_usernumber.setText(merchant.getPaperno());
			}
			document_type.setText(txt);
			this.merchant.setPapertype(merchant.getPapertype());

			edt_corporate.setText(merchant.getCorporationdeputy());
			edt_documentid.setText(merchant.getPaperno());

			this.merchant.setCorporationdeputy(merchant.getCorporationdeputy());
			this.merchant.setPaperno(merchant.getPaperno());

			// Finds the label whose "k" equals the merchant's code; for example code "3" shows the
			// "v" of the entry keyed "3", and no match leaves an empty label.
			String categoryKey = merchant.getCategory();
			String categoryValue = "";

			for (int i = 0; i < category_lists.size(); i++) {
				if (categoryKey.equals(category_lists.get(i).get("k"))) {
					categoryValue = category_lists.get(i).get("v");
					break;
				}
			}

			vendor_category.setText(categoryValue);

			this.merchant.setCategory(merchant.getCategory());

			vendor_diyu.setText(merchant.getAreadisplayname());

			this.merchant.setProvince(merchant.getProvince());
			this.merchant.setCity(merchant.getCity());
			this.merchant.setArea(merchant.getArea());
			// The description is always reset to an empty string on the merchant that is sent.
			this.merchant.setDescription("");

			String scaleKey = merchant.getScale();
			String scaleValue = "";

			for (int i = 0; i < scale_lists.size(); i++) {
				if (scaleKey.equals(scale_lists.get(i).get("k"))) {
					scaleValue = scale_lists.get(i).get("v");
					break;
				}
			}
			vendor_scale.setText(scaleValue);
			this.merchant.setScale(merchant.getScale());
		}
	}

	// 灰色item
	private void greyItem() {
		basetitle.setTextColor(0xff999999);
		basetitle.setBackgroundColor(0xfff0f0f3);

		vender_name.setEnabled(false);
		vender_name.setTextColor(0xff999999);

		vender_brand.setEnabled(false);
		vender_brand.setTextColor(0xff999999);

		vender_phone.setEnabled(false);
		vender_phone.setTextColor(0xff999999);

		vender_address.setEnabled(false);
		vender_address.setTextColor(0xff999999);

		vender_source.setOnClickListener(null);
		vender_source.setTextColor(0xff999999);
		vender_source.setCompoundDrawables(null, null, null, null);

		operatetitle.setTextColor(0xff999999);
		operatetitle.setBackgroundColor(0xfff0f0f3);

		document_type.setOnClickListener(null);
		document_type.setTextColor(0xff999999);
		document_type.setCompoundDrawables(null, null, null, null);

		edt_username.setEnabled(false);
		edt_username.setTextColor(0xff999999);

		edt_usernumber.setEnabled(false);
		edt_usernumber.setTextColor(0xff999999);

		edt_corporate.setEnabled(false);
		edt_corporate.setTextColor(0xff999999);

		edt_documentid.setEnabled(false);
		edt_documentid.setTextColor(0xff999999);

		TextView hangyeinfo = (TextView) findViewById(R.id.hangyeinfo);
		hangyeinfo.setTextColor(0xff999999);
		hangyeinfo.setBackgroundColor(0xfff0f0f3);

		vendor_category.setOnClickListener(null);
		vendor_category.setTextColor(0xff999999);
		vendor_category.setCompoundDrawables(null, null, null, null);

		vendor_diyu.setOnClickListener(null);
		vendor_diyu.setTextColor(0xff999999);
		vendor_diyu.setCompoundDrawables(null, null, null, null);

		TextView scale_title = (TextView) findViewById(R.id.scale_title);
		scale_title.setTextColor(0xff999999);
		scale_title.setBackgroundColor(0xfff0f0f3);

		vendor_scale.setOnClickListener(null);
		vendor_scale.setTextColor(0xff999999);
		vendor_scale.setCompoundDrawables(null, null, null, null);
	}

	// 进来创建合同的时候需要合同的id
	private void getDetail(String old_contract_id) {
		ContractDetailsRequest req = new ContractDetailsRequest(this);
		req.setBase_contract_id(old_contract_id);
		req.doRequest(new ResponseListener<ContractDetailsResponse>() {

			@Override
			public void onResponse(ContractDetailsResponse response) {
				dismissLoading();
				if (null != response) {
					if ("0".equals(response.getCode())) {
						initDetail(response.getContract());
					}
				}
			}
		});
	}

	// 初始化商户信息
	private void initMerchant(Merchant merchant) {
		if (null != merchant) {
			this.merchant = merchant;

			vender_name.setText(merchant.getMerchant_name());
			vender_brand.setText(merchant.getBrand_name());

			vender_phone.setText(merchant.getReceptionist_tel());
			vender_address.setText(merchant.getAddress());

			String sourceKey = merchant.getSource();
			String sourceValue = "";

			for (int i = 0; i < vendersource_lists.size(); i++) {
				if (sourceKey.equals(vendersource_lists.get(i).get("k"))) {
					sourceValue = vendersource_lists.get(i).get("v");
					break;
				}
			}

			vender_source.setText(sourceValue);

			corporate_view.setVisibility(View.VISIBLE);
			corporate_line.setVisibility(View.VISIBLE);
			documentid_view.setVisibility(View.VISIBLE);
			username_view.setVisibility(View.GONE);
			username_line.setVisibility(View.GONE);
			usernumber_view.setVisibility(View.GONE);

			String txt = "";

			if ("1".equals(merchant.getPapertype())) {
				txt = "营业执照";
			} else if ("2".equals(merchant.getPapertype())) {
				txt = "组织机构代码";
			} else if ("3".equals(merchant.getPapertype())) {
				txt = "身份证";
				corporate_view.setVisibility(View.GONE);
				corporate_line.setVisibility(View.GONE);
				documentid_view.setVisibility(View.GONE);
				username_view.setVisibility(View.VISIBLE);
				username_line.setVisibility(View.VISIBLE);
				usernumber_view.setVisibility(View.VISIBLE);

				edt_username.setText(merchant.getCorporationdeputy());
				edt_usernumber.setText(merchant.getPaperno());
			}
			document_type.setText(txt);

			edt_corporate.setText(merchant.getCorporationdeputy());
			edt_documentid.setText(merchant.getPaperno());

			String categoryKey = merchant.getCategory();
			String categoryValue = "";

			for (int i = 0; i < category_lists.size(); i++) {
				if (categoryKey.equals(category_lists.get(i).get("k"))) {
					categoryValue = category_lists.get(i).get("v");
					break;
				}
			}

			vendor_category.setText(categoryValue);

			// 获取城市信息
			String cityStr = settings.getString("prefs_str_citys", "");

			// The cached province list is searched by province id and then by city id. On a match
			// the label is shown as the province name, a space and the city name; with no match
			// vendor_diyu keeps its text.
			ArrayList<Province> mProvinceList = (ArrayList<Province>) StringUtils
					.json2Obj(cityStr, new TypeToken<List<Province>>() {
					});

			if (!TextUtils.isEmpty(merchant.getProvince())) {

				if (mProvinceList != null && mProvinceList.size() > 0) {
					for (int i = 0; i < mProvinceList.size(); i++) {
						Province tempProvince = mProvinceList.get(i);
						if (tempProvince.getId().equals(merchant.getProvince())) {
							List<City> citys = tempProvince.getCity_list();
							if (!TextUtils.isEmpty(merchant.getCity())
									&& citys != null && citys.size() > 0) {
								for (int j = 0; j < citys.size(); j++) {
									City city = citys.get(j);
									if (city.getId().equals(merchant.getCity())) {
										vendor_diyu.setText(new StringBuilder(
												String.valueOf(tempProvince
														.getProvince_name()))
												.append(" ").append(
														city.getCity_name())
												.toString());
										break;
									}
								}
							}
							break;
						}
					}
				}
			}
			this.merchant.setProvince(merchant.getProvince());
			this.merchant.setCity(merchant.getCity());
			this.merchant.setArea(merchant.getArea());
			this.merchant.setDescription("");

			String scaleKey = merchant.getScale();
			String scaleValue = "";

			for (int i = 0; i < scale_lists.size(); i++) {
				if (scaleKey.equals(scale_lists.get(i).get("k"))) {
					scaleValue = scale_lists.get(i).get("v");
					break;
				}
			}
			vendor_scale.setText(scaleValue);
		}
	}

	// 初始化合同详情
	private void initDetail(Contract detail) {
		if (null != detail) {

			initMerchant(detail.getMerchant());

			name.setText(detail.getContacter_name());
			req.setContacter_id(detail.getContacter_id());
			req.setContract_type(detail.getContract_type());

			// Electronic contracts ("1") have no paper section; mall contracts ("2") also restore
			// the service type, and ad contracts ("5") restore only the number and dates.
			if ("1".equals(req.getContract_type())) {
				paper_have.setVisibility(View.GONE);
			} else if ("2".equals(req.getContract_type())) {
				paper_have.setVisibility(View.VISIBLE);

				contract_id.setText(detail.getContract_number());
				service_type.setText(detail.getContract_service_type_name());
				req.setContract_service_type(detail.getContract_service_type());
				effective_time.setText(detail.getEffective_date());
				expiration_time.setText(detail.getEnd_date());
			} else if ("5".equals(req.getContract_type())) {
				contract_id.setText(detail.getContract_number());

				effective_time.setText(detail.getEffective_date());
				expiration_time.setText(detail.getEnd_date());

			}
			beacon_nums.setText(detail.getBeacons_count());
			settle.setText(detail.getCashier_type_name());
			req.setCashier_type(detail.getCashier_type());
			if ("1".equals(detail.getIs_alone())) {
				exclusive.setSelected(true);
			}

			// When the merchant contact object is present, its name and id replace the contacter
			// values set just above.
			Contact contact = detail.getMerchant_contracter();
			if (null != contact) {
				name.setText(contact.getName());
				req.setContacter_id(contact.getContacter_id());
			}
			
			// initFourView prefills the images only on its first build, so images appear only if
			// this runs before step 4 is first opened.
			this.detail = detail;
		}

	}

	/**
	 * Receives the picker results on the main thread. msg.what names the picker and the data holds
	 * the chosen index; each case shows the entry's "v" and stores its "k" on the merchant or on
	 * req.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String showValue = "";
			int index = msg.getData().getInt("index");
			switch (msg.what) {
			case PAPERS:
				// Only the upper bound is checked; for example, with three papers, index 2 picks
				// the third entry and index 3 is ignored.
				if (index < papers_lists.size()) {
					showValue = papers_lists.get(index).get("v");
					document_type.setText(showValue);
					merchant.setPapertype(papers_lists.get(index).get("k"));
					// The two paper layouts are switched by the chosen label, matching the label
					// test used in step-1 validation.
					if ("身份证".equals(showValue)) {
						corporate_view.setVisibility(View.GONE);
						corporate_line.setVisibility(View.GONE);
						documentid_view.setVisibility(View.GONE);
						username_view.setVisibility(View.VISIBLE);
						username_line.setVisibility(View.VISIBLE);
						usernumber_view.setVisibility(View.VISIBLE);

					} else {
						corporate_view.setVisibility(View.VISIBLE);
						corporate_line.setVisibility(View.VISIBLE);
						documentid_view.setVisibility(View.VISIBLE);
						username_view.setVisibility(View.GONE);
						username_line.setVisibility(View.GONE);
						usernumber_view.setVisibility(View.GONE);
					}
				}
				break;

			case SERVICE:
				if (index < service_lists.size()) {
					showValue = service_lists.get(index).get("v");

					service_type.setText(showValue);
					req.setContract_service_type(service_lists.get(index)
							.get("k"));
				}
				break;
			case SETTLE:
				if (index < settle_lists.size()) {
					showValue = settle_lists.get(index).get("v");

					settle.setText(showValue);
					req.setCashier_type(settle_lists.get(index).get("k"));
				}
				break;
			case SOURCE:
				if (index < vendersource_lists.size()) {
					showValue = vendersource_lists.get(index).get("v");
					vender_source.setText(showValue);
					merchant.setSource(vendersource_lists.get(index).get("k"));
				}
				break;
			case CATEGORY:
				if (index < category_lists.size()) {
					showValue = category_lists.get(index).get("v");
					vendor_category.setText(showValue);
					merchant.setCategory(category_lists.get(index).get("k"));
				}
				break;

			case SCALE:
				if (index < scale_lists.size()) {
					showValue = scale_lists.get(index).get("v");
					vendor_scale.setText(showValue);
					merchant.setScale(scale_lists.get(index).get("k"));
				}
				break;
			case DIYU:
				// Only the city name is shown, and the province and city ids are stored; the area
				// on the merchant is left unchanged.
				String cityId = msg.getData().getString("cityId");
				String cityName = msg.getData().getString("cityName");
				String provinceId = msg.getData().getString("provinceId");
				msg.getData().getString("provinceName");
				vendor_diyu.setText(cityName);
				merchant.setCity(cityId);
				merchant.setProvince(provinceId);
				break;
			}
		}
	};

	/**
	 * Sends the accumulated request once. The isGetData flag is cleared on any response so a
	 * failed save can be retried. On code "0", ad contracts go to the success screen and close,
	 * while other types open AddVenderActivity with the new base contract id and wait for its
	 * result.
	 */
	private void creat() {
		if (!isGetData) {
			isGetData = true;
			req.doRequest(new ResponseListener<ContractCreateResponse>() {

				@Override
				public void onResponse(ContractCreateResponse response) {
					isGetData = false;
					dismissLoading();
					String err = "";
					if (null != response) {
						if ("0".equals(response.getCode())) {

							if ("5".equals(req.getContract_type())) {
								
								Intent intent = new Intent(mContext,
										ContractSucessActivity.class);
								intent.putExtra("contract_type",
										req.getContract_type());
								intent.putExtra("id",
										response.getBase_contract_id());
								
								// This screen finishes right after starting the success screen, so
								// back from there does not return to this wizard.
								startActivity(intent);
								
								finish();
							} else {
								Intent intent = new Intent(
										CreatContractActivity.this,
										AddVenderActivity.class);
								intent.putExtra("contract_type",
										req.getContract_type());
								intent.putExtra("contractid",
										response.getBase_contract_id());
								intent.putExtra("merchantid",
										merchant.getMerchant_id());

								// Started for a result so that a RESULT_FINISH from the next
								// screen also closes this one in onActivityResult.
								startActivityForResult(intent, 1);
							}

							return;
						} else {
							err = response.getMsg();
						}
					}
					if (TextUtils.isEmpty(err)) {
						err = "网络连接失败";
					}
					showToast(err);
				}
			});
		}
	}

	/**
	 * Passes the upload to the base class with the count 13 (the same number initFourView checks
	 * against the list size), the key contract_contractlist, and this screen's adapter and list,
	 * so the new image lands in the grid that save reads.
	 */
	@Override
	protected void upload(String url) {

		upload(url, 13, "contract_contractlist", adapter, contract_imgs);
	}
}
