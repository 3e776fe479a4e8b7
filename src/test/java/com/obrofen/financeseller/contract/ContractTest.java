/*
 * Walks the contract wizard through its steps, its expiry date rule, the submission for review,
 * and the my-contracts and management lists, checking both the screens and the saved contract row.
 * Each wizard test starts from the inherited wizard(), which logs in, owns merchant 501, creates
 * the contact 周敏 and stops at the contract-type step. The type button chosen there decides the
 * stored contract_type and whether a stores step follows the save. The list tests reach their
 * screens through myContracts or the drawer, which need host set first by login or by the wizard.
 */
package com.obrofen.financeseller.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.request.ContractinfoSubmitRequest;
import com.obrofen.financeseller.selllist.SelectShangHuActivity;
import com.obrofen.financeseller.selllist.SellListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** J17 (the contract wizard) with its date rule, J20 (submit for review) and O5 (the contract lists, 撤销审核). */
public class ContractTest extends ContractScreens {

    // ---- J17 ----

    @Test
    public void paperContractGoesThroughTheFourSteps() throws Exception {
        CreatContractActivity w = wizard();
        // The paper contract button; it is stored as contract_type 2.
        click(w, R.id.mall_contract);
        type(w, R.id.contract_id, "HT2024001");
        click(w, R.id.service_type);
        choose("标准服务");
        // The effective date is one year ahead and the expiry two years ahead, so the expiry is
        // later, as the wizard requires.
        pickDate(w, R.id.effective_time, 1);
        pickDate(w, R.id.expiration_time, 2);
        type(w, R.id.beacon_nums, "3");
        click(w, R.id.settle_view);
        choose("月结");
        // Ticking exclusive gives is_alone 1 below.
        click(w, R.id.exclusive);
        ok(w);
        waitUntil("the voucher step", () -> view(w, R.id.four_view).getVisibility() == View.VISIBLE);

        click(w, R.id.btn_save);
        // Saving without a voucher photo is refused with this toast, and no contract row is
        // written yet.
        assertEquals("请上传至少一张图片", ShadowToast.getTextOfLatestToast());
        attachPhoto(w, R.id.img_grid);
        click(w, R.id.btn_save);
        // The wizard stays open while it starts the stores step, so the test waits for the started
        // intent instead of waiting for it to finish.
        waitUntil("the stores step", () -> shadowOf(w).peekNextStartedActivity() != null);
        AddVenderActivity stores = opened(w, AddVenderActivity.class);

        List<JsonObject> saved = server.store().rows("contract");
        assertEquals(1, saved.size());
        JsonObject k = saved.get(0);
        // The stores step gets the new contract's id under contractid.
        assertEquals(k.get("id").getAsString(), stores.getIntent().getStringExtra("contractid"));
        assertEquals("2", k.get("contract_type").getAsString());
        assertEquals("HT2024001", k.get("contract_number").getAsString());
        assertEquals("3", k.get("beacons_count").getAsString());
        assertEquals("1", k.get("is_alone").getAsString());
        // 月结 is stored as cashier_type 2, and 标准服务 as contract_service_type 1.
        assertEquals("2", k.get("cashier_type").getAsString());
        assertEquals("1", k.get("contract_service_type").getAsString());
        assertEquals(server.store().find("contact", "name", "周敏").get(0).get("id"), k.get("contacter_id"));
        assertEquals(1, k.getAsJsonObject("images").getAsJsonArray("contractlist").size());
        // Status 0 is a draft; the lists show it as 草稿.
        assertEquals("0", k.get("status").getAsString());
    }

    @Test
    public void expiryBeforeTheEffectiveDateIsRefused() {
        CreatContractActivity w = wizard();
        click(w, R.id.ad_contract);
        type(w, R.id.contract_id, "AD2024001");
        pickDate(w, R.id.effective_time, 2);
        // The effective date is two years ahead and the expiry one year ahead, so the expiry comes
        // first and the step is refused.
        pickDate(w, R.id.expiration_time, 1);
        ok(w);
        assertEquals("到期时间必须大于生效时间", ShadowToast.getTextOfLatestToast());
        // The wizard stays on the info step (third_view), the voucher step stays hidden, and no
        // contract is saved.
        assertEquals(View.VISIBLE, view(w, R.id.third_view).getVisibility());
        assertEquals(View.GONE, view(w, R.id.four_view).getVisibility());
        assertTrue(server.store().rows("contract").isEmpty());
    }

