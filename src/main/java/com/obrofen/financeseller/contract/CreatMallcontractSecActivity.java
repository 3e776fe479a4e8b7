/*
 * Collects the scanned images for a paper contract in six photo grids, checks them with the
 * server, then hands the request on to the next screen. onCreate reads the request and an optional
 * existing contract from the intent. It gives each grid a list that starts with an "addimg"
 * placeholder, then prefills the grids through initImages. Tapping a placeholder records the
 * target grid in addimg_type and opens the picker, and upload(String) later uses that field to
 * route the picked file. Pressing the top-bar button builds a ContractImage, rejects missing
 * required groups, stores it in the request and calls imageVerify; on success, imageVerify starts
 * CreatContractBeaconActivity.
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
 * Image upload plumbing comes from BaseUpImageActivity; this class only supplies the grids, the
 * routing in upload(String) and the submit step.
 */
public class CreatMallcontractSecActivity extends BaseUpImageActivity {

    /**
     * Tapping imgtitle shows or hides img_view and swaps the arrow icon to match.
     */
    private TextView imgtitle;
    private LinearLayout img_view;

    private MyGridView business_licence_grid;
    /**
     * Each grid below follows the same pattern. The list backs the adapter, so any change to the
     * list needs notifyDataSetChanged on that adapter. An entry whose src starts with "addimg"
     * acts as the add tile, not as an image.
     */
    private List<UpImage> business_imgs;
    private UpdateImgGridAdapter business_adapter;

    private MyGridView contract_grid;
    private List<UpImage> contract_imgs;
    private UpdateImgGridAdapter contract_adapter;

    private MyGridView shebeidan_grid;
    private List<UpImage> shebeidan_imgs;
    private UpdateImgGridAdapter shebeidan_adapter;

    private MyGridView mianji_grid;
    private List<UpImage> mianji_imgs;
    private UpdateImgGridAdapter mianji_adapter;

    private MyGridView vendors_grid;
    private List<UpImage> vendors_imgs;
    private UpdateImgGridAdapter vendors_adapter;

    private MyGridView fawuemial_grid;
    private List<UpImage> fawuemial_imgs;
    private UpdateImgGridAdapter fawuemial_adapter;

    /**
     * Identify which grid the current photo pick is for; stored in addimg_type and read by
     * upload(String).
     */
    private static final int SEL_BUSINESS = 1;
    private static final int SEL_CONTRACT = 2;
    private static final int SEL_SHEBEIDAN = 3;
    private static final int SEL_FAWUEMAIL = 4;
    private static final int SEL_MIANJI = 5;
    private static final int SEL_VENDORLIST = 6;
    private static final int SEL_EMAIL = 7;
    /**
     * Stays 0 until a placeholder is tapped, and 0 matches no case in upload(String), so a file
     * arriving before any tap goes nowhere.
     */
    private int addimg_type = 0;

    /**
     * Rebuilt on every press of the top-bar button and read by imageVerify, so imageVerify must
     * run only after onClick has filled it.
     */
    private ContractImage images;

    /**
     * Existing contract, used only to prefill the grids and to forward to the next screen; may be
     * null.
     */
    private Contract detail;
    /**
     * Request carried in from the previous screen and forwarded, with its images attached, to the
     * next one.
     */
    private ContractAddRequest req;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // detail may be absent. req must be present, because calling setContext on a missing extra
        // throws a NullPointerException.
        detail = getIntent().getParcelableExtra("detail");
        req = getIntent().getParcelableExtra("req");
        req.setContext(this);

        // Must come before the findViewById calls below, which would return null without an
        // inflated layout.
        setContentView(R.layout.activity_creatmallcontractsec);

        // The title reads "paper contract" and the right button reads "next step"; the button uses
        // this activity as its click listener.
        setTopBarTitle("纸质合同");
        setTopBarRightButton("下一步",
                14,
                getResources().getColorStateList(R.drawable.select_txt_orange_press),
                Color.WHITE,
                this);

        imgtitle = (TextView) findViewById(R.id.imgtitle);
        imgtitle.setOnClickListener(this);

