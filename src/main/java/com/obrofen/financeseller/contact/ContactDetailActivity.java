/*
 * Shows one contact, read-only, fetched by the "contactid" extra. onCreate only binds views; the
 * detail request is sent from the loadData override and its response goes to showView. showView
 * fills each label, showing 暂无 for empty text fields and turning type and sex codes into labels.
 */
package com.obrofen.financeseller.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.request.MerchantContactDetailRequest;
import com.obrofen.financeseller.dataservice.response.MerchantContactDetailResponse;

public class ContactDetailActivity extends BaseActivity {
    private ScrollView scrollview;
    private TextView contact_name, contact_tel, contact_email, contact_department, contact_isKP, contact_sex, contact_phone;
    MerchantContactDetailRequest merchantContactDetailRequest;
    String contactid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        contactid = intent.getStringExtra("contactid");
        setContentView(R.layout.activity_contact_detail);
        setTopBarTitle("联系人信息");
        initView();
    }

    private void initView() {
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        contact_name = (TextView) findViewById(R.id.contact_name);
        contact_tel = (TextView) findViewById(R.id.contact_tel);
        contact_email = (TextView) findViewById(R.id.contact_email);
        contact_department = (TextView) findViewById(R.id.contact_department);
        contact_isKP = (TextView) findViewById(R.id.contact_isKP);
        contact_sex = (TextView) findViewById(R.id.contact_sex);
        contact_phone = (TextView) findViewById(R.id.contact_phone);
    }

    @Override
    public void loadData() {
        super.loadData();
        // A fresh request is built on each loadData call, so reloading fetches current data.
        merchantContactDetailRequest = new MerchantContactDetailRequest(this);
        merchantContactDetailRequest.setContacter_id(contactid);
        NetUtils.doRequest(this, merchantContactDetailRequest, new ResponseListener<MerchantContactDetailResponse>() {
            @Override
            public void onResponse(final MerchantContactDetailResponse response) {
                showView(response);
            }
        });
    }

    private void showView(MerchantContactDetailResponse response) {
        // Only code "0" makes the content visible; otherwise the scroll view keeps its layout
        // visibility.
        if (response != null && "0".equals(response.getCode())) {
            scrollview.setVisibility(View.VISIBLE);
            Contact data = response.getContact();
            // Null or empty values show the 暂无 placeholder instead of a blank field.
            if (TextUtils.isEmpty(data.getName())) {
                contact_name.setText("暂无");
            } else {
                contact_name.setText(data.getName());
            }
            if (TextUtils.isEmpty(data.getMobile())) {
                contact_tel.setText("暂无");
            } else {
                contact_tel.setText(data.getMobile());
            }

            if (TextUtils.isEmpty(data.getEmail())) {
                contact_email.setText("暂无");
            } else {
                contact_email.setText(data.getEmail());
            }
            if (TextUtils.isEmpty(data.getDepartment())) {
                contact_department.setText("暂无");
            } else {
                contact_department.setText(data.getDepartment());
            }
            // 是否KP(1:是，0:否)
            if ("1".equals(data.getType())) {
                contact_isKP.setText("是");
            } else {
                contact_isKP.setText("否");
            }
            // A sex code other than "0", "1" or "2" leaves the label unchanged.
            String s = data.getSex().trim();
            if ("0".equals(s)) {
                contact_sex.setText("未知");
            } else if ("1".equals(s)) {
                contact_sex.setText("男");
            } else if ("2".equals(s)) {
                contact_sex.setText("女");
            }
            if (TextUtils.isEmpty(data.getTel())) {
                contact_phone.setText("暂无");
            } else {
                contact_phone.setText(data.getTel());
            }
        }
    }
}
