/*
 * Two-level category picker for a store. initData reads the cached app config JSON from
 * preferences and takes the first-level categories from its shop section. If the intent carries a
 * "category" extra, initData also finds that parent's position and flags its already chosen
 * children. initView then fills a left list of parents and a right list of the chosen parent's
 * children. Tapping another parent resets the child flags. The top-bar button returns the flagged
 * children under their parent with result code CATEGORY.
 */
package com.obrofen.financeseller.stores;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Category;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreCatgrayActivity extends BaseActivity {
    /**
     * Category passed in through the "category" extra; null when the screen opens without a
     * preselection.
     */
    private Category selectCatgray;
    private ListView first_catgray;
    private ListView second_catgray;

    private List<Category> firstCatgrayList;
    private StoreFirstCatgrayAdapter firstCatgrayAdapter;

    private List<Category> secondCatgrayList;
    /**
     * Flags parallel to secondCatgrayList by index; the flag at index i tells whether child i is
     * chosen, and this same list is handed to StoreSecondCatgrayAdapter.
     */
    private List<Boolean> catgraySelectList;
    private StoreSecondCatgrayAdapter secondCatgrayAdapter;
    private List<Category> secondCatgraySelectList;
    public static final int CATEGORY = 20001;
    /**
     * -1 means no parent was preselected; every read treats it as index 0.
     */
    private int firstCatgrayPosition = -1;
    private AppConfigResponse.AppconfigData appconfigData;
    private AppConfigResponse.ShopConfig shopConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_catgray);
        initView();
    }

    private void initView() {
        setTopBarTitle("门店分类");
        setTopBarRightButton("完成", 15f, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At least one flag is set, so callBack below always gets an element and
                        // the size check before returning passes.
                        if (catgraySelectList.contains(true)) {
                            Intent intent = new Intent(mContext, StoreCreateActivity.class);
                            List<Category> callBack = new ArrayList<Category>();
                            for (int i = 0; i < catgraySelectList.size(); i++) {
                                if (catgraySelectList.get(i)) {
                                    callBack.add(secondCatgrayList.get(i));
                                }
                            }

                            // The result is a new Category carrying only the parent's K and V plus
                            // the chosen children, not the full child list.
                            Category callBackCategory = new Category();
                            if (firstCatgrayPosition == -1) {
                                callBackCategory.setK(firstCatgrayList.get(0).getK());
                                callBackCategory.setV(firstCatgrayList.get(0).getV());
                            } else {
                                callBackCategory.setK(firstCatgrayList.get(firstCatgrayPosition).getK());
                                callBackCategory.setV(firstCatgrayList.get(firstCatgrayPosition).getV());
                            }
                            callBackCategory.setChild_list(callBack);
                            if (callBack.size() > 0) {
                                intent.putExtra("category", callBackCategory);
                                // The result code is CATEGORY (20001), so the caller must compare
                                // against it.
                                setResult(CATEGORY, intent);
                                finish();
                            }
                        } else {
                            showToast("请选择二级分类");
                        }

                    }
                });
        first_catgray = (ListView) findViewById(R.id.first_catgray);
        second_catgray = (ListView) findViewById(R.id.second_catgray);
        // initData must run first because it may set firstCatgrayPosition, secondCatgrayList and
        // catgraySelectList for a preselection.
        initData();
        if (firstCatgrayList != null && firstCatgrayList.size() > 0) {
            firstCatgrayAdapter = new StoreFirstCatgrayAdapter(firstCatgrayList, firstCatgrayPosition, mContext);
            first_catgray.setAdapter(firstCatgrayAdapter);
            if (firstCatgrayPosition != -1) {
                firstCatgrayAdapter.setFirstCatgrayPosition(firstCatgrayPosition);
            } else {
                firstCatgrayAdapter.setFirstCatgrayPosition(0);
                secondCatgrayList = firstCatgrayList.get(0).getChild_list();

                catgraySelectList = new ArrayList<Boolean>();
                for (int i = 0; i < secondCatgrayList.size(); i++) {
                    catgraySelectList.add(false);
                }
            }
            secondCatgrayAdapter = new StoreSecondCatgrayAdapter(secondCatgrayList, mContext, catgraySelectList);
            second_catgray.setAdapter(secondCatgrayAdapter);
        }
        first_catgray.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Compares against the effective current index, so with no selection yet a tap on
                // index 0 just returns and the current flags are kept.
                if ((firstCatgrayPosition == -1 ? 0 : firstCatgrayPosition) != position) {
                    firstCatgrayPosition = position;
                    firstCatgrayAdapter.setFirstCatgrayPosition(firstCatgrayPosition);
                    secondCatgrayList = firstCatgrayList.get(position).getChild_list();
                    // A fresh list, so choices made under the previous parent are dropped.
                    catgraySelectList = new ArrayList<Boolean>();
                    for (int i = 0; i < secondCatgrayList.size(); i++) {
                        catgraySelectList.add(false);
                    }

                    secondCatgrayAdapter = new StoreSecondCatgrayAdapter(secondCatgrayList, mContext,
                            catgraySelectList);
                    second_catgray.setAdapter(secondCatgrayAdapter);
                } else {
                    return;
                }
            }
        });
    }

    private void initData() {
        // Defaults to an empty string when the config was never stored; the parsed object is used
        // without a null check.
        String configsStr = settings.getString("prefs_str_configs", "");
        appconfigData = (AppConfigResponse.AppconfigData) StringUtils.json2Obj(configsStr,
                AppConfigResponse.AppconfigData.class);
        shopConfig = appconfigData.getShop();
        selectCatgray = getIntent().getParcelableExtra("category");
        firstCatgrayList = shopConfig.getShop_category_list();
        if (selectCatgray != null) {
            // Appending "" turns K into a String so equals can compare it with the parent keys.
            String selectCatgrayId = selectCatgray.getK() + "";
            for (int i = 0; i < firstCatgrayList.size(); i++) {
                Category tempSelectCatgray = firstCatgrayList.get(i);
                // There is no break, so if several parents share the key, the last one wins.
                if (selectCatgrayId.equals(tempSelectCatgray.getK())) {
                    firstCatgrayPosition = i;
                    secondCatgrayList = tempSelectCatgray.getChild_list();
                }
            }
            secondCatgraySelectList = selectCatgray.getChild_list();
            catgraySelectList = new ArrayList<Boolean>();
            // If no parent matched, secondCatgrayList stays null and the flag list stays empty
            // until initView replaces both.
            for (int i = 0; secondCatgrayList != null && i < secondCatgrayList.size(); i++) {
                catgraySelectList.add(false);
                String tempCatgrayId = secondCatgrayList.get(i).getK();
                for (int j = 0; secondCatgraySelectList != null && j < secondCatgraySelectList.size(); j++) {
                    Category tempSelectCatgray = secondCatgraySelectList.get(j);
                    // Children are matched by key; with children keyed "3" and "5" and an incoming
                    // child "5", the flags become [false, true].
                    if (tempSelectCatgray.getK().equals(tempCatgrayId)) {
                        catgraySelectList.set(i, true);
                    }
                }
            }
        }
    }
}
