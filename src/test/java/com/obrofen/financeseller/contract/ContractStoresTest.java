/*
 * Covers what follows the wizard's save: attaching stores to a contract, creating a store from the
 * drawer, and installing and removing a beacon, each done through the screens a user taps. The
 * contract tests start from the inherited electronicContract, which stops on the stores step
 * (AddVenderActivity), and attach stores either from the nearby list or through the name search in
 * attachByName. Results are checked both on screen and in the server store's shop, supplier and
 * beacon rows, so each step's request is verified as well as its display. Scanning, placing,
 * describing and swiping beacons go through the shared BeaconSteps helpers.
 */
package com.obrofen.financeseller.contract;

import static com.obrofen.financeseller.beacon.BeaconSteps.CODE;
import static com.obrofen.financeseller.beacon.BeaconSteps.describe;
import static com.obrofen.financeseller.beacon.BeaconSteps.locate;
import static com.obrofen.financeseller.beacon.BeaconSteps.place;
import static com.obrofen.financeseller.beacon.BeaconSteps.scan;
import static com.obrofen.financeseller.beacon.BeaconSteps.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.elreza.code.ScanActivity;
import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.map.BeaconMapActivity;
import com.obrofen.financeseller.map.MapSearchActivity;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.stores.StoreCatgrayActivity;
import com.obrofen.financeseller.stores.StoreCreateActivity;
import com.obrofen.financeseller.stores.StoreCreateSuccessActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What follows the wizard's save: J18 (the contract's stores), J19 (creating a store), J21 (installing beacons). */
public class ContractStoresTest extends ContractScreens {

    /** 添加门店, a search by name, the one store found ticked and saved. */
    static void attachByName(AddVenderActivity stores, String key) {
        click(stores, R.id.btn_selectvender);
        SelectVendorActivity byName = opened(stores, SelectVendorActivity.class);
        // selectsearch switches the chooser from its nearby list to a search view, whose results
        // fill search_listview instead of select_listview.
        click(byName, R.id.selectsearch);
        type(byName, R.id.search_key, key);
        click(byName, R.id.searchtv);
        ListView found = list(byName, R.id.search_listview);
        // The key has to match exactly one store for this wait to be met.
        waitUntil("the store found by name", () -> rows(found) == 1);
        tapRow(found, 0);
        // The search view saves with btn_bottom, whereas the nearby list saves with btn_right.
        click(byName, R.id.btn_bottom);
        waitUntil("the saved choice", byName::isFinishing);
        // The chooser finishes once the choice is saved; finishInto then passes its result back to
        // the stores screen, whose list the callers wait on.
        finishInto(stores, byName);
    }

