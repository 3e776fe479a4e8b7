package com.obrofen.financeseller.dataservice.response;

/**
 * The user center reply read as the account's profile (the same command that
 * AccountUserCenterResponse reads for its counts).
 */
public class AccountManagerResponse extends BaseResponse {
	private UserData data;

	public UserData getData() {
		return data;
	}

	public static class UserData {
		private String username;
		private String employee_number;
		private String mobile;
		private String email;
		private String city_name;
		private String org_name;

		public String getUsername() {
			return username;
		}

		public String getEmployee_number() {
			return employee_number;
		}

		public String getMobile() {
			return mobile;
		}

		public String getEmail() {
			return email;
		}

		public String getCity_name() {
			return city_name;
		}

		public String getOrg_name() {
			return org_name;
		}
	}
}
