/*
 * Holds the full contract form for the contract add path and can also travel between Android
 * components as a Parcelable. Setters fill the strings, the Beacon list and the ContractImage;
 * Gson serializes them through @Expose, writeToParcel flattens them into a Parcel, and the Parcel
 * constructor rebuilds them in the same order. The string getters trim and turn null into an empty
 * string, while the fields keep their raw values, so both the JSON and the parcel carry untrimmed
 * text.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.ContractImage;
import com.google.gson.annotations.Expose;

import java.util.List;

public class ContractAddRequest extends BaseRequest implements
                                                    Parcelable {
    @Expose
    private String                  old_contract_id;
    @Expose
    private String                  merchant_id;
    @Expose
    private String                  merchant_brand;
    @Expose
    private String                  contract_service_type;
    @Expose
    private String                  merchant_legal_person;
    @Expose
    private String                  merchant_papers_type;
    @Expose
    private String                  merchant_papers_number;
    @Expose
    private String                  contract_number;
    /**
     * A count kept as a String; nothing in this class checks it against the size of beaconslist.
     */
    @Expose
    private String                  beacons_count;
    @Expose
    private String                  is_alone;
    @Expose
    private String                  contract_type;
    @Expose
    private String                  effective_date;
    @Expose
    private String                  end_date;
    @Expose
    private String                  contacter_id;
    /**
     * Written to the parcel as a nested Parcelable, so ContractImage must implement Parcelable for
     * writeToParcel to compile.
     */
    @Expose
    private ContractImage           images;
    /**
     * Written with writeList, so each Beacon must be a type Parcel can write by value, such as a
     * Parcelable or Serializable; otherwise writing throws at runtime.
     */
    @Expose
    private List< Beacon >          beaconslist;

    public ContractAddRequest( Context context ) {
        super(context);
    }

    @Override
    public String getCmd() {
        return "api/contract/add";
    }

    /**
     * Android looks up this static CREATOR field when unparcelling; createFromParcel forwards to
     * the Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator< ContractAddRequest > CREATOR   =
            new Creator< ContractAddRequest >() {
                @Override
                public ContractAddRequest createFromParcel( Parcel source ) {
                    return new ContractAddRequest(source);
                }

                @Override
                public ContractAddRequest[] newArray( int size ) {
                    return new ContractAddRequest[size];
                }
            };

    /**
     * Reads values in exactly the order writeToParcel writes them: fourteen strings, then the
     * list, then the image. Reordering or adding a field on one side only would shift every later
     * read. This constructor calls BaseRequest's no-arg constructor implicitly, and no Context is
     * passed to it.
     */
    public ContractAddRequest( Parcel source ) {
        old_contract_id = source.readString();
        merchant_id = source.readString();
        merchant_brand = source.readString();
        contract_service_type = source.readString();
        merchant_legal_person = source.readString();
        merchant_papers_type = source.readString();
        merchant_papers_number = source.readString();
        contract_number = source.readString();
        beacons_count = source.readString();
        is_alone = source.readString();
        contract_type = source.readString();
        effective_date = source.readString();
        end_date = source.readString();
        contacter_id = source.readString();
        // The class loader lets Parcel find the Beacon class when it reads the elements back; a
        // list written as null comes back as null.
        beaconslist = source.readArrayList(ContractAddRequest.class.getClassLoader());
        // A null images value written by writeParcelable is read back as null.
        images = source.readParcelable(ContractAddRequest.class.getClassLoader());
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Here source is the destination parcel. Fields declared in BaseRequest are not written, so
     * only this class's form data survives a round trip.
     */
    @Override
    public void writeToParcel( Parcel source, int flags ) {
        source.writeString(old_contract_id);
        source.writeString(merchant_id);
        source.writeString(merchant_brand);
        source.writeString(contract_service_type);
        source.writeString(merchant_legal_person);
        source.writeString(merchant_papers_type);
        source.writeString(merchant_papers_number);
        source.writeString(contract_number);
        source.writeString(beacons_count);
        source.writeString(is_alone);
        source.writeString(contract_type);
        source.writeString(effective_date);
        source.writeString(end_date);
        source.writeString(contacter_id);
        source.writeList(beaconslist);
        // The flag is passed through to ContractImage's own writeToParcel.
        source.writeParcelable(images, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    /**
     * Trims surrounding whitespace and maps null to an empty string, e.g. "  C-01 " gives "C-01",
     * while the stored field is left unchanged. The other string getters below follow the same
     * rule.
     */
    public String getOld_contract_id() {
        return old_contract_id == null
               ? ""
               : old_contract_id.trim();
    }

    public String getMerchant_id() {
        return merchant_id == null
               ? ""
               : merchant_id.trim();
    }

    public String getMerchant_brand() {
        return merchant_brand == null
               ? ""
               : merchant_brand.trim();
    }

    public String getContract_service_type() {
        return contract_service_type == null
               ? ""
               : contract_service_type.trim();
    }

    public String getMerchant_legal_person() {
        return merchant_legal_person == null
               ? ""
               : merchant_legal_person.trim();
    }

    public String getMerchant_papers_type() {
        return merchant_papers_type == null
               ? ""
               : merchant_papers_type.trim();
    }

    public String getMerchant_papers_number() {
        return merchant_papers_number == null
               ? ""
               : merchant_papers_number.trim();
    }

    public String getContract_number() {
        return contract_number == null
               ? ""
               : contract_number.trim();
    }

    /**
     * Still a String after trimming, e.g. " 3 " gives "3"; callers parse it themselves if they
     * need a number, and an unset count reads as an empty string rather than zero.
     */
    public String getBeacons_count() {
        return beacons_count == null
               ? ""
               : beacons_count.trim();
    }

    public String getIs_alone() {
        return is_alone == null
               ? ""
               : is_alone.trim();
    }

    public String getContract_type() {
        return contract_type == null
               ? ""
               : contract_type.trim();
    }

    public String getEffective_date() {
        return effective_date == null
               ? ""
               : effective_date.trim();
    }

    public String getEnd_date() {
        return end_date == null
               ? ""
               : end_date.trim();
    }

    public String getContacter_id() {
        return contacter_id == null
               ? ""
               : contacter_id.trim();
    }

    /**
     * Unlike the string getters, this returns the stored list itself, which may be null if it was
     * never set or was parcelled as null.
     */
    public List< Beacon > getBeaconslist() {
        return beaconslist;
    }

    /**
     * Setters store values as given, without trimming, so Gson serializes the untrimmed text.
     */
    public void setOld_contract_id( String old_contract_id ) {
        this.old_contract_id = old_contract_id;
    }

    public void setMerchant_id( String merchant_id ) {
        this.merchant_id = merchant_id;
    }

    public void setMerchant_brand( String merchant_brand ) {
        this.merchant_brand = merchant_brand;
    }

    public void setContract_service_type( String contract_service_type ) {
        this.contract_service_type = contract_service_type;
    }

    public void setMerchant_legal_person( String merchant_legal_person ) {
        this.merchant_legal_person = merchant_legal_person;
    }

    public void setMerchant_papers_type( String merchant_papers_type ) {
        this.merchant_papers_type = merchant_papers_type;
    }

    public void setMerchant_papers_number( String merchant_papers_number ) {
        this.merchant_papers_number = merchant_papers_number;
    }

    public void setContract_number( String contract_number ) {
        this.contract_number = contract_number;
    }

    public void setBeacons_count( String beacons_count ) {
        this.beacons_count = beacons_count;
    }

    public void setIs_alone( String is_alone ) {
        this.is_alone = is_alone;
    }

    public void setContract_type( String contract_type ) {
        this.contract_type = contract_type;
    }

    public void setEffective_date( String effective_date ) {
        this.effective_date = effective_date;
    }

    public void setEnd_date( String end_date ) {
        this.end_date = end_date;
    }

    public void setContacter_id( String contacter_id ) {
        this.contacter_id = contacter_id;
    }

    public void setBeaconslist( List< Beacon > beaconslist ) {
        this.beaconslist = beaconslist;
    }

    public ContractImage getImages() {
        return images;
    }

    public void setImages( ContractImage images ) {
        this.images = images;
    }

}
