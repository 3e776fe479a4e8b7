package com.obrofen.financeseller.contract;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.stores.StoreCreateActivity;
import com.obrofen.financeseller.stores.StoreCreateSuccessActivity;
import com.obrofen.tools.swipemenu.SwipeMenuLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J18 (stores of a new contract) and J19 (creating a store). */
public class ContractStoresTest extends ContractScreens {

    static String name(View row) {
        return ((TextView) row.findViewById(R.id.name)).getText().toString();
    }

    static void tick(ListView l, int i) {
        l.performItemClick(row(l, i), i + l.getHeaderViewsCount(), i);
    }

    @Test
    public void storeIsCreatedWithTheAddressPickedInThePlaceSearch() throws Exception {
        TabMainV2Activity host = login();
        click(host, R.id.store_list);
        Activity stores = opened(host, SellListActivity.class);
        click(stores, R.id.btn_right);
        StoreCreateActivity s = fillStore(stores, "王府井店", 39.910, 116.410);
        assertEquals("王府井店地址", text(s, R.id.store_address));
        click(s, R.id.store_create);
        assertEquals("请上传至少一张图片", ShadowToast.getTextOfLatestToast());
        attachPhoto(s, R.id.menlian_grid);
        click(s, R.id.store_create);
        waitUntil("the saved store", s::isFinishing);
        opened(s, StoreCreateSuccessActivity.class);

        JsonObject shop = server.store().find("shop", "shop_name", "王府井店").get(0);
        assertEquals("王府井店地址", shop.get("addr").getAsString());
        assertEquals("39.91", shop.get("gd_lat").getAsString());
        assertEquals("116.41", shop.get("gd_lon").getAsString());
        assertEquals("101", shop.get("category_id").getAsString());
        assertEquals("1101", shop.get("city_id").getAsString());
        assertEquals("NormalBus", shop.get("bussiness_status").getAsString());
        assertEquals(1, shop.getAsJsonArray("shop_pics").size());
    }

    @Test
    public void storesAreAttachedNearbyOrByNameAndSwipedAway() throws Exception {
        AddVenderActivity stores = electronicContract();
        feedLocation(39.900, 116.400);
        click(stores, R.id.btn_selectvender);
        SelectVendorActivity nearby = opened(stores, SelectVendorActivity.class);
        feedLocation(39.900, 116.400);
        // the nearer store is created first, so only the distance puts it on top
        click(nearby, R.id.btn_bottom);
        saveStore(nearby, "王府井店", 39.910, 116.410);
        click(nearby, R.id.btn_bottom);
        saveStore(nearby, "东四店", 39.950, 116.450);
        ListView l = list(nearby, R.id.select_listview);
        waitUntil("both stores nearby", () -> rows(l) == 2);
        assertEquals("王府井店", name(row(l, 0)));
        tick(l, 0);
        click(nearby, R.id.btn_right);
        waitUntil("the saved choice", nearby::isFinishing);
        finishInto(stores, nearby);
        ListView attached = list(stores, R.id.listview);
        waitUntil("one store of the contract", () -> rows(attached) == 1);
        assertEquals("1", text(stores, R.id.vender_count));

        click(stores, R.id.btn_selectvender);
        SelectVendorActivity byName = opened(stores, SelectVendorActivity.class);
        click(byName, R.id.selectsearch);
        type(byName, R.id.search_key, "东四");
        click(byName, R.id.searchtv);
        ListView found = list(byName, R.id.search_listview);
        waitUntil("the store found by name", () -> rows(found) == 1);
        tick(found, 0);
        click(byName, R.id.btn_bottom);
        waitUntil("the saved choice", byName::isFinishing);
        finishInto(stores, byName);
        waitUntil("two stores of the contract", () -> rows(attached) == 2);
        assertEquals(2, server.store().rows("supplier").size());

        ((ViewGroup) ((SwipeMenuLayout) row(attached, 0)).getMenuView()).getChildAt(0).performClick();
        settle();
        confirm();
        waitUntil("the store swiped away", () -> rows(attached) == 1);
        assertEquals(1, server.store().rows("supplier").size());

        click(stores, R.id.btn_right);
        opened(stores, ContractSucessActivity.class);
        assertEquals(CreatContractActivity.RESULT_FINISH, shadowOf(stores).getResultCode());
    }
}