        img_view = (LinearLayout) findViewById(R.id.img_view);

        business_licence_grid = (MyGridView) findViewById(R.id.business_licence_grid);
        business_imgs = new ArrayList<>();
        // The placeholder goes in before the adapter is built, so the grid shows an add tile at
        // position 0 from the start.
        UpImage img = new UpImage();
        img.setSrc("addimg");
        business_imgs.add(img);
        business_adapter = new UpdateImgGridAdapter(this, business_imgs);
        business_licence_grid.setAdapter(business_adapter);
        business_adapter.notifyDataSetChanged();
        business_licence_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the add tile reacts; taps on real images do nothing here. addimg_type is
                // set before the dialog opens so that the later upload lands in this grid.
                if (business_imgs.get(position).getSrc().startsWith("addimg")) {
                    addimg_type = SEL_BUSINESS;
                    initSelectPhotoDialog();
                }
            }
        });

        // The remaining five grids repeat the same setup, each with its own list, adapter and SEL_
        // constant.
        shebeidan_grid = (MyGridView) findViewById(R.id.shebeidan_grid);
        shebeidan_imgs = new ArrayList<>();
        UpImage img1 = new UpImage();
        img1.setSrc("addimg");
        shebeidan_imgs.add(img1);
        shebeidan_adapter = new UpdateImgGridAdapter(this, shebeidan_imgs);
        shebeidan_grid.setAdapter(shebeidan_adapter);
        shebeidan_adapter.notifyDataSetChanged();
        shebeidan_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shebeidan_imgs.get(position).getSrc().startsWith("addimg")) {
                    addimg_type = SEL_SHEBEIDAN;
                    initSelectPhotoDialog();
                }
            }
        });

        contract_grid = (MyGridView) findViewById(R.id.contract_grid);
        contract_imgs = new ArrayList<>();
        UpImage img2 = new UpImage();
        img2.setSrc("addimg");
        contract_imgs.add(img2);
        contract_adapter = new UpdateImgGridAdapter(this, contract_imgs);
        contract_grid.setAdapter(contract_adapter);
        contract_adapter.notifyDataSetChanged();
        contract_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (contract_imgs.get(position).getSrc().startsWith("addimg")) {
                    addimg_type = SEL_CONTRACT;
                    initSelectPhotoDialog();
                }
            }
        });

        vendors_grid = (MyGridView) findViewById(R.id.vendors_grid);
        vendors_imgs = new ArrayList<>();
        UpImage img3 = new UpImage();
        img3.setSrc("addimg");
        vendors_imgs.add(img3);
        vendors_adapter = new UpdateImgGridAdapter(this, vendors_imgs);
        vendors_grid.setAdapter(vendors_adapter);
        vendors_adapter.notifyDataSetChanged();
        vendors_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (vendors_imgs.get(position).getSrc().startsWith("addimg")) {
                    addimg_type = SEL_VENDORLIST;
                    initSelectPhotoDialog();
                }
            }
        });

        fawuemial_grid = (MyGridView) findViewById(R.id.fawuemial_grid);
        fawuemial_imgs = new ArrayList<>();
        UpImage img4 = new UpImage();
        img4.setSrc("addimg");
        fawuemial_imgs.add(img4);
        fawuemial_adapter = new UpdateImgGridAdapter(this, fawuemial_imgs);
        fawuemial_grid.setAdapter(fawuemial_adapter);
        fawuemial_adapter.notifyDataSetChanged();
        fawuemial_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (fawuemial_imgs.get(position).getSrc().startsWith("addimg")) {
                    addimg_type = SEL_FAWUEMAIL;
                    initSelectPhotoDialog();
                }
            }
        });

        mianji_grid = (MyGridView) findViewById(R.id.mianji_grid);
        mianji_imgs = new ArrayList<>();
        UpImage img5 = new UpImage();
        img5.setSrc("addimg");
        mianji_imgs.add(img5);
        mianji_adapter = new UpdateImgGridAdapter(this, mianji_imgs);
        mianji_grid.setAdapter(mianji_adapter);
        mianji_adapter.notifyDataSetChanged();
        mianji_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mianji_imgs.get(position).getSrc().startsWith("addimg")) {
                    addimg_type = SEL_MIANJI;
                    initSelectPhotoDialog();
                }
            }
        });

        // Runs last because it appends to or clears lists that must already hold their
        // placeholders.
        initImages();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.imgtitle) {
            // The current visibility decides the direction: a visible panel collapses and shows
            // the down arrow, a hidden one expands and shows the up arrow.
            if (img_view.getVisibility() == View.VISIBLE) {
                img_view.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_icon);
                // setCompoundDrawables draws nothing for a drawable without bounds, so its minimum
                // size is applied first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                imgtitle.setCompoundDrawables(null, null, drawable, null);
            } else {
                img_view.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_up_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                imgtitle.setCompoundDrawables(null, null, drawable, null);
            }
        } else if (v.getId() == R.id.btn_right) {

            // A fresh ContractImage on each press, so groups from an earlier failed attempt don't
            // linger.
            images = new ContractImage();

            List<Image> businessImg = new ArrayList<>();
            Image image;
            // Only entries with a non-empty image path are sent, which skips any entry without
            // one. Each kept entry is copied into an Image along with its thumbnail path.
            for (UpImage upimage : business_imgs) {
                image = new Image();
                if (!TextUtils.isEmpty(upimage.getImage_path())) {
                    image.setImage(upimage.getImage_path());
                    image.setThumbnail(upimage.getThumbnail_path());
                    businessImg.add(image);
                }
            }
            // Four groups are required: business licence, contract scan, paper merchant list and
            // area proof. The checks run in that order and return on the first empty group, so
            // only that group is named in the toast and req is left unchanged.
            if (businessImg.size() == 0) {
                showToast("请上传营业执照");
                return;
            }
            images.setMerchantidcard(businessImg);

            List<Image> shebeiImg = new ArrayList<>();
            for (UpImage upimage : shebeidan_imgs) {
                image = new Image();
                if (!TextUtils.isEmpty(upimage.getImage_path())) {
                    image.setImage(upimage.getImage_path());
                    image.setThumbnail(upimage.getThumbnail_path());
                    shebeiImg.add(image);
                }
            }
            // The equipment receipt group is optional and may be sent as an empty list.
            images.setBeaconsreceipt(shebeiImg);

            List<Image> contractImg = new ArrayList<>();
            for (UpImage upimage : contract_imgs) {
                image = new Image();
                if (!TextUtils.isEmpty(upimage.getImage_path())) {
                    image.setImage(upimage.getImage_path());
                    image.setThumbnail(upimage.getThumbnail_path());
                    contractImg.add(image);
                }
            }
            if (contractImg.size() == 0) {
                showToast("请上传合同扫描件");
                return;
            }
            images.setContract(contractImg);


            List<Image> vendorImg = new ArrayList<>();
            for (UpImage upimage : vendors_imgs) {
                image = new Image();
                if (!TextUtils.isEmpty(upimage.getImage_path())) {
                    image.setImage(upimage.getImage_path());
                    image.setThumbnail(upimage.getThumbnail_path());
                    vendorImg.add(image);
                }
            }
            if (vendorImg.size() == 0) {
                showToast("请上传纸质商户列表");
                return;
            }
            images.setMerchantlist(vendorImg);

            List<Image> fawuImg = new ArrayList<>();
            for (UpImage upimage : fawuemial_imgs) {
                image = new Image();
                if (!TextUtils.isEmpty(upimage.getImage_path())) {
                    image.setImage(upimage.getImage_path());
                    image.setThumbnail(upimage.getThumbnail_path());
                    fawuImg.add(image);
                }
            }
            // The legal review email group is optional as well.
            images.setLawexamineemail(fawuImg);

            List<Image> mianjiImg = new ArrayList<>();
            for (UpImage upimage : mianji_imgs) {
                image = new Image();
                if (!TextUtils.isEmpty(upimage.getImage_path())) {
                    image.setImage(upimage.getImage_path());
                    image.setThumbnail(upimage.getThumbnail_path());
                    mianjiImg.add(image);
                }
            }
            if (mianjiImg.size() == 0) {
                showToast("请上传面积证明图片");
                return;
            }
            images.setAreacertify(mianjiImg);

            // req gets its images only after all four required groups have passed.
            req.setImages(images);

            // The loading indicator is dismissed at the top of the response callback, whatever the
            // outcome.
            showLoading("");

            imageVerify();
        }
    }

    /**
     * Sends the contract type and the images built in onClick for server validation. Code "0"
     * moves on to the next screen. Any other code shows the server's message, and a null response
     * or an empty message shows a generic "network connection failed, try again later" toast.
     */
    private void imageVerify() {

        ContractImageValidRequest vetifyreq = new ContractImageValidRequest(this);
        vetifyreq.setContract_type(req.getContract_type());
        vetifyreq.setImages(images);

        vetifyreq.doRequest(new ResponseListener<ContractImageValidResponse>() {
            @Override
            public void onResponse(ContractImageValidResponse response) {
                dismissLoading();

                boolean success = false;
                String err = null;
                if (response != null) {
                    // Success is decided by the string "0" alone; a null code counts as failure.
                    if ("0".equals(response.getCode())) {
                        success = true;
                    } else {
                        err = response.getMsg();
                    }
                }
                if (success) {
                    // Opens the beacon step with the request, "ismall" set to true and detail when
                    // present. Request code 0 lets onActivityResult hear back from it.
                    Intent intent = new Intent(CreatMallcontractSecActivity.this,
                            CreatContractBeaconActivity.class);
                    intent.putExtra("req", req);
                    intent.putExtra("ismall", true);
                    if (detail != null) {
                        intent.putExtra("detail", detail);
                    }
                    startActivityForResult(intent, 0);
                } else {
                    if (TextUtils.isEmpty(err)) {
                        err = "网络连接失败，请稍后重试";
                    }
                    showToast(err);
                }
            }
        });
    }

    /**
     * Receives the picked file's url. addimg_type selects the grid, and the base-class overload
     * gets a number, a string key, the adapter and the list for that grid. With a value outside
     * the cases, the call does nothing.
     */
    @Override
    protected void upload(String url) {
        switch (addimg_type) {
            case SEL_BUSINESS:  //营业执照
                upload(url, 1, "contract_merchantidcard", business_adapter, business_imgs);
                break;
            case SEL_CONTRACT:  //合同
                upload(url, 2, "contract_img", contract_adapter, contract_imgs);
                break;
            case SEL_SHEBEIDAN: //设备单
                upload(url, 1, "contract_beaconsreceipt", shebeidan_adapter, shebeidan_imgs);
                break;
            case SEL_MIANJI:    //面积证明
                upload(url, 1, "contract_area", mianji_adapter, mianji_imgs);
                break;
            case SEL_VENDORLIST:
                upload(url, 3, "contract_merchantlist", vendors_adapter, vendors_imgs);
                break;
            case SEL_FAWUEMAIL:
                upload(url, 2, "contract_lawemail", fawuemial_adapter, fawuemial_imgs);
                break;
        }

    }

    /**
     * Does nothing unless an existing contract was passed in. The groups are merged in three ways.
     * Contract, merchant list and legal email images are appended after the placeholder. Business
     * licence and equipment receipt keep only the first stored image and lose the placeholder.
     * Area proof replaces the placeholder with every stored image.
     */
    private void initImages() {
        if (detail != null) {
            List<Image> imgs;
            Image image;
            UpImage upimage;
            int i;
            imgs = detail.getContract_imgs();
            if (imgs != null && imgs.size() > 0) {
                for (i = 0; i < imgs.size(); i++) {
                    image = imgs.get(i);
                    upimage = new UpImage();
                    upimage.setImage_path(image.getImage_path());
                    upimage.setThumbnail_path(image.getThumbnail_path());
                    upimage.setUrl(image.getImage());
                    upimage.setThumbnail_url(image.getThumbnail());
                    contract_imgs.add(upimage);
                }
                // drop the "addimg" placeholder once the grid is full
                if (contract_imgs.size() > 2) {
                    // Example: two stored contract images give the placeholder plus two, or 3
                    // entries, so the placeholder at index 0 is removed. A single stored image
                    // gives 2 entries, and the add tile stays.
                    contract_imgs.remove(0);
                }
                contract_adapter.notifyDataSetChanged();
            }

            imgs = detail.getMerchantidcard_imgs();
            if (imgs != null && imgs.size() > 0) {
                // Clearing also removes the placeholder, so this grid shows the stored image with
                // no add tile; stored images after the first are ignored.
                business_imgs.clear();
                image = imgs.get(0);
                upimage = new UpImage();
                upimage.setImage_path(image.getImage_path());
                upimage.setThumbnail_path(image.getThumbnail_path());
                upimage.setUrl(image.getImage());
                upimage.setThumbnail_url(image.getThumbnail());
                business_imgs.add(upimage);
                business_adapter.notifyDataSetChanged();
            }
            imgs = detail.getBeaconsreceipt_imgs();
            if (imgs != null && imgs.size() > 0) {
                // Same handling as the business licence: only the first receipt image is kept.
                shebeidan_imgs.clear();
                image = imgs.get(0);
                upimage = new UpImage();
                upimage.setImage_path(image.getImage_path());
                upimage.setThumbnail_path(image.getThumbnail_path());
                upimage.setUrl(image.getImage());
                upimage.setThumbnail_url(image.getThumbnail());
                shebeidan_imgs.add(upimage);
                shebeidan_adapter.notifyDataSetChanged();
            }
            imgs = detail.getMerchantlist_imgs();
            if (imgs != null && imgs.size() > 0) {
                for (i = 0; i < imgs.size(); i++) {
                    image = imgs.get(i);
                    upimage = new UpImage();
                    upimage.setImage_path(image.getImage_path());
                    upimage.setThumbnail_path(image.getThumbnail_path());
                    upimage.setUrl(image.getImage());
                    upimage.setThumbnail_url(image.getThumbnail());
                    vendors_imgs.add(upimage);
                }
                // Same rule as the contract grid but with 3 as the limit. Three stored images give
                // 4 entries and lose the placeholder, while two give 3 and keep it.
                if (vendors_imgs.size() > 3) {
                    vendors_imgs.remove(0);
                }
                vendors_adapter.notifyDataSetChanged();
            }
            imgs = detail.getLawexamineemail_imgs();
            if (imgs != null && imgs.size() > 0) {
                for (i = 0; i < imgs.size(); i++) {
                    image = imgs.get(i);
                    upimage = new UpImage();
                    upimage.setImage_path(image.getImage_path());
                    upimage.setThumbnail_path(image.getThumbnail_path());
                    upimage.setUrl(image.getImage());
                    upimage.setThumbnail_url(image.getThumbnail());
                    fawuemial_imgs.add(upimage);
                }
                // Uses the same limit of 2 as the contract grid.
                if (fawuemial_imgs.size() > 2) {
                    fawuemial_imgs.remove(0);
                }
                fawuemial_adapter.notifyDataSetChanged();
            }
            imgs = detail.getAreacertify_imgs();
            if (imgs != null && imgs.size() > 0) {
                // Unlike the other groups, every stored image is kept and the placeholder is
                // always removed, with no size check.
                mianji_imgs.clear();
                for (i = 0; i < imgs.size(); i++) {
                    image = imgs.get(i);
                    upimage = new UpImage();
                    upimage.setImage_path(image.getImage_path());
                    upimage.setThumbnail_path(image.getThumbnail_path());
                    upimage.setUrl(image.getImage());
                    upimage.setThumbnail_url(image.getThumbnail());
                    mianji_imgs.add(upimage);
                }
                mianji_adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 1979 from a later step is passed back to this screen's caller and this
        // screen closes, so the chain of screens unwinds together. Any other result leaves this
        // screen open.
        if (resultCode == 1979) {
            setResult(1979);
            finish();
        }
    }


}
