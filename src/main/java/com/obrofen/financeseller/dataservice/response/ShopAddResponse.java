/*
 * Response for adding a shop; it adds nothing to BaseResponse.
 */
package com.obrofen.financeseller.dataservice.response;

public class ShopAddResponse extends BaseResponse {

}
