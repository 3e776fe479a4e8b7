/*
 * Holds one beacon device record as strings, covering location, owner, identifier and status
 * fields, plus a selected flag. It crosses Android component boundaries as a Parcelable:
 * writeToParcel writes every string field in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. Fields marked @Expose are the ones Gson
 * keeps when it is built to exclude unannotated fields. Most getters turn null into an empty
 * string and trim, while setters store values unchanged. clone gives a field-by-field copy.
 */
package com.obrofen.financeseller.dataservice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class Beacon implements Parcelable, Cloneable {
	/**
	 * Parcelable requires this static CREATOR. createFromParcel hands the parcel to the Parcel
	 * constructor, and newArray returns an array of the given size whose slots are all null.
	 */
	public static final Creator<Beacon> CREATOR = new Creator<Beacon>() {
		@Override
		public Beacon createFromParcel(Parcel source) {
			return new Beacon(source);
		}
		@Override
		public Beacon[] newArray(int size) {
			return new Beacon[size];
		}
	};
	@Expose
	private String action;// 本次请求下参数的修改方法（0：不修改，1：修改，2：删除）
	@Expose
	private String beacons_id;// beacons_id
	@Expose
	private String merchant_beacons_id;// 业务侧beaconsid
	@Expose
	private String beacons_code;// beacons编号
	@Expose
	private String location;// beacons所在位置
	@Expose
	private String building;// beacons所在楼
	@Expose
	private String floor;// beacons所在层
	@Expose
	private String houseno;// beacons所在房间
	@Expose
	private String lng;// beacons经度
	@Expose
	private String lat;// beacons纬度
	private String merchant_id;// '商户id'
	private String contract_id;// '合同id'
	private String state;// beacons状态(不为1就不能将改号实名认证)
	private String creater;// 创建人
	private String create_time;// 创建时间
	private String province;// 楼盘所在省份
	private String city;// 楼盘所在城市
	private String supplier_id;// 供应商id
	private String wx_device_id;// \'微信侧deviceid\'
	@Expose
	private String uuid;
	@Expose
	private String major;
	@Expose
	private String minor;
	/**
	 * last_modifier, last_modify_time and account_id are also left out of exposed JSON while still
	 * being parceled.
	 */
	private String last_modifier;
	private String last_modify_time;
	private String account_id;
	@Expose
	private String shop_id;
	@Expose
	private String address_note;
	@Expose
	private String shop_name;
	@Expose
	private String change_fields;// '换签需要修得字段
	/**
	 * selected is neither written in writeToParcel nor read in the Parcel constructor, so a copy
	 * rebuilt from a parcel always starts with false. clone does keep its value.
	 */
	private boolean selected;
	private String last_change_id;// '判断是否可以换签的标志(0为可以换签，不为0不可以换签)
	private String last_patrol_time_str;// 上次巡检时间
	@Expose
	private String device_number;// 型号编码
	@Expose
	private String electric;// 电压
	@Expose
	private String distance;// 距离
	private String mac;// MAC地址
	/**
	 * Creates an empty record: every field is null and selected is false, so the null-guarded
	 * getters return empty strings until values are set.
	 */
	public Beacon() {
	}
	/**
	 * Reads the 35 strings in exactly the order writeToParcel writes them. A Parcel keeps no field
	 * names, so adding, removing or reordering a field on only one side shifts every later value
	 * into the wrong field. A null written by writeString comes back as null.
	 */
	public Beacon(Parcel source) {
		action = source.readString();
		beacons_id= source.readString();
		merchant_beacons_id= source.readString();
		beacons_code= source.readString();
		location= source.readString();
		building= source.readString();
		floor= source.readString();
		houseno= source.readString();
		lng= source.readString();
		lat= source.readString();
		merchant_id= source.readString();
		contract_id= source.readString();
		state= source.readString();
		creater= source.readString();
		create_time= source.readString();
		province= source.readString();
		city= source.readString();
		supplier_id= source.readString();
		wx_device_id= source.readString();
		uuid= source.readString();
		major= source.readString();
		minor= source.readString();
		last_modifier= source.readString();
		last_modify_time= source.readString();
		account_id= source.readString();
		shop_id= source.readString();
		address_note= source.readString();
		shop_name= source.readString();
		change_fields= source.readString();
		last_change_id= source.readString();
		last_patrol_time_str= source.readString();
		device_number= source.readString();
		electric= source.readString();
		distance= source.readString();
		mac= source.readString();
	}
		/**
     * 返回当前对象的内容描述。如果含有文件描述符，返回1，否则返回0，几乎所有情况都返回0。
     */
    @Override
    public int describeContents() {
		return 0;
	}
    
    /**
     * 将当前对象写入序列化结构中，其中的flags标志是0或者1,为1时标示当前对象需要作为返回值返回，不能立即释放资源，几乎所有情况都为0。
     * @param source
     * @param flags
     */
    @Override
    public void writeToParcel(Parcel source, int flags) {
		// This write order is the contract with the Parcel constructor, running from action first
		// to mac last. selected is not part of it.
		source.writeString(action);
		source.writeString(beacons_id);
		source.writeString(merchant_beacons_id);
		source.writeString(beacons_code);
		source.writeString(location);
		source.writeString(building);
		source.writeString(floor);
		source.writeString(houseno);
		source.writeString(lng);
		source.writeString(lat);
		source.writeString(merchant_id);
		source.writeString(contract_id);
		source.writeString(state);
		source.writeString(creater);
		source.writeString(create_time);
		source.writeString(province);
		source.writeString(city);
		source.writeString(supplier_id);
		source.writeString(wx_device_id);
		source.writeString(uuid);
		source.writeString(major);
		source.writeString(minor);
		source.writeString(last_modifier);
		source.writeString(last_modify_time);
		source.writeString(account_id);
		source.writeString(shop_id);
		source.writeString(address_note);
		source.writeString(shop_name);
		source.writeString(change_fields);
		source.writeString(last_change_id);
		source.writeString(last_patrol_time_str);
		source.writeString(device_number);
		source.writeString(electric);
		source.writeString(distance);
		source.writeString(mac);
	}

	/**
	 * Null comes back as an empty string and any other value is trimmed, for example " 1 " gives
	 * "1". The same rule holds for each getter down to getShop_name, so callers can compare or
	 * display without null checks. The field itself keeps the untrimmed value.
	 */
	public String getAction() {
		if(action==null){
			return "";
		}	
		return action.trim();
	}

	public String getBeacons_id() {
		if (beacons_id==null) {
			return "";
		}
		return beacons_id.trim();
	}

	public String getMerchant_beacons_id() {
		if (merchant_beacons_id==null) {
			return "";
		}
		return merchant_beacons_id.trim();
	}

	public String getBeacons_code() {
		if (beacons_code==null) {
			return "";
		}
		return beacons_code.trim();
	}

	public String getLocation() {
		if (location==null) {
			return "";
		}
		return location.trim();
	}

	public String getBuilding() {
		if (building==null) {
			return "";
		}
		return building.trim();
	}

	public String getFloor() {
		if (floor==null) {
			return "";
		}
		return floor.trim();
	}

	public String getHouseno() {
		if (houseno==null) {
			return "";
		}
		return houseno.trim();
	}

	public String getLng() {
		if (lng==null) {
			return "";
		}
		return lng.trim();
	}

	public String getLat() {
		if (lat==null) {
			return "";
		}
		return lat.trim();
	}

	public String getMerchant_id() {
		if (merchant_id==null) {
			return "";
		}
		return merchant_id.trim();
	}

	public String getContract_id() {
		if (contract_id==null) {
			return "";
		}
		return contract_id.trim();
	}

	public String getState() {
		if (state==null) {
			return "";
		}
		return state.trim();
	}

	public String getCreater() {
		if (creater==null) {
			return "";
		}
		return creater.trim();
	}

	public String getCreate_time() {
		if (create_time==null) {
			return "";
		}
		return create_time.trim();
	}

	public String getProvince() {
		if (province==null) {
			return "";
		}
		return province.trim();
	}

	public String getCity() {
		if (city==null) {
			return "";
		}
		return city.trim();
	}

	public String getSupplier_id() {
		if (supplier_id==null) {
			return "";
		}
		return supplier_id.trim();
	}

	public String getWx_device_id() {
		if (wx_device_id==null) {
			return "";
		}
		return wx_device_id.trim();
	}

	public String getUuid() {
		if (uuid==null) {
			return "";
		}
		return uuid.trim();
	}

	public String getMajor() {
		if (major==null) {
			return "";
		}
		return major.trim();
	}

	public String getMinor() {
		if (minor==null) {
			return "";
		}
		return minor.trim();
	}

	public String getLast_modifier() {
		if (last_modifier==null) {
			return "";
		}
		return last_modifier.trim();
	}

	public String getLast_modify_time() {
		if (last_modify_time==null) {
			return "";
		}
		return last_modify_time.trim();
	}

	public String getAccount_id() {
		if (account_id==null) {
			return "";
		}
		return account_id.trim();
	}

	public String getShop_id() {
		if (shop_id==null) {
			return "";
		}
		return shop_id.trim();
	}

	public String getAddress_note() {
		if (address_note==null) {
			return "";
		}
		return address_note.trim();
	}

	public String getShop_name() {
		if (shop_name==null) {
			return "";
		}
		return shop_name.trim();
	}

	/**
	 * Setters store the value as given, null and surrounding spaces included. Normalising happens
	 * only in the getters, so a value set to " 2" reads back as "2" but is still parceled with the
	 * space.
	 */
	public void setAction(String action) {
		this.action = action;
	}

	public void setBeacons_id(String beacons_id) {
		this.beacons_id = beacons_id;
	}

	public void setMerchant_beacons_id(String merchant_beacons_id) {
		this.merchant_beacons_id = merchant_beacons_id;
	}

	public void setBeacons_code(String beacons_code) {
		this.beacons_code = beacons_code;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setBuilding(String building) {
		this.building = building;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public void setHouseno(String houseno) {
		this.houseno = houseno;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setMerchant_id(String merchant_id) {
		this.merchant_id = merchant_id;
	}

	public void setContract_id(String contract_id) {
		this.contract_id = contract_id;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public void setWx_device_id(String wx_device_id) {
		this.wx_device_id = wx_device_id;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setMinor(String minor) {
		this.minor = minor;
	}

	public void setLast_modifier(String last_modifier) {
		this.last_modifier = last_modifier;
	}

	public void setLast_modify_time(String last_modify_time) {
		this.last_modify_time = last_modify_time;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public void setAddress_note(String address_note) {
		this.address_note = address_note;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	/**
	 * Unlike the getters above, this returns the raw field, which may be null and is not trimmed.
	 */
	public String getChange_fields() {
		return change_fields;
	}

	public void setChange_fields(String change_fields) {
		this.change_fields = change_fields;
	}

	/**
	 * Selection state lives only on this instance and its clones, since it is kept out of the
	 * parcel and out of exposed JSON.
	 */
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

    @Override
    public Beacon clone() {
    	// super.clone makes a shallow field copy. Every field is a String or a boolean, so the
    	// copy shares no mutable state with the original. Beacon implements Cloneable, so
    	// Object.clone does not throw here; the catch branch would return an empty Beacon rather
    	// than null.
    	Beacon beacon = null;
        try{
        	beacon = (Beacon)super.clone();
        }catch(CloneNotSupportedException e) {
            beacon = new Beacon();
        }
        return beacon;
    }

	/**
	 * The getters for device_number, electric, distance, last_change_id and last_patrol_time_str
	 * return the stored value untouched, so they can yield null.
	 */
	public String getDevice_number() {
		return device_number;
	}

	public void setDevice_number(String device_number) {
		this.device_number = device_number;
	}

	public String getElectric() {
		return electric;
	}

	public void setElectric(String electric) {
		this.electric = electric;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getLast_change_id() {
		return last_change_id;
	}

	public void setLast_change_id(String last_change_id) {
		this.last_change_id = last_change_id;
	}

	public String getLast_patrol_time_str() {
		return last_patrol_time_str;
	}

	public void setLast_patrol_time_str(String last_patrol_time) {
		this.last_patrol_time_str = last_patrol_time;
	}

	/**
	 * Maps null to an empty string but, unlike most getters, does not trim, so " x" stays " x".
	 */
	public String getMac() {
		if(mac==null){
			return "";
		}
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}
}
