/*
 * Shows the user's own merchant list ("私海") as a pull-to-refresh, paged list, and turns per-row
 * actions from the adapter into screens, a date-picker booking request or a move-to-public-pool
 * request. Each load, refresh or filter builds a MerchantListRequest2 from the four filter arrays
 * and hands it with `handler` to SellListAsync. The results come back to `handler`, which either
 * replaces the adapter or appends to it, and moves `pageFirst` forward. Rows report actions
 * through `caozuohandler`, keyed by `KEY_CAOZUO`. A successful move to the public pool broadcasts
 * `BROADCAST_REFRESH_LISTVIEW` and scrolls to the top to auto-refresh.
 */
package com.obrofen.financeseller.selllist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.request.MerchantBooktimeRequest;
import com.obrofen.financeseller.dataservice.request.MerchantIntoRequest;
import com.obrofen.financeseller.dataservice.request.MerchantListRequest2;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.dataservice.response.MerchantIntoResponse2;
import com.obrofen.financeseller.followup.FollowUpActivity;
import com.obrofen.financeseller.vendor.VendorCreateActivity;
import com.obrofen.financeseller.vendor.VendorDetailV2Activity;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.financeseller.view.datepick.DatePickerDialog;
import com.obrofen.financeseller.view.datepick.OnDatePickerListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @description: 私海activity类
 */
public class SiHaiActivity extends BaseActivity implements XListView.IXListViewListener {
    private ClearEditText et_search;
    private TextView tv_follow, tv_times, tv_diaoluo, tv_filter;
    private FrameLayout frame;
    private XListView listview;
    private ApplicationConfigResponse.ApplicationConfigData appconfigData;

    /**
     * Passed as the list type to every SellListAsync call except `loadData`, which passes the same
     * value 0 as a literal.
     */
    private int TYPE_SHANGHU = 0;

    /**
     * Page index sent with the next request, kept as a string. It is reset to "0" on every fresh
     * load and moved forward by one in `handler` whenever the response names a next page.
     */
    private String pageFirst = "0";

    public List<Merchant> merchantList = new ArrayList<Merchant>();
    /**
     * The four filter arrays start empty, so the first request and the "添加" intent carry empty
     * arrays until `onActivityResult` replaces them with the selections.
     */
    private int[] categorys = new int[0];
    private int[] missing_day = new int[0];
    private int[] intent_status = new int[0];
    private int[] subscribe_status = new int[0];
    private boolean isRefresh;
    private boolean isLoadMore;
    String configsStr;
    /**
     * The request of the latest load, refresh or filter. `onLoadMore` reuses it, so it must have
     * been built first and it keeps that request's filters.
     */
    private MerchantListRequest2 merchantListRequest2;

    /**
     * Set in `loadData`. The handlers, adapter creation and later SellListAsync calls use this
     * field rather than `this`.
     */
    private Context context;
    /**
     * 无网络或者访问服务器失败
     */
    public static final int HANDLER_REQUEST_NULL = 10000;
    /**
     * Declared next to `HANDLER_REQUEST_NULL`, but neither handler here checks for it.
     */
    public static final int HANDLER_DISMISS_LOADING = 10001;
    public static final String KEY_CAOZUO = "key_caozuo";

