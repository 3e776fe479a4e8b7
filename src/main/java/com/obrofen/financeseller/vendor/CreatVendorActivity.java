/*
 * Shows a merchant form in one of two modes, chosen by whether the launching intent carries a
 * "contract" parcelable. Without one, the user fills in the fields and picks options from dialogs
 * fed by config lists stored in preferences. The "完成" button then copies the field text into a
 * MerchantCreateRequest and sends it; on success it opens the success screen, broadcasts a list
 * refresh and finishes. With a contract, the merchant detail is fetched, shown and snapshotted,
 * and "下一步" opens ChangeResonActivity only if the edits differ from that snapshot. Picker dialogs
 * report back through a Handler that writes each chosen key into both the request and the
 * merchant.
 */
package com.obrofen.financeseller.vendor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.change.ChangeResonActivity;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.City;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.entity.Province;
import com.obrofen.financeseller.dataservice.request.MerchantCreateRequest;
import com.obrofen.financeseller.dataservice.request.MerchantDetailRequest;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.dataservice.response.MerchantCreateResponse;
import com.obrofen.financeseller.dataservice.response.MerchantDetailResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.financeseller.view.SelectDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Deprecated
public class CreatVendorActivity extends BaseActivity {

    /**
     * Parsed in initView from the "prefs_str_configs" preference; its merchant section supplies
     * the four option lists used by the pickers and by showView.
     */
    private AppConfigResponse.AppconfigData configData;
    private ClearEditText vendor_name;
    private ClearEditText vendor_pinpai;
    private ClearEditText vendor_address;
    /**
     * Holds the area text. initView prefills it with the first province and city, the area picker
     * overwrites it, and createVendor treats empty text as a cue to fall back to that first
     * province and city.
     */
    private TextView vendor_diyu;
    private ClearEditText vendor_faren;
    private TextView vendor_scale;
    private TextView vendor_faren_text;
    private ClearEditText vendor_zhengjian_num;
    private TextView vendor_zhengjian_num_text;
    private TextView vendor_source;

    private ClearEditText vendor_tel;
    private TextView vendor_category;
    private TextView vendor_zhengjian_type;
    private ImageView close_base_info;
    private ImageView close_industry_info;
    private ImageView close_run_info;
    private LinearLayout layout_base_info;
    private LinearLayout layout_industry_info;
    private LinearLayout layout_run_info;
    Button vendor_create_contact;
    /**
     * Each option list holds maps whose "k" entry is the key stored on the request and merchant
     * and whose "v" entry is the label shown. initView replaces these empty initial lists with the
     * config lists.
     */
    private List<Map<String, String>> papers_lists = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> category_lists = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> source_lists = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> scale_lists = new ArrayList<Map<String, String>>();

