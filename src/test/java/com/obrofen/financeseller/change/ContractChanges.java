package com.obrofen.financeseller.change;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.dataservice.request.ContractAddRequest;
import com.obrofen.financeseller.dataservice.request.MerchantCreateContactRequest;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.testing.StandInApp;

import java.util.List;

/**
 * Base of the contract-change job tests (O6-O10, O14) and the beacon, store and work-order ones after them: an
 * approved contract of the seed seller, made through the commands the app itself sends (merchant 501 with two
 * contacts, a store with one installed beacon), and the steps from "my contracts" through a change's reason screen.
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
        contractId = id("contract", "merchant_id", MERCHANT);
        beaconId = install(contractId, MERCHANT, shopId, "B-0501-01", "东四北大街10号", "1", "101");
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
        return id("contact", "name", name);
    }

    /** Drawer, "my contracts", the contract's 操作, then the operation with the given label; returns the screen it opened. */
    protected <T extends Activity> T operate(String label, Class<T> screen) {
        fromDrawer(main, R.id.mycontract);
        SellListActivity contracts = opened(main, SellListActivity.class);
        ListView list = list(contracts, R.id.listview);
        waitUntil("my contracts", () -> rows(list) > 0);
        tap(row(list, 0), R.id.hetong_caozuo);
        choose(label);
        return opened(contracts, screen);
    }

    /** Types the reason and submits (after a photo); returns the success screen. */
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
