/*
 * These tests cover the seller's work-order screens: the application list reached from one drawer
 * entry and the install list reached from another. applyFor sends a JobAddRequest straight to the
 * test server, which approves it at once, and returns the new job's id. drawer captures the list
 * screen the drawer starts and builds it from that intent. operate opens the install screen of the
 * single listed job. Each test drives the screens through helpers inherited from BeaconSteps, then
 * checks both the displayed text and the rows in server.store().
 */
package com.obrofen.financeseller.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.beacon.BeaconSteps;
import com.obrofen.financeseller.change.ChangeResonActivity;
import com.obrofen.financeseller.change.ChangeSuccessActivity;
import com.obrofen.financeseller.contract.BeaconDetailActivity;
import com.obrofen.financeseller.dataservice.request.JobAddRequest;
import com.obrofen.financeseller.selllist.JobBeaconsActivity;
import com.obrofen.financeseller.selllist.JobDetailActivity;
import com.obrofen.financeseller.selllist.JobDetailRightFragment;
import com.obrofen.financeseller.selllist.OperateJobActivity;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.view.PublicDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** O17 (browse the work orders applied for) and O18 (carry out install work orders). */
public class JobTest extends BeaconSteps {

    /** A work order applied for on the contract's store (O9 sends it); the back office approves it at once. */
    private String applyFor(String jobType, String count, String note) {
        JobAddRequest req = new JobAddRequest(main);
        req.setJob_type(jobType);
        // The supplier is resolved from the contract's store, by looking up the supplier row whose
        // shop_id is the inherited shopId.
        req.setSupplier_id(id("supplier", "shop_id", shopId));
        req.setApply_beacon_num(count);
        req.setApply_note(note);
        send(req);
        // The new job is found again by its note, so each test gives its applications distinct
        // notes, such as 客流增加 and 设备损坏.
        return id("job", "apply_note", note);
    }

    /** The drawer entry's work-order list, kept alive so that the test can leave and come back to it. */
    private ActivityController<SellListActivity> drawer(int entry) {
        fromDrawer(main, entry);
        // The drawer only starts the list screen. Its intent is taken from main's shadow, so the
        // list is built with whatever extras the drawer put on it.
        Intent next = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(SellListActivity.class.getName(), next.getComponent().getClassName());
        // The controller is returned, not just the activity, so a caller can pause and resume the
        // list later, as the install test does to force a reload.
        ActivityController<SellListActivity> list = Robolectric.buildActivity(SellListActivity.class, next).setup();
        settle();
        return list;
    }

    /** The only row of the install list: 操作, then 执行工单. */
    private static OperateJobActivity operate(SellListActivity list) {
        ListView rows = list(list, R.id.listview);
        // Exactly one row must show before row 0 is tapped, so the tap cannot land on some other
        // job.
        waitUntil("the open job", () -> rows(rows) == 1);
        tap(row(rows, 0), R.id.anzhuang_caozuo);
        choose("执行工单");
        return opened(list, OperateJobActivity.class);
    }

    // ---- O17 ----

    @Test
    public void appliedJobsAreFilteredAndShowTheirDetailsAndBeacons() {
        loginWithContract();
        // Type "1" with count 2 is the 新增 application whose details are checked below. Type "2"
        // with count 1 only gives the filter something to drop.
        String added = applyFor("1", "2", "客流增加");
        applyFor("2", "1", "设备损坏");
        // The beacon is tied to the 新增 job only, so the beacon list opened from its details holds
        // exactly this CODE2 device in room 208.
        saveBeacon(added, CODE2, "东四北大街10号", "2", "208");

        SellListActivity list = drawer(R.id.shenqing_center).get();
        ListView rows = list(list, R.id.listview);
        waitUntil("the applications", () -> rows(rows) == 2);
        // Of the two applications, 新增 keeps just the type "1" one, which the detail screen
        // confirms by showing count 2 and reason 客流增加.
        popupFilter(list, "新增");
        waitUntil("the filtered applications", () -> rows(rows) == 1);
        row(rows, 0).performClick();
        JobDetailActivity detail = opened(list, JobDetailActivity.class);
        // The detail scroll view becomes visible once the job's data has loaded, so the assertions
        // below wait on that.
        waitUntil("the job's details", () -> view(detail, R.id.sv_jobdetail).getVisibility() == View.VISIBLE);
        assertEquals("审核通过", text(detail, R.id.tv_audit_status_desc));
        assertEquals("新增申请数量", text(detail, R.id.tv_type_count));
        assertEquals("2", text(detail, R.id.tv_count));
        assertEquals("客流增加", text(detail, R.id.tv_reason));
        click(detail, R.id.radio_right);
        assertEquals("老北京东四店", text(detail, R.id.tv_vendorname));
        // turning the phone re-creates the screen with both of its tabs
        ActivityController<JobDetailActivity> turned = Robolectric.buildActivity(JobDetailActivity.class,
                detail.getIntent()).setup();
        settle();
        click(turned.get(), R.id.radio_right);
        // After re-creation the fragment manager must still hold the shop tab opened just before
        // it.
        List<Fragment> tabs = turned.recreate().get().getSupportFragmentManager().getFragments();
        assertTrue("the shop tab is back", tabs.stream().anyMatch(tab -> tab instanceof JobDetailRightFragment));

        assertEquals("Beacon设备", text(detail, R.id.btn_right));
        click(detail, R.id.btn_right);
        JobBeaconsActivity beacons = opened(detail, JobBeaconsActivity.class);
        assertEquals("新增Beacon设备数量:", text(beacons, R.id.tv_jobcountdesc));
        BeaconDetailActivity beacon = openFirst(beacons, list(beacons, R.id.lv_beaconlist), BeaconDetailActivity.class);
        assertEquals(CODE2, text(beacon, R.id.beacon_id));
        assertEquals("208", text(beacon, R.id.roomid));
    }

