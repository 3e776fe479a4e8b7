/*
 * Runs one form screen that either creates a new store or edits an existing one, depending on
 * whether a "shop" extra arrives. initView creates exactly one of shopAddRequest (create) or
 * shopEditRequest (edit), and every later step writes into whichever one exists. Status and city
 * come back through the Handler, and category and address come back through onActivityResult; each
 * is copied into the request as soon as it is picked. The text fields and pictures are copied only
 * when createStore submits. The pictures live in shop_imgs, one list shared by the grid adapter,
 * the upload hook and createStore.
 */
package com.obrofen.financeseller.stores;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.BaseUpImageActivity;
import com.obrofen.financeseller.contract.UpImage;
import com.obrofen.financeseller.contract.UpdateImgGridAdapter;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Category;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.dataservice.request.ShopAddRequest;
import com.obrofen.financeseller.dataservice.request.ShopEditRequest;
import com.obrofen.financeseller.dataservice.response.ShopAddResponse;
import com.obrofen.financeseller.dataservice.response.ShopEditResponse;
import com.obrofen.financeseller.map.BeaconMapActivity;
import com.obrofen.financeseller.map.MapSearchActivity;
import com.obrofen.financeseller.vendor.CityDialog;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.MyGridView;
import com.obrofen.financeseller.view.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Single screen for both modes; it acts as the click listener for its own views and the top bar
 * button.
 */
public class StoreCreateActivity extends BaseUpImageActivity{

    private MyGridView menlian_grid;
    TextView right_button;

    ImageView close_base_info;
    ImageView close_business_info;
    LinearLayout layout_base_info;
    LinearLayout layout_business_info;

    ClearEditText store_name;
    ClearEditText store_sort_name;
    ClearEditText store_mobile;
    ClearEditText store_tel;
    TextView store_business;
    TextView store_catgray;
    ClearEditText store_area;
    TextView store_city;
    TextView store_address;
    Button store_create;

    private Shop shop;


    /**
     * Backing list for the picture grid and the source for createStore; the "addimg" placeholder
     * sits at index 0 until the list is full.
     */
    private ArrayList<UpImage> shop_imgs;


    SelectDialog businessDialog ;

    /**
     * Each entry pairs "k", the status code written into the request, with "v", the label shown;
     * SelectDialog returns a position into this list.
     */
    private List<Map<String, String>> business_lists = new ArrayList<Map<String,String>>();

    private ShopAddRequest shopAddRequest;

    private ShopEditRequest shopEditRequest;

    private UpdateImgGridAdapter updateImgAdapter;

    /**
     * CATEGORY and ADDRESS are passed as request codes, but onActivityResult matches them against
     * resultCode, so the child screens must return these same values as their result codes.
     * BUSINESS and CITY are Message.what values for the handler.
     */
    public static final int CATEGORY = 20001;
    public static final int BUSINESS = 20002;
    public static final int CITY = 20003;
    public static final int ADDRESS = 20004;

    /**
     * Parent category chosen last (or loaded from the shop); it is handed back to the category
     * picker so the current choice can be shown.
     */
    Category callbackCategory;

    /**
     * Coordinates stay empty until an address is picked or an existing shop supplies them;
     * createStore sends them as they are.
     */
    private String lon = "";

    private String lat = "";

