/*
 * Holds the account login reply and, when BaseResponse.commit runs, puts the managed province list
 * as JSON, a contract-management flag and an encrypted user account into the preferences editor.
 * AccountData is filled from the reply's data object, with the managed_city_list key mapped onto
 * provinces.
 */
package com.obrofen.financeseller.dataservice.response;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.obrofen.financeseller.dataservice.entity.Province;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.utils.Utils;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AccountLoginResponse extends BaseResponse {
	private AccountData data;

	@Override
	protected void saveData(SharedPreferences.Editor editor) {
		super.saveData(editor);
		// Without a data object nothing beyond the base fields is written.
		if(this.data!=null){
			if(this.data.getProvinces() != null){
				editor.putString("prefs_str_citys", StringUtils.listToJson(this.data.getProvinces()));
			}
			// True only for the exact string "1"; null or any other value stores false.
			editor.putBoolean("prefs_boolean_ishave_contract_manage", "1".equals(this.data.getIs_have_contract_manage()));
			// mContext was set by commit just before saveData, so getPriKey receives it; any
			// exception is swallowed, leaving the stored account as it was.
			try{
				if(!TextUtils.isEmpty(this.data.getUser_account()))
				editor.putString("prefs_str_useraccount", Utils.encrypt(this.data.getUser_account(), Utils.getPriKey(mContext)));
			}catch(Exception e){}
		}
	}
	
	public AccountData getData() {
		return data;
	}

	public static class AccountData{
		private String user_id;
		private String user_account;
		private String user_name;
		private String mobile;
		private String email;
		private String gender;
		private String is_have_contract_manage;

		@SerializedName("managed_city_list")
		private List<Province> provinces;
		public String getUser_id() {
			return user_id;
		}
		public String getUser_account() {
			return user_account;
		}
		public String getEmail() {
			return email;
		}
		public String getMobile() {
			return mobile;
		}
		public String getUser_name() {
			return user_name;
		}
		public String getGender() {
			return gender;
		}
		public String getIs_have_contract_manage() {
			return is_have_contract_manage;
		}
		public List<Province> getProvinces() {
			return provinces;
		}
	}

}
