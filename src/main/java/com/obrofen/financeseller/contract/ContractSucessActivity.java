/*
 * Confirmation screen shown after a contract is created, offering to add Beacons, submit the
 * contract for review, or return to the contract list. The contract id and type arrive in the
 * launching intent. The type picks the title and, for type "5", hides the add-Beacon button.
 * commit sends the submit request: success hides both action buttons and rewrites the texts, and
 * any other outcome shows a toast.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.request.ContractinfoSubmitRequest;
import com.obrofen.financeseller.dataservice.response.ContractinfoSubmitResponse;

/**
 * 合同创建成功界面
 */

public class ContractSucessActivity extends BaseActivity{

    private TextView first_txt, second_txt, btn_addbeacon, btn_commitverify, btn_tomycontract;

    private String contract_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String contract_type = getIntent().getStringExtra("contract_type");
        contract_id = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_contractsuccess);
        first_txt = (TextView) findViewById(R.id.first_txt);
        second_txt = (TextView) findViewById(R.id.second_txt);
        btn_addbeacon = (TextView) findViewById(R.id.btn_addbeacon);
        btn_addbeacon.setOnClickListener(this);
        btn_commitverify = (TextView) findViewById(R.id.btn_commitverify);
        btn_commitverify.setOnClickListener(this);
        btn_tomycontract = (TextView) findViewById(R.id.btn_tomycontract);
        btn_tomycontract.setOnClickListener(this);
        // Types "1", "2" and "5" each set their own title; any other type sets no title and keeps
        // every button.
        if ("1".equals(contract_type)){
            setTopBarTitle("摇财宝电子合同");
        }else if ("2".equals(contract_type)){
            setTopBarTitle("摇财宝纸质合同");
        }else if ("5".equals(contract_type)){
            setTopBarTitle("广告合同");
            btn_addbeacon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_addbeacon){
            Intent it = new Intent(this, VendorListAddBeaconActivity.class);
            it.putExtra("id", contract_id);
            startActivity(it);
        }else if (v.getId() == R.id.btn_commitverify){
            // The loading indicator shown here is dismissed at the start of the response callback,
            // whatever the outcome.
            showLoading("");
            commit();
        }else if (v.getId() == R.id.btn_tomycontract){
            // Sets a result code and sends a list refresh broadcast with type 4 and a close
            // broadcast before finishing, so listening screens can update or close.
            setResult(1979);
            Intent br = new Intent("com.obrofen.financeseller.sellist.refresh.listview");
            br.putExtra("type", 4);
            sendBroadcast(br);
            Intent close = new Intent("com.obrofen.financeseller.broadcast_closeshanghu");
            sendBroadcast(close);
            finish();
        }
    }

    private void commit(){
        ContractinfoSubmitRequest contractinfoSubmitRequest = new ContractinfoSubmitRequest(this);
        contractinfoSubmitRequest.setContract_id(contract_id);
        contractinfoSubmitRequest.doRequest(new ResponseListener<ContractinfoSubmitResponse>() {
            @Override
            public void onResponse(ContractinfoSubmitResponse response) {
                dismissLoading();
                String msg = "";
                if (response != null){
                    if ("0".equals(response.getCode())){
                        btn_addbeacon.setVisibility(View.GONE);
                        btn_commitverify.setVisibility(View.GONE);
                        first_txt.setText("合同提交审核成功");
                        second_txt.setText("等待合同审核，审核通过合同正式生效");
                        // Returning here skips the toast below, so a successful submit shows only
                        // the new texts.
                        return;
                    }else {
                        msg = response.getMsg();
                    }
                }
                // A null response, or a failure without a message, falls back to the
                // network-failure text.
                if (TextUtils.isEmpty(msg)){
                    msg = "网络连接失败，请稍后重试";
                }
                showToast(msg);
            }
        });
    }
}
