package com.obrofen.financeseller.dataservice.response;

/**
 * SellerDocDetailRequest goes to the same command as the document list, so its reply is read the
 * same way.
 */
public class SellerDocDetailResponse extends SellerDocListResponse {
}
