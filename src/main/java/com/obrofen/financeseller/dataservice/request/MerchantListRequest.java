package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

import java.util.Arrays;

/**
 * 商户列表
 *
 * {
	 	"merchant_name":"大卖场",
	 	"type":"1"
	 }
 */
public class MerchantListRequest extends BaseRequest{

	/*
	{
 	"merchant_name":"大卖场",
 	"type":"1",
 	"page_index":"0",
 	"categorys":[1,2,3,4,5,6,7,8,9],
 	"citys":[],//安徽, 北京, 重庆, 福建, 甘肃, 广东,广西, 贵州,  海南, 河北, 河南, 黑龙江, 湖北, 湖南, 吉林, 江苏, 江西, 辽宁, 内蒙古, 宁夏, 青海,  山西,  陕西, 山东, 江苏, 四川, 台湾, 天津, 西藏, 新疆, 云南, 浙江, 香港, 澳门
 	"amounts":[1],//1:100人以下，2:500人，3:2000人，4:2000人以上
 	"contractstatusfilter":[-99],//-99已合作，1：等待商务处理，2：等待法务处理，3：等待集团审核，4：待签合同，5：待回签，6：待抓单，7：已放弃, 8:审核拒绝 9:支付成功  10:待分配 11:待拜访 12:跟进中
 	"order":"asc",//asc: 最后拜访时间升序 ,desc:最后拜访时间降序
 	"pagesize":"10",
 	"contract_shake_state":[5,4],//1:已激活，2:未激活，3:激活中 4：未领取 5：不足额
 	"contract_ad_state":[3]//1:是，2:否 3:未上传
 	}
	 */
	
	@Expose
	private String type;                //类型1：已选商户，2:搜索,3:我的商户（直接去我的商户tab页），4:返回当前已选列表
	@Expose
	private String merchant_name;               //商户名称
	/**
	 * The sample above starts page_index at "0", while JobListApplyRequest defaults its pageindex
	 * to "1".
	 */
	@Expose
	private String page_index;          //页码
	/**
	 * Filter arrays are held by reference and left null if unset; the sample above shows an empty
	 * array for citys, which differs from null.
	 */
	@Expose
	private int[] categorys;             //分类数组
	@Expose
	private int[] citys;                 //地区数组
	@Expose
	private int[] amounts;               //规模数组
	@Expose
	private int[] contractstatusfilter;   //状态（主要是用于我的商户的状态筛选）
	/**
	 * The sample values are asc and desc; any other string is sent unchanged.
	 */
	@Expose
	private String order;               //排序字段
	@Expose
	private String pagesize;            //页容量
	@Expose
	private int[] contract_shake_state; // int[] 激活状态
	@Expose
	private int[] contract_ad_state; // int[] 广告投放状态
	
	/**
	 * Getters return the stored array itself, so changing it alters what will be sent.
	 */
	public int[] getCategorys() {
		return categorys;
	}

	/**
	 * setCategorys and setCategoryfilter both write categorys, so whichever runs last wins.
	 */
	public void setCategorys(int[] categorys) {
		this.categorys = categorys;
	}

	public int[] getCitys() {
		return citys;
	}

	public void setCitys(int[] citys) {
		this.citys = citys;
	}

	public int[] getAmounts() {
		return amounts;
	}

	public void setAmounts(int[] amounts) {
		this.amounts = amounts;
	}

	public MerchantListRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/merchant/publiclist";
	}
	
	public void setType(String type) {
		this.type = type;
	}
	
	public void setMerchantname(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	
	public void setCategoryfilter(int[] categorys) {
		this.categorys = categorys;
	}

	public void setContractstatusfilter(int[] contractstatusfilter) {
		this.contractstatusfilter = contractstatusfilter;
	}

	public void setOrder(String order) {
		this.order = order;
	}
	public void setPagesize(String pagesize){
		this.pagesize=pagesize;
	}
	
	public void setPageindex(String page_index){
		this.page_index=page_index;
	}
	
	public void setContract_shake_state(int[] contract_shake_state) {
		this.contract_shake_state = contract_shake_state;
	}

	public void setContract_ad_state(int[] contract_ad_state) {
		this.contract_ad_state = contract_ad_state;
	}

	/**
	 * Arrays.toString prints the contents, or "null" for an unset array, instead of the array's
	 * identity.
	 */
	@Override
	public String toString() {
		return "MerchantListRequest [type=" + type + ", merchant_name=" + merchant_name + ", page_index="
				+ page_index + ", categorys=" + Arrays.toString(categorys) + ", citys=" + Arrays.toString(citys)
				+ ", amounts=" + Arrays.toString(amounts) + ", contractstatusfilter="
				+ Arrays.toString(contractstatusfilter) + ", order=" + order + ", pagesize=" + pagesize
				+ ", contract_shake_state=" + Arrays.toString(contract_shake_state) + ", contract_ad_state="
				+ Arrays.toString(contract_ad_state) + "]";
	}

	}
