package com.obrofen.financeseller.dataservice.response;

import android.content.SharedPreferences;

import com.obrofen.financeseller.utils.StringUtils;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the app config command. saveData stores the whole data object, as the server sent it,
 * under "prefs_str_configs": screens parse that one string both as AppConfigResponse.AppconfigData
 * and as ApplicationConfigData, so no key may be lost.
 */
public class ApplicationConfigResponse extends BaseResponse {
	private JsonObject data;

	@Override
	protected void saveData(SharedPreferences.Editor editor) {
		super.saveData(editor);
		if(this.data!=null){
			// Null data leaves the previously saved config in place.
			editor.putString("prefs_str_configs", StringUtils.obj2Json(this.data));
		}
	}

	@Override
	public String toString() {
		return "ApplicationConfigResponse [data=" + data + "]";
	}

	/**
	 * The stored config read with the filter groups: AppconfigData's sections plus the merchant
	 * list filters, the cancel reasons and the single groups below.
	 */
	public static class ApplicationConfigData extends AppConfigResponse.AppconfigData {
		@Expose
		private List<ApiMerchantCancelbooktime> api_merchant_cancelbooktime;
		@Expose
		private ApiMerchantPrivateConfig categorys;
		@Expose
		private ApiMerchantPrivateConfig intentionStatus;
		@Expose
		private ApiMerchantPrivateConfig categoryBySeller;
		@Expose
		private ApiMerchantPrivateConfig department;

		public List<ApiMerchantCancelbooktime> getApi_merchant_cancelbooktime() {
			return api_merchant_cancelbooktime;
		}
		public ApiMerchantPrivateConfig getCategorys() {
			return categorys;
		}
		public ApiMerchantPrivateConfig getIntentionStatus() {
			return intentionStatus;
		}
		public ApiMerchantPrivateConfig getCategoryBySeller() {
			return categoryBySeller;
		}
		public ApiMerchantPrivateConfig getDepartment() {
			return department;
		}
	}

	/**
	 * Filter group of the public pool: name is the label, value the group key ("categorys",
	 * "amounts"), optionList the options.
	 */
	public static class ApiMerchantPublicConfig{
		@Expose
		private String name;//名称
		
		public static class Option{
			private String order;
			private String key;
			private String value;
			/**
			 * order is text. Sorted as strings, "10" comes before "2", so parse it before
			 * ordering.
			 */
			public String getOrder() {
				return order;
			}
			public void setOrder(String order) {
				this.order = order;
			}
			public String getKey() {
				return key;
			}
			public void setKey(String key) {
				this.key = key;
			}
			public String getValue() {
				return value;
			}
			public void setValue(String value) {
				this.value = value;
			}
			@Override
			public String toString() {
				return "Option [order=" + order + ", key=" + key + ", value="
						+ value + "]";
			}
			
			
		}
		@Expose
		private List<ApiMerchantPublicConfig.Option> optionList;
		@Expose
		private String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		public List<Option> getOption() {
			return optionList;
		}
	}
	/**
	 * Same shape as ApiMerchantPublicConfig. The two Option types are distinct and cannot be
	 * swapped.
	 */
	public static class ApiMerchantPrivateConfig implements Serializable{
		@Expose
		private String name;//名称
		@Expose
		private List<ApiMerchantPrivateConfig.Option> optionList;
		
		public static class Option implements Serializable{
			private String order;
			private String key;
			private String value;
			public String getOrder() {
				return order;
			}
			public void setOrder(String order) {
				this.order = order;
			}
			public String getKey() {
				return key;
			}
			public void setKey(String key) {
				this.key = key;
			}
			public String getValue() {
				return value;
			}
			public void setValue(String value) {
				this.value = value;
			}
			@Override
			public String toString() {
				return "Option [order=" + order + ", key=" + key + ", value="
						+ value + "]";
			}
			
		}
		@Expose
		private String value;

		public String getName() {
			return name;
		}

		public String getValue() {
			return value;
		}

		/**
		 * Callers read the options under both names; both give optionList.
		 */
		public List<Option> getOption() {
			return optionList;
		}

		public List<Option> getOptionList() {
			return optionList;
		}
	}

	/**
	 * Cancel-reason group ("cancelreason"): the same shape as a private filter group.
	 */
	public static class ApiMerchantCancelbooktime extends ApiMerchantPrivateConfig{
	}
}