    /**
     * Set while an add request is in flight so repeated taps do not send a second create;
     * onResponse clears it.
     */
    private boolean isGetData = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stores_create);
        // Null in create mode; the branch at the end of initView depends on this.
        shop = getIntent().getParcelableExtra("shop");
        initView();

    }



    private void initView()
    {
        // Kept so onClick can tell the top bar button apart; it submits just like store_create.
        right_button = getBtn_right();

        setTopBarRightButton("完成", 15,getResources().getColorStateList(R.drawable.select_txt_orange_press), Color.WHITE, StoreCreateActivity.this);

        close_base_info = (ImageView) findViewById(R.id.close_base_info);
        close_base_info.setOnClickListener(this);
        close_business_info = (ImageView) findViewById(R.id.close_business_info);
        close_business_info.setOnClickListener(this);
        layout_base_info = (LinearLayout) findViewById(R.id.layout_base_info);
        layout_business_info = (LinearLayout) findViewById(R.id.layout_business_info);

        store_name = (ClearEditText) findViewById(R.id.store_name);
        store_sort_name = (ClearEditText) findViewById(R.id.store_sort_name);
        store_mobile = (ClearEditText) findViewById(R.id.store_mobile);
        store_tel = (ClearEditText) findViewById(R.id.store_tel);

        store_business = (TextView) findViewById(R.id.store_business);
        store_business.setOnClickListener(this);

        store_catgray = (TextView) findViewById(R.id.store_catgray);
        store_catgray.setOnClickListener(this);


        store_address = (TextView)findViewById(R.id.store_address);
        store_address.setOnClickListener(this);


        store_area = (ClearEditText) findViewById(R.id.store_area);
        store_city = (TextView) findViewById(R.id.store_city);

        store_create = (Button) findViewById(R.id.store_create);
        store_create.setOnClickListener(this);

        HashMap<String, String> yseBusiness = new HashMap<String, String>();
        yseBusiness.put("k", "NormalBus");
        yseBusiness.put("v", "正常营业");
        business_lists.add(yseBusiness);
        HashMap<String, String> noBusiness = new HashMap<String, String>();
        noBusiness.put("k", "OfficiallyClosed");
        noBusiness.put("v", "正式停业");
        business_lists.add(noBusiness);

        menlian_grid = (MyGridView) findViewById(R.id.menlian_grid);
        shop_imgs = new ArrayList<UpImage>();
        UpImage img = new UpImage();
        // The "addimg" source marks the add-picture slot; the item click checks for it with
        // startsWith.
        img.setSrc("addimg");
        shop_imgs.add(img);
        updateImgAdapter = new UpdateImgGridAdapter(this, shop_imgs);
        menlian_grid.setAdapter(updateImgAdapter);
        updateImgAdapter.notifyDataSetChanged();
        menlian_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes shop_imgs directly, which works because the adapter
                // was built over this same list.
                UpImage tempImg = shop_imgs.get(position);

                if (tempImg.getSrc().startsWith("addimg")) {
                    initSelectPhotoDialog();

                }
            }
        });

        if(shop!=null)
        {
            setTopBarTitle("编辑门店");
            shopEditRequest = new ShopEditRequest(mContext);
            // Taking coordinates from the shop lets an unchanged address keep its position on
            // resubmit.
            lon = shop.getGd_lon();
            lat = shop.getGd_lat();
            showView();
            // Status, city and province are otherwise set only when the user picks them, so the
            // stored values are copied in to keep them if left untouched.
            shopEditRequest.setBussiness_status(shop.getBussiness_status());
            shopEditRequest.setCity_id(shop.getCity_id());
            shopEditRequest.setProvince_id(shop.getProvince_id());

        }else
        {
            setTopBarTitle("创建门店");
            shopAddRequest = new ShopAddRequest(mContext);
        }

        store_city.setOnClickListener(this);

    }

    /**
     * Fills the form from the existing shop and seeds the edit request's category ids; it runs
     * only after shopEditRequest is created.
     */
    private void showView()
    {

        store_name.setText(shop.getShop_name());
        store_sort_name.setText(shop.getShop_sname());
        store_mobile.setText(shop.getMobile());
        store_tel.setText(shop.getReception_call());

        List<Category> categoryList = shop.getCatetory_info_list();
        StringBuilder categoryShow = new StringBuilder();
        StringBuilder categoryReq = new StringBuilder();
        int i;
        if(categoryList!=null&&categoryList.size()>0)
        {

            // Only the first parent category is used; its children are the selected subcategories.
            callbackCategory = categoryList.get(0);
            List<Category> childCategories = callbackCategory.getChild_list();
            // Example: children "A" (k 1) and "B" (k 2) give display "A/B" and request "1,2", so
            // the label reads "Parent(A/B)".
            for(i=0;childCategories!=null&&i<childCategories.size();i++)
            {

                categoryShow.append(childCategories.get(i).getV());
                categoryShow.append("/");

                categoryReq.append(childCategories.get(i).getK());
                categoryReq.append(",");
            }
            // Drops the trailing "/" left by the loop.
            if(categoryShow.length()>0)
            {
                categoryShow.deleteCharAt(categoryShow.length()-1);
            }
            store_catgray.setText(callbackCategory.getV()+"("+categoryShow.toString()+")");
        }
        // Drops the trailing ","; with no categories the request gets an empty string.
        if(categoryReq.length()>0)
        {
            categoryReq.deleteCharAt(categoryReq.length()-1);
        }

        if(shopEditRequest!=null)
        {
            shopEditRequest.setCategory_id(categoryReq.toString());
        }

        store_business.setText(shop.getBussiness_status_desc());
        store_city.setText(shop.getCity_name());


        String shop_area = shop.getShop_area();
        if(!TextUtils.isEmpty(shop_area))
        {
            store_area.setText(shop_area);
        }
        store_address.setText(shop.getAddr());

        List<Image> imgs = shop.getShop_pics();

        // With no pictures this returns before notifyDataSetChanged, leaving only the placeholder
        // in the grid.
        if(imgs==null||imgs.size()<=0)
        {
            return;
        }
        Image img;
        // Existing pictures are appended after the placeholder, and their URLs carry over so
        // createStore resends them.
        for (i=0;i<imgs.size();i++)
        {
            img = imgs.get(i);
            UpImage upimage = new UpImage();
            upimage.setImage_path(img.getImage_path());
            upimage.setThumbnail_path(img.getThumbnail_path());
            upimage.setUrl(img.getImage());
            upimage.setThumbnail_url(img.getThumbnail());
            shop_imgs.add(upimage);
        }
        // at most five entries: drop the leading "add image" slot when full
        if(shop_imgs.size()>5)
        {
            // Example: five stored pictures make six entries; removing index 0 leaves the five
            // pictures and no add slot.
            shop_imgs.remove(0);
        }
        updateImgAdapter.notifyDataSetChanged();


    }
    /**
     * Collects every image that has a URL, requires at least one, then fills whichever request
     * exists and sends it; the result decides whether the screen closes.
     */
    private void createStore()
    {
        List<Image> imgs = new ArrayList<Image>();

        for(UpImage tempImg:shop_imgs)
        {
            Image image = new Image();
            // Entries whose URL is null or empty, such as a slot that has only a src, are not
            // sent.
            if(!TextUtils.isEmpty(tempImg.getUrl()))
            {
                image.setImage(tempImg.getUrl());
                image.setThumbnail(tempImg.getThumbnail_url());
                imgs.add(image);
            }
        }
        if(imgs.size()==0)
        {
            showToast("请上传至少一张图片");

        }else {

            // Create mode. Category, status, city and address were already written into the
            // request when they were picked.
            if(shopAddRequest!=null)
            {
                shopAddRequest.setShop_pics(imgs);

                shopAddRequest.setGd_lat(lat);
                shopAddRequest.setGd_lon(lon);

                shopAddRequest.setMobile(store_mobile.getText().toString());
                shopAddRequest.setReception_call(store_tel.getText().toString());
                shopAddRequest.setShop_area(store_area.getText().toString());
                shopAddRequest.setShop_name(store_name.getText().toString());
                shopAddRequest.setShop_sname(store_sort_name.getText().toString());

                // Returning here also skips showLoading, so a second tap while a create is pending
                // changes nothing.
                if (isGetData)
                    return;

                isGetData = true;

                // Only code "0" counts as success. Otherwise the loading indicator is dismissed
                // and the form stays open for another try.
                shopAddRequest.doRequest(new ResponseListener<ShopAddResponse>() {

                    @Override
                    public void onResponse(ShopAddResponse response) {
                        isGetData = false;
                        dismissLoading();
                        if (response != null && "0".equals(response.getCode())) {
                            // Success moves on to the confirmation screen and removes this form
                            // from the back stack.
                            Intent intent = new Intent(mContext,StoreCreateSuccessActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                });

            }else if(shopEditRequest!=null)
            {

                shopEditRequest.setShop_pics(imgs);

                // The shop id tells the edit request which store to change.
                shopEditRequest.setShop_id(shop.getShop_id());

                shopEditRequest.setGd_lat(lat);
                shopEditRequest.setGd_lon(lon);

                // Address text is copied here because a prefilled address from showView is never
                // written into the request otherwise.
                shopEditRequest.setAddr(store_address.getText().toString());
                shopEditRequest.setMobile(store_mobile.getText().toString());
                shopEditRequest.setReception_call(store_tel.getText().toString());
                shopEditRequest.setShop_area(store_area.getText().toString());
                shopEditRequest.setShop_name(store_name.getText().toString());
                shopEditRequest.setShop_sname(store_sort_name.getText().toString());

                shopEditRequest.doRequest(new ResponseListener<ShopEditResponse>() {
                    @Override
                    public void onResponse(ShopEditResponse response) {
                        dismissLoading();

                        if (response != null && "0".equals(response.getCode())) {
                            // Same refresh broadcast as the confirmation screen sends, so the
                            // store list reloads after an edit.
                            Intent intent = new Intent("com.obrofen.financeseller.sellist.refresh.listview");
                            intent.putExtra("type", 5);
                            sendBroadcast(intent);
                            finish();
                        }
                    }
                });
            }

            // Shown after the request is started and dismissed in either response callback.
            showLoading("");
        }
    }
    /**
     * Dispatches on resultCode, not requestCode; any other result code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == StoreCreateActivity.CATEGORY)
        {
            // The picker returns the parent category with only the selected children in its child
            // list.
            callbackCategory = data.getParcelableExtra("category");
            List<Category> categoryList = callbackCategory.getChild_list();
            StringBuilder categoryReq = new StringBuilder();
            StringBuilder categoryShow = new StringBuilder();
            if(categoryList!=null&&categoryList.size()>0)
            {

                // Example: children k 3 "X" and k 7 "Y" build "3,7" for the request and "X/Y" for
                // the label.
                for(int i=0;i<categoryList.size();i++)
                {
                    Category tempCategory = categoryList.get(i);
                    categoryReq.append(tempCategory.getK());
                    categoryReq.append(",");
                    categoryShow.append(tempCategory.getV());
                    categoryShow.append("/");
                }
            }

            if(categoryReq.length()>0)
            {
                categoryReq.deleteCharAt(categoryReq.length()-1);
            }
            if(categoryShow.length()>0)
            {
                categoryShow.deleteCharAt(categoryShow.length()-1);
            }
            // Only one of these branches runs, because initView creates just one request.
            if(shopAddRequest!=null)
            {
                shopAddRequest.setCategory_id(categoryReq.toString());
            }

            if(shopEditRequest!=null)
            {

                shopEditRequest.setCategory_id(categoryReq.toString());
            }


            store_catgray.setText(callbackCategory.getV()+"("+categoryShow.toString()+")");




        }else if(resultCode == StoreCreateActivity.ADDRESS || resultCode == BeaconMapActivity.SEARCH_BACK)
        {
            // Both the address picker (ADDRESS) and the beacon map's search (SEARCH_BACK) return
            // lon, lat and address extras in the same shape.
            lon = data.getStringExtra("lon");
            lat = data.getStringExtra("lat");
            String address = data.getStringExtra("address");
            store_address.setText(address);

            if(shopAddRequest!=null)
            {
                shopAddRequest.setGd_lat(lat);
                shopAddRequest.setGd_lon(lon);
                shopAddRequest.setAddr(address);
            }

            if(shopEditRequest!=null)
            {
                shopEditRequest.setGd_lat(lat);
                shopEditRequest.setGd_lon(lon);

                shopEditRequest.setAddr(address);

            }


        }
    }
    /**
     * One listener serves every clickable view; the branches are matched by identity against the
     * saved views.
     */
    @Override
    public void onClick(View v) {

        super.onClick(v);

        if (v.equals(close_base_info)) {

            // Toggles the section and flips the arrow to match: down when collapsed, up when open.
            if (layout_base_info.getVisibility() == View.VISIBLE) {
                layout_base_info.setVisibility(View.GONE);
                close_base_info.setImageResource(R.drawable.arrow_down_icon);
            } else {
                layout_base_info.setVisibility(View.VISIBLE);
                close_base_info.setImageResource(R.drawable.arrow_up_icon);
            }

        } else if (v.equals(close_business_info)) {

            if (layout_business_info.getVisibility() == View.VISIBLE) {
                layout_business_info.setVisibility(View.GONE);
                close_business_info.setImageResource(R.drawable.arrow_down_icon);
            } else {
                layout_business_info.setVisibility(View.VISIBLE);
                close_business_info.setImageResource(R.drawable.arrow_up_icon);
            }
        } else if (v.equals(store_business))
        {

            // The dialog reports the picked index to the handler with what = BUSINESS.
            businessDialog = new SelectDialog(mContext,
                                    "请选择是否营业", business_lists, handler, StoreCreateActivity.BUSINESS);
            businessDialog.show();

        } else if (v.equals(store_catgray))
        {

            Intent intent = new Intent(mContext, StoreCatgrayActivity.class);
            // Passes the current choice so the picker can show it; with none, the picker opens
            // empty.
            if(callbackCategory!=null)
            {
                intent.putExtra("category",callbackCategory);
            }
            startActivityForResult(intent, StoreCreateActivity.CATEGORY);

        }else if(v.equals(store_city))
        {
            // The picked city and province come back to the handler with what = CITY.
            cityDialog = new CityDialog(mContext,
                    "请选择商铺所在地域", handler , StoreCreateActivity.CITY);
            cityDialog.show();
        }else if(v.equals(store_create))
        {
            createStore();
        }else if(v.equals(right_button))
        {
            createStore();
        }else if(v.equals(store_address))
        {
            Intent intent = new Intent(mContext, MapSearchActivity.class);
            // Sends the current city text so the map search can start there; before a city is
            // picked, this is whatever the view holds.
            intent.putExtra("city", store_city.getText().toString());
            startActivityForResult(intent, StoreCreateActivity.ADDRESS);
        }


    }



    CityDialog cityDialog;

    /**
     * Receives dialog picks on the main thread, because a no-argument Handler binds to the looper
     * of the thread that creates it, here the activity's. It then updates the label and whichever
     * request exists.
     */
    private Handler handler=new Handler(){


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            Bundle data = msg.getData();
            // Read for every message, but only BUSINESS uses it.
            int index=data.getInt("index");

            switch (msg.what){
                case StoreCreateActivity.BUSINESS:
                    // An index outside business_lists is ignored, leaving label and request
                    // unchanged.
                    if(index< business_lists.size()) {
                        String business = business_lists.get(index).get("v");
                        store_business.setText(business);
                        if(shopEditRequest!=null)
                        {
                            // The request gets the code ("k"), while the label shows "v".
                            shopEditRequest.setBussiness_status(business_lists.get(index).get("k"));

                        }


                        if(shopAddRequest!=null)
                        {
                            shopAddRequest.setBussiness_status(business_lists.get(index).get("k"));
                        }
                    }
                    break;
                case StoreCreateActivity.CITY:

                    // Ids go into the request, and only the city name is shown.
                    String cityId = msg.getData().getString("cityId");
                    String cityName = msg.getData().getString("cityName");
                    String provinceId = msg.getData().getString("provinceId");
                    String provinceName = msg.getData().getString("provinceName");

                    if(shopAddRequest!=null)
                    {
                        shopAddRequest.setCity_id(cityId);
                        shopAddRequest.setProvince_id(provinceId);
                    }
                    if(shopEditRequest!=null)
                    {
                        shopEditRequest.setCity_id(cityId);
                        shopEditRequest.setProvince_id(provinceId);
                    }

                    store_city.setText(cityName);
                    break;
            }

        }
    };

    @Override
    protected void upload(String path) {
        // Gives the base class the same shop_imgs list and adapter the grid and createStore use; 5
        // matches the picture cap kept in showView.
        upload(path, 5, "shop", updateImgAdapter, shop_imgs);
    }
}
