package com.obrofen.financeseller.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elreza.code.ScanActivity;
import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.AddBeaconListActivity;
import com.obrofen.financeseller.contract.BeaconDetailActivity;
import com.obrofen.financeseller.contract.ChangeDetailActivity;
import com.obrofen.financeseller.contract.ChangeDevicenumActivity;
import com.obrofen.financeseller.contract.ChangeDevicenumSuccess;
import com.obrofen.financeseller.contract.ChangeRecordActivity;
import com.obrofen.financeseller.contract.ChangeRecordDeviceDetailActivity;
import com.obrofen.financeseller.contract.ContractSucessActivity;
import com.obrofen.financeseller.contract.DeviceAddActivity;
import com.obrofen.financeseller.contract.EditBeaconActivity;
import com.obrofen.financeseller.contract.SelectChangeRecordActivity;
import com.obrofen.financeseller.contract.VendorListAddBeaconActivity;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.request.ContractChangeBeaconAddRequest;
import com.obrofen.financeseller.dataservice.request.ContractChangeBeaconAmountRequest;
import com.obrofen.financeseller.dataservice.request.SupplierAddRequest;
import com.obrofen.financeseller.map.BeaconMapActivity;
import com.obrofen.financeseller.map.MapSearchActivity;
import com.obrofen.financeseller.view.PublicDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** J21 (install beacons on a contract's stores) and O11-O13 (supplement, recount and review a contract's beacons). */
public class BeaconTest extends BeaconSteps {

    // ---- J21 ----

