/*
 * Shows the outcome of the merchant check using the string list and the is_black flag from the
 * launching Intent. The list goes into an XListView with pull-to-refresh and load-more turned off,
 * and the flag picks either the failure or the success title, icon and tip. The confirm button
 * closes the screen.
 */
package com.obrofen.financeseller.vendor;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.selllist.SellListActivity;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class ShanghuInfoVerifyResultActivity extends BaseActivity {
    private ImageView iv_result;
    private TextView tv_result;
    private TextView tv_tips;
    private Button bt_ensure;
    private TextView tv_registered;
    private List<String> dataList = new ArrayList<>();
    private boolean is_black;
    private XListView listview;
    private VerifyBlackResultAdapter verifyBalckAdapter;
    private LinearLayout ll_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_result);
        // Must run before initView, because the adapter created there is given dataList.
        initData();
        initView();
    }

    private void initData() {
        dataList = getIntent().getStringArrayListExtra("result");
        // Falls back to false when the extra is missing, which shows the success state.
        is_black = getIntent().getBooleanExtra("is_black", false);
        Log.i("ProcessingShanghu", "dataList----" + dataList.toString()+"-----------"+"is_black："+is_black);
    }

    private void initView() {
        hideBack();
        setTopBarTitle("商户信息校验");
        iv_result = (ImageView) findViewById(R.id.iv_result);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        bt_ensure = (Button) findViewById(R.id.bt_ensure);
        tv_registered = (TextView) findViewById(R.id.tv_registered);
        listview = (XListView) findViewById(R.id.listview);
        // Both pull gestures are off because the list is fixed and comes only from the Intent.
        listview.setPullRefreshEnable(false);
        listview.setPullLoadEnable(false);
        verifyBalckAdapter = new VerifyBlackResultAdapter(this, dataList);
        listview.setAdapter(verifyBalckAdapter);

        // A true flag means the merchant failed the check; any other case shows success.
        if (is_black) {
            tv_result.setText("信息校验失败");
            iv_result.setImageResource(R.drawable.icon_verify_failed);
            tv_tips.setText("该商户的信息未能通过校验，无法办理示例机构自有贷款，推荐办理SP贷款。");
        } else {
            tv_result.setText("信息校验成功");
            iv_result.setImageResource(R.drawable.icon_verify_success);
            tv_tips.setText("该商户信息通过校验，可以办理示例机构自有贷款。");
        }
            // Tapping confirm finishes this activity, which removes it from the back stack.
            bt_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShanghuInfoVerifyResultActivity.this,SellListActivity.class);
                    finish();
                }
            });
    }
}
