/*
 * Builds the merchant business list call, used by the business, data-collection and
 * config-collection pages. Status, category, shake and ad-state filters are int arrays, with
 * sorting and paging given as strings. Its path starts with a different prefix from the other api/
 * commands.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 业务管理
 */
public class BusinessListRequest extends BaseRequest {

    public BusinessListRequest(Context mContext) {
        super(mContext);
    }

    @Override
    public String getCmd() {
        return "MSalesClient/api/merchant/business_list";
    }

    @Expose
    private String type; //请求页面：业务管理：business，数据采集：data_collection，配置采集：config_collection

    /**
     * An int array that Gson writes as a JSON array of numbers; a null array leaves the filter
     * empty.
     */
    @Expose
    private int[] contractstatusfilter; //合同状态ID

    @Expose
    private String merchantname; //商户名称

    @Expose
    private String order; //排序,依据distance的正序、倒序

    @Expose
    private String pagesize; //分页尺寸

    @Expose
    private String pageindex; //分页标签

    @Expose
    private int[] categoryfilter; //分类

    /**
     * Applies only when type selects data collection.
     */
    @Expose
    private int[] contract_shake_state; //合同碰一碰状态,layout=data_collection 才有用

    /**
     * Applies only when type selects config collection.
     */
    @Expose
    private int[] contract_ad_state; //合同广告位状态,layout=config_collection 才有用

    public void setType(String type) {
        this.type = type;
    }

    public void setMerchantname(String merchantname) {
        this.merchantname = merchantname;
    }

    public void setCategoryfilter(int[] categoryfilter) {
        this.categoryfilter = categoryfilter;
    }

    public void setContractstatusfilter(int[] contractstatusfilter) {
        this.contractstatusfilter = contractstatusfilter;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPagesize(String pagesize) {
        this.pagesize = pagesize;
    }

    public void setPageindex(String pageindex) {
        this.pageindex = pageindex;
    }

    public void setContract_shake_state(int[] contract_shake_state) {
        this.contract_shake_state = contract_shake_state;
    }

    public void setContract_ad_state(int[] contract_ad_state) {
        this.contract_ad_state = contract_ad_state;
    }
}
