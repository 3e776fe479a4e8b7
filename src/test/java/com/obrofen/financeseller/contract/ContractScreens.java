package com.obrofen.financeseller.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.contact.ContactCreatActivity;
import com.obrofen.financeseller.contact.ContactListActivity;
import com.obrofen.financeseller.dataservice.request.ContractinfoSubmitRequest;
import com.obrofen.financeseller.dataservice.request.JobBeaconSaveRequest;
import com.obrofen.financeseller.dataservice.request.JobSubmitRequest;
import com.obrofen.financeseller.dataservice.request.ShopAddRequest;
import com.obrofen.financeseller.dataservice.request.SupplierAddRequest;
import com.obrofen.financeseller.map.BeaconMapActivity;
import com.obrofen.financeseller.map.MapSearchActivity;
import com.obrofen.financeseller.stores.StoreCatgrayActivity;
import com.obrofen.financeseller.stores.StoreCreateActivity;
import com.obrofen.financeseller.stores.StoreCreateSuccessActivity;
import com.obrofen.financeseller.testing.StandInApp;
import com.obrofen.financeseller.view.datepick.WheelView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** The way from the app's start to the contract screens, and acting on their lists and dialogs as a user does. */
public abstract class ContractScreens extends StandInApp {

    static final String MERCHANT = "老北京炸酱面馆";

    /** The main screen the test logged in to. */
    TabMainV2Activity host;

    // ---- acting on lists and dialogs as a user does ----

    static ListView list(Activity screen, int id) {
        return (ListView) view(screen, id);
    }

    /** The data rows of a list (without its header and footer). */
    static int rows(ListView l) {
        return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }

    /** Data row i as the list's adapter binds it, listeners included. */
    static View row(ListView l, int i) {
        return l.getAdapter().getView(i + l.getHeaderViewsCount(), null, l);
    }

    static void tap(View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    /** Taps the entry that shows this text in the list dialog shown last. */
    static void choose(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = (ListView) d.findViewById(R.id.listview);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View entry = l.getAdapter().getView(i, null, l);
            if (label.equals(((TextView) entry.findViewById(R.id.txt)).getText().toString())) {
                l.performItemClick(entry, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    /** Opens the date picker of a field and turns its year wheel by the given years. */
    static void pickDate(Activity screen, int field, int years) {
        click(screen, field);
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView year = (WheelView) d.findViewById(R.id.year);
        year.setCurrentItem(year.getCurrentItem() + years);
        tap(d.getWindow().getDecorView(), R.id.ok);
    }

    /** Hands the result the screen finished with back to the screen that opened it. */
    static void finishInto(Activity caller, Activity screen) {
        assertTrue(screen.getClass().getSimpleName() + " finished", screen.isFinishing());
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        settle();
    }

    /** Taps the "add" tile of an upload grid, picks "相册" and hands back a photo as the gallery does. */
    static void attachPhoto(BaseUpImageActivity screen, int grid) throws Exception {
        GridView g = (GridView) view(screen, grid);
        g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.select_photo);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(screen).receiveResult(gallery, 102, new Intent().putExtra("imgurl", photo.getPath()));
        waitUntil("the upload", () -> ((UpImage) g.getAdapter().getItem(g.getAdapter().getCount() - 1)).getUrl() != null);
    }

    // ---- the way to the wizard ----

    /** Claims a merchant from the public pool (J16) so that it is among my merchants. */
    void claim(String name) {
        click(host, R.id.public_vendor);
        Activity pool = currentTab(host);
        ListView l = list(pool, R.id.listview);
        waitUntil("the public pool", () -> rows(l) > 0);
        for (int i = 0; i < rows(l); i++) {
            View r = row(l, i);
            if (name.equals(((TextView) r.findViewById(R.id.tv_company_name)).getText().toString())) {
                tap(r, R.id.tv_apply);
            }
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the claim", () -> !server.store().find("merchant", "merchant_name", name).get(0)
                .get("owner_id").getAsString().isEmpty());
    }

    /** My merchants (drawer), then 操作 on the only merchant and the given operation. */
    <T extends Activity> T operate(String operation, Class<T> screen) {
        // coming back to the tab reloads the list
        click(host, R.id.workstation);
        click(host, R.id.myvendor);
        Activity mine = currentTab(host);
        ListView l = list(mine, R.id.listview);
        waitUntil("my merchants", () -> rows(l) == 1);
        tap(row(l, 0), R.id.shanghu_caozuo);
        choose(operation);
        return opened(mine, screen);
    }

    /** From the app's start to the wizard's contract-type step for a merchant with a new contact. */
    CreatContractActivity wizard() {
        host = login();
        claim(MERCHANT);
        CreatContractActivity w = operate("createcontract", CreatContractActivity.class);
        waitUntil("the merchant's details", () -> text(w, R.id.vender_source).length() > 0);
        assertEquals(MERCHANT, text(w, R.id.vender_name));

        click(w, R.id.ren_view);
        ContactListActivity contacts = opened(w, ContactListActivity.class);
        click(contacts, R.id.btn_right);
        ContactCreatActivity create = opened(contacts, ContactCreatActivity.class);
        type(create, R.id.contact_name, "周敏");
        type(create, R.id.contact_tel, "13911112222");
        type(create, R.id.contact_email, "zhoumin@example.com");
        click(create, R.id.btn_right);
        waitUntil("the new contact", create::isFinishing);
        finishInto(contacts, create);
        ListView l = list(contacts, R.id.contact_list);
        waitUntil("the contact list", () -> rows(l) == 1);
        tap(row(l, 0), R.id.show_or_select);
        finishInto(w, contacts);
        assertEquals("周敏", text(w, R.id.name));

        click(w, R.id.btn_right);
        waitUntil("the contract types", () -> view(w, R.id.second_view).getVisibility() == View.VISIBLE);
        return w;
    }

    static void ok(Activity w) {
        click(w, R.id.btn_right);
    }

    /** Taps "确定" in the confirmation dialog shown last. */
    static void confirm() {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_ok);
    }

    /** Makes the phone report this position, as its GPS would (also as the last known one). */
    static void feedLocation(double lat, double lon) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        shadowOf(lm).simulateLocation(fix);
        settle();
    }

    /** The contract-info step of a non-ad contract, then a photo and save; returns the stores step (J18). */
    AddVenderActivity electronicContract() throws Exception {
        CreatContractActivity w = wizard();
        click(w, R.id.electronic_contract);
        type(w, R.id.beacon_nums, "2");
        click(w, R.id.settle_view);
        choose("日结");
        ok(w);
        waitUntil("the voucher step", () -> view(w, R.id.four_view).getVisibility() == View.VISIBLE);
        attachPhoto(w, R.id.img_grid);
        click(w, R.id.btn_save);
        waitUntil("the stores step", () -> shadowOf(w).peekNextStartedActivity() != null);
        return opened(w, AddVenderActivity.class);
    }

    /** The store form after "创建门店" (J19): every field, and the address picked in the place search. */
    StoreCreateActivity fillStore(Activity caller, String name, double lat, double lon) {
        StoreCreateActivity s = opened(caller, StoreCreateActivity.class);
        type(s, R.id.store_name, name);
        type(s, R.id.store_sort_name, name);
        type(s, R.id.store_mobile, "13700001111");
        type(s, R.id.store_tel, "010-65001111");
        type(s, R.id.store_area, "120");
        click(s, R.id.store_business);
        choose("正常营业");
        click(s, R.id.store_catgray);
        StoreCatgrayActivity categories = opened(s, StoreCatgrayActivity.class);
        row(list(categories, R.id.second_catgray), 0).performClick();
        click(categories, R.id.btn_right);
        finishInto(s, categories);
        click(s, R.id.store_city);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_select);
        click(s, R.id.store_address);
        MapSearchActivity search = opened(s, MapSearchActivity.class);
        // the place the user picks in the search list, handed back as the search screen does
        shadowOf(s).receiveResult(search.getIntent(), BeaconMapActivity.SEARCH_BACK, new Intent()
                .putExtra("lat", String.valueOf(lat)).putExtra("lon", String.valueOf(lon)).putExtra("address", name + "地址"));
        settle();
        return s;
    }

