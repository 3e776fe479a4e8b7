/*
 * Request for the api/merchantfollow/add path that gathers fourteen Expose-marked String fields,
 * each written only through its matching setter. No field has a default, so any setter left
 * uncalled leaves its field null. Location arrives as separate longitude and latitude strings
 * alongside a free-text addr, and nothing here parses or checks any value before the request is
 * passed on.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MerchantfollowaddRequest extends BaseRequest {

    @Expose
    private String merchant_id;
    @Expose
    private String contacter_id;
    @Expose
    private String intention_id;
    /**
     * compete_id and compete_name are separate fields: setting one does not fill the other, so a
     * caller that has both must set both.
     */
    @Expose
    private String compete_id;
    @Expose
    private String compete_name;
    @Expose
    private String longitude;
    @Expose
    private String latitude;
    @Expose
    private String addr;
    @Expose
    private String content;
    @Expose
    private String xdlx;
    @Expose
    private String xdfs;
    @Expose
    private String yjqylx;
    @Expose
    private String yjsftime;
    @Expose
    private String yjsfmoney;


    public MerchantfollowaddRequest() {
    }

    public MerchantfollowaddRequest(Context mContext) {

        super(mContext);
    }

    @Override
    public String getCmd ( ) {
        return "api/merchantfollow/add";
    }

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public void setContacter_id(String contacter_id) {
        this.contacter_id = contacter_id;
    }

    public void setIntention_id(String intention_id) {
        this.intention_id = intention_id;
    }

    public void setCompete_id(String compete_id) {
        this.compete_id = compete_id;
    }

    public void setCompete_name(String compete_name) {
        this.compete_name = compete_name;
    }

    /**
     * Coordinates stay Strings, so the caller picks the format; "121.47" is sent exactly as given,
     * with no rounding or conversion here.
     */
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;

    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setContent(String content) {
        this.content = content;

    }

    /**
     * The setters for xdlx, xdfs, yjqylx, yjsftime and yjsfmoney store the string as given, so a
     * money value such as "1000.50" is sent unchanged.
     */
    public void setXdlx(String xdlx) {
        this.xdlx = xdlx;
    }

    public void setXdfs(String xdfs) {
        this.xdfs = xdfs;
    }

    public void setYjqylx(String yjqylx) {
        this.yjqylx = yjqylx;
    }

    public void setYjsftime(String yjsftime) {
        this.yjsftime = yjsftime;
    }

    public void setYjsfmoney(String yjsfmoney) {
        this.yjsfmoney = yjsfmoney;
    }
}
