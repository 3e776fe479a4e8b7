/*
 * Lists the contacts of the merchant tied to a Contract passed in the "contract" extra, in a paged
 * pull-to-refresh list whose rows offer actions for each contact. onCreate reads the contract id,
 * merchant id and contract type from that parcel before the adapter is built. loadData creates the
 * MerchantContactRequest for page "0", and refresh and load-more reuse it, so loadData must run
 * before those listeners fire. showView fills myContacts for the adapter. onActivityResult reloads
 * after a contact is created, or closes the screen on result code 1979.
 */
package com.obrofen.financeseller.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.request.MerchantContactRequest;
import com.obrofen.financeseller.dataservice.response.MerchantContactResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 */

public class ModifyContactListActivity extends BaseActivity {
    XListView contact_list;//联系人列表
    List<Contact> myContacts = new ArrayList<Contact>();
    private ModifyContactAdapter contactAdapter;
    String action;
    String merchantId;
    MerchantContactRequest merchantContactRequest;
    String page;
    String contactId;
    String contractId;
    Contract contract;
    String contract_type;
    private int type;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent=getIntent();
        // The "contract" extra must be present, because its getters are called straight away.
        contract=(Contract)intent.getParcelableExtra("contract");
        contractId=contract.getBase_contract_id();
        merchantId=contract.getMerchant_id();
        contract_type=contract.getContract_type();
        setContentView(R.layout.activity_contact_list);
        initView();
    }


    /**
     * 初始化控件
     */
    private void initView() {
      setTopBarTitle("联系人列表");
        contact_list = (XListView) findViewById(R.id.contact_list);
        // optionHandler is set by a field initializer, so it already exists here even though it is
        // declared further down.
        contactAdapter = new ModifyContactAdapter(action, myContacts, mContext, type, contractId, merchantId,optionHandler,contract_type);
        contact_list.setAdapter(contactAdapter);
        contact_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh goes back to the first page, and ref true makes showView drop the old
                // rows.
                page = "0";
                merchantContactRequest.setPageindex(page);
                merchantContactRequest.doRequest(new ResponseListener<MerchantContactResponse>() {

                    @Override
                    public void onResponse(MerchantContactResponse result) {
                        contact_list.stopRefresh();
                        showView(result, true);
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Sends the nextpage token from the last response, so the next page is appended.
                merchantContactRequest.setPageindex(page);
                merchantContactRequest.doRequest(new ResponseListener<MerchantContactResponse>() {

                    @Override
                    public void onResponse(MerchantContactResponse result) {
                        contact_list.stopLoadMore();
                        showView(result, false);
                    }
                });
            }
        });
    }



    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        super.loadData();
        doRequest();
    }

    /**
     * 网络请求
     */
    private void doRequest() {
        // Each call replaces the request object that the list listeners use.
        merchantContactRequest = new MerchantContactRequest(this);
        merchantContactRequest.setId(merchantId);
        page = "0";
        merchantContactRequest.setPageindex(page);
        NetUtils.doRequest(this, merchantContactRequest, new ResponseListener<MerchantContactResponse>() {

            @Override
            public void onResponse(MerchantContactResponse result) {
                showView(result, true);
            }
        });
    }

    /**
     * 显示数据
     *
     * @param response
     */
    private void showView(MerchantContactResponse response, boolean ref) {
        if (response != null) {
            String code = response.getCode();
            if ("0".equals(code)) {
            	// The top-bar button shows only when iscanadd is "1".
            	if("1".equals(response.getIscanadd()))//判断是否可以添加联系人
                {
                    getBtn_right().setVisibility(View.VISIBLE);
                }
                else
                {
                    getBtn_right().setVisibility(View.GONE);
                }
                List<Contact> tempContacts = response.getContacts();
                if (ref) {
                    myContacts.clear();
                }
                page = response.getNextpage();
                // Load-more stays on for any non-empty nextpage; only an empty or null value turns
                // it off.
                if (TextUtils.isEmpty(page)) {
                    contact_list.setPullLoadEnable(false);
                } else {
                    contact_list.setPullLoadEnable(true);
                }
                if (tempContacts != null) {
                    myContacts.addAll(tempContacts);
                }
                // The empty state appears only when nothing is left after merging. Its button
                // opens the create screen with the merchant id.
                if (myContacts.size() == 0) {
                    clearStatus();
                    showNodataWithButton("您还没有联系人，添加一个吧", "添加联系人", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ModifyContactListActivity.this, ContactCreatActivity.class);
                            intent.putExtra("action", action);
                            intent.putExtra("merchantid", merchantId);
                            startActivityForResult(intent, REQUESTCODE);
                        }
                    });
                    content_view.setVisibility(View.VISIBLE);
                }
                // The adapter reads myContacts directly, so this redraws the merged rows.
                contactAdapter.notifyDataSetChanged();
            }
        }  
    }

    private final int REQUESTCODE = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Config.Log("dev", resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == REQUESTCODE) {//resultcode等于1，说明是从创建联系人回传过来的
            // With rows present, the list scrolls to the top and autoRefresh is called. With no
            // rows, doRequest builds a new request from page "0".
            if(myContacts.size()>0)
            {
                contact_list.setSelection(0);
                contact_list.autoRefresh();
            }
            else
            {
                doRequest();
            }
        }else if(resultCode==1979){//关闭当前的联系人列表
            finish();
        }
    }
    /**
     * Passed to the adapter and on to each ModifyContactListDialog; here it only defers to the
     * base Handler.
     */
    private Handler optionHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

}
