package com.obrofen.financeseller.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.entity.MerchantData;
import com.obrofen.financeseller.dataservice.request.MerchantBooktimeRequest;
import com.obrofen.financeseller.dataservice.request.MerchantCancelBooktimeRequest;
import com.obrofen.financeseller.dataservice.request.MerchantDetailEditRequest;
import com.obrofen.financeseller.dataservice.request.MerchantIntoRequest;
import com.obrofen.financeseller.selllist.CancelBooktimeActivity;
import com.obrofen.financeseller.selllist.FilterPublicVendorActivity;
import com.obrofen.financeseller.selllist.FilterVendorActivity;
import com.obrofen.financeseller.selllist.GongHaiActivity;
import com.obrofen.financeseller.selllist.SearchGongHaiNameActivity;
import com.obrofen.financeseller.selllist.SearchSiHaiNameActivity;
import com.obrofen.financeseller.testing.StandInApp;
import com.obrofen.financeseller.view.XListView;
import com.obrofen.financeseller.workstation.WorkStationAdapter;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** J7-J10 and J16: my merchants, booking and cancelling visits, releasing, the public pool. */
public class MerchantsTest extends StandInApp {

    private static final String NOODLES = "老北京炸酱面馆"; // seed 501, 餐饮, public
    private static final String HOTEL = "海景假日酒店"; // seed 502, 酒店, credit 250000

    private JsonObject merchant(String id) {
        return server.store().row("merchant", id);
    }

    private static ListView list(Activity screen) {
        return list(screen, R.id.listview);
    }

    /** The merchant names a list shows (my merchants and the pool bind different types). */
    private static List<String> names(Activity screen) {
        List<String> out = new ArrayList<String>();
        for (Object o : items(list(screen))) {
            out.add(o instanceof Merchant ? ((Merchant) o).getMerchant_name() : ((MerchantData) o).getMerchant_name());
        }
        return out;
    }

    private static View row(Activity mine, String name) {
        return rowShowing(list(mine), R.id.shanghu_name, name);
    }

    /** Taps 操作 on the merchant's row and picks the operation; returns the operations offered. */
    private static List<String> operate(Activity mine, String name, String operation) {
        tap(row(mine, name), R.id.shanghu_caozuo);
        return choose(operation);
    }

    /** New merchants of the seller, named by the format from 1 on, sent as the merchant editor sends them. */
    private static List<String> create(String format, int count, String category) {
        List<String> names = new ArrayList<String>();
        MerchantDetailEditRequest[] creates = new MerchantDetailEditRequest[count];
        for (int i = 0; i < count; i++) {
            names.add(String.format(format, i + 1));
            creates[i] = new MerchantDetailEditRequest(app());
            creates[i].setMerchant_id("0");
            creates[i].setMerchant_name(names.get(i));
            creates[i].setCategory_id(category);
        }
        send(creates);
        return names;
    }

    /** Taps 确定 on a filter screen and hands its result back to the list. */
    private static void submitFilter(Activity list, Activity filter) {
        click(filter, R.id.tv_filter_submit);
        finishInto(list, filter);
    }

    /** Seed merchant 501 taken into mine, and my merchants once it shows there. */
    private static Activity myNoodles(TabMainV2Activity host) {
        own("501");
        Activity mine = tab(host, R.id.myvendor);
        waitUntil("my merchant", () -> names(mine).contains(NOODLES));
        return mine;
    }

    // ---- the jobs ----

