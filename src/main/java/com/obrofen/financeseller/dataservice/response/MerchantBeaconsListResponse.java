/*
 * Inherits all parsing from ReSignDetailsResponse and adds nothing.
 */
package com.obrofen.financeseller.dataservice.response;

public class MerchantBeaconsListResponse extends ReSignDetailsResponse {
}
