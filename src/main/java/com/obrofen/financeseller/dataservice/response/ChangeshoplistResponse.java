/*
 * Gson reads a nested data object holding a next-page cursor and a shop list stored under its own
 * "data" key. The outer getters unwrap that object and return null for the list, or the inherited
 * cursor, when it is absent.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.ChangedShop;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChangeshoplistResponse extends BaseResponse {
    private ChangeshoplistResponseData data;


    @Override
    public boolean isNoData() {
        // A missing data object, a missing list or an empty list each count as no data before the
        // base check runs.
        if (data == null || data.getShopList() == null || data.getShopList().size() == 0) {
            return true;
        }
        return super.isNoData();
    }

    public List<ChangedShop> getShopList() {
        return data != null ? data.getShopList() : null;
    }

    public String getNextpage() {
        return data != null ? data.getNextpage() : super.getNextpage();
    }


    private class ChangeshoplistResponseData {
        private String nextpage;
        @SerializedName("data")
        private List<ChangedShop> shopList;

        public String getNextpage() {
            return nextpage;
        }

        public List<ChangedShop> getShopList() {
            return shopList;
        }
    }
}