    /** J7: my merchants page by page, narrowed by the filter screen, found by name, with the row's operations. */
    @Test
    public void myMerchantsPageFilterSearchAndOperate() {
        TabMainV2Activity host = login();
        create("测试酒店%02d", 20, "2");
        own("501");
        Activity mine = tab(host, R.id.myvendor);
        waitUntil("the first page", () -> names(mine).size() == 20);
        loadMore(mine, 21);
        assertTrue(names(mine).contains(NOODLES));

        click(mine, R.id.tv_filter);
        FilterVendorActivity filter = opened(host, FilterVendorActivity.class);
        tapText(filter, "餐饮");
        submitFilter(mine, filter);
        waitUntil("the filtered list", () -> names(mine).equals(Arrays.asList(NOODLES)));

        click(mine, R.id.search_key);
        SearchSiHaiNameActivity search = opened(host, SearchSiHaiNameActivity.class);
        type(search, R.id.search_key, "酒店1");
        click(search, R.id.searchtv);
        waitUntil("the search result", () -> names(search).size() == 10);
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
        Activity mine = myNoodles(host);
        assertEquals(View.GONE, row(mine, NOODLES).findViewById(R.id.shanghuorderlayout).getVisibility());

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        tomorrow.set(Calendar.HOUR_OF_DAY, 10);
        tomorrow.set(Calendar.MINUTE, 30);
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(tomorrow.getTime());
        operate(mine, NOODLES, "预约时间");
        pick(tomorrow);
        waitUntil("the booking", () -> when.equals(merchant("501").get("booktime").getAsString()));
        waitUntil("the reloaded row", () -> when.equals(text(row(mine, NOODLES), R.id.shanghu_ordertime)));
        assertEquals(View.VISIBLE, row(mine, NOODLES).findViewById(R.id.shanghuorderlayout).getVisibility());

        Activity workstation = tab(host, R.id.workstation);
        waitUntil("tomorrow's schedule", () -> {
            for (Object o : items(list(workstation))) {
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
        Activity mine = myNoodles(login());
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.HOUR_OF_DAY, -2);
        operate(mine, NOODLES, "预约时间");
        pick(earlier);
        assertEquals("预约时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
        assertFalse(merchant("501").has("booktime"));
    }

    /** J9: 取消预约 needs a booking; a quick pick sends its reason, and 其它 needs a typed one; then the booking is gone. */
    @Test
    public void cancelBookedVisit() {
        TabMainV2Activity host = login();
        Activity mine = myNoodles(host);
        operate(mine, NOODLES, "取消预约");
        assertEquals("没有预约该商户，不需要取消！", ShadowToast.getTextOfLatestToast());

        CancelBooktimeActivity cancel = bookAndOpenCancel(host, mine);
        assertEquals(NOODLES, text(cancel, R.id.tv2));
        assertEquals("2099-01-02 09:00", text(cancel, R.id.tv4));
        click(cancel, R.id.tv11); // 其它 is chosen and no reason typed
        assertEquals("请输入取消原因！", ShadowToast.getTextOfLatestToast());
        assertEquals("2099-01-02 09:00", merchant("501").get("booktime").getAsString());
        click(cancel, R.id.tv8); // the quick pick 商户暂无需求
        click(cancel, R.id.tv11);
        waitUntil("the cancel reply", cancel::isFinishing);
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", merchant("501").get("booktime").getAsString());
        assertEquals("商户暂无需求", merchant("501").get("cancel_reason").getAsString());

        CancelBooktimeActivity again = bookAndOpenCancel(host, mine);
        click(again, R.id.tv7);
        click(again, R.id.tv9); // 其它 by its quick pick
        type(again, R.id.et1, "商户临时停业");
        assertEquals("6/250字", text(again, R.id.tv10));
        click(again, R.id.tv11);
        waitUntil("the second cancel reply", again::isFinishing);
        assertEquals("商户临时停业", merchant("501").get("cancel_reason").getAsString());

        CancelBooktimeActivity late = bookAndOpenCancel(host, mine);
        MerchantCancelBooktimeRequest elsewhere = new MerchantCancelBooktimeRequest(app());
        elsewhere.setMerchant_id("501");
        elsewhere.setBooktime("2099-01-02 09:00");
        elsewhere.setCancel_reason("行程冲突");
        send(elsewhere); // cancelled meanwhile on another phone
        click(late, R.id.tv8);
        click(late, R.id.tv11);
        waitUntil("the refusal", () -> "该商户没有预约".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the spinner is gone", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(late.isFinishing());
    }

    /** Books seed merchant 501 as the booking screen sends it, and opens 取消预约 on its refreshed row. */
    private static CancelBooktimeActivity bookAndOpenCancel(TabMainV2Activity host, Activity mine) {
        MerchantBooktimeRequest book = new MerchantBooktimeRequest(app());
        book.setId("501");
        book.setMerchant_id("501");
        book.setBooktime("2099-01-02 09:00");
        send(book);
        ((XListView) list(mine)).autoRefresh(); // pull to refresh
        waitUntil("the booked row", () -> "2099-01-02 09:00".equals(text(row(mine, NOODLES), R.id.shanghu_ordertime)));
        operate(mine, NOODLES, "取消预约");
        return opened(host, CancelBooktimeActivity.class);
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
        assertEquals("是否确定放弃", text(confirm.getWindow().getDecorView(), R.id.title));
        confirm.findViewById(R.id.btn_cancel).performClick(); // 是
        waitUntil("the give-up", () -> "".equals(merchant("502").get("owner_id").getAsString()));
        waitUntil("the empty list", () -> view(mine, R.id.layout_nodata_with_button).getVisibility() == View.VISIBLE);

        Activity pool = tab(host, R.id.public_vendor);
        waitUntil("the pool", () -> names(pool).containsAll(Arrays.asList(NOODLES, HOTEL)));
    }

    /** J10 on a row that is no longer the seller's: the refusal closes the spinner. */
    @Test
    public void aRefusedReleaseClosesTheSpinner() {
        TabMainV2Activity host = login();
        own("501");
        Activity mine = tab(host, R.id.myvendor);
        waitUntil("my merchants", () -> names(mine).size() == 1);
        MerchantIntoRequest elsewhere = new MerchantIntoRequest(app());
        elsewhere.setId("501");
        elsewhere.setType("to_public");
        send(elsewhere); // released meanwhile on another phone
        operate(mine, NOODLES, "移入公海");
        waitUntil("the refusal", () -> "该商户不在您的私海".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the spinner is gone", ShadowDialog.getLatestDialog().isShowing());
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
        waitUntil("the pool", () -> names(pool).size() == server.store().find("merchant", "owner_id", "").size());

        click(pool, R.id.btn_right);
        FilterPublicVendorActivity filter = opened(host, FilterPublicVendorActivity.class);
        tapText(filter, "酒店");
        tapText(filter, "20-30万");
        submitFilter(pool, filter);
        waitUntil("the filtered pool", () -> names(pool).equals(Arrays.asList(HOTEL)));

        click(pool, R.id.search_key);
        SearchGongHaiNameActivity search = opened(host, SearchGongHaiNameActivity.class);
        type(search, R.id.search_key, "炸酱");
        click(search, R.id.searchtv);
        waitUntil("the search result", () -> names(search).equals(Arrays.asList(NOODLES)));

        rowShowing(list(pool), R.id.tv_company_name, HOTEL).findViewById(R.id.tv_apply).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the claim", () -> "1".equals(merchant("502").get("owner_id").getAsString()));
        waitUntil("the claimed row gone", () -> !names(pool).contains(HOTEL));

        Activity mineAgain = tab(host, R.id.myvendor);
        waitUntil("my merchants", () -> names(mineAgain).equals(Arrays.asList(HOTEL)));
        assertFalse("the closed pool lets go of its receiver", listensWhenDestroyed(pool));
    }

    /** J16 after 加载更多 to the pool's end: a claim reloads its first page, and 加载更多 goes on from there in order. */
    @Test
    public void claimAfterLoadMoreReloadsThePoolFromItsFirstPage() {
        TabMainV2Activity host = login();
        List<String> names = create("公海商户%02d", 40, "1");
        MerchantIntoRequest[] releases = new MerchantIntoRequest[names.size()];
        for (int i = 0; i < releases.length; i++) {
            releases[i] = new MerchantIntoRequest(app());
            releases[i].setId(id("merchant", "merchant_name", names.get(i)));
            releases[i].setType("to_public");
        }
        send(releases);
        Activity pool = tab(host, R.id.public_vendor);
        waitUntil("the first page", () -> names(pool).size() == 20);
        loadMore(pool, 40);
        loadMore(pool, 45);
        List<String> rest = new ArrayList<String>(names(pool));
        rest.remove(HOTEL);

        rowShowing(list(pool), R.id.tv_company_name, HOTEL).findViewById(R.id.tv_apply).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the claim", () -> "1".equals(merchant("502").get("owner_id").getAsString()));
        waitUntil("the pool from its first page", () -> names(pool).equals(rest.subList(0, 20)));
        loadMore(pool, 40);
        assertEquals(rest.subList(0, 40), names(pool));
        loadMore(pool, 44);
        assertEquals(rest, names(pool));
    }

    /** Taps 加载更多 under a merchant list and waits for it to show the given number of rows. */
    private static void loadMore(Activity list, int rows) {
        ((View) view(list, R.id.footer_hint_text).getParent()).performClick();
        waitUntil(rows + " rows", () -> names(list).size() == rows);
    }
}
