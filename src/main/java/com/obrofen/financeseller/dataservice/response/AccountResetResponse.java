/*
 * Account reset reply that adds nothing to BaseResponse's code, message and success.
 */
package com.obrofen.financeseller.dataservice.response;

public class AccountResetResponse extends BaseResponse {
}