    // ---- O18 ----

    @Test
    public void anInstallJobIsCarriedOutAndLeavesTheOpenList() throws Exception {
        loginWithContract();
        String job = applyFor("1", "2", "客流增加");
        ActivityController<SellListActivity> screen = drawer(R.id.anzhuang_center);
        SellListActivity list = screen.get();
        // The install list is narrowed to the 待执行 and 执行中 statuses, where a freshly approved job
        // appears.
        popupFilter(list, "待执行", "执行中");
        OperateJobActivity operate = operate(list);
        assertEquals("2", text(operate, R.id.tv_jobcount));

        click(operate, R.id.layout_add);
        // Scanning in one beacon at room 102 adds one row to the job's beacon list.
        scanIn(operate, "北京市东城区东四北大街10号", "102");
        ListView beacons = list(operate, R.id.lv_beaconlist);
        waitUntil("the job's beacons", () -> rows(beacons) == 1);
        assertEquals("2", text(operate, R.id.tv_allcount));

        click(operate, R.id.btn_right);
        ChangeResonActivity reason = opened(operate, ChangeResonActivity.class);
        attachPhoto(reason, R.id.img_grid);
        ChangeSuccessActivity done = submitReason(reason, "安装完成");
        // btn_tomycontract on the success screen must also close the install screen behind it.
        click(done, R.id.btn_tomycontract);
        assertTrue("the job screen closed", operate.isFinishing());

        // Pausing and resuming the kept list controller makes it reload on return. The finished
        // job then no longer shows among the open ones.
        screen.pause().resume();
        settle();
        assertEquals(0, rows(list(list, R.id.listview)));
        JsonObject finished = server.store().row("job", job);
        assertEquals("audited", finished.get("operate_status").getAsString());
        assertEquals("安装完成", finished.get("exec_note").getAsString());
        assertEquals(1, finished.getAsJsonArray("exec_img_list").size());
        // The scanned beacon, found by CODE, ends with state "1".
        assertEquals("1", only("beacon", "beacons_code", CODE).get("state").getAsString());
    }

    @Test
    public void aDeleteJobRemovesTheConfirmedBeacons() throws Exception {
        loginWithContract();
        String job = applyFor("2", "1", "设备损坏");
        SellListActivity list = drawer(R.id.anzhuang_center).get();
        popupFilter(list, "删除");
        OperateJobActivity operate = operate(list);
        ListView store = list(operate, R.id.lv_beaconlist);
        waitUntil("the store's beacons", () -> rows(store) == 1);
        // Swiping the store's only beacon away leaves the first list empty. btn_right then opens a
        // second list to pick from.
        swipe(store, 0, 0);
        assertEquals(0, rows(store));
        click(operate, R.id.btn_right);

        ListView picked = list(operate, R.id.lv_beaconlist);
        // No beacon is picked yet, so btn_right is blank and offers no submit.
        assertEquals("", text(operate, R.id.btn_right));
        tapRow(picked, 0);
        // Picking one row sets the job count to 1.
        assertEquals("1", text(operate, R.id.tv_jobcount));
        click(operate, R.id.btn_right);
        ChangeResonActivity reason = opened(operate, ChangeResonActivity.class);
        attachPhoto(reason, R.id.img_grid);
        type(reason, R.id.edt_reason, "已拆除");
        click(reason, R.id.btn_right);
        // The submit asks for confirmation first. Only after confirm() does the reason screen
        // finish and the beacon row disappear from the server.
        confirm();
        waitUntil("the deletion submitted", reason::isFinishing);
        opened(reason, ChangeSuccessActivity.class);
        assertNull(server.store().row("beacon", beaconId));
        assertEquals("audited", server.store().row("job", job).get("operate_status").getAsString());
    }

    @Test
    public void aJobWithoutBeaconsOffersNoSubmitAndCancellingDropsTheScannedOnes() throws Exception {
        loginWithContract();
        String job = applyFor("1", "2", "客流增加");
        SellListActivity list = drawer(R.id.anzhuang_center).get();
        popupFilter(list, "待执行");
        OperateJobActivity operate = operate(list);
        assertEquals("", text(operate, R.id.btn_right));
        // Clicking the blank btn_right does nothing while the job has no beacons, so no screen is
        // started.
        click(operate, R.id.btn_right);
        assertNull(shadowOf(operate).getNextStartedActivity());

        click(operate, R.id.layout_add);
        scanIn(operate, "北京市东城区东四北大街10号", "102");
        // One scanned beacon is enough for btn_right to read 提交审核.
        waitUntil("submit offered", () -> "提交审核".equals(text(operate, R.id.btn_right)));

        click(operate, R.id.btn_left);
        PublicDialog keep = (PublicDialog) ShadowDialog.getLatestDialog();
        // In this dialog, clicking btn_cancel is what cancels the job. The server then drops the
        // scanned beacon, and the job stays undetermined.
        keep.findViewById(R.id.btn_cancel).performClick();
        waitUntil("the job cancelled", () -> server.store().find("beacon", "beacons_code", CODE).isEmpty());
        assertTrue(operate.isFinishing());
        assertEquals("undetermined", server.store().row("job", job).get("operate_status").getAsString());
    }
}