    // ---- J20 ----

    @Test
    public void adContractIsSubmittedForReview() throws Exception {
        CreatContractActivity w = wizard();
        // The ad contract button; it is stored as contract_type 5.
        click(w, R.id.ad_contract);
        type(w, R.id.contract_id, "AD2024002");
        pickDate(w, R.id.effective_time, 1);
        pickDate(w, R.id.expiration_time, 2);
        ok(w);
        waitUntil("the voucher step", () -> view(w, R.id.four_view).getVisibility() == View.VISIBLE);
        attachPhoto(w, R.id.img_grid);
        click(w, R.id.btn_save);
        // An ad contract has no stores step: the wizard finishes and opens the success screen,
        // where the add-beacon button is hidden.
        waitUntil("the saved contract", w::isFinishing);
        ContractSucessActivity done = opened(w, ContractSucessActivity.class);
        assertEquals(View.GONE, view(done, R.id.btn_addbeacon).getVisibility());

        click(done, R.id.btn_commitverify);
        waitUntil("the submit", () -> "合同提交审核成功".equals(text(done, R.id.first_txt)));
        // Once the contract is submitted, the submit button is hidden so it cannot be pressed
        // twice.
        assertEquals(View.GONE, view(done, R.id.btn_commitverify).getVisibility());
        JsonObject k = server.store().rows("contract").get(0);
        assertEquals("5", k.get("contract_type").getAsString());
        // A submitted contract is stored with status 2.
        assertEquals("2", k.get("status").getAsString());

        click(done, R.id.btn_tomycontract);
        assertTrue(done.isFinishing());
    }

    // ---- O5 ----

    /** My contracts, from the drawer. */
    SellListActivity myContracts() {
        // The same SellListActivity also serves the store list and contract management, so the
        // title is checked to tell which list opened.
        fromDrawer(host, R.id.mycontract);
        SellListActivity contracts = opened(host, SellListActivity.class);
        assertEquals("我的合同", text(contracts, R.id.title));
        return contracts;
    }

