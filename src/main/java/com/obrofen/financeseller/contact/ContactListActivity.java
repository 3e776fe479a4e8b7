/*
 * Shows a merchant's contacts in a paged pull-to-refresh list, either to view them or to pick one,
 * depending on the "action" extra. loadData builds a MerchantContactRequest for page "0". Later
 * refreshes and load-more calls reuse that same request object and change only its page index, so
 * loadData must run before the list listeners fire. Every response goes through showView, which
 * replaces or appends to myContacts and saves the next page token. The top-bar button and the
 * empty-state button open ContactCreatActivity, and onActivityResult handles what it returns.
 */
package com.obrofen.financeseller.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.request.MerchantContactRequest;
import com.obrofen.financeseller.dataservice.response.MerchantContactResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人列表
 */
public class ContactListActivity extends BaseActivity {
    XListView contact_list;//联系人列表
    /**
     * ContactAdapter holds this same list, so changes here appear after notifyDataSetChanged
     * without passing a new list.
     */
    List<Contact> myContacts = new ArrayList<Contact>();
    private ContactAdapter contactAdapter;
    String action;
    String merchantId;
    String new_merchant;
    MerchantContactRequest merchantContactRequest;
    /**
     * Page token for the next request. It is reset to "0" on refresh and overwritten with the
     * server's nextpage after each successful response.
     */
    String page;
    /**
     * Any non-empty value other than "contract" makes a newly created contact be handed straight
     * back to the caller.
     */
    String from;//新增跟进来源

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        action = intent.getStringExtra("action");//标示 查看、选择联系人
        merchantId = intent.getStringExtra("merchantid");
        // Only the value "new" matters; it changes how onKeyDown handles the back key.
        new_merchant = getIntent().getStringExtra("new_merchant");
        from = getIntent().getStringExtra("from");//返回新增跟进界面
        setContentView(R.layout.activity_contact_list);
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        if ("select".equals(action)) {
            setTopBarTitle("选择联系人");

        } else if ("show".equals(action)) {
            setTopBarTitle("查看联系人");
        }
        setTopBarRightButton("添加联系人", 15, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactListActivity.this, ContactCreatActivity.class);
                intent.putExtra("action", action);
                // Only these two source values are forwarded; for any other value the create
                // screen gets no "from" extra.
                if ("addfollowup".equals(from)) {
                    intent.putExtra("from", "addfollowup");
                }
                if ("contract".equals(from)) {
                    intent.putExtra("from", "contract");
                }
                intent.putExtra("merchantid", merchantId);
                // The create screen answers in onActivityResult, which acts when resultCode equals
                // REQUESTCODE.
                startActivityForResult(intent, REQUESTCODE);
            }
        });
        contact_list = (XListView) findViewById(R.id.contact_list);
        contactAdapter = new ContactAdapter(action, myContacts, mContext, from, merchantId);
        contact_list.setAdapter(contactAdapter);

        contact_list.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                // Refresh restarts from the first page, and showView with ref true clears the old
                // rows before adding the new ones.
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
                // Sends the token saved by the last showView. For example, after a first response
                // with nextpage "2", this asks for "2" and the rows are appended.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean key = true;
        // The back key is consumed (returns true) only for a merchant marked "new": it broadcasts
        // the tab-change action and closes. All other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && "new".equals(new_merchant)) {
            Intent intent = new Intent("com.obrofen.financeseller.broadcast_changetab");
            sendBroadcast(intent);
            this.finish();
        } else {
            key = super.onKeyDown(keyCode, event);
        }
        return key;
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
        // A new request object is created on each call, and the list listeners use whichever
        // instance was created last.
        merchantContactRequest = new MerchantContactRequest(this);
        merchantContactRequest.setId(merchantId);
        page = "0";
        merchantContactRequest.setPageindex(page);
        // The first load goes through NetUtils, while refresh and load-more call doRequest on the
        // request itself.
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
                // The top-bar add button shows only when the server reports iscanadd "1".
                if ("1".equals(response.getIscanadd())) {
                    getBtn_right().setVisibility(View.VISIBLE);
                } else {
                    getBtn_right().setVisibility(View.GONE);
                }
                List<Contact> tempContacts = response.getContacts();
                // ref true replaces the list (first load or refresh); false appends a further
                // page.
                if (ref) {
                    myContacts.clear();
                }
                page = response.getNextpage();
                // An empty or "0" nextpage means no further pages; any other value turns
                // load-more back on.
                if (TextUtils.isEmpty(page) || "0".equals(page)) {
                    contact_list.setPullLoadEnable(false);
                } else {
                    contact_list.setPullLoadEnable(true);
                }
                if (tempContacts != null) {
                    myContacts.addAll(tempContacts);
                }
                // The empty-state view appears only when no rows remain after merging. Its button
                // opens the create screen without the "from" extra.
                if (myContacts.size() == 0) {
                    clearStatus();
                    showNodataWithButton("您还没有联系人，添加一个吧", "添加联系人", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ContactListActivity.this, ContactCreatActivity.class);
                            intent.putExtra("action", action);
                            intent.putExtra("merchantid", merchantId);
                            startActivityForResult(intent, REQUESTCODE);
                        }
                    });
                    content_view.setVisibility(View.VISIBLE);
                }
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
            // For a follow-up or other non-contract source, the new contact's intent is returned
            // with result code 11 and this screen closes. A contract source, or no source at all,
            // stays here and reloads.
            if (!TextUtils.isEmpty(from) && !"contract".equals(from)) {//非合同来源跳转添加联系人，直接回传结果
                setResult(11, data);
                finish();
            } else {
                // With rows present, the list scrolls to the top and autoRefresh is called. With
                // no rows, doRequest builds a new request from page "0".
                if(myContacts.size()>0)
                {
                    contact_list.setSelection(0);
                    contact_list.autoRefresh();
                }
                else
                {
                    doRequest();
                }

            }
        }
    }
}
