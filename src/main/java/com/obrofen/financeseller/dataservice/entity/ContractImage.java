/*
 * Carries eleven lists of Image objects, one per document category, so a full set can be mapped
 * from JSON by Gson and passed between Android components as a Parcelable. The Parcel constructor
 * reads the lists back in exactly the order writeToParcel writes them, and CREATOR lets the
 * platform rebuild instances from a Parcel. Getters and setters hand out and store the list
 * references themselves, not copies, so a caller and this object share one list.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class ContractImage implements Parcelable {

	@Expose
	private List<Image> contract; // 合同扫描件
	@Expose
	private List<Image> idcard; // 身份证原件
	@Expose
	private List<Image> cashreceipt; // 收银系统回单
	@Expose
	private List<Image> merchantidcard; // 卖场经理/负责人身份证
	@Expose
	private List<Image> beaconsreceipt; // 加盟商寄出信标快递单
	@Expose
	private List<Image> materiel; // 物料照片
	@Expose
	private List<Image> merchantlist; // 收银系统会员列表截图
	@Expose
	private List<Image> lawexamineemail; // 法务信标终审邮件
	@Expose
	private List<Image> examineemail; // 信标终审邮件
	@Expose
	private List<Image> areacertify; // 区域经理证明
	@Expose
	private List<Image> contractlist;//合同列表

	/**
	 * Leaves every list null until a setter or a JSON mapper assigns it.
	 */
	public ContractImage() {
	}

	/**
	 * The read order must match writeToParcel field for field, because a Parcel is a flat stream
	 * and a swap would put one category's images into another's field. A list written as null
	 * comes back null, and elements are rebuilt with this class's class loader.
	 */
	public ContractImage(Parcel in) {
		contract = in.readArrayList(ContractImage.class.getClassLoader());
		idcard = in.readArrayList(ContractImage.class.getClassLoader());
		cashreceipt = in.readArrayList(ContractImage.class.getClassLoader());
		merchantidcard = in.readArrayList(ContractImage.class.getClassLoader());
		beaconsreceipt = in.readArrayList(ContractImage.class.getClassLoader());
		materiel = in.readArrayList(ContractImage.class.getClassLoader());
		merchantlist = in.readArrayList(ContractImage.class.getClassLoader());
		lawexamineemail = in.readArrayList(ContractImage.class.getClassLoader());
		examineemail = in.readArrayList(ContractImage.class.getClassLoader());
		areacertify = in.readArrayList(ContractImage.class.getClassLoader());
		contractlist = in.readArrayList(ContractImage.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * writeList stores each element through writeValue, so Image must be a value type Parcel can
	 * write. Any change to this order needs the same change in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel source, int flags) {
		source.writeList(contract);
		source.writeList(idcard);
		source.writeList(cashreceipt);
		source.writeList(merchantidcard);
		source.writeList(beaconsreceipt);
		source.writeList(materiel);
		source.writeList(merchantlist);
		source.writeList(lawexamineemail);
		source.writeList(examineemail);
		source.writeList(areacertify);
		source.writeList(contractlist);
	}

	/**
	 * Android looks up this public static CREATOR field to unmarshal the class. createFromParcel
	 * delegates to the Parcel constructor, and newArray only allocates an empty array of the
	 * requested size.
	 */
	public static final Creator<ContractImage> CREATOR = new Creator<ContractImage>() {

		@Override
		public ContractImage createFromParcel(Parcel source) {
			return new ContractImage(source);
		}

		@Override
		public ContractImage[] newArray(int size) {
			return new ContractImage[size];
		}
	};


	public List<Image> getContract() {
		return contract;
	}

	public List<Image> getIdcard() {
		return idcard;
	}

	public List<Image> getCashreceipt() {
		return cashreceipt;
	}

	public List<Image> getMerchantidcard() {
		return merchantidcard;
	}

	public List<Image> getBeaconsreceipt() {
		return beaconsreceipt;
	}

	public List<Image> getMateriel() {
		return materiel;
	}

	public List<Image> getMerchantlist() {
		return merchantlist;
	}

	public List<Image> getLawexamineemail() {
		return lawexamineemail;
	}

	public List<Image> getExamineemail() {
		return examineemail;
	}

	public List<Image> getAreacertify() {
		return areacertify;
	}

	public void setContract(List<Image> contract) {
		this.contract = contract;
	}

	public void setIdcard(List<Image> idcard) {
		this.idcard = idcard;
	}

	public void setCashreceipt(List<Image> cashreceipt) {
		this.cashreceipt = cashreceipt;
	}

	public void setMerchantidcard(List<Image> merchantidcard) {
		this.merchantidcard = merchantidcard;
	}

	public void setBeaconsreceipt(List<Image> beaconsreceipt) {
		this.beaconsreceipt = beaconsreceipt;
	}

	public void setMateriel(List<Image> materiel) {
		this.materiel = materiel;
	}

	public void setMerchantlist(List<Image> merchantlist) {
		this.merchantlist = merchantlist;
	}

	public void setLawexamineemail(List<Image> lawexamineemail) {
		this.lawexamineemail = lawexamineemail;
	}

	public void setExamineemail(List<Image> examineemail) {
		this.examineemail = examineemail;
	}

	public void setAreacertify(List<Image> areacertify) {
		this.areacertify = areacertify;
	}

	public List<Image> getContractlist() {
		return contractlist;
	}

	public void setContractlist(List<Image> contractlist) {
		this.contractlist = contractlist;
	}
}