    @Test
    public void aScannedBeaconIsPlacedDescribedListedAndSwipedAway() throws Exception {
        loginWithContract();
        String shop = shop("老北京鼓楼店");
        SupplierAddRequest link = new SupplierAddRequest(main);
        link.setCotnract_id(contractId);
        link.setMerchant_id(MERCHANT);
        link.setShop_id(Arrays.asList(shop));
        send(link);
        // the contract wizard's stores step hands the new contract to its success screen
        ContractSucessActivity done = (ContractSucessActivity) build(new Intent(main, ContractSucessActivity.class)
                .putExtra("contract_type", "1").putExtra("id", contractId));
        click(done, R.id.btn_addbeacon);
        VendorListAddBeaconActivity stores = opened(done, VendorListAddBeaconActivity.class);
        ListView list = (ListView) view(stores, R.id.listview);
        waitUntil("the contract's stores", () -> rows(list) == 2);
        int newStore = "老北京鼓楼店".equals(((TextView) row(list, 0).findViewById(R.id.shopname)).getText().toString()) ? 0 : 1;
        assertEquals("0", ((TextView) row(list, newStore).findViewById(R.id.installnums)).getText().toString());
        swipe(list, newStore, 0);

        ScanActivity scan = scan(stores, CODE);
        BeaconMapActivity map = opened(scan, BeaconMapActivity.class);
        click(map, R.id.search);
        Intent search = shadowOf(map).getNextStartedActivity();
        assertEquals(MapSearchActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(map).receiveResult(search, BeaconMapActivity.SEARCH_BACK, new Intent().putExtra("lat", "39.940")
                .putExtra("lon", "116.395").putExtra("name", "鼓楼").putExtra("address", "北京市东城区鼓楼东大街1号"));
        EditBeaconActivity edit = place(map, "北京市东城区鼓楼东大街1号");
        click(edit, R.id.address);
        BeaconMapActivity again = opened(edit, BeaconMapActivity.class);
        locate(again, "北京市东城区鼓楼东大街3号");
        shadowOf(edit).receiveResult(again.getIntent(), shadowOf(again).getResultCode(), shadowOf(again).getResultIntent());
        assertEquals("北京市东城区鼓楼东大街3号", text(edit, R.id.address));
        describe(edit, "", "2", "201");
        assertEquals("请输入楼宇名称", ShadowToast.getTextOfLatestToast());
        describe(edit, "鼓楼商厦", "2", "201");
        waitUntil("the beacon saved", edit::isFinishing);

        AddBeaconListActivity beacons = opened(edit, AddBeaconListActivity.class);
        ListView installed = (ListView) view(beacons, R.id.listview);
        waitUntil("the store's beacons", () -> rows(installed) == 1);
        assertEquals(CODE, ((TextView) row(installed, 0).findViewById(R.id.beacon_id)).getText().toString());
        JsonObject saved = server.store().find("beacon", "beacons_code", CODE).get(0);
        assertEquals(shop, saved.get("shop_id").getAsString());
        assertEquals("北京市东城区鼓楼东大街3号", saved.get("location").getAsString());
        assertEquals(39.940, saved.get("lat").getAsDouble(), 1e-4);
        assertEquals(116.395, saved.get("lng").getAsDouble(), 1e-4);
        assertEquals("鼓楼商厦", saved.get("building").getAsString());
        assertEquals("201", saved.get("houseno").getAsString());

        swipe(installed, 0, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitUntil("the beacon deleted", () -> rows(installed) == 0);
        assertTrue(server.store().find("beacon", "beacons_code", CODE).isEmpty());
    }

    @Test
    public void aCodeTheStockLacksIsRefusedAndScanningGoesOn() throws Exception {
        loginWithContract();
        DeviceAddActivity add = operate("添加设备", DeviceAddActivity.class);
        click(add, R.id.btn_add);
        ScanActivity scan = scan(add, "QR-UNKNOWN-77");
        assertFalse(scan.isFinishing());
        PublicDialog refused = (PublicDialog) ShadowDialog.getLatestDialog();
        assertEquals("设备编号不存在", ((TextView) refused.findViewById(R.id.content)).getText().toString());
        refused.findViewById(R.id.btn_cancel).performClick();
        show(scan, CODE);
        assertTrue(scan.isFinishing());
        opened(scan, BeaconMapActivity.class);
    }

    // ---- O11 ----

    @Test
    public void scannedBeaconsSupplementTheContract() throws Exception {
        loginWithContract();
        DeviceAddActivity add = operate("添加设备", DeviceAddActivity.class);
        waitUntil("the contract's counts", () -> "1".equals(text(add, R.id.bang_nums)));
        assertEquals("5", text(add, R.id.please_nums));
        click(add, R.id.btn_add);
        EditBeaconActivity edit = place(opened(scan(add, CODE), BeaconMapActivity.class), "北京市东城区东四北大街12号");
        describe(edit, "东四商厦", "1", "105");
        waitUntil("the beacon checked", edit::isFinishing);
        ListView list = (ListView) view(add, R.id.beacon_listview);
        assertEquals(1, rows(list));
        assertTrue(server.store().find("beacon", "beacons_code", CODE).isEmpty());

        click(add, R.id.btn_right);
        waitUntil("the supplement", add::isFinishing);
        JsonObject beacon = server.store().find("beacon", "beacons_code", CODE).get(0);
        assertEquals(contractId, beacon.get("contract_id").getAsString());
        assertEquals("105", beacon.get("houseno").getAsString());
        assertEquals("beacon_add", lastChange().get("kind").getAsString());
    }

    // ---- O12 ----

    @Test
    public void theBeaconCountChangesWithAReceipt() throws Exception {
        loginWithContract();
        ChangeDevicenumActivity change = operate("变更设备数量", ChangeDevicenumActivity.class);
        waitUntil("the contract's counts", () -> "5".equals(text(change, R.id.please_nums)));
        click(change, R.id.btn_right);
        assertEquals("请输入设备数量", ShadowToast.getTextOfLatestToast());
        type(change, R.id.device_num, "0");
        click(change, R.id.btn_right);
        assertEquals("请正确输入设备数量", ShadowToast.getTextOfLatestToast());

        click(change, R.id.img_devicedan);
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo).performClick();
        File receipt = new File(RuntimeEnvironment.getApplication().getCacheDir(), "receipt.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", receipt);
        shadowOf(change).receiveResult(shadowOf(change).getNextStartedActivityForResult().intent, 102,
                new Intent().putExtra("imgurl", receipt.getPath()));
        waitUntil("the receipt upload", () -> view(change, R.id.loading).getVisibility() == View.GONE);
        type(change, R.id.device_num, "8");
        type(change, R.id.change_reason, "门店扩建");
        click(change, R.id.btn_right);
        waitUntil("the change", change::isFinishing);
        opened(change, ChangeDevicenumSuccess.class);
        assertEquals("8", server.store().row("contract", contractId).get("beacons_count").getAsString());
        JsonObject recorded = lastChange();
        assertEquals("5", recorded.get("beacon_amount_pre").getAsString());
        assertTrue(recorded.get("beacon_img").getAsString().length() > 0);
    }

    // ---- O13 ----

    @Test
    public void countAndDeviceChangesAreReviewed() throws Exception {
        loginWithContract();
        ContractChangeBeaconAmountRequest amount = new ContractChangeBeaconAmountRequest(main);
        amount.setContract_id(contractId);
        amount.setBeacon_amount("6");
        amount.setReason("新开门店");
        send(amount);
        Beacon sent = new Beacon();
        sent.setBeacons_code(CODE2);
        sent.setShop_id(shopId);
        sent.setBuilding("东四商厦");
        sent.setFloor("3");
        sent.setHouseno("301");
        ContractChangeBeaconAddRequest add = new ContractChangeBeaconAddRequest(main);
        add.setContract_id(contractId);
        add.setList(Arrays.asList(sent));
        send(add);

        SelectChangeRecordActivity records = operate("设备变更记录", SelectChangeRecordActivity.class);
        click(records, R.id.numberchange);
        ChangeRecordActivity counts = opened(records, ChangeRecordActivity.class);
        ListView list = (ListView) view(counts, R.id.listview);
        waitUntil("the count changes", () -> rows(list) == 1);
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        ChangeDetailActivity detail = opened(counts, ChangeDetailActivity.class);
        assertEquals("5", text(detail, R.id.change_prenum));
        assertEquals("6", text(detail, R.id.change_lastnum));
        assertEquals("新开门店", text(detail, R.id.change_reason2));

        click(records, R.id.devicechange);
        ChangeRecordActivity devices = opened(records, ChangeRecordActivity.class);
        ListView changes = (ListView) view(devices, R.id.listview);
        waitUntil("the device changes", () -> rows(changes) == 1);
        changes.performItemClick(null, changes.getHeaderViewsCount(), 0);
        ChangeRecordDeviceDetailActivity device = opened(devices, ChangeRecordDeviceDetailActivity.class);
        ListView beacons = (ListView) view(device, R.id.beacon_listview);
        waitUntil("the changed beacons", () -> rows(beacons) == 1);
        beacons.performItemClick(null, beacons.getHeaderViewsCount(), 0);
        BeaconDetailActivity beacon = opened(device, BeaconDetailActivity.class);
        assertEquals(CODE2, text(beacon, R.id.beacon_id));
        assertEquals("301", text(beacon, R.id.roomid));
    }
}
