/*
 * An EditText that can hand back its current text with space characters stripped out. All three
 * constructors chain down to the platform's three-argument one.
 */
package com.obrofen.financeseller.vendor;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * @classname NoneSpaceEditText
 * @description 获取输入内容去除空格
 */
public class NoneSpaceEditText extends EditText {

    public NoneSpaceEditText(Context context) {
        this(context, null);
    }

    public NoneSpaceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoneSpaceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public String getNoneSpaceText(){
        Editable edit = this.getText();
        // Null or empty text gives an empty string rather than null, so callers can use the result
        // directly.
        if(TextUtils.isEmpty(edit)){
            return "";
        }
        // replaceAll takes a regular expression, but a lone space has no special meaning, so each
        // call removes literal matches.
        return edit.toString().replaceAll(" ","").replaceAll(" ","");
    }
}
