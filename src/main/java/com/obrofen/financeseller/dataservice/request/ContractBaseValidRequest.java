/*
 * Sends the contract's basic form fields to the contractbasevalid path. These are a subset of
 * ContractAddRequest's fields, without the old contract id, merchant id, images or beacon list.
 * There are setters only, with no getters and no Parcelable support, so values are stored raw and
 * serialized untrimmed. Any trimming is up to the caller, for example by passing
 * getContract_number() from a ContractAddRequest.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ContractBaseValidRequest extends BaseRequest {
    @Expose
    private String contract_number;
    @Expose
    private String merchant_brand;
    @Expose
    private String contract_service_type;
    @Expose
    private String beacons_count;
    @Expose
    private String contract_type;
    @Expose
    private String effective_date;
    @Expose
    private String end_date;
    @Expose
    private String merchant_legal_person;
    @Expose
    private String merchant_papers_number;
    @Expose
    private String merchant_papers_type;
    @Expose
    private String is_alone;
    @Expose
    private String contacter_id;

    /**
     * Only a Context constructor exists, so an instance cannot be built without one.
     */
    public ContractBaseValidRequest(  Context context  ) {
        super(context);
    }

    @Override
    public String getCmd() {
        return "api/contract/contractbasevalid";
    }

    public void setContract_number( String contract_number ) {
        this.contract_number = contract_number;
    }

    public void setMerchant_brand( String merchant_brand ) {
        this.merchant_brand = merchant_brand;
    }

    public void setContract_service_type( String contract_service_type ) {
        this.contract_service_type = contract_service_type;
    }

    /**
     * Takes the count as a String, as ContractAddRequest does, so "3" is sent as a quoted JSON
     * string rather than a number.
     */
    public void setBeacons_count( String beacons_count ) {
        this.beacons_count = beacons_count;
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

    public void setMerchant_legal_person( String merchant_legal_person ) {
        this.merchant_legal_person = merchant_legal_person;
    }

    public void setMerchant_papers_number( String merchant_papers_number ) {
        this.merchant_papers_number = merchant_papers_number;
    }

    public void setMerchant_papers_type( String merchant_papers_type ) {
        this.merchant_papers_type = merchant_papers_type;
    }

    public void setIs_alone( String is_alone ) {
        this.is_alone = is_alone;
    }

    /**
     * Unset fields stay null, and Gson leaves null fields out of the JSON unless its instance is
     * configured to serialize nulls.
     */
    public void setContacter_id( String contacter_id ) {
        this.contacter_id = contacter_id;
    }
}
