/*
 * Drives the merchant screens through their UI and checks both what they show and the rows the
 * server's store holds afterwards. Each test begins with myMerchants, which logs in and keeps the
 * main activity in the main field. The merchant and contact helpers build the app's own request
 * objects from that activity, so they must be called after myMerchants. Data a screen needs is
 * seeded with those requests. The screen is then reached through operate, which refreshes the
 * list, finds the merchant's row and picks an operation from its dialog. Child screens are
 * followed with opened and returned from with finishInto.
 */
package com.obrofen.financeseller.vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.TabMainV2Activity;
import com.obrofen.financeseller.contact.ContactCreatActivity;
import com.obrofen.financeseller.contact.ContactDetailActivity;
import com.obrofen.financeseller.contact.ContactListActivity;
import com.obrofen.financeseller.contract.ContractDetailActivity;
import com.obrofen.financeseller.contract.CreatContractActivity;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.request.ContractinfoCreateRequest;
import com.obrofen.financeseller.dataservice.request.MerchantContactAddRequest;
import com.obrofen.financeseller.dataservice.request.MerchantDetailEditRequest;
import com.obrofen.financeseller.dataservice.request.MerchantfollowaddRequest;
import com.obrofen.financeseller.followup.AddFollowupActivity;
import com.obrofen.financeseller.followup.FollowUpActivity;
import com.obrofen.financeseller.followup.FollowUpDetailActivity;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.testing.StandInApp;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J11–J15: create a merchant, its details and contacts, follow-up visits, the contact picker. */
public class VendorTest extends StandInApp {

    /**
     * Null until myMerchants runs, and every request built in this class takes it as its context,
     * so the seeding helpers cannot run before that call.
     */
    private TabMainV2Activity main;

    /** Logs in and opens my merchants from the drawer. */
    private SellListActivity myMerchants() {
        main = login();
        // The cast holds only while the myvendor drawer entry opens a SellListActivity tab; any
        // other tab fails here with a ClassCastException.
        return (SellListActivity) tab(main, R.id.myvendor);
    }

    /** A merchant of the seller, created through the app's own request before my merchants is shown. */
    private String merchant(String name) {
        MerchantDetailEditRequest create = new MerchantDetailEditRequest(main);
        // The request goes out with merchant id "0". The new row's id is then read back from the
        // store by name, not taken from the reply, so each test gives its merchant a name of its
        // own.
        create.setMerchant_id("0");
        create.setMerchant_name(name);
        create.setBusiness_address("北京市朝阳区建国路1号");
        create.setCategory_id("1");
        create.setProvince_id("11");
        create.setCity_id("1101");
        send(create);
        return id("merchant", "merchant_name", name);
    }

    private String contact(String merchantId, String name, String tel) {
        MerchantContactAddRequest add = new MerchantContactAddRequest(main);
        // The merchant id is passed through setContacter_id. The contact's own id is again found
        // in the store by its name, so contact names must also differ within a test.
        add.setContacter_id(merchantId);
        add.setName(name);
        add.setTitle("店长");
        add.setMobile(tel);
        send(add);
        return id("contact", "name", name);
    }

