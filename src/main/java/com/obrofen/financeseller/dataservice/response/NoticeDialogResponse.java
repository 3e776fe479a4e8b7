/*
 * Parses notice data and, when saving, stores a new-notice flag in shared preferences after the
 * base class writes its own entries.
 */
package com.obrofen.financeseller.dataservice.response;

import android.content.SharedPreferences;

import com.obrofen.financeseller.dataservice.entity.NoticeData;

public class NoticeDialogResponse extends BaseResponse {
    private NoticeData data;

    public NoticeData getData() {
        return data;
    }

    @Override
    protected void saveData(SharedPreferences.Editor editor) {
        // The base write runs first, and a missing data object leaves the flag untouched.
        super.saveData(editor);
        if (data != null) {
            // The flag is true only when has_new_notice equals "1"; any other value, including
            // null, stores false.
            editor.putBoolean("prefs_boolean_hasnewmsg", "1".equals(data.getHas_new_notice()));
        }
    }
}
