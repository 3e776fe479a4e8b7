/*
 * Reads a change id and two shop lists from the nested data object; the id falls back to an empty
 * string, the lists to null.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.Shop;

import java.util.List;

public class ChangeShopCreatResponse extends BaseResponse {
    private ShopResponse data;

    /**
     * The id is blank both when the data object is missing and when it holds a null id, so callers
     * never see null here.
     */
    public String getChange_id() {
    	return data != null ? data.getChange_id() : "";
    }

    /**
     * Both list getters return null, not an empty list, when the data object or its list is
     * missing.
     */
    public List<Shop> getChange_shop_list() {
    	return data != null ? data.getChange_shop_list() : null;
    }

    public List<Shop> getContract_shop_list() {
    	return data != null ? data.getContract_shop_list() : null;
    }

    private class ShopResponse {
        private String change_id;
        private List<Shop> change_shop_list;
        private List<Shop> contract_shop_list;

        public String getChange_id() {
            return change_id == null ? "" : change_id;
        }

        public List<Shop> getChange_shop_list() {
            return change_shop_list;
        }

        public List<Shop> getContract_shop_list() {
            return contract_shop_list;
        }
    }
}
