package com.obrofen.financeseller.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.beacon.BeaconSteps;
import com.obrofen.financeseller.change.ChangeResonActivity;
import com.obrofen.financeseller.change.ChangeSuccessActivity;
import com.obrofen.financeseller.contract.BeaconDetailActivity;
import com.obrofen.financeseller.contract.EditBeaconActivity;
import com.obrofen.financeseller.dataservice.request.JobAddRequest;
import com.obrofen.financeseller.dataservice.request.JobBeaconSaveRequest;
import com.obrofen.financeseller.map.BeaconMapActivity;
import com.obrofen.financeseller.selllist.JobBeaconsActivity;
import com.obrofen.financeseller.selllist.JobDetailActivity;
import com.obrofen.financeseller.selllist.OperateJobActivity;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.view.PublicDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** O17 (browse the work orders applied for) and O18 (carry out install work orders). */
public class JobTest extends BeaconSteps {

    /** A work order applied for on the contract's store (O9 sends it); the back office approves it at once. */
    private String applyFor(String jobType, String count, String note) {
        JobAddRequest req = new JobAddRequest(main);
        req.setJob_type(jobType);
        req.setSupplier_id(server.store().find("supplier", "shop_id", shopId).get(0).get("id").getAsString());
        req.setApply_beacon_num(count);
        req.setApply_note(note);
        send(req);
        List<JsonObject> jobs = server.store().find("job", "apply_note", note);
        return jobs.get(0).get("id").getAsString();
    }

