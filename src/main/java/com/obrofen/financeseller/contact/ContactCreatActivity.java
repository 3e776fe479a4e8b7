/*
 * Creates a merchant contact, or edits an existing one when a "contactid" extra is present. In
 * edit mode the form is filled from a contact-detail request, and a clone of the loaded contact is
 * kept so that unchanged input can be rejected. The right button then either sends an edit request
 * directly (when "from" is "contract") or hands the edited contact to ChangeResonActivity. In
 * create mode the form fills the create request, sends it, and routes to the contact list or the
 * follow-up screen according to "new_merchant" and "from". Sex and KP choices come back from
 * SelectDialog as Handler messages carrying an index, and the isGetData flag blocks a second
 * request while one is pending.
 */
package com.obrofen.financeseller.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.change.ChangeResonActivity;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.dataservice.request.MerchantContactDetailRequest;
import com.obrofen.financeseller.dataservice.request.MerchantContacteditRequest;
import com.obrofen.financeseller.dataservice.request.MerchantCreateContactRequest;
import com.obrofen.financeseller.dataservice.response.MerchantContactDetailResponse;
import com.obrofen.financeseller.dataservice.response.MerchantCreateContactResponse;
import com.obrofen.financeseller.followup.AddFollowupActivity;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.financeseller.view.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactCreatActivity extends BaseActivity {
    private TextView contact_isKP, contact_sex;
    private ClearEditText contact_name, contact_tel, contact_email, contact_department, contact_phone;
    /**
     * Built in onCreate in both modes; the handler writes sex and type codes into it even while
     * editing.
     */
    MerchantCreateContactRequest contactRequest;
    private MerchantContacteditRequest contacteditRequest;
    /**
     * Result code returned to the calling screen after a successful save.
     */
    private final int RESULTCODE = 1;
    /**
     * Option lists for the two selection dialogs. Each entry maps "k" to the code sent to the
     * server and "v" to the label shown; the dialog answers with a list index, so the order set in
     * initView matters.
     */
    private List<Map<String, String>> sex = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> isKP = new ArrayList<Map<String, String>>();
    /**
     * Set when a create or edit request is sent and cleared in its response callback, so repeated
     * taps cannot send duplicate requests.
     */
    private boolean isGetData = false;
    private String merchantid, new_merchant;
    MerchantContactDetailRequest merchantContactDetailRequest;
    /**
     * contact is the editable copy loaded in edit mode; oldContact is its clone taken in showView,
     * the baseline that createContact compares against.
     */
    Contact contact, oldContact;
    SelectDialog sexDialog, kpDialog;
    /**
     * Message "what" codes that SelectDialog posts back to the handler, telling the two selection
     * dialogs apart.
     */
    public static final int SEX = 2222;
    public static final int ISKP = 2223;
    String contractid, contactid, from;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The chosen position arrives under "index"; a missing key reads as 0, the first
            // option.
            int i = msg.getData().getInt("index");
            switch (msg.what) {
                case SEX:
                    // Bounds check on the index; for example, sex index 1 shows the 女 label and
                    // sends code "2".
                    if (i < sex.size()) {
                        String s = sex.get(i).get("v");
                        contact_sex.setText(s);
                        contactRequest.setSex(sex.get(i).get("k"));
                        // contact is null in create mode and also in edit mode until the detail
                        // response arrives.
                        if (contact != null) {
                            contact.setSex(sex.get(i).get("k"));
                        }
                    }
                    break;
                case ISKP:
                    if (i < isKP.size()) {
                        String s = isKP.get(i).get("v");
                        contact_isKP.setText(s);
                        // For example, index 0 shows 否 and sets type "0".
                        contactRequest.setType(isKP.get(i).get("k"));
                        if (contact != null) {
                            contact.setType(isKP.get(i).get("k"));
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_create);
        Intent intent = getIntent();
        merchantid = intent.getStringExtra("merchantid");
        new_merchant = intent.getStringExtra("new_merchant");
        // The merchant id is set once here and reused by every later create request.
        contactRequest = new MerchantCreateContactRequest(mContext);
        contactRequest.setMerchant_id(merchantid);
        merchantContactDetailRequest = new MerchantContactDetailRequest(mContext);
        contractid = intent.getStringExtra("contractid");
        contactid = intent.getStringExtra("contactid");
        from = intent.getStringExtra("from");
        initView();
        // In the contract flow the button reads 完成 and the email hint changes, because email
        // becomes required there.
        String rightBtnTxt = "下一步";
        if ("contract".equals(from)) {
            contact_email.setHint("输入联系人邮箱");
            rightBtnTxt = "完成";
        }
        // A non-empty contactid selects edit mode; otherwise the else branch sets up create mode.
        if (!TextUtils.isEmpty(contactid)) {
            merchantContactDetailRequest.setContacter_id(contactid);
            setTopBarTitle("修改联系人信息");
            // The cancel button asks for confirmation before closing, so edits are not lost by a
            // single tap.
            setTopBarLeftButton("取消", 15, getResources().getColorStateList(R.color.topbarTxtColor), -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PublicDialog dialog = new PublicDialog(mContext);
                    dialog.VisibileLine();
                    dialog.VisibileLine_center();
                    dialog.setMessage("您确定要取消当前操作吗？");
                    dialog.setLeftBtn("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setRightBtn("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            finish();
                        }
                    });
                    dialog.show();
                }
            });
            setTopBarRightButton(rightBtnTxt, 15, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // createContact returns false when no contact has loaded or nothing has
                    // changed, and then the tap does nothing further.
                    if (createContact()) {
                        if ("contract".equals(from)) {
                            String emali = contact_email.getText().toString().trim();
                            if (TextUtils.isEmpty(emali)) {
                                dismissLoading();
                                showToast("联系人邮箱不能为空");
                            } else {
                                // Only requires an "@" that is not at either end: "a@b" passes,
                                // while "@b" and "a@" are rejected.
                                if (!emali.contains("@") || emali.endsWith("@") || emali.startsWith("@")) {
                                    dismissLoading();
                                    showToast("请输入正确的联系人邮箱");
                                } else {
                                    showLoading("");
                                    // Guards against a second edit request while the first is
                                    // still pending.
                                    if (!isGetData) {
                                        isGetData = true;
                                        contacteditRequest = new MerchantContacteditRequest(mContext);
                                        contacteditRequest.setContacter_id(contactid);
                                        contacteditRequest.setIs_contract("1");
                                        contacteditRequest.setDepartment(contact_department.getText().toString());
                                        //邮箱
                                        contacteditRequest.setEmail(emali);
                                        // 是否KP(1:是，0:否)
                                        if ("否".equals(contact_isKP.getText().toString())) {
                                            contacteditRequest.setType("0");
                                        } else {
                                            contacteditRequest.setType("1");
                                        }
                                        // 性别（0:未知，1:男，2:女）
                                        if ("女".equals(contact_sex.getText().toString())) {
                                            contacteditRequest.setSex("2");
                                        } else if ("男".equals(contact_sex.getText().toString())) {
                                            contacteditRequest.setSex("1");
                                        } else {
                                            contacteditRequest.setSex("0");
                                        }
                                        contacteditRequest.setMerchant_id(merchantid);
                                        contacteditRequest.setMobile(contact_tel.getText().toString());
                                        contacteditRequest.setName(contact_name.getText().toString());
                                        contacteditRequest.setTel(contact_phone.getText().toString());
                                        contacteditRequest.doRequest(new ResponseListener<MerchantCreateContactResponse>() {
                                            @Override
                                            public void onResponse(final MerchantCreateContactResponse response) {
                                                dismissLoading();
                                                isGetData = false;
                                                // Only code "0" counts as success; otherwise the
                                                // loading is dismissed, the flag is cleared and the
                                                // screen stays open.
                                                if (response != null && "0".equals(response.getCode())) {
                                                    Intent intent1 = new Intent(ContactCreatActivity.this, ContactListActivity.class);
                                                    setResult(RESULTCODE, intent1);
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        } else {
                            // Outside the contract flow nothing is sent here: the edited contact
                            // goes to ChangeResonActivity under request code 1986, and its result
                            // is handled in onActivityResult.
                            Intent intent = new Intent(mContext, ChangeResonActivity.class);
                            //联系人 2
                            intent.putExtra("type", 2);
                            intent.putExtra("contractid", contractid);
                            intent.putExtra("contact", contact);
                            startActivityForResult(intent, 1986);
                        }
                    }
                }
            });
            // Until this detail request returns, contact stays null and the right button does
            // nothing.
            getContact();
        } else {
            setTopBarTitle("添加联系人");
            // Defaults are set on both the labels and the request, so a form saved without opening
            // either dialog still sends type "1" and sex "1".
            contact_isKP.setText("是");
            contactRequest.setType("1");
            contact_sex.setText("男");
            contactRequest.setSex("1");
            setTopBarRightButton("完成", 15, getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String emali = contact_email.getText().toString().trim();
                    // Only the contract flow requires an email; other flows send whatever was
                    // typed, including an empty string.
                    if ("contract".equals(from)) {
                        if (TextUtils.isEmpty(emali)) {
                            dismissLoading();
                            showToast("联系人邮箱不能为空");
                            return;
                        } else if (!emali.contains("@") || emali.endsWith("@") || emali.startsWith("@")) {
                            dismissLoading();
                            showToast("请输入正确的联系人邮箱");
                            return;
                        } else {
                            // Written on the shared request object, so the flag stays set for any
                            // later taps on this screen.
                            contactRequest.setIs_contract("1");
                        }
                    }
                    showLoading("");
                    // Guards against sending a second create request while the first is still
                    // pending.
                    if (!isGetData) {
                        isGetData = true;
                        contactRequest.setDepartment(contact_department.getText().toString());
                        contactRequest.setEmail(emali);
                        contactRequest.setMobile(contact_tel.getText().toString());
                        contactRequest.setName(contact_name.getText().toString());
                        contactRequest.setTel(contact_phone.getText().toString());
                        contactRequest.doRequest(new ResponseListener<MerchantCreateContactResponse>() {
                            @Override
                            public void onResponse(final MerchantCreateContactResponse response) {
                                dismissLoading();
                                isGetData = false;
                                if (response != null && "0".equals(response.getCode())) {
                                    Intent intent = new Intent(ContactCreatActivity.this, ContactListActivity.class);
                                    // For a new merchant the contact list is opened in "show" mode
                                    // instead of returning a result.
                                    if ("new".equals(new_merchant)) {
                                        intent.putExtra("action", "show");
                                        intent.putExtra("new_merchant", "new");
                                        intent.putExtra("merchantid", merchantid);
                                        startActivity(intent);
                                    } else {
                                        setResult(RESULTCODE, intent);
                                    }
                                    // Builds a Contact from the new id in the response and the
                                    // typed name, broadcasts a follow-up refresh, and opens
                                    // AddFollowupActivity.
                                    if ("followuplist".equals(from)) {
                                        Intent intent1 = new Intent(ContactCreatActivity.this, AddFollowupActivity.class);
                                        intent1.putExtra("merchantid", merchantid);
                                        Contact c = new Contact();
                                        c.setId(response.getContacter_id());
                                        c.setName(contact_name.getText().toString());
                                        intent1.putExtra("contact", c);
                                        Intent intent2 = new Intent("com.obrofen.financeseller.broadcast_ref_followup");
                                        sendBroadcast(intent2);
                                        startActivity(intent1);
                                    } else if ("addfollowup".equals(from)) {
                                        Intent intent1 = new Intent(ContactCreatActivity.this, AddFollowupActivity.class);
                                        Contact c = new Contact();
                                        c.setId(response.getContacter_id());
                                        c.setName(contact_name.getText().toString());
                                        intent1.putExtra("contact", c);
                                        intent1.putExtra("merchantid", merchantid);
                                        setResult(RESULTCODE, intent1);
                                    } else if ("contract".equals(from)) {
                                        setResult(RESULTCODE, intent);
                                    }
                                    // Every successful response closes this screen, whichever
                                    // branch ran.
                                    finish();
                                }
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Sends the detail request for contactid and passes the response to showView, which fills the
     * form.
     */
    private void getContact() {
        NetUtils.doRequest(mContext, merchantContactDetailRequest, new ResponseListener<MerchantContactDetailResponse>() {
            @Override
            public void onResponse(final MerchantContactDetailResponse response) {
                showView(response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each dialog posts the chosen index back to handler, using what SEX or ISKP.
        if (v.equals(contact_sex)) {
            sexDialog = new SelectDialog(mContext, "请选择性别", sex, handler, SEX);
            sexDialog.show();
        } else if (v.equals(contact_isKP)) {
            kpDialog = new SelectDialog(mContext, "是否KP", isKP, handler, ISKP);
            kpDialog.show();
        }
    }

    /**
     * Copies the form into contact, which showView sets once the detail response arrives. Returns
     * false when no contact has been loaded yet, or when every field, sex and type included,
     * equals the snapshot in oldContact. With a loaded contact but no snapshot it returns true.
     */
    private boolean createContact() {
        if (contact == null) {
            return false;
        }
        String name = contact_name.getText().toString();
        String tel = contact_tel.getText().toString();
        String email = contact_email.getText().toString();
        String department = contact_department.getText().toString();
        String phone = contact_phone.getText().toString();

        // The fields are copied into contact before the comparison, so contact reflects the form
        // even when false is returned.
        contact.setName(name);
        contact.setMobile(tel);
        contact.setEmail(email);
        contact.setDepartment(department);
        contact.setTel(phone);

        boolean flag = true;

        // Sex and type come from contact, which the handler updates; a null field in oldContact
        // makes equals false, so that field counts as changed.
        if (oldContact != null && name.equals(oldContact.getName()) && tel.equals(oldContact.getMobile()) && email.equals(oldContact.getEmail())
                && department.equals(oldContact.getDepartment()) && phone.equals(oldContact.getTel()) && contact.getSex().equals(oldContact.getSex())
                && contact.getType().equals(oldContact.getType())) {
            showToast("您没有对联系人任何信息进行调整");
            flag = false;
        }
        return flag;
    }

    /**
     * Acts only on code "0"; it stores the loaded contact, fills the form and records the baseline
     * clone.
     */
    private void showView(MerchantContactDetailResponse response) {
        if (response != null && "0".equals(response.getCode())) {
            contact = response.getContact();
            if (contact != null) {
                // Both id fields are set from the intent's contactid, and this id is what later
                // travels to ChangeResonActivity.
                contact.setId(contactid);
                contact.setContacter_id(contactid);
                contact_name.setText(contact.getName());
                contact_tel.setText(contact.getMobile());
                contact_email.setText(contact.getEmail());
                contact_department.setText(contact.getDepartment());
                //1:是，0：否
                if ("1".equals(contact.getType())) {
                    contact_isKP.setText("是");
                } else {
                    contact_isKP.setText("否");
                }

                // A sex code other than "0", "1" or "2" leaves the label as it was.
                String s = contact.getSex().trim();
                if ("0".equals(s)) {
                    contact_sex.setText("未知");
                } else if ("1".equals(s)) {
                    contact_sex.setText("男");
                } else if ("2".equals(s)) {
                    contact_sex.setText("女");
                }
                contact_phone.setText(contact.getTel());
                // The clone is taken after the ids are set and the form is filled, so an untouched
                // form compares equal.
                oldContact = contact.clone();
            }
        }
    }

    /**
     * Binds the form views and builds the option lists: sex is [男 "1", 女 "2"] with no 未知 entry,
     * and KP is [否 "0", 是 "1"].
     */
    private void initView() {
        contact_name = (ClearEditText) findViewById(R.id.contact_name);
        contact_tel = (ClearEditText) findViewById(R.id.contact_tel);
        contact_email = (ClearEditText) findViewById(R.id.contact_email);
        contact_department = (ClearEditText) findViewById(R.id.contact_department);
        contact_isKP = (TextView) findViewById(R.id.contact_isKP);
        contact_isKP.setOnClickListener(this);
        contact_sex = (TextView) findViewById(R.id.contact_sex);
        contact_sex.setOnClickListener(this);
        contact_phone = (ClearEditText) findViewById(R.id.contact_phone);

        Map<String, String> s = new HashMap<String, String>();
        s.put("k", "1");
        s.put("v", "男");
        sex.add(s);

        Map<String, String> s2 = new HashMap<String, String>();
        s2.put("k", "2");
        s2.put("v", "女");
        sex.add(s2);

        Map<String, String> ss1 = new HashMap<String, String>();
        ss1.put("k", "0");
        ss1.put("v", "否");
        isKP.add(ss1);

        Map<String, String> ss2 = new HashMap<String, String>();
        ss2.put("k", "1");
        ss2.put("v", "是");
        isKP.add(ss2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result 1979 from the change-reason screen is passed on to this screen's caller and
        // closes it; any other result leaves the form open.
        if (resultCode == 1979) {
            setResult(1979);
            finish();
        }
    }
}
