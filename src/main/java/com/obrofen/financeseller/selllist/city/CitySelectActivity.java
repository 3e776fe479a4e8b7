/*
 * Shows a city picker built from the province list saved as JSON under "prefs_str_citys", and
 * returns the tapped city to the caller. onCreate flattens every province's cities, sorts them by
 * pinyin in a TreeMap, and builds lObjects, a flat list that mixes uppercase letter headers
 * (String) with City entries for the main list. While doing so it records each header's letter and
 * 1-based position in two parallel comma-separated buffers, which onTouchingLetterChanged reads to
 * jump to a letter. A search overlay matches the typed text against city names or pinyin keys and
 * shares the same tap handler as the main list.
 */
package com.obrofen.financeseller.selllist.city;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.City;
import com.obrofen.financeseller.dataservice.entity.Province;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.ClearEditText;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class CitySelectActivity extends BaseActivity implements CitySelectSideBar.OnTouchingLetterChangedListener {

    private LinearLayout mainlayout;
    private LinearLayout searchlayout;
    private ListView mainList;
    //所有城市集合
    private List<City> allCitys = new ArrayList<City>();
    /**
     * Keys are pinyin; a repeated pinyin gets " " plus the city id appended (see sort), so
     * iteration runs in plain String order.
     */
    private TreeMap<String, City> allCitysMap;
    private CitySelectSideBar myView;
    private TextView stay_tv;
    //默认城市字母头所在位置
    private StringBuffer alphabetBuffer = new StringBuffer();
    /**
     * Comma-separated 1-based positions of each letter header in lObjects; entry i pairs with
     * entry i of alphabetBuffer, e.g. "1,5," with "A,B,".
     */
    private StringBuffer positonBuffer = new StringBuffer();
    /**
     * 1-based position the next letter header will take; grows by that letter's city count plus
     * one for the header.
     */
    private int headerposition = 1;
    private Context context;
    private LinearLayout hotmainlayout;
    /**
     * Display width less 38dp; hotCityLayout divides it into four cells per row.
     */
    private float width;
    private TextView locatecity;
    private ProgressBar pb;
    private ListView searchList;
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    private TextView searchnodata_tv;
    ClearEditText opensearch,searchet;
    private String citystr;
    private ImageView close_back,searchback;
    private List<Object> lcities;
    /**
     * Adapter data for mainList: each header String is followed by its City objects; onScroll
     * indexes this list directly, so it must stay in the same order as the adapter.
     */
    List<Object> lObjects=new ArrayList<Object>();
    TextView searchtv;
    private ImageView dingwei_iv;//定位
    /**
     * A FAILED message shows the location failure text through locationHandle; SUCCESS does
     * nothing here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS:
                    break;

                case FAILED:
                    locationHandle("");
                    break;
            }
        }

    };
    InputMethodManager imm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cityselect_main);
        imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        initial();
        // The "city" extra only sets the title; an empty or missing value shows the not-located
        // title.
        citystr = getIntent().getStringExtra("city");
        if (TextUtils.isEmpty(citystr))
            setTopBarTitle("未定位到城市");
        else
            setTopBarTitle("当前城市-" + citystr);
        // With no saved string, allCitys stays empty, so no header survives the letter loop and
        // the list is empty.
        String getcitystr = settings.getString("prefs_str_citys", "");
        if (!TextUtils.isEmpty(getcitystr)) {
            // The JSON is read as a list of Province, and each province's city list is appended to
            // allCitys.
            lcities = (ArrayList) StringUtils.json2Obj(
                    getcitystr, new TypeToken<List<Province>>() {
                    });
            for (int i = 0; i < lcities.size(); i++) {
                Province province = (Province) lcities.get(i);
                allCitys.addAll(province.getCity_list());
            }
        }
        allCitysMap = sort(allCitys);
        //添加标签和城市信息
        for (int i = 97; i < 123; i++) {
            //获取小写字母
            char c = (char) i;
            //转换成大写字母，添加进入到字母主列表数据源
            lObjects.add(String
                    .valueOf((char) (Integer.valueOf(c).intValue() - 32)));
            List<String> elements = new ArrayList<String>();
            Set<String> keySet = allCitysMap.keySet();
            Iterator<String> iter = keySet.iterator();
            while (iter.hasNext()) {
                String key = iter.next();//key即为城市拼音，同拼音的城市后接其id
                if (key.startsWith(String.valueOf(c))) {//如果key的首字母和字母表达到一致，则执行添加
                    //获取填充字符数据源
                    elements.add(key);//添加数据源
                    //填充出城市数据源
                    lObjects.add(allCitysMap.get(key));
                }
            }
            // Example: three "a…" keys record position 1 and move headerposition to 5, so the "B"
            // header sits at index 4, which is 1-based position 5. A letter with no cities has its
            // header removed again and gets no buffer entry.
            if (elements.size() > 0) {
                //当有搜索关键字在开头的情况
                //关键字位置缓存
                positonBuffer.append(headerposition).append(",");
                //位置计数累加城市集合的个数+1 为下一个位置+1
                headerposition = headerposition + elements.size() + 1;
                //字母缓存
                alphabetBuffer
                        .append(String
                                .valueOf((char) (Integer.valueOf(c)
                                        .intValue() - 32)))
                        .append(",");
            } else {
                //当没有以设置的关键字开头的时候
                lObjects.remove(String.valueOf((char) (Integer.valueOf(c).intValue() - 32)));
            }
        }
        Config.Log("positionbuffer=" + positonBuffer.toString());
        myView.setOnTouchingLetterChangedListener(this);
        CitySelectAdapter adapter = new CitySelectAdapter(this,
                lObjects);
        mainList.setAdapter(adapter);
        // A tapped city goes back to the caller as "city" (its name) and "cityid".
        AdapterView.OnItemClickListener pick = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are Strings, so tapping one does nothing; only a City ends the
                // activity with RESULT_OK.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof City) {
                    Intent intent = new Intent();
                    intent.putExtra("city", ((City) item).getCity_name());
                    intent.putExtra("cityid", ((City) item).getId());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        };
        mainList.setOnItemClickListener(pick);
        searchList.setOnItemClickListener(pick);
        mainList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // At index 0 the first real header is already on screen, so the floating letter
                // hides; below that it shows the header letter, or the uppercased first pinyin
                // letter of the top city, e.g. 'g' (103) becomes 'G' (71).
                if (firstVisibleItem >= 1) {
                    Object object = lObjects.get(firstVisibleItem);
                    if (object instanceof String)
                        stay_tv.setText((String) object);
                    else if (object instanceof City) {
                        // 汇报所在字母，pinyin获取是小写字母，通过ascii码与大写字母相差32
                        String pinyin = ((City) object).getPinyin();
                        stay_tv.setText(String.valueOf((char) (Integer
                                .valueOf(pinyin.charAt(0)).intValue() - 32)));
                    }
                    stay_tv.setVisibility(View.VISIBLE);
                } else
                    stay_tv.setVisibility(View.GONE);
            }
        });
        opensearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opening search hides the main layout, and with it the top bar, through
                // switchVisible.
                switchVisible(View.GONE, View.VISIBLE);
            }
        });
        searchtv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Empty text clears the result list and leaves the visibility of the list and the
                // no-data text unchanged.
                if (searchet.getText().toString().equals(""))
                    searchList.setAdapter(null);
                else {
                    if (imm.isActive())
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    String search = searchet.getText().toString();
                    List<City> searchCitys = new ArrayList<City>();
                    if (!TextUtils.isEmpty(search)) {
                        char searchChar = search.charAt(0);
                        // A first character from 913 to 65509 matches city names by prefix; 0 to
                        // 255 matches pinyin keys by prefix. Any other first character leaves the
                        // previous results on screen.
                        if (searchChar >= 913 && searchChar <= 65509) {
                            Set<String> keySet = allCitysMap.keySet();
                            Iterator<String> iter = keySet.iterator();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                City city = allCitysMap.get(key);
                                // Iterating the map keeps the results in pinyin order, with names
                                // tested by prefix on the whole search string.
                                if (city.getCity_name().startsWith(
                                        String.valueOf(search)))
                                    searchCitys.add(city);
                            }
                            if (searchCitys.size() > 0) {
                                CitySearchSortAdapter adapter = new CitySearchSortAdapter(
                                        context, searchCitys, searchet.getText()
                                        .toString());
                                searchList.setAdapter(adapter);
                                searchList.setVisibility(View.VISIBLE);
                                searchnodata_tv.setVisibility(View.GONE);
                            } else {
                                searchnodata_tv.setVisibility(View.VISIBLE);
                                searchList.setVisibility(View.GONE);
                            }

                        } else if (searchChar >= 0 && searchChar <= 255) {
                            Set<String> keySet = allCitysMap.keySet();
                            Iterator<String> iter = keySet.iterator();
                            while (iter.hasNext()) {
                                String key = iter.next();
                                // The comparison is case-sensitive against the stored keys, and a
                                // duplicate key's " id" suffix can also be matched.
                                if (key.startsWith(String.valueOf(search)))
                                    searchCitys.add(allCitysMap.get(key));
                            }
                            if (searchCitys.size() > 0) {
                                CitySearchSortAdapter adapter2 = new CitySearchSortAdapter(
                                        context, searchCitys, searchet.getText()
                                        .toString());
                                searchList.setAdapter(adapter2);
                                searchList.setVisibility(View.VISIBLE);
                                searchnodata_tv.setVisibility(View.GONE);
                            } else {
                                searchnodata_tv.setVisibility(View.VISIBLE);
                                searchList.setVisibility(View.GONE);
                            }

                        }
                    }
                }
            }
        });
        // Leaves search mode only if it is open, but always clears the search text and hides the
        // keyboard while it is active.
        close_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchlayout.getVisibility() == View.VISIBLE)//搜索状态下，点击后退
                    backHandle();
                searchet.setText("");
                if (imm.isActive())
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        });
        // Unlike close_back, this only acts in search mode.
        searchback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (searchlayout.getVisibility() == View.VISIBLE)//搜索状态下，点击后退
                    backHandle();
            }
        });
    }

    /**
     * 添加热门城市信息布局
     * @param lCities 热门城市参数
     * @return 热门城市总布局
     */
    private LinearLayout hotCityLayout(List<City> lCities){
        //获取热门城市layout布局
        LinearLayout hotcitylayout=(LinearLayout) hotmainlayout.findViewById(R.id.layout_hotcity);
        //定义横向显示一个热门城市的4个显示
        LinearLayout ll=new LinearLayout(context);
        // The first row is added before the loop, so item 0 goes into it and a new row starts at
        // each later multiple of four.
        ll.setOrientation(LinearLayout.HORIZONTAL);
        //向热门城市总布局添加一个横向排列的布局
        hotcitylayout.addView(ll);
        for(int i=0;i<lCities.size();i++){
            //新建一个textview控件
            TextView textview  =new TextView(context);
            //每个textview设立的宽度为等比例布局
            float textwidth=(width-Config.convertDipOrPx(context, 12*3))/4;
            //控件属性处理
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int) textwidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            //为布局添加边距
            params.setMargins(Config.convertDipOrPx(context, 12), Config.convertDipOrPx(context, 12), 0, 0);
            textview.setLayoutParams(params);
            //设置布局居中
            textview.setGravity(Gravity.CENTER_VERTICAL|Gravity.CENTER_HORIZONTAL);
            //不允许换行
            textview.setSingleLine();
            textview.setText(lCities.get(i).getCity_name());
            textview.setTextSize(15f);
            textview.setTextColor(Color.parseColor("#666666"));
            textview.setPadding(Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5));
            textview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            //满一行着切换布局事件
            if(i%4==0){
                //初始状态不建立一个布局
                if(i!=0){
                    ll=new LinearLayout(context);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.addView(textview);
                    hotcitylayout.addView(ll);
                }else{
                    ll.addView(textview);
                }
            }else{
                ll.addView(textview);
            }
        }
        // Returns the inflated outer layout, not the inner hot-city container the rows were added
        // to.
        return hotmainlayout;
    }

    private void initial() {
        context = this;
        WindowManager WM = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = WM.getDefaultDisplay();
        // Uses the deprecated Display.getWidth(), which gives the full display width in pixels
        // before the 38dp is taken off.
        width = display.getWidth()-Config.convertDipOrPx(context,38);
        searchlayout = (LinearLayout) findViewById(R.id.layout_search);
        mainlayout = (LinearLayout) findViewById(R.id.layout_main);
        // Inflated without a parent; the progress bar, location icon and located-city text are all
        // looked up inside this layout, not in the activity content.
        hotmainlayout = (LinearLayout) View.inflate(
                context, R.layout.cityselecthotcity_layout, null);
        pb = (ProgressBar) hotmainlayout
                .findViewById(R.id.progressbar);
        dingwei_iv = (ImageView) hotmainlayout
                .findViewById(R.id.image_dingwei);
        locatecity = (TextView) hotmainlayout.findViewById(R.id.locatecity);
        close_back = (ImageView) findViewById(R.id.close_back);
        mainList = (ListView) findViewById(R.id.mainlist);
        myView = (CitySelectSideBar) findViewById(R.id.myview);
        stay_tv = (TextView) findViewById(R.id.main_citystay_tv);
        searchList = (ListView) findViewById(R.id.searchlist);
        searchnodata_tv = (TextView) findViewById(R.id.tv_search_nodata);
        opensearch = (ClearEditText) findViewById(R.id.opensearch);
        searchtv = (TextView) findViewById(R.id.searchtv);
        searchet = (ClearEditText) findViewById(R.id.search_key);
        searchback=(ImageView)findViewById(R.id.searchback);
    }

    /**
     * 切换主列表与搜索布局的显示，主列表不显示时隐藏头部信息
     *
     * @param m 主列表布局的可见性
     * @param s 搜索布局的可见性
     */
    private void switchVisible(int m, int s) {
        mainlayout.setVisibility(m);
        searchlayout.setVisibility(s);
        // The top bar is shown only together with the main list.
        if (m == View.VISIBLE)
            visibleTopbar();
        else
            hidTopbar();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // The letter's index in alphabetBuffer picks the matching entry in positonBuffer, and
        // minus one converts it to a 0-based list position, e.g. "B" at index 1 with "5" selects
        // row 4. A letter with no cities has no entry, so nothing moves.
        String[] alphabet = alphabetBuffer.toString().split(",");
        String[] position = positonBuffer.toString().split(",");
        for (int i = 0; i < alphabet.length; i++) {
            if (alphabet[i].trim().equals(s)) {
                mainList.setSelection(Integer.parseInt(position[i]) - 1);
            }
        }
    }

    /**
     * 定位监听响应处理
     *
     * @param cityname 定位到的城市名，为空表示定位失败
     */
    private void locationHandle(String cityname) {
        // Both branches stop the progress bar and show the location icon; only the text differs.
        if (TextUtils.isEmpty(cityname)) {
            pb.setVisibility(View.GONE);
            dingwei_iv.setVisibility(View.VISIBLE);
            locatecity.setText("定位失败");
        } else {
            pb.setVisibility(View.GONE);
            dingwei_iv.setVisibility(View.VISIBLE);
            locatecity.setText(cityname);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In search mode the back key closes the overlay instead of leaving the activity;
        // otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && searchlayout.getVisibility() == View.VISIBLE) {
            backHandle();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Shared by the back key, close_back and searchback: restores the main list and top bar,
     * clears the query and hides the keyboard while it is active.
     */
    private void backHandle() {
        switchVisible(View.VISIBLE, View.GONE);
        searchet.setText("");
        if (imm.isActive())
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * 对城市按拼音进行A-Z的排序处理
     *
     * @param lcities 城市集合
     * @return 以拼音为键的有序城市集合
     */
    private TreeMap<String, City> sort(List<City> lcities) {
        Map<String, City> map = null;
        // The comparator is plain String.compareTo, so keys sort by character code, and a key
        // sorts before the same key with a suffix.
        map = new TreeMap<String, City>(new Comparator<String>() {

            @Override
            public int compare(String lhs, String rhs) {
                return lhs.compareTo(rhs);
            }
        });
        for (int i = 0; i < lcities.size(); i++) {
            City city = lcities.get(i);
            // A city whose pinyin is already a key is put under its pinyin and id, so both stay.
            String key = city.getPinyin();
            // Example: two "taizhou" cities with ids 10 and 20 become keys "taizhou" and "taizhou
            // 20". A further city with that pinyin gets its own id suffix, but a repeated id under
            // the same pinyin overwrites the earlier entry.
            if (map.containsKey(key)) {
                key = key + " " + city.getId();
            }
            map.put(key, city);
        }
        Set<String> keySet = map.keySet();
        Iterator<String> iter = keySet.iterator();
        // Logs every key with its city name at info level on each build.
        while (iter.hasNext()) {
            String key = iter.next();
            Log.i("zx", "key=" + key + "value=" + map.get(key).getCity_name());
        }
        // The map was created as a TreeMap, so the cast holds.
        return (TreeMap<String, City>) map;
    }
}
