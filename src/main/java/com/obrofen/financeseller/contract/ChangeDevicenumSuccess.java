/*
 * Confirms a submitted change. When the "isinfo" extra is true it shows device-information wording
 * in the title and the two labels; otherwise it keeps the device-count title and the layout's own
 * label text. The right button closes the screen.
 */
package com.obrofen.financeseller.contract;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;

/**
 * 变更合同设备数量-成功
 */
public class ChangeDevicenumSuccess extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isInfo = getIntent().getBooleanExtra("isinfo", false);
        setContentView(R.layout.activity_changedevicenumsuccess);
        // isInfo defaults to false; ChangeDevicenumActivity starts this screen without the extra,
        // so that path shows the device-count wording.
        if (isInfo) {
            setTopBarTitle("变更设备信息");
        } else {
            setTopBarTitle("变更合同设备数量");
        }
        setTopBarRightButton("确定", 14, getResources().getColorStateList(
                R.drawable.select_txt_orange_press), -1, this);
        setTopBarLeftButton("", 14, getResources().getColorStateList(
                R.color.topbarTxtColor), -1, null);

        TextView first_success = (TextView) findViewById(R.id.first_success);
        TextView second_desc = (TextView) findViewById(R.id.second_desc);
        if(isInfo){
            first_success.setText("变更设备信息成功");
            second_desc.setText("变更设备信息审核通过后生效");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_right) {
            finish();
        }
    }
}
