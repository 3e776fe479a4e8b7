/*
 * Shows the details of one merchant change record, whose id comes in the "id" intent extra.
 * onCreate reads the cached app config and binds the views, then loadData calls getDetail, which
 * sends the request. On success, initDetail fills the status banner, the change info, the image
 * grid and the merchant fields, and marks the changed fields in red. Code values are turned into
 * labels through the config's "k"/"v" lists and the cached province/city JSON. Tapping a grid
 * image passes its URL and the full URL list to PhotosActivity.
 */
package com.obrofen.financeseller.changerecord;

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
import com.obrofen.financeseller.contract.ImageGridNewAdapter;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.ChangedMerchant;
import com.obrofen.financeseller.dataservice.entity.City;
import com.obrofen.financeseller.dataservice.entity.Image;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.entity.Province;
import com.obrofen.financeseller.dataservice.request.ChangeMerchantDetailRequest;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.dataservice.response.ChangeMerchantDetailResponse;
import com.obrofen.financeseller.image.photos.PhotosActivity;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.MyGridView;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChangeMerchantDetailActivity extends BaseActivity {
    /**
     * Id of the change record to load; ChangeRecordAdapter puts it under the "id" extra, and
     * getDetail sends it with the request.
     */
    private String change_id;
    private LinearLayout status_view;
    private TextView change_type;
    private TextView change_reason;
    private TextView change_person;
    private TextView change_time;
    private TextView change_reason2;
    private MyGridView grid_imgs;
    private List<Image> change_imgs;
    private ImageGridNewAdapter img_adapter;

    /**
     * Image URLs in grid order, rebuilt by initDetail; openBigImage passes the whole list so the
     * viewer can page through every image of this change.
     */
    private List<String> allImg = new ArrayList<>();
    private TextView name;
    private TextView merchant_name;
    private TextView merchant_tel;
    private TextView merchant_address;
    private TextView merchant_source;
    private TextView doctment_type;
    private TextView faren;
    private TextView number;
    private TextView category;
    private TextView area;
    private TextView merchant_type;
    /**
     * Lookup tables of maps with "k" (code) and "v" (label) keys; onCreate replaces these empty
     * lists with the lists from the cached merchant config.
     */
    private List<Map<String, String>> papers_lists = new ArrayList<>();
    private List<Map<String, String>> category_lists = new ArrayList<>();
    private List<Map<String, String>> source_lists = new ArrayList<>();
    private List<Map<String, String>> scale_lists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        change_id = getIntent().getStringExtra("id");
        // The config must already be cached as JSON under "prefs_str_configs"; it is parsed before
        // setContentView so the lookup lists are ready before any detail arrives.
        String configsStr = settings.getString("prefs_str_configs", "");
        AppConfigResponse.AppconfigData appconfigData = (AppConfigResponse.AppconfigData) StringUtils.json2Obj(configsStr, AppConfigResponse.AppconfigData.class);
        AppConfigResponse.MerchantConfig merchantConfig = appconfigData.getMerchant();
        source_lists = merchantConfig.getSource();
        category_lists = merchantConfig.getTrade();
        papers_lists = merchantConfig.getPapertype();
        scale_lists = merchantConfig.getScale();
        setContentView(R.layout.activity_changemerchantdetail);
        setTopBarTitle("变更详情");
        status_view = (LinearLayout) findViewById(R.id.status_view);
        change_type = (TextView) findViewById(R.id.change_type);
        change_reason = (TextView) findViewById(R.id.change_reason);
        change_person = (TextView) findViewById(R.id.change_person);
        change_time = (TextView) findViewById(R.id.change_time);
        change_reason2 = (TextView) findViewById(R.id.change_reason2);
        grid_imgs = (MyGridView) findViewById(R.id.grid_imgs);
        // The adapter keeps this same list instance, so initDetail changes it in place (clear and
        // addAll) instead of assigning a new list.
        change_imgs = new ArrayList<>();
        img_adapter = new ImageGridNewAdapter(this, change_imgs);
        grid_imgs.setAdapter(img_adapter);
        img_adapter.notifyDataSetChanged();
        grid_imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes change_imgs directly, since the adapter shows that
                // list in order.
                Image image = change_imgs.get(position);
                openBigImage(image.getImage());
            }
        });
        grid_imgs.setFocusable(false);

        name = (TextView) findViewById(R.id.name);
        merchant_name = (TextView) findViewById(R.id.merchant_name);
        merchant_tel = (TextView) findViewById(R.id.merchant_tel);
        merchant_address = (TextView) findViewById(R.id.merchant_address);
        merchant_source = (TextView) findViewById(R.id.merchant_source);
        doctment_type = (TextView) findViewById(R.id.doctment_type);
        faren = (TextView) findViewById(R.id.faren);
        number = (TextView) findViewById(R.id.number);
        category = (TextView) findViewById(R.id.category);
        area = (TextView) findViewById(R.id.area);
        merchant_type = (TextView) findViewById(R.id.merchant_type);
    }

    /**
     * Fills the screen from one ChangedMerchant; a null detail leaves every view unchanged, and a
     * null nested Merchant skips all merchant fields.
     */
    private void initDetail(ChangedMerchant detail){
            if(detail!=null){
                String type = detail.getExamine_status_value();
                String reason = detail.getExamine_reason();
                // Sets the reason's default visibility from whether text exists; the branch for
                // any status other than "1" or "3" then hides it anyway.
                if(TextUtils.isEmpty(reason)){
                    change_reason.setVisibility(View.GONE);
                }else {
                    change_reason.setVisibility(View.VISIBLE);
                }
                // The examine status value chooses the style: "3" uses red text and typeerr_icon,
                // "1" uses 0xFFFF8208 and type_icon, and any other value uses 0xFF4FAE00 and the
                // finish icon with no reason shown. All three use the same banner background.
                if("3".equals(type)){
                    status_view.setBackgroundColor(0xFFFEF6E7);
                    change_type.setTextColor(Color.RED);
                    change_reason.setTextColor(Color.RED);
                    Drawable drawable = getResources().getDrawable(R.drawable.typeerr_icon);
                    // setCompoundDrawables draws a drawable at its current bounds, so the bounds
                    // are set to its minimum size first; with no bounds set, the icon would not
                    // appear.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    change_type.setCompoundDrawables(drawable, null, null, null);
                    change_reason.setText(reason);
                }else if ("1".equals(type)){
                    status_view.setBackgroundColor(0xFFFEF6E7);
                    change_type.setTextColor(0xFFFF8208);
                    change_reason.setTextColor(0xFFFF8208);
                    Drawable drawable = getResources().getDrawable(R.drawable.type_icon);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    change_type.setCompoundDrawables(drawable, null, null, null);
                    change_reason.setText(reason);
                }else {
                    status_view.setBackgroundColor(0xFFFEF6E7);
                    change_type.setTextColor(0xFF4FAE00);
                    change_reason.setTextColor(0xFF4FAE00);
                    Drawable drawable = getResources().getDrawable(R.drawable.finish);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    change_type.setCompoundDrawables(drawable, null, null, null);
                    change_reason.setVisibility(View.GONE);
                }

                change_type.setText(detail.getExamine_status());
                change_person.setText(detail.getCreate_person());
                change_time.setText(detail.getCreate_time());
                change_reason2.setText(detail.getChange_reason());
                // Both lists are cleared before they are refilled, so a second load does not add
                // the images twice.
                allImg.clear();

                change_imgs.clear();
                if(detail.getImg()!=null&&detail.getImg().size()>0){
                    change_imgs.addAll(detail.getImg());
                }
                // Passes the grid's current width and 3 to the adapter before the grid is
                // refreshed.
                img_adapter.setNewWidth(grid_imgs.getWidth(),3);
                for (Image image :change_imgs) {
                    allImg.add(image.getImage());
                }
                img_adapter.notifyDataSetChanged();

                Merchant merchant = detail.getData();
                if(merchant!=null){
                    name.setText(merchant.getMerchantname());
                    merchant_name.setText(merchant.getBrandname());
                    merchant_tel.setText(merchant.getReceptionist_tel());
                    merchant_address.setText(merchant.getAddress());

                    // Each lookup scans the whole list and sets the label of every entry whose "k"
                    // equals the merchant's code, so the last match wins. With no match, the view
                    // keeps its earlier text.
                    for (int i = 0; i < source_lists.size(); i++) {
                        if (merchant.getSource().equals(source_lists.get(i).get("k"))) {
                            merchant_source.setText(source_lists.get(i).get("v"));
                        }
                    }
                    for (int i = 0; i < papers_lists.size(); i++) {
                        if (merchant.getPapertype().equals(papers_lists.get(i).get("k"))) {
                            doctment_type.setText(papers_lists.get(i).get("v"));
                        }
                    }

                    faren.setText(merchant.getCorporationdeputy());
                    number.setText(merchant.getPaperno());

                    for (int i = 0; i < category_lists.size(); i++) {
                        if (merchant.getCategory().equals(category_lists.get(i).get("k"))) {
                            category.setText(category_lists.get(i).get("v"));
                        }
                    }

                    // Builds the area text from the cached "prefs_str_citys" JSON, a list of
                    // provinces, each with its own city list. The province and city names are
                    // joined with no separator, so a province "A" with city "B" gives "AB".
                    StringBuffer sb = new StringBuffer();
                    String getcitystr = settings.getString("prefs_str_citys", "");
                    if (!TextUtils.isEmpty(getcitystr)) {
                        List<Province> lcities = (List<Province>) StringUtils.json2Obj(getcitystr,
                                new TypeToken<List<Province>>() {
                                });
                        if (lcities != null) {
                        for (int i = 0; i < lcities.size(); i++) {
                            Province province = lcities.get(i);
                            // Province ids are matched first; the city is searched only inside the
                            // matching province's list.
                            if (merchant.getProvince().equals(province.getId())) {
                                sb.append(province.getProvince_name());
                                List<City> citys = province.getCity_list();
                                if (citys != null) {
                                    for (int j = 0; j < citys.size(); j++) {
                                        City city = citys.get(j);
                                        if (city.getId().equals(merchant.getCity())) {
                                            sb.append(city.getCity_name());
                                            break;
                                        }
                                    }

                                }
                                // Stops after the first matching province; if none matches, sb
                                // stays empty and the area text is cleared.
                                break;
                            }
                        }}
                    }
                    area.setText(sb.toString());

                    for (int i = 0; i < scale_lists.size(); i++) {
                        if (merchant.getScale().equals(scale_lists.get(i).get("k"))) {
                            merchant_type.setText(scale_lists.get(i).get("v"));
                        }
                    }

                    // highlight the fields touched by this change
                    String changeFields = merchant.getChange_fields();
                    // change_fields is a comma-separated list of server field names. For example,
                    // "address,city" turns merchant_address and area red. Names not listed below
                    // are ignored, and colours are only set to red here, never reset.
                    if(!TextUtils.isEmpty(changeFields)){
                        String[] fields = changeFields.split(",");
                        for (int i = 0; i < fields.length; i++) {
                            if("merchant_name".equals(fields[i])){
                                name.setTextColor(Color.RED);
                            }else if("brand_name".equals(fields[i])){
                                merchant_name.setTextColor(Color.RED);
                            }else if("receptionist_tel".equals(fields[i])){
                                merchant_tel.setTextColor(Color.RED);
                            }else if("address".equals(fields[i])){
                                merchant_address.setTextColor(Color.RED);
                            }else if("source".equals(fields[i])){
                                merchant_source.setTextColor(Color.RED);
                            }else if("corporationdeputy".equals(fields[i])){
                                faren.setTextColor(Color.RED);
                            }else if("papertype".equals(fields[i])){
                                doctment_type.setTextColor(Color.RED);
                            }else if("paperno".equals(fields[i])){
                                number.setTextColor(Color.RED);
                            }else if("category".equals(fields[i])){
                                category.setTextColor(Color.RED);
                            }else if("province".equals(fields[i])){
                                // Both province and city changes mark the single combined area
                                // view.
                                area.setTextColor(Color.RED);
                            }else if("city".equals(fields[i])){
                                area.setTextColor(Color.RED);
                            }else if("scale".equals(fields[i])){
                                merchant_type.setTextColor(Color.RED);
                            }
                        }
                    }

                }
            }
    }

    /**
     * Opens the image viewer at url with every image of this change; an empty URL only shows a
     * toast.
     */
    private void openBigImage(String url){
        if(!TextUtils.isEmpty(url)){

                Intent intent = new Intent(this,PhotosActivity.class);
                intent.putExtra("selecturl",url);
                // The cast holds because allImg is created as an ArrayList and is never
                // reassigned.
                intent.putExtra("imgList", (ArrayList<String>) allImg);
                startActivity(intent);

        }else{
            showToast("未找到大图");
        }
    }
    @Override
    public void loadData(){
        // The base class's loading runs first, then this screen's request is made.
        super.loadData();
        getDetail();
    }
    /**
     * Asks for the change record by change_id; a null response is ignored and leaves the screen as
     * it is.
     */
    private void getDetail(){
        ChangeMerchantDetailRequest req = new ChangeMerchantDetailRequest(this);
        req.setChange_id(change_id);
        req.doRequest(new ResponseListener<ChangeMerchantDetailResponse>() {
            @Override
            public void onResponse(ChangeMerchantDetailResponse response) {
                if(response!=null){
                    // Code "0" means success: the content is shown before it is filled. Any other
                    // code hides content_view and shows the error state.
                    if("0".equals(response.getCode())){
                        showContent();
                        initDetail(response.getData());
                    }else{
                        content_view.setVisibility(View.GONE);
                        showError();
                    }
                }
            }
        });
    }
}
