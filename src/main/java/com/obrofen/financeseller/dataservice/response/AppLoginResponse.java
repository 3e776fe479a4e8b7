/*
 * Handles the app login reply: on commit it stores the session id and uuid from the data map, and
 * it exposes upgrade fields read from that same map.
 */
package com.obrofen.financeseller.dataservice.response;

import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

public class AppLoginResponse extends BaseResponse {

    private Map<String, String> data;

    @Override
    protected void saveData(SharedPreferences.Editor editor) {
        super.saveData(editor);
        // Empty or missing values are skipped, so a session id or uuid stored earlier survives a
        // reply that lacks them.
        if (this.data != null) {
            final String sessionid = this.data.get("sessionid");
            if (!TextUtils.isEmpty(sessionid)) {
                editor.putString("prefs_str_sessionid", sessionid);
            }
            final String uuid = this.data.get("uuid");
            if (!TextUtils.isEmpty(uuid)) {
                editor.putString("prefs_str_uuid", uuid);
            }
        }
    }

    /**
     * Each upgrade getter returns an empty string when no map arrived and null when its key is
     * absent.
     */
    public String getUpgrade() {
        return data != null ? data.get("upgrade") : "";
    }

    public String getUpgrade_address() {
        return data != null ? data.get("upgrade_address") : "";
    }

    public String getUpgrade_note() {
        return data != null ? data.get("upgrade_note") : "";
    }
}
