package com.obrofen.financeseller.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contact.ContactCreatActivity;
import com.obrofen.financeseller.contact.ModifyContactListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** O7: change a contract's contact, or make another contact the merchant account. */
public class ChangeContactTest extends ContractChanges {

    private ModifyContactListActivity contacts;

    /** Opens the contact list of the contract, then the named contact's operation with the given label. */
    private void choose(String name, String label) {
        loginWithContract();
        contacts = operate("变更联系人", ModifyContactListActivity.class);
        ListView list = (ListView) view(contacts, R.id.contact_list);
        waitUntil("the contacts", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        View row = null;
        for (int i = list.getHeaderViewsCount(); row == null; i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) v.findViewById(R.id.contact_name)).getText().toString())) row = v;
        }
        row.findViewById(R.id.show_or_select).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        ListAdapter adapter = options.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View option = adapter.getView(i, null, options);
            if (label.equals(((TextView) option.findViewById(R.id.txt)).getText().toString())) option.performClick();
        }
        settle();
    }

    @Test
    public void editedContactIsSubmittedAndApplied() throws Exception {
        choose("赵敏", "修改联系人信息");
        ContactCreatActivity form = opened(contacts, ContactCreatActivity.class);
        waitUntil("the contact", () -> "13700000001".equals(text(form, R.id.contact_tel)));
        type(form, R.id.contact_tel, "13700000009");
        click(form, R.id.btn_right);
        ChangeResonActivity reason = opened(form, ChangeResonActivity.class);
        attachPhoto(reason);
        ChangeSuccessActivity success = submitReason(reason, "联系人换了手机号");
        assertEquals("修改联系人信息提交成功", text(success, R.id.first_txt));

        assertEquals("13700000009", server.store().row("contact", contactId).get("mobile").getAsString());
        JsonObject change = lastChange();
        assertEquals("contacter", change.get("kind").getAsString());
        assertEquals("mobile", change.get("change_fields").getAsString());
    }

    @Test
    public void anotherContactBecomesTheMerchantAccount() throws Exception {
        choose("钱多多", "设为商户帐号");
        ChangeResonActivity reason = opened(contacts, ChangeResonActivity.class);
        attachPhoto(reason);
        submitReason(reason, "商户更换帐号负责人");
        shadowOf(contacts).receiveResult(shadowOf(contacts).getNextStartedActivityForResult().intent, ChangeResonActivity.FINISH, null);
        assertTrue(contacts.isFinishing());

        assertEquals(secondContactId, server.store().row("contract", contractId).get("contacter_id").getAsString());
        assertEquals("setaccount", lastChange().get("kind").getAsString());
    }
}
