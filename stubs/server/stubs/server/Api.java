package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Part of the stand-in for the app's backend (for tests and local runs): the command table.
 * Each command the app's jobs send maps to one handler; handlers read what the app sent, work on
 * the Store and answer with the field names the app's response classes read.
 */
final class Api {

    interface Handler {
        JsonObject handle(Call c);
    }

    static final int PAGE = 20;

    /** Commands answered without a signed-in seller. */
    private static final Set<String> PUBLIC = new HashSet<String>(Arrays.asList("api/app/login", "api/app/getconf",
            "api/app/city", "api/account/login", "api/account/resetpwd", "sendphonecode"));

    private static final String[] MERCHANT_FIELDS = {"corporationdeputy", "papertype", "source", "scale", "area",
            "description", "legal_person_phone", "legal_person_code", "legal_bank_code"};
    /** Stored name first, then the other names the app sends it under. */
    private static final String[][] MERCHANT_ALIASES = {{"merchant_name", "merchantname"}, {"brand_name", "brandname"},
            {"business_address", "address"}, {"business_licence_no", "paperno"}, {"category_id", "category"},
            {"province_id", "province"}, {"city_id", "city"}, {"merchant_phone", "tel", "receptionist_tel"}};
    private static final String[] CONTACT_FIELDS = {"name", "mobile", "tel", "email", "department", "title", "sex", "type", "is_contract"};
    private static final String[] FOLLOW_FIELDS = {"merchant_id", "contacter_id", "intention_id", "longitude", "latitude", "content"};
    private static final String[] CONTRACT_FIELDS = {"contract_service_type", "contract_number", "beacons_count", "is_alone",
            "contract_type", "effective_date", "end_date", "contacter_id", "images", "cashier_type"};
    private static final String[] SHOP_FIELDS = {"shop_name", "shop_sname", "province_id", "city_id", "addr", "gd_lat", "gd_lon",
            "mobile", "reception_call", "bussiness_status", "category_id", "shop_area", "shop_pics"};
    private static final String[] BEACON_FIELDS = {"beacons_code", "location", "building", "floor", "houseno", "lng", "lat",
            "address_note"};
    /** A beacon inside a list also carries its radio ids (a top-level uuid is the device's own). */
    private static final String[] BEACON_ITEM_FIELDS = {"beacons_code", "location", "building", "floor", "houseno", "lng", "lat",
            "address_note", "uuid", "major", "minor", "device_number"};

    private final StubServer server;
    private final Store st;
    private final Views v;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();

    Api(StubServer server, Store st) {
        this.server = server;
        this.st = st;
        this.v = new Views(st);
        // session, account
        on("api/app/login", this::appLogin);
        on("api/app/getconf", this::config);
        on("api/app/city", this::cities);
        on("api/account/login", this::login);
        on("api/account/modifypwd", this::modifyPwd);
        on("sendphonecode", this::sendPhoneCode);
        on("api/account/resetpwd", this::resetPwd);
        on("api/account/usercenter", this::userCenter);
        // workstation, notices
        on("workstation", this::workstation);
        on("api/notice/list", this::noticeList);
        on("api/notice/details", this::noticeDetail);
        on("api/notice/detail", this::noticeDetail);
        on("api/notice/setread", this::noticeRead);
        on("api/notice/sourcelist", c -> J.obj("data", J.el(st.all("source"))));
        // merchants
        on("api/merchant/privatelist", this::privateList);
        on("api/merchant/publiclist", this::publicList);
        on("api/merchant/contractmerchantlist", this::contractMerchantList);
        on("api/merchant/details", c -> J.obj("data", v.merchant(merchant(c.s("merchant_id")), true),
                "merchant_info", v.merchantV2(merchant(c.s("merchant_id")))));
        on("api/merchant/edit", this::merchantEdit);
        on("api/merchant/verifyblack", this::verifyBlack);
        on("merchantinto", c -> release(c, c.s("id"), !"to_public".equals(c.s("type"))));
        on("api/merchant/giveup", c -> release(c, c.s("id"), false));
        on("api/merchant/booktime", this::bookTime);
        on("api/merchant/cancelbooktime", this::cancelBookTime);
        // contacts, follow-ups
        on("api/contacter/contacter_list", this::contactList);
        on("api/merchant/contactdetail", c -> J.obj("data", v.contact(contact(c.s("id")))));
        on("api/contacter/contacter_add", this::contactCreate);
        on("merchantcreatecontact", this::contactCreate);
        on("merchantcontactedit", this::contactEdit);
        on("api/contacter/contacter_delete", this::contactDelete);
        on("api/merchantfollow/list", this::followList);
        on("api/merchantfollow/detail", c -> J.obj("data", v.followup(row("followup", c.s("id"), "跟进记录不存在"))));
        on("api/merchantfollow/add", this::followAdd);
        // contracts
        on("api/contractv6/contract_merchant_valid", this::contractMerchantValid);
        on("api/contract/contractbasevalid", this::contractBaseValid);
        on("api/contractv6/save", this::contractSave);
        on("api/contract/add", this::contractLegacy);
        on("api/contractinfo/submit", this::contractSubmit);
        on("api/contractinfo/cancel", this::contractCancel);
        on("api/contractv6/detail", c -> J.obj("data", v.contract(contract(c.s("base_contract_id")), c)));
        on("api/contract/list", c -> contractList(c, true));
        on("api/contract/manage", c -> contractList(c, false));
        on("api/contract/merchantbeaconslist", this::merchantBeacons);
        // shops, suppliers, beacons, work orders, patrol
        on("api/shop/add", this::shopAdd);
        on("api/shop/edit", this::shopEdit);
        on("api/shop/detail", c -> J.obj("data", v.shop(row("shop", c.s("shop_id"), "门店不存在"), c)));
        on("api/shop/list", this::shopList);
        on("api/shop/list_all", this::shopListAll);
        on("api/supplier/add", this::supplierAdd);
        on("api/supplier/del", this::supplierDel);
        on("api/supplier/shop_list", this::supplierShops);
        on("api/supplier/beacon_list", this::supplierBeacons);
        on("api/beacon/checkcode", this::beaconCheck);
        on("api/beacon/valid", this::beaconValid);
        on("api/job/add", this::jobAdd);
        on("api/job/list_apply", c -> jobList(c, true));
        on("api/job/list_operate", c -> jobList(c, false));
        on("api/job/detail", c -> J.obj("data", v.job(row("job", c.s("job_id"), "工单不存在"), c)));
        on("api/job/beacon_list", this::jobBeacons);
        on("api/job/beacon_save", this::jobBeaconSave);
        on("api/job/beacon_del", this::jobBeaconDel);
        on("api/job/cancel", this::jobCancel);
        on("api/job/submit", this::jobSubmit);
        on("api/patrol/beacon_num", c -> J.obj("data", J.obj("data", String.valueOf(v.where("beacon", "shop_id", c.s("shop_id")).size()))));
        on("api/patrol/beacon_list", this::patrolBeacons);
        on("api/patrol/save", this::patrolSave);
        // contract changes
        on("api/change/contacter", this::changeContacter);
        on("api/change/setmerchantaccount", this::changeAccount);
        on("api/change/merchant", this::changeMerchant);
        on("api/change/beacon", this::changeBeacon);
        on("api/change/contacterlist", c -> changeList(c, "data", "contacter", "setaccount"));
        on("api/change/merchantlist", c -> changeList(c, "data", "merchant"));
        on("api/change/beaconlist", c -> changeList(c, "data", "beacon"));
        on("api/changeshop/list", c -> changeList(c, "data", "shop"));
        on("api/contractchange/list", c -> changeList(c, "list", "1".equals(c.s("change_type")) ? "beacon_amount" : "beacon_add"));
        for (String cmd : new String[]{"api/change/contacterdetail", "api/change/merchantdetail", "api/change/beacondetail",
                "api/changeshop/detail", "api/contractchange/detail"}) {
            on(cmd, c -> J.obj("data", v.change(row("change", c.s("change_id"), "变更记录不存在"), c)));
        }
        on("api/changeshop/create", this::changeShopCreate);
        on("api/changeshop/shopadd", c -> changeShopEdit(c, true));
        on("api/changeshop/shopdelete", c -> changeShopEdit(c, false));
        on("api/changeshop/submit", this::changeShopSubmit);
        on("api/contractchange/beaconadd", this::beaconAdd);
        on("api/contractchange/beaconamount", this::beaconAmount);
        on("api/contractchange/beaconcount", this::beaconCount);
        // documents, my business, upload
        on("api/salesinfo/list", this::salesInfo);
        on("api/business/business_list", this::businessList);
        on("api/merchant/merchant_register_list", this::registerList);
        on("upload", this::upload);
    }

