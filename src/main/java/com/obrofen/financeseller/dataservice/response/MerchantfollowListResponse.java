/*
 * Unwraps a follow-up list, a next-page cursor and an addcontacter value from a nested data
 * object. Every outer getter returns null when that object is missing.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.FollowListItem;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MerchantfollowListResponse extends BaseResponse {

    private MerchantfollowListData data;

    public String getNextpage(){
        // Unlike several sibling responses, a missing data object gives null here, not "".
        return data != null ? data.getNextpage() : null;
    }

    public List <FollowListItem> getFollowListItems(){
        return data != null ? data.getFollowListItems() : null;
    }
    public String getAddcontacter(){
        return data != null ? data.getAddcontacter() : null;
    }

    class MerchantfollowListData {
        private String nextpage;
        /**
         * Inside the nested object, the items sit under another "data" key.
         */
        @SerializedName("data")
        private List <FollowListItem> followListItems;
        private String addcontacter;

        public String getNextpage(){
            return nextpage;
        }
        public List <FollowListItem> getFollowListItems(){
            return followListItems;
        }
        public String getAddcontacter(){
            return addcontacter;
        }
    }
}
