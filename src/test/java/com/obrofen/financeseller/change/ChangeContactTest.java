/*
 * Checks the O7 contact changes on a contract through the contact list's per-row menu. The helper
 * contactOperation logs in, opens the list, waits for both seeded contacts, taps the named
 * contact's menu and picks an operation. It stores the list screen in a field, which the tests
 * then use to reach the screens it opens. One test edits a contact's mobile through the form and
 * the reason screen, and the other makes the second contact the merchant account.
 */
package com.obrofen.financeseller.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contact.ContactCreatActivity;
import com.obrofen.financeseller.contact.ModifyContactListActivity;

import org.junit.Test;

/** O7: change a contract's contact, or make another contact the merchant account. */
public class ChangeContactTest extends ContractChanges {

    /**
     * Set by contactOperation and read by both tests afterwards, so it is only valid once that
     * helper has run.
     */
    private ModifyContactListActivity contacts;

    /** Opens the contact list of the contract, then the named contact's operation with the given label. */
    private void contactOperation(String name, String label) {
        loginWithContract();
        contacts = operate("变更联系人", ModifyContactListActivity.class);
        ListView list = list(contacts, R.id.contact_list);
        // The list must hold more than one row, because loginWithContract seeds two contacts and
        // either may be the target.
        waitUntil("the contacts", () -> rows(list) > 1);
        // The row is found by the name it shows rather than by position, so the test does not
        // depend on list order.
        tap(rowShowing(list, R.id.contact_name, name), R.id.show_or_select);
        choose(label);
    }

    @Test
    public void editedContactIsSubmittedAndApplied() throws Exception {
        contactOperation("赵敏", "修改联系人信息");
        ContactCreatActivity form = opened(contacts, ContactCreatActivity.class);
        // The form first shows the seeded mobile 13700000001; typing before it loads would be
        // overwritten.
        waitUntil("the contact", () -> "13700000001".equals(text(form, R.id.contact_tel)));
        type(form, R.id.contact_tel, "13700000009");
        click(form, R.id.btn_right);
        ChangeResonActivity reason = opened(form, ChangeResonActivity.class);
        attachPhoto(reason, R.id.img_grid);
        ChangeSuccessActivity success = submitReason(reason, "联系人换了手机号");
        assertEquals("修改联系人信息提交成功", text(success, R.id.first_txt));

        assertEquals("13700000009", server.store().row("contact", contactId).get("mobile").getAsString());
        JsonObject change = lastChange();
        assertEquals("contacter", change.get("kind").getAsString());
        // Only the mobile was changed, so change_fields names that single field.
        assertEquals("mobile", change.get("change_fields").getAsString());
    }

    @Test
    public void anotherContactBecomesTheMerchantAccount() throws Exception {
        contactOperation("钱多多", "设为商户帐号");
        ChangeResonActivity reason = opened(contacts, ChangeResonActivity.class);
        attachPhoto(reason, R.id.img_grid);
        submitReason(reason, "商户更换帐号负责人");
        // Returning the reason screen's result to the list makes the list screen finish too.
        finishInto(contacts, reason);
        assertTrue(contacts.isFinishing());

        // After the change, the contract's contacter_id is the second contact.
        assertEquals(secondContactId, server.store().row("contract", contractId).get("contacter_id").getAsString());
        assertEquals("setaccount", lastChange().get("kind").getAsString());
    }
}
