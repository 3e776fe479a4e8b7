/*
 * Overrides getCode with a transient field that Gson skips by default. The code is therefore only
 * what setCode stored, and null before that.
 */
package com.obrofen.financeseller.dataservice.response;

public class InfoReadResponse extends BaseResponse {

	private transient String code;

    public void setCode(String code) {
        this.code = code;
    }

    @Override
	public String getCode() {
		return code;
	}
}