    /**
     * Missing keys read as "" instead of throwing, so the joined "a/b/c" comparisons below fail
     * with a readable message that shows which part is empty.
     */
    private static String s(JsonObject row, String key) {
        return row.has(key) ? row.get(key).getAsString() : "";
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The merchant row's 操作 button, then the operation picked in the dialog. */
    private static void operate(SellListActivity list, String merchant, String operation) {
        // The list is refreshed first because merchants seeded by request after the list loaded
        // would not be shown yet. Settling lets that reload finish before rowShowing searches the
        // rows.
        list.onRefresh();
        settle();
        // Finds the row whose shanghu_name shows the merchant, taps that row's shanghu_caozuo
        // button, then picks the operation by its label in the dialog that opens.
        tap(rowShowing(list(list, R.id.listview), R.id.shanghu_name, merchant), R.id.shanghu_caozuo);
        choose(operation);
    }

    /** Drags a wheel up by the given pixels, as a finger does. */
    private static void drag(View wheel, float dy) {
        // All three events share one timestamp. Only y changes: down at 100, then move and up at
        // 100 - dy. A positive dy therefore drags up; for dy = 70 the finger goes from y 100 to y
        // 30.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100 - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 - dy, 0));
        // Settled so the wheel has come to rest on its new item before the caller reads or
        // confirms the selection.
        settle();
    }

    @Test
    public void createsAMerchantAndShowsItsBlacklistResult() {
        SellListActivity list = myMerchants();
        list.getBtn_right().performClick();
        VendorCreateActivity create = opened(main, VendorCreateActivity.class);
        // The location label shows its default before any pick is made.
        assertEquals("北京北京", text(create, R.id.tv_vendor_location));
        click(create, R.id.tv_vendor_location_selector);
        Dialog cities = ShadowDialog.getLatestDialog();
        // A 70 px upward drag on the province wheel changes the chosen province. The label
        // expected after confirming depends on this distance and on the wheel's row height.
        drag(cities.findViewById(R.id.province), 70);
        cities.findViewById(R.id.btn_select).performClick();
        settle();
        assertEquals("广东广州", text(create, R.id.tv_vendor_location));
        // An industry must be picked before part one can be submitted; the next test shows the
        // toast given without one.
        tapText(create, "零售");
        click(create, R.id.tv_vendor_part_one_submit);

        type(create, R.id.et_merchat_create_name, "新建测试商户");
        type(create, R.id.et_merchat_create_address, "广州市天河路100号");
        type(create, R.id.et_merchat_create_legal_phone, "13900000000");
        click(create, R.id.tv_vendor_part_two_submit);
        ProcessingshanghuInfoActivity processing = opened(create, ProcessingshanghuInfoActivity.class);
        // The processing screen starts the result screen by itself after its timed check.
        // waitUntil keeps polling until the shadow records a started activity.
        waitUntil("the 5 s check", () -> shadowOf(processing).peekNextStartedActivity() != null);
        ShanghuInfoVerifyResultActivity result = opened(processing, ShanghuInfoVerifyResultActivity.class);
        assertEquals("信息校验失败", text(result, R.id.tv_result));
        // The failure row names the legal person's phone as hitting the blacklist, and ensure
        // closes the result screen.
        rowShowing(list(result, R.id.listview), R.id.tv_msg, "法人手机号命中黑名单");
        click(result, R.id.bt_ensure);
        assertTrue(result.isFinishing());

        // The merchant is stored even though the check failed. owner_id and is_black are both "1",
        // and the joined province, city and category ids must match the wheel and industry picked
        // above.
        JsonObject m = only("merchant", "merchant_name", "新建测试商户");
        assertEquals("1", s(m, "owner_id"));
        assertEquals("44/4401/3", s(m, "province_id") + "/" + s(m, "city_id") + "/" + s(m, "category_id"));
        assertEquals("1", s(m, "is_black"));
        list.onRefresh();
        settle();
        // The failed merchant still appears in my merchants after a refresh.
        rowShowing(list(list, R.id.listview), R.id.shanghu_name, "新建测试商户");
    }

    @Test
    public void createNeedsAnIndustryAndAName() {
        SellListActivity list = myMerchants();
        list.getBtn_right().performClick();
        VendorCreateActivity create = opened(main, VendorCreateActivity.class);
        // The row count is taken before submitting, so the check below proves that no merchant was
        // created by the refused attempts.
        int merchants = server.store().rows("merchant").size();
        click(create, R.id.tv_vendor_part_one_submit);
        // Part one with no industry is refused with "请选择行业分类".
        assertEquals("请选择行业分类", toast());
        tapText(create, "餐饮");
        click(create, R.id.tv_vendor_part_one_submit);
        type(create, R.id.et_merchat_create_address, "北京市东城区1号");
        // Part two with an address but no name is refused. It stays visible, starts no screen and
        // adds no row.
        click(create, R.id.tv_vendor_part_two_submit);
        assertEquals("请输入商户名称", toast());
        assertEquals(View.VISIBLE, view(create, R.id.sv_vendor_part_two).getVisibility());
        assertEquals(merchants, server.store().rows("merchant").size());
        assertNull(shadowOf(create).peekNextStartedActivity());
    }

    @Test
    public void detailShowsEditsAndManagesContacts() {
        SellListActivity list = myMerchants();
        String id = merchant("详情测试商户");
        operate(list, "详情测试商户", "查看详情");
        VendorDetailV2Activity detail = opened(main, VendorDetailV2Activity.class);
        assertEquals("详情测试商户", text(detail, R.id.et_verdor_detail_name));
        assertEquals("餐饮", text(detail, R.id.tv_vendor_detail_industry));
        // The detail screen shows the names behind the seeded ids (category "1", province "11"),
        // not the ids themselves.
        assertEquals("北京", text(detail, R.id.tv_vendor_detail_location));

        click(detail, R.id.tv_add_contacts);
        // The second tap, made while the name field is still empty, must be refused with a toast
        // before any fields are typed.
        click(detail, R.id.tv_add_contacts);
        assertEquals("请填写要添加的联系人姓名", toast());
        type(detail, R.id.et_contact_menu_edit_name, "李雷");
        type(detail, R.id.et_contact_menu_edit_title, "店长");
        type(detail, R.id.et_contact_menu_edit_tel, "13700000001");
        click(detail, R.id.tv_add_contacts);
        // The contact saved from the detail screen carries this merchant's id as merchant_id.
        assertEquals(id, s(only("contact", "name", "李雷"), "merchant_id"));
        ViewGroup contacts = (ViewGroup) view(detail, R.id.ll_contact_new);
        assertEquals(1, contacts.getChildCount());
        assertEquals("李雷", text(contacts, R.id.tv_contact_menu_show_name));
        // Removing needs the confirm dialog. Both the stored row and the shown row must disappear.
        contacts.findViewById(R.id.tv_contact_menu_show_remove).performClick();
        confirm();
        assertTrue(server.store().find("contact", "name", "李雷").isEmpty());
        assertEquals(0, contacts.getChildCount());

        click(detail, R.id.btn_right);
        VendorDetailEditActivity editor = opened(detail, VendorDetailEditActivity.class);
        assertEquals("详情测试商户", text(editor, R.id.et_verdor_detail_name));
        type(editor, R.id.et_verdor_detail_name, "详情测试商户二店");
        tapText(editor, "酒店");
        // In the editor, tv_add_contacts is the control that saves. The name and category change
        // in the store, and the editor sets RESULT_EDIT_OK.
        click(editor, R.id.tv_add_contacts);
        JsonObject m = server.store().row("merchant", id);
        // Picking 酒店 stores category id "2". Name and category are joined so one assertion reports
        // both.
        assertEquals("详情测试商户二店/2", s(m, "merchant_name") + "/" + s(m, "category_id"));
        assertEquals(VendorDetailEditActivity.RESULT_EDIT_OK, shadowOf(editor).getResultCode());
        // finishInto hands the editor's result back to the detail screen, which must then show the
        // edited name and industry.
        finishInto(detail, editor);
        assertEquals("详情测试商户二店", text(detail, R.id.et_verdor_detail_name));
        assertEquals("酒店", text(detail, R.id.tv_vendor_detail_industry));
    }

    @Test
    public void followUpHistoryListsTheVisits() {
        SellListActivity list = myMerchants();
        String id = merchant("跟进测试商户");
        MerchantfollowaddRequest visit = new MerchantfollowaddRequest(main);
        visit.setMerchant_id(id);
        // The visit is seeded entirely by request: a contact is created for the merchant and
        // passed as contacter, with intention id "2".
        visit.setContacter_id(contact(id, "韩梅梅", "13700000002"));
        visit.setIntention_id("2");
        visit.setContent("商户有贷款需求");
        send(visit);
        operate(list, "跟进测试商户", "跟进记录");
        FollowUpActivity history = opened(main, FollowUpActivity.class);
        // The history row is located by its content view, which shows the intention label. Its
        // intention_name view is pinned to a different name than the contact seeded here.
        View row = rowShowing(list(history, R.id.listview), R.id.content, "高意向");
        assertEquals("王小明", text(row, R.id.intention_name));
        row.performClick();
        FollowUpDetailActivity detail = opened(history, FollowUpDetailActivity.class);
        assertEquals("跟进测试商户", text(detail, R.id.followup_name));
        // Name, title and mobile are separated by ideographic spaces (U+3000), not ASCII spaces.
        assertEquals("韩梅梅　店长　13700000002", text(detail, R.id.followup_contact));
        assertEquals("高意向", text(detail, R.id.followup_yixiang));
        assertEquals("商户有贷款需求", text(detail, R.id.followup_content));
    }

    @Test
    public void addFollowupRefusesEachMissingItemInOrderThenRecordsTheVisit() {
        // Location permission is granted up front so the add screen can ask for a fix; without a
        // fix, submitting fails later with the location toast.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SellListActivity list = myMerchants();
        String id = merchant("拜访测试商户");
        operate(list, "拜访测试商户", "跟进记录");
        FollowUpActivity history = opened(main, FollowUpActivity.class);
        click(history, R.id.btn_right);
        AddFollowupActivity add = opened(history, AddFollowupActivity.class);
        // Each submit below is refused for the first missing item, in this order: contact,
        // intention, location fix, content.
        click(add, R.id.btn_add_followup_submit);
        assertEquals("请选择联系人", toast());

        click(add, R.id.tv_followup__add_contact);
        VendorDetailV2Activity detail = opened(add, VendorDetailV2Activity.class);
        click(detail, R.id.tv_add_contacts);
        type(detail, R.id.et_contact_menu_edit_name, "周杰");
        type(detail, R.id.et_contact_menu_edit_tel, "13700000005");
        click(detail, R.id.tv_add_contacts);
        view(detail, R.id.ll_contact_new).findViewById(R.id.tv_contact_menu_show_remove).performClick();
        // The contact added through the detail screen is removed again. The follow-up still has no
        // contact, so the same refusal repeats.
        confirm(); // removed again, so the follow-up has no contact left to send
        settle();
        click(add, R.id.btn_add_followup_submit);
        assertEquals("请选择联系人", toast());
        click(add, R.id.contact);
        ContactListActivity picker = opened(add, ContactListActivity.class);
        click(picker, R.id.btn_right);
        // A contact created in the picker and returned through two finishInto calls becomes the
        // follow-up's contact.
        ContactCreatActivity create = opened(picker, ContactCreatActivity.class);
        type(create, R.id.contact_name, "吴敏");
        type(create, R.id.contact_tel, "13700000006");
        click(create, R.id.btn_right);
        finishInto(picker, create);
        finishInto(add, picker);
        click(add, R.id.btn_add_followup_submit);
        assertEquals("请选择意向度", toast());
        GridView levels = (GridView) view(add, R.id.gv_followup_intention_level);
        // The click is at grid position 1, with 1 as the id argument. The screen shows 高意向, and
        // the stored intention_id below is "2".
        levels.performItemClick(levels.getAdapter().getView(1, null, levels), 1, 1);
        settle();
        assertEquals("高意向", text(add, R.id.intention));
        click(add, R.id.btn_add_followup_submit);
        // Submitting before any fix arrives is refused with the location failure toast.
        assertEquals("定位失败，请重试", toast());

        feedLocation(39.9, 116.4);
        // The address text leaves its loading placeholder once the fed fix has been handled; only
        // then can the coordinates be sent.
        waitUntil("the fix", () -> !"正在获取你的位置...".equals(text(add, R.id.address)));
        click(add, R.id.btn_add_followup_submit);
        assertEquals("请输入沟通内容", toast());
        type(add, R.id.edt_content, "介绍了新产品");
        click(add, R.id.btn_add_followup_submit);
        assertTrue(ShadowToast.showedToast("添加成功"));
        // The add screen finishes with result code 900. The stored follow-up holds the picked
        // contact's id, intention "2", the fed coordinates and the content, all checked in one
        // joined string.
        assertEquals(900, shadowOf(add).getResultCode());
        JsonObject f = only("followup", "merchant_id", id);
        assertEquals(s(only("contact", "name", "吴敏"), "id") + "/2/39.9/116.4/介绍了新产品", s(f, "contacter_id") + "/"
                + s(f, "intention_id") + "/" + s(f, "latitude") + "/" + s(f, "longitude") + "/" + s(f, "content"));
        finishInto(history, add);
        // The history list shows the new visit after the add screen returns.
        rowShowing(list(history, R.id.listview), R.id.content, "高意向");
    }

    @Test
    public void contactPickerAddsCompletesAndShowsContacts() {
        SellListActivity list = myMerchants();
        String id = merchant("联系人测试商户");
        String old = contact(id, "王芳", "13700000003");
        // The operation is chosen by the label createcontract, which opens the contract wizard;
        // its ren_view opens the contact picker.
        operate(list, "联系人测试商户", "createcontract");
        CreatContractActivity wizard = opened(main, CreatContractActivity.class);
        click(wizard, R.id.ren_view);
        ContactListActivity picker = opened(wizard, ContactListActivity.class);
        ListView contacts = list(picker, R.id.contact_list);

        click(picker, R.id.btn_right);
        ContactCreatActivity create = opened(picker, ContactCreatActivity.class);
        type(create, R.id.contact_name, "赵强");
        type(create, R.id.contact_tel, "13700000004");
        click(create, R.id.btn_right);
        // A contact created from this picker is refused without an email. Once saved, it is tied
        // to the merchant with is_contract "1".
        assertEquals("联系人邮箱不能为空", toast());
        type(create, R.id.contact_email, "zhao@example.com");
        click(create, R.id.btn_right);
        JsonObject added = only("contact", "name", "赵强");
        assertEquals(id + "/1/zhao@example.com", s(added, "merchant_id") + "/" + s(added, "is_contract") + "/" + s(added, "email"));
        finishInto(picker, create);
        rowShowing(contacts, R.id.contact_name, "赵强");

        // The seeded contact has no email, so its row offers 补充信息 instead of 选择.
        View wang = rowShowing(contacts, R.id.contact_name, "王芳").findViewById(R.id.show_or_select);
        assertEquals("补充信息", ((TextView) wang).getText().toString());
        wang.performClick();
        ContactCreatActivity complete = opened(picker, ContactCreatActivity.class);
        assertEquals("13700000003", text(complete, R.id.contact_tel));
        type(complete, R.id.contact_email, "wang@example.com");
        click(complete, R.id.btn_right);
        // Completing the email updates the existing contact row, found by its original id, rather
        // than adding a new one.
        assertEquals("wang@example.com", s(server.store().row("contact", old), "email"));
        finishInto(picker, complete);
        // The row is looked up again after the picker reloads, because the earlier view may no
        // longer be the one on screen.
        wang = rowShowing(contacts, R.id.contact_name, "王芳").findViewById(R.id.show_or_select);
        assertEquals("选择", ((TextView) wang).getText().toString());
        wang.performClick();
        // Choosing a complete contact finishes the picker with result code 11. The wizard then
        // shows that contact's name.
        assertEquals(11, shadowOf(picker).getResultCode());
        finishInto(wizard, picker);
        assertEquals("王芳", text(wizard, R.id.name));

        // A contract naming the seeded contact is created by request so the contract detail screen
        // has a contact card to open.
        ContractinfoCreateRequest contract = new ContractinfoCreateRequest(main);
        Merchant m = new Merchant();
        m.setMerchant_id(id);
        contract.setMerchant(m);
        contract.setContract_type("1");
        contract.setContacter_id(old);
        send(contract);
        operate(list, "联系人测试商户", "contractdetail");
        ContractDetailActivity shown = opened(main, ContractDetailActivity.class);
        click(shown, R.id.contacttitle);
        click(shown, R.id.ren_view);
        ContactDetailActivity card = opened(shown, ContactDetailActivity.class);
        // The card shows the email completed in the picker above.
        assertEquals("王芳/13700000003/wang@example.com", text(card, R.id.contact_name) + "/" + text(card, R.id.contact_tel)
                + "/" + text(card, R.id.contact_email));
    }
}
