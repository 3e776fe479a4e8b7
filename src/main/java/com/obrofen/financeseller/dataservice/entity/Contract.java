/*
 * Holds one contract-detail record (合约明细) and carries it between Android components through a
 * Parcel. Plain String fields are read through getters, and all but the two cashier-type getters
 * turn null into "" and trim whitespace. List and nested-object fields are returned exactly as
 * stored, so they may be null. writeToParcel writes every field in one fixed order, and the Parcel
 * constructor reads them back in that same order, so the two must always be edited together.
 * CREATOR is the static hook Android uses to rebuild instances and arrays from a Parcel.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 返回实体：合约明细
 */
public class Contract implements Parcelable {
    /**
     * Every String field defaults to null until a setter or the Parcel constructor assigns it.
     * Most getters hide that null by returning "", so callers cannot tell an absent value from an
     * empty one.
     */
    private String base_contract_id;                    // 合约ID
    private String contract_number;                     // 合约编号
    private String merchant_brand;                      // 商户品牌
    private String merchant_name;                       // 商户名称
    private String effective_date;                      // 合约生效日期
    private String end_date;                            // 合约失效日期
    private String contractimages;                      // 合约照片(s)
    private String cash_way;                            // 现金收取方式
    private String cash_way_name;                       // 现金收取方式名称
    private String account;                             // 收款账号
    private String account_name;                        // 收款账户名
    private String contacter_name;                      // 联系人
    private String contacter_telephone;                 // 固定电话
    private String contacter_mobile;                    // 手机号码
    private String contacter_department;                // 所属部门
    private String contacter_type;                      // 联系人类型
    private String contacter_email;                     // 信箱
    private String contacter_sex;                       // 联系人性别
    private String creater_name;                        // 新建人
    private String create_time;                         // 新建时间
    private String examine_status;                      // 审核状态
    private String examine_name;                        // 审核人
    private String examine_time;                        // 审核时间
    private String examine_note;                        // 审核备注
    private String contract_type;                       // 合约类型
    /**
     * The List fields have no null default or copy step. Their getters return the stored
     * reference, so a caller that edits the returned list edits this contract's own data, and a
     * field that was never set comes back as null.
     */
    private List<String> contract_files;                // 合约文档(s)
    private List<String> idcard_files;                  // 身份证明(s)
    private List<String> cashreceipt_files;             // 收款收据(s)
    private List<String> merchantidcard_files;          // 商家证件(s)
    private List<String> beaconsreceipt_files;          // 物品借用收据(s)
    private List<String> materiel_files;                // 物品使用(s)
    private List<String> merchantlist_files;            // 商家名册(s)
    private List<String> examineemail_files;            // 审批邮件(s)
    private List<String> areacertify_files;             // 地铺图(s)
    /**
     * Like the other lists, operateoption may be null, so a caller testing a permission with
     * contains() must check for null first.
     */
    private List<String> operateoption;                 // 操作权限
    private List<Beacon> beaconslist;                   // 信标列表
    private String opening_bank_name;                   // 开户银行名称
    private String sub_opening_bank;                    // 支行网点
    private String account_type;                        // 账户类型
    private String account_type_name;                   // 账户类型
    private String merchant_id;                         // 商户ID
    /**
     * The Image lists sit beside the *_files String lists of the same categories, and each is
     * stored, written and read on its own. No method here keeps a *_files list and its *_imgs list
     * in step.
     */
    private List<Image> contract_imgs;                  // 合约照片
    private List<Image> idcard_imgs;                    // 身份证明
    private List<Image> cashreceipt_imgs;               // 收款收据
    private List<Image> merchantidcard_imgs;            // 商家证件
    private List<Image> beaconsreceipt_imgs;            // 物品借用收据
    private List<Image> materiel_imgs;                  // 物品使用
    private List<Image> merchantlist_imgs;              // 商家名册
    private List<Image> examineemail_imgs;              // 审核邮件
    private List<Image> areacertify_imgs;               // 地铺图
    private List<Image> lawexamineemail_imgs;           // 法务审核邮件
    /**
     * contractlist_imgs has a getter but no setter in this class. Besides the Parcel constructor,
     * nothing here assigns it.
     */
    private List<Image> contractlist_imgs;              // 合约列表
    private String merchant_legal_person;               // 法人姓名
    private String merchant_papers_type;                // 证件类型
    private String merchant_papers_number;              // 证件号码
    private String contacter_id;                        // 联系人ID
    private String examine_status_flag;                 // 审核状态
    private String examine_name_flag;                   // 审核人
    private String contract_service_type;               // 合约服务类型
    private String contract_service_type_name;          // 合约服务类型
    private String beacons_count;                       // 信标数量
    private String is_alone;                            // 是否单独合约
    private String cashier_type;                        // 出纳类型
    /**
     * cashier_type_name has no inline label. Its getter, like the one for cashier_type, returns
     * the raw value without the null-to-empty and trim step the other String getters use.
     */
    private String cashier_type_name;
    /**
     * merchant, images and merchant_contracter have getters but no setters. In this class they are
     * assigned only by the Parcel constructor, so a Contract built with the no-arg constructor
     * keeps them null.
     */
    private Merchant merchant;
    private ContractImage images;
    private Contact merchant_contracter;

