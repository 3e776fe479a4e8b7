/*
 * Checks the O14 change history: one tab per kind, each record opening a detail screen where
 * changed fields are shown in red. The test first sends a contact, a merchant, a beacon and a
 * store change as the app's own requests. It then opens each tab's first row and checks the
 * detail's values and colors. It also passes a record through a Parcel to confirm it survives the
 * round trip. Finally it rebuilds the history screen from its intent and recreates it, checking
 * that the first tab still lists the contact change.
 */
package com.obrofen.financeseller.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.changerecord.ChangeContactDetialActivity;
import com.obrofen.financeseller.changerecord.ChangeDeviceDetailActivity;
import com.obrofen.financeseller.changerecord.ChangeMerchantDetailActivity;
import com.obrofen.financeseller.changerecord.ChangeRecordListActivity;
import com.obrofen.financeseller.changerecord.ChangeShopDetialActivity;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.ChangedContacter;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.request.ChangeBeaconRequest;
import com.obrofen.financeseller.dataservice.request.ChangeContacterRequest;
import com.obrofen.financeseller.dataservice.request.ChangeMerchantRequest;
import com.obrofen.financeseller.dataservice.request.ChangeShopCreatRequest;
import com.obrofen.financeseller.dataservice.request.ChangeshopshopaddRequest;
import com.obrofen.financeseller.dataservice.request.ChangeshopsubmitRequest;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** O14: a contract's change history, one tab per kind, each record opening its detail with the changed fields marked. */
public class ChangeHistoryTest extends ContractChanges {

    /** The change list in the tab's fragment, once it has loaded. */
    private static ListView changes(ChangeRecordListActivity history, int tab) {
        // The tab index is used directly as an index into getFragments, so this depends on the
        // fragments being held in tab order: 0 contacts, 1 merchant, 2 devices, 3 stores.
        Fragment fragment = history.getSupportFragmentManager().getFragments().get(tab);
        ListView list = (ListView) fragment.getView().findViewById(R.id.card1_listview);
        // The list fills asynchronously, so callers receive it only once it has at least one row.
        waitUntil("the changes", () -> rows(list) > 0);
        return list;
    }

    /** The first row of the change list in the tab's fragment, once it has loaded. */
    private static View firstRow(ChangeRecordListActivity history, int tab) {
        return row(changes(history, tab), 0);
    }