    @Test
    public void myContractsCreateOneForAMerchantPickedThere() {
        host = login();
        // Two owned merchants, so the picker list has two rows.
        own("501", "505");
        SellListActivity contracts = myContracts();
        click(contracts, R.id.btn_right);
        SelectShangHuActivity merchants = opened(contracts, SelectShangHuActivity.class);
        ListView l = list(merchants, R.id.listview);
        waitUntil("my merchants to pick from", () -> rows(l) == 2);
        View noCredit = rowShowing(l, R.id.shanghu_name, "西湖茶餐厅");
        // The 西湖茶餐厅 row is checked by the drawable resources its two buttons were created from.
        assertEquals(R.drawable.shanghu_shendai_st, shadowOf(noCredit.findViewById(R.id.bt_shendai).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.shanghu_zhuce_normal, shadowOf(noCredit.findViewById(R.id.bt_reg).getBackground()).getCreatedFromResId());
        View merchant = rowShowing(l, R.id.shanghu_name, MERCHANT);
        assertEquals("创建合同", text(merchant, R.id.shanghu_caozuo));
        tap(merchant, R.id.shanghu_caozuo);
        CreatContractActivity w = opened(merchants, CreatContractActivity.class);
        // Without a contract_id extra the wizard starts a new contract instead of loading one.
        assertNull(w.getIntent().getStringExtra("contract_id"));
        waitUntil("the merchant's details", () -> MERCHANT.equals(text(w, R.id.vender_name)));
    }

    @Test
    public void myContractsResignADraftAndShowDetailsAsManagementDoes() throws Exception {
        // This leaves one draft contract with beacon count 2.
        electronicContract();
        String contract = server.store().rows("contract").get(0).get("id").getAsString();
        SellListActivity contracts = myContracts();
        ListView l = list(contracts, R.id.listview);
        waitUntil("my contracts", () -> rows(l) == 1);
        assertEquals("草稿", text(row(l, 0), R.id.hetong_status));
        tap(row(l, 0), R.id.hetong_caozuo);
        choose("编辑/重签");
        CreatContractActivity w = opened(contracts, CreatContractActivity.class);
        // The loaded draft fills in the beacon count 2 that was saved earlier.
        waitUntil("the contract's details", () -> "2".equals(text(w, R.id.beacon_nums)));
        assertEquals("周敏", text(w, R.id.name));
        // A single ok from the first step reaches the info step here, where the count is changed
        // to 4.
        ok(w);
        waitUntil("the contract info step", () -> view(w, R.id.third_view).getVisibility() == View.VISIBLE);
        type(w, R.id.beacon_nums, "4");
        ok(w);
        waitUntil("the voucher step", () -> view(w, R.id.four_view).getVisibility() == View.VISIBLE);
        // No photo is attached this time; the one saved with the draft lets the save go through.
        click(w, R.id.btn_save);
        waitUntil("the stores step", () -> shadowOf(w).peekNextStartedActivity() != null);
        opened(w, AddVenderActivity.class);
        List<JsonObject> saved = server.store().rows("contract");
        assertEquals(1, saved.size());
        // Still one contract row: re-signing updates the draft, so beacons_count changes from 2 to
        // 4.
        assertEquals("4", saved.get(0).get("beacons_count").getAsString());

        tap(row(l, 0), R.id.hetong_caozuo);
        choose("查看合同");
        // 查看合同 opens the detail screen with the id under contract_id.
        assertEquals(contract, opened(contracts, ContractDetailActivity.class).getIntent().getStringExtra("contract_id"));

        fromDrawer(host, R.id.contract_management);
        SellListActivity managed = opened(host, SellListActivity.class);
        ListView all = list(managed, R.id.listview);
        waitUntil("the managed contracts", () -> rows(all) == 1);
        tap(row(all, 0), R.id.hetong_caozuo);
        ContractDetailActivity d = opened(managed, ContractDetailActivity.class);
        assertEquals(contract, d.getIntent().getStringExtra("contract_id"));
        // From management the detail screen also gets type 1, which my contracts does not pass.
        assertEquals("1", d.getIntent().getStringExtra("type"));
    }

    @Test
    public void myContractsWithdrawAContractFromReviewAsADraft() throws Exception {
        // With the review time set to 3600 seconds, the submitted contract still shows as 待审核
        // below, instead of being approved as in ContractDetailTest.
        server.store().setSeed("contract_review_seconds", "3600");
        String contract = electronicContract().getIntent().getStringExtra("contractid");
        // link attaches a store to the contract without installing a beacon, and then the contract
        // is submitted.
        link(contract, id("merchant", "merchant_name", MERCHANT), shop("王府井店"));
        ContractinfoSubmitRequest submit = new ContractinfoSubmitRequest(host);
        submit.setContract_id(contract);
        send(submit);
        SellListActivity contracts = myContracts();
        ListView l = list(contracts, R.id.listview);
        waitUntil("my contracts", () -> rows(l) == 1);
        assertEquals("待审核", text(row(l, 0), R.id.hetong_status));
        tap(row(l, 0), R.id.hetong_caozuo);
        // choose returns the menu's labels: a contract pending review offers only viewing and
        // withdrawing.
        assertEquals(Arrays.asList("查看合同", "撤销审核"), choose("撤销审核"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_cancel); // 是
        waitUntil("the draft", () -> "草稿".equals(text(row(l, 0), R.id.hetong_status)));
        // Withdrawing sets the stored status back to 0, the draft status.
        assertEquals("0", server.store().row("contract", contract).get("status").getAsString());

        tap(row(l, 0), R.id.hetong_caozuo);
        choose("编辑/重签");
        CreatContractActivity w = opened(contracts, CreatContractActivity.class);
        // The withdrawn draft can be re-signed, and it loads its saved beacon count.
        waitUntil("the draft's details", () -> "2".equals(text(w, R.id.beacon_nums)));
    }
}