    private void on(String cmd, Handler h) {
        routes.put(cmd, h);
    }

    /** Runs the command; the reply always starts with code, success and msg. */
    JsonObject dispatch(String cmd, JsonObject in, String host) {
        JsonObject out = J.obj("code", "0", "success", "true", "msg", "");
        Handler h = routes.get(cmd);
        if (h == null) return fail(out, new Call.Fail("404", "未实现的接口 " + cmd));
        StubServer.Session s = server.sessions.get(J.s(in, "sessionid"));
        JsonObject user = s == null ? null : st.get("user", s.userId);
        if (user == null && !PUBLIC.contains(cmd)) return fail(out, new Call.Fail("请先登录"));
        reviewContracts();
        try {
            JsonObject r = h.handle(new Call(in, host, s, user));
            return r == null ? out : J.merge(out, r);
        } catch (Call.Fail f) {
            return fail(out, f);
        }
    }

    private static JsonObject fail(JsonObject out, Call.Fail f) {
        out.addProperty("code", f.code);
        out.addProperty("success", "false");
        out.addProperty("msg", f.getMessage());
        return out;
    }

    private static JsonObject ok(String msg) {
        return J.obj("msg", msg);
    }

    // ---- shared helpers ----

    /** One page of rows: base is the command's first page number (0 or 1). */
    static final class Page {
        final JsonArray items = new JsonArray();
        int index;
        int total;
        boolean more;

        String next() {
            return more ? String.valueOf(index + 1) : "";
        }

        JsonObject info() {
            return J.obj("has_more", more, "page_index", index, "page_size", PAGE, "total_count", total,
                    "total_page", (total + PAGE - 1) / PAGE);
        }
    }

    private static Page page(Call c, List<JsonObject> rows, int base, Function<JsonObject, JsonObject> view) {
        Page p = new Page();
        p.index = Math.max(J.num(c.any("page_index", "pageindex"), base), base);
        p.total = rows.size();
        int offset = (p.index - base) * PAGE;
        for (int i = offset; i < Math.min(rows.size(), offset + PAGE); i++) p.items.add(view.apply(rows.get(i)));
        p.more = offset + PAGE < rows.size();
        return p;
    }

    private static <T> List<T> filter(List<T> rows, Predicate<T> keep) {
        List<T> out = new ArrayList<T>();
        for (T r : rows) {
            if (keep.test(r)) out.add(r);
        }
        return out;
    }

