/*
 * Holds the fields of a contract-creation call sent to the "api/contract/create" path: merchant
 * identity, contract number and dates, contacter, cash-out method, bank account, lists of uploaded
 * file references, and beacons. Callers fill it through the setters. The @Expose marks pick out
 * the fields that Gson writes when it is built to include only exposed fields. The class is also
 * Parcelable, so it can pass between Android components; writeToParcel and the Parcel constructor
 * move the same values in the same order. Its String getters never return null.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * Every String getter below maps null to "" and trims spaces. The list getters hand back the
 * stored list itself.
 */
public class ContractCreateRequest extends BaseRequest implements Parcelable {

    /**
     * Relative API path that identifies this call; it is supplied through the BaseRequest
     * override.
     */
    @Override
    public String getCmd() {
        return "api/contract/create";
    }

    /******************本类内部使用到的参数***************************/
    @Expose
    private String old_contract_id = "0";
    @Expose
    private String merchant_id;
    @Expose
    private String merchant_brand;
    @Expose
    private String merchant_legal_person;
    @Expose
    private String merchant_papers_type;
    @Expose
    private String merchant_papers_number;
    @Expose
    private String contract_number;
    @Expose
    private String effective_date;
    @Expose
    private String end_date;
    @Expose
    private String contacter_id;
    @Expose
    private String cash_way;
    @Expose
    private String account_name;
    @Expose
    private String opening_bank_name;
    @Expose
    private String sub_opening_bank;
    @Expose
    private String account;
    @Expose
    private String bank_code;

    @Expose
    private String account_type;

    /**
     * File lists are sent as arrays of strings. A null list stays null through the parcel, because
     * writeList records null and readArrayList gives null back.
     */
    @Expose
    private List<String> contract_files;
    @Expose
    private List<String> idcard_files;
    @Expose
    private List<String> cashreceipt_files;
    @Expose
    private List<String> merchantidcard_files;
    /**
     * Beacon entries go through writeList/readArrayList, which write each item with writeValue.
     * Beacon must therefore be a type Parcel can write, such as Parcelable or Serializable, or
     * writing throws.
     */
    @Expose
    private List<Beacon> beaconslist;

    /**
     * Constructor for normal use. old_contract_id keeps its initial "0" until setOld_contract_id
     * changes it, so its getter returns "0" rather than "".
     */
    public ContractCreateRequest(Context mContext) {
        super(mContext);
    }

    /**
     * Rebuilds a request from a Parcel filled by writeToParcel. The reads must follow the write
     * order exactly: 17 strings, then 5 lists. Parcel values carry no names, so a swapped pair
     * would silently land in the wrong fields. The stored old_contract_id, even null, replaces the
     * "0" default.
     */
    public ContractCreateRequest(Parcel source) {
        old_contract_id = source.readString();
        merchant_id = source.readString();
        merchant_brand = source.readString();
        merchant_legal_person = source.readString();
        merchant_papers_type = source.readString();
        merchant_papers_number = source.readString();
        contract_number = source.readString();
        effective_date = source.readString();
        end_date = source.readString();
        contacter_id = source.readString();
        cash_way = source.readString();
        account_name = source.readString();
        opening_bank_name = source.readString();
        sub_opening_bank = source.readString();
        account = source.readString();
        bank_code = source.readString();
        account_type = source.readString();
        // readArrayList resolves element classes with this class's loader and returns an
        // ArrayList, or null when a null list was written.
        contract_files = source.readArrayList(ContractCreateRequest.class.getClassLoader());
        idcard_files = source.readArrayList(ContractCreateRequest.class.getClassLoader());
        cashreceipt_files = source.readArrayList(ContractCreateRequest.class.getClassLoader());
        merchantidcard_files = source.readArrayList(ContractCreateRequest.class.getClassLoader());
        beaconslist = source.readArrayList(ContractCreateRequest.class.getClassLoader());

    }

