package com.obrofen.financeseller.dataservice.response;

import java.util.List;

/**
 * All provinces with their cities: data is the list of provinces, each with its cities in childs.
 */
public class CityListResponse extends BaseResponse {
	private List<Province> data;

	public List<Province> getData() {
		return data;
	}

	public static class City {
		private String city_id;
		private String city_name;

		public String getCity_id() {
			return city_id;
		}

		public String getCity_name() {
			return city_name;
		}

		/**
		 * The city wheel shows each item's text.
		 */
		@Override
		public String toString() {
			return city_name;
		}
	}

	/**
	 * A province carries its own id and name under the same keys as a city.
	 */
	public static class Province extends City {
		private List<City> childs;

		public List<City> getChilds() {
			return childs;
		}
	}
}