    @Test
    public void storeIsCreatedWithTheAddressPickedInThePlaceSearch() throws Exception {
        TabMainV2Activity host = login();
        fromDrawer(host, R.id.store_list);
        Activity stores = opened(host, SellListActivity.class);
        click(stores, R.id.btn_right);
        StoreCreateActivity s = opened(stores, StoreCreateActivity.class);
        type(s, R.id.store_name, "王府井店");
        type(s, R.id.store_sort_name, "王府井");
        type(s, R.id.store_mobile, "13700001111");
        type(s, R.id.store_tel, "010-65001111");
        type(s, R.id.store_area, "120");
        click(s, R.id.store_business);
        // 正常营业 is stored as bussiness_status NormalBus, which is checked at the end.
        choose("正常营业");
        click(s, R.id.store_catgray);
        StoreCatgrayActivity categories = opened(s, StoreCatgrayActivity.class);
        // A second-level category is ticked; category_id 101 is checked in the saved shop.
        row(list(categories, R.id.second_catgray), 0).performClick();
        tapRow(list(categories, R.id.first_catgray), 0); // the highlighted first row keeps its ticks
        click(categories, R.id.btn_right);
        finishInto(s, categories);
        click(s, R.id.store_city);
        // The city picker is a dialog, confirmed as shown; the saved city_id is checked as 1101.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_select);
        click(s, R.id.store_address);
        MapSearchActivity search = opened(s, MapSearchActivity.class);
        // the place the user picks in the search list, handed back as the search screen does
        shadowOf(s).receiveResult(search.getIntent(), BeaconMapActivity.SEARCH_BACK, new Intent()
                .putExtra("lat", "39.91").putExtra("lon", "116.41").putExtra("address", "王府井大街1号"));
        // Lets the screen handle the returned place before the address field is read.
        settle();
        assertEquals("王府井大街1号", text(s, R.id.store_address));
        click(s, R.id.store_create);
        // Saving without a shop-front photo is refused with this toast ("please upload at least
        // one picture"), so a photo is attached and the save is repeated.
        assertEquals("请上传至少一张图片", ShadowToast.getTextOfLatestToast());
        attachPhoto(s, R.id.menlian_grid);
        click(s, R.id.store_create);
        // The create screen finishes after the save and then opens the success screen.
        waitUntil("the saved store", s::isFinishing);
        opened(s, StoreCreateSuccessActivity.class);

        // The coordinates stored in the shop row are the strings from the place search result, not
        // a position from the phone.
        JsonObject shop = only("shop", "shop_name", "王府井店");
        assertEquals("王府井大街1号", shop.get("addr").getAsString());
        assertEquals("39.91", shop.get("gd_lat").getAsString());
        assertEquals("116.41", shop.get("gd_lon").getAsString());
        assertEquals("101", shop.get("category_id").getAsString());
        assertEquals("1101", shop.get("city_id").getAsString());
        assertEquals("NormalBus", shop.get("bussiness_status").getAsString());
        // The one photo attached before the second save.
        assertEquals(1, shop.getAsJsonArray("shop_pics").size());
    }

    @Test
    public void storesAreAttachedNearbyOrByNameAndSwipedAway() throws Exception {
        // The contract is the draft from electronicContract; both stores below are made after it,
        // in the same category and city.
        AddVenderActivity stores = electronicContract();
        // the nearer store is made last, so only the distance from the phone's fix puts it on top
        shop("王府井店", "101", "1101", 39.910, 116.410);
        shop("东四店", "101", "1101", 39.950, 116.450);
        // Fine location is granted before the chooser opens, so the nearby list can use a position
        // fix.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(stores, R.id.btn_selectvender);
        SelectVendorActivity nearby = opened(stores, SelectVendorActivity.class);
        ListView l = list(nearby, R.id.select_listview);
        feedLocation(39.960, 116.460); // the fix reloads the list that opened with it
        // The fix 39.960, 116.460 is nearer to 东四店 at 39.950, 116.450 than to 王府井店 at 39.910,
        // 116.410, so 东四店 on top shows that sorting is by distance and not by creation order.
        waitUntil("both stores by distance", () -> rows(l) == 2 && "东四店".equals(text(row(l, 0), R.id.name)));
        tapRow(l, 0);
        click(nearby, R.id.btn_right);
        waitUntil("the saved choice", nearby::isFinishing);
        finishInto(stores, nearby);
        ListView attached = list(stores, R.id.listview);
        waitUntil("one store of the contract", () -> rows(attached) == 1);
        // The count label follows the attached list.
        assertEquals("1", text(stores, R.id.vender_count));

        // The name search finds 王府井店, the store not yet attached, as the second one.
        attachByName(stores, "王府井");
        waitUntil("two stores of the contract", () -> rows(attached) == 2);
        // Each attached store is one supplier row on the server, so there are two now.
        assertEquals(2, server.store().rows("supplier").size());

        // Row 0 is swiped with action 0, and the confirmation dialog that follows is accepted.
        swipe(attached, 0, 0);
        confirm();
        waitUntil("the store swiped away", () -> rows(attached) == 1);
        // Removing the row also removes its supplier row on the server.
        assertEquals(1, server.store().rows("supplier").size());

        click(stores, R.id.btn_right);
        opened(stores, ContractSucessActivity.class);
        // Leaving the stores step opens the success screen and sets RESULT_FINISH as the result
        // code the wizard receives.
        assertEquals(CreatContractActivity.RESULT_FINISH, shadowOf(stores).getResultCode());
    }

