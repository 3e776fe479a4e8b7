package com.obrofen.financeseller.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.SelectVendorActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** O8: add a store to a contract through a store change (pending, then submitted with a reason). */
public class ChangeShopsTest extends ContractChanges {

    @Test
    public void addedStoreIsPendingUntilTheChangeIsSubmitted() throws Exception {
        loginWithContract();
        String newShop = shop("老北京王府井店");
        AddVenderChangeActivity stores = operate("变更门店", AddVenderChangeActivity.class);
        waitUntil("the contract's store", () -> "1".equals(text(stores, R.id.vender_count)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(stores, R.id.btn_selectvender);
        SelectVendorActivity nearby = opened(stores, SelectVendorActivity.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.92);
        here.setLongitude(116.41);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) nearby.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        ListView shops = (ListView) view(nearby, R.id.select_listview);
        waitUntil("the nearby stores", () -> shops.getAdapter().getCount() > shops.getHeaderViewsCount() + shops.getFooterViewsCount());
        shops.performItemClick(null, shops.getHeaderViewsCount(), 0);
        click(nearby, R.id.btn_right);
        waitUntil("the saved choice", nearby::isFinishing);
        shadowOf(stores).receiveResult(shadowOf(stores).getNextStartedActivityForResult().intent,
                shadowOf(nearby).getResultCode(), shadowOf(nearby).getResultIntent());
        waitUntil("the pending store", () -> "2".equals(text(stores, R.id.vender_count)));
        ListView list = (ListView) view(stores, R.id.listview);
        assertEquals("待提交", ((TextView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.state_title)).getText().toString());
        assertTrue("not linked before the change is submitted", server.store().find("supplier", "shop_id", newShop).isEmpty());

        click(stores, R.id.btn_right);
        ChangeResonActivity reason = opened(stores, ChangeResonActivity.class);
        attachPhoto(reason);
        assertEquals("门店变更提交审核成功", text(submitReason(reason, "商户新开分店"), R.id.first_txt));

        assertEquals(contractId, server.store().find("supplier", "shop_id", newShop).get(0).get("contract_id").getAsString());
        JsonObject change = lastChange();
        assertEquals("shop", change.get("kind").getAsString());
        assertEquals("2", change.get("status").getAsString());
    }
}
