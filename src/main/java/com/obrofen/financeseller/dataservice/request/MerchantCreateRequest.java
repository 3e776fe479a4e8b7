/*
 * Gathers everything needed to save a merchant record: names, identifiers, contact phone, address
 * split into province, city and area, legal representative and licence details, category, scale
 * and a list of MerchantContact entries. Each setter stores its argument directly, and the whole
 * object is sent under api/merchant/save. toString prints every field except merchant_id, which
 * makes it handy for logging a request.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.obrofen.financeseller.dataservice.entity.MerchantContact;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * 创建商户
 * 
 *
 */
public class MerchantCreateRequest extends BaseRequest{

	@Expose
	private String merchantname;     //商户名
	@Expose
	private String brandname;        //品牌名
	@Expose
	private String merchant_id;      //商户唯一标示
	@Expose
	private String tel;              //联系电话
	@Expose
	private String address;          //地址
	@Expose
	private String source;           //客户来源
	@Expose
	private String corporationdeputy;//法人姓名
	@Expose
	private String papertype;        //证件类型
	@Expose
	private String paperno;          //证件号码：营业执照号码
	@Expose
	private String category;         //当前分类
	@Expose
	private String province;          //商户地址省
	@Expose
	private String city;              //商户地址市   
	@Expose
	private String area;              //商户地址区及以下信息
	@Expose
	private String scale;            //商户规模大学校才用得到：小学、初中、高中、大学、3人以上、20人以上、100人以上、500人以上
	/**
	 * Serialized as a JSON array of nested MerchantContact objects; a null list is dropped by Gson
	 * unless nulls are serialized, while an empty list sends [].
	 */
	@Expose
	private List<MerchantContact> contacter_info;
	
	public MerchantCreateRequest(Context mContext) {
		super(mContext);
	}

	@Override
	public String getCmd() {
		return "api/merchant/save";
	}

	public void setMerchantname(String merchantname) {
		this.merchantname = merchantname;
	}
	
	public void setBrandname(String brandname) {
		this.brandname = brandname;
	}
	
	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}
	
	public void setTel(String tel) {
		this.tel = tel;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}

	public void setSource(String source) {
		this.source = source;
	}
	
	public void setCorporationdeputy(String corporationdeputy) {
		this.corporationdeputy = corporationdeputy;
	}

	public void setPapertype(String papertype) {
		this.papertype = papertype;
	}
	
	public void setPaperno(String paperno) {
		this.paperno = paperno;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	/**
	 * The list reference is kept as is, so changes the caller makes to the list afterwards still
	 * show up when the request is serialized.
	 */
	public void setContacter_info(List<MerchantContact> contacter_info) {
		this.contacter_info = contacter_info;
	}

	/**
	 * contacter_info is printed through the list's own toString, which calls each
	 * MerchantContact's toString in turn.
	 */
	@Override
	public String toString() {
		return "MerchantCreateRequest [merchantname=" + merchantname + ", brandname=" + brandname + ", tel=" + tel
				+ ", address=" + address + ", source=" + source + ", corporationdeputy=" + corporationdeputy
				+ ", papertype=" + papertype + ", paperno=" + paperno + ", category=" + category + ", province="
				+ province + ", city=" + city + ", area=" + area + ", scale=" + scale + ", contacter_info="
				+ contacter_info + "]";
	}
	
	
}
