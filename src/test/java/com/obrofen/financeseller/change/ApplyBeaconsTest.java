/*
 * Checks the O9 application for new beacons at a contract's store, from the store list through to
 * the work order it creates. The form refuses a missing or zero count first and a missing proof
 * photo second. A valid application finishes with result code 1979 and opens the success screen.
 * Then exactly one job with source "apply" is read back, along with its type, count, note, one
 * image and its supplier's store.
 */
package com.obrofen.financeseller.change;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.selllist.SelectMenDianActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** O9: apply to add beacons at a contract's store, which makes a work order. */
public class ApplyBeaconsTest extends ContractChanges {

    @Test
    public void applicationNeedsCountAndPhotoAndMakesAWorkOrder() throws Exception {
        loginWithContract();
        SelectMenDianActivity stores = operate("申请新增设备", SelectMenDianActivity.class);
        AddDelDeviceActivity apply = openFirst(stores, list(stores, R.id.listview), AddDelDeviceActivity.class);
        // The form shows the store's current beacon count, "1", which is the one beacon installed
        // by loginWithContract.
        assertEquals("1", text(apply, R.id.beacon_count));

        // The checks run in a fixed order, each shown as a toast: an empty count is refused first,
        // as a count of zero would be, and the photo is checked only after a valid count such as
        // 2.
        click(apply, R.id.btn_right);
        assertEquals("请输入正确的新增数量，不可为0", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.edt_count, "2");
        click(apply, R.id.btn_right);
        assertEquals("请上传申请新增的证明图片", ShadowToast.getTextOfLatestToast());
        attachPhoto(apply, R.id.img_grid);
        type(apply, R.id.edt_reason, "收银台旁再加两台");
        click(apply, R.id.btn_right);
        waitUntil("the success screen", apply::isFinishing);
        // On finishing, the form sets exactly this result code, so a caller that checks it can
        // tell the application succeeded.
        assertEquals(1979, shadowOf(apply).getResultCode());
        assertEquals("设备新增申请成功", text(opened(apply, ChangeSuccessActivity.class), R.id.first_txt));

        JsonObject job = only("job", "source", "apply");
        assertEquals("add", job.get("job_type").getAsString());
        assertEquals("2", job.get("apply_beacons_num").getAsString());
        assertEquals("收银台旁再加两台", job.get("apply_note").getAsString());
        assertEquals(1, job.getAsJsonArray("apply_img_list").size());
        // The job's supplier_id points at a supplier row whose shop_id is the chosen store, which
        // links the work order to that store.
        assertEquals(shopId, server.store().row("supplier", job.get("supplier_id").getAsString()).get("shop_id").getAsString());
    }
}