    /**
     * Set while a create request is in flight, so further taps on the submit buttons do not send a
     * second request; it is reset in the response callback.
     */
    private boolean isGetData = false;
    /**
     * Taken from the contract in detail mode and stamped onto the merchant loaded by showView.
     */
    private String merchantId;
    /**
     * In create mode this is a fresh object collecting the picker choices. In detail mode showView
     * replaces it with the server merchant, and createMerchant then writes the edited field values
     * into it.
     */
    Merchant merchant;
    /**
     * Snapshot cloned at the end of showView. While it is null, createMerchant counts any input as
     * a change.
     */
    Merchant oldMerchant;
    Contract contract;
    /**
     * Created in onCreate before initView, because initView writes the default city, province and
     * area into it.
     */
    MerchantCreateRequest merchantCreateRequest;
    String cityStr;
    /**
     * Parsed from the "prefs_str_citys" JSON as a List of Province; initView and createVendor
     * check it for null and emptiness before reading element 0.
     */
    ArrayList<Object> mProvinceList;
    CityDialog cityDialog;
    SelectDialog sourceDialog;
    SelectDialog categoryDialog;
    SelectDialog papersDialog;
    SelectDialog scaleDialog;
    List<City> cities;
    private String change_fields;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vendor_create);
        // These objects must exist before initView runs, since initView sets the default city and
        // province on both of them.
        merchantCreateRequest = new MerchantCreateRequest(this);
        merchant = new Merchant();
        contract = getIntent().getParcelableExtra("contract");
        cityStr = settings.getString("prefs_str_citys", "");
        // This must come before initView, which reads mProvinceList to prefill the area.
        mProvinceList = (ArrayList) StringUtils.json2Obj(cityStr, new TypeToken<List<Province>>() { });
        initView();
        // A non-null contract selects detail/edit mode; otherwise the screen creates a new
        // merchant.
        if (contract != null) {
            // The contact button is hidden in both branches, so its handler in onClick is only
            // reached if the view is made visible elsewhere.
            vendor_create_contact.setVisibility(View.INVISIBLE);
            merchantId = contract.getMerchant_id();
            // The detail is requested only when the contract carries a merchant id; without one,
            // the form keeps the defaults that initView set.
            if (merchantId != null) {
                MerchantDetailRequest merchantDetailRequest = new MerchantDetailRequest(this);
                merchantDetailRequest.setId(merchantId);
                showLoading("");
                NetUtils.doRequest(mContext, merchantDetailRequest, new ResponseListener<MerchantDetailResponse>() {

                    @Override
                    public void onResponse(MerchantDetailResponse response) {
                        dismissLoading();
                        // showView ignores null responses and responses whose code is not "0", so
                        // on failure the form stays as initView left it.
                        showView(response);
                    }
                });
            }
            setTopBarTitle("商户详情");
            setTopBarRightButton("下一步", 15, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // createMerchant shows a toast and returns false when nothing differs from the
                    // snapshot, so no navigation happens in that case.
                    if (createMerchant()) {
                        Intent intent = new Intent(mContext, ChangeResonActivity.class);
                        // Launched with type 3 and request code 1; onActivityResult closes this
                        // screen for result code 1979, whatever the request code.
                        intent.putExtra("type", 3);
                        intent.putExtra("contractid", contract.getBase_contract_id());
                        intent.putExtra("merchant", merchant);
                        startActivityForResult(intent, 1);
                    }
                }
            });
            // The arrow drawables are removed here, and in this mode source and category get no
            // click listeners, so both show as read-only values.
            vendor_source.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            vendor_category.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            vendor_create_contact.setVisibility(View.INVISIBLE);
            setTopBarTitle("创建商户");
            setTopBarRightButton("完成", 15, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // createVendor fills the request from the current field text. The request
                    // itself is sent only if no earlier one is still pending.
                    createVendor();
                    showLoading("");
                    if (!isGetData) {
                        isGetData = true;
                        // This path passes false to setToast, unlike the contact-button path in
                        // onClick, and reports failures itself in the branches below.
                        merchantCreateRequest.setToast(false);
                        merchantCreateRequest.doRequest(new ResponseListener<MerchantCreateResponse>() {

                            @Override
                            public void onResponse(MerchantCreateResponse response) {
                                isGetData = false;
                                dismissLoading();
                                // A code of "0" means success. The success screen gets the new
                                // merchant id, and the broadcast with type 0 asks the listening
                                // list screen to refresh before this screen finishes.
                                if (response != null && "0".equals(response.getCode())) {
                                    Intent intent = new Intent(CreatVendorActivity.this, CreatSuccessActivity.class);
                                    intent.putExtra("merchantid", response.getMerchant_id());
                                    startActivity(intent);
                                    Intent intent2 = new Intent("com.obrofen.financeseller.sellist.refresh.listview");
                                    intent2.putExtra("type", 0);
                                    sendBroadcast(intent2);
                                    finish();
                                } else if (response != null && !TextUtils.isEmpty(response.getError_msg())) {
                                    final PublicDialog dialog = new PublicDialog(mContext);
                                    dialog.VisibileLine();
                                    dialog.VisibileLine_center();
                                    if (!TextUtils.isEmpty(response.getMsg()))
                                        dialog.setTitle(response.getMsg());
                                    dialog.setMessage(response.getError_msg());
                                    dialog.setRightBtn("确定", new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                } else {
                                    // Used when the response is null or carries no error message:
                                    // the server msg is shown if present, otherwise a generic
                                    // network-failure text.
                                    String string = response == null ? "" : response.getMsg();
                                    showToast(TextUtils.isEmpty(string) ? "网络连接失败,请重试" : string);
                                }
                            }
                        });
                    }
                }
            });
            // Source and category become clickable only in create mode; initView registers
            // listeners for the other pickers in both modes.
            vendor_source.setOnClickListener(this);
            vendor_category.setOnClickListener(this);
        }
        // In both modes, cancelling asks for confirmation before finishing; the dialog's own "取消"
        // button only closes the dialog.
        setTopBarLeftButton("取消", 15, getResources().getColorStateList(R.color.topbarTxtColor), -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final PublicDialog dialog = new PublicDialog(mContext);
                dialog.VisibileLine();
                dialog.VisibileLine_center();
                dialog.setMessage("您确定要取消当前操作吗？");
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
            }
        });
    }

    /**
     * Copies the trimmed field text into merchant, then decides whether to allow submission. The
     * result is true when there is no snapshot or when any compared value differs from
     * oldMerchant. The comparison covers the seven text fields plus paper type, city, province and
     * scale; category and source are not compared. For example, if only the address changes from
     * "A" to "B", the first equality fails, isNewInfo becomes true, and the caller goes on to
     * ChangeResonActivity.
     */
    private boolean createMerchant() {

        String address = vendor_address.getText().toString().trim();
        String name = vendor_name.getText().toString().trim();
        String brandName = vendor_pinpai.getText().toString().trim();
        String tel = vendor_tel.getText().toString().trim();
        String fara = vendor_faren.getText().toString().trim();
        String pinpai = vendor_zhengjian_num.getText().toString().trim();
        String diyu = vendor_diyu.getText().toString().trim();

        merchant.setAddress(address);
        merchant.setMerchant_name(name);
        // The merchant name and brand are each written through both setter spellings, so whichever
        // field the receiver reads holds the new value.
        merchant.setMerchantname(name);
        merchant.setBrandname(brandName);
        merchant.setBrand_name(brandName);
        merchant.setReceptionist_tel(tel);
        merchant.setCorporationdeputy(fara);
        merchant.setPaperno(pinpai);
        merchant.setAreadisplayname(diyu);

        boolean isNewInfo;
        if (oldMerchant == null) {
            isNewInfo = true;
        } else {
            isNewInfo = !(address.equals(oldMerchant.getAddress()) && name.equals(oldMerchant.getMerchantname()) && brandName.equals(oldMerchant.getBrandname())
                    && tel.equals(oldMerchant.getTel()) && fara.equals(oldMerchant.getCorporationdeputy()) && pinpai.equals(oldMerchant.getPaperno())
                    && diyu.equals(oldMerchant.getAreadisplayname()) && merchant.getPapertype().equals(oldMerchant.getPapertype()) && merchant.getCity().equals(oldMerchant.getCity())
                    && merchant.getProvince().equals(oldMerchant.getProvince()) && merchant.getScale().equals(oldMerchant.getScale()));
        }
        // The toast tells the user that nothing changed and nothing can be submitted.
        if (!isNewInfo) {
            showToast("您的项目没有发生任何变化，无法提交");
            return false;
        }
        return true;

    }

    /**
     * Acts only on a "0" response code with a non-null merchant. It fills the text fields, turns
     * each stored key into its label by scanning the matching config list, relabels the person and
     * number fields for the paper type, and finally snapshots the merchant for change detection.
     */
    private void showView(MerchantDetailResponse res) {
        if (res != null && "0".equals(res.getCode())) {

            merchant = res.getMerchant();
            if (merchant != null) {
                merchant.setMerchant_id(merchantId);
                vendor_name.setText(merchant.getMerchantname());
                vendor_pinpai.setText(merchant.getBrandname());
                vendor_tel.setText(merchant.getTel());
                vendor_address.setText(merchant.getAddress());

                // The key is turned into a String with + "", so it can be compared with the "k"
                // entries; a null value becomes "null" and matches nothing, which leaves the label
                // empty. For example, a source value of 2 matches a map whose "k" is "2" and shows
                // that map's "v". The loop does not break, so the last match wins.
                String tempS = merchant.getSource_value() + "";
                String tempK = "";
                for (int i = 0; i < source_lists.size(); i++) {
                    if (tempS.equals(source_lists.get(i).get("k"))) {
                        tempK = source_lists.get(i).get("v");
                    }
                }
                vendor_source.setText(tempK);
                // The string form of the key is written back as the source, so later submissions
                // carry the same form as the config keys.
                merchant.setSource(tempS);

                tempS = merchant.getCategory() + "";
                tempK = "";

                for (int i = 0; i < category_lists.size(); i++) {
                    if (tempS.equals(category_lists.get(i).get("k"))) {
                        tempK = category_lists.get(i).get("v");
                    }
                }
                vendor_category.setText(tempK);

                tempK = "";
                tempS = merchant.getPapertype() + "";
                for (int i = 0; i < papers_lists.size(); i++) {
                    if (tempS.equals(papers_lists.get(i).get("k"))) {
                        // Paper-type labels are trimmed here so that the ID-card comparison below
                        // is not thrown off by surrounding spaces.
                        tempK = papers_lists.get(i).get("v").trim();
                    }
                }
                vendor_zhengjian_type.setText(tempK);
                // The ID-card paper type relabels the fields as merchant name and ID number; any
                // other type uses the legal-representative and certificate-number wording. The
                // PAPERS case of the handler applies the same rule.
                if ("身份证".equals(tempK)) {
                    vendor_faren_text.setText("商户姓名");
                    vendor_faren.setHint("请输入商户姓名");
                    vendor_zhengjian_num_text.setText("身份证号");
                    vendor_zhengjian_num.setHint("请输入身份证号");
                } else {
                    vendor_faren_text.setText("法人代表");
                    vendor_faren.setHint("请输入法人代表");
                    vendor_zhengjian_num_text.setText("证件号码");
                    vendor_zhengjian_num.setHint("请输入证件号码");
                }

                vendor_faren.setText(merchant.getCorporationdeputy());
                vendor_zhengjian_num.setText(merchant.getPaperno());
                vendor_diyu.setText(merchant.getAreadisplayname());

                tempS = merchant.getScale() + "";
                tempK = "";
                for (int i = 0; i < scale_lists.size(); i++) {
                    if (tempS.equals(scale_lists.get(i).get("k"))) {
                        tempK = scale_lists.get(i).get("v");
                    }
                }
                vendor_scale.setText(tempK);
                // The clone is taken only after every field and key has been set, so the snapshot
                // matches what the form first showed, and later edits to merchant do not change
                // it.
                oldMerchant = merchant.clone();
            }
        }

    }

    /**
     * Copies the field text, untrimmed, into the create request. If the area text is empty, the
     * first province and its first city are used; otherwise the text is sent as the area, and city
     * and province keep whatever initView or the area picker last set.
     */
    private void createVendor() {

        String addr = vendor_address.getText().toString();
        merchantCreateRequest.setAddress(addr);
        String area = vendor_diyu.getText().toString();
        if (TextUtils.isEmpty(area)) {
            if (mProvinceList != null && mProvinceList.size() > 0) {
                Province province = (Province) mProvinceList.get(0);
                if (province != null) {
                    String province_id = province.getId();
                    // Only the first city of the first province is used as the default, which
                    // matches the prefill in initView.
                    City city = province.getCity_list().get(0);
                    if (city != null) {
                        String city_id = city.getId();
                        merchantCreateRequest.setCity(city_id);
                        merchant.setCity(city_id);
                        merchantCreateRequest.setArea(city.getCity_name());

                    }
                    merchantCreateRequest.setProvince(province_id);
                    merchant.setProvince(province_id);
                }
            }
        } else {
            merchantCreateRequest.setArea(area);
        }

        String brandname = vendor_pinpai.getText().toString();
        merchantCreateRequest.setBrandname(brandname);
        String merchant_corporationdeputy = vendor_faren.getText().toString();
        merchantCreateRequest.setCorporationdeputy(merchant_corporationdeputy);
        String merchantname = vendor_name.getText().toString();
        merchantCreateRequest.setMerchantname(merchantname);
        String paperno = vendor_zhengjian_num.getText().toString();
        merchantCreateRequest.setPaperno(paperno);
        String tel = vendor_tel.getText().toString();
        merchantCreateRequest.setTel(tel);

        showLoading("");

    }

    /**
     * Binds the views and registers click listeners for the section toggles and most pickers. It
     * then prefills the area with the first province and city and loads the option lists from
     * config. onCreate calls it before any detail is shown, so showView and the handler always see
     * the config lists.
     */
    private void initView() {

        vendor_name = (ClearEditText) findViewById(R.id.vendor_name);

        vendor_pinpai = (ClearEditText) findViewById(R.id.vendor_pinpai);

        vendor_tel = (ClearEditText) findViewById(R.id.vendor_tel);

        vendor_address = (ClearEditText) findViewById(R.id.vendor_address);

        vendor_faren = (ClearEditText) findViewById(R.id.vendor_faren);

        vendor_faren_text = (TextView) findViewById(R.id.vendor_faren_text);
        vendor_zhengjian_num = (ClearEditText) findViewById(R.id.vendor_zhengjian_num);

        vendor_zhengjian_num_text = (TextView) findViewById(R.id.vendor_zhengjian_num_text);
        close_base_info = (ImageView) findViewById(R.id.close_base_info);
        close_base_info.setOnClickListener(this);
        close_run_info = (ImageView) findViewById(R.id.close_run_info);
        close_run_info.setOnClickListener(this);
        close_industry_info = (ImageView) findViewById(R.id.close_industry_info);
        close_industry_info.setOnClickListener(this);

        layout_base_info = (LinearLayout) findViewById(R.id.layout_base_info);
        layout_run_info = (LinearLayout) findViewById(R.id.layout_run_info);
        layout_industry_info = (LinearLayout) findViewById(R.id.layout_industry_info);

        vendor_create_contact = (Button) findViewById(R.id.vendor_create_contact);
        vendor_create_contact.setOnClickListener(this);

        vendor_zhengjian_type = (TextView) findViewById(R.id.vendor_zhengjian_type);
        vendor_zhengjian_type.setOnClickListener(this);
        vendor_scale = (TextView) findViewById(R.id.vendor_scale);
        vendor_scale.setOnClickListener(this);
        vendor_source = (TextView) findViewById(R.id.vendor_source);
        vendor_category = (TextView) findViewById(R.id.vendor_type);
        vendor_diyu = (TextView) findViewById(R.id.vendor_diyu);
        vendor_diyu.setOnClickListener(this);
        // Prefills the area from the first province so the form has a city and province even if
        // the picker is never opened.
        if (mProvinceList != null && mProvinceList.size() > 0) {
            Province province = (Province) mProvinceList.get(0);

            StringBuffer bf = new StringBuffer();
            if (province != null) {
                String province_id = province.getId();

                City city = province.getCity_list().get(0);

                bf.append(province.getProvince_name());
                if (city != null) {
                    // The city name is appended only when it differs from the province name: a
                    // province "P" with city "C" shows "P C", while equal names show the name
                    // once. The request's area is always the city name.
                    if (!province.getProvince_name().equals(city.getCity_name())) {
                        bf.append(" " + city.getCity_name());
                    }
                    String city_id = city.getId();
                    merchantCreateRequest.setCity(city_id);
                    merchant.setCity(city_id);
                    merchantCreateRequest.setArea(city.getCity_name());
                }
                merchantCreateRequest.setProvince(province_id);
                merchant.setProvince(province_id);
            }
            vendor_diyu.setText(bf.toString());
        }
        // 商户类别通过读取配置文件
        String configStr = settings.getString("prefs_str_configs", "");
        // Assigning the config lists here replaces the empty lists created at field
        // initialization.
        configData = (AppConfigResponse.AppconfigData) StringUtils.json2Obj(configStr, AppConfigResponse.AppconfigData.class);
        AppConfigResponse.MerchantConfig merchantConfig = configData.getMerchant();
        source_lists = merchantConfig.getSource();
        category_lists = merchantConfig.getTrade();
        papers_lists = merchantConfig.getPapertype();
        scale_lists = merchantConfig.getScale();
    }

    /**
     * Calls super first, then matches the clicked view. Each picker dialog is created fresh on
     * every tap with the shared handler and its own message code, and the chosen result comes back
     * through handleMessage.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.equals(vendor_zhengjian_type)) {
            papersDialog = new SelectDialog(mContext, "请选择证件类型", papers_lists, handler, PAPERS);
            papersDialog.show();
        } else if (v.equals(vendor_category)) {
            categoryDialog = new SelectDialog(mContext, "请选择一级分类", category_lists, handler, CATEGORY);
            categoryDialog.show();

        } else if (v.equals(vendor_diyu)) {

            // The area dialog gets no option list; it returns city and province ids and names in
            // the message bundle.
            cityDialog = new CityDialog(mContext, "请选择商铺所在地域", handler, DIYU);
            cityDialog.show();

        } else if (v.equals(vendor_source)) {

            sourceDialog = new SelectDialog(mContext, "请选择商户来源", source_lists, handler, SOURCE);
            sourceDialog.show();

        } else if (v.equals(close_base_info)) {

            // Each section header toggles its layout between VISIBLE and GONE and flips its arrow
            // icon to match.
            if (layout_base_info.getVisibility() == View.VISIBLE) {
                layout_base_info.setVisibility(View.GONE);
                close_base_info.setImageResource(R.drawable.arrow_down_icon);
            } else {
                layout_base_info.setVisibility(View.VISIBLE);
                close_base_info.setImageResource(R.drawable.arrow_up_icon);
            }

        } else if (v.equals(close_run_info)) {
            if (layout_run_info.getVisibility() == View.VISIBLE) {
                layout_run_info.setVisibility(View.GONE);
                close_run_info.setImageResource(R.drawable.arrow_down_icon);
            } else {
                layout_run_info.setVisibility(View.VISIBLE);
                close_run_info.setImageResource(R.drawable.arrow_up_icon);
            }

        } else if (v.equals(close_industry_info)) {
            if (layout_industry_info.getVisibility() == View.VISIBLE) {
                layout_industry_info.setVisibility(View.GONE);
                close_industry_info.setImageResource(R.drawable.arrow_down_icon);
            } else {
                layout_industry_info.setVisibility(View.VISIBLE);
                close_industry_info.setImageResource(R.drawable.arrow_up_icon);
            }

        } else if (v.equals(vendor_create_contact)) {
            // Follows the same create flow as the top-bar button, but leaves the request's toast
            // setting alone and handles only the success case; on success the refresh broadcast is
            // sent before the success screen starts.
            createVendor();
            showLoading("");
            if (!isGetData) {
                isGetData = true;
                merchantCreateRequest.doRequest(new ResponseListener<MerchantCreateResponse>() {

                    @Override
                    public void onResponse(MerchantCreateResponse response) {
                        isGetData = false;
                        dismissLoading();
                        if (response != null && "0".equals(response.getCode())) {
                            Intent intent2 = new Intent("com.obrofen.financeseller.sellist.refresh.listview");
                            intent2.putExtra("type", 0);
                            sendBroadcast(intent2);
                            Intent intent = new Intent(CreatVendorActivity.this, CreatSuccessActivity.class);
                            intent.putExtra("merchantid", response.getMerchant_id());
                            startActivity(intent);
                            finish();
                        }
                    }
                });
            }
        } else if (v.equals(vendor_scale)) {
            scaleDialog = new SelectDialog(mContext, "请选择商户规模", scale_lists, handler, SCALE);
            scaleDialog.show();

        }
    }

    /**
     * Receives choices from the picker dialogs. For list pickers, the "index" from the bundle
     * selects an entry: its "v" label is shown, and its "k" key is stored on both the request and
     * the merchant, so the create path and the change path both see the choice. An index not below
     * the list size is ignored.
     */
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle bundle = msg.getData();

            // The area picker's message also reaches this line, but the DIYU case ignores the
            // index.
            int id = bundle.getInt("index");
            switch (msg.what) {
                case SCALE:
                    if (id < scale_lists.size()) {
                        String scale = scale_lists.get(id).get("v");
                        vendor_scale.setText(scale);
                        merchantCreateRequest.setScale(scale_lists.get(id).get("k"));
                        merchant.setScale(scale_lists.get(id).get("k"));
                    }
                    break;
                // Only the city name is shown, and the request's area is not set here. Because the
                // area text is then non-empty, createVendor sends that city name as the area.
                case DIYU:
                    {
                        String mArea = bundle.getString("cityId");
                        String cityName = bundle.getString("cityName");
                        String provinceId = bundle.getString("provinceId");
                        String provinceName = bundle.getString("provinceName");

                        vendor_diyu.setText(cityName);
                        merchantCreateRequest.setCity(mArea);
                        merchantCreateRequest.setProvince(provinceId);

                        merchant.setCity(mArea);
                        merchant.setProvince(provinceId);
                    }
                    break;
                case CATEGORY:
                    if (id < category_lists.size()) {
                        String category = category_lists.get(id).get("v");
                        vendor_category.setText(category);
                        merchantCreateRequest.setCategory(category_lists.get(id).get("k"));
                        merchant.setCategory(category_lists.get(id).get("k"));

                    }
                    break;
                case SOURCE:
                    if (id < source_lists.size()) {
                        String source = source_lists.get(id).get("v");
                        vendor_source.setText(source);
                        merchantCreateRequest.setSource(source_lists.get(id).get("k"));
                        merchant.setSource(source_lists.get(id).get("k"));
                    }
                    break;
                case PAPERS:
                    if (id < papers_lists.size()) {
                        String papers = papers_lists.get(id).get("v");
                        vendor_zhengjian_type.setText(papers);
                        // Same relabelling as in showView, applied as soon as the user picks a
                        // paper type.
                        if ("身份证".equals(papers)) {
                            vendor_faren_text.setText("商户姓名");
                            vendor_faren.setHint("请输入商户姓名");
                            vendor_zhengjian_num_text.setText("身份证号");
                            vendor_zhengjian_num.setHint("请输入身份证号");
                        } else {
                            vendor_faren_text.setText("法人代表");
                            vendor_faren.setHint("请输入法人代表");
                            vendor_zhengjian_num_text.setText("证件号码");
                            vendor_zhengjian_num.setHint("请输入证件号码");
                        }
                        merchantCreateRequest.setPapertype(papers_lists.get(id).get("k"));
                        merchant.setPapertype(papers_lists.get(id).get("k"));

                    }
                    break;
            }
        }
    };
    /**
     * Message codes passed to each picker dialog and matched in the handler's switch; their values
     * are distinct, so each result reaches its own case.
     */
    public final static int SOURCE = 1222;
    public final static int CATEGORY = 1223;
    public final static int PAPERS = 1224;
    public final static int DIYU = 1225;
    public final static int SCALE = 1226;

    /**
     * Logs the result code and closes this screen when it equals 1979; any other result leaves the
     * form open for further edits.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Config.Log("lkf", resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1979) {
            finish();
        }
    }

}
