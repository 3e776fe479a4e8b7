/*
 * Models the app configuration reply as a tree of option sections for merchants, contracts, shops
 * and jobs, plus two download maps and two API merchant lists. When BaseResponse.commit runs,
 * saveData serialises the whole AppconfigData with StringUtils.obj2Json under "prefs_str_configs",
 * so anything that reads that key later gets the same tree as one JSON string. Many leaves are
 * lists of string maps, each map one option exactly as the server sent it. Every field carries
 * @Expose, so the fields still count if the Gson in use excludes fields without that annotation.
 */
package com.obrofen.financeseller.dataservice.response;

import android.content.SharedPreferences;

import com.obrofen.financeseller.dataservice.entity.Category;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse.ApiMerchantPrivateConfig;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse.ApiMerchantPublicConfig;
import com.obrofen.financeseller.utils.StringUtils;
import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;

public class AppConfigResponse extends BaseResponse {
	/**
	 * Null when the reply had no data object; getConfigs then returns null and saveData writes
	 * nothing.
	 */
	private AppconfigData data;

	/**
	 * @return the config data
	 */
	public AppconfigData getConfigs() {
		return data;
	}

	@Override
	protected void saveData(SharedPreferences.Editor editor) {
		super.saveData(editor);
		// With no data the key is not put, so any config stored by an earlier commit stays in
		// place.
		if(this.data!=null){
			// The whole tree goes into a single string, so a field added to any of these classes
			// is stored along with it.
			editor.putString("prefs_str_configs", StringUtils.obj2Json(this.data));
		}
	}

	@Override
	public String toString() {
		// Delegates to AppconfigData.toString, which prints only some of the tree.
		return "AppConfigResponse [data=" + data + "]";
	}

	/**
	 * Root of the config tree; under Gson's default naming each field name doubles as its JSON
	 * key, since no SerializedName renames are used here.
	 */
	public static class AppconfigData {

		@Expose
		private MerchantConfig merchant;
		@Expose
		private ContractConfig contract;
		@Expose
		private Map<String, String> download_merchant;
		@Expose
		private ShopConfig shop;
		@Expose
		private Map<String, String> download_m;
		@Expose
		private JobConfig job;
		/**
		 * Element types come from ApplicationConfigResponse, so changing those classes changes how
		 * this part of the stored JSON is read back.
		 */
		@Expose
		private List<ApiMerchantPublicConfig> api_merchant_publiclist;
		@Expose
		private List<ApiMerchantPrivateConfig> api_merchant_privatelist;

		/**
		 * @return the merchant
		 */
		public MerchantConfig getMerchant() {
			return merchant;
		}
		/**
		 * @return the contract
		 */
		public ContractConfig getContract() {
			return contract;
		}
		/**
		 * @return the shop
		 */
		public ShopConfig getShop() {
			return shop;
		}
		public Map<String, String> getDownload_merchant() {
			return download_merchant;
		}
		public Map<String, String> getDownload_m() {
			return download_m;
		}
		public JobConfig getJob() {
			return job;
		}
		public List<ApiMerchantPublicConfig> getApi_merchant_publiclist() {
			return api_merchant_publiclist;
		}
		public List<ApiMerchantPrivateConfig> getApi_merchant_privatelist() {
			return api_merchant_privatelist;
		}
		@Override
		public String toString() {
			// Leaves out both API merchant lists, and contract prints as Object's default
			// class-and-hash text because ContractConfig has no toString of its own.
			return "AppconfigData [merchant=" + merchant + ", contract="
					+ contract + ", shop=" + shop + ", download_merchant="
					+ download_merchant + ", download_m=" + download_m
					+ ", job=" + job + "]";
		}

	}
	
	/**
	 * Contract section: several option lists of string maps plus five upload and beacon limits
	 * that arrive as strings.
	 */
	public static class ContractConfig {
		/**
		 * @return the paymentway
		 */
		public List<Map<String, String>> getPaymentway() {
			return paymentway;
		}

		/**
		 * @return the bank
		 */
		public List<Map<String, String>> getBank() {
			return bank;
		}

		@Expose
		private List<Map<String,String>> paymentway;//付款方式
		@Expose
		private List<Map<String,String>> bank;//银行
		
		@Expose
		private List<Map<String, String>> contractselectoption;
		@Expose
		private List<Map<String, String>> sort;
		public List<Map<String, String>> getContractselectoption() {
			return contractselectoption;
		}
		public List<Map<String, String>> getSort() {
			return sort;
		}
		