    @Test
    public void historyListsEachKindAndOpensItsDetail() {
        loginWithContract();
        // The contact change resends the seeded contact with only its mobile changed from
        // 13700000001 to 13700000009, so the history should name just the mobile.
        Contact contact = new Contact();
        contact.setId(contactId);
        contact.setContacter_id(contactId);
        contact.setName("赵敏");
        contact.setMobile("13700000009");
        contact.setEmail("13700000001@example.com");
        contact.setDepartment("前台");
        contact.setTel("010-64000501");
        contact.setSex("2");
        contact.setType("1");
        ChangeContacterRequest contactChange = new ChangeContacterRequest(main);
        contactChange.setContract_id(contractId);
        contactChange.setData(contact);
        contactChange.setExtra_reason("换了手机号");
        send(contactChange);
        // The merchant is sent with a name and source, plus province "11" and city "1101", which
        // the detail screen later shows as its source and area text.
        Merchant merchant = new Merchant();
        merchant.setMerchant_id(MERCHANT);
        merchant.setMerchant_name("老北京炸酱面总店");
        merchant.setMerchantname("老北京炸酱面总店");
        merchant.setSource("1");
        merchant.setPapertype("1");
        merchant.setCategory("1");
        merchant.setProvince("11");
        merchant.setCity("1101");
        merchant.setScale("2");
        ChangeMerchantRequest merchantChange = new ChangeMerchantRequest(main);
        merchantChange.setContract_id(contractId);
        merchantChange.setData(merchant);
        merchantChange.setExtra_reason("更名");
        send(merchantChange);
        Beacon beacon = new Beacon();
        beacon.setMerchant_beacons_id(beaconId);
        beacon.setBeacons_code("B-0501-01");
        // A single beacon is sent with floor "3", which the device detail's first row must show.
        beacon.setAction("2");
        beacon.setFloor("3");
        ChangeBeaconRequest beaconChange = new ChangeBeaconRequest(main);
        beaconChange.setContract_id(contractId);
        beaconChange.setData(Arrays.asList(beacon));
        send(beaconChange);
        String newShop = shop("老北京王府井店");
        ChangeShopCreatRequest draft = new ChangeShopCreatRequest(main);
        draft.setContract_id(contractId);
        // Store changes take three requests in order: a draft for the contract, then adding the
        // new store to that draft, then submitting it with a reason.
        send(draft);
        ChangeshopshopaddRequest add = new ChangeshopshopaddRequest(main);
        // The draft's id is found as the change row whose kind is "shop", and it is passed as
        // extra_contract_id when the store is added.
        add.setExtra_contract_id(id("change", "kind", "shop"));
        add.setShop_id(Arrays.asList(newShop));
        send(add);
        ChangeshopsubmitRequest submit = new ChangeshopsubmitRequest(main);
        submit.setContract_id(contractId);
        submit.setExtra_reason("新开分店");
        send(submit);

        ChangeRecordListActivity history = operate("查看变更", ChangeRecordListActivity.class);
        View row = firstRow(history, 0);
        assertEquals("修改联系人：赵敏（手机）", text(row, R.id.changecontent));
        // The contact change is listed as approved, so it has been applied on the server, not just
        // queued.
        assertEquals("审核通过", text(row, R.id.changestatus));
        row.performClick();
        ChangeContactDetialActivity contactDetail = opened(history, ChangeContactDetialActivity.class);
        waitUntil("the contact change", () -> "13700000009".equals(text(contactDetail, R.id.contact_mobile)));
        // The changed mobile is drawn in Color.RED to mark it as the edited field.
        assertEquals(Color.RED, ((TextView) view(contactDetail, R.id.contact_mobile)).getCurrentTextColor());
        assertEquals("换了手机号", text(contactDetail, R.id.change_reason2));
        // handed on in a parcel, a record comes back as its own kind with the changed contact
        Parcel parcel = Parcel.obtain();
        // The list item is cast to Parcelable, written, and the parcel is rewound with
        // setDataPosition(0) before reading; without the rewind the read would start past the
        // written data.
        parcel.writeParcelable((Parcelable) items(changes(history, 0)).get(0), 0);
        parcel.setDataPosition(0);
        ChangedContacter copy = parcel.readParcelable(ChangedContacter.class.getClassLoader());
        assertEquals("13700000009", copy.getData().getMobile());

        click(history, R.id.merchantchange);
        firstRow(history, 1).performClick();
        ChangeMerchantDetailActivity merchantDetail = opened(history, ChangeMerchantDetailActivity.class);
        waitUntil("the merchant change", () -> "老北京炸酱面总店".equals(text(merchantDetail, R.id.name)));
        assertEquals(Color.RED, ((TextView) view(merchantDetail, R.id.name)).getCurrentTextColor());
        // The source was sent but not changed, so it keeps a color other than red while the edited
        // name is red.
        assertEquals("陌拜", text(merchantDetail, R.id.merchant_source));
        assertNotEquals(Color.RED, ((TextView) view(merchantDetail, R.id.merchant_source)).getCurrentTextColor());
        // The area text shown here comes from province "11" and city "1101" in the request above.
        assertEquals("北京北京", text(merchantDetail, R.id.area));

        click(history, R.id.shebeichange);
        firstRow(history, 2).performClick();
        ChangeDeviceDetailActivity deviceDetail = opened(history, ChangeDeviceDetailActivity.class);
        waitUntil("the beacon change", () -> "1".equals(text(deviceDetail, R.id.beacon_count)));
        ListView beacons = list(deviceDetail, R.id.listview);
        // The adapter builds the row view directly with getView, so the test can read the floor
        // without the row being laid out on screen.
        assertEquals("3", text(beacons.getAdapter().getView(0, null, beacons), R.id.floor));

        click(history, R.id.mendianchange);
        firstRow(history, 3).performClick();
        ChangeShopDetialActivity shopDetail = opened(history, ChangeShopDetialActivity.class);
        // The store detail counts one store, the one added through the draft, and it shows the
        // reason given on submit.
        waitUntil("the store change", () -> "1".equals(text(shopDetail, R.id.vender_count)));
        ListView shops = list(shopDetail, R.id.listview);
        assertEquals("老北京王府井店", text(shops.getAdapter().getView(0, null, shops), R.id.shop_name));
        assertEquals("新开分店", text(shopDetail, R.id.change_reason2));

        // turning the phone re-creates the screen, its tab restored with its kind and contract
        ChangeRecordListActivity turned = Robolectric.buildActivity(ChangeRecordListActivity.class,
                history.getIntent()).setup().recreate().get();
        // The rebuilt screen answers from the same intent, so its first tab lists the contact
        // change again.
        assertEquals("修改联系人：赵敏（手机）", text(firstRow(turned, 0), R.id.changecontent));
    }
}