    /** Sorts by a text field, newest (largest) first unless ascending. */
    private static List<JsonObject> sort(List<JsonObject> rows, final String key, final boolean ascending) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                int r = J.s(a, key).compareTo(J.s(b, key));
                if (r == 0) r = Long.compare(J.num(J.s(a, "id"), 0), J.num(J.s(b, "id"), 0));
                return ascending ? r : -r;
            }
        });
        return rows;
    }

    private JsonObject row(String table, String id, String missing) {
        JsonObject o = st.get(table, id);
        if (o == null) throw new Call.Fail(missing);
        return o;
    }

    private JsonObject merchant(String id) {
        return row("merchant", id, "商户不存在");
    }

    private JsonObject contact(String id) {
        return row("contact", id, "联系人不存在");
    }

    private JsonObject contract(String id) {
        return row("contract", id, "合同不存在");
    }

    /** Copies the keys present in from (null ones are absent on the wire). */
    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k) && !from.get(k).isJsonNull()) o.add(k, from.get(k).deepCopy());
        }
        return o;
    }

    /** Merchant fields under their stored names, whichever name the app used. */
    private static JsonObject merchantFields(JsonObject from) {
        JsonObject o = pick(from, MERCHANT_FIELDS);
        for (String[] names : MERCHANT_ALIASES) {
            for (String n : names) {
                if (from.has(n) && !from.get(n).isJsonNull()) {
                    o.add(names[0], from.get(n).deepCopy());
                    break;
                }
            }
        }
        return o;
    }

    private static boolean passwordMatches(JsonObject user, String typed) {
        String stored = J.s(user, "pwd");
        return stored.equals(typed) || md5(stored).equalsIgnoreCase(typed);
    }

    private static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            return "";
        }
    }

    private List<JsonObject> mine(String table, String ownerKey, Call c) {
        return v.where(table, ownerKey, c.userId());
    }

    private static boolean containsText(String haystack, String needle) {
        return needle.isEmpty() || haystack.contains(needle);
    }

    // ---- session, account ----

    /** The update check: "2" when the app's version (vid) is below the seed's minimum, "1" when below its latest. */
    private JsonObject appLogin(Call c) {
        StubServer.Session s = server.newSession(c.s("uuid"));
        String latest = J.s(st.seed, "app_latest_version");
        String upgrade = older(c.s("vid"), J.s(st.seed, "app_minimum_version")) ? "2" : older(c.s("vid"), latest) ? "1" : "0";
        boolean none = "0".equals(upgrade);
        return J.obj("data", J.obj("sessionid", s.id, "uuid", s.uuid, "upgrade", upgrade,
                "upgrade_address", none ? "" : Views.abs(c, "/files/financeseller-" + latest + ".apk"),
                "upgrade_note", none ? "" : J.s(st.seed, "app_upgrade_note")));
    }

    /** Whether version a is below b, compared number by number ("1.9" < "1.10"). */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = J.num(i < x.length ? x[i] : "0", 0) - J.num(i < y.length ? y[i] : "0", 0);
            if (d != 0) return d < 0;
        }
        return false;
    }

    private JsonObject config(Call c) {
        return J.obj("data", st.config().deepCopy());
    }

    private JsonObject cities(Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement p : J.list(st.seed, "provinces")) {
            JsonArray kids = new JsonArray();
            for (JsonElement city : J.list(p.getAsJsonObject(), "city_list")) {
                kids.add(J.obj("city_id", J.s(city.getAsJsonObject(), "id"), "city_name", J.s(city.getAsJsonObject(), "city_name")));
            }
            out.add(J.obj("city_id", J.s(p.getAsJsonObject(), "id"), "city_name", J.s(p.getAsJsonObject(), "province_name"), "childs", kids));
        }
        return J.obj("data", out);
    }

    private JsonObject login(Call c) {
        if (c.session == null) throw new Call.Fail("会话已失效，请刷新验证码");
        String code = server.takeCaptcha(c.session.id);
        if (code == null || !code.equalsIgnoreCase(c.s("check_code"))) throw new Call.Fail("验证码错误");
        List<JsonObject> users = v.where("user", "user_account", c.s("account"));
        if (users.isEmpty() || !passwordMatches(users.get(0), c.s("pwd"))) throw new Call.Fail("账号或密码错误");
        JsonObject u = users.get(0);
        c.session.userId = J.s(u, "id");
        JsonArray managed = new JsonArray();
        for (String pid : J.strs(u.get("managed_province_ids"))) {
            JsonObject p = st.province(pid);
            if (p != null) managed.add(p.deepCopy());
        }
        return J.obj("msg", "登录成功", "data", J.merge(pick(u, "user_account", "user_name", "mobile", "email", "gender",
                "is_have_contract_manage"), J.obj("user_id", J.s(u, "id"), "managed_city_list", managed)));
    }

    private JsonObject modifyPwd(Call c) {
        if (c.has("account") && !c.s("account").equals(J.s(c.user, "user_account"))) throw new Call.Fail("账号不正确");
        if (!passwordMatches(c.user, c.s("old_pwd"))) throw new Call.Fail("原密码错误");
        if (c.s("new_pwd").length() < 8) throw new Call.Fail("新密码至少8位");
        c.user.addProperty("pwd", c.s("new_pwd"));
        return ok("密码修改成功");
    }

    private JsonObject sendPhoneCode(Call c) {
        if (v.where("user", "mobile", c.s("phone")).isEmpty()) throw new Call.Fail("该手机号未注册");
        server.issueSms(c.s("phone"));
        return ok("验证码已发送");
    }

    private JsonObject resetPwd(Call c) {
        List<JsonObject> users = v.where("user", "user_account", c.s("account"));
        if (users.isEmpty() || !c.s("phone").equals(J.s(users.get(0), "mobile"))) throw new Call.Fail("账号与手机号不匹配");
        String code = server.smsCode(c.s("phone"));
        if (code == null || !code.equals(c.s("phone_check_code"))) throw new Call.Fail("短信验证码错误");
        if (c.s("new_pwd").length() < 8) throw new Call.Fail("新密码至少8位");
        server.takeSms(c.s("phone"));
        users.get(0).addProperty("pwd", c.s("new_pwd"));
        return ok("密码重置成功");
    }

    private JsonObject userCenter(Call c) {
        JsonObject u = c.user;
        return J.obj("data", J.obj("username", J.s(u, "user_name"), "employee_number", J.s(u, "employee_number"),
                "mobile", J.s(u, "mobile"), "email", J.s(u, "email"), "city_name", J.s(u, "city_name"), "org_name", J.s(u, "org_name"),
                "merchant_count", String.valueOf(mine("merchant", "owner_id", c).size()),
                "contract_count", String.valueOf(mine("contract", "creator_id", c).size())));
    }

    // ---- workstation, notices ----

    private static JsonObject keyV(String k, int value, String unit) {
        return J.obj("k", k, "v", String.valueOf(value), "r", unit);
    }

    private JsonObject workstation(Call c) {
        JsonArray notices = new JsonArray();
        // the dashboard lists the newest unread notices ("还没有新通知" when none); "已读" takes one off
        for (JsonObject n : sort(v.where("notice", "notice_type", "1"), "show_time", false)) {
            if (notices.size() < 5 && !J.strs(n.get("read_by")).contains(c.userId())) notices.add(v.notice(n, c));
        }
        JsonArray today = new JsonArray();
        JsonArray tomorrow = new JsonArray();
        for (JsonObject m : sort(mine("merchant", "owner_id", c), "booktime", true)) {
            String book = J.s(m, "booktime");
            String day = book.length() >= 10 ? book.substring(0, 10) : "";
            boolean followed = false;
            for (JsonObject f : v.followups(J.s(m, "id"))) {
                followed |= J.s(f, "create_time").substring(0, 10).compareTo(day) >= 0;
            }
            JsonObject s = J.obj("id", J.s(m, "id"), "booktime", book, "merchant_id", J.s(m, "id"),
                    "merchant_name", J.s(m, "merchant_name"), "isfollow", followed ? "1" : "0");
            if (day.equals(Store.today(0))) today.add(s);
            if (day.equals(Store.today(1))) tomorrow.add(s);
        }
        final String month = Store.today(0).substring(0, 7);
        Predicate<JsonObject> thisMonth = r -> J.s(r, "create_time").startsWith(month);
        JsonArray achievement = J.arr(
                keyV("本月新增商户", filter(mine("merchant", "creator_id", c), thisMonth).size(), "家"),
                keyV("本月跟进", filter(mine("followup", "creator_id", c), thisMonth).size(), "次"),
                keyV("本月合同", filter(mine("contract", "creator_id", c), thisMonth).size(), "份"));
        JsonArray asset = J.arr(keyV("我的商户", mine("merchant", "owner_id", c).size(), "家"),
                keyV("我的合同", mine("contract", "creator_id", c).size(), "份"),
                keyV("我的门店", mine("shop", "creator_id", c).size(), "家"));
        return J.obj("data", J.obj("nextpage", "", "noticelist", notices, "schedule_today", today,
                "schedule_tomorrow", tomorrow, "myachievement", achievement, "myasset", asset));
    }

    private JsonObject noticeList(final Call c) {
        String type = c.has("notice_type") ? c.s("notice_type") : "1";
        final String key = c.s("key");
        List<JsonObject> rows = filter(v.where("notice", "notice_type", type), n ->
                (containsText(J.s(n, "title"), key) || containsText(J.s(n, "content"), key))
                        && (!c.has("source") || c.s("source").equals(J.s(n, "source"))));
        Page p = page(c, sort(rows, "show_time", false), "2".equals(type) ? 1 : 0, n -> v.notice(n, c));
        return J.obj("data", J.obj("nextpage", p.next(), "data", p.items));
    }

    private JsonObject noticeDetail(Call c) {
        return J.obj("data", v.notice(row("notice", c.s("id"), "通知不存在"), c));
    }

    private JsonObject noticeRead(Call c) {
        JsonObject n = row("notice", c.s("id"), "通知不存在");
        JsonArray read = J.list(n, "read_by");
        if (!J.strs(read).contains(c.userId())) read.add(c.userId());
        n.add("read_by", read);
        return ok("");
    }

    // ---- merchants ----

    private String latestIntention(JsonObject m) {
        List<JsonObject> f = v.followups(J.s(m, "id"));
        return f.isEmpty() ? "" : J.s(f.get(f.size() - 1), "intention_id");
    }

    private JsonObject privateList(final Call c) {
        final String name = c.s("merchant_name");
        final List<String> cats = c.list("categorys");
        final List<String> missing = c.list("missing_day");
        final List<String> intents = c.list("intent_status");
        final List<String> subscribed = c.list("subscribe_status");
        List<JsonObject> rows = filter(mine("merchant", "owner_id", c), m -> {
            if (!containsText(J.s(m, "merchant_name"), name)) return false;
            if (!cats.isEmpty() && !cats.contains(J.s(m, "category_id"))) return false;
            if (!intents.isEmpty() && !intents.contains(latestIntention(m))) return false;
            if (!missing.isEmpty()) {
                int days = J.num(J.s(v.merchant(m, false), "missing_day"), 0);
                int need = Integer.MAX_VALUE;
                for (String k : missing) need = Math.min(need, "1".equals(k) ? 7 : "2".equals(k) ? 15 : 30);
                if (days < need) return false;
            }
            if (!subscribed.isEmpty()) {
                boolean signed = !filter(v.where("contract", "merchant_id", J.s(m, "id")), k -> "2".equals(J.s(k, "status"))).isEmpty();
                if (!subscribed.contains(signed ? "1" : "2")) return false;
            }
            return true;
        });
        Page p = page(c, sort(rows, "create_time", false), 0, m -> v.merchant(m, false));
        return J.obj("merchants", p.items, "page", p.info(), "totalcount", String.valueOf(p.total), "nextpage", p.next());
    }

    private JsonObject publicList(final Call c) {
        final String name = c.s("merchant_name");
        final List<String> cats = c.list("categorys");
        final List<String> amounts = c.list("amounts");
        List<JsonObject> rows = filter(v.where("merchant", "owner_id", ""), m -> {
            int credit = J.num(J.s(m, "credit_limit"), 0);
            String range = credit < 100000 ? "1" : credit < 200000 ? "2" : credit < 300000 ? "3" : "4";
            return containsText(J.s(m, "merchant_name"), name) && (cats.isEmpty() || cats.contains(J.s(m, "category_id")))
                    && (amounts.isEmpty() || amounts.contains(range));
        });
        Page p = page(c, sort(rows, "create_time", false), 0, v::merchantData);
        return J.obj("data", p.items, "page", p.info(), "totalcount", String.valueOf(p.total), "nextpage", p.next());
    }

    private JsonObject contractMerchantList(Call c) {
        Page p = page(c, sort(mine("merchant", "owner_id", c), "create_time", false), 1, m -> {
            JsonObject o = v.merchant(m, false);
            // "创建合同" continues the merchant's draft contract, else starts a new one
            JsonObject draft = null;
            for (JsonObject k : v.where("contract", "merchant_id", J.s(m, "id"))) {
                if ("0".equals(J.s(k, "status"))) draft = k;
            }
            o.addProperty("contract_id", draft == null ? "0" : J.s(draft, "id"));
            return o;
        });
        return J.obj("data", p.items, "page", p.info(), "totalcount", String.valueOf(p.total), "nextpage", p.next());
    }

    /** Creates a merchant owned by the seller, or updates one; the duplicate check is by licence number. */
    private JsonObject storeMerchant(Call c, String id, JsonObject fields) {
        String licence = J.s(fields, "business_licence_no");
        if (!licence.isEmpty()) {
            for (JsonObject other : v.where("merchant", "business_licence_no", licence)) {
                if (!J.s(other, "id").equals(id)) throw new Call.Fail("营业执照号" + licence + "已被商户" + J.s(other, "merchant_name") + "使用");
            }
        }
        JsonObject m;
        if (id.isEmpty() || "0".equals(id)) {
            if (!J.has(fields, "merchant_name")) throw new Call.Fail("请填写商户名称");
            m = st.add("merchant", J.obj("owner_id", c.userId(), "creator_id", c.userId()));
        } else {
            m = merchant(id);
        }
        J.merge(m, fields).addProperty("update_time", Store.now());
        return m;
    }

    private JsonObject merchantEdit(Call c) {
        JsonObject m = storeMerchant(c, c.s("merchant_id"), merchantFields(c.in));
        return J.obj("merchant_id", J.s(m, "id"), "msg", "保存成功");
    }

    private JsonObject verifyBlack(Call c) {
        JsonObject black = J.child(st.seed, "blacklist");
        String[][] checks = {{"business_licence_no", "licence", "营业执照号"}, {"legal_person_code", "idcard", "法人身份证号"},
                {"legal_person_phone", "phone", "法人手机号"}, {"legal_bank_code", "bank", "法人银行卡号"}};
        JsonArray messages = new JsonArray();
        boolean hit = false;
        for (String[] ck : checks) {
            if (!c.has(ck[0])) continue;
            boolean listed = J.strs(black.get(ck[1])).contains(c.s(ck[0]));
            hit |= listed;
            messages.add(ck[2] + (listed ? "命中黑名单" : "校验通过"));
        }
        if (messages.size() == 0) messages.add("商户信息校验通过");
        JsonObject m = st.get("merchant", c.s("merchant_id"));
        if (m != null) m.addProperty("is_black", hit ? "1" : "0");
        return J.obj("is_black", hit, "dataList", messages);
    }

    /** Claims a merchant from the public pool (toMe), or moves it back there. */
    private JsonObject release(Call c, String id, boolean toMe) {
        JsonObject m = merchant(id);
        String owner = J.s(m, "owner_id");
        if (toMe) {
            if (!owner.isEmpty() && !owner.equals(c.userId())) throw new Call.Fail("该商户已被认领");
            m.addProperty("owner_id", c.userId());
            return ok("已移入私海");
        }
        if (!owner.equals(c.userId())) throw new Call.Fail("该商户不在您的私海");
        m.addProperty("owner_id", "");
        m.addProperty("booktime", "");
        return ok("已移入公海");
    }

    private JsonObject bookTime(Call c) {
        JsonObject m = merchant(c.any("merchant_id", "id"));
        Date when = Store.parse(c.s("booktime"));
        if (when == null) throw new Call.Fail("预约时间格式不正确");
        if (when.getTime() < System.currentTimeMillis() - 60000L) throw new Call.Fail("预约时间不能早于当前时间");
        m.addProperty("booktime", c.s("booktime"));
        return ok("预约成功");
    }

    private JsonObject cancelBookTime(Call c) {
        JsonObject m = merchant(c.s("merchant_id"));
        if (!J.has(m, "booktime")) throw new Call.Fail("该商户没有预约");
        m.addProperty("booktime", "");
        m.addProperty("cancel_reason", c.s("cancel_reason"));
        return ok("取消预约成功");
    }

    // ---- contacts, follow-ups ----

    private JsonObject contactList(Call c) {
        Page p = page(c, sort(v.where("contact", "merchant_id", c.s("merchant_id")), "create_time", true), 0, v::contact);
        return J.obj("contacter_list", p.items, "iscanadd", "1", "nextpage", p.next());
    }

    private JsonObject contactCreate(Call c) {
        merchant(c.s("merchant_id"));
        if (!c.has("name")) throw new Call.Fail("请填写联系人姓名");
        JsonObject ct = st.add("contact", J.merge(J.obj("merchant_id", c.s("merchant_id"), "type", "0", "sex", "0"),
                pick(c.in, CONTACT_FIELDS)));
        return J.obj("contacter_id", J.s(ct, "id"), "msg", "添加成功");
    }

    private JsonObject contactEdit(Call c) {
        JsonObject ct = contact(c.s("contacter_id"));
        J.merge(ct, pick(c.in, CONTACT_FIELDS));
        return J.obj("contacter_id", J.s(ct, "id"), "msg", "保存成功");
    }

    private JsonObject contactDelete(Call c) {
        contact(c.s("contacter_id"));
        if (!v.where("contract", "contacter_id", c.s("contacter_id")).isEmpty()) throw new Call.Fail("该联系人是合同联系人，不能删除");
        st.remove("contact", c.s("contacter_id"));
        return ok("删除成功");
    }

    private JsonObject followList(Call c) {
        List<JsonObject> rows = v.followups(c.s("merchant_id"));
        Collections.reverse(rows);
        Page p = page(c, rows, 0, v::followup);
        boolean noContacts = v.where("contact", "merchant_id", c.s("merchant_id")).isEmpty();
        return J.obj("data", J.obj("nextpage", p.next(), "data", p.items, "addcontacter", noContacts ? "1" : "0"));
    }

    private JsonObject followAdd(Call c) {
        merchant(c.s("merchant_id"));
        if (c.has("contacter_id")) contact(c.s("contacter_id"));
        if (!c.has("intention_id")) throw new Call.Fail("请选择意向程度");
        st.add("followup", J.merge(pick(c.in, FOLLOW_FIELDS), J.obj("creator_id", c.userId())));
        return ok("添加成功");
    }

    // ---- contracts ----

    private JsonObject contractMerchantValid(Call c) {
        JsonObject sent = c.obj("merchant");
        JsonObject fields = merchantFields(sent);
        String[][] required = {{"merchant_name", "商户名称"}, {"papertype", "证件类型"}, {"business_licence_no", "证件号码"},
                {"corporationdeputy", "法人姓名"}};
        for (String[] r : required) {
            if (!J.has(fields, r[0])) throw new Call.Fail("请填写" + r[1]);
        }
        storeMerchant(c, J.s(merchant(J.s(sent, "merchant_id")), "id"), fields);
        return ok("");
    }

    private JsonObject contractBaseValid(Call c) {
        String type = c.s("contract_type");
        if (c.has("contract_number") && !"1".equals(type)) {
            for (JsonObject k : v.where("contract", "contract_number", c.s("contract_number"))) {
                if ("2".equals(J.s(k, "status"))) throw new Call.Fail("合同编号已存在");
            }
        }
        Date from = Store.parse(c.s("effective_date"));
        Date to = Store.parse(c.s("end_date"));
        if (from != null && to != null && !to.after(from)) throw new Call.Fail("失效日期必须晚于生效日期");
        if (c.has("beacons_count") && J.num(c.s("beacons_count"), 0) <= 0) throw new Call.Fail("设备数量必须为正整数");
        if (c.has("contacter_id")) contact(c.s("contacter_id"));
        return ok("");
    }

    private JsonObject contractSave(Call c) {
        String id = c.s("base_contract_id");
        JsonObject sent = c.obj("merchant");
        JsonObject m = merchant(J.s(sent, "merchant_id"));
        JsonObject k;
        if (id.isEmpty() || "0".equals(id)) {
            k = st.add("contract", J.obj("merchant_id", J.s(m, "id"), "creator_id", c.userId()));
        } else {
            k = contract(id);
            if (!"0".equals(J.s(k, "status"))) throw new Call.Fail("合同已提交，不能修改");
        }
        J.merge(k, pick(c.in, CONTRACT_FIELDS));
        k.add("merchant", sent.deepCopy());
        k.addProperty("status", "0");
        return J.obj("data", J.obj("base_contract_id", J.s(k, "id")), "msg", "保存成功");
    }

    /** The older wizards' one-step contract (api/contract/add): approved at once, with its beacons. */
    private JsonObject contractLegacy(Call c) {
        merchant(c.s("merchant_id"));
        JsonObject fields = c.in.deepCopy();
        for (String base : new String[]{"sessionid", "ostype", "pid", "imei", "vid", "osversion", "uuid", "beaconslist"}) fields.remove(base);
        JsonObject k = st.add("contract", J.merge(fields, J.obj("creator_id", c.userId(), "status", "2",
                "examine_time", Store.now(), "examine_note", "审核通过")));
        for (JsonElement b : J.list(c.in, "beaconslist")) {
            st.add("beacon", J.merge(pick(b.getAsJsonObject(), BEACON_ITEM_FIELDS), J.obj("contract_id", J.s(k, "id"),
                    "merchant_id", c.s("merchant_id"), "state", "1", "creator_id", c.userId())));
        }
        return J.obj("data", J.obj("base_contract_id", J.s(k, "id")));
    }

    private JsonObject contractSubmit(Call c) {
        JsonObject k = contract(c.s("contract_id"));
        if (!"0".equals(J.s(k, "status"))) throw new Call.Fail("合同已提交");
        if (!"5".equals(J.s(k, "contract_type")) && v.where("supplier", "contract_id", J.s(k, "id")).isEmpty()) {
            throw new Call.Fail("请先添加门店");
        }
        // in review for the seed's contract_review_seconds (0: approved at once)
        k.addProperty("status", "1");
        k.addProperty("review_until", System.currentTimeMillis() + 1000L * J.num(J.s(st.seed, "contract_review_seconds"), 0));
        reviewContracts();
        return ok("合同提交审核成功");
    }

    /** The back office approves each contract whose review time has passed, before a command reads it. */
    private void reviewContracts() {
        for (JsonObject k : v.where("contract", "status", "1")) {
            if (J.dbl(J.s(k, "review_until")) <= System.currentTimeMillis()) {
                J.merge(k, J.obj("status", "2", "examine_time", Store.now(), "examine_note", "审核通过"));
            }
        }
    }

    /** 撤销审核: a contract in review goes back to a draft. */
    private JsonObject contractCancel(Call c) {
        JsonObject k = contract(c.s("contractid"));
        if (!"1".equals(J.s(k, "status"))) throw new Call.Fail("合同不在审核中");
        k.addProperty("status", "0");
        return ok("撤销成功");
    }

    private JsonObject contractList(final Call c, boolean onlyMine) {
        final String name = c.s("merchantname");
        final List<String> states = c.list("selectoptions");
        final List<String> types = c.list("contract_type");
        List<JsonObject> rows = filter(onlyMine ? mine("contract", "creator_id", c) : st.all("contract"), k ->
                containsText(J.s(st.get("merchant", J.s(k, "merchant_id")), "merchant_name"), name)
                        && (states.isEmpty() || states.contains(J.s(k, "status")))
                        && (types.isEmpty() || types.contains(J.s(k, "contract_type"))));
        Page p = page(c, sort(rows, "create_time", false), 0, k -> v.contract(k, c));
        return J.obj("data", p.items, "nextpage", p.next());
    }

    private JsonObject merchantBeacons(Call c) {
        final String old = c.s("old_contract_id");
        JsonArray out = new JsonArray();
        for (JsonObject b : v.where("beacon", "merchant_id", c.s("merchant_id"))) {
            if (old.isEmpty() || "0".equals(old) || old.equals(J.s(b, "contract_id"))) out.add(v.beacon(b));
        }
        return J.obj("data", J.obj("merchantbeacons", out));
    }

    // ---- shops, suppliers ----

    private JsonObject shopAdd(Call c) {
        if (!c.has("shop_name")) throw new Call.Fail("请填写门店名称");
        st.add("shop", J.merge(pick(c.in, SHOP_FIELDS), J.obj("creator_id", c.userId())));
        return ok("门店创建成功");
    }

    private JsonObject shopEdit(Call c) {
        if (!c.has("shop_name")) throw new Call.Fail("请填写门店名称");
        J.merge(row("shop", c.s("shop_id"), "门店不存在"), pick(c.in, SHOP_FIELDS)).addProperty("update_time", Store.now());
        return ok("门店修改成功");
    }

    /** Straight-line distance in metres, or "" without coordinates. */
    private static String distance(JsonObject shop, Call c) {
        double lat1 = J.dbl(c.s("gd_lat"));
        double lon1 = J.dbl(c.s("gd_lon"));
        double lat2 = J.dbl(J.s(shop, "gd_lat"));
        double lon2 = J.dbl(J.s(shop, "gd_lon"));
        if (Double.isNaN(lat1 + lon1 + lat2 + lon2)) return "";
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return String.valueOf(Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))));
    }

    private JsonObject shopPage(final Call c, List<JsonObject> rows, int base, boolean byDistance) {
        final Map<String, String> dist = new HashMap<String, String>();
        for (JsonObject s : rows) dist.put(J.s(s, "id"), distance(s, c));
        rows = sort(rows, "create_time", false);
        if (byDistance) {
            Collections.sort(rows, Comparator.comparingDouble(s -> dist.get(J.s(s, "id")).isEmpty()
                    ? Double.MAX_VALUE : Double.parseDouble(dist.get(J.s(s, "id")))));
        }
        Page p = page(c, rows, base, s -> {
            JsonObject o = v.shop(s, c);
            o.addProperty("distance", dist.get(J.s(s, "id")));
            return o;
        });
        return J.obj("data", J.obj("nextpage", p.next(), "shop_list", p.items));
    }

    private String parentCategory(String key) {
        for (JsonElement e : J.list(J.child(st.config(), "shop"), "shop_category_list")) {
            JsonObject top = e.getAsJsonObject();
            if (key.equals(J.s(top, "k"))) return key;
            for (JsonElement ce : J.list(top, "child_list")) {
                if (key.equals(J.s(ce.getAsJsonObject(), "k"))) return J.s(top, "k");
            }
        }
        return "";
    }

    private JsonObject shopList(final Call c) {
        final String name = c.s("shop_name");
        final List<String> cats = c.list("category_id_list");
        List<JsonObject> rows = filter(mine("shop", "creator_id", c), s -> {
            if (!containsText(J.s(s, "shop_name"), name)) return false;
            if (c.has("city_id") && !c.s("city_id").equals(J.s(s, "city_id"))) return false;
            if (cats.isEmpty()) return true;
            for (String k : J.strs(s.get("category_id"))) {
                if (cats.contains(parentCategory(k))) return true;
            }
            return false;
        });
        return shopPage(c, rows, 0, "5".equals(c.s("order_by_type")));
    }

    private JsonObject shopListAll(final Call c) {
        final String name = c.s("shop_name");
        final Set<String> linked = new HashSet<String>();
        for (JsonObject sup : v.where("supplier", "contract_id", c.s("exclude_contract_id"))) linked.add(J.s(sup, "shop_id"));
        List<JsonObject> rows = filter(st.all("shop"), s -> containsText(J.s(s, "shop_name"), name) && !linked.contains(J.s(s, "id")));
        return shopPage(c, rows, 1, c.has("gd_lat"));
    }

    /** Links a shop to a contract, with the install work order for its beacons. */
    private void link(Call c, JsonObject contract, String shopId) {
        row("shop", shopId, "门店不存在");
        for (JsonObject sup : v.where("supplier", "contract_id", J.s(contract, "id"))) {
            if (shopId.equals(J.s(sup, "shop_id"))) return;
        }
        JsonObject sup = st.add("supplier", J.obj("contract_id", J.s(contract, "id"), "merchant_id", J.s(contract, "merchant_id"),
                "shop_id", shopId));
        JsonObject job = newJob(c, sup, "install", "add", J.s(contract, "beacons_count"), "", new JsonArray());
        sup.addProperty("job_id", J.s(job, "id"));
    }

    private JsonObject newJob(Call c, JsonObject sup, String source, String type, String count, String note, JsonArray imgs) {
        return st.add("job", J.obj("source", source, "job_type", type, "supplier_id", J.s(sup, "id"),
                "apply_beacons_num", count.isEmpty() ? "0" : count, "apply_note", note, "apply_img_list", imgs,
                "audit_status", "audited", "audit_note", "审核通过", "operate_status", "undetermined", "creator_id", c.userId()));
    }

    private JsonObject supplierAdd(Call c) {
        JsonObject k = contract(c.s("contract_id"));
        List<String> shops = c.list("shop_id");
        if (shops.isEmpty()) throw new Call.Fail("请选择门店");
        for (String shopId : shops) link(c, k, shopId);
        return ok("添加成功");
    }

    private JsonObject supplierDel(Call c) {
        JsonObject sup = row("supplier", c.s("supplier_id"), "门店不存在");
        if (!v.where("beacon", "supplier_id", J.s(sup, "id")).isEmpty()) throw new Call.Fail("该门店下已有设备，不能删除");
        for (JsonObject job : v.where("job", "supplier_id", J.s(sup, "id"))) st.remove("job", J.s(job, "id"));
        st.remove("supplier", J.s(sup, "id"));
        return ok("删除成功");
    }

    private JsonObject supplierShops(final Call c) {
        final String name = c.s("shop_name");
        List<JsonObject> rows = filter(sort(v.where("supplier", "contract_id", c.s("contract_id")), "create_time", true),
                sup -> containsText(J.s(st.get("shop", J.s(sup, "shop_id")), "shop_name"), name));
        Page p = page(c, rows, 1, sup -> v.supplierShop(sup, c));
        return J.obj("data", J.obj("nextpage", p.next(), "totalcount", String.valueOf(p.total), "shop_list", p.items));
    }

    private JsonObject supplierBeacons(Call c) {
        Page p = page(c, sort(v.where("beacon", "supplier_id", c.s("supplier_id")), "create_time", true), 1, v::beacon);
        return J.obj("data", J.obj("nextpage", p.next(), "totalcount", String.valueOf(p.total), "beacons", p.items));
    }

    // ---- beacons, work orders, patrol ----

    private JsonObject beaconByCode(String code) {
        List<JsonObject> l = v.where("beacon", "beacons_code", code);
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject beaconCheck(Call c) {
        if (!c.has("beacons_code")) throw new Call.Fail("设备编号为空");
        JsonObject b = beaconByCode(c.s("beacons_code"));
        if (b == null && !J.strs(st.seed.get("beacon_stock")).contains(c.s("beacons_code"))) {
            return J.obj("data", J.obj("is_valid", "0", "result_msg", "设备编号不存在"));
        }
        String old = c.s("old_contract_id");
        boolean valid = b == null || (!old.isEmpty() && !"0".equals(old) && old.equals(J.s(b, "contract_id")));
        return J.obj("data", J.obj("is_valid", valid ? "1" : "0", "result_msg", valid ? "设备可以使用" : "该设备已被其他商户绑定"));
    }

    private JsonObject beaconValid(Call c) {
        if (!c.has("beacons_code")) throw new Call.Fail("设备编号为空");
        if (beaconByCode(c.s("beacons_code")) != null) throw new Call.Fail("该设备已被绑定");
        return ok("");
    }

    private JsonObject jobAdd(Call c) {
        JsonObject sup = row("supplier", c.s("supplier_id"), "门店不存在");
        if (J.num(c.s("apply_beacon_num"), 0) <= 0) throw new Call.Fail("请填写设备数量");
        newJob(c, sup, "apply", "2".equals(c.s("job_type")) ? "delete" : "add", c.s("apply_beacon_num"), c.s("apply_note"),
                J.list(c.in, "apply_img_list"));
        return ok("申请已提交");
    }

    private JsonObject jobList(final Call c, final boolean applied) {
        final String name = c.s("shop_name");
        final List<String> audit = c.list("audit_status_list");
        final List<String> operate = c.list("operate_status_list");
        final List<String> types = c.list("job_type_list");
        List<JsonObject> rows = filter(st.all("job"), j -> {
            JsonObject sup = st.get("supplier", J.s(j, "supplier_id"));
            JsonObject k = sup == null ? null : st.get("contract", J.s(sup, "contract_id"));
            boolean mineRow = applied ? "apply".equals(J.s(j, "source")) && c.userId().equals(J.s(j, "creator_id"))
                    : "audited".equals(J.s(j, "audit_status")) && c.userId().equals(J.s(k, "creator_id"));
            return mineRow && containsText(J.s(st.get("shop", J.s(sup, "shop_id")), "shop_name"), name)
                    && (audit.isEmpty() || audit.contains(J.s(j, "audit_status")))
                    && (operate.isEmpty() || operate.contains(J.s(j, "operate_status")))
                    && (types.isEmpty() || types.contains(J.s(j, "job_type")));
        });
        String order = c.s("order_by_type");
        boolean byFollow = "3".equals(order) || "4".equals(order);
        rows = sort(rows, byFollow ? "update_time" : "create_time", "1".equals(order) || "3".equals(order));
        Page p = page(c, rows, 0, j -> v.job(j, c));
        return J.obj("data", J.obj("nextpage", p.next(), "job_list", p.items));
    }

    private JsonObject jobBeacons(Call c) {
        JsonObject job = row("job", c.s("job_id"), "工单不存在");
        List<JsonObject> rows = v.where("beacon", "job_id", J.s(job, "id"));
        for (String id : J.strs(job.get("merchant_beacons_id_list"))) {
            if (st.get("beacon", id) != null && !rows.contains(st.get("beacon", id))) rows.add(st.get("beacon", id));
        }
        Page p = page(c, rows, 1, v::beacon);
        return J.obj("data", J.obj("nextpage", p.next(), "total_count", String.valueOf(p.total), "beacons", p.items));
    }

    private JsonObject jobBeaconSave(Call c) {
        if (!c.has("job_id")) {
            // outside a work order (a contract's 设备补充) the beacon is only checked here;
            // api/contractchange/beaconadd registers it with the change
            beaconValid(c);
            return ok("保存成功");
        }
        JsonObject job = row("job", c.s("job_id"), "工单不存在");
        JsonObject sup = row("supplier", J.s(job, "supplier_id"), "门店不存在");
        String id = c.s("merchant_beacon_id");
        JsonObject b = beaconByCode(c.s("beacons_code"));
        if (!c.has("beacons_code")) throw new Call.Fail("设备编号为空");
        if (b != null && !J.s(b, "id").equals(id)) throw new Call.Fail("该设备已被绑定");
        if (id.isEmpty() || "0".equals(id)) {
            b = st.add("beacon", J.obj("job_id", J.s(job, "id"), "supplier_id", J.s(sup, "id"), "shop_id", J.s(sup, "shop_id"),
                    "contract_id", J.s(sup, "contract_id"), "merchant_id", J.s(sup, "merchant_id"), "state", "0",
                    "creator_id", c.userId()));
        } else {
            b = row("beacon", id, "设备不存在");
        }
        J.merge(b, pick(c.in, BEACON_FIELDS));
        J.merge(job, J.obj("operate_status", "excuting", "update_time", Store.now()));
        return ok("保存成功");
    }

    private JsonObject jobBeaconDel(Call c) {
        row("beacon", c.s("merchant_beacon_id"), "设备不存在");
        st.remove("beacon", c.s("merchant_beacon_id"));
        return ok("删除成功");
    }

    private JsonObject jobCancel(Call c) {
        JsonObject job = row("job", c.s("job_id"), "工单不存在");
        for (JsonObject b : v.where("beacon", "job_id", J.s(job, "id"))) {
            if (!"1".equals(J.s(b, "state"))) st.remove("beacon", J.s(b, "id"));
        }
        J.merge(job, J.obj("operate_status", "undetermined", "update_time", Store.now()));
        return ok("");
    }

    private JsonObject jobSubmit(Call c) {
        JsonObject job = row("job", c.s("job_id"), "工单不存在");
        List<String> removed = c.list("merchant_beacons_id_list");
        if ("delete".equals(J.s(job, "job_type"))) {
            if (removed.isEmpty()) throw new Call.Fail("请选择要删除的设备");
            for (String id : removed) st.remove("beacon", id);
        } else {
            List<JsonObject> added = v.where("beacon", "job_id", J.s(job, "id"));
            if (added.isEmpty()) throw new Call.Fail("请先添加设备");
            for (JsonObject b : added) b.addProperty("state", "1");
        }
        // the back office approves the finished work order at once
        J.merge(job, J.obj("operate_status", "audited", "exec_note", c.s("operation_note"), "exec_img_list",
                J.list(c.in, "operate_img_list"), "merchant_beacons_id_list", J.el(removed), "update_time", Store.now()));
        return ok("提交成功");
    }

    private JsonObject patrolBeacons(Call c) {
        Page p = page(c, v.where("beacon", "shop_id", c.s("shop_id")), 1, v::beacon);
        return J.obj("data", J.obj("nextpage", p.next(), "totalcount", String.valueOf(p.total),
                "ishavenextpage", p.more ? "1" : "0", "beacons", p.items));
    }

    private JsonObject patrolSave(Call c) {
        row("shop", c.s("shop_id"), "门店不存在");
        List<JsonObject> shopBeacons = v.where("beacon", "shop_id", c.s("shop_id"));
        JsonArray list = J.list(c.in, "list");
        int matched = 0;
        String now = Store.now();
        for (JsonElement e : list) {
            JsonObject seen = e.getAsJsonObject();
            for (JsonObject b : shopBeacons) {
                boolean same = J.has(seen, "device_number") && J.s(seen, "device_number").equals(J.any(b, "device_number", "beacons_code"))
                        || J.has(seen, "uuid") && J.s(seen, "uuid").equalsIgnoreCase(J.s(b, "uuid"))
                        && J.s(seen, "major").equals(J.s(b, "major")) && J.s(seen, "minor").equals(J.s(b, "minor"));
                if (same) {
                    b.addProperty("last_patrol_time_str", now.substring(0, 16));
                    matched++;
                    break;
                }
            }
        }
        JsonObject result = J.obj("total", String.valueOf(list.size()), "shop_num", String.valueOf(matched),
                "other_num", String.valueOf(list.size() - matched));
        st.add("patrol", J.merge(pick(c.in, "shop_id", "start_lng", "start_lat", "end_lng", "end_lat", "list"),
                J.merge(J.obj("creator_id", c.userId()), result)));
        return J.obj("data", result);
    }

    // ---- contract changes (approved at once, then applied) ----

    private JsonObject newChange(Call c, String kind, JsonObject contract, JsonElement data, String content) {
        return st.add("change", J.obj("kind", kind, "contract_id", J.s(contract, "id"), "status", "2", "data", data,
                "reason", J.any(c.in, "extra_reason", "reason"), "img", J.list(c.in, "extra_img"), "change_content", content,
                "creator_id", c.userId(), "examine_time", Store.now(), "examine_reason", ""));
    }

    private JsonObject changeContacter(Call c) {
        JsonObject k = contract(c.s("contract_id"));
        JsonObject sent = c.obj("data");
        JsonObject ct = contact(J.any(sent, "contacter_id", "id"));
        String[] keys = {"name", "mobile", "email", "department", "type", "sex", "tel"};
        String[] labels = {"姓名", "手机", "邮箱", "部门", "类型", "性别", "电话"};
        List<String> fields = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < keys.length; i++) {
            if (sent.has(keys[i]) && !J.s(sent, keys[i]).equals(J.s(ct, keys[i]))) {
                fields.add(keys[i]);
                names.add(labels[i]);
            }
        }
        if (fields.isEmpty()) throw new Call.Fail("没有发生任何变化");
        JsonObject ch = newChange(c, "contacter", k, sent.deepCopy(), "修改联系人：" + J.s(ct, "name") + "（" + String.join(",", names) + "）");
        ch.addProperty("change_fields", String.join(",", fields));
        J.merge(ct, pick(sent, keys));
        return ok("变更已提交");
    }

    private JsonObject changeAccount(Call c) {
        JsonObject k = contract(c.s("contract_id"));
        JsonObject ct = contact(c.s("data"));
        newChange(c, "setaccount", k, J.el(J.s(ct, "id")), "设置帐号联系人：" + J.s(ct, "name"));
        k.addProperty("contacter_id", J.s(ct, "id"));
        return ok("变更已提交");
    }

    private JsonObject changeMerchant(Call c) {
        JsonObject k = contract(c.s("contract_id"));
        JsonObject sent = c.obj("data");
        JsonObject m = merchant(J.has(sent, "merchant_id") ? J.s(sent, "merchant_id") : J.s(k, "merchant_id"));
        JsonObject fields = merchantFields(sent);
        // the change form sends the phone it edits as receptionist_tel; tel is still the loaded one
        if (J.has(sent, "receptionist_tel")) fields.addProperty("merchant_phone", J.s(sent, "receptionist_tel"));
        // stored name -> Merchant field name used in change_fields
        String[][] shown = {{"merchant_name", "merchant_name"}, {"brand_name", "brand_name"}, {"merchant_phone", "receptionist_tel"},
                {"business_address", "address"}, {"source", "source"}, {"corporationdeputy", "corporationdeputy"},
                {"papertype", "papertype"}, {"business_licence_no", "paperno"}, {"category_id", "category"},
                {"province_id", "province"}, {"city_id", "city"}, {"scale", "scale"}};
        List<String> changed = new ArrayList<String>();
        for (String[] f : shown) {
            if (fields.has(f[0]) && !J.s(fields, f[0]).equals(J.s(m, f[0]))) changed.add(f[1]);
        }
        if (changed.isEmpty()) throw new Call.Fail("没有发生任何变化");
        JsonObject ch = newChange(c, "merchant", k, sent.deepCopy(), "修改商户信息：" + J.s(m, "merchant_name"));
        ch.addProperty("change_fields", String.join(",", changed));
        J.merge(m, fields).addProperty("update_time", Store.now());
        return ok("变更已提交");
    }

    private JsonObject changeBeacon(Call c) {
        JsonObject k = contract(c.s("contract_id"));
        JsonArray list = J.list(c.in, "data");
        if (list.size() == 0) throw new Call.Fail("请选择要变更的设备");
        newChange(c, "beacon", k, list.deepCopy(), "修改设备信息：" + list.size() + "台");
        for (JsonElement e : list) {
            JsonObject sent = e.getAsJsonObject();
            JsonObject b = st.get("beacon", J.any(sent, "merchant_beacons_id", "beacons_id"));
            if (b == null) continue;
            if ("3".equals(J.s(sent, "action"))) {
                st.remove("beacon", J.s(b, "id"));
            } else {
                J.merge(b, pick(sent, "location", "building", "floor", "houseno", "lng", "lat", "address_note"));
            }
        }
        return ok("变更已提交");
    }

    private JsonObject beaconAdd(Call c) {
        JsonObject k = contract(c.s("contract_id"));
        JsonArray list = J.list(c.in, "list");
        if (list.size() == 0) throw new Call.Fail("请添加设备");
        for (JsonElement e : list) {
            if (beaconByCode(J.s(e.getAsJsonObject(), "beacons_code")) != null) throw new Call.Fail("该设备已被绑定");
        }
        newChange(c, "beacon_add", k, list.deepCopy(), "补充设备：" + list.size() + "台");
        for (JsonElement e : list) {
            JsonObject sent = e.getAsJsonObject();
            String supplier = "";
            for (JsonObject sup : v.where("supplier", "contract_id", J.s(k, "id"))) {
                if (J.s(sup, "shop_id").equals(J.s(sent, "shop_id"))) supplier = J.s(sup, "id");
            }
            st.add("beacon", J.merge(pick(sent, BEACON_ITEM_FIELDS), J.obj("shop_id", J.s(sent, "shop_id"), "supplier_id", supplier,
                    "contract_id", J.s(k, "id"), "merchant_id", J.s(k, "merchant_id"), "state", "1", "creator_id", c.userId())));
        }
        return ok("变更已提交");
    }

    private JsonObject beaconAmount(Call c) {
        JsonObject k = contract(c.s("contract_id"));
        if (J.num(c.s("beacon_amount"), 0) <= 0) throw new Call.Fail("请填写正确的设备数量");
        String pre = J.s(k, "beacons_count");
        JsonObject ch = newChange(c, "beacon_amount", k, null, "设备数量：" + pre + " → " + c.s("beacon_amount"));
        J.merge(ch, J.obj("beacon_amount_pre", pre, "beacon_amount", c.s("beacon_amount"), "beacon_img", c.s("img")));
        k.addProperty("beacons_count", c.s("beacon_amount"));
        return ok("变更已提交");
    }

    private JsonObject beaconCount(Call c) {
        JsonObject k = contract(c.s("contract_id"));
        return J.obj("data", J.obj("contract_beacon_num", J.has(k, "beacons_count") ? J.s(k, "beacons_count") : "0",
                "contract_beacon_use_num", String.valueOf(v.where("beacon", "contract_id", J.s(k, "id")).size())));
    }

    private JsonObject changeList(final Call c, String listKey, String... kinds) {
        final List<String> wanted = Arrays.asList(kinds);
        List<JsonObject> rows = filter(v.where("change", "contract_id", c.s("contract_id")),
                ch -> wanted.contains(J.s(ch, "kind")) && !"0".equals(J.s(ch, "status")));
        Page p = page(c, sort(rows, "create_time", false), 1, ch -> v.change(ch, c));
        return J.obj("data", J.obj("nextpage", p.next(), listKey, p.items));
    }

    /** The contract's open draft of a shop change, made on first use. */
    private JsonObject shopDraft(Call c, JsonObject contract) {
        for (JsonObject ch : v.where("change", "contract_id", J.s(contract, "id"))) {
            if ("shop".equals(J.s(ch, "kind")) && "0".equals(J.s(ch, "status"))) return ch;
        }
        return st.add("change", J.obj("kind", "shop", "contract_id", J.s(contract, "id"), "status", "0",
                "shop_ids", new JsonArray(), "creator_id", c.userId()));
    }

    private JsonObject changeShopCreate(Call c) {
        JsonObject k = contract(c.s("contract_id"));
        JsonObject draft = shopDraft(c, k);
        JsonArray pending = new JsonArray();
        for (String id : J.strs(draft.get("shop_ids"))) {
            if (st.get("shop", id) != null) pending.add(v.shop(st.get("shop", id), c));
        }
        JsonArray current = new JsonArray();
        for (JsonObject sup : v.where("supplier", "contract_id", J.s(k, "id"))) current.add(v.supplierShop(sup, c));
        return J.obj("data", J.obj("change_id", J.s(draft, "id"), "change_shop_list", pending, "contract_shop_list", current));
    }

    private JsonObject changeShopEdit(Call c, boolean add) {
        JsonObject draft = row("change", c.s("extra_contract_id"), "变更记录不存在");
        if (!"0".equals(J.s(draft, "status"))) throw new Call.Fail("变更已提交");
        List<String> ids = J.strs(draft.get("shop_ids"));
        for (String id : c.list("shop_id")) {
            if (add && !ids.contains(id)) {
                row("shop", id, "门店不存在");
                ids.add(id);
            } else if (!add) {
                ids.remove(id);
            }
        }
        draft.add("shop_ids", J.el(ids));
        return ok(add ? "添加成功" : "删除成功");
    }

    private JsonObject changeShopSubmit(Call c) {
        JsonObject k = contract(c.s("contract_id"));
        JsonObject draft = shopDraft(c, k);
        List<String> ids = J.strs(draft.get("shop_ids"));
        if (ids.isEmpty()) throw new Call.Fail("请先添加门店");
        J.merge(draft, J.obj("status", "2", "reason", c.s("extra_reason"), "img", J.list(c.in, "extra_img"),
                "change_content", "新增门店：" + ids.size() + "家", "create_time", Store.now(), "examine_time", Store.now()));
        for (String id : ids) link(c, k, id);
        return ok("变更已提交");
    }

    // ---- documents, my business, upload ----

    private JsonObject salesInfo(final Call c) {
        final List<String> cats = c.list("category_ids");
        final List<String> deps = c.list("department_ids");
        final String key = c.s("key");
        List<JsonObject> rows = filter(st.all("salesinfo"), d -> (cats.isEmpty() || cats.contains(J.s(d, "category_id"))) && (deps.isEmpty() || deps.contains(J.s(d, "department_id")))
                && (containsText(J.s(d, "title"), key) || containsText(J.s(d, "content"), key)));
        Page p = page(c, sort(rows, "update_time", false), 0, d -> J.obj("id", J.s(d, "id"), "title", J.s(d, "title"),
                "content", J.s(d, "content"), "pic", Views.abs(c, J.s(d, "pic")),
                "category_name", st.option("categoryBySeller", J.s(d, "category_id")),
                "department_name", st.option("department", J.s(d, "department_id")), "update_time", J.s(d, "update_time")));
        return J.obj("salesinfo_list", p.items, "nextpage", p.next());
    }

    private JsonObject businessList(Call c) {
        final Set<String> names = new HashSet<String>();
        for (JsonObject m : mine("merchant", "owner_id", c)) names.add(J.s(m, "merchant_name"));
        List<JsonObject> rows = filter(sort(st.all("loan"), "loan_app_time", false), l -> names.contains(J.s(l, "merchant_name")));
        Page p = page(c, rows, 0, l -> pick(l, "loan_appy_number", "merchant_name", "loan_app_time", "bussiness_type_name",
                "loan_amount", "status_name"));
        return J.obj("data", J.obj("has_more_page", p.more, "business_list", p.items), "nextpage", p.next());
    }

    private JsonObject registerList(final Call c) {
        Page p = page(c, sort(mine("merchant", "creator_id", c), "create_time", false), 0, m -> J.obj(
                "register_time", J.s(m, "create_time"), "merchant_name", J.s(m, "merchant_name"),
                "business_licence_no", J.s(m, "business_licence_no"),
                "mobile", J.any(m, "legal_person_phone", "merchant_phone"), "registrant", J.s(c.user, "user_name")));
        return J.obj("data", J.obj("has_more_page", p.more, "merchant_list", p.items), "nextpage", p.next());
    }

    private JsonObject upload(Call c) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(c.s("img"));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (bytes.length == 0) throw new Call.Fail("图片数据无效");
        // not all digits: the app looks a file name up as a drawable first, and Android reads a number as an id
        String name = "img" + st.newId() + (bytes.length > 3 && bytes[1] == 'P' && bytes[2] == 'N' ? ".png" : ".jpg");
        st.putFile(name, bytes);
        String url = Views.abs(c, "/files/" + name);
        return J.obj("url", url, "file", url, "thumbnail", url, "thumbnail_url", url);
    }
}
