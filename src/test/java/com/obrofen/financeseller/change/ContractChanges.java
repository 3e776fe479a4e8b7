package com.obrofen.financeseller.change;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.contract.UpImage;
import com.obrofen.financeseller.dataservice.request.ContractAddRequest;
import com.obrofen.financeseller.dataservice.request.JobBeaconSaveRequest;
import com.obrofen.financeseller.dataservice.request.JobSubmitRequest;
import com.obrofen.financeseller.dataservice.request.MerchantCreateContactRequest;
import com.obrofen.financeseller.dataservice.request.ShopAddRequest;
import com.obrofen.financeseller.dataservice.request.SupplierAddRequest;
import com.obrofen.financeseller.imageup.ImageBucketActivity;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.testing.StandInApp;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Base of the contract-change job tests (O6-O10, O14): an approved contract of the seed seller, made through the
 * commands the app itself sends (merchant 501 with two contacts, a store with one installed beacon), and the
 * steps a user takes from "my contracts" to a change screen and through its reason screen.
 */
public abstract class ContractChanges extends StandInApp {

    protected static final String MERCHANT = "501";

    protected TabMainV2Activity main;
    protected String contractId;
    protected String contactId;
    protected String secondContactId;
    protected String shopId;
    protected String beaconId;

    /** Logs in and makes the contract the changes act on. */
    protected void loginWithContract() {
        main = login();
        contactId = contact("赵敏", "13700000001");
        secondContactId = contact("钱多多", "13700000002");
        shopId = shop("老北京东四店");

        ContractAddRequest contract = new ContractAddRequest(main);
        contract.setMerchant_id(MERCHANT);
        contract.setContract_type("1");
        contract.setContract_number("HT-0501");
        contract.setBeacons_count("5");
        contract.setEffective_date("2024-01-01");
        contract.setEnd_date("2030-12-31");
        contract.setContacter_id(contactId);
        send(contract);
        contractId = only(server.store().find("contract", "merchant_id", MERCHANT));

        SupplierAddRequest link = new SupplierAddRequest(main);
        link.setCotnract_id(contractId);
        link.setMerchant_id(MERCHANT);
        link.setShop_id(Arrays.asList(shopId));
        send(link);
        String job = server.store().find("supplier", "shop_id", shopId).get(0).get("job_id").getAsString();

        JobBeaconSaveRequest beacon = new JobBeaconSaveRequest(main);
        beacon.setJob_id(job);
        beacon.setMerchant_beacon_id("0");
        beacon.setBeacons_code("B-0501-01");
        beacon.setLocation("东四北大街10号");
        beacon.setBuilding("1号楼");
        beacon.setFloor("1");
        beacon.setHouseno("101");
        beacon.setAddress_note("收银台");
        beacon.setLng("116.417");
        beacon.setLat("39.928");
        send(beacon);
        JobSubmitRequest done = new JobSubmitRequest(main);
        done.setJob_id(job);
        done.setOperation_note("安装完成");
        send(done);
        beaconId = only(server.store().find("beacon", "job_id", job));
    }

    protected String contact(String name, String mobile) {
        MerchantCreateContactRequest req = new MerchantCreateContactRequest(main);
        req.setMerchant_id(MERCHANT);
        req.setName(name);
        req.setMobile(mobile);
        req.setEmail(mobile + "@example.com");
        req.setDepartment("前台");
        req.setTel("010-64000501");
        req.setSex("2");
        req.setType("1");
        send(req);
        return only(server.store().find("contact", "name", name));
    }

    protected String shop(String name) {
        ShopAddRequest req = new ShopAddRequest(main);
        req.setShop_name(name);
        req.setAddr("北京市东城区东四北大街" + name.length() + "号");
        req.setProvince_id("11");
        req.setCity_id("1101");
        req.setGd_lat("39.928");
        req.setGd_lon("116.417");
        send(req);
        return only(server.store().find("shop", "shop_name", name));
    }

    private static String only(List<JsonObject> rows) {
        assertEquals(1, rows.size());
        return rows.get(0).get("id").getAsString();
    }

    /** Drawer, "my contracts", the contract's 操作, then the operation with the given label; returns the screen it opened. */
    protected <T extends Activity> T operate(String label, Class<T> screen) {
        ((DrawerLayout) main.findViewById(R.id.dl_main)).openDrawer(Gravity.START, false);
        click(main, R.id.mycontract);
        SellListActivity contracts = opened(main, SellListActivity.class);
        ListView list = (ListView) view(contracts, R.id.listview);
        waitUntil("my contracts", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.hetong_caozuo).performClick();
        ListView options = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        options.performItemClick(null, position(options, label), 0);
        settle();
        return opened(contracts, screen);
    }

    /** The position of the row that shows the label, in a list whose rows hold a TextView R.id.txt. */
    protected static int position(ListView list, String label) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (label.equals(((TextView) adapter.getView(i, null, list).findViewById(R.id.txt)).getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** Taps the add tile of the photo grid, picks "from the album" and hands back a photo as the picker does. */
    protected static void attachPhoto(Activity screen) throws Exception {
        GridView grid = (GridView) view(screen, R.id.img_grid);
        int before = grid.getAdapter().getCount();
        grid.performItemClick(null, 0, 0);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.select_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ImageBucketActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(pick.intent, 102, new Intent().putExtra("imgurl", photo.getPath()));
        waitUntil("the photo upload", () -> grid.getAdapter().getCount() > before
                && ((UpImage) grid.getAdapter().getItem(before)).isUploadFinished());
    }

    /** Types the reason and submits (after attachPhoto); returns the success screen. */
    protected static ChangeSuccessActivity submitReason(ChangeResonActivity reason, String text) {
        type(reason, R.id.edt_reason, text);
        click(reason, R.id.btn_right);
        waitUntil("the success screen", () -> reason.isFinishing());
        assertEquals(ChangeResonActivity.FINISH, shadowOf(reason).getResultCode());
        return opened(reason, ChangeSuccessActivity.class);
    }

    protected JsonObject lastChange() {
        List<JsonObject> changes = server.store().find("change", "contract_id", contractId);
        return changes.get(changes.size() - 1);
    }
}
