/*
 * Lets the user ask to change how many devices a contract has. onCreate reads the contract id from
 * the intent, shows a loading state and calls getBeaconcount, which writes the requested and bound
 * counts into two labels. Tapping the photo opens a picker whose result goes through upload. The
 * right top-bar button validates the entered count and calls change, and the left button asks
 * before discarding. Both requests send the same contract id; on success change opens the success
 * screen and closes this one.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.request.ContractChangeBeaconAmountRequest;
import com.obrofen.financeseller.dataservice.request.ContractChangeBeaconCountRequest;
import com.obrofen.financeseller.dataservice.response.BaseResponse;
import com.obrofen.financeseller.dataservice.response.ContractChangeBeaconCountResponse;
import com.obrofen.financeseller.image.AsyncImageView;
import com.obrofen.financeseller.view.PublicDialog;

/**
 * 变更合同设备数量
 */
public class ChangeDevicenumActivity extends BaseUpImageActivity {

    private TextView please_nums;//请求合同有多少设备数

    private TextView bang_nums;//已绑定多少设备
    private EditText device_num;//设备数量

    private EditText change_reason;//变更事由
    private AsyncImageView img_devicedan;
    private TextView err_info;
    private ProgressBar img_loading;
    /**
     * Base contract id from the "contract" extra; it stays null when the extra is absent and is
     * then sent as-is in both requests.
     */
    private String contract_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Contract contract = getIntent().getParcelableExtra("contract");
        if (contract != null) {
            this.contract_id = contract.getBase_contract_id();
        }
        setContentView(R.layout.activity_changedevicenum);

        setTopBarTitle("变更合同设备数量");
        // Passing this as the listener routes the tap to onClick below, where it is matched by
        // R.id.btn_right.
        setTopBarRightButton("完成", 14, getResources().getColorStateList(
                R.drawable.select_txt_orange_press), -1, this);
        setTopBarLeftButton("取消", 14, getResources().getColorStateList(
                R.color.topbarTxtColor), -1, null);
        setIsNoParaneClick(true);

        please_nums = (TextView) findViewById(R.id.please_nums);
        bang_nums = (TextView) findViewById(R.id.bang_nums);
        device_num = (EditText) findViewById(R.id.device_num);
        change_reason = (EditText) findViewById(R.id.change_reason);
        img_devicedan = (AsyncImageView) findViewById(R.id.img_devicedan);
        img_devicedan.setUsedWhere(1);
        img_devicedan.setOnClickListener(this);

        err_info = (TextView) findViewById(R.id.err_info);
        img_loading = (ProgressBar) findViewById(R.id.loading);

        // The loading state shown here is dismissed in getBeaconcount's response handler, whether
        // or not the call succeeded.
        showLoading("");
        getBeaconcount();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches on the tapped view's id: the photo opens the picker, btn_left asks for
        // confirmation, and btn_right validates and submits.
        if(v.getId()==R.id.img_devicedan){
            initSelectPhotoDialog();
        }else if(v.getId()==R.id.btn_left){
            final PublicDialog dialog =new PublicDialog(ChangeDevicenumActivity.this);
            dialog.VisibileLine();
            dialog.VisibileLine_center();
            dialog.setMessage("您确定放弃当前操作吗？");
            // "取消" only closes the dialog and keeps the form open; "确定" closes it and finishes the
            // activity, discarding unsent input.
            dialog.setLeftBtn("取消", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightBtn("确定",new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.show();
        }else if(v.getId()==R.id.btn_right){
            String num = device_num.getText().toString();
            // Empty input and a count of zero are both rejected with a toast before any request is
            // sent; for example "0" or "00" parse to 0 and stop here.
            if(TextUtils.isEmpty(num)){
                showToast("请输入设备数量");
                return;
            }
            if(Integer.parseInt(num)==0){
                showToast("请正确输入设备数量");
                return;
            }
            // Loading is shown before the request and dismissed in change's response handler.
            showLoading("");
            change();
        }

    }

    @Override
    protected void upload(String field){
        // Forwards to the base upload with the "contract_change" tag and this screen's image,
        // progress and error views, so the picked photo is shown and stored for this kind of
        // change.
        upload(field, "contract_change", img_devicedan, img_loading, err_info);
    }

    private void getBeaconcount() {
        ContractChangeBeaconCountRequest req = new ContractChangeBeaconCountRequest(this);
        req.setContract_id(contract_id);
        req.doRequest(new ResponseListener<ContractChangeBeaconCountResponse>() {

            @Override
            public void onResponse(ContractChangeBeaconCountResponse response) {
                dismissLoading();
                // The labels are filled only when the code is "0"; on any other code or a null
                // response they keep the layout's text and no message is shown.
                if (response != null && "0".equals(response.getCode())) {
                    please_nums.setText(response.getContract_beacon_num());
                    bang_nums.setText(response.getContract_beacon_use_num());
                }
            }
        });

    }

    /**
     * 变更合同
     */
    private void change() {
        ContractChangeBeaconAmountRequest req = new ContractChangeBeaconAmountRequest(this);
        req.setContract_id(contract_id);
        req.setBeacon_amount(device_num.getText().toString());
        // field is the inherited value produced by the photo upload step, and it is sent as the
        // image for this change.
        req.setImg(field);
        req.setReason(change_reason.getText().toString());
        req.doRequest(new ResponseListener<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                dismissLoading();
                String err = null;
                // A null response leaves err null and falls through to the generic network-failure
                // text; a non-"0" code uses the server's msg unless that msg is empty.
                if (response != null) {
                    if ("0".equals(response.getCode())) {
                        Intent intent = new Intent(ChangeDevicenumActivity.this, ChangeDevicenumSuccess.class);
                        startActivity(intent);
                        // Finishing after starting the success screen means that going back from
                        // it skips this form.
                        finish();
                        return;
                    } else {
                        err = response.getMsg();
                    }
                }
                if (TextUtils.isEmpty(err)) {
                    err = "网络连接失败，请稍后重试";
                }
                showToast(err);
            }
        });
    }
}
