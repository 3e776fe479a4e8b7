/*
 * Shows one paper contract's details, fetched by the id passed in the launching intent. onCreate
 * binds the views and gives each of the six image grids an adapter over its own list. loadData
 * calls getDetail, and a successful response goes to initDetail, which fills the text fields,
 * appends images to the grid lists and rebuilds allImg. onClick folds or unfolds the four sections
 * and opens the contact or Beacon list screens using merchant_id and contractid, which keep their
 * initial values until initDetail has run. openBigImage hands the tapped URL and allImg to the
 * photo viewer.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contact.ContactDetailActivity;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.request.ContractDetailsRequest;
import com.obrofen.financeseller.dataservice.response.ContractDetailsResponse;
import com.obrofen.financeseller.image.photos.PhotosActivity;
import com.obrofen.financeseller.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城合同详情
 */

public class ContractMallDetailActivity extends BaseActivity{

    private TextView contract_status, status_reason;
    //基本信息
    private TextView basetitle, contract_id, vendor_name, service_type, beacon_nums,
            effective_time, expiration_time;
    private LinearLayout base_view;
    //经营信息
    private TextView operatetitle, faren, document_number, document_type, isdujia;
    private LinearLayout operate_view;
    //图片信息
    private TextView imgtitle;
    /**
     * Grids, adapters and lists at the same position belong together: each adapter is built on its
     * list, and initDetail appends to that same list and then notifies the adapter.
     */
    private MyGridView business_licence_grid, shebeidan_grid, contract_grid, vendors_grid,
            fawuemial_grid, mianji_grid;
    private ImageGridNewAdapter business_adapter, shebeidan_adapter, contract_adapter,
            vendors_adapter, fawuemial_adapter, mianji_adapter;
    private List<Image> business_imgs, shebeidan_imgs, contract_imgs, vendors_imgs,
            fawuemial_imgs, mianji_imgs;
    private LinearLayout img_view;
    //联系人信息
    private TextView contacttitle, contact_name, contact_mobile, creat_time;
    private LinearLayout ren_view;

    private String id;
    /**
     * merchant_id starts as "" so the Beacon button shows a toast until details arrive; contractid
     * actually holds the contacter id and stays null until then.
     */
    private String merchant_id = "", contractid;//merchant_id 用于跳转到 Beacon 列表，contractid 用于跳转到联系人详情

    /**
     * URLs of every image with a non-empty address across all six lists, in the order initDetail
     * appends them; the photo viewer receives it as the set to browse.
     */
    private List<String> allImg = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This id is later sent as base_contract_id in getDetail and passed as "contractid" to the
        // Beacon list screen.
        id = getIntent().getStringExtra("contract_id");
        setContentView(R.layout.activity_contract_malldetail);
        setTopBarTitle("纸质合同");
        // The activity itself is the listener, so taps on this top bar button reach onClick.
        setTopBarRightButton("Beacon信息", 14, getResources().getColorStateList(R.drawable.select_txt_orange_press), Color.WHITE, this);

        contract_status = (TextView) findViewById(R.id.contract_status);
        status_reason = (TextView) findViewById(R.id.status_reason);

        basetitle = (TextView) findViewById(R.id.basetitle);
        basetitle.setOnClickListener(this);
        base_view = (LinearLayout) findViewById(R.id.base_view);
        contract_id = (TextView) findViewById(R.id.contract_id);
        vendor_name = (TextView) findViewById(R.id.vendor_name);
        service_type = (TextView) findViewById(R.id.service_type);
        beacon_nums = (TextView) findViewById(R.id.beacon_nums);
        effective_time = (TextView) findViewById(R.id.effective_time);
        expiration_time = (TextView) findViewById(R.id.expiration_time);

        operatetitle = (TextView) findViewById(R.id.operatetitle);
        operatetitle.setOnClickListener(this);
        operate_view = (LinearLayout) findViewById(R.id.operate_view);
        faren = (TextView) findViewById(R.id.faren);
        document_number = (TextView) findViewById(R.id.document_number);
        document_type = (TextView) findViewById(R.id.document_type);
        isdujia = (TextView) findViewById(R.id.isdujia);


