package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's backend (for tests and local runs): turns stored rows into
 * the JSON objects the app's entity classes read (field names, aliases, labels, derived values).
 */
final class Views {

    private final Store st;

    Views(Store st) {
        this.st = st;
    }

    // ---- lookups shared with the handlers ----

    List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : st.all(table)) {
            if (value.equals(J.s(o, key))) out.add(o);
        }
        return out;
    }

    /** The merchant's follow-ups, oldest first. */
    List<JsonObject> followups(String merchantId) {
        List<JsonObject> l = where("followup", "merchant_id", merchantId);
        Collections.sort(l, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return J.s(a, "create_time").compareTo(J.s(b, "create_time"));
            }
        });
        return l;
    }

    /** The newest contract of the merchant whose type is (or is not) the ad type "5"; null if none. */
    JsonObject contractOf(String merchantId, boolean ad) {
        JsonObject found = null;
        for (JsonObject k : where("contract", "merchant_id", merchantId)) {
            if ("5".equals(J.s(k, "contract_type")) == ad) found = k;
        }
        return found;
    }

    String userName(String userId) {
        return J.s(st.get("user", userId), "user_name");
    }

    static int daysSince(String time) {
        Date d = Store.parse(time.length() > 10 ? time.substring(0, 10) : time);
        Date t = Store.parse(Store.today(0));
        return d == null || t == null ? 0 : (int) Math.max(0, (t.getTime() - d.getTime()) / 86400000L);
    }

    static String abs(Call c, String url) {
        return url.startsWith("/") ? "http://" + c.host + url : url;
    }

    /** Image lists keep what the app sent; relative paths become absolute. */
    static JsonArray images(Call c, JsonElement e) {
        JsonArray out = new JsonArray();
        if (e == null || !e.isJsonArray()) return out;
        for (JsonElement x : e.getAsJsonArray()) {
            if (x.isJsonObject()) {
                JsonObject i = x.getAsJsonObject().deepCopy();
                for (String k : new String[]{"image", "thumbnail", "image_path", "thumbnail_path"}) {
                    if (J.has(i, k)) i.addProperty(k, abs(c, J.s(i, k)));
                }
                if (!J.has(i, "thumbnail")) i.addProperty("thumbnail", J.s(i, "image"));
                out.add(i);
            } else if (x.isJsonPrimitive()) {
                String u = abs(c, x.getAsString());
                out.add(J.obj("image", u, "thumbnail", u, "image_path", u, "thumbnail_path", u));
            }
        }
        return out;
    }

    static String mask(String phone) {
        return phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4) : phone;
    }

    // ---- merchants ----

    /** "1" while the contract is in review, "2" once it is approved, else "0". */
    private static String contractState(JsonObject k) {
        String status = J.s(k, "status");
        return "1".equals(status) || "2".equals(status) ? status : "0";
    }

    private static String stateText(String state) {
        return "2".equals(state) ? "已签约" : "1".equals(state) ? "审核中" : "未签约";
    }

    JsonArray business(JsonObject m) {
        return J.arr(J.obj("type", "has_register", "status", J.has(m, "business_licence_no") ? "1" : "0"),
                J.obj("type", "has_credit", "status", J.num(J.s(m, "credit_limit"), 0) > 0 ? "1" : "0"));
    }

    /** The Merchant entity; detail gives source as its label (source_value keeps the key). */
    JsonObject merchant(JsonObject m, boolean detail) {
        String id = J.s(m, "id");
        List<JsonObject> fus = followups(id);
        JsonObject last = fus.isEmpty() ? null : fus.get(fus.size() - 1);
        JsonObject shake = contractOf(id, false);
        JsonObject ad = contractOf(id, true);
        JsonObject latest = ad == null ? shake : shake == null ? ad
                : J.s(ad, "create_time").compareTo(J.s(shake, "create_time")) > 0 ? ad : shake;
        String name = J.s(m, "merchant_name");
        String brand = J.s(m, "brand_name");
        String phone = J.s(m, "merchant_phone");
        String source = J.s(m, "source");
        String cat = J.s(m, "category_id");
        String book = J.s(m, "booktime");
        String kState = contractState(latest);
        Map<String, String> operate = new LinkedHashMap<String, String>();
        operate.put("1", "查看详情");
        operate.put("2", "跟进记录");
        operate.put("3", "预约时间");
        operate.put("4", "取消预约");
        operate.put("5", "移入公海");
        operate.put("6", "giveup");
        // a submitted or approved contract can't be edited, so creating goes through my contracts then
        if (kState.equals("0")) operate.put("7", "createcontract");
        if (latest != null) {
            operate.put("8", "contractdetail");
            operate.put("9", "shebeidetail");
        }
        return J.obj("merchant_id", id, "id", id, "merchant_name", name, "merchantname", name,
                "brand_name", brand, "brandname", brand, "tel", phone, "receptionist_tel", phone,
                "address", J.s(m, "business_address"), "drop", J.s(m, "business_address"),
                "source", detail ? st.label("merchant", "source", source) : source, "source_value", source,
                "corporationdeputy", J.s(m, "corporationdeputy"), "papertype", J.s(m, "papertype"),
                "paperno", J.s(m, "business_licence_no"), "category", cat, "category_str", st.option("categorys", cat),
                "province", J.s(m, "province_id"), "city", J.s(m, "city_id"), "area", J.s(m, "area"),
                "areadisplayname", (st.provinceName(J.s(m, "province_id")) + " " + st.cityName(J.s(m, "city_id"))).trim(),
                "scale", J.s(m, "scale"), "description", J.s(m, "description"),
                "booktime", book, "visit_time", book, "visit_count", String.valueOf(fus.size()),
                "visit_last_time", last == null ? "" : J.s(last, "create_time").substring(0, 10),
                "missing_day", String.valueOf(daysSince(last == null ? J.s(m, "create_time") : J.s(last, "create_time"))),
                "intent_status", last == null ? "" : st.option("intentionStatus", J.s(last, "intention_id")),
                "contract_id", latest == null ? "0" : J.s(latest, "id"), "contract_type", J.s(latest, "contract_type"),
                "contract_shake_state", contractState(shake), "contract_ad_state", contractState(ad),
                "contract_shake_state_str", stateText(contractState(shake)), "contract_ad_state_str", stateText(contractState(ad)),
                "contractstatus", kState, "contractstatus_value", stateText(kState),
                "credit_limit", J.s(m, "credit_limit"), "business", business(m), "operate", operate);
    }

    /** The MerchantV2 entity (merchant_info of api/merchant/details). */
    JsonObject merchantV2(JsonObject m) {
        String name = J.s(m, "merchant_name");
        int apply = 0;
        int approved = 0;
        for (JsonObject l : where("loan", "merchant_name", name)) {
            apply++;
            if ("已放款".equals(J.s(l, "status_name"))) approved++;
        }
        return J.obj("merchant_name", name, "business_licence_no", J.s(m, "business_licence_no"),
                "brand_name", J.s(m, "brand_name"), "category_id", J.s(m, "category_id"),
                "category_name", st.option("categorys", J.s(m, "category_id")), "city_name", st.cityName(J.s(m, "city_id")),
                "corporationdeputy", J.s(m, "corporationdeputy"), "business_address", J.s(m, "business_address"),
                "merchant_phone", J.s(m, "merchant_phone"), "credit_limit", J.s(m, "credit_limit"),
                "apply_num", String.valueOf(apply), "approved_num", String.valueOf(approved),
                "application_situation", apply > 0 ? "有申请" : "无申请", "update_time", J.any(m, "update_time", "create_time"));
    }

    /** The public-pool row (MerchantData): city, province and category by name. */
    JsonObject merchantData(JsonObject m) {
        String id = J.s(m, "id");
        return J.obj("merchant_id", id, "id", id, "merchant_name", J.s(m, "merchant_name"), "merchantname", J.s(m, "merchant_name"),
                "credit_limit", J.s(m, "credit_limit"), "address", J.s(m, "business_address"),
                "city", st.cityName(J.s(m, "city_id")), "province", st.provinceName(J.s(m, "province_id")),
                "category", st.option("categorys", J.s(m, "category_id")), "business", business(m),
                "operate", new JsonObject());
    }

    // ---- contacts, follow-ups ----

    JsonObject contact(JsonObject ct) {
        String id = J.s(ct, "id");
        int current = 0;
        for (JsonObject k : where("contract", "contacter_id", id)) {
            current |= "5".equals(J.s(k, "contract_type")) ? 2 : 1;
        }
        return J.obj("id", id, "contacter_id", id, "name", J.s(ct, "name"), "contacter_name", J.s(ct, "name"),
                "mobile", J.s(ct, "mobile"), "contacter_mobile", J.s(ct, "mobile"), "tel", J.s(ct, "tel"),
                "email", J.s(ct, "email"), "department", J.s(ct, "department"), "title", J.s(ct, "title"),
                "sex", J.has(ct, "sex") ? J.s(ct, "sex") : "0", "type", J.has(ct, "type") ? J.s(ct, "type") : "0",
                "createtime", J.s(ct, "create_time"), "merchant_id", J.s(ct, "merchant_id"), "contract_id", J.s(ct, "contract_id"),
                "is_current_contacter", String.valueOf(current),
                "editflag", J.has(ct, "email") ? "0" : "1",
                "deletable", current > 0 ? "0" : "1", "isselect", "0");
    }

    JsonObject followup(JsonObject f) {
        JsonObject ct = st.get("contact", J.s(f, "contacter_id"));
        String time = J.s(f, "create_time").substring(0, 16);
        return J.obj("id", J.s(f, "id"), "create_date", time, "follow_time", time, "create_person_name", userName(J.s(f, "creator_id")),
                "intention_id", J.s(f, "intention_id"), "intention_name", st.option("intentionStatus", J.s(f, "intention_id")),
                "content", J.s(f, "content"), "merchant_name", J.s(st.get("merchant", J.s(f, "merchant_id")), "merchant_name"),
                "contacter_name", J.s(ct, "name"), "contacter_mobile", J.s(ct, "mobile"), "contacter_title", J.s(ct, "title"));
    }

    // ---- contracts ----

    static final String[] IMAGE_GROUPS = {"contract", "idcard", "cashreceipt", "merchantidcard", "beaconsreceipt", "materiel",
            "merchantlist", "lawexamineemail", "examineemail", "areacertify", "contractlist"};

    static List<String> contractOperations(String status) {
        List<String> l = new ArrayList<String>();
        l.add("details");
        if ("0".equals(status)) {
            l.add("resign");
        } else if ("1".equals(status)) {
            l.add("cancelaudit");
        } else {
            String[] more = {"changemerchant", "changemerchantcontacter", "changeshop", "applybeaconsadd", "applybeaconsdel",
                    "changebeaconinfo", "addbeacon", "changebeaconcount", "viewbeaconrecord", "viewchange"};
            for (String s : more) l.add(s);
        }
        return l;
    }

    JsonObject contract(JsonObject k, Call c) {
        String id = J.s(k, "id");
        String status = J.s(k, "status");
        JsonObject m = st.get("merchant", J.s(k, "merchant_id"));
        JsonObject ct = st.get("contact", J.s(k, "contacter_id"));
        String[] names = {"草稿", "待审核", "审核通过", "审核驳回"};
        String[] legacy = {"0", "1", "3", "6"};
        int si = J.num(status, 0);
        JsonObject images = new JsonObject();
        JsonObject o = J.obj("base_contract_id", id, "contract_number", J.s(k, "contract_number"),
                "contract_type", J.s(k, "contract_type"), "merchant_id", J.s(k, "merchant_id"),
                "merchant_name", J.s(m, "merchant_name"), "merchant_brand", J.s(m, "brand_name"),
                "merchant_legal_person", J.s(m, "corporationdeputy"), "merchant_papers_type", J.s(m, "papertype"),
                "merchant_papers_number", J.s(m, "business_licence_no"),
                "effective_date", J.s(k, "effective_date"), "end_date", J.s(k, "end_date"),
                "beacons_count", J.s(k, "beacons_count"), "is_alone", J.s(k, "is_alone"),
                "contract_service_type", J.s(k, "contract_service_type"),
                "contract_service_type_name", st.label("contract", "contractservicetype", J.s(k, "contract_service_type")),
                "cashier_type", J.s(k, "cashier_type"), "cashier_type_name", st.label("contract", "cashiertype", J.s(k, "cashier_type")),
                "cash_way", J.s(k, "cash_way"), "cash_way_name", st.label("contract", "paymentway", J.s(k, "cash_way")),
                "account", J.s(k, "account"), "account_name", J.s(k, "account_name"),
                "opening_bank_name", J.s(k, "opening_bank_name"), "sub_opening_bank", J.s(k, "sub_opening_bank"),
                "account_type", J.s(k, "account_type"), "account_type_name", J.s(k, "account_type"),
                "contacter_id", J.s(k, "contacter_id"), "contacter_name", J.s(ct, "name"), "contacter_mobile", J.s(ct, "mobile"),
                "contacter_telephone", J.s(ct, "tel"), "contacter_email", J.s(ct, "email"),
                "contacter_department", J.s(ct, "department"), "contacter_type", J.s(ct, "type"), "contacter_sex", J.s(ct, "sex"),
                "creater_name", userName(J.s(k, "creator_id")), "create_time", J.s(k, "create_time"),
                "examine_status", legacy[si], "examine_status_flag", status, "examine_name", names[si], "examine_name_flag", status,
                "examine_note", J.s(k, "examine_note"), "examine_time", J.s(k, "examine_time"),
                "operateoption", contractOperations(status), "images", images);
        JsonObject sent = J.child(k, "images");
        for (String g : IMAGE_GROUPS) {
            JsonArray imgs = images(c, sent.get(g));
            images.add(g, imgs);
            o.add(g + "_imgs", imgs.deepCopy());
            JsonArray files = new JsonArray();
            for (JsonElement i : imgs) files.add(J.s(i.getAsJsonObject(), "image"));
            o.add(g + "_files", files);
        }
        if (m != null) o.add("merchant", merchant(m, false));
        if (ct != null) o.add("merchant_contracter", contact(ct));
        JsonArray beacons = new JsonArray();
        for (JsonObject b : where("beacon", "contract_id", id)) beacons.add(beacon(b));
        o.add("beaconslist", beacons);
        return o;
    }

    // ---- shops, beacons, jobs ----

    JsonObject shop(JsonObject s, Call c) {
        String id = J.s(s, "id");
        List<String> picked = J.strs(s.get("category_id"));
        JsonArray tree = new JsonArray();
        StringBuilder label = new StringBuilder();
        for (JsonElement e : J.list(J.child(st.config(), "shop"), "shop_category_list")) {
            JsonObject top = e.getAsJsonObject();
            JsonArray kids = new JsonArray();
            StringBuilder names = new StringBuilder();
            for (JsonElement ce : J.list(top, "child_list")) {
                if (picked.contains(J.s(ce.getAsJsonObject(), "k"))) {
                    kids.add(J.obj("k", J.s(ce.getAsJsonObject(), "k"), "v", J.s(ce.getAsJsonObject(), "v"), "child_list", new JsonArray()));
                    names.append(names.length() > 0 ? "/" : "").append(J.s(ce.getAsJsonObject(), "v"));
                }
            }
            if (kids.size() > 0 || picked.contains(J.s(top, "k"))) {
                tree.add(J.obj("k", J.s(top, "k"), "v", J.s(top, "v"), "child_list", kids));
                label.append(label.length() > 0 ? "," : "").append(J.s(top, "v")).append("(").append(names).append(")");
            }
        }
        String count = String.valueOf(where("beacon", "shop_id", id).size());
        JsonObject o = J.obj("shop_id", id, "id", id, "shop_name", J.s(s, "shop_name"), "shop_sname", J.s(s, "shop_sname"),
                "province_id", J.s(s, "province_id"), "city_id", J.s(s, "city_id"),
                "province_name", st.provinceName(J.s(s, "province_id")), "city_name", st.cityName(J.s(s, "city_id")),
                "addr", J.s(s, "addr"), "gd_lat", J.s(s, "gd_lat"), "gd_lon", J.s(s, "gd_lon"), "distance", J.s(s, "distance"),
                "mobile", J.s(s, "mobile"), "reception_call", J.s(s, "reception_call"),
                "mobile_mask", mask(J.s(s, "mobile")), "reception_call_mask", mask(J.s(s, "reception_call")),
                "bussiness_status", J.s(s, "bussiness_status"),
                "bussiness_status_desc", "OfficiallyClosed".equals(J.s(s, "bussiness_status")) ? "正式停业" : "正常营业",
                "category_id", J.s(s, "category_id"), "shop_category", label.toString(),
                "shop_area", J.s(s, "shop_area"), "shop_pics", images(c, s.get("shop_pics")),
                "creator_id", J.s(s, "creator_id"), "create_time", J.s(s, "create_time"),
                "operateoption", J.arr("detail", "edit", "patrol"), "install_count", count, "beacon_count", count);
        if (tree.size() > 0) o.add("catetory_info_list", tree);
        return o;
    }

    /** A shop as linked to a contract (a "supplier" row). */
    JsonObject supplierShop(JsonObject sup, Call c) {
        JsonObject s = st.get("shop", J.s(sup, "shop_id"));
        JsonObject o = s == null ? J.obj("shop_id", J.s(sup, "shop_id")) : shop(s, c);
        String count = String.valueOf(where("beacon", "supplier_id", J.s(sup, "id")).size());
        return J.merge(o, J.obj("supplier_id", J.s(sup, "id"), "contract_id", J.s(sup, "contract_id"),
                "merchant_id", J.s(sup, "merchant_id"), "job_id", J.s(sup, "job_id"), "install_count", count));
    }

    JsonObject beacon(JsonObject b) {
        JsonObject o = b.deepCopy();
        String id = J.s(b, "id");
        o.remove("id");
        JsonObject shop = st.get("shop", J.s(b, "shop_id"));
        return J.merge(o, J.obj("merchant_beacons_id", id, "beacons_id", id, "shop_name", J.s(shop, "shop_name"),
                "province", st.provinceName(J.s(shop, "province_id")), "city", st.cityName(J.s(shop, "city_id")),
                "state", "1".equals(J.s(b, "state")) ? "已绑定" : "待审核", "creater", userName(J.s(b, "creator_id")),
                "last_patrol_time_str", J.s(b, "last_patrol_time_str"),
                "device_number", J.any(b, "device_number", "beacons_code")));
    }

    String jobLabel(String list, String key) {
        JsonObject filters = J.child(J.child(J.child(st.config(), "job"), "apply_job_list"), "filter_list");
        for (JsonElement e : J.list(filters, list)) {
            if (key.equals(J.s(e.getAsJsonObject(), "k"))) return J.s(e.getAsJsonObject(), "v");
        }
        return "";
    }

    JsonObject job(JsonObject j, Call c) {
        JsonObject sup = st.get("supplier", J.s(j, "supplier_id"));
        JsonObject shop = sup == null ? null : st.get("shop", J.s(sup, "shop_id"));
        String op = J.s(j, "operate_status");
        boolean operable = !"audited".equals(op) && !"auditing".equals(op);
        int live = 0;
        for (JsonObject b : where("beacon", "supplier_id", J.s(j, "supplier_id"))) {
            if ("1".equals(J.s(b, "state"))) live++;
        }
        return J.obj("job_id", J.s(j, "id"), "job_type", J.s(j, "job_type"),
                "shop_name", J.s(shop, "shop_name"), "addr", J.s(shop, "addr"), "apply_beacons_num", J.s(j, "apply_beacons_num"),
                "audit_status", J.s(j, "audit_status"), "audit_status_desc", jobLabel("audit_status_list", J.s(j, "audit_status")),
                "operate_status", op, "operate_status_desc", jobLabel("job_operate_status_list", op),
                "audit_note", J.s(j, "audit_note"), "apply_note", J.s(j, "apply_note"),
                "apply_img_list", images(c, j.get("apply_img_list")), "exec_note", J.s(j, "exec_note"),
                "exec_img_list", images(c, j.get("exec_img_list")), "apply_user_name", userName(J.s(j, "creator_id")),
                "create_time", J.s(j, "create_time"),
                "operateoption", operable ? J.arr("detail", "operate") : J.arr("detail"),
                "supplier_id", J.s(j, "supplier_id"), "shop_info", shop == null ? null : shop(shop, c),
                "shop_beacon_num", String.valueOf(live));
    }

    // ---- change records, notices ----

    JsonObject change(JsonObject ch, Call c) {
        String id = J.s(ch, "id");
        String status = J.s(ch, "status");
        String kind = J.s(ch, "kind");
        JsonObject o = J.obj("change_id", id, "extra_contract_id", id, "create_person", userName(J.s(ch, "creator_id")),
                "create_time", J.s(ch, "create_time"), "change_content", J.s(ch, "change_content"),
                "change_reason", J.s(ch, "reason"),
                "examine_status", "2".equals(status) ? "审核通过" : "草稿",
                "examine_status_value", status, "examine_reason", J.s(ch, "examine_reason"), "img", images(c, ch.get("img")));
        JsonElement data = ch.get("data");
        if ("shop".equals(kind)) {
            JsonArray shops = new JsonArray();
            for (String sid : J.strs(ch.get("shop_ids"))) {
                JsonObject s = st.get("shop", sid);
                if (s != null) shops.add(shop(s, c));
            }
            o.add("data", shops);
        } else if ("setaccount".equals(kind)) {
            JsonObject ct = st.get("contact", J.s(ch, "data"));
            if (ct != null) o.add("data", contact(ct));
        } else if (data != null && data.isJsonObject()) {
            o.add("data", J.merge(data.getAsJsonObject().deepCopy(), J.obj("change_fields", J.s(ch, "change_fields"))));
        } else if (data != null && data.isJsonArray()) {
            o.add("data", data.deepCopy());
            o.add("beacon_info", data.deepCopy());
        }
        if ("beacon_amount".equals(kind)) {
            o.add("beacon_amount_info", J.obj("beacon_amount_pre", J.s(ch, "beacon_amount_pre"),
                    "beacon_amount", J.s(ch, "beacon_amount"), "beacon_img", abs(c, J.s(ch, "beacon_img"))));
        }
        return o;
    }

    JsonObject notice(JsonObject n, Call c) {
        boolean read = J.strs(n.get("read_by")).contains(c.userId());
        return J.obj("id", J.s(n, "id"), "title", J.s(n, "title"), "content", J.s(n, "content"),
                "notice_pic", abs(c, J.s(n, "notice_pic")), "source", J.s(st.get("source", J.s(n, "source")), "name"),
                "notice_type", J.s(n, "notice_type"), "show_time", J.s(n, "show_time"),
                "isread", read ? "1" : "0", "remind", read ? "false" : "true");
    }
}
