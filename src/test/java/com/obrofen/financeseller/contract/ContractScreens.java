package com.obrofen.financeseller.contract;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.contact.ContactCreatActivity;
import com.obrofen.financeseller.contact.ContactListActivity;
import com.obrofen.financeseller.dataservice.request.ContractinfoSubmitRequest;
import com.obrofen.financeseller.testing.StandInApp;

import java.util.Calendar;

/** The way from the app's start to the contract wizard and its stores step. */
public abstract class ContractScreens extends StandInApp {

    static final String MERCHANT = "老北京炸酱面馆"; // seed merchant 501

    /** The main screen the test logged in to. */
    TabMainV2Activity host;

    /** Opens the date picker of a field and turns it to the same day the given years ahead. */
    static void pickDate(Activity screen, int field, int years) {
        click(screen, field);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.YEAR, years);
        pick(day);
    }

    static void ok(Activity w) {
        click(w, R.id.btn_right);
    }

    /** My merchants (drawer), then 操作 on the only merchant and the given operation. */
    <T extends Activity> T operate(String operation, Class<T> screen) {
        click(host, R.id.workstation); // coming back to the tab reloads the list
        Activity mine = tab(host, R.id.myvendor);
        ListView l = list(mine, R.id.listview);
        waitUntil("my merchants", () -> rows(l) == 1);
        tap(row(l, 0), R.id.shanghu_caozuo);
        choose(operation);
        return opened(mine, screen);
    }

    /** From the app's start to the wizard's contract-type step for my merchant with a new contact. */
    CreatContractActivity wizard() {
        host = login();
        own("501");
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

    /** The contract-info step of an electronic contract, then a photo and save; returns the stores step (J18). */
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

    /**
     * J17's electronic contract with a store that has one installed beacon (set up with the requests the store,
     * install and submit screens send), submitted and so approved; returns the contract id.
     */
    String approvedContractWithBeacon() throws Exception {
        String contract = electronicContract().getIntent().getStringExtra("contractid");
        install(contract, id("merchant", "merchant_name", MERCHANT), shop("王府井店"), "YB24000101", "王府井大街1号",
                "2层", "201");
        ContractinfoSubmitRequest submit = new ContractinfoSubmitRequest(host);
        submit.setContract_id(contract);
        send(submit);
        return contract;
    }
}
