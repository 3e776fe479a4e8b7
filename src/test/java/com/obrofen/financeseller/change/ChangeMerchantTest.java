/*
 * Checks the O6 change of a contract's merchant. CreatVendorActivity is opened in contract mode
 * with the current merchant, and it hands an edited form on to the reason screen. The reason
 * screen refuses a missing photo first and then an empty reason, before submitting and opening the
 * success screen. A second test shows that an unchanged form is refused on the spot, with no
 * screen opened and no change stored.
 */
package com.obrofen.financeseller.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.vendor.CreatVendorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** O6: change the merchant of a contract (CreatVendorActivity in contract mode, then the reason screen). */
public class ChangeMerchantTest extends ContractChanges {

    /**
     * Shared opening step for both tests: it logs in, opens the merchant form and waits until the
     * current merchant name has loaded.
     */
    private CreatVendorActivity openForm() {
        loginWithContract();
        CreatVendorActivity form = operate("变更商户信息", CreatVendorActivity.class);
        waitUntil("the merchant", () -> "老北京炸酱面馆".equals(text(form, R.id.vendor_name)));
        return form;
    }

    @Test
    public void changedMerchantIsSubmittedWithReasonAndPhotoAndApplied() throws Exception {
        CreatVendorActivity form = openForm();
        // The phone is prefilled too, so the change below is a comparison against loaded values.
        assertEquals("010-64000501", text(form, R.id.vendor_tel));
        type(form, R.id.vendor_name, "老北京炸酱面馆东四总店");
        type(form, R.id.vendor_tel, "010-64000999");
        click(form, R.id.btn_right);
        ChangeResonActivity reason = opened(form, ChangeResonActivity.class);

        // the reason screen wants a photo first, then a reason
        click(reason, R.id.btn_right);
        assertEquals("请上传商户信息变更的相关证明图片", ShadowToast.getTextOfLatestToast());
        attachPhoto(reason, R.id.img_grid);
        click(reason, R.id.btn_right);
        // Once a photo is attached, an empty reason gets its own toast, which also states the
        // 200-character limit.
        assertEquals("请输入200字以内的变更原因，变更原因不能为空", ShadowToast.getTextOfLatestToast());

        ChangeSuccessActivity success = submitReason(reason, "门店更名，电话变更");
        assertEquals("修改商户信息提交成功", text(success, R.id.first_txt));
        // Handing the reason screen's result back to the form makes the form finish as well.
        finishInto(form, reason);
        assertTrue(form.isFinishing());

        JsonObject merchant = server.store().row("merchant", MERCHANT);
        assertEquals("老北京炸酱面馆东四总店", merchant.get("merchant_name").getAsString());
        // The form's vendor_tel value is stored as merchant_phone, while the change record names
        // that field receptionist_tel.
        assertEquals("010-64000999", merchant.get("merchant_phone").getAsString());
        JsonObject change = lastChange();
        assertEquals("merchant", change.get("kind").getAsString());
        // change_fields lists both changed fields joined by a comma, with the name first, in the
        // order this test expects.
        assertEquals("merchant_name,receptionist_tel", change.get("change_fields").getAsString());
        assertEquals("门店更名，电话变更", change.get("reason").getAsString());
        assertEquals(1, change.getAsJsonArray("img").size());
    }

    @Test
    public void unchangedMerchantIsRefused() {
        CreatVendorActivity form = openForm();
        // Submitting with every field as loaded is caught in the form itself.
        click(form, R.id.btn_right);
        assertEquals("您的项目没有发生任何变化，无法提交", ShadowToast.getTextOfLatestToast());
        // No reason screen is started, and no change row is written for the contract.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertTrue(server.store().find("change", "contract_id", contractId).isEmpty());
    }
}
