/*
 * Gson maps the reply's data object onto one FollowListItem describing a single follow-up record.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.FollowListItem;
import com.google.gson.annotations.SerializedName;

/**
 * 回访详情
 */
public class MerchantfollowDetailResponse extends BaseResponse {
    @SerializedName("data")
    private FollowListItem followListItem;

    public FollowListItem getFollowListItem() {
        return followListItem;
    }
}
