/*
 * Request for the api/merchant/verifyblack path that carries a merchant id together with company
 * and legal-person identifiers, each an Expose-marked String. Every field has both a getter and a
 * setter, so a caller can read back what was filled before sending. Only the Context constructor
 * exists, so every instance is built with one.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class ProcessingShanghuInfoRequest extends BaseRequest {

    public ProcessingShanghuInfoRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "api/merchant/verifyblack";
    }

    /**
     * merchant_id	商户id
     */
    @Expose
    private String merchant_id;
    /**
     * corporationdeputy	企业税号	02
     */
    @Expose
    private String corporationdeputy;
    /**
     * business_licence_no	营业执照号	02
     */
    @Expose
    private String business_licence_no;
    /**
     * legal_person_phone	法人手机号	02
     */
    @Expose
    private String legal_person_phone;
    /**
     * legal_person_code	法人身份证号	02
     */
    @Expose
    private String legal_person_code;
    /**
     * legal_bank_code	法人银行卡号
     */
    @Expose
    private String legal_bank_code;
    /**
     * merchant_name	商户名	02
     */
    @Expose
    private String merchant_name;

    /**
     * Getters return the stored value as is; a field whose setter was never called reads back as
     * null.
     */
    public String getMerchant_id() {
        return merchant_id;
    }

    /**
     * The setters do no trimming or format checks, so a value like " 123" is stored and sent with
     * its leading space.
     */
    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getCorporationdeputy() {
        return corporationdeputy;
    }

    public void setCorporationdeputy(String corporationdeputy) {
        this.corporationdeputy = corporationdeputy;
    }

    public String getBusiness_licence_no() {
        return business_licence_no;
    }

    public void setBusiness_licence_no(String business_licence_no) {
        this.business_licence_no = business_licence_no;
    }

    public String getLegal_person_phone() {
        return legal_person_phone;
    }

    public void setLegal_person_phone(String legal_person_phone) {
        this.legal_person_phone = legal_person_phone;
    }

    public String getLegal_person_code() {
        return legal_person_code;
    }

    public void setLegal_person_code(String legal_person_code) {
        this.legal_person_code = legal_person_code;
    }

    public String getLegal_bank_code() {
        return legal_bank_code;
    }

    public void setLegal_bank_code(String legal_bank_code) {
        this.legal_bank_code = legal_bank_code;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    /**
     * merchant_name and merchant_id are set separately, and nothing here keeps the two consistent
     * with each other.
     */
    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }
}
