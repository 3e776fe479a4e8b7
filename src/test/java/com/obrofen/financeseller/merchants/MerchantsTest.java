package com.obrofen.financeseller.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.entity.MerchantData;
import com.obrofen.financeseller.dataservice.request.BaseRequest;
import com.obrofen.financeseller.dataservice.request.MerchantBooktimeRequest;
import com.obrofen.financeseller.dataservice.request.MerchantDetailEditRequest;
import com.obrofen.financeseller.dataservice.request.MerchantIntoRequest;
import com.obrofen.financeseller.dataservice.response.BaseResponse;
import com.obrofen.financeseller.selllist.CancelBooktimeActivity;
import com.obrofen.financeseller.selllist.FilterPublicVendorActivity;
import com.obrofen.financeseller.selllist.FilterVendorActivity;
import com.obrofen.financeseller.selllist.GongHaiActivity;
import com.obrofen.financeseller.selllist.SearchGongHaiNameActivity;
import com.obrofen.financeseller.selllist.SearchSiHaiNameActivity;
import com.obrofen.financeseller.testing.StandInApp;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.financeseller.view.datepick.WheelView;
import com.obrofen.financeseller.workstation.WorkStationAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** J7-J10 and J16: my merchants, booking and cancelling visits, releasing, the public pool. */
public class MerchantsTest extends StandInApp {

    private static final String NOODLES = "老北京炸酱面馆"; // seed 501, 餐饮, public
    private static final String HOTEL = "海景假日酒店"; // seed 502, 酒店, credit 250000

    // ---- setup through the app's own requests (as other screens would send them) ----

    private void send(List<? extends BaseRequest> requests) {
        final int[] replies = {0};
        for (BaseRequest request : requests) {
            request.doRequest(new ResponseListener<BaseResponse>() {
                @Override
                public void onResponse(BaseResponse response) {
                    replies[0]++;
                }
            });
        }
        waitUntil("the replies", () -> replies[0] == requests.size());
    }

    /** Takes seed merchants from the public pool into mine. */
    private void own(String... ids) {
        List<MerchantIntoRequest> claims = new ArrayList<MerchantIntoRequest>();
        for (String id : ids) {
            MerchantIntoRequest into = new MerchantIntoRequest(RuntimeEnvironment.getApplication());
            into.setId(id);
            into.setType("to_private");
            claims.add(into);
        }
        send(claims);
    }

    private JsonObject merchant(String id) {
        return server.store().row("merchant", id);
    }

    // ---- lists, rows, dialogs ----

    private static ListView list(Activity screen) {
        return (ListView) view(screen, R.id.listview);
    }

    /** The data items of a list (without the header and footer rows). */
    private static List<Object> items(Activity screen) {
        ListView l = list(screen);
        List<Object> out = new ArrayList<Object>();
        ListAdapter a = l.getAdapter();
        for (int i = l.getHeaderViewsCount(); a != null && i < a.getCount() - l.getFooterViewsCount(); i++) {
            out.add(a.getItem(i));
        }
        return out;
    }

    private static List<String> names(Activity screen) {
        List<String> out = new ArrayList<String>();
        for (Object o : items(screen)) {
            out.add(o instanceof Merchant ? ((Merchant) o).getMerchant_name() : ((MerchantData) o).getMerchant_name());
        }
        return out;
    }

