/*
 * Queries one page of a merchant list filtered by name, type, industry categories, days since last
 * visit, intent level and subscription state, with a sort field and page size, sent under
 * api/merchant/privatelist. The filter arrays are plain int arrays with both getters and setters,
 * while the scalar fields have setters only.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

public class MerchantListRequest2 extends BaseRequest{

	/*{
 	"merchant_name":"大卖场",
 	"type":"1",
 	"page_index":"0",
 	"categorys":[7],//行业分类
 	"missing_day":1,	//缺失天数：1:拜访缺失7天 2:拜访缺失15天 3:拜访缺失30天
	"intent_status":,	//意向程度：1:高意愿 2:低意愿 3:暂无意愿 4:签约了同级 5:签约了高级 6:签约了低级 
	"subscribe_status":,//订阅状态：已经订阅1,未订阅2 
	"pagesize":"10",
	}
	 */
	
	@Expose
	private String type;               //类型1: ,2:
	@Expose
	private String merchant_name;      //商户名称
	@Expose
	private String page_index;         //页码
	/**
	 * Gson writes each int[] as a JSON array of numbers, e.g. setMissing_day(new int[]{1, 3})
	 * gives "missing_day":[1,3]; the sample above shows single values, but the fields hold arrays.
	 */
	@Expose
	private int categorys[];	           //行业分类
	@Expose
	private int missing_day[];	       //缺失天数：1:拜访缺失7天 2:拜访缺失15天 3:拜访缺失30天
	@Expose
	private int intent_status[];	       //意向程度：1:高意愿 2:低意愿 3:暂无意愿 4:签约了同级 5:签约了高级 6:签约了低级 
	@Expose
	private int subscribe_status[];      //订阅状态：已经订阅1,未订阅2 
	@Expose
	private String order;              //排序字段
	@Expose
	private String pagesize;           //页容量
	
	public MerchantListRequest2(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/merchant/privatelist";
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public void setMerchantname(String merchantname) {
		this.merchant_name = merchantname;
	}

	public void setOrder(String order) {
		this.order = order;
	}
	
	public void setPagesize(String pagesize){
		this.pagesize=pagesize;
	}
	
	public void setPageindex(String pageindex) {
		this.page_index = pageindex;
	}

	/**
	 * Returns the stored array itself, so writing into it changes what the request will send.
	 */
	public int[] getCategorys() {
		return categorys;
	}

	public void setCategorys(int[] categorys) {
		this.categorys = categorys;
	}

	public int[] getMissing_day() {
		return missing_day;
	}

	public void setMissing_day(int[] missing_day) {
		this.missing_day = missing_day;
	}

	public int[] getIntent_status() {
		return intent_status;
	}

	public void setIntent_status(int[] intent_status) {
		this.intent_status = intent_status;
	}

	public int[] getSubscribe_status() {
		return subscribe_status;
	}

	public void setSubscribe_status(int[] subscribe_status) {
		this.subscribe_status = subscribe_status;
	}

}
