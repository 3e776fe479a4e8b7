package com.obrofen.financeseller.workstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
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
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.MerchantBooktimeRequest;
import com.obrofen.financeseller.dataservice.request.MerchantIntoRequest;
import com.obrofen.financeseller.dataservice.response.BaseResponse;
import com.obrofen.financeseller.messagecenter.InformationDetailActivity;
import com.obrofen.financeseller.messagecenter.NoticeListActivity;
import com.obrofen.financeseller.selllist.SellListUtil;
import com.obrofen.financeseller.testing.StandInApp;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** J5 the workstation dashboard, J6 notices (detail, read, list). */
public class WorkStationTest extends StandInApp {

    private static final String N201 = "五月起新签商户可享首月服务费减免，请各位销售及时告知商户。";
    private static final String N202 = "自即日起，合同提交后由后台统一审核，请确保上传的合同照片清晰完整。";
    private static final String N203 = "安装设备时请记录楼栋、楼层和门牌号，并在地图上标注位置。";
    private static final ResponseListener<BaseResponse> IGNORED = new ResponseListener<BaseResponse>() {
        @Override
        public void onResponse(BaseResponse response) {
        }
    };

    /** The shown texts of every item row of a list (header and footer rows left out), grids inside a row included. */
    static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<String>();
        Adapter adapter = list.getAdapter();
        boolean hf = list instanceof ListView;
        int end = adapter.getCount() - (hf ? ((ListView) list).getFooterViewsCount() : 0);
        for (int i = hf ? ((ListView) list).getHeaderViewsCount() : 0; i < end; i++) {
            StringBuilder row = new StringBuilder();
            collect(adapter.getView(i, null, list), row);
            out.add(row.toString().trim());
        }
        return out;
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof AdapterView) {
            out.append(String.join(" ", rows((AdapterView<?>) v))).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The list's row on screen whose text view shows this text. */
    private static View rowShowing(ListView list, int id, String text) {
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

    private static String day(int plusDays) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    /** Claims a public-pool merchant and books a visit with it, as the merchant screens do (J16, J8). */
    private static MerchantBooktimeRequest claimAndBook(Activity from, String merchant, String time) {
        MerchantIntoRequest claim = new MerchantIntoRequest(from);
        claim.setId(merchant);
        claim.setType("to_private");
        claim.doRequest(IGNORED);
        settle();
        MerchantBooktimeRequest book = new MerchantBooktimeRequest(from);
        book.setId(merchant);
        book.setMerchant_id(merchant);
        book.setBooktime(time);
        return book;
    }

    @Test
    public void dashboardShowsNoticesVisitsAndFiguresAndReloads() {
        WorkStationV3Activity ws = dashboard(login());
        ListView list = (ListView) view(ws, R.id.listview);
        String shown = rows(list).toString();
        assertTrue(shown, shown.contains(N201 + " 2024-05-06 09:00"));
        assertTrue(shown.contains(N203));
        assertTrue(shown, shown.contains("我的日程, 还没有创建日程, 明日日程, 还没有创建日程"));
        assertTrue(shown, shown.contains("我的资产, 0 我的商户 0 我的合同 0 我的门店"));

        // a visit booked for today elsewhere shows after a pull on the list
        String today = day(0) + " 23:59";
        claimAndBook(ws, "501", today).doRequest(IGNORED);
        settle();
        touch(list, MotionEvent.ACTION_DOWN, 100, 20);
        touch(list, MotionEvent.ACTION_MOVE, 100, 60);
        touch(list, MotionEvent.ACTION_MOVE, 100, 260);
        touch(list, MotionEvent.ACTION_UP, 100, 260);
        settle();
        shown = rows(list).toString();
        assertTrue(shown, shown.contains("我的日程, 老北京炸酱面馆 " + today + " 跟进, 明日日程, 还没有创建日程"));
        assertTrue(shown, shown.contains("1 我的商户"));

        // one booked for tomorrow through the app's booking call: its broadcast reloads the dashboard
        String tomorrow = day(1) + " 10:00";
        SellListUtil.merchantBooktime(ws, claimAndBook(ws, "502", tomorrow), new Handler());
        settle();
        shown = rows(list).toString();
        assertTrue(shown, shown.contains("明日日程, 海景假日酒店 " + tomorrow + " 跟进"));
        assertEquals(tomorrow, server.store().row("merchant", "502").get("booktime").getAsString());
        assertEquals("1", server.store().row("merchant", "502").get("owner_id").getAsString());
    }

    private boolean readBySeller(String notice) {
        return server.store().row("notice", notice).toString().contains("\"read_by\":[\"1\"]");
    }

    @Test
    public void noticesOpenAndAreMarkedReadFromTheDetailAndTheSwipe() {
        TabMainV2Activity main = login();
        WorkStationV3Activity ws = dashboard(main);
        ListView list = (ListView) view(ws, R.id.listview);
        rowShowing(list, R.id.tvNotice1, N201).findViewById(R.id.rl_item_root).performClick();
        InformationDetailActivity detail = opened(main, InformationDetailActivity.class);
        assertEquals("五月营销活动通知", text(detail, R.id.tv_title));
        assertEquals("市场部", text(detail, R.id.tv_department));
        assertEquals(View.VISIBLE, view(detail, R.id.iv_picture).getVisibility());
        click(detail, R.id.bt_read);
        assertTrue(readBySeller("201"));
        assertTrue(detail.isFinishing());
        assertEquals(InformationDetailActivity.RESULT_READ_OK, shadowOf(detail).getResultCode());
        String shown = rows(list).toString();
        assertFalse("the dashboard reloaded without it", shown.contains(N201));
        assertTrue(shown.contains(N202));

        // swipe the next one open and tap its "已读"
        View row = rowShowing(list, R.id.tvNotice1, N202);
        float y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, 300, y);
        touch(list, MotionEvent.ACTION_MOVE, 250, y);
        touch(list, MotionEvent.ACTION_MOVE, 150, y);
        touch(list, MotionEvent.ACTION_UP, 150, y);
        View read = row.findViewById(R.id.item_right);
        assertTrue(read.getWidth() > 0);
        assertEquals(read.getWidth(), row.getScrollX());
        read.performClick();
        settle();
        assertTrue(readBySeller("202"));
        assertFalse(readBySeller("203"));
        shown = rows(list).toString();
        assertFalse(shown.contains(N202));
        assertTrue(shown.contains(N203));
    }

    @Test
    public void noticeListFromMoreAndFromTheDrawerShowsReadStateAndOpensANotice() {
        TabMainV2Activity main = login();
        ListView dashboardList = (ListView) view(dashboard(main), R.id.listview);
        dashboardList.findViewById(R.id.tvMore).performClick();
        NoticeListActivity notices = opened(main, NoticeListActivity.class);
        ListView list = (ListView) view(notices, R.id.listview);
        List<String> shown = rows(list);
        assertEquals(shown.toString(), 3, shown.size());
        assertEquals(N201 + " 2024-05-06 09:00", shown.get(0));
        assertEquals(N203 + " 2024-04-28 15:00", shown.get(2));
        assertEquals("no next page", View.GONE,
                ((View) list.findViewById(R.id.footer_hint_text).getParent()).getVisibility());

        list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
        InformationDetailActivity detail = opened(notices, InformationDetailActivity.class);
        assertEquals("合同审核流程调整", text(detail, R.id.tv_title));
        click(detail, R.id.bt_read);
        assertTrue(readBySeller("202"));
        shadowOf(notices).receiveResult(shadowOf(notices).getNextStartedActivityForResult().intent,
                shadowOf(detail).getResultCode(), null);
        settle();
        ImageView unread = (ImageView) list.getAdapter().getView(2, null, list).findViewById(R.id.iv_unread);
        assertEquals(R.drawable.icon_read_info, shadowOf(unread.getDrawable()).getCreatedFromResId());
        unread = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.iv_unread);
        assertEquals(R.drawable.icon_unread_info, shadowOf(unread.getDrawable()).getCreatedFromResId());

        DrawerLayout drawer = (DrawerLayout) view(main, R.id.dl_main);
        drawer.openDrawer(GravityCompat.START, false);
        click(main, R.id.message_lay);
        opened(main, NoticeListActivity.class);
    }
}
