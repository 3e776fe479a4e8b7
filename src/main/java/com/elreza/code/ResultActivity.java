/*
 * An activity built on the app's base activity whose creation only runs the inherited setup; it
 * declares fields for a text view, a button, a content string and a type.
 */
package com.elreza.code;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;

public class ResultActivity extends BaseActivity {

    private static final String TAG = ResultActivity.class.getSimpleName();
    private TextView contentView;
    private Button openButton;
    private String content;
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