    /**
     * Registered in `onCreate` and unregistered in `onDestroy` for `BROADCAST_REFRESH_LISTVIEW`,
     * which this class also sends after a move to the public pool. Its `onReceive` does nothing.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    public static final String BROADCAST_REFRESH_LISTVIEW = "com.obrofen.financeseller.sellist.refresh.listview";
    protected SiHaiAdapter siHaiAdapter;

    /**
     * Receives SellListAsync results. `what == HANDLER_REQUEST_NULL` means no network or a failed
     * call, and it empties the shown list. `what == 0` carries a Bundle with "response" (the
     * merchants), "page" (next page marker) and "more" (whether this is an appended page).
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == HANDLER_REQUEST_NULL) {

                if (siHaiAdapter != null) {
                    siHaiAdapter.merchantList.clear();
                    siHaiAdapter.notifyDataSetChanged();
                    content_view.setVisibility(View.VISIBLE);
                }

            } else {

                if (msg.what == 0) {// 商户成功获得成功后之后的处理
                    Bundle bundle = msg.getData();
                    List<Merchant> data = (List<Merchant>) bundle.get("response");
                    String nextpage = bundle.getString("page");
                    boolean more = bundle.getBoolean("more");

                    if (!TextUtils.isEmpty(nextpage) && !"0".equals(nextpage)) {// 当page是0或者为空的时候则不显示底部更多
                        listview.setPullLoadEnable(true);
                        // The next index comes from `pageFirst`, not from the returned page. For
                        // example, with `pageFirst` "0" and "page" "3", it becomes "1".
                        int npage = Integer.parseInt(pageFirst) + 1;
                        pageFirst = String.valueOf(npage);
                    } else {
                        listview.setPullLoadEnable(false);
                    }

                    if (null != data && data.size() > 0) {
                        showContent();
                        content_view.setVisibility(View.VISIBLE);

                        if (data != null && data.size() > 0) {
                            // An appended page adds to the existing adapter's list, which needs an
                            // adapter from an earlier first-page result. A first page builds a new
                            // adapter over `data`.
                            if (more) {
                                siHaiAdapter.merchantList.addAll(data);
                                siHaiAdapter.notifyDataSetChanged();

                            } else {
                                siHaiAdapter =
                                    new SiHaiAdapter(context, caozuohandler, data);
                                listview.setAdapter(siHaiAdapter);
                            }
                        } else {
                            if (siHaiAdapter != null) {
                                siHaiAdapter.merchantList.clear();
                                siHaiAdapter.notifyDataSetChanged();
                            }
                        }

                    } else {

                        // An empty first page clears the list and shows the empty state with a
                        // button to the public pool. An empty appended page leaves the loaded rows
                        // in place.
                        if (!more) {
                            if (siHaiAdapter != null) {
                                siHaiAdapter.merchantList.clear();
                                siHaiAdapter.notifyDataSetChanged();
                            }

                            clearStatus();
                            showNodataWithButton("你还没有自己的商户哦，去添加吧", "去公海添加", gonghailistener);
                        }
                        content_view.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    };

    /**
     * Handles row actions from SiHaiAdapter and booking results from
     * `SellListUtil.merchantBooktime`. Only `what == 0` is acted on, and the action is matched by
     * its exact Chinese label in `KEY_CAOZUO`. "merchantid" identifies the merchant and "object"
     * carries the Merchant, which only the cancel branch reads.
     */
    public Handler caozuohandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Bundle bundle = msg.getData();
                String caozuo = bundle.getString(KEY_CAOZUO);
                final String merchant_id = bundle.getString("merchantid");
                bundle.getString("id");
                final Merchant merchant = bundle.getParcelable("object");
                if ("查看详情".equals(caozuo)) {

                    Intent intent = new Intent(context, VendorDetailV2Activity.class);
                    intent.putExtra("merchantid", merchant_id);
                    intent.putExtra("detail_show_mode", 0);
                    startActivity(intent);
                } else if ("跟进记录".equals(caozuo)) {
                    Intent intent = new Intent(context, FollowUpActivity.class);
                    intent.putExtra("merchantid", merchant_id);
                    startActivity(intent);
                } else if ("取消预约".equals(caozuo)) {
                    // Cancelling requires a stored visit time longer than 5 characters. An empty
                    // or short value only shows a toast that there is no booking.
                    if (!TextUtils.isEmpty(merchant.getVisit_time()) && merchant.getVisit_time().length() > 5) {
                        Intent intent = new Intent(SiHaiActivity.this, CancelBooktimeActivity.class);
                        intent.putExtra("merchant_id", merchant_id);
                        intent.putExtra("visittime", merchant.getVisit_time());
                        startActivity(intent);
                    } else {
                        Toast.makeText(SiHaiActivity.this, "没有预约该商户，不需要取消！", Toast.LENGTH_SHORT).show();
                    }
                } else if ("预约时间".equals(caozuo)) {
                    final MerchantBooktimeRequest merchantBooktimeRequest = new MerchantBooktimeRequest(context);
                    new DatePickerDialog(SiHaiActivity.this, "", new OnDatePickerListener() {

                        @Override
                        public void ok(String time) {
                            // `invalidTime` returns false only when the picked time is earlier
                            // than the current minute. A past time stops here with a toast and
                            // sends no request.
                            boolean checkTime = invalidTime(time);
                            if (!checkTime) {
                                showToast(TIME_ERROR_TIPS);
                                return;
                            }

                            merchantBooktimeRequest.setMerchant_id(merchant_id);
                            merchantBooktimeRequest.setBooktime(time);
                            // Passes `caozuohandler` itself as the callback handler for the
                            // booking request.
                            SellListUtil.merchantBooktime(context, merchantBooktimeRequest, caozuohandler);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if ("移入公海".equals(caozuo)) {
                    MerchantIntoRequest merchantIntoRequest = new MerchantIntoRequest(context);
                    merchantIntoRequest.setId(merchant_id);
                    merchantIntoRequest.setType("to_public");
                    showLoading("正在载入");

                    // Each response first calls `onLoad` and hides the loading dialog. Only a
                    // response whose success field is exactly "true" broadcasts the refresh, shows
                    // the toast and auto-refreshes the list from the top.
                    merchantIntoRequest.doRequest(new ResponseListener<MerchantIntoResponse2>() {
                        @Override
                        public void onResponse(MerchantIntoResponse2 response) {
                            onLoad();
                            dismissLoading();
                            if (null != response
                                    && !TextUtils.isEmpty(response.getSuccess())
                                    && response.getSuccess().equals("true")) {
                                Intent intent = new Intent(BROADCAST_REFRESH_LISTVIEW);
                                context.sendBroadcast(intent);
                                Toast.makeText(context, "商户已被成功移入公海", Toast.LENGTH_SHORT)
                                 .show();
                                auto();
                            }

                        }
                    });
                }

            }

        }

    };

    /**
     * Empty-state button action: broadcasts a tab change with "index" 1 and does not start an
     * activity itself.
     */
    View.OnClickListener gonghailistener = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent("com.obrofen.financeseller.broadcast_changetab");
            intent.putExtra("index", 1);
            sendBroadcast(intent);
        }
    };

    /**
     * 业务
     */
    private void initView() {
        // Binds the views of `activity_sihai`. Load-more starts off and is switched on only by
        // `handler` once a response names a next page, while pull-to-refresh calls back into this
        // activity.
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_follow = (TextView) findViewById(R.id.tv_follow);
        tv_times = (TextView) findViewById(R.id.tv_times);
        tv_diaoluo = (TextView) findViewById(R.id.tv_diaoluo);
        tv_filter = (TextView) findViewById(R.id.tv_filter);
        frame = (FrameLayout) findViewById(R.id.frame);
        listview = (XListView) findViewById(R.id.listview);
        listview.setPullLoadEnable(false);
        listview.setPullRefreshEnable(true);
        listview.setXListViewListener(this);
        listview.setAdapter(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sihai);
        IntentFilter intentFilter = new IntentFilter(BROADCAST_REFRESH_LISTVIEW);
        // Must stay paired with `unregisterReceiver` in `onDestroy`.
        registerReceiver(receiver, intentFilter);

        initView();

        et_search.setHint("   请输入商户名称");

        setTopBarTitle("我的商户");
        // The "添加" button sends the current filter arrays to VendorCreateActivity for a result
        // under `REQUEST_SEARCH_SIHAI`, and `onActivityResult` reads the new filters back from
        // that result.
        btn_right = this.getBtn_right();
        btn_right.setText("添加");
        btn_right.setTextColor(getResources().getColor(R.color.white));
        btn_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(SiHaiActivity.this, VendorCreateActivity.class);
                intent.putExtra("categorys", categorys);
                intent.putExtra("missing_day", missing_day);
                intent.putExtra("intent_status", intent_status);
                intent.putExtra("subscribe_status", subscribe_status);
                startActivityForResult(intent, REQUEST_SEARCH_SIHAI);
            }
        });

        // click responds
        et_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Tapping the search field opens SearchSiHaiNameActivity, and nothing typed here
                // is used by this screen.
                Intent intent = new Intent(SiHaiActivity.this, SearchSiHaiNameActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void loadData() {
        super.loadData();
        // After a filter result has been applied, `loadData` sends no request and leaves the
        // filtered list in place. Otherwise it loads the first page with the current filters.
        if (hasFiltered) {
        } else {
            context = this;
            merchantListRequest2 = new MerchantListRequest2(context);
            merchantListRequest2.setCategorys(categorys);
            merchantListRequest2.setIntent_status(intent_status);
            merchantListRequest2.setMissing_day(missing_day);
            merchantListRequest2.setSubscribe_status(subscribe_status);
            pageFirst = "0";
            merchantListRequest2.setPageindex(pageFirst);
            // Page size is sent as an empty string.
            merchantListRequest2.setPagesize("");
            new SellListAsync(context, merchantListRequest2, 0, handler, false);
        }
    }

    private static final String TIME_ERROR_TIPS = "预约时间不能小于当前时间";

    /**
     * 时间判断
     */
    private boolean invalidTime(String time) {
        // Both times are compared at minute precision in "yyyy-MM-dd HH:mm", since the current
        // time is formatted and parsed back through the same pattern. A picked "2:30" against a
        // now of "2:30:45" counts as not earlier and passes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 可以方便地修改日期格式

        try {
            Date now = new Date();
            String nowText = dateFormat.format(now);

            Date d1 = dateFormat.parse(time);
            Date d2 = dateFormat.parse(nowText);
            // 格式化所得的date
            long diff = d1.getTime();
            long diff2 = d2.getTime();

            if (diff2 > diff) {
                return false;
            }

        } catch (ParseException e) {
            // A time that does not parse falls through to `return true`, so it is accepted.
            e.printStackTrace();
        }
        return true;

    }

    protected int REQUEST_SEARCH_SIHAI = 9002;
    private boolean hasFiltered = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 100 is the result code that carries the filter selections. `aSelect`, `bSelect`,
        // `cSelect` and `dSelect` map in order to categories, missing days, intent status and
        // subscribe status.
        if (requestCode == REQUEST_SEARCH_SIHAI && resultCode == 100) {
            // Setting this stops later `loadData` calls from reloading with the filters.
            hasFiltered = true;
            categorys = data.getIntArrayExtra("aSelect");
            missing_day = data.getIntArrayExtra("bSelect");
            intent_status = data.getIntArrayExtra("cSelect");
            subscribe_status = data.getIntArrayExtra("dSelect");
            mContext = this;
            merchantListRequest2 = new MerchantListRequest2(mContext);
            merchantListRequest2.setCategorys(categorys);
            merchantListRequest2.setMissing_day(missing_day);
            merchantListRequest2.setIntent_status(intent_status);
            merchantListRequest2.setSubscribe_status(subscribe_status);
            pageFirst = "0";
            merchantListRequest2.setPageindex(pageFirst);
            // Starts again from page "0" with the new filters. The result replaces the adapter
            // because the last argument is false, the same value as in `loadData` and `doRefresh`.
            new SellListAsync(context, merchantListRequest2, TYPE_SHANGHU, handler, false);

        }

    }

    @Override
    public void onRefresh() {
        doRefresh();
    }

    /**
     * A refresh builds a new request from the current filters and starts again from page "0".
     */
    private void doRefresh() {
        mContext = this;
        pageFirst = "0";
        merchantListRequest2 = new MerchantListRequest2(mContext);
        merchantListRequest2.setCategorys(categorys);
        merchantListRequest2.setMissing_day(missing_day);
        merchantListRequest2.setIntent_status(intent_status);
        merchantListRequest2.setSubscribe_status(subscribe_status);
        merchantListRequest2.setPageindex(pageFirst);
        new SellListAsync(context, merchantListRequest2, TYPE_SHANGHU, handler, false);
    }

    @Override
    public void onLoadMore() {
        // Sends whatever `pageFirst` the last response moved it to, with the same filters as the
        // stored request.
        merchantListRequest2.setPageindex(pageFirst);
        // Passes true where the other list loads pass false.
        new SellListAsync(context, merchantListRequest2, TYPE_SHANGHU, handler, true);
    }

    /**
     * Clears the refresh and load-more flags and stops both list indicators. It is called only
     * from the move-to-public-pool response.
     */
    private void onLoad() {
        isRefresh = false;
        isLoadMore = false;
        listview.stopRefresh();
        listview.stopLoadMore();
    }

    /**
     * Scrolls to the first row and starts the list's own refresh, which reaches `onRefresh` and
     * reloads from page "0".
     */
    private void auto() {
        listview.setSelection(0);// 跳到顶部
        listview.autoRefresh();
    }
}