        imgtitle = (TextView) findViewById(R.id.imgtitle);
        imgtitle.setOnClickListener(this);
        img_view = (LinearLayout) findViewById(R.id.img_view);
        // The image section starts collapsed, so the first tap on imgtitle expands it and shows
        // the up arrow; the other sections keep their layout visibility.
        img_view.setVisibility(View.GONE);
        business_licence_grid = (MyGridView) findViewById(R.id.business_licence_grid);
        business_imgs = new ArrayList<>();
        // The adapter starts over an empty list; the grid only fills when initDetail adds to
        // business_imgs and calls notifyDataSetChanged.
        business_adapter = new ImageGridNewAdapter(ContractMallDetailActivity.this,business_imgs);
        business_licence_grid.setAdapter(business_adapter);
        business_adapter.notifyDataSetChanged();
        business_licence_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes this grid's own list, not allImg; only the URL is passed on,
                // and openBigImage finds it inside allImg.
                Image image = business_imgs.get(position);
                openBigImage(image.getImage());
            }
        });
        shebeidan_grid = (MyGridView) findViewById(R.id.shebeidan_grid);
        shebeidan_imgs = new ArrayList<>();
        shebeidan_adapter = new ImageGridNewAdapter(ContractMallDetailActivity.this,shebeidan_imgs);
        shebeidan_grid.setAdapter(shebeidan_adapter);
        shebeidan_adapter.notifyDataSetChanged();
        shebeidan_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Image image = shebeidan_imgs.get(position);
                openBigImage(image.getImage());
            }
        });

        contract_grid = (MyGridView) findViewById(R.id.contract_grid);
        contract_imgs = new ArrayList<>();
        contract_adapter = new ImageGridNewAdapter(ContractMallDetailActivity.this,contract_imgs);
        contract_grid.setAdapter(contract_adapter);
        contract_adapter.notifyDataSetChanged();
        contract_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Image image = contract_imgs.get(position);
                openBigImage(image.getImage());
            }
        });

        vendors_grid = (MyGridView) findViewById(R.id.vendors_grid);
        vendors_imgs = new ArrayList<>();
        vendors_adapter = new ImageGridNewAdapter(ContractMallDetailActivity.this,vendors_imgs);
        vendors_grid.setAdapter(vendors_adapter);
        vendors_adapter.notifyDataSetChanged();
        vendors_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Image image = vendors_imgs.get(position);
                openBigImage(image.getImage());
            }
        });

        fawuemial_grid = (MyGridView) findViewById(R.id.fawuemial_grid);
        fawuemial_imgs = new ArrayList<>();
        fawuemial_adapter = new ImageGridNewAdapter(ContractMallDetailActivity.this,fawuemial_imgs);
        fawuemial_grid.setAdapter(fawuemial_adapter);
        fawuemial_adapter.notifyDataSetChanged();
        fawuemial_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Image image = fawuemial_imgs.get(position);
                openBigImage(image.getImage());
            }
        });

        mianji_grid = (MyGridView) findViewById(R.id.mianji_grid);
        mianji_imgs = new ArrayList<>();
        mianji_adapter = new ImageGridNewAdapter(ContractMallDetailActivity.this,mianji_imgs);
        mianji_grid.setAdapter(mianji_adapter);
        mianji_adapter.notifyDataSetChanged();
        mianji_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Image image = mianji_imgs.get(position);
                openBigImage(image.getImage());
            }
        });

        contacttitle = (TextView) findViewById(R.id.contacttitle);
        contacttitle.setOnClickListener(this);
        ren_view = (LinearLayout) findViewById(R.id.ren_view);
        // Tapping anywhere in the contact section opens the contact details, handled under
        // ren_view in onClick.
        ren_view.setOnClickListener(this);
        contact_name = (TextView) findViewById(R.id.contact_name);
        contact_mobile = (TextView) findViewById(R.id.contact_mobile);
        creat_time = (TextView) findViewById(R.id.creat_time);

    }

    /**
     * Fills every section from one contract; a null contract leaves the screen and the ids
     * unchanged.
     */
    private void initDetail(Contract contract){
        if (contract != null){
            merchant_id = contract.getMerchant_id();
            contractid = contract.getContacter_id();
            // Status "3" shows green with the finish icon and "6" shows red with the error icon.
            // Any other value, including null, shows orange with the default icon.
            if ("3".equals(contract.getExamine_status())){
                contract_status.setTextColor(0xFF4FAE00);
                status_reason.setTextColor(0xFF4FAE00);
                Drawable d = getResources().getDrawable(R.drawable.finish);
                // setCompoundDrawables draws only within the drawable's bounds, so the bounds are
                // set to its minimum size first; without this the icon would not appear.
                d.setBounds(0,0, d.getMinimumWidth(), d.getMinimumHeight());
                contract_status.setCompoundDrawables(d,null,null,null);
            }else if ("6".equals(contract.getExamine_status())){
                contract_status.setTextColor(0xFFFF0000);
                status_reason.setTextColor(0xFFFF0000);
                Drawable d = getResources().getDrawable(R.drawable.typeerr_icon);
                d.setBounds(0,0, d.getMinimumWidth(), d.getMinimumHeight());
                contract_status.setCompoundDrawables(d,null,null,null);
            }else {
                contract_status.setTextColor(0xFFFF8208);
                status_reason.setTextColor(0xFFFF8208);
                Drawable d = getResources().getDrawable(R.drawable.type_icon);
                d.setBounds(0,0, d.getMinimumWidth(), d.getMinimumHeight());
                contract_status.setCompoundDrawables(d,null,null,null);
            }
            //审核不通过理由
            String reason = contract.getExamine_note();
            // A null or empty review note hides the reason line entirely, so it takes no space.
            if (TextUtils.isEmpty(reason)){
                status_reason.setVisibility(View.GONE);
            }else {
                status_reason.setText(reason);
                status_reason.setVisibility(View.VISIBLE);
            }

            contract_status.setText(contract.getExamine_name());
            contract_id.setText(contract.getContract_number());
            vendor_name.setText(contract.getMerchant_brand());
            service_type.setText(contract.getContract_service_type_name());
            beacon_nums.setText(contract.getBeacons_count());
            effective_time.setText(contract.getEffective_date());
            expiration_time.setText(contract.getEnd_date());

            faren.setText(contract.getMerchant_legal_person());
            document_number.setText(contract.getMerchant_papers_number());
            String documentname = "";
            // Papers type "1" shows the business licence label and "2" the organisation code
            // label. Any other value leaves the field blank.
            if ("1".equals(contract.getMerchant_papers_type())){
                documentname = "营业执照";
            }else if ("2".equals(contract.getMerchant_papers_type())){
                documentname = "组织机构代码";
            }
            document_type.setText(documentname);
            // is_alone "0" shows 否, "1" shows 是, and anything else, null included, shows an empty
            // string.
            isdujia.setText("0".equals(contract.getIs_alone()) ? "否" :("1".equals(contract.getIs_alone()) ? "是" : ""));

            // Only allImg is cleared here; the six grid lists are appended to. allImg is rebuilt
            // in the order contract, business licence, equipment receipt, merchant list, legal
            // email, area confirmation.
            allImg.clear();
            //合同
            if (contract.getContract_imgs() != null){
                // A null image list from the contract skips the section, so that grid stays empty
                // and adds nothing to allImg.
                contract_imgs.addAll(contract.getContract_imgs());
                contract_adapter.notifyDataSetChanged();
                allimage(contract_imgs);
            }
            //营业执照
            if (contract.getMerchantidcard_imgs() != null){
                business_imgs.addAll(contract.getMerchantidcard_imgs());
                business_adapter.notifyDataSetChanged();
                allimage(business_imgs);
            }
            //设备单
            if (contract.getBeaconsreceipt_imgs() != null){
                shebeidan_imgs.addAll(contract.getBeaconsreceipt_imgs());
                shebeidan_adapter.notifyDataSetChanged();
                allimage(shebeidan_imgs);
            }
            //商家列表
            if (contract.getMerchantlist_imgs() != null){
                vendors_imgs.addAll(contract.getMerchantlist_imgs());
                vendors_adapter.notifyDataSetChanged();
                allimage(vendors_imgs);
            }
            //法务审核邮件
            if (contract.getLawexamineemail_imgs() != null){
                fawuemial_imgs.addAll(contract.getLawexamineemail_imgs());
                fawuemial_adapter.notifyDataSetChanged();
                allimage(fawuemial_imgs);
            }
            //面积确认书
            if (contract.getAreacertify_imgs() != null){
                mianji_imgs.addAll(contract.getAreacertify_imgs());
                mianji_adapter.notifyDataSetChanged();
                allimage(mianji_imgs);
            }

            contact_name.setText(contract.getContacter_name());
            contact_mobile.setText(contract.getContacter_mobile());
            creat_time.setText(contract.getCreate_time());
        }
    }

    /**
     * Appends each non-empty URL from lists to allImg. For example, three images where the second
     * has an empty URL add two entries, so allImg positions can differ from grid positions.
     */
    private void allimage(List<Image> lists){
        for (int i = 0; i < lists.size(); i ++){
            Image image = lists.get(i);
            if (!TextUtils.isEmpty(image.getImage())){
                allImg.add(image.getImage());
            }
        }
    }

    /**
     * An empty or null URL only shows a "not found" toast; otherwise the viewer gets the selected
     * URL plus the whole allImg list.
     */
    private void openBigImage(String url){
        if (!TextUtils.isEmpty(url)){
            Intent it = new Intent(ContractMallDetailActivity.this, PhotosActivity.class);
            it.putExtra("selecturl", url);
            // The cast holds because allImg is created as an ArrayList, which is Serializable and
            // can go into the intent.
            it.putExtra("imgList", (ArrayList) allImg);
            startActivity(it);
        }else {
            showToast("未找到大图");
        }
    }

    /**
     * Each section title toggles its body: a visible body is hidden with a down arrow, a hidden
     * one shown with an up arrow. Each arrow is given bounds before it is set, for the same reason
     * as in initDetail.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Drawable d;
        if (v.getId() == R.id.basetitle){
            if (base_view.getVisibility() == View.VISIBLE){
                base_view.setVisibility(View.GONE);
                d = getResources().getDrawable(R.drawable.arrow_down_icon);
                d.setBounds(0,0, d.getMinimumWidth(), d.getMinimumHeight());
                basetitle.setCompoundDrawables(null,null,d,null);
            }else {
                base_view.setVisibility(View.VISIBLE);
                d = getResources().getDrawable(R.drawable.arrow_up_icon);
                d.setBounds(0,0, d.getMinimumWidth(), d.getMinimumHeight());
                basetitle.setCompoundDrawables(null,null,d,null);
            }
        }else if (v.getId() == R.id.operatetitle){
            if (operate_view.getVisibility() == View.VISIBLE){
                operate_view.setVisibility(View.GONE);
                d = getResources().getDrawable(R.drawable.arrow_down_icon);
                d.setBounds(0,0, d.getMinimumWidth(), d.getMinimumHeight());
                operatetitle.setCompoundDrawables(null,null,d,null);
            }else {
                operate_view.setVisibility(View.VISIBLE);
                d = getResources().getDrawable(R.drawable.arrow_up_icon);
                d.setBounds(0,0, d.getMinimumWidth(), d.getMinimumHeight());
                operatetitle.setCompoundDrawables(null,null,d,null);
            }
        }else if (v.getId() == R.id.imgtitle){
            if (img_view.getVisibility() == View.VISIBLE){
                img_view.setVisibility(View.GONE);
                d = getResources().getDrawable(R.drawable.arrow_down_icon);
                d.setBounds(0,0, d.getMinimumWidth(), d.getMinimumHeight());
                imgtitle.setCompoundDrawables(null,null,d,null);
            }else {
                img_view.setVisibility(View.VISIBLE);
                d = getResources().getDrawable(R.drawable.arrow_up_icon);
                d.setBounds(0,0, d.getMinimumWidth(), d.getMinimumHeight());
                imgtitle.setCompoundDrawables(null,null,d,null);
            }
        }else if (v.getId() == R.id.contacttitle){
            if (ren_view.getVisibility() == View.VISIBLE){
                ren_view.setVisibility(View.GONE);
                d = getResources().getDrawable(R.drawable.arrow_down_icon);
                d.setBounds(0,0, d.getMinimumWidth(), d.getMinimumHeight());
                contacttitle.setCompoundDrawables(null,null,d,null);
            }else {
                ren_view.setVisibility(View.VISIBLE);
                d = getResources().getDrawable(R.drawable.arrow_up_icon);
                d.setBounds(0,0, d.getMinimumWidth(), d.getMinimumHeight());
                contacttitle.setCompoundDrawables(null,null,d,null);
            }
        }else if (v.getId() == R.id.ren_view){
            // contractid is null if details have not loaded yet, and it is passed on unchecked.
            Intent intent = new Intent(this, ContactDetailActivity.class);
            intent.putExtra("contactid", contractid);
            startActivity(intent);
        }else if (v.getId() == R.id.btn_right){
            // merchant_id stays "" until initDetail runs, and a null value from the contract also
            // counts as empty here, so either case shows "no information".
            if (TextUtils.isEmpty(merchant_id)){
                showToast("暂无信息");
            }else {
                Intent intent = new Intent(this, ContractDetailBeaconListActivity.class);
                intent.putExtra("contractid", id);
                intent.putExtra("merchentid", merchant_id);
                startActivity(intent);
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        getDetail();
    }

    /**
     * Requests the contract by id. Code "0" shows the content and fills it; any other code shows
     * the error state. A null response changes nothing on screen.
     */
    private void getDetail(){
        ContractDetailsRequest getVendorContractDetailRequest = new ContractDetailsRequest(this);
        getVendorContractDetailRequest.setBase_contract_id(id);
        getVendorContractDetailRequest.doRequest(new ResponseListener<ContractDetailsResponse>() {
            @Override
            public void onResponse(ContractDetailsResponse response) {
                if (response != null){
                    if ("0".equals(response.getCode())){
                        showContent();
                        initDetail(response.getContract());
                    }else {
                        showError();
                    }
                }
            }
        });
    }

}