    /** The drawer entry's work-order list, kept alive so that the test can leave and come back to it. */
    private ActivityController<SellListActivity> drawer(int entry) {
        ((DrawerLayout) main.findViewById(R.id.dl_main)).openDrawer(Gravity.START, false);
        click(main, entry);
        Intent next = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(SellListActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<SellListActivity> list = Robolectric.buildActivity(SellListActivity.class, next).setup();
        settle();
        return list;
    }

    /** Opens the list's filter, ticks the options with these labels and confirms. */
    private static void filter(SellListActivity list, String... labels) {
        click(list, R.id.shaixuanlayout);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView groups = (ListView) window.getContentView().findViewById(R.id.listview);
        for (String label : labels) {
            for (int i = 0; i < groups.getAdapter().getCount(); i++) {
                View option = withText(groups.getAdapter().getView(i, null, groups), label);
                if (option != null) {
                    option.performClick();
                }
            }
        }
        window.getContentView().findViewById(R.id.btn_ensure).performClick();
        settle();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The only row of the install list: 操作, then 执行工单. */
    private static OperateJobActivity operate(SellListActivity list) {
        ListView rows = (ListView) view(list, R.id.listview);
        waitUntil("the open job", () -> rows(rows) == 1);
        row(rows, 0).findViewById(R.id.anzhuang_caozuo).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        options.performItemClick(null, position(options, "执行工单"), 0);
        settle();
        return opened(list, OperateJobActivity.class);
    }

    // ---- O17 ----

    @Test
    public void appliedJobsAreFilteredAndShowTheirDetailsAndBeacons() {
        loginWithContract();
        String added = applyFor("1", "2", "客流增加");
        applyFor("2", "1", "设备损坏");
        JobBeaconSaveRequest installed = new JobBeaconSaveRequest(main);
        installed.setJob_id(added);
        installed.setMerchant_beacon_id("0");
        installed.setBeacons_code(CODE2);
        installed.setFloor("2");
        installed.setHouseno("208");
        send(installed);

        SellListActivity list = drawer(R.id.shenqing_center).get();
        ListView rows = (ListView) view(list, R.id.listview);
        waitUntil("the applications", () -> rows(rows) == 2);
        filter(list, "新增");
        waitUntil("the filtered applications", () -> rows(rows) == 1);
        row(rows, 0).performClick();
        JobDetailActivity detail = opened(list, JobDetailActivity.class);
        waitUntil("the job's details", () -> view(detail, R.id.sv_jobdetail).getVisibility() == View.VISIBLE);
        assertEquals("审核通过", text(detail, R.id.tv_audit_status_desc));
        assertEquals("新增申请数量", text(detail, R.id.tv_type_count));
        assertEquals("2", text(detail, R.id.tv_count));
        assertEquals("客流增加", text(detail, R.id.tv_reason));
        click(detail, R.id.radio_right);
        assertEquals("老北京东四店", text(detail, R.id.tv_vendorname));

        assertEquals("Beacon设备", text(detail, R.id.btn_right));
        click(detail, R.id.btn_right);
        JobBeaconsActivity beacons = opened(detail, JobBeaconsActivity.class);
        ListView installedRows = (ListView) view(beacons, R.id.lv_beaconlist);
        waitUntil("the job's beacons", () -> rows(installedRows) == 1);
        assertEquals("新增Beacon设备数量:", text(beacons, R.id.tv_jobcountdesc));
        installedRows.performItemClick(null, installedRows.getHeaderViewsCount(), 0);
        BeaconDetailActivity beacon = opened(beacons, BeaconDetailActivity.class);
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
        filter(list, "待执行", "执行中");
        OperateJobActivity operate = operate(list);
        assertEquals("2", text(operate, R.id.tv_jobcount));

        click(operate, R.id.layout_add);
        EditBeaconActivity edit = place(opened(scan(operate, CODE), BeaconMapActivity.class), "北京市东城区东四北大街10号");
        describe(edit, "东四商厦", "1", "102");
        waitUntil("the beacon saved", edit::isFinishing);
        ListView beacons = (ListView) view(operate, R.id.lv_beaconlist);
        waitUntil("the job's beacons", () -> rows(beacons) == 1);
        assertEquals("2", text(operate, R.id.tv_allcount));

        click(operate, R.id.btn_right);
        ChangeResonActivity reason = opened(operate, ChangeResonActivity.class);
        attachPhoto(reason);
        ChangeSuccessActivity done = submitReason(reason, "安装完成");
        click(done, R.id.btn_tomycontract);
        assertTrue("the job screen closed", operate.isFinishing());

        screen.pause().resume();
        settle();
        assertEquals(0, rows((ListView) view(list, R.id.listview)));
        JsonObject finished = server.store().row("job", job);
        assertEquals("audited", finished.get("operate_status").getAsString());
        assertEquals("安装完成", finished.get("exec_note").getAsString());
        assertEquals(1, finished.getAsJsonArray("exec_img_list").size());
        assertEquals("1", server.store().find("beacon", "beacons_code", CODE).get(0).get("state").getAsString());
    }

    @Test
    public void aDeleteJobRemovesTheConfirmedBeacons() throws Exception {
        loginWithContract();
        String job = applyFor("2", "1", "设备损坏");
        SellListActivity list = drawer(R.id.anzhuang_center).get();
        filter(list, "删除");
        OperateJobActivity operate = operate(list);
        ListView store = (ListView) view(operate, R.id.lv_beaconlist);
        waitUntil("the store's beacons", () -> rows(store) == 1);
        swipe(store, 0, 0);
        assertEquals(0, rows(store));
        click(operate, R.id.btn_right);

        ListView picked = (ListView) view(operate, R.id.lv_beaconlist);
        assertEquals("", text(operate, R.id.btn_right));
        picked.performItemClick(null, picked.getHeaderViewsCount(), 0);
        assertEquals("1", text(operate, R.id.tv_jobcount));
        click(operate, R.id.btn_right);
        ChangeResonActivity reason = opened(operate, ChangeResonActivity.class);
        attachPhoto(reason);
        type(reason, R.id.edt_reason, "已拆除");
        click(reason, R.id.btn_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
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
        filter(list, "待执行");
        OperateJobActivity operate = operate(list);
        assertEquals("", text(operate, R.id.btn_right));
        click(operate, R.id.btn_right);
        assertNull(shadowOf(operate).getNextStartedActivity());

        click(operate, R.id.layout_add);
        EditBeaconActivity edit = place(opened(scan(operate, CODE), BeaconMapActivity.class), "北京市东城区东四北大街10号");
        describe(edit, "东四商厦", "1", "102");
        waitUntil("the beacon saved", edit::isFinishing);
        waitUntil("submit offered", () -> "提交审核".equals(text(operate, R.id.btn_right)));

        click(operate, R.id.btn_left);
        PublicDialog keep = (PublicDialog) ShadowDialog.getLatestDialog();
        keep.findViewById(R.id.btn_cancel).performClick();
        waitUntil("the job cancelled", () -> server.store().find("beacon", "beacons_code", CODE).isEmpty());
        assertTrue(operate.isFinishing());
        assertEquals("undetermined", server.store().row("job", job).get("operate_status").getAsString());
    }
}
