/*
 * Collects a new job for the "api/job/add" path: job type, supplier id, requested beacon count, a
 * note and a list of Image entries. All five are exposed strings or lists and stay null until set.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.Image;
import com.google.gson.annotations.Expose;

import java.util.List;

public class JobAddRequest extends BaseRequest{

    @Expose
    private String job_type;
    @Expose
    private String supplier_id;
    @Expose
    private String apply_beacon_num;
    @Expose
    private String apply_note;
    /**
     * The image list is stored by reference and sent as a JSON array. apply_beacon_num is a string
     * and is not checked as a number here.
     */
    @Expose
    private List<Image> apply_img_list;

    public JobAddRequest() {
    }




    @Override
    public String getCmd() {
        return "api/job/add";

    }

    public JobAddRequest(Context mContext) {
        super(mContext);
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setApply_beacon_num(String apply_beacon_num) {
        this.apply_beacon_num = apply_beacon_num;
    }

    public void setApply_note(String apply_note) {
        this.apply_note = apply_note;
    }

    public void setApply_img_list(List<Image> apply_img_list) {
        this.apply_img_list = apply_img_list;
    }
}