    /**
     * Converts null to "" and strips leading and trailing whitespace. For example, a stored "
     * C0012 " comes back as "C0012" and a null comes back as "". Most of the String getters below
     * follow this same pattern.
     */
    public String getBase_contract_id() {
        return base_contract_id == null ? "" : base_contract_id.trim();
    }

    /**
     * Returns the trimmed contract number, or "" when unset. Comparing it with equals() is
     * therefore safe even if the field was never filled.
     */
    public String getContract_number() {
        return contract_number == null ? "" : contract_number.trim();
    }

    public String getMerchant_brand() {
        return merchant_brand == null ? "" : merchant_brand.trim();
    }

    public String getMerchant_name() {
        return merchant_name == null ? "" : merchant_name.trim();
    }

    /**
     * The date is kept as text with no parsing. Any parsing a caller does will get "" when the
     * value is missing, not null.
     */
    public String getEffective_date() {
        return effective_date == null ? "" : effective_date.trim();
    }

    public String getEnd_date() {
        return end_date == null ? "" : end_date.trim();
    }

    public String getContractimages() {
        return contractimages == null ? "" : contractimages.trim();
    }

    public String getCash_way() {
        return cash_way == null ? "" : cash_way.trim();
    }

    public String getCash_way_name() {
        return cash_way_name == null ? "" : cash_way_name.trim();
    }

    public String getAccount() {
        return account == null ? "" : account.trim();
    }

    public String getAccount_name() {
        return account_name == null ? "" : account_name.trim();
    }

    public String getContacter_name() {
        return contacter_name == null ? "" : contacter_name.trim();
    }

    public String getContacter_telephone() {
        return contacter_telephone == null ? "" : contacter_telephone.trim();
    }

    public String getContacter_mobile() {
        return contacter_mobile == null ? "" : contacter_mobile.trim();
    }

    public String getContacter_department() {
        return contacter_department == null ? "" : contacter_department.trim();
    }

    public String getContacter_type() {
        return contacter_type == null ? "" : contacter_type.trim();
    }

    public String getContacter_email() {
        return contacter_email == null ? "" : contacter_email.trim();
    }

    public String getContacter_sex() {
        return contacter_sex == null ? "" : contacter_sex.trim();
    }

    public String getCreater_name() {
        return creater_name == null ? "" : creater_name.trim();
    }

    public String getCreate_time() {
        return create_time == null ? "" : create_time.trim();
    }

    /**
     * examine_status is compared as text. A stored " 1" is read back as "1" because of the trim,
     * so whitespace around the code does not affect matching.
     */
    public String getExamine_status() {
        return examine_status == null ? "" : examine_status.trim();
    }

    public String getExamine_name() {
        return examine_name == null ? "" : examine_name.trim();
    }

    public String getExamine_time() {
        return examine_time == null ? "" : examine_time.trim();
    }

    public String getExamine_note() {
        return examine_note == null ? "" : examine_note.trim();
    }

    public String getContract_type() {
        return contract_type == null ? "" : contract_type.trim();
    }

    /**
     * Unlike the String getters, this returns the field directly with no null guard. An unset list
     * gives null, not an empty list.
     */
    public List<String> getContract_files() {
        return contract_files;
    }