		@Expose
		private List<Map<String, String>> contracttype;
		@Expose
		private List<Map<String, String>> contractservicetype;
		@Expose
		private List<Map<String, String>> cashiertype;
		/**
		 * Separate from the same-named list in MerchantConfig; each is read from its own section
		 * of the reply.
		 */
		@Expose
		private List<Map<String, String>> openration;
		/**
		 * The limits stay strings, so callers must parse them and cope with null or non-numeric
		 * values themselves.
		 */
		@Expose
		private String add_beacon_max;
		@Expose
		private String add_contract_files_max;
		@Expose
		private String add_idcard_files_max; 
		@Expose
		private String add_merchantidcard_files_max;
		@Expose
		private String add_cashreceipt_files_max;
		
		
		
		/**
		 * @return the add_beacon_max
		 */
		public String getAdd_beacon_max() {
			return add_beacon_max;
		}
		/**
		 * @return the add_contract_files_max
		 */
		public String getAdd_contract_files_max() {
			return add_contract_files_max;
		}
		/**
		 * @return the add_idcard_files_max
		 */
		public String getAdd_idcard_files_max() {
			return add_idcard_files_max;
		}
		/**
		 * @return the add_merchantidcard_files_max
		 */
		public String getAdd_merchantidcard_files_max() {
			return add_merchantidcard_files_max;
		}
		/**
		 * @return the add_cashreceipt_files_max
		 */
		public String getAdd_cashreceipt_files_max() {
			return add_cashreceipt_files_max;
		}
		/**
		 * @return the openration
		 */
		public List<Map<String, String>> getOpenration() {
			return openration;
		}

		/**
		 * @return the contracttype
		 */
		public List<Map<String, String>> getContracttype() {
			return contracttype;
		}
		/**
		 * @return the contractservicetype
		 */
		public List<Map<String, String>> getContractservicetype() {
			return contractservicetype;
		}
		/**
		 * @return the cashiertype
		 */
		public List<Map<String, String>> getCashiertype() {
			return cashiertype;
		}
		
	}
	
	
	/**
	 * Merchant section: every field is a list of option maps read verbatim, and any key absent
	 * from the reply leaves its getter returning null.
	 */
	public static class MerchantConfig {
		@Expose
		private List<Map<String,String>> trade;//行业
		@Expose
		private List<Map<String,String>> source;//来源
		@Expose
		private List<Map<String,String>> cooperation_status;
		@Expose
		private List<Map<String,String>> mymerchant_sort;
		@Expose
		private List<Map<String,String>> public_sort;
		@Expose
		private List<Map<String,String>> papertype;
		@Expose
		private List<Map<String,String>> openration;
		@Expose
		private List<Map<String,String>> scale;
		@Expose
		private List<Map<String,String>> intention;
		@Expose
		private List<Map<String,String>> compete;
		@Expose
		private List<Map<String,String>> action_type;
		@Expose
		private List<Map<String,String>> action_mode;
		@Expose
		private List<Map<String,String>> sign_type;

		/**
		 * @return the intention
		 */
		public List<Map<String, String>> getIntention() {
			return intention;
		}
		/**
		 * @return the compete
		 */
		public List<Map<String, String>> getCompete() {
			return compete;
		}
		/**
		 * @return the trade
		 */
		public List<Map<String, String>> getTrade() {
			return trade;
		}
		/**
		 * @return the source
		 */
		public List<Map<String, String>> getSource() {
			return source;
		}
		public List<Map<String, String>> getCooperation_status() {
			return cooperation_status;
		}
		public List<Map<String, String>> getMymerchant_sort() {
			return mymerchant_sort;
		}
		/**
		 * @return the public_sort
		 */
		public List<Map<String, String>> getPublic_sort() {
			return public_sort;
		}
		/**
		 * @return the papertype
		 */
		public List<Map<String, String>> getPapertype() {
			return papertype;
		}
		/**
		 * @return the openration
		 */
		public List<Map<String, String>> getOpenration() {
			return openration;
		}
		/**
		 * @return the scale
		 */
		public List<Map<String, String>> getScale() {
			return scale;
		}
		/**
		 * @return the action_type
		 */
		public List<Map<String, String>> getAction_type() {
			return action_type;
		}
		/**
		 * @return the action_mode
		 */
		public List<Map<String, String>> getAction_mode() {
			return action_mode;
		}
		public List<Map<String, String>> getSign_type() {
			return sign_type;
		}
		/**
		 * Prints every list in this section, unlike AppconfigData.toString, which skips part of
		 * its tree.
		 */
		@Override
		public String toString() {
			return "MerchantConfig [trade=" + trade + ", source=" + source
					+ ", cooperation_status=" + cooperation_status
					+ ", mymerchant_sort=" + mymerchant_sort + ", public_sort="
					+ public_sort + ", papertype=" + papertype + ", openration="
					+ openration + ", scale=" + scale + ", intention="
					+ intention + ", compete=" + compete + ", action_type="
					+ action_type + ", action_mode=" + action_mode
					+ ", sign_type=" + sign_type + "]";
		}
	}


