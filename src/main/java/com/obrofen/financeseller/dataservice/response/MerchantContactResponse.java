/*
 * Reads contacts from a top-level "contacter_list" array rather than from a data object. A
 * separate top-level iscanadd value is kept alongside the list.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Contact;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取联系人列表
 */
public class MerchantContactResponse extends BaseResponse {

	@SerializedName("contacter_list")
	private List<Contact> contacts;

    /**
     * The iscanadd value is kept as the raw string from the reply and is not interpreted here.
     */
    private String iscanadd;

	public List<Contact> getContacts() {
		return contacts;
	}

	@Override
	public boolean isNoData() {
		// A null or empty contact list reports no data; otherwise the base class decides.
		if (contacts == null || contacts.size() == 0) {
			return true;
		}
		return super.isNoData();
	}

    public String getIscanadd() {
        return iscanadd;
    }
}