    /** The row showing the named merchant, scrolled into view. */
    private static View row(Activity screen, String name) {
        ListView l = list(screen);
        int position = names(screen).indexOf(name) + l.getHeaderViewsCount();
        assertTrue(name + " is listed", position >= l.getHeaderViewsCount());
        l.setSelection(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return l.getChildAt(position - l.getFirstVisiblePosition());
    }

    private static String rowText(Activity screen, String name, int id) {
        return ((TextView) row(screen, name).findViewById(id)).getText().toString();
    }

    /** Taps 操作 on the merchant's row and picks the operation; returns the operations offered. */
    private static List<String> operate(Activity screen, String name, String operation) {
        row(screen, name).findViewById(R.id.shanghu_caozuo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView ops = (ListView) dialog.findViewById(R.id.listview);
        List<String> offered = new ArrayList<String>();
        for (int i = 0; i < ops.getAdapter().getCount(); i++) {
            View item = ops.getAdapter().getView(i, null, ops);
            offered.add(((TextView) item.findViewById(R.id.txt)).getText().toString());
        }
        int at = offered.indexOf(operation);
        assertTrue(operation + " is offered", at >= 0);
        ops.performItemClick(ops.getAdapter().getView(at, null, ops), at, at);
        settle();
        return offered;
    }

    /** Turns the picker's wheels to the time and taps 确定. */
    private static void pick(Calendar when) {
        Dialog picker = ShadowDialog.getLatestDialog();
        int[][] wheels = {{R.id.year, when.get(Calendar.YEAR)}, {R.id.month, when.get(Calendar.MONTH) + 1},
                {R.id.day, when.get(Calendar.DAY_OF_MONTH)}, {R.id.hour, when.get(Calendar.HOUR_OF_DAY)},
                {R.id.min, when.get(Calendar.MINUTE)}};
        for (int[] w : wheels) {
            WheelView wheel = (WheelView) picker.findViewById(w[0]);
            String shown = String.format("%02d", w[1]);
            for (int i = 0; i < wheel.getAdapter().getItemsCount(); i++) {
                if (shown.equals(wheel.getAdapter().getItem(i))) {
                    wheel.setCurrentItem(i);
                }
            }
        }
        picker.findViewById(R.id.ok).performClick();
        settle();
    }

    private static Activity tab(TabMainV2Activity host, int drawerItem) {
        click(host, drawerItem);
        return currentTab(host);
    }

    /** Taps a filter chip by its label on a filter screen. */
    private static void chip(Activity filter, String label) {
        ArrayList<View> found = new ArrayList<View>();
        filter.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Taps 确定 on a filter screen and hands its result back to the list that opened it. */
    private static void submitFilter(Activity list, Intent request, Activity filter) {
        click(filter, R.id.tv_filter_submit);
        assertTrue(filter.isFinishing());
        shadowOf(list).receiveResult(request, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        settle();
    }

    // ---- the jobs ----

    /** J7: my merchants page by page, narrowed by the filter screen, found by name, with the row's operations. */
    @Test
    public void myMerchantsPageFilterSearchAndOperate() {
        TabMainV2Activity host = login();
        List<MerchantDetailEditRequest> creates = new ArrayList<MerchantDetailEditRequest>();
        for (int i = 1; i <= 20; i++) {
            MerchantDetailEditRequest create = new MerchantDetailEditRequest(RuntimeEnvironment.getApplication());
            create.setMerchant_id("0");
            create.setMerchant_name(String.format("测试酒店%02d", i));
            create.setCategory_id("2");
            creates.add(create);
        }
        send(creates);
        own("501");
        Activity mine = tab(host, R.id.myvendor);
        waitUntil("the first page", () -> items(mine).size() == 20);
        ((View) view(mine, R.id.footer_hint_text).getParent()).performClick();
        waitUntil("the second page", () -> items(mine).size() == 21);
        assertTrue(names(mine).contains(NOODLES));

        click(mine, R.id.tv_filter);
        Intent request = shadowOf((Activity) host).peekNextStartedActivity();
        FilterVendorActivity filter = opened(host, FilterVendorActivity.class);
        chip(filter, "餐饮");
        submitFilter(mine, request, filter);
        waitUntil("the filtered list", () -> names(mine).equals(Arrays.asList(NOODLES)));

        click(mine, R.id.search_key);
        SearchSiHaiNameActivity search = opened(host, SearchSiHaiNameActivity.class);
        type(search, R.id.search_key, "酒店1");
        click(search, R.id.searchtv);
        waitUntil("the search result", () -> items(search).size() == 10);
        assertTrue(names(search).contains("测试酒店10"));

        // the row's operations are the ones the stand-in sent, shown as sent
        List<String> offered = operate(mine, NOODLES, "查看详情");
        assertEquals(Arrays.asList("查看详情", "跟进记录", "预约时间", "取消预约", "移入公海", "giveup", "createcontract"), offered);
        assertEquals("501", shadowOf((Activity) host).getNextStartedActivity().getStringExtra("merchantid"));
    }

    /** J8: 预约时间 books a visit for tomorrow; the row and the workstation's schedule show it. */
    @Test
    public void bookVisit() {
        TabMainV2Activity host = login();
        own("501");
        Activity mine = tab(host, R.id.myvendor);
        waitUntil("my merchant", () -> names(mine).contains(NOODLES));
        assertEquals(View.GONE, row(mine, NOODLES).findViewById(R.id.shanghuorderlayout).getVisibility());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 30);
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(tomorrow.getTime());
        operate(mine, NOODLES, "预约时间");
        pick(tomorrow);
        waitUntil("the booking", () -> when.equals(merchant("501").get("booktime").getAsString()));
        waitUntil("the reloaded row", () -> when.equals(rowText(mine, NOODLES, R.id.shanghu_ordertime)));
        assertEquals(View.VISIBLE, row(mine, NOODLES).findViewById(R.id.shanghuorderlayout).getVisibility());

        Activity workstation = tab(host, R.id.workstation);
        waitUntil("tomorrow's schedule", () -> {
            for (Object o : items(workstation)) {
                WorkStationAdapter.DataEntry e = (WorkStationAdapter.DataEntry) o;
                if (NOODLES.equals(e.merchant_name) && when.equals(e.booktime)) {
                    return true;
                }
            }
            return false;
        });
    }

    /** J8's rule: a time before now is refused on the phone and nothing is booked. */
    @Test
    public void pastBookingTimeIsRefused() {
        TabMainV2Activity host = login();
        own("501");
        Activity mine = tab(host, R.id.myvendor);
        waitUntil("my merchant", () -> names(mine).contains(NOODLES));
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.HOUR_OF_DAY, -2);
        operate(mine, NOODLES, "预约时间");
        pick(earlier);
        assertEquals("预约时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        assertFalse(merchant("501").has("booktime"));
    }

    /** J9: 取消预约 needs a booking, and 其它 needs a typed reason; then the booking is gone. */
    @Test
    public void cancelBookedVisit() {
        TabMainV2Activity host = login();
        own("501");
        Activity mine = tab(host, R.id.myvendor);
        waitUntil("my merchant", () -> names(mine).contains(NOODLES));
        operate(mine, NOODLES, "取消预约");
        assertEquals("没有预约该商户，不需要取消！", ShadowToast.getTextOfLatestToast());

        MerchantBooktimeRequest book = new MerchantBooktimeRequest(RuntimeEnvironment.getApplication());
        book.setId("501");
        book.setMerchant_id("501");
        book.setBooktime("2099-01-02 09:00");
        send(Arrays.asList(book));
        ((XListView) list(mine)).autoRefresh(); // pull to refresh
        waitUntil("the booked row", () -> "2099-01-02 09:00".equals(rowText(mine, NOODLES, R.id.shanghu_ordertime)));
        operate(mine, NOODLES, "取消预约");
        CancelBooktimeActivity cancel = opened(host, CancelBooktimeActivity.class);
        assertEquals(NOODLES, text(cancel, R.id.tv2));
        assertEquals("2099-01-02 09:00", text(cancel, R.id.tv4));

        click(cancel, R.id.tv11); // 其它 is chosen and no reason typed
        assertEquals("请输入取消原因！", ShadowToast.getTextOfLatestToast());
        assertEquals("2099-01-02 09:00", merchant("501").get("booktime").getAsString());
        type(cancel, R.id.et1, "商户临时停业");
        assertEquals("6/250字", text(cancel, R.id.tv10));
        click(cancel, R.id.tv11);
        waitUntil("the cancel reply", cancel::isFinishing);
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", merchant("501").get("booktime").getAsString());
        assertEquals("商户临时停业", merchant("501").get("cancel_reason").getAsString());
    }

    /** J10: 移入公海 and giveup (after confirming) both hand the merchant back to the public pool. */
    @Test
    public void releaseToPublicPool() {
        TabMainV2Activity host = login();
        own("501", "502");
        Activity mine = tab(host, R.id.myvendor);
        waitUntil("my merchants", () -> names(mine).size() == 2);

        operate(mine, NOODLES, "移入公海");
        waitUntil("the release", () -> "".equals(merchant("501").get("owner_id").getAsString()));
        assertEquals("商户已被成功移入公海", ShadowToast.getTextOfLatestToast());
        waitUntil("the reloaded list", () -> names(mine).equals(Arrays.asList(HOTEL)));

        operate(mine, HOTEL, "giveup");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确定放弃", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.btn_cancel).performClick(); // 是
        waitUntil("the give-up", () -> "".equals(merchant("502").get("owner_id").getAsString()));
        waitUntil("the empty list", () -> view(mine, R.id.layout_nodata_with_button).getVisibility() == View.VISIBLE);

        Activity pool = tab(host, R.id.public_vendor);
        waitUntil("the pool", () -> names(pool).containsAll(Arrays.asList(NOODLES, HOTEL)));
    }

    /** J16 from an empty private list: 去公海添加 opens the pool; filter, name search and 挑入. */
    @Test
    public void publicPoolFilterSearchAndClaim() {
        TabMainV2Activity host = login();
        Activity mine = tab(host, R.id.myvendor);
        waitUntil("the empty list", () -> view(mine, R.id.layout_nodata_with_button).getVisibility() == View.VISIBLE);
        assertEquals("去公海添加", text(mine, R.id.bt_nodata));
        click(mine, R.id.bt_nodata);
        Activity pool = currentTab(host);
        assertEquals(GongHaiActivity.class, pool.getClass());
        waitUntil("the pool", () -> items(pool).size() == server.store().find("merchant", "owner_id", "").size());

        click(pool, R.id.btn_right);
        Intent request = shadowOf((Activity) host).peekNextStartedActivity();
        FilterPublicVendorActivity filter = opened(host, FilterPublicVendorActivity.class);
        chip(filter, "酒店");
        chip(filter, "20-30万");
        submitFilter(pool, request, filter);
        waitUntil("the filtered pool", () -> names(pool).equals(Arrays.asList(HOTEL)));

        click(pool, R.id.search_key);
        SearchGongHaiNameActivity search = opened(host, SearchGongHaiNameActivity.class);
        type(search, R.id.search_key, "炸酱");
        click(search, R.id.searchtv);
        waitUntil("the search result", () -> names(search).equals(Arrays.asList(NOODLES)));

        row(pool, HOTEL).findViewById(R.id.tv_apply).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the claim", () -> "1".equals(merchant("502").get("owner_id").getAsString()));
        waitUntil("the claimed row gone", () -> !names(pool).contains(HOTEL));

        Activity mineAgain = tab(host, R.id.myvendor);
        waitUntil("my merchants", () -> names(mineAgain).equals(Arrays.asList(HOTEL)));
    }
}
