/*
 * These tests cover the store list and the beacon patrol run from one of its rows. storeList opens
 * the list from the drawer, feeds a location fix and waits for stores. names reads each Shop row,
 * and operate picks a row's operation by the store's name. After each category or city narrowing,
 * the tests feed another fix before waiting on the result. For the patrol, hear builds an LE
 * advertisement and delivers it to every scan callback the shadow adapter holds, and patrol opens
 * the contract's store's patrol with BLE reported as present. Results are checked in the displayed
 * text and in server.store().
 */
package com.obrofen.financeseller.patrol;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.change.ContractChanges;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.selllist.city.CitySelectActivity;
import com.obrofen.financeseller.stores.StoreCreateActivity;
import com.obrofen.financeseller.stores.StoreDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** O15 and O16: the store list (distance, category, city), its row operations, and a beacon patrol. */
public class PatrolTest extends ContractChanges {

    /** Where the phone is: by 老北京东四店 (the contract's store). */
    private static final double LAT = 39.928, LON = 116.417;

    /** Drawer, 门店列表, then a fix: returns the list once it shows stores. */
    private SellListActivity storeList() {
        fromDrawer(main, R.id.store_list);
        SellListActivity stores = opened(main, SellListActivity.class);
        // The fix is fed only after the screen is open; storeList then waits until some store
        // shows.
        feedLocation(LAT, LON);
        waitUntil("the stores", () -> !names(stores).isEmpty());
        return stores;
    }

    private static List<String> names(Activity stores) {
        List<String> out = new ArrayList<String>();
        // Every item is cast to Shop, so this only suits the store list's adapter.
        for (Object o : items(list(stores, R.id.listview))) {
            out.add(((Shop) o).getShop_name());
        }
        return out;
    }

    /** Taps 操作 on the store's row and picks the operation with the given label. */
    private static void operate(SellListActivity stores, String name, String label) {
        // The row is found by the store name it shows, and its 操作 view is tapped.
        tap(rowShowing(list(stores, R.id.listview), R.id.mendian_shanghuname, name), R.id.mendian_caozuo);
        choose(label);
    }

