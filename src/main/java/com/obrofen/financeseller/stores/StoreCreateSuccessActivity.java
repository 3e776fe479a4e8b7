/*
 * Confirmation screen shown after a store is created. The top bar "完成" button and the back key
 * both send the store list refresh broadcast with type 5 and then close the screen.
 */
package com.obrofen.financeseller.stores;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;

public class StoreCreateSuccessActivity extends BaseActivity {

    private TextView right_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_success);
        right_button = getBtn_right();
        // The back arrow is hidden, so leaving goes through the button or the back key, and both
        // of these send the refresh.
        hideBack();
        setTopBarTitle("创建门店成功");

        setTopBarRightButton("完成", 15, getResources().getColorStateList(R.drawable.select_txt_orange_press), Color.WHITE, this);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent("com.obrofen.financeseller.sellist.refresh.listview");
            intent.putExtra("type", 5);
            sendBroadcast(intent);
            finish();
            // Returning true consumes the key, so the default back handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);

        if(v.equals(right_button))
        {
            Intent intent = new Intent("com.obrofen.financeseller.sellist.refresh.listview");
            intent.putExtra("type", 5);
            sendBroadcast(intent);
            finish();
        }
    }
}
