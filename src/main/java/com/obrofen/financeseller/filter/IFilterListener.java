/*
 * Contract for a filter view that receives option data, keeps a list of preselected keys, and
 * returns the selected keys.
 */
package com.obrofen.financeseller.filter;

import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;

import java.util.List;

public interface IFilterListener {
	public void setData(List<ApplicationConfigResponse.ApiMerchantPrivateConfig.Option> data);
	public List<String> getSelectedKey();
	public void setHasSelectedView(List<String> data);
}