    /** O15: nearest store first; the conditions popup narrows by category, CitySelectActivity by city. */
    @Test
    public void storesByDistanceNarrowedByCategoryAndCity() {
        main = login();
        // The stores differ in category (101, 201, 102), city (1101, 4401) and position. The
        // supermarket is 0.001° from the phone in each axis, the 川味 restaurant 0.022° and 0.033°,
        // and the Guangzhou tea house about 17° of latitude away, hence the nearest-first order
        // asserted next.
        shop("川味小馆", "101", "1101", 39.95, 116.45);
        shop("便民超市东四店", "201", "1101", 39.929, 116.418);
        shop("广州茶楼", "102", "4401", 23.13, 113.26);
        SellListActivity stores = storeList();
        assertEquals(Arrays.asList("便民超市东四店", "川味小馆", "广州茶楼"), names(stores));

        // 餐饮 keeps categories 101 and 102 and drops the 201 supermarket.
        popupFilter(stores, "餐饮");
        feedLocation(LAT, LON);
        waitUntil("the restaurants", () -> names(stores).equals(Arrays.asList("川味小馆", "广州茶楼")));

        click(stores, R.id.chengshilayout);
        CitySelectActivity cities = opened(stores, CitySelectActivity.class);
        ListView list = list(cities, R.id.mainlist);
        // The city's row is found by each adapter item's string form rather than a fixed position.
        // If several items match, the last match wins.
        int guangzhou = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("广州".equals(String.valueOf(list.getAdapter().getItem(i)))) guangzhou = i;
        }
        list.performItemClick(null, guangzhou, guangzhou);
        // finishInto hands the chosen city back to the list, whose header then reads 广州.
        finishInto(stores, cities);
        assertEquals("广州", text(stores, R.id.chengshitext));
        feedLocation(LAT, LON);
        // The city narrowing combines with the earlier 餐饮 one, leaving only the 广州 restaurant.
        waitUntil("the restaurants in 广州", () -> names(stores).equals(Arrays.asList("广州茶楼")));
    }

    /** O15: a store row opens the store's details and its edit form, whose save reaches the stand-in. */
    @Test
    public void storeRowOpensDetailsAndSavesAnEdit() {
        main = login();
        String id = shop("便民超市东四店", "201", "1101", 39.929, 116.418);
        SellListActivity stores = storeList();

        operate(stores, "便民超市东四店", "门店详情");
        StoreDetailActivity detail = opened(stores, StoreDetailActivity.class);
        waitUntil("the store's details", () -> "便民超市东四店".equals(text(detail, R.id.store_name)));
        assertEquals("便民超市东四店路1号", text(detail, R.id.store_address));

        operate(stores, "便民超市东四店", "编辑门店");
        StoreCreateActivity edit = opened(stores, StoreCreateActivity.class);
        assertEquals("便民超市东四店", text(edit, R.id.store_name));
        // An emptied name is refused on the phone with a toast, and the server's shop_name stays
        // unchanged.
        type(edit, R.id.store_name, "");
        click(edit, R.id.store_create);
        assertEquals("请填写门店名称", ShadowToast.getTextOfLatestToast());
        assertEquals("便民超市东四店", server.store().row("shop", id).get("shop_name").getAsString());
        type(edit, R.id.store_name, "便民超市东四北店");
        click(edit, R.id.store_create);
        waitUntil("the saved edit", edit::isFinishing);
        JsonObject saved = server.store().row("shop", id);
        assertEquals("便民超市东四北店", saved.get("shop_name").getAsString());
        // The edit keeps the store's category 201 while changing only its name.
        assertEquals("201", saved.get("category_id").getAsString());
    }

    /** Hears an iBeacon advertisement on every running LE scan, from a device whose name is its printed code. */
    private static void hear(BeaconPatrolActivity patrol, BluetoothAdapter adapter, String mac, String code, int major, int minor) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(code);
        // The 30-byte record is laid out as the 9-byte head, a 16-byte identifier at bytes 9 to
        // 24, major at 25 to 26 and minor at 27 to 28 (high byte first), and a fixed last byte.
        byte[] record = new byte[30];
        byte[] head = {0x02, 0x01, 0x06, 0x1A, (byte) 0xFF, 0x4C, 0x00, 0x02, 0x15};
        System.arraycopy(head, 0, record, 0, head.length);
        for (int i = 0; i < 16; i++) {
            record[9 + i] = (byte) (0xE2 + i);
        }
        // For major 10001 the high byte is 10001 >> 8 = 39 and the low byte is 10001 & 0xFF = 17,
        // since 39 × 256 + 17 = 10001.
        record[25] = (byte) (major >> 8);
        record[26] = (byte) major;
        record[27] = (byte) (minor >> 8);
        record[28] = (byte) minor;
        record[29] = (byte) -59;
        List<BluetoothAdapter.LeScanCallback> scans;
        // The callbacks are copied under the lock and called outside it, so a round restarting
        // meanwhile cannot change the list mid-loop.
        synchronized (patrol) {
            // the 3 s scan rounds restart under this lock, on their timer's thread
            scans = new ArrayList<BluetoothAdapter.LeScanCallback>(shadowOf(adapter).getLeScanCallbacks());
        }
        for (BluetoothAdapter.LeScanCallback scan : scans) {
            // Every scanner gets the same device and record with signal -65. With two scanners
            // running, one hear call delivers the advertisement twice.
            scan.onLeScan(device, -65, record);
        }
        settle();
    }

    /** Opens the patrol of the contract's store from the store list (the phone supports BLE). */
    private BeaconPatrolActivity patrol() {
        loginWithContract();
        // The BLE feature is set before the patrol is opened, so it is in place when the patrol
        // starts.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        SellListActivity stores = storeList();
        operate(stores, "老北京东四店", "设备巡检");
        BeaconPatrolActivity patrol = opened(stores, BeaconPatrolActivity.class);
        // This fix is the position the upload later records as start_lat.
        feedLocation(LAT, LON);
        return patrol;
    }

    /** O16: both scanners hear two beacons; the upload counts the store's own one and marks it patrolled. */
    @Test
    public void patrolUploadsTheBeaconsHeard() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled before the patrol opens, unlike the Bluetooth-off test, where the
        // patrol asks to turn it on.
        shadowOf(adapter).setEnabled(true);
        BeaconPatrolActivity patrol = patrol();
        // The count of 1 is the contract's store's own beacon, expected once the patrol has loaded
        // it.
        waitUntil("the store's beacon count", () -> "1".equals(text(patrol, R.id.beacon_count)));
        waitUntil("both scanners", () -> shadowOf(adapter).getLeScanCallbacks().size() == 2);
        assertFalse(view(patrol, R.id.btn_commit).isEnabled());

        hear(patrol, adapter, "C4:BE:84:00:05:01", "B-0501-01", 10001, 1);
        hear(patrol, adapter, "C4:BE:84:00:09:01", "B-0999-01", 10001, 2);
        // Hearing the first MAC again does not add to the count. Two distinct devices give a
        // patrol count of 2.
        hear(patrol, adapter, "C4:BE:84:00:05:01", "B-0501-01", 10001, 1);
        assertEquals("2", text(patrol, R.id.patrol_count));

        click(patrol, R.id.btn_beacons);
        // Pausing the patrol stops one of its two scanners. Resuming it further down brings the
        // second back.
        getInstrumentation().callActivityOnPause(patrol); // the list covers the patrol
        waitUntil("one scanner left", () -> shadowOf(adapter).getLeScanCallbacks().size() == 1);
        PatrolBeaconListActivity list = opened(patrol, PatrolBeaconListActivity.class);
        ListView beacons = list(list, R.id.listview);
        waitUntil("the store's beacons", () -> beacons.getAdapter().getCount() == 3);
        // Row 1 of the store's beacon list shows "--" as its patrol time, since no patrol has been
        // uploaded yet.
        assertEquals("--", text(beacons.getAdapter().getView(1, null, beacons), R.id.patrol_time));
        getInstrumentation().callActivityOnResume(patrol); // back from the list
        waitUntil("both scanners again", () -> shadowOf(adapter).getLeScanCallbacks().size() == 2);

        click(patrol, R.id.btn_commit);
        UpdataPatrolSuccessActivity done = opened(patrol, UpdataPatrolSuccessActivity.class);
        // Of the 2 beacons heard, 1 belongs to the store and 1 is counted as other.
        assertEquals("2", text(done, R.id.blue_count));
        assertEquals("1", text(done, R.id.device_count));
        assertEquals("1", text(done, R.id.other_count));
        JsonObject record = only("patrol", "shop_id", shopId);
        assertEquals(String.valueOf(LAT), record.get("start_lat").getAsString());
        assertEquals(2, record.getAsJsonArray("list").size());
        // The store's own beacon row gains a last patrol time from the upload.
        assertTrue(server.store().row("beacon", beaconId).has("last_patrol_time_str"));
    }

    /** O16 with Bluetooth off: the patrol asks to turn it on, and leaves without scanning when refused. */
    @Test
    public void patrolWithBluetoothOffLeavesWhenRefused() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BeaconPatrolActivity patrol = patrol();
        ShadowActivity.IntentForResult ask = shadowOf(patrol).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.intent.getAction());
        // No scan is running while the enable request is unanswered.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        // Answering with RESULT_CANCELED makes the patrol show a toast and finish, and no patrol
        // row reaches the server.
        shadowOf(patrol).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        assertEquals("不允许蓝牙开启", ShadowToast.getTextOfLatestToast());
        assertTrue(patrol.isFinishing());
        assertTrue(server.store().rows("patrol").isEmpty());
    }
}
