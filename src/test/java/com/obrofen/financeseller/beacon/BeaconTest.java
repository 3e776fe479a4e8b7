/*
 * Exercises the beacon flows end to end through the app's own screens, with an in-process server
 * whose store each test reads back to check what was saved. The first test scans a code the stock
 * lacks, then a known one, and follows the scanner into the map screen. The O11 test adds a
 * scanned beacon to a contract, and the O12 test changes the contract's beacon count with a
 * receipt photo. The O13 test sends count and device changes as requests, then reads them back
 * through the change-record screens. Each test begins with loginWithContract, which the helpers
 * below need.
 */
package com.obrofen.financeseller.beacon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.amap.api.maps2d.model.MarkerOptions;
import com.elreza.code.ScanActivity;
import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contract.BeaconDetailActivity;
import com.obrofen.financeseller.contract.ChangeDetailActivity;
import com.obrofen.financeseller.contract.ChangeDevicenumActivity;
import com.obrofen.financeseller.contract.ChangeDevicenumSuccess;
import com.obrofen.financeseller.contract.ChangeRecordActivity;
import com.obrofen.financeseller.contract.ChangeRecordDeviceDetailActivity;
import com.obrofen.financeseller.contract.DeviceAddActivity;
import com.obrofen.financeseller.contract.SelectChangeRecordActivity;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.request.ContractChangeBeaconAddRequest;
import com.obrofen.financeseller.dataservice.request.ContractChangeBeaconAmountRequest;
import com.obrofen.financeseller.map.BeaconMapActivity;
import com.obrofen.financeseller.view.PublicDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** A scanned code the stock lacks (J21's check), and O11-O13: supplement, recount and review a contract's beacons. */
public class BeaconTest extends BeaconSteps {

    /**
     * An unknown code must leave the scanner open behind a refusal dialog, so that a second, known
     * code can still be scanned and go on to the map.
     */
    @Test
    public void aCodeTheStockLacksIsRefusedAndScanningGoesOn() throws Exception {
        loginWithContract();
        // A location is fed before the add screen opens so that a fix is already present when the
        // screen asks for one.
        feedLocation(39.92, 116.41);
        DeviceAddActivity add = operate("添加设备", DeviceAddActivity.class);
        click(add, R.id.btn_add);
        ScanActivity scan = scan(add, "QR-UNKNOWN-77");
        // The scanner is still open after the unknown code, so the user can scan again without
        // reopening it.
        assertFalse(scan.isFinishing());
        // The refusal is the most recent dialog and is cast to PublicDialog; its message sits in
        // the decor view under R.id.content.
        PublicDialog refused = (PublicDialog) ShadowDialog.getLatestDialog();
        assertEquals("设备编号不存在", text(refused.getWindow().getDecorView(), R.id.content));
        refused.findViewById(R.id.btn_cancel).performClick();
        // Showing CODE to the same scanner is the second scan, and this time the scanner finishes.
        show(scan, CODE);
        assertTrue(scan.isFinishing());
        BeaconMapActivity map = opened(scan, BeaconMapActivity.class);
        feedLocation(39.93, 116.42); // the map, opened without a place, asks the phone for one
        // The marker is read by reflection from the private field "locMakeroption", so renaming
        // that field in the map screen breaks this test.
        MarkerOptions marker = ReflectionHelpers.getField(map, "locMakeroption");
        assertNotNull("the phone's place is marked", marker);
        // The marker's latitude must be the one fed after the map opened (39.93), not the earlier
        // 39.92, within a tolerance of 1e-6.
        assertEquals(39.93, marker.getPosition().latitude, 1e-6);
    }

    // ---- O11 ----

    @Test
    public void scannedBeaconsSupplementTheContract() throws Exception {
        loginWithContract();
        DeviceAddActivity add = operate("添加设备", DeviceAddActivity.class);
        // The bound count loads asynchronously, so the test waits for "1" before checking the
        // contracted count of "5".
        waitUntil("the contract's counts", () -> "1".equals(text(add, R.id.bang_nums)));
        assertEquals("5", text(add, R.id.please_nums));
        click(add, R.id.btn_add);
        // scanIn is given an address and house number "105", which are later checked in the stored
        // row.
        scanIn(add, "北京市东城区东四北大街12号", "105");
        ListView list = list(add, R.id.beacon_listview);
        assertEquals(1, rows(list));
        // Scanning alone only adds a row to the list; nothing is written to the beacon table until
        // the screen is confirmed.
        assertTrue(server.store().find("beacon", "beacons_code", CODE).isEmpty());

        // Confirming sends the scanned list, and the screen finishes once the server has answered.
        click(add, R.id.btn_right);
        waitUntil("the supplement", add::isFinishing);
        JsonObject beacon = server.store().find("beacon", "beacons_code", CODE).get(0);
        assertEquals(contractId, beacon.get("contract_id").getAsString());
        assertEquals("105", beacon.get("houseno").getAsString());
        // Each supplement is logged as a change whose kind is "beacon_add".
        assertEquals("beacon_add", lastChange().get("kind").getAsString());
    }

    // ---- O12 ----

    @Test
    public void theBeaconCountChangesWithAReceipt() throws Exception {
        loginWithContract();
        ChangeDevicenumActivity change = operate("变更设备数量", ChangeDevicenumActivity.class);
        // The form is checked only after the contracted count "5" has loaded, because that value
        // is compared with the stored previous amount below.
        waitUntil("the contract's counts", () -> "5".equals(text(change, R.id.please_nums)));
        // Submitting with an empty count shows one toast, and submitting "0" shows another, so
        // both the empty value and zero are refused before any photo is checked.
        click(change, R.id.btn_right);
        assertEquals("请输入设备数量", ShadowToast.getTextOfLatestToast());
        type(change, R.id.device_num, "0");
        click(change, R.id.btn_right);
        assertEquals("请正确输入设备数量", ShadowToast.getTextOfLatestToast());

        click(change, R.id.img_devicedan);
        pickPhoto(change);
        // The upload is finished when the loading view is GONE; the count and reason are typed
        // only after that, so the receipt image path is already known when the form is submitted.
        waitUntil("the receipt upload", () -> view(change, R.id.loading).getVisibility() == View.GONE);
        type(change, R.id.device_num, "8");
        type(change, R.id.change_reason, "门店扩建");
        click(change, R.id.btn_right);
        waitUntil("the change", change::isFinishing);
        opened(change, ChangeDevicenumSuccess.class);
        // The contract's beacons_count takes the new value 8, and the change record keeps the old
        // value 5 as beacon_amount_pre.
        assertEquals("8", server.store().row("contract", contractId).get("beacons_count").getAsString());
        JsonObject recorded = lastChange();
        assertEquals("5", recorded.get("beacon_amount_pre").getAsString());
        // A non-empty beacon_img shows that the uploaded receipt was attached to the change.
        assertTrue(recorded.get("beacon_img").getAsString().length() > 0);
    }

    // ---- O13 ----

    @Test
    public void countAndDeviceChangesAreReviewed() throws Exception {
        loginWithContract();
        // The count change (5 to 6) and the device addition are sent straight as requests through
        // main, so that both records exist before the review screens are opened.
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
        // The added beacon CODE2 belongs to shopId and room "301", which the device detail is
        // expected to show.
        add.setList(Arrays.asList(sent));
        send(add);

        SelectChangeRecordActivity records = operate("设备变更记录", SelectChangeRecordActivity.class);
        // The records screen opens a ChangeRecordActivity for count changes; the first row's
        // detail shows the previous count 5, the new count 6 and the reason.
        click(records, R.id.numberchange);
        ChangeRecordActivity counts = opened(records, ChangeRecordActivity.class);
        ChangeDetailActivity detail = openFirst(counts, list(counts, R.id.listview), ChangeDetailActivity.class);
        assertEquals("5", text(detail, R.id.change_prenum));
        assertEquals("6", text(detail, R.id.change_lastnum));
        assertEquals("新开门店", text(detail, R.id.change_reason2));

        // The same records screen stays open, so the device-change list is reached from it without
        // going back through "my contracts".
        click(records, R.id.devicechange);
        ChangeRecordActivity devices = opened(records, ChangeRecordActivity.class);
        ChangeRecordDeviceDetailActivity device = openFirst(devices, list(devices, R.id.listview),
                ChangeRecordDeviceDetailActivity.class);
        // Three levels are opened in turn: the device change record, then its beacon list, then
        // the first beacon's detail.
        BeaconDetailActivity beacon = openFirst(device, list(device, R.id.beacon_listview), BeaconDetailActivity.class);
        assertEquals(CODE2, text(beacon, R.id.beacon_id));
        assertEquals("301", text(beacon, R.id.roomid));
    }
}
