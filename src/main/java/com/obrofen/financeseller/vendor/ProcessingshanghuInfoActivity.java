/*
 * Screen that checks merchant details: it reads them from the launching Intent, sends one
 * verification request, and after a fixed five seconds opens the result screen and closes itself.
 * The request reply and the timer run separately and share two fields: the reply callback writes
 * the list and the flag, and the timer thread reads whatever is there when it fires. The timer
 * starts before the request is sent, so the five-second wait never depends on how long the server
 * takes.
 */
package com.obrofen.financeseller.vendor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.ProcessingShanghuInfoRequest;
import com.obrofen.financeseller.dataservice.response.ProcessingShanghuInfoResponse;
import com.obrofen.financeseller.utils.CountTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ProcessingshanghuInfoActivity extends BaseActivity {
    private ImageView imageView;
    private TextView tv_tip, tv_time;
    /**
     * Volatile because the reply callback writes it and the Timer thread reads it. It starts as an
     * empty ArrayList, so if no accepted reply arrives in time, the result screen gets an empty
     * list.
     */
    private volatile List<String> dataList = new ArrayList<>();
    //营业执照号
    private String license;
    //公司名称
    private String merchant_name;
    private String merchant_id;
    //法人姓名
    private String legalName;
    //法人手机号
    private String legalPhone;
    //法人身份证号
    private String legalCardId;
    //法人银行卡号
    private String legalBankCode;
    private String result;
    /**
     * Stays false unless an accepted reply sets it, and the timer forwards whichever value it
     * holds when it fires.
     */
    private volatile boolean is_black;
    /**
     * A one-shot timer that drives the move to the result screen; onDestroy cancels it.
     */
    private Timer mTimer;
    protected Context mContext;
    private ProcessingShanghuInfoRequest shanghuInfoRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shanghu_processing);
        initView();

    }

    @Override
    protected void onDestroy() {
        // Cancelling drops the pending task, so a screen that is already gone cannot start the
        // result activity or call finish.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
    private void initView() {
        hideBack();
        setTopBarTitle("商户信息处理");
        imageView = (ImageView) findViewById(R.id.imageView);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        tv_time = (TextView) findViewById(R.id.tv_time);
        //5s verify time countdown
        new CountTimer(5 * 1000, 1000, tv_time).start();
    }

    @Override
    public void loadData() {
        super.loadData();
        merchant_name = getIntent().getStringExtra("merchantName");
        license = getIntent().getStringExtra("license");
        legalName = getIntent().getStringExtra("legalName");
        legalPhone = getIntent().getStringExtra("legalPhone");
        legalCardId = getIntent().getStringExtra("legalCardId");
        legalBankCode = getIntent().getStringExtra("legalBankCode");
        merchant_id = getIntent().getStringExtra("merchant_id");
        // Called last, so the request is built from the fields read just above.
        requestVerifyBlack();

    }

    /*商户信息校验接口*/
    private void requestVerifyBlack() {
        mContext = this;
        shanghuInfoRequest = new ProcessingShanghuInfoRequest(mContext);
        // Started before the request is filled in and sent, so the deadline counts from here
        // whatever the network does.
        countTime();
        shanghuInfoRequest.setMerchant_id(merchant_id);
        shanghuInfoRequest.setMerchant_name(merchant_name);
        shanghuInfoRequest.setBusiness_licence_no(license);
        shanghuInfoRequest.setLegal_bank_code(legalBankCode);
        shanghuInfoRequest.setCorporationdeputy(legalName);
        shanghuInfoRequest.setLegal_person_code(legalCardId);
        shanghuInfoRequest.setLegal_person_phone(legalPhone);
        shanghuInfoRequest.doRequest(new ResponseListener<ProcessingShanghuInfoResponse>() {
            @Override
            public void onResponse(ProcessingShanghuInfoResponse response) {
                if (response != null) {
                    // Either a code of "0" or a success value of "true" is enough. Any other reply
                    // leaves the list and the flag as they were.
                    if (response.getCode().equals("0") || response.getSuccess().equalsIgnoreCase("true")) {
                        dataList = response.getDataList();
                        is_black = response.isIs_black();
                        Log.i("ProcessingShanghu", "response----" + response.toString());
                    }
                }
            }
        });
    }

    /*延迟5s后跳转校验结果页*/
    private void countTime() {
        mTimer = new Timer();
        TimerTask mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the main thread.
                Intent intent = new Intent(ProcessingshanghuInfoActivity.this, ShanghuInfoVerifyResultActivity.class);
                // The field is read when the timer fires, so it holds the reply's list if one came within 5 s;
                // the cast needs an ArrayList at runtime, which the field starts as and Gson fills it with.
                intent.putStringArrayListExtra("result", (ArrayList<String>) dataList);
                intent.putExtra("is_black", is_black);
                startActivity(intent);
                finish();
            }
        };
        // Fires once after 5000 ms, the same length as the CountTimer shown in initView.
        mTimer.schedule(mTimerTask, 5000);
    }
}
