/*
 * Holds one GongHaiData object from the reply's data field. The setter lets callers replace it
 * after parsing.
 */
package com.obrofen.financeseller.dataservice.response;

import com.obrofen.financeseller.dataservice.entity.GongHaiData;

public class GonghaiResponse extends BaseResponse{

    private GongHaiData data;

    public GongHaiData getData() {
        return data;
    }

    public void setData(GongHaiData data) {
        this.data = data;
    }
}