    public List<String> getIdcard_files() {
        return idcard_files;
    }

    public List<String> getCashreceipt_files() {
        return cashreceipt_files;
    }

    public List<String> getMerchantidcard_files() {
        return merchantidcard_files;
    }

    public List<String> getBeaconsreceipt_files() {
        return beaconsreceipt_files;
    }

    public List<String> getMateriel_files() {
        return materiel_files;
    }

    public List<String> getMerchantlist_files() {
        return merchantlist_files;
    }

    public List<String> getExamineemail_files() {
        return examineemail_files;
    }

    public List<String> getAreacertify_files() {
        return areacertify_files;
    }

    public List<String> getOperateoption() {
        return operateoption;
    }

    /**
     * Returns the stored Beacon list, or null if it was never set. Its length is separate from
     * getBeacons_count, and no method here checks that the two agree.
     */
    public List<Beacon> getBeaconslist() {
        return beaconslist;
    }

    public String getOpening_bank_name() {
        return opening_bank_name == null ? "" : opening_bank_name.trim();
    }

    public String getSub_opening_bank() {
        return sub_opening_bank == null ? "" : sub_opening_bank.trim();
    }

    public String getAccount_type() {
        return account_type == null ? "" : account_type.trim();
    }

    public String getAccount_type_name() {
        return account_type_name == null ? "" : account_type_name.trim();
    }

    public String getMerchant_id() {
        return merchant_id == null ? "" : merchant_id.trim();
    }

    /**
     * Returns the live Image list or null. Adding images through this reference changes what
     * writeToParcel will later write.
     */
    public List<Image> getContract_imgs() {
        return contract_imgs;
    }

    public List<Image> getIdcard_imgs() {
        return idcard_imgs;
    }

    public List<Image> getCashreceipt_imgs() {
        return cashreceipt_imgs;
    }

    public List<Image> getMerchantidcard_imgs() {
        return merchantidcard_imgs;
    }

    public List<Image> getBeaconsreceipt_imgs() {
        return beaconsreceipt_imgs;
    }

    public List<Image> getMateriel_imgs() {
        return materiel_imgs;
    }

    public List<Image> getMerchantlist_imgs() {
        return merchantlist_imgs;
    }

    public List<Image> getExamineemail_imgs() {
        return examineemail_imgs;
    }

    public List<Image> getAreacertify_imgs() {
        return areacertify_imgs;
    }

    public List<Image> getLawexamineemail_imgs() {
        return lawexamineemail_imgs;
    }

    /**
     * Trimmed legal-person name, or "" when absent. The same null-to-empty rule applies to the
     * papers type and number getters that follow.
     */
    public String getMerchant_legal_person() {
        return merchant_legal_person == null ? "" : merchant_legal_person.trim();
    }

    public String getMerchant_papers_type() {
        return merchant_papers_type == null ? "" : merchant_papers_type.trim();
    }

    public String getMerchant_papers_number() {
        return merchant_papers_number == null ? "" : merchant_papers_number.trim();
    }

    public String getContacter_id() {
        return contacter_id == null ? "" : contacter_id.trim();
    }

    /**
     * The *_flag values sit next to examine_status and examine_name but are stored and returned on
     * their own. No method here derives one value from the other.
     */
    public String getExamine_status_flag() {
        return examine_status_flag == null ? "" : examine_status_flag.trim();
    }

    public String getExamine_name_flag() {
        return examine_name_flag == null ? "" : examine_name_flag.trim();
    }

    public String getContract_service_type() {
        return contract_service_type == null ? "" : contract_service_type.trim();
    }

    public String getContract_service_type_name() {
        return contract_service_type_name == null ? "" : contract_service_type_name.trim();
    }

    /**
     * The count is a String. A caller that converts it with Integer.parseInt gets a
     * NumberFormatException when the value is missing, because this getter then returns "" rather
     * than null.
     */
    public String getBeacons_count() {
        return beacons_count == null ? "" : beacons_count.trim();
    }

    /**
     * Returns the trimmed is_alone text, or "" when unset. The class does not map it to a boolean.
     */
    public String getIs_alone() {
        return is_alone == null ? "" : is_alone.trim();
    }

