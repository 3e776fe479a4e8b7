/*
 * Tests the workstation dashboard tab and the notices reached from it. Lists are read through
 * texts, which collects the visible text of every row. Most checks match substrings of the list's
 * toString, so sections not under test can change freely. Visits are seeded with booking requests,
 * and the dashboard is made to reload either by a pull gesture or by the app's own booking call.
 * Notice read state is checked in the read_by array of the stored notice row. texts is
 * package-visible and also used by KnowledgeTest.
 */
package com.obrofen.financeseller.workstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.dataservice.request.MerchantBooktimeRequest;
import com.obrofen.financeseller.messagecenter.InformationDetailActivity;
import com.obrofen.financeseller.messagecenter.NoticeListActivity;
import com.obrofen.financeseller.selllist.SellListUtil;
import com.obrofen.financeseller.testing.StandInApp;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** J5 the workstation dashboard, J6 notices (detail, read, list). */
public class WorkStationTest extends StandInApp {

    /**
     * Bodies of the three notices shown on the dashboard; a notice drops off the dashboard once
     * the seller has read it.
     */
    private static final String N201 = "五月起新签商户可享首月服务费减免，请各位销售及时告知商户。";
    private static final String N202 = "自即日起，合同提交后由后台统一审核，请确保上传的合同照片清晰完整。";
    private static final String N203 = "安装设备时请记录楼栋、楼层和门牌号，并在地图上标注位置。";

    /** The shown texts of every item row of a list (header and footer rows left out), grids inside a row included. */
    static List<String> texts(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        // Header and footer rows are skipped only for a ListView. For example, 7 adapter items
        // with 1 header and 2 footers give rows 1 to 4.
        boolean hf = list instanceof ListView;
        int end = adapter.getCount() - (hf ? ((ListView) list).getFooterViewsCount() : 0);
        for (int i = hf ? ((ListView) list).getHeaderViewsCount() : 0; i < end; i++) {
            StringBuilder row = new StringBuilder();
            // Each row is inflated fresh with a null convertView, so rows scrolled off screen are
            // read too.
            collect(adapter.getView(i, null, list), row);
            // collect leaves a trailing space after each text; trim removes it and any leading
            // one.
            out.add(row.toString().trim());
        }
        return out;
    }