	/**
	 * Shop section: filter, sort and operate options for the shop list plus the category list.
	 */
	public static class ShopConfig {
		/**
		 * 门店列表筛选条件
		 */
		@Expose
		private Map<String,List<Map<String,String>>> shop_list_filter;
		/**
		 * 门店列表排序条件
		 */
		@Expose
		private List<Map<String,String>> shop_list_sort;
		/**
		 * 门店列表操作
		 */
		@Expose
		private List<Map<String,String>> shop_list_operate;
		/**
		 * 行业列表
		 */
		@Expose
		private List<Category> shop_category_list;
		
		/**
		 * Filters are grouped by key, each key mapping to its own option list, unlike the flat
		 * sort and operate lists.
		 */
		public Map<String,List<Map<String,String>>>  getShop_list_filter(){
			return shop_list_filter;
		}
		public List<Map<String,String>> getShop_list_sort(){
			return shop_list_sort;
		}
		public List<Map<String,String>> getShop_list_operate(){
			return shop_list_operate;
		}
		/**
		 * Unlike the other shop lists, entries are Category objects rather than string maps.
		 */
		public List<Category> getShop_category_list() {
			return shop_category_list;
		}
		@Override
		public String toString() {
			return "ShopConfig [shop_category_list=" + shop_category_list
					+ ", shop_list_filter=" + shop_list_filter
					+ ", shop_list_sort=" + shop_list_sort
					+ ", shop_list_operate=" + shop_list_operate + "]";
		}
		
	}

	/**
	 * Job section split into the apply-job list and the operate-job list, each with its own filter
	 * and sort options.
	 */
	public static class JobConfig {
		@Expose
		private ApplyJobListConfig apply_job_list;
		@Expose
		private OperateJobListConfig operate_job_list;
		public ApplyJobListConfig getApply_job_list() {
			return apply_job_list;
		}
		public OperateJobListConfig getOperate_job_list() {
			return operate_job_list;
		}
		@Override
		public String toString() {
			// Both nested configs lack a toString override, so they print as Object's default
			// class-and-hash text.
			return "JobConfig [apply_job_list=" + apply_job_list
					+ ", operate_job_list=" + operate_job_list + "]";
		}
		
		
	}
	
	/**
	 * Filter and sort options for the apply-job list; the filter is a nested object, the sort a
	 * flat option list.
	 */
	public static class ApplyJobListConfig{
		@Expose
		private ApplyJobListFilter filter_list;
		@Expose
		private List<Map<String, String>> sort_list;
		public ApplyJobListFilter getFilter_list() {
			return filter_list;
		}
		public List<Map<String, String>> getSort_list() {
			return sort_list;
		}
	}
	/**
	 * Three filter groups; unlike OperateJobListFilter it also carries an audit status list.
	 */
	public static class ApplyJobListFilter{
		@Expose
		private List<Map<String, String>> audit_status_list;
		@Expose
		private List<Map<String, String>> job_type_list;
		@Expose
		private List<Map<String, String>> job_operate_status_list;
		public List<Map<String, String>> getAudit_status_list() {
			return audit_status_list;
		}
		public List<Map<String, String>> getJob_type_list() {
			return job_type_list;
		}
		public List<Map<String, String>> getJob_operate_status_list() {
			return job_operate_status_list;
		}
		
	}
	
	/**
	 * Like ApplyJobListConfig but with an extra operate_list of option maps.
	 */
	public static class OperateJobListConfig{
		@Expose
		private OperateJobListFilter filter_list;
		@Expose
		private List<Map<String, String>> sort_list;
		@Expose
		private List<Map<String, String>> operate_list;
		public OperateJobListFilter getFilter_list() {
			return filter_list;
		}
		public List<Map<String, String>> getSort_list() {
			return sort_list;
		}
		public List<Map<String, String>> getOperate_list() {
			return operate_list;
		}
		
	}
	/**
	 * Shares the job type and operate status lists with ApplyJobListFilter but has no audit status
	 * list.
	 */
	public static class OperateJobListFilter{
		@Expose
		private List<Map<String, String>> job_operate_status_list;
		@Expose
		private List<Map<String, String>> job_type_list;
		public List<Map<String, String>> getJob_type_list() {
			return job_type_list;
		}
		public List<Map<String, String>> getJob_operate_status_list() {
			return job_operate_status_list;
		}
		
	}
	
}
