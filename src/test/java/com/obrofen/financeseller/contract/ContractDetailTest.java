/*
 * Drives the app end to end, tapping through screens against the server store, and checks the
 * contract detail screen, a merchant's beacon list and the older-contract detail screen. The first
 * two tests build an approved electronic contract with one installed beacon through the inherited
 * approvedContractWithBeacon, then reach their screen from the merchant's operation menu through
 * operate. The third logs in itself and sends a contract request directly before going through the
 * drawer. Every test sets the inherited host first, because operate and fromDrawer start from it.
 */
package com.obrofen.financeseller.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contact.ContactDetailActivity;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.request.ContractAddRequest;
import com.obrofen.financeseller.image.photos.PhotosActivity;
import com.obrofen.financeseller.selllist.SelectMenDianActivity;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.stores.StoreDetailActivity;
import com.obrofen.financeseller.vendor.BeanconListActivity;
import com.obrofen.financeseller.view.XListView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** J22 (a contract's details, stores, beacons, contact, photos; older contracts on their own screen), J23 (a merchant's beacons). */
public class ContractDetailTest extends ContractScreens {

    @Test
    public void contractDetailShowsItsStoresBeaconsContactAndPhotos() throws Exception {
        // This also sets host through the wizard, so operate below starts from a logged-in main
        // screen; the returned id is checked against the supplier row at the end.
        String contract = approvedContractWithBeacon();
        ContractDetailActivity d = operate("contractdetail", ContractDetailActivity.class);
        // The status text is empty until the contract loads, so waiting for any text keeps the
        // assertions from running before the reply arrives.
        waitUntil("the contract", () -> text(d, R.id.contract_status).length() > 0);
        assertEquals("审核通过", text(d, R.id.contract_status));
        // 2 and 日结 are the beacon count and settlement entered in electronicContract.
        assertEquals("2", text(d, R.id.beacon_nums));
        assertEquals("日结", text(d, R.id.settle));
        assertEquals(MERCHANT, text(d, R.id.vender_name));
        assertEquals("北京 北京", text(d, R.id.diyuinfo));
        assertEquals("周敏", text(d, R.id.contact_name));

        GridView photos = (GridView) view(d, R.id.contract_grid);
        // One photo, because electronicContract attaches exactly one before saving.
        assertEquals(1, photos.getAdapter().getCount());
        // performItemClick needs a row view, so the adapter builds the row at position 0 without a
        // view to recycle.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        PhotosActivity photo = opened(d, PhotosActivity.class);
        // Only the path part of the selecturl extra is checked.
        assertTrue(photo.getIntent().getStringExtra("selecturl").contains("/files/"));

        click(d, R.id.contacttitle); // the contact section folds away and opens again
        // After the first tap the contact row is hidden; the second tap shows it again before it
        // is clicked.
        assertEquals(View.GONE, view(d, R.id.ren_view).getVisibility());
        click(d, R.id.contacttitle);
        click(d, R.id.ren_view);
        ContactDetailActivity contact = opened(d, ContactDetailActivity.class);
        // The contact screen gets the id of the contact row created in the wizard, found by its
        // name.
        assertEquals(id("contact", "name", "周敏"), contact.getIntent().getStringExtra("contactid"));

        click(d, R.id.btn_right);
        SelectMenDianActivity shops = opened(d, SelectMenDianActivity.class);
        click(shops, R.id.topet); // a pull on the search view before any search
        XListView search = (XListView) view(shops, R.id.search_listview);
        search.autoRefresh();
        // mRefreshing is private, so it is read by reflection to check that autoRefresh's pull has
        // ended even though no search was made.
        assertFalse("the pull ends", ReflectionHelpers.<Boolean>getField(search, "mRefreshing"));
        click(shops, R.id.back);
        // The search view is closed first, so the first row opened comes from the main listview.
        StoreDetailActivity shop = openFirst(shops, list(shops, R.id.listview), StoreDetailActivity.class);
        // The store details arrive after the screen opens, so the name is awaited before the
        // address is checked.
        waitUntil("the store", () -> "王府井店".equals(text(shop, R.id.store_name)));
        assertEquals("王府井店路1号", text(shop, R.id.store_address));

        click(shop, R.id.btn_right);
        AddBeaconListActivity beacons = opened(shop, AddBeaconListActivity.class);
        ListView b = list(beacons, R.id.listview);
        // Only YB24000101 was installed for this store, so exactly one row is expected.
        waitUntil("the store's beacon", () -> rows(b) == 1);
        assertEquals("YB24000101", text(row(b, 0), R.id.beacon_id));
        // The store's supplier row must carry this contract's id, which ties the store back to the
        // contract opened at the start.
        assertEquals(contract, only("supplier", "shop_id", id("shop", "shop_name", "王府井店")).get("contract_id").getAsString());
    }

    @Test
    public void merchantBeaconsListTheInstalledOnes() throws Exception {
        // Only the side effects are used: the approved contract, its store and its one installed
        // beacon.
        approvedContractWithBeacon();
        BeanconListActivity beacons = operate("shebeidetail", BeanconListActivity.class);
        ListView l = list(beacons, R.id.contact_list);
        waitUntil("the merchant's beacons", () -> rows(l) == 1);
        assertEquals("YB24000101", text(row(l, 0), R.id.beancon_code));
        // The shown location contains the address, then the 2层 floor and the 201 room that were
        // passed to install.
        assertEquals("王府井大街1号1号楼2层201", text(row(l, 0), R.id.beancon_location));
        assertEquals("已绑定", text(row(l, 0), R.id.beancon_state));
    }

    @Test
    public void olderContractOpensTheOlderDetailScreen() {
        // No wizard runs here, so the test logs in itself to set host for the drawer.
        host = login();
        Beacon beacon = new Beacon();
        beacon.setBeacons_code("YB24000102");
        beacon.setLocation("东四北大街10号");
        ContractAddRequest old = new ContractAddRequest(host);
        old.setMerchant_id(id("merchant", "merchant_name", MERCHANT));
        // Type 0 is the type that the managed list labels 旧合同 and that opens ContractActivity
        // below instead of ContractDetailActivity.
        old.setContract_type("0");
        old.setContract_number("OLD-0501");
        old.setEffective_date("2016-01-01");
        old.setEnd_date("2018-12-31");
        old.setBeaconslist(Arrays.asList(beacon));
        // The contract and its beacon list go to the server in one request, with no wizard screen
        // involved.
        send(old);

        fromDrawer(host, R.id.contract_management);
        SellListActivity managed = opened(host, SellListActivity.class);
        ListView all = list(managed, R.id.listview);
        // Only one contract exists, so the first row is the one just sent.
        waitUntil("the managed contracts", () -> rows(all) == 1);
        assertEquals("旧合同", text(row(all, 0), R.id.hetong_type));
        // In contract management the row's operation button opens a detail screen directly, with
        // no menu to choose from.
        tap(row(all, 0), R.id.hetong_caozuo);
        ContractActivity d = opened(managed, ContractActivity.class);
        waitUntil("the contract", () -> "OLD-0501".equals(text(d, R.id.contract_id)));
        assertEquals("2018-12-31", text(d, R.id.expiration_time));
        ListView beacons = list(d, R.id.beacon_listview);
        // The beacons arrive with the contract, so once the number is shown they are counted
        // without waiting.
        assertEquals(1, rows(beacons));
        assertEquals("YB24000102", text(row(beacons, 0), R.id.beaconid));
    }
}
