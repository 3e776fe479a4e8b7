/*
 * Checks the O8 store change. A nearby store is picked and shown on the contract's list as
 * pending, but it stays unlinked until the change is submitted with a photo and a reason. After
 * submitting, it checks that the store's supplier row points at the contract and that the change
 * has kind "shop" with status "2".
 */
package com.obrofen.financeseller.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.SelectVendorActivity;

import org.junit.Test;

/** O8: add a store to a contract through a store change (pending, then submitted with a reason). */
public class ChangeShopsTest extends ContractChanges {

    @Test
    public void addedStoreIsPendingUntilTheChangeIsSubmitted() throws Exception {
        loginWithContract();
        // The store is created before the screen opens, so it can appear in the nearby list.
        String newShop = shop("老北京王府井店");
        AddVenderChangeActivity stores = operate("变更门店", AddVenderChangeActivity.class);
        // The count of "1" is the seeded store, and it rises to "2" once the pick is pending.
        waitUntil("the contract's store", () -> "1".equals(text(stores, R.id.vender_count)));

        // A fix is fed before the selection screen opens, and again once it is open; the nearby
        // list is awaited only after the second.
        feedLocation(39.92, 116.41);
        click(stores, R.id.btn_selectvender);
        SelectVendorActivity nearby = opened(stores, SelectVendorActivity.class);
        feedLocation(39.92, 116.41);
        ListView shops = list(nearby, R.id.select_listview);
        waitUntil("the nearby stores", () -> rows(shops) > 0);
        tapRow(shops, 0);
        click(nearby, R.id.btn_right);
        waitUntil("the saved choice", nearby::isFinishing);
        // Handing the selection screen's result back lets the store screen reload and show the
        // pending store.
        finishInto(stores, nearby);
        waitUntil("the pending store", () -> "2".equals(text(stores, R.id.vender_count)));
        assertEquals("待提交", text(row(list(stores, R.id.listview), 0), R.id.state_title));
        // No supplier row exists for the new store yet, so a pending pick is not a link.
        assertTrue("not linked before the change is submitted", server.store().find("supplier", "shop_id", newShop).isEmpty());

        click(stores, R.id.btn_right);
        ChangeResonActivity reason = opened(stores, ChangeResonActivity.class);
        attachPhoto(reason, R.id.img_grid);
        assertEquals("门店变更提交审核成功", text(submitReason(reason, "商户新开分店"), R.id.first_txt));

        // After submitting, exactly one supplier row for the store is read back, and it carries
        // the contract id.
        assertEquals(contractId, only("supplier", "shop_id", newShop).get("contract_id").getAsString());
        JsonObject change = lastChange();
        assertEquals("shop", change.get("kind").getAsString());
        assertEquals("2", change.get("status").getAsString());
    }
}
