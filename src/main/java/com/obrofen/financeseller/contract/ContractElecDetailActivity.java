/*
 * Shows the details of one electronic contract, loaded by the contract id passed in the launching
 * intent. onCreate binds the views and gives each of the seven image grids its own Image list and
 * its own ImageGridNewAdapter built over that list. loadData calls getDetail, whose success path
 * calls initDetail to fill the text fields, append server images to those lists and rebuild
 * allImg, a flat list of every non-empty image URL. onClick expands or collapses three sections
 * and opens the contact detail or beacon list screens using ids that initDetail captures. Before a
 * successful load the contact id is null and the beacon button only shows a toast; tapping any
 * grid cell hands the tapped URL plus allImg to PhotosActivity.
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
 * 合同电子页详情
 */

public class ContractElecDetailActivity extends BaseActivity {

    /**
     * Status line and its optional reason; initDetail colors both the same way according to the
     * examine status code.
     */
    private TextView contract_status, status_reason;

    private TextView basetitle;//基础信息
    private LinearLayout base_view;
    private TextView contract_id, effective_time, expiration_time, vendor_name, beacon_nums;
    private TextView faren, document_number, document_type, isdujia;

    private TextView imgtitle;//图片
    private LinearLayout img_view;

    /**
     * Contract id sent in the detail request and passed on to the beacon list; it starts empty and
     * is replaced in onCreate by the intent extra, which is null when the "contract_id" extra is
     * absent.
     */
    private String base_contract_id = "";

    private MyGridView business_licence_grid;//经营人证件
    /**
     * Each grid below follows the same pattern: the adapter is built over the list field, so
     * initDetail only has to append to the list and call notifyDataSetChanged for the grid to
     * redraw, and the click handler indexes that same list by position.
     */
    private List<Image> business_imgs;
    private ImageGridNewAdapter business_adapter;

    private MyGridView shebeidan_grid;//设备单
    private List<Image> shebeidan_imgs;
    private ImageGridNewAdapter shebeidan_adapter;

    private MyGridView users_grid;//法人照片
    private List<Image> users_imgs;
    private ImageGridNewAdapter users_adapter;

    private MyGridView wuliao_grid;//物料照片
    private List<Image> wuliao_imgs;
    private ImageGridNewAdapter wuliao_adapter;

    private MyGridView daishou_grid;//代收备案函
    private List<Image> daishou_imgs;
    private LinearLayout daishou_view;
    private ImageGridNewAdapter daishou_adapter;

    private LinearLayout vendorlist_view;//商户清单
    private MyGridView vendoelist_grid;
    private List<Image> vendoelist_imgs;
    private ImageGridNewAdapter vendoelist_adapter;

    private LinearLayout email_view;//审核邮件
    private MyGridView email_grid;
    private List<Image> email_imgs;
    private ImageGridNewAdapter email_adapter;

    private TextView contacttitle;//联系人
    private LinearLayout ren_view;

    private TextView contact_name, contact_mobile, creat_time;

    /**
     * Empty until initDetail copies it from the contract; onClick checks it with
     * TextUtils.isEmpty, which treats null the same as empty.
     */
    private String merchant_id = "";//商户id,用于跳转beacon

    /**
     * URLs of the images in all grids, in grid order, with empty URLs left out; handed to
     * PhotosActivity so the viewer gets every picture, not only those of the tapped grid.
     */
    private List<String> allImg=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView; the id is only used later, by getDetail and by the beacon
        // button.
        base_contract_id = getIntent().getStringExtra("contract_id");

        setContentView(R.layout.activity_contract_elecdetail);
        setTopBarTitle("电子合同");
        // The activity itself is passed as the listener, and onClick handles the right-hand top
        // button under R.id.btn_right.
        setTopBarRightButton("Beacon信息", 14, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, this);
        contract_status = (TextView) findViewById(R.id.contract_status);
        status_reason = (TextView) findViewById(R.id.status_reason);