    /** A store filled in, with a photo, saved, and "完成" on the success screen. */
    void saveStore(Activity caller, String name, double lat, double lon) throws Exception {
        StoreCreateActivity s = fillStore(caller, name, lat, lon);
        attachPhoto(s, R.id.menlian_grid);
        click(s, R.id.store_create);
        waitUntil("the saved store", s::isFinishing);
        click(opened(s, StoreCreateSuccessActivity.class), R.id.btn_right);
    }

    String id(String table, String key, String value) {
        return server.store().find(table, key, value).get(0).get("id").getAsString();
    }

    /**
     * J17's electronic contract with a store that has one installed beacon (set up with the requests the store,
     * install and submit screens send), submitted and so approved; returns the contract id.
     */
    String approvedContractWithBeacon() throws Exception {
        String contract = electronicContract().getIntent().getStringExtra("contractid");
        ShopAddRequest shop = new ShopAddRequest(host);
        shop.setShop_name("王府井店");
        shop.setAddr("王府井大街1号");
        send(shop);
        String shopId = id("shop", "shop_name", "王府井店");
        SupplierAddRequest link = new SupplierAddRequest(host);
        link.setCotnract_id(contract);
        link.setMerchant_id(id("merchant", "merchant_name", MERCHANT));
        link.setShop_id(Arrays.asList(shopId));
        send(link);
        String job = server.store().find("supplier", "shop_id", shopId).get(0).get("job_id").getAsString();
        JobBeaconSaveRequest beacon = new JobBeaconSaveRequest(host);
        beacon.setJob_id(job);
        beacon.setMerchant_beacon_id("0");
        beacon.setBeacons_code("YB24000101");
        beacon.setLocation("王府井大街1号");
        beacon.setBuilding("1号楼");
        beacon.setFloor("2层");
        beacon.setHouseno("201");
        send(beacon);
        JobSubmitRequest installed = new JobSubmitRequest(host);
        installed.setJob_id(job);
        send(installed);
        ContractinfoSubmitRequest submit = new ContractinfoSubmitRequest(host);
        submit.setContract_id(contract);
        send(submit);
        return contract;
    }
}
