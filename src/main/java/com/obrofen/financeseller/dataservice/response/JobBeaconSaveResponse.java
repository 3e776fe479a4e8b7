/*
 * Adds no members; BaseResponse carries the whole reply.
 */
package com.obrofen.financeseller.dataservice.response;

public class JobBeaconSaveResponse extends BaseResponse {
}