    /** J21: from the new contract's success screen, a scanned beacon is placed, described, listed and swiped away. */
    @Test
    public void aScannedBeaconIsPlacedDescribedListedAndSwipedAway() throws Exception {
        AddVenderActivity stores = electronicContract();
        // The id of the new store, compared with the saved beacon's shop_id.
        String shop = shop("老北京鼓楼店");
        attachByName(stores, "鼓楼");
        waitUntil("the contract's store", () -> rows(list(stores, R.id.listview)) == 1);
        click(stores, R.id.btn_right);
        ContractSucessActivity done = opened(stores, ContractSucessActivity.class);
        // For an electronic contract the success screen offers adding beacons, unlike the ad
        // contract in ContractTest.
        click(done, R.id.btn_addbeacon);
        VendorListAddBeaconActivity vendors = opened(done, VendorListAddBeaconActivity.class);
        ListView list = list(vendors, R.id.listview);
        waitUntil("the contract's stores", () -> rows(list) == 1);
        // No beacon is installed yet, so the count reads 0.
        assertEquals("0", text(row(list, 0), R.id.installnums));
        // The swipe on the store row leads to the scanner that scan drives next.
        swipe(list, 0, 0);

        // scan enters CODE on the scanner, which then opens the map for placing the beacon.
        ScanActivity scan = scan(vendors, CODE);
        BeaconMapActivity map = opened(scan, BeaconMapActivity.class);
        click(map, R.id.search);
        MapSearchActivity search = opened(map, MapSearchActivity.class);
        // The place is handed to the map the way the search screen returns it; its lat and lon
        // become the beacon's stored lat and lng.
        shadowOf(map).receiveResult(search.getIntent(), BeaconMapActivity.SEARCH_BACK, new Intent().putExtra("lat", "39.940")
                .putExtra("lon", "116.395").putExtra("name", "鼓楼").putExtra("address", "北京市东城区鼓楼东大街1号"));
        EditBeaconActivity edit = place(map, "北京市东城区鼓楼东大街1号");
        click(edit, R.id.address);
        BeaconMapActivity again = opened(edit, BeaconMapActivity.class);
        // Picking the address again on a second map replaces the text with the 3号 address, while
        // the coordinates from the search stay as checked below.
        locate(again, "北京市东城区鼓楼东大街3号");
        finishInto(edit, again);
        assertEquals("北京市东城区鼓楼东大街3号", text(edit, R.id.address));
        describe(edit, "", "2", "201");
        // An empty building name is refused with a toast, and the screen stays open for a second
        // try.
        assertEquals("请输入楼宇名称", ShadowToast.getTextOfLatestToast());
        describe(edit, "鼓楼商厦", "2", "201");
        // The edit screen finishes once the beacon is saved and opens the store's beacon list.
        waitUntil("the beacon saved", edit::isFinishing);

        AddBeaconListActivity beacons = opened(edit, AddBeaconListActivity.class);
        ListView installed = list(beacons, R.id.listview);
        waitUntil("the store's beacons", () -> rows(installed) == 1);
        assertEquals(CODE, text(row(installed, 0), R.id.beacon_id));
        JsonObject saved = only("beacon", "beacons_code", CODE);
        assertEquals(shop, saved.get("shop_id").getAsString());
        assertEquals("北京市东城区鼓楼东大街3号", saved.get("location").getAsString());
        // Coordinates are compared as numbers within 1e-4, not as strings.
        assertEquals(39.940, saved.get("lat").getAsDouble(), 1e-4);
        assertEquals(116.395, saved.get("lng").getAsDouble(), 1e-4);
        assertEquals("鼓楼商厦", saved.get("building").getAsString());
        assertEquals("201", saved.get("houseno").getAsString());

        // This time row 0 is swiped with action 1, and the confirmation deletes the beacon on the
        // server.
        swipe(installed, 0, 1);
        confirm();
        waitUntil("the beacon deleted", () -> rows(installed) == 0);
        assertTrue(server.store().find("beacon", "beacons_code", CODE).isEmpty());
        // listensWhenDestroyed reports whether the destroyed list screen still has a receiver
        // registered.
        assertFalse("the closed list lets go of its receiver", listensWhenDestroyed(beacons));
    }
}
