/*
 * Holds the fields for saving one beacon record against a job: the job and beacon identifiers,
 * where the beacon sits (location, building, floor, house number, note) and its longitude and
 * latitude. Callers fill it through the setters, and getCmd names the fixed command path.
 * Coordinates are strings, so Gson writes them as quoted JSON strings, not numbers.
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import com.google.gson.annotations.Expose;

/**
 * 保存商户登记beacon接口入参
 * @Title: JobBeaconSaveRequest.java
 * @Package com.obrofen.financeseller.dataservice.request
 *
 */
public class JobBeaconSaveRequest extends BaseRequest{

	@Expose
	private String job_id;
	@Expose
	private String beacons_code;
	@Expose
	private String location;
	@Expose
	private String building;
	@Expose
	private String floor;
	@Expose
	private String houseno;
	@Expose
	private String lng;
	@Expose
	private String lat;
	@Expose
	private String address_note;
	@Expose
	private String merchant_beacon_id;

	public JobBeaconSaveRequest() {
		super();
	}

	public JobBeaconSaveRequest(Context mContext) {
		super(mContext);
	}

	/**
	 * Every instance returns the same constant path, whatever fields have been set.
	 */
	@Override
	public String getCmd() {
		return "api/job/beacon_save";
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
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

	public void setAddress_note(String address_note) {
		this.address_note = address_note;
	}

	public void setMerchant_beacon_id(String merchant_beacon_id) {
		this.merchant_beacon_id = merchant_beacon_id;
	}

	
}