    /**
     * Setters store the argument exactly as given, including null or surrounding spaces. Cleanup
     * is left to the matching getter, so a null set here reads back as "".
     */
    public void setBase_contract_id(String base_contract_id) {
        this.base_contract_id = base_contract_id;
    }

    public void setContract_number(String contract_number) {
        this.contract_number = contract_number;
    }

    public void setMerchant_brand(String merchant_brand) {
        this.merchant_brand = merchant_brand;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setContractimages(String contractimages) {
        this.contractimages = contractimages;
    }

    public void setCash_way(String cash_way) {
        this.cash_way = cash_way;
    }

    public void setCash_way_name(String cash_way_name) {
        this.cash_way_name = cash_way_name;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setContacter_name(String contacter_name) {
        this.contacter_name = contacter_name;
    }

    public void setContacter_telephone(String contacter_telephone) {
        this.contacter_telephone = contacter_telephone;
    }

    public void setContacter_mobile(String contacter_mobile) {
        this.contacter_mobile = contacter_mobile;
    }

    public void setContacter_department(String contacter_department) {
        this.contacter_department = contacter_department;
    }

    public void setContacter_type(String contacter_type) {
        this.contacter_type = contacter_type;
    }

    public void setContacter_email(String contacter_email) {
        this.contacter_email = contacter_email;
    }

    public void setContacter_sex(String contacter_sex) {
        this.contacter_sex = contacter_sex;
    }

    public void setCreater_name(String creater_name) {
        this.creater_name = creater_name;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setExamine_status(String examine_status) {
        this.examine_status = examine_status;
    }

    public void setExamine_name(String examine_name) {
        this.examine_name = examine_name;
    }

    public void setExamine_time(String examine_time) {
        this.examine_time = examine_time;
    }

    public void setExamine_note(String examine_note) {
        this.examine_note = examine_note;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
    }

    /**
     * Stores the caller's list reference itself. Later changes the caller makes to that list show
     * up in this contract and in anything written to a Parcel afterwards.
     */
    public void setContract_files(List<String> contract_files) {
        this.contract_files = contract_files;
    }

    public void setIdcard_files(List<String> idcard_files) {
        this.idcard_files = idcard_files;
    }

    public void setCashreceipt_files(List<String> cashreceipt_files) {
        this.cashreceipt_files = cashreceipt_files;
    }

    public void setMerchantidcard_files(List<String> merchantidcard_files) {
        this.merchantidcard_files = merchantidcard_files;
    }

    public void setBeaconsreceipt_files(List<String> beaconsreceipt_files) {
        this.beaconsreceipt_files = beaconsreceipt_files;
    }

    public void setMateriel_files(List<String> materiel_files) {
        this.materiel_files = materiel_files;
    }

    public void setMerchantlist_files(List<String> merchantlist_files) {
        this.merchantlist_files = merchantlist_files;
    }

    public void setExamineemail_files(List<String> examineemail_files) {
        this.examineemail_files = examineemail_files;
    }

    public void setAreacertify_files(List<String> areacertify_files) {
        this.areacertify_files = areacertify_files;
    }

    public void setOperateoption(List<String> operateoption) {
        this.operateoption = operateoption;
    }

    /**
     * The Beacon elements will later go through Parcel.writeList, so each element must be a type
     * Parcel.writeValue can write. If it is not, writeToParcel throws a RuntimeException.
     */
    public void setBeaconslist(List<Beacon> beaconslist) {
        this.beaconslist = beaconslist;
    }

    public void setOpening_bank_name(String opening_bank_name) {
        this.opening_bank_name = opening_bank_name;
    }

    public void setSub_opening_bank(String sub_opening_bank) {
        this.sub_opening_bank = sub_opening_bank;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    public void setAccount_type_name(String account_type_name) {
        this.account_type_name = account_type_name;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setContract_imgs(List<Image> contract_imgs) {
        this.contract_imgs = contract_imgs;
    }

    public void setIdcard_imgs(List<Image> idcard_imgs) {
        this.idcard_imgs = idcard_imgs;
    }

    public void setCashreceipt_imgs(List<Image> cashreceipt_imgs) {
        this.cashreceipt_imgs = cashreceipt_imgs;
    }

    public void setMerchantidcard_imgs(List<Image> merchantidcard_imgs) {
        this.merchantidcard_imgs = merchantidcard_imgs;
    }

    public void setBeaconsreceipt_imgs(List<Image> beaconsreceipt_imgs) {
        this.beaconsreceipt_imgs = beaconsreceipt_imgs;
    }

    public void setMateriel_imgs(List<Image> materiel_imgs) {
        this.materiel_imgs = materiel_imgs;
    }

    public void setMerchantlist_imgs(List<Image> merchantlist_imgs) {
        this.merchantlist_imgs = merchantlist_imgs;
    }

    public void setExamineemail_imgs(List<Image> examineemail_imgs) {
        this.examineemail_imgs = examineemail_imgs;
    }

    public void setAreacertify_imgs(List<Image> areacertify_imgs) {
        this.areacertify_imgs = areacertify_imgs;
    }

    public void setLawexamineemail_imgs(List<Image> lawexamineemail_imgs) {
        this.lawexamineemail_imgs = lawexamineemail_imgs;
    }

    /**
     * images has no setter. It can only be non-null on an instance rebuilt from a Parcel whose
     * writer supplied a ContractImage.
     */
    public ContractImage getImages() {
        return images;
    }

    public void setMerchant_legal_person(String merchant_legal_person) {
        this.merchant_legal_person = merchant_legal_person;
    }

    public void setMerchant_papers_type(String merchant_papers_type) {
        this.merchant_papers_type = merchant_papers_type;
    }

    public void setMerchant_papers_number(String merchant_papers_number) {
        this.merchant_papers_number = merchant_papers_number;
    }

    public void setContacter_id(String contacter_id) {
        this.contacter_id = contacter_id;
    }

    public void setExamine_status_flag(String examine_status_flag) {
        this.examine_status_flag = examine_status_flag;
    }

    public void setExamine_name_flag(String examine_name_flag) {
        this.examine_name_flag = examine_name_flag;
    }

    public void setContract_service_type(String contract_service_type) {
        this.contract_service_type = contract_service_type;
    }

    public void setContract_service_type_name(String contract_service_type_name) {
        this.contract_service_type_name = contract_service_type_name;
    }

    public void setBeacons_count(String beacons_count) {
        this.beacons_count = beacons_count;
    }

    public void setIs_alone(String is_alone) {
        this.is_alone = is_alone;
    }

    public List<Image> getContractlist_imgs() {
        return contractlist_imgs;
    }

    /**
     * Unlike most String getters here, this returns the raw field. It can be null and is not
     * trimmed.
     */
    public String getCashier_type() {
        return cashier_type;
    }

    public void setCashier_type(String cashier_type) {
        this.cashier_type = cashier_type;
    }

    /**
     * Also returns the raw value, so callers that show it directly should allow for null.
     */
    public String getCashier_type_name() {
        return cashier_type_name;
    }

    public void setCashier_type_name(String cashier_type_name) {
        this.cashier_type_name = cashier_type_name;
    }

    /**
     * Returns the nested Merchant, or null. Assigned only in the Parcel constructor.
     */
    public Merchant getMerchant() {
        return merchant;
    }

    /**
     * Returns the nested Contact stored under merchant_contracter, or null when none was read from
     * a Parcel.
     */
    public Contact getMerchant_contracter() {
        return merchant_contracter;
    }

    /**
     * Returns 0, so no special content such as a file descriptor is declared for this Parcelable.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor must mirror one-for-one. Adding,
     * removing or reordering a write without the matching read shifts every later value. For
     * example, an extra String written here would land in the field meant for contract_files and
     * break the list read that follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and encodes it so that readString on the other side returns
        // null. Null fields therefore survive the round trip as null, not as "".
        dest.writeString(this.base_contract_id);
        dest.writeString(this.contract_number);
        dest.writeString(this.merchant_brand);
        dest.writeString(this.merchant_name);
        dest.writeString(this.effective_date);
        dest.writeString(this.end_date);
        dest.writeString(this.contractimages);
        dest.writeString(this.cash_way);
        dest.writeString(this.cash_way_name);
        dest.writeString(this.account);
        dest.writeString(this.account_name);
        dest.writeString(this.contacter_name);
        dest.writeString(this.contacter_telephone);
        dest.writeString(this.contacter_mobile);
        dest.writeString(this.contacter_department);
        dest.writeString(this.contacter_type);
        dest.writeString(this.contacter_email);
        dest.writeString(this.contacter_sex);
        dest.writeString(this.creater_name);
        dest.writeString(this.create_time);
        dest.writeString(this.examine_status);
        dest.writeString(this.examine_name);
        dest.writeString(this.examine_time);
        dest.writeString(this.examine_note);
        dest.writeString(this.contract_type);
        // writeList records the element count and then each element with a type tag. A null list
        // is written as length -1, which readArrayList turns back into null, so null lists stay
        // null after transport.
        dest.writeList(this.contract_files);
        dest.writeList(this.idcard_files);
        dest.writeList(this.cashreceipt_files);
        dest.writeList(this.merchantidcard_files);
        dest.writeList(this.beaconsreceipt_files);
        dest.writeList(this.materiel_files);
        dest.writeList(this.merchantlist_files);
        dest.writeList(this.examineemail_files);
        dest.writeList(this.areacertify_files);
        dest.writeList(this.operateoption);
        // Beacon elements are written through Parcel.writeValue. They can be read back only if
        // Contract's class loader can resolve their class during the matching readArrayList.
        dest.writeList(this.beaconslist);
        dest.writeString(this.opening_bank_name);
        dest.writeString(this.sub_opening_bank);
        dest.writeString(this.account_type);
        dest.writeString(this.account_type_name);
        dest.writeString(this.merchant_id);
        // The Image lists are written as eleven consecutive writeList calls, from contract_imgs
        // through contractlist_imgs. They must be read back in that same order.
        dest.writeList(this.contract_imgs);
        dest.writeList(this.idcard_imgs);
        dest.writeList(this.cashreceipt_imgs);
        dest.writeList(this.merchantidcard_imgs);
        dest.writeList(this.beaconsreceipt_imgs);
        dest.writeList(this.materiel_imgs);
        dest.writeList(this.merchantlist_imgs);
        dest.writeList(this.examineemail_imgs);
        dest.writeList(this.areacertify_imgs);
        dest.writeList(this.lawexamineemail_imgs);
        dest.writeList(this.contractlist_imgs);
        dest.writeString(this.merchant_legal_person);
        dest.writeString(this.merchant_papers_type);
        dest.writeString(this.merchant_papers_number);
        dest.writeString(this.contacter_id);
        dest.writeString(this.examine_status_flag);
        dest.writeString(this.examine_name_flag);
        dest.writeString(this.contract_service_type);
        dest.writeString(this.contract_service_type_name);
        dest.writeString(this.beacons_count);
        dest.writeString(this.is_alone);
        // The two cashier fields are written raw, including null, matching how their getters
        // expose them.
        dest.writeString(this.cashier_type);
        dest.writeString(this.cashier_type_name);
        // The flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, which is passed on to the nested
        // object's writeToParcel. A null merchant is written as a null class name and read back as
        // null.
        dest.writeParcelable(this.merchant, 1);
        dest.writeParcelable(this.images, 1);
        dest.writeParcelable(this.merchant_contracter, 1);
    }

    /**
     * Leaves every field null. The trimming getters then return "" and the list and object getters
     * return null.
     */
    public Contract() {
    }

    /**
     * Rebuilds a Contract from the exact sequence writeToParcel produced. This constructor is
     * normally reached through CREATOR.createFromParcel, not called directly.
     */
    public Contract(Parcel in) {
        // Strings are read in the same order they were written, from base_contract_id through
        // contract_type.
        this.base_contract_id = in.readString();
        this.contract_number = in.readString();
        this.merchant_brand = in.readString();
        this.merchant_name = in.readString();
        this.effective_date = in.readString();
        this.end_date = in.readString();
        this.contractimages = in.readString();
        this.cash_way = in.readString();
        this.cash_way_name = in.readString();
        this.account = in.readString();
        this.account_name = in.readString();
        this.contacter_name = in.readString();
        this.contacter_telephone = in.readString();
        this.contacter_mobile = in.readString();
        this.contacter_department = in.readString();
        this.contacter_type = in.readString();
        this.contacter_email = in.readString();
        this.contacter_sex = in.readString();
        this.creater_name = in.readString();
        this.create_time = in.readString();
        this.examine_status = in.readString();
        this.examine_name = in.readString();
        this.examine_time = in.readString();
        this.examine_note = in.readString();
        this.contract_type = in.readString();
        // readArrayList uses Contract's class loader to resolve typed elements. The returned raw
        // ArrayList is assigned to the generic field without an element check, so a mismatched
        // element type would only fail later when read.
        this.contract_files = in.readArrayList(Contract.class.getClassLoader());
        this.idcard_files = in.readArrayList(Contract.class.getClassLoader());
        this.cashreceipt_files = in.readArrayList(Contract.class.getClassLoader());
        this.merchantidcard_files = in.readArrayList(Contract.class.getClassLoader());
        this.beaconsreceipt_files = in.readArrayList(Contract.class.getClassLoader());
        this.materiel_files = in.readArrayList(Contract.class.getClassLoader());
        this.merchantlist_files = in.readArrayList(Contract.class.getClassLoader());
        this.examineemail_files = in.readArrayList(Contract.class.getClassLoader());
        this.areacertify_files = in.readArrayList(Contract.class.getClassLoader());
        this.operateoption = in.readArrayList(Contract.class.getClassLoader());
        // Beacon elements are rebuilt through the loader given here. If Beacon cannot be resolved,
        // the read fails and the remaining fields are never assigned.
        this.beaconslist = in.readArrayList(Contract.class.getClassLoader());
        this.opening_bank_name = in.readString();
        this.sub_opening_bank = in.readString();
        this.account_type = in.readString();
        this.account_type_name = in.readString();
        this.merchant_id = in.readString();
        // Starts the eleven Image-list reads that mirror the writes in writeToParcel. Each read
        // consumes exactly one written list, including a null list.
        this.contract_imgs = in.readArrayList(Contract.class.getClassLoader());
        this.idcard_imgs = in.readArrayList(Contract.class.getClassLoader());
        this.cashreceipt_imgs = in.readArrayList(Contract.class.getClassLoader());
        this.merchantidcard_imgs = in.readArrayList(Contract.class.getClassLoader());
        this.beaconsreceipt_imgs = in.readArrayList(Contract.class.getClassLoader());
        this.materiel_imgs = in.readArrayList(Contract.class.getClassLoader());
        this.merchantlist_imgs = in.readArrayList(Contract.class.getClassLoader());
        this.examineemail_imgs = in.readArrayList(Contract.class.getClassLoader());
        this.areacertify_imgs = in.readArrayList(Contract.class.getClassLoader());
        this.lawexamineemail_imgs = in.readArrayList(Contract.class.getClassLoader());
        this.contractlist_imgs = in.readArrayList(Contract.class.getClassLoader());
        this.merchant_legal_person = in.readString();
        this.merchant_papers_type = in.readString();
        this.merchant_papers_number = in.readString();
        this.contacter_id = in.readString();
        this.examine_status_flag = in.readString();
        this.examine_name_flag = in.readString();
        this.contract_service_type = in.readString();
        this.contract_service_type_name = in.readString();
        this.beacons_count = in.readString();
        this.is_alone = in.readString();
        // The two cashier fields come right after is_alone, matching their position in
        // writeToParcel.
        this.cashier_type = in.readString();
        this.cashier_type_name = in.readString();
        // readParcelable reads the class name written by writeParcelable and creates the object
        // with that class's CREATOR. A null written value returns null here.
        this.merchant = in.readParcelable(Contract.class.getClassLoader());
        this.images = in.readParcelable(Contract.class.getClassLoader());
        // This is the last read, so the total read sequence must match the total write sequence
        // for this value to line up.
        this.merchant_contracter = in.readParcelable(Contract.class.getClassLoader());
    }

    /**
     * Android finds this field by its exact name CREATOR, so it must stay public static final and
     * keep that name.
     */
    public static final Creator<Contract> CREATOR = new Creator<Contract>() {
        @Override
        public Contract createFromParcel(Parcel source) {
            // Hands the Parcel to the constructor, which consumes it in the order writeToParcel
            // used.
            return new Contract(source);
        }

        @Override
        public Contract[] newArray(int size) {
            // Returns an array of the requested length with every slot null, which Android fills
            // when it unpacks Contract arrays.
            return new Contract[size];
        }
    };
}
