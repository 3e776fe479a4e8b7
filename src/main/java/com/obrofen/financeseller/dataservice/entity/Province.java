package com.obrofen.financeseller.dataservice.entity;

import java.util.List;

/**
 * Managed province with its cities, as the login reply's managed_city_list gives it.
 */
public class Province {
	private String id;
	private String province_name;
	private List<City> city_list;

	public String getId() {
		return id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public List<City> getCity_list() {
		return city_list;
	}

	/**
	 * The province wheel shows each item's text.
	 */
	@Override
	public String toString() {
		return province_name;
	}
}