        {//基础信息
            basetitle = (TextView) findViewById(R.id.basetitle);
            basetitle.setOnClickListener(this);
            base_view = (LinearLayout) findViewById(R.id.base_view);
            contract_id = (TextView) findViewById(R.id.contract_id);
            effective_time = (TextView) findViewById(R.id.effective_time);
            expiration_time = (TextView) findViewById(R.id.expiration_time);
            vendor_name = (TextView) findViewById(R.id.vendor_name);
            beacon_nums = (TextView) findViewById(R.id.beacon_nums);
            faren = (TextView) findViewById(R.id.faren);
            document_number = (TextView) findViewById(R.id.document_number);
            document_type = (TextView) findViewById(R.id.document_type);
            isdujia = (TextView) findViewById(R.id.isdujia);
        }

        {//图片
            imgtitle = (TextView) findViewById(R.id.imgtitle);
            imgtitle.setOnClickListener(this);
            img_view = (LinearLayout) findViewById(R.id.img_view);
            // The image section starts collapsed, while the base and contact sections take their
            // initial visibility from the layout; the first tap on imgtitle therefore expands it.
            img_view.setVisibility(View.GONE);

            business_licence_grid = (MyGridView) findViewById(R.id.business_licence_grid);//经营证件
            business_imgs = new ArrayList<>();
            business_adapter = new ImageGridNewAdapter(this, business_imgs);
            business_licence_grid.setAdapter(business_adapter);
            // The list is still empty here, so the grid stays blank until initDetail appends
            // images.
            business_adapter.notifyDataSetChanged();
            business_licence_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position comes from the grid, which draws from business_imgs, so it indexes
                    // that same list.
                    Image uploadlImage = business_imgs.get(position);//打开大图
                    openBigImage(uploadlImage.getImage());
                }
            });


            shebeidan_grid = (MyGridView) findViewById(R.id.shebeidan_grid);//设备单
            shebeidan_imgs = new ArrayList<>();
            shebeidan_adapter = new ImageGridNewAdapter(this, shebeidan_imgs);
            shebeidan_grid.setAdapter(shebeidan_adapter);
            shebeidan_adapter.notifyDataSetChanged();
            shebeidan_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Image uploadlImage = shebeidan_imgs.get(position);//打开大图
                    openBigImage(uploadlImage.getImage());
                }
            });

            user_view = (LinearLayout) findViewById(R.id.user_view);
            users_grid = (MyGridView) findViewById(R.id.users_grid);
            users_imgs = new ArrayList<>();
            users_adapter = new ImageGridNewAdapter(this, users_imgs);
            users_grid.setAdapter(users_adapter);
            users_adapter.notifyDataSetChanged();
            users_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Image uploadlImage = users_imgs.get(position);
                    openBigImage(uploadlImage.getImage());
                }
            });

            wuliao_grid = (MyGridView) findViewById(R.id.wuliao_grid);//物料照片
            wuliao_imgs = new ArrayList<>();
            wuliao_adapter = new ImageGridNewAdapter(this, wuliao_imgs);
            wuliao_grid.setAdapter(wuliao_adapter);
            wuliao_adapter.notifyDataSetChanged();
            wuliao_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Image uploadlImage = wuliao_imgs.get(position);
                    openBigImage(uploadlImage.getImage());
                }
            });

            daishou_view = (LinearLayout) findViewById(R.id.daishou_view);//代收备案函
            daishou_grid = (MyGridView) findViewById(R.id.daishou_grid);
            daishou_imgs = new ArrayList<>();
            daishou_adapter = new ImageGridNewAdapter(this, daishou_imgs);
            daishou_grid.setAdapter(daishou_adapter);
            daishou_adapter.notifyDataSetChanged();
            daishou_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Image uploadlImage = daishou_imgs.get(position);
                   openBigImage(uploadlImage.getImage());
                }
            });

            vendorlist_view = (LinearLayout) findViewById(R.id.vendorlist_view);//商户清单
            vendoelist_grid = (MyGridView) findViewById(R.id.vendoelist_grid);
            vendoelist_imgs = new ArrayList<>();
            vendoelist_adapter = new ImageGridNewAdapter(this, vendoelist_imgs);
            vendoelist_grid.setAdapter(vendoelist_adapter);
            vendoelist_adapter.notifyDataSetChanged();
            vendoelist_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Image uploadlImage = vendoelist_imgs.get(position);
                    openBigImage(uploadlImage.getImage());
                }
            });

            email_view = (LinearLayout) findViewById(R.id.email_view);//审核邮件
            email_grid = (MyGridView) findViewById(R.id.email_grid);
            email_imgs = new ArrayList<>();
            email_adapter = new ImageGridNewAdapter(this, email_imgs);
            email_grid.setAdapter(email_adapter);
            email_adapter.notifyDataSetChanged();
            email_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Image uploadlImage = email_imgs.get(position);
                    openBigImage(uploadlImage.getImage());
                }
            });
        }

        {//联系人
            contacttitle = (TextView) findViewById(R.id.contacttitle);
            contacttitle.setOnClickListener(this);
            ren_view = (LinearLayout) findViewById(R.id.ren_view);
            ren_view.setOnClickListener(this);
            contact_name = (TextView) findViewById(R.id.contact_name);
            contact_mobile = (TextView) findViewById(R.id.contact_mobile);
            creat_time = (TextView) findViewById(R.id.creat_time);
        }

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the branches below react only to ids belonging
        // to this screen, and any other id falls through with no effect.
        super.onClick(v);
        if (v.getId() == R.id.basetitle) {//基础信息点击

            // Each section toggle works the same way: a visible body is hidden and its title gets
            // the down arrow, a hidden body is shown and its title gets the up arrow.
            if (base_view.getVisibility() == View.VISIBLE) {//收起
                base_view.setVisibility(View.GONE);

                Drawable dw = getResources().getDrawable(R.drawable.arrow_down_icon);
                // setCompoundDrawables draws nothing for a drawable with empty bounds, so the
                // bounds are set to the drawable's minimum size first.
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                basetitle.setCompoundDrawables(null, null, dw, null);
            } else {
                base_view.setVisibility(View.VISIBLE);
                Drawable dw = getResources().getDrawable(R.drawable.arrow_up_icon);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                basetitle.setCompoundDrawables(null, null, dw, null);
            }

        } else if (v.getId() == R.id.imgtitle) {//图片点击

            if (img_view.getVisibility() == View.VISIBLE) {
                img_view.setVisibility(View.GONE);

                Drawable dw = getResources().getDrawable(R.drawable.arrow_down_icon);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                imgtitle.setCompoundDrawables(null, null, dw, null);
            } else {
                img_view.setVisibility(View.VISIBLE);
                Drawable dw = getResources().getDrawable(R.drawable.arrow_up_icon);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                imgtitle.setCompoundDrawables(null, null, dw, null);
            }

        } else if (v.getId() == R.id.contacttitle) {//联系人

            if (ren_view.getVisibility() == View.VISIBLE) {//收起
                ren_view.setVisibility(View.GONE);

                Drawable dw = getResources().getDrawable(R.drawable.arrow_down_icon);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                contacttitle.setCompoundDrawables(null, null, dw, null);
            } else {
                ren_view.setVisibility(View.VISIBLE);
                Drawable dw = getResources().getDrawable(R.drawable.arrow_up_icon);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                contacttitle.setCompoundDrawables(null, null, dw, null);
            }

        } else if (v.getId() == R.id.ren_view) {//联系人点击查看详情

            Intent i = new Intent(ContractElecDetailActivity.this, ContactDetailActivity.class);
            // contractid holds the contacter id taken from the contract in initDetail and is sent
            // under the "contactid" key; it is null if no contract has loaded yet.
            i.putExtra("contactid", contractid);
            startActivity(i);

        } else if (v.getId() == R.id.btn_right) {//Beacon详情

            // merchant_id stays empty until a contract carrying a merchant id has loaded, so
            // earlier taps only show a toast.
            if (TextUtils.isEmpty(merchant_id)) {
                showToast("暂无信息");
            } else {

                Intent i = new Intent(ContractElecDetailActivity.this, ContractDetailBeaconListActivity.class);
                // The beacon list receives both the contract id from the intent and the merchant
                // id from the loaded contract.
                i.putExtra("contractid", base_contract_id);
                i.putExtra("merchentid", merchant_id);
                startActivity(i);
            }
        }
    }

    private String contractid;

    /**
     * Copies one loaded contract into the screen; a null contract leaves everything unchanged. It
     * records merchant_id and the contacter id for onClick, styles the status, fills the base and
     * contact text fields, and appends each non-null image list to its grid list.
     */
    private void initDetail(Contract c) {
        if (c != null) {

            merchant_id = c.getMerchant_id();
            // The contacter id, not the contract id, is what the contact detail screen is given.
            contractid = c.getContacter_id();

            // Status "3" gets green text and the finish icon, "6" red text and the error icon, and
            // any other value, null included, orange text and the pending icon; for example status
            // "1" falls to the orange branch.
            if ("3".equals(c.getExamine_status())) {//完成
                contract_status.setTextColor(0xff4fae00);
                status_reason.setTextColor(0xff4fae00);
                Drawable dw = getResources().getDrawable(R.drawable.finish);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                // The icon goes to the left of the status text; bounds are set first because
                // setCompoundDrawables needs them.
                contract_status.setCompoundDrawables(dw, null, null, null);
            } else if ("6".equals(c.getExamine_status())) {//关闭
                contract_status.setTextColor(0xffff0000);
                status_reason.setTextColor(0xffff0000);
                Drawable dw = getResources().getDrawable(R.drawable.typeerr_icon);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                contract_status.setCompoundDrawables(dw, null, null, null);
            } else {//其他
                contract_status.setTextColor(0xffff8208);
                status_reason.setTextColor(0xffff8208);
                Drawable dw = getResources().getDrawable(R.drawable.type_icon);
                dw.setBounds(0, 0, dw.getMinimumWidth(), dw.getMinimumHeight());
                contract_status.setCompoundDrawables(dw, null, null, null);
            }

            contract_status.setText(c.getExamine_name());
            String reason = c.getExamine_note();
            // An empty or null note hides the reason line entirely instead of leaving a blank row.
            if (TextUtils.isEmpty(reason)) {
                status_reason.setVisibility(View.GONE);
            } else {
                status_reason.setText(reason);
                status_reason.setVisibility(View.VISIBLE);
            }

            contract_id.setText(c.getContract_number());
            effective_time.setText(c.getEffective_date());
            expiration_time.setText(c.getEnd_date());
            vendor_name.setText(c.getMerchant_brand());
            beacon_nums.setText(c.getBeacons_count());
            faren.setText(c.getMerchant_legal_person());
            document_number.setText(c.getMerchant_papers_number());
            String type = "";
            // Papers type "1" shows the business licence label and "2" the organization code
            // label; any other value, null included, leaves the field empty.
            if ("1".equals(c.getMerchant_papers_type())) {
                type = "营业执照";
            } else if ("2".equals(c.getMerchant_papers_type())) {
                type = "组织机构代码";
            }
            document_type.setText(type);
            // "0" shows 否 and "1" shows 是; anything else, null included, shows an empty string.
            isdujia.setText("0".equals(c.getIs_alone()) ? "否" : "1".equals(c.getIs_alone()) ? "是" : "");

            // allImg is emptied and then refilled by each allimage call below from the full grid
            // lists, so after this method it holds the URLs of every image currently in the grids.
            allImg.clear();

            // A null list from the contract skips that grid, leaving its list and adapter
            // unchanged.
            if (c.getMerchantidcard_imgs() != null) {
                business_imgs.addAll(c.getMerchantidcard_imgs());
                business_adapter.notifyDataSetChanged();
                // For example, two business images with URLs, one device sheet image with an empty
                // URL and three legal person photos give allImg five entries: the two business
                // URLs first, then the three photo URLs.
                allimage(business_imgs);
            }

            if (c.getBeaconsreceipt_imgs() != null) {
                shebeidan_imgs.addAll(c.getBeaconsreceipt_imgs());
                shebeidan_adapter.notifyDataSetChanged();
                allimage(shebeidan_imgs);

            }

            if (c.getIdcard_imgs() != null) {
                users_imgs.addAll(c.getIdcard_imgs());
                users_adapter.notifyDataSetChanged();
                allimage(users_imgs);
            }

            if (c.getMateriel_imgs() != null) {
                wuliao_imgs.addAll(c.getMateriel_imgs());
                wuliao_adapter.notifyDataSetChanged();
                allimage(wuliao_imgs);
            }

            if (c.getCashreceipt_imgs() != null) {
                daishou_imgs.addAll(c.getCashreceipt_imgs());
                daishou_adapter.notifyDataSetChanged();
                allimage(daishou_imgs);
            }


            if (c.getMerchantlist_imgs() != null) {
                vendoelist_imgs.addAll(c.getMerchantlist_imgs());
                vendoelist_adapter.notifyDataSetChanged();
                allimage(vendoelist_imgs);
            }

            if (c.getExamineemail_imgs() != null) {
                email_imgs.addAll(c.getExamineemail_imgs());
                email_adapter.notifyDataSetChanged();
                allimage(email_imgs);
            }

            // The contact block is filled only when a name is present; mobile and create time are
            // then set even if null, which a TextView shows as empty text.
            if (c.getContacter_name() != null) {
                contact_name.setText(c.getContacter_name());
                contact_mobile.setText(c.getContacter_mobile());
                creat_time.setText(c.getCreate_time());
            }
        }

    }



    private LinearLayout user_view;


    /**
     * Appends each image's URL to allImg in list order, skipping null or empty ones; it does not
     * clear allImg, so the caller decides when the list is reset. Because skipped entries are
     * dropped, a grid position does not always match an index in allImg.
     */
    private void allimage(List<Image> lists){
        for (int i = 0;i<lists.size();i++){
            Image img = lists.get(i);
            if(!TextUtils.isEmpty(img.getImage())){
                allImg.add(img.getImage());
            }
        }
    }

    /**
     * 打开大图*/
    private void openBigImage(String url) {
        // An empty or null URL shows a toast instead of opening the viewer. The cast holds because
        // allImg is created as an ArrayList; the tapped URL goes separately under "selecturl" next
        // to the whole list under "imgList".
        if (!TextUtils.isEmpty(url)) {
            Intent i = new Intent(this, PhotosActivity.class);
            i.putExtra("selecturl", url);
            i.putExtra("imgList", (ArrayList<String>) allImg);
            startActivity(i);
        } else {
            showToast("未找到大图");
        }
    }


    @Override
    public void loadData() {
        // Base loading runs first, then the contract detail request.
        super.loadData();

        getDetail();
    }

    /**
     * 获取合同详情
     */
    private void getDetail() {
        // Requests the contract by base_contract_id. A response with code "0" switches the screen
        // to its content state before initDetail fills it; any other code shows the error state,
        // and a null response is ignored, leaving the screen as it was.
        ContractDetailsRequest cr = new ContractDetailsRequest(this);
        cr.setBase_contract_id(base_contract_id);
        cr.doRequest(new ResponseListener<ContractDetailsResponse>() {
            @Override
            public void onResponse(ContractDetailsResponse response) {
                if (response != null) {
                    if ("0".equals(response.getCode()) ) {

                        showContent();
                        initDetail(response.getContract());

                    } else {
                        showError();
                    }
                }
            }
        });

    }


}
