/*
 * Holds an upload's type and image file path and hands them out as a key-value map through getMap,
 * with getCmd returning "upload".
 */
package com.obrofen.financeseller.dataservice.request;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UploadRequest extends BaseRequest {

    public UploadRequest(Context mContext) {
        super(mContext);

    }

    private String type;
    private String img;
    private Map<String, Object> maps;

    public void setType(String type) {
        this.type = type;
    }

    public void setImg(String filepath) {
        this.img = filepath;
    }

    /**
     * Builds a new HashMap on each call, so a map taken before setType or setImg does not see
     * later changes; unset values go in as null.
     */
    public Map<String, Object> getMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("img", img);
        return map;
    }

    @Override
    public String getCmd() {
        return "upload";
    }
}
