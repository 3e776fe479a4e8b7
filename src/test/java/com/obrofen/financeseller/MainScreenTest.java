/*
 * After login() the test checks that the workstation is the current tab. It opens the drawer by
 * stepping the main looper and the drawer's scroll by hand. Each tab entry is then tapped and must
 * make its activity class the current tab. Each screen entry must start its activity class with
 * the expected int extra "type".
 */
package com.obrofen.financeseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;

import com.obrofen.financeseller.account.AccountManagerActivity;
import com.obrofen.financeseller.document.SellerDocumentActivity;
import com.obrofen.financeseller.messagecenter.KnowledgeListActivity;
import com.obrofen.financeseller.messagecenter.NoticeListActivity;
import com.obrofen.financeseller.mybussiness.MyBussinessActivity;
import com.obrofen.financeseller.selllist.GongHaiActivity;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.testing.StandInApp;
import com.obrofen.financeseller.workstation.WorkStationV3Activity;

import org.junit.Test;

import java.time.Duration;

/** J3: the drawer reaches each of the six tabs and each screen it lists. */
public class MainScreenTest extends StandInApp {

    @Test
    @SuppressWarnings("unchecked")
    public void drawerOpensEveryTabAndScreen() {
        TabMainV2Activity host = login();
        assertEquals(WorkStationV3Activity.class, currentTab(host).getClass());
        click(host, R.id.open_menu);
        DrawerLayout drawer = (DrawerLayout) view(host, R.id.dl_main);
        // 40 steps of 16 ms give 640 ms of frames; computeScroll is called each step so that the
        // drawer's scroller moves forward.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        // Each row pairs a drawer view id with the activity expected as current tab; the
        // workstation comes last, which brings the host back to the tab it started on.
        Object[][] tabs = {{R.id.myvendor, SellListActivity.class}, {R.id.public_vendor, GongHaiActivity.class},
                {R.id.mybusiness, MyBussinessActivity.class}, {R.id.sale_datum, SellerDocumentActivity.class},
                {R.id.personal_center, AccountManagerActivity.class}, {R.id.workstation, WorkStationV3Activity.class}};
        for (Object[] tab : tabs) {
            click(host, (Integer) tab[0]);
            assertEquals(tab[1], currentTab(host).getClass());
        }
        // the seed seller may manage contracts, so that entry shows too; -1: no list type
        Object[][] screens = {{R.id.message_lay, NoticeListActivity.class, -1},
                {R.id.knowledge_list, KnowledgeListActivity.class, -1}, {R.id.store_list, SellListActivity.class, 5},
                {R.id.shenqing_center, SellListActivity.class, 6}, {R.id.anzhuang_center, SellListActivity.class, 7},
                {R.id.contract_management, SellListActivity.class, 3}};
        for (Object[] item : screens) {
            click(host, (Integer) item[0]);
            // The Class in the array is untyped, hence the unchecked cast and the annotation on
            // the method.
            Activity screen = opened(host, (Class<Activity>) item[1]);
            // -1 is also the default passed to getIntExtra, so it matches a screen started without
            // a "type" extra.
            assertEquals(item[2], screen.getIntent().getIntExtra("type", -1));
        }
    }
}
