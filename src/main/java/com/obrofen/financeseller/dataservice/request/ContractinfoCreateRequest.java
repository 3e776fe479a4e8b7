/*
 * Holds the body for "api/contractv6/save": base contract id, service type, number, beacon count,
 * is_alone flag, contract type, dates, contacter, a ContractImage bundle, cashier type and a
 * Merchant. It can be built with or without a Context. It is Parcelable: writeToParcel and the
 * Parcel constructor move eleven values in one fixed order, and images goes through
 * writeValue/readValue. Most String getters return "" for null and trim, and the edit request
 * reuses all of this under another path.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.obrofen.financeseller.dataservice.entity.ContractImage;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.google.gson.annotations.Expose;

public class ContractinfoCreateRequest extends BaseRequest implements Parcelable {

    @Override
    public String getCmd() {
        return "api/contractv6/save";
    }

    /******************本类内部使用到的参数***************************/
    @Expose
    private String base_contract_id;
    @Expose
    private String contract_service_type;
    @Expose
    private String contract_number;
    @Expose
    private String beacons_count;
    @Expose
    private String is_alone;
    @Expose
    private String contract_type;
    @Expose
    private String effective_date;
    @Expose
    private String end_date;
    @Expose
    private String contacter_id;
    @Expose
    private ContractImage images;

    @Expose
    private String cashier_type;
    @Expose
    private Merchant merchant;



    /**
     * No-argument form, used by subclasses and by callers without a Context.
     */
    public ContractinfoCreateRequest(){
    }

    public ContractinfoCreateRequest(Context mContext){
        super(mContext);
    };

    /**
     * Reads nine strings, then the image bundle, then cashier_type, matching the order in
     * writeToParcel. Moving one read shifts every later value into the wrong field.
     */
    public ContractinfoCreateRequest(Parcel source) {
        base_contract_id = source.readString();
        contract_service_type = source.readString();
        contract_number = source.readString();
        beacons_count = source.readString();
        is_alone = source.readString();
        contract_type = source.readString();
        effective_date = source.readString();
        end_date = source.readString();
        contacter_id = source.readString();
        // readValue returns Object, and ContractImage must be resolvable by this class's loader.
        // The cast yields null when null was written.
        images = ((ContractImage) source.readValue(ContractinfoCreateRequest.class.getClassLoader()));
        cashier_type = source.readString();
    }

    /**
     * Android finds this factory by the name CREATOR, so it must stay public, static and final.
     */
    public static final Creator<ContractinfoCreateRequest> CREATOR = new Creator<ContractinfoCreateRequest>() {
        @Override
        public ContractinfoCreateRequest createFromParcel(Parcel source) {
            return new ContractinfoCreateRequest(source);
        }

        @Override
        public ContractinfoCreateRequest[] newArray(int size) {
            return new ContractinfoCreateRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel argument is named source but is written to. Any new write needs a read at the
     * same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel source, int flags) {
        source.writeString(base_contract_id);
        source.writeString(contract_service_type);
        source.writeString(contract_number);
        source.writeString(beacons_count);
        source.writeString(is_alone);
        source.writeString(contract_type);
        source.writeString(effective_date);
        source.writeString(end_date);
        source.writeString(contacter_id);
        // writeValue accepts only types Parcel knows, such as Parcelable or Serializable, so
        // ContractImage must be one of them or this call throws.
        source.writeValue(images);
        source.writeString(cashier_type);
    }

    /**
     * Reads base_contract_id under the old_contract_id getter name. Example: " 42 " gives "42" and
     * null gives "".
     */
    public String getOld_contract_id() {
        return base_contract_id==null?"":base_contract_id.trim();
    }


    public String getContract_service_type() {
        return contract_service_type==null?"":contract_service_type.trim();
    }


    public String getContract_number() {
        return contract_number==null?"":contract_number.trim();
    }

    /**
     * beacons_count is kept as a string; nothing here checks that it is numeric.
     */
    public String getBeacons_count() {
        return beacons_count==null?"":beacons_count.trim();
    }

    public String getIs_alone() {
        return is_alone==null?"":is_alone.trim();
    }

    public String getContract_type() {
        return contract_type==null?"":contract_type.trim();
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

    public ContractImage getImages() {
        return images;
    }


    /**
     * Stores into base_contract_id, the exposed name that goes into the body.
     */
    public void setOld_contract_id(String old_contract_id) {
        this.base_contract_id = old_contract_id;
    }


    public void setContract_service_type(String contract_service_type) {
        this.contract_service_type = contract_service_type;
    }

    public void setContract_number(String contract_number) {
        this.contract_number = contract_number;
    }

    public void setBeacons_count(String beacons_count) {
        this.beacons_count = beacons_count;
    }

    public void setIs_alone(String is_alone) {
        this.is_alone = is_alone;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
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

    public void setImages(ContractImage images) {
        this.images = images;
    }


    /**
     * Unlike the other String getters, this returns the stored value as is, so it may be null or
     * carry spaces.
     */
    public String getCashier_type() {
        return cashier_type;
    }

    public void setCashier_type(String cashier_type) {
        this.cashier_type = cashier_type;
    }

    /**
     * The Merchant is stored by reference and has no getter in this class.
     */
    public void setMerchant(Merchant merchant) {
        this.merchant = merchant;
    }

}
