package com.obrofen.financeseller.dataservice.entity;

/**
 * City of a managed province (stored under "prefs_str_citys"). pinyin is lower case and starts
 * with a letter a-z; the city list indexes by it.
 */
public class City {
	private String id;
	private String city_name;
	private String pinyin;

	public String getId() {
		return id;
	}

	public String getCity_name() {
		return city_name;
	}

	public String getPinyin() {
		return pinyin;
	}

	/**
	 * The city wheel shows each item's text.
	 */
	@Override
	public String toString() {
		return city_name;
	}
}
