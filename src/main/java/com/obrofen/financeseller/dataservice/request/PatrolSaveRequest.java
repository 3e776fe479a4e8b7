/*
 * Request for the api/patrol/save path that sends a shop id, start and end coordinates as strings,
 * and a list of Beacon entities. Because list is typed List<Beacon>, Gson writes it as a JSON
 * array of Beacon objects.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.google.gson.annotations.Expose;

import java.util.List;

public class PatrolSaveRequest extends BaseRequest {

    @Expose
    private String shop_id;
    @Expose
    private String start_lng;
    @Expose
    private String start_lat;
    @Expose
    private String end_lng;
    @Expose
    private String end_lat;
    @Expose
    private List<Beacon> list;

    public PatrolSaveRequest(Context mContext) {
        super(mContext);
    }

    public PatrolSaveRequest() {
    }

    @Override
    public String getCmd() {
        return "api/patrol/save";
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setStart_lng(String start_lng) {
        this.start_lng = start_lng;
    }

    public void setStart_lat(String start_lat) {
        this.start_lat = start_lat;
    }

    public void setEnd_lng(String end_lng) {
        this.end_lng = end_lng;
    }

    public void setEnd_lat(String end_lat) {
        this.end_lat = end_lat;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so beacons added to that list after
     * this call are still part of the request when it is serialized.
     */
    public void setList(List<Beacon> list) {
        this.list = list;
    }
}