    /**
     * Android looks up this Parcelable factory by the name CREATOR, so it must stay public, static
     * and final.
     */
    public static final Creator<ContractCreateRequest> CREATOR = new Creator<ContractCreateRequest>() {
        @Override
        public ContractCreateRequest createFromParcel(Parcel source) {

            return new ContractCreateRequest(source);
        }


        @Override
        public ContractCreateRequest[] newArray(int size) {
            return new ContractCreateRequest[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 22 values. The parameter is named source but is the destination Parcel. Adding a
     * field means adding a write here and a matching read at the same position in the Parcel
     * constructor.
     */
    @Override
    public void writeToParcel(Parcel source, int flags) {
        source.writeString(old_contract_id);
        source.writeString(merchant_id);
        source.writeString(merchant_brand);
        source.writeString(merchant_legal_person);
        source.writeString(merchant_papers_type);
        source.writeString(merchant_papers_number);
        source.writeString(contract_number);
        source.writeString(effective_date);
        source.writeString(end_date);
        source.writeString(contacter_id);
        source.writeString(cash_way);
        source.writeString(account_name);
        source.writeString(opening_bank_name);
        source.writeString(sub_opening_bank);
        source.writeString(account);
        source.writeString(bank_code);
        source.writeString(account_type);
        source.writeList(contract_files);
        source.writeList(idcard_files);
        source.writeList(cashreceipt_files);
        source.writeList(merchantidcard_files);
        source.writeList(beaconslist);
    }

    /**
     * Example: a stored " 123 " gives "123" and null gives "". Right after the Context constructor
     * the result is "0".
     */
    public String getOld_contract_id() {
        return old_contract_id==null?"":old_contract_id.trim();
    }

    public String getMerchant_id() {
        return merchant_id==null?"":merchant_id.trim();
    }

    public String getMerchant_brand() {
        return merchant_brand==null?"":merchant_brand.trim();
    }

    public String getMerchant_legal_person() {
        return merchant_legal_person==null?"":merchant_legal_person.trim();
    }

    public String getMerchant_papers_type() {
        return merchant_papers_type==null?"":merchant_papers_type.trim();
    }

    public String getMerchant_papers_number() {
        return merchant_papers_number==null?"":merchant_papers_number.trim();
    }

    public String getContract_number() {
        return contract_number==null?"":contract_number.trim();
    }

    public String getEffective_date() {
        return effective_date==null?"":effective_date.trim();
    }

    public String getEnd_date() {
        return end_date==null?"":end_date.trim();
    }

    public String getContacter_id() {
        return contacter_id==null?"":contacter_id.trim();
    }

    public String getCash_way() {
        return cash_way==null?"":cash_way.trim();
    }

    public String getAccount_name() {
        return account_name==null?"":account_name.trim();
    }

    public String getOpening_bank_name() {
        return opening_bank_name==null?"":opening_bank_name.trim();
    }

    public String getSub_opening_bank() {
        return sub_opening_bank==null?"":sub_opening_bank.trim();
    }

    public String getAccount() {
        return account==null?"":account.trim();
    }

    public String getBank_code() {
        return bank_code==null?"":bank_code.trim();
    }

    public String getAccount_type() {
        return account_type==null?"":account_type.trim();
    }

    /**
     * Returns the stored list, not a copy, and may return null when nothing was set. Changes made
     * through it alter the request.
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

    public List<Beacon> getBeaconslist() {
        return beaconslist;
    }

    /**
     * Setters store values unchanged; trimming and null handling happen only in the getters.
     */
    public void setOld_contract_id(String old_contract_id) {
        this.old_contract_id = old_contract_id;
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setMerchant_brand(String merchant_brand) {
        this.merchant_brand = merchant_brand;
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

    public void setContract_number(String contract_number) {
        this.contract_number = contract_number;
    }

    public void setEffective_date(String effective_date) {
        this.effective_date = effective_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public void setContacter_id(String contacter_id) {
        this.contacter_id = contacter_id;
    }

    public void setCash_way(String cash_way) {
        this.cash_way = cash_way;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setOpening_bank_name(String opening_bank_name) {
        this.opening_bank_name = opening_bank_name;
    }

    public void setSub_opening_bank(String sub_opening_bank) {
        this.sub_opening_bank = sub_opening_bank;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBank_code(String bank_code) {
        this.bank_code = bank_code;
    }

    public void setAccount_type(String account_type) {
        this.account_type = account_type;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up in this request and in
     * its parcel.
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

    public void setBeaconslist(List<Beacon> beaconslist) {
        this.beaconslist = beaconslist;
    }


}