    private static void collect(View v, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with everything inside it, so GONE and
        // INVISIBLE parts add no text.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            // Every text, even an empty one, is followed by one space.
            out.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof AdapterView) {
            // A nested list or grid is read through texts, so its header and footer rows are
            // skipped as well. Its rows are joined by single spaces.
            out.append(String.join(" ", texts((AdapterView<?>) v))).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The list's row on screen whose text view shows this text. */
    private static View onScreen(ListView list, int id, String text) {
        // Only rows currently attached to the list are searched, unlike texts, which reads every
        // adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(id);
            if (t != null && text.contentEquals(t.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static WorkStationV3Activity dashboard(TabMainV2Activity main) {
        return (WorkStationV3Activity) currentTab(main);
    }

    /**
     * The date uses the device's default time zone and a yyyy-MM-dd pattern, matching the date
     * part of the visit times the dashboard shows.
     */
    private static String day(int plusDays) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, plusDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** A visit with a merchant of mine, as the booking screen sends it (J8). */
    private static MerchantBooktimeRequest booking(String merchant, String time) {
        MerchantBooktimeRequest book = new MerchantBooktimeRequest(app());
        // The merchant id fills both id and merchant_id of the booking.
        book.setId(merchant);
        book.setMerchant_id(merchant);
        book.setBooktime(time);
        return book;
    }

    @Test
    public void dashboardShowsNoticesVisitsAndFiguresAndReloads() {
        WorkStationV3Activity ws = dashboard(login());
        ListView list = list(ws, R.id.listview);
        // List.toString joins rows with ", ". That is why the expected schedule and asset strings
        // contain ", " between sections.
        String shown = texts(list).toString();
        assertTrue(shown, shown.contains(N201 + " 2024-05-06 09:00"));
        assertTrue(shown.contains(N203));
        assertTrue(shown, shown.contains("我的日程, 还没有创建日程, 明日日程, 还没有创建日程"));
        assertTrue(shown, shown.contains("我的资产, 0 我的商户 0 我的合同 0 我的门店"));

        // a visit booked for today elsewhere shows after a pull on the list
        String today = day(0) + " 23:59";
        // After own, the merchant count reads 2 once the dashboard reloads, as checked below.
        own("501", "502");
        send(booking("501", today));
        // A pull down the list: down at y 20, then moves to 60 and 260 (40 then 200 px), then up
        // at 260.
        touch(list, MotionEvent.ACTION_DOWN, 100, 20);
        touch(list, MotionEvent.ACTION_MOVE, 100, 60);
        touch(list, MotionEvent.ACTION_MOVE, 100, 260);
        touch(list, MotionEvent.ACTION_UP, 100, 260);
        // The reload finishes after the gesture returns, so the test polls until today's visit
        // replaces the empty-schedule text.
        waitUntil("the pulled dashboard", () -> texts(list).toString()
                .contains("我的日程, 老北京炸酱面馆 " + today + " 跟进, 明日日程, 还没有创建日程"));
        assertTrue(texts(list).toString().contains("2 我的商户"));

        // one booked for tomorrow through the app's booking call: its broadcast reloads the dashboard
        String tomorrow = day(1) + " 10:00";
        SellListUtil.merchantBooktime(ws, booking("502", tomorrow), new Handler());
        waitUntil("the reloaded dashboard", () -> texts(list).toString()
                .contains("明日日程, 海景假日酒店 " + tomorrow + " 跟进"));
        // The booking call also stores the booking time on merchant 502.
        assertEquals(tomorrow, server.store().row("merchant", "502").get("booktime").getAsString());
    }

    private boolean readBySeller(String notice) {
        // Matches the serialized row text, so the check passes only when read_by is exactly the
        // seller "1" and nobody else.
        return server.store().row("notice", notice).toString().contains("\"read_by\":[\"1\"]");
    }

    private static int icon(ListView list, int i) {
        // Returns the resource id the unread icon's drawable was created from; it tells the read
        // icon from the unread one.
        return shadowOf(((ImageView) row(list, i).findViewById(R.id.iv_unread)).getDrawable()).getCreatedFromResId();
    }

    /** J6: the dashboard's notice opened and read, the next one read by its swipe, then 更多 lists them all. */
    @Test
    public void noticesAreReadFromTheDetailTheSwipeAndTheList() {
        TabMainV2Activity main = login();
        WorkStationV3Activity ws = dashboard(main);
        ListView list = list(ws, R.id.listview);
        // The tap goes to the row's rl_item_root, not the list row itself.
        onScreen(list, R.id.tvNotice1, N201).findViewById(R.id.rl_item_root).performClick();
        InformationDetailActivity detail = opened(main, InformationDetailActivity.class);
        assertEquals("五月营销活动通知", text(detail, R.id.tv_title));
        assertEquals("市场部", text(detail, R.id.tv_department));
        assertEquals(View.VISIBLE, view(detail, R.id.iv_picture).getVisibility());
        click(detail, R.id.bt_read);
        assertTrue(readBySeller("201"));
        assertTrue(detail.isFinishing());
        // Marking read finishes the detail screen with RESULT_READ_OK. The dashboard then reloads
        // without N201 and still lists N202.
        assertEquals(InformationDetailActivity.RESULT_READ_OK, shadowOf(detail).getResultCode());
        String shown = texts(list).toString();
        assertFalse("the dashboard reloaded without it", shown.contains(N201));
        assertTrue(shown.contains(N202));

        // swipe the next one open and tap its "已读"
        View row = onScreen(list, R.id.tvNotice1, N202);
        // The row's vertical centre, in the list's coordinates, so the swipe lands on that row.
        float y = row.getTop() + row.getHeight() / 2f;
        // A leftward swipe from x 300 to x 150 (150 px), with two move steps.
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 250, y);
        touch(list, MotionEvent.ACTION_MOVE, 150, y);
        touch(list, MotionEvent.ACTION_UP, 150, y);
        View read = row.findViewById(R.id.item_right);
        assertTrue(read.getWidth() > 0);
        // The row must be scrolled by exactly the width of its read button, i.e. fully open,
        // before the button is tapped.
        assertEquals(read.getWidth(), row.getScrollX());
        read.performClick();
        settle();
        assertTrue(readBySeller("202"));
        // Reading N202 by swipe must leave N203 unread.
        assertFalse(readBySeller("203"));
        shown = texts(list).toString();
        assertFalse(shown.contains(N202));
        assertTrue(shown.contains(N203));

        // 更多: all notices on one page, the read ones marked; the last one read from there too
        list.findViewById(R.id.tvMore).performClick();
        NoticeListActivity notices = opened(main, NoticeListActivity.class);
        ListView all = list(notices, R.id.listview);
        List<String> listed = texts(all);
        assertEquals(listed.toString(), 3, listed.size());
        assertEquals(N201 + " 2024-05-06 09:00", listed.get(0));
        assertEquals(N203 + " 2024-04-28 15:00", listed.get(2));
        // The footer hint's parent is gone when there is no next page.
        assertEquals("no next page", View.GONE, ((View) all.findViewById(R.id.footer_hint_text).getParent()).getVisibility());
        // Row 1 is N202, read by the swipe; row 2 is N203, still unread.
        assertEquals(R.drawable.icon_read_info, icon(all, 1));
        assertEquals(R.drawable.icon_unread_info, icon(all, 2));
        // Header count plus 2 opens the third notice, N203.
        all.performItemClick(null, all.getHeaderViewsCount() + 2, 0);
        detail = opened(notices, InformationDetailActivity.class);
        assertEquals("设备安装规范", text(detail, R.id.tv_title));
        click(detail, R.id.bt_read);
        assertTrue(readBySeller("203"));
        finishInto(notices, detail);
        // After returning from its detail, N203's row switches to the read icon.
        assertEquals(R.drawable.icon_read_info, icon(all, 2));
    }
}
