/*
 * Collects the first page of an electronic contract, which covers brand name, beacon count, legal
 * person, document number, document type and exclusivity, into the shared ContractAddRequest field
 * req. If a previous contract id arrives in the intent, that contract is fetched and used to
 * prefill the form. The two picker dialogs report the chosen row back through handler, which
 * writes the visible label into a view and the matching key into req. The next button validates
 * the inputs and sends a base-validation request; only a response code of "0" opens
 * CreatEleccontractSecActivity with req and any loaded detail.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.request.ContractAddRequest;
import com.obrofen.financeseller.dataservice.request.ContractBaseValidRequest;
import com.obrofen.financeseller.dataservice.request.ContractDetailsRequest;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.dataservice.response.ContractBaseValidResponse;
import com.obrofen.financeseller.dataservice.response.ContractDetailsResponse;
import com.obrofen.financeseller.utils.StringUtils;
import com.obrofen.financeseller.view.PublicDialog;
import com.obrofen.financeseller.view.SelectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新建电子合同
 */
public class CreatEleccontractActivity extends BaseActivity {
    /**
     * These values go to SelectDialog as message codes, and handler switches on msg.what to tell
     * which picker answered.
     */
    public static final int PAPERS = 0xe0;//证件类型
    public static final int EXCLUSIVE = 0xe1;//是否独家
    /**商户品牌名称*/
    private EditText vender_name;
    /**Beacon数量*/
    private EditText beacon_nums;
    /**法定代表人*/
    private EditText edt_corporate;
    /**证件号码*/
    private EditText edt_documentid;
    /**证件类型*/
    private TextView document_type;
    /**是否独家*/
    private TextView exclusive;

    /**
     * Replaced with a new dialog on every picker click.
     */
    private SelectDialog selectDialog;
    /**
     * onCreate replaces this with the paper-type list from the cached config; each row is read by
     * key "k" for the code and "v" for the label.
     */
    private List<Map<String, String>> papers_lists = new ArrayList<Map<String, String>>();
    private List<Map<String, String>> yesno_lists = new ArrayList<Map<String, String>>();

    /**
     * Filled step by step in onCreate, initDetail, handler and the next-button branch, then sent
     * whole to the second screen.
     */
    private ContractAddRequest req;
    private TextView basetitle;
    private LinearLayout base_view;

    /**
     * Parsed from the JSON cached in preferences and used only to supply the document-type
     * choices.
     */
    private AppConfigResponse.AppconfigData appconfigData;
    /**
     * Set only by initDetail after a successful detail fetch, and forwarded as the "detail" extra.
     */
    private Contract detail;

    /**
     * onActivityResult closes this screen when the second screen returns this code.
     */
    public static final int RESULT_FINISH = 0x7bb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String merchant_id = this.getIntent().getStringExtra("merchantid");
        String contract_ID = this.getIntent().getStringExtra("contract_id");
        String brandname = this.getIntent().getStringExtra("brandname");

        // A missing merchant id becomes an empty string before it is put into the request.
        if (merchant_id == null)
            merchant_id = "";
        setContentView(R.layout.activity_createleccontract);

        setTopBarTitle("电子合同");

        // Passing this as listener sends the button's clicks to onClick under the btn_right id.
        setTopBarRightButton("下一步", 14, this.getResources()
                        .getColorStateList(R.drawable.select_txt_orange_press),
                -1, this);
        setTopBarLeftButton("取消", 14, this.getResources()
                .getColorStateList(R.color.topbarTxtColor), -1, null);

        // Falls back to an empty string when no config has been cached.
        String configsStr = settings.getString("prefs_str_configs", "");
        appconfigData = (AppConfigResponse.AppconfigData) StringUtils.json2Obj(configsStr,
                AppConfigResponse.AppconfigData.class);

        req = new ContractAddRequest(this);
        // Contract type is fixed to "1" here and copied into the validation request later.
        req.setContract_type("1");
        req.setMerchant_id(merchant_id);

        // With no previous contract the old id is "0"; otherwise the old id is kept and its
        // details are requested to prefill the form.
        if (TextUtils.isEmpty(contract_ID)) {
            req.setOld_contract_id("0");//老合同id
        } else {
            req.setOld_contract_id(contract_ID);//老合同id
            getDetail(contract_ID);
        }

        basetitle = (TextView) findViewById(R.id.basetitle);
        basetitle.setOnClickListener(this);
        base_view = (LinearLayout) findViewById(R.id.base_view);

        vender_name = (EditText) findViewById(R.id.vender_name);
        // The brand from the intent is shown first; a later detail load overwrites it.
        if (!TextUtils.isEmpty(brandname)) {
            vender_name.setText(brandname);
        }


        beacon_nums = (EditText) findViewById(R.id.beacon_nums);

        edt_corporate = (EditText) findViewById(R.id.edt_corporate);
        edt_documentid = (EditText) findViewById(R.id.edt_documentid);

        document_type = (TextView) findViewById(R.id.document_type);
        document_type.setOnClickListener(this);

        exclusive = (TextView) findViewById(R.id.exclusive);
        exclusive.setOnClickListener(this);

        AppConfigResponse.MerchantConfig config = appconfigData.getMerchant();
        papers_lists = config.getPapertype();

        // The yes and no keys, "1" and "0", are the same is_alone codes that initDetail maps back
        // to labels.
        Map<String, String> yesMap = new HashMap<String, String>();
        yesMap.put("k", "1");
        yesMap.put("v", "是");
        yesno_lists.add(yesMap);

        Map<String, String> noMap = new HashMap<String, String>();
        noMap.put("k", "0");
        noMap.put("v", "否");
        yesno_lists.add(noMap);
    }

    @Override
    public void onClick(View v) {
        // Tapping the section title collapses or expands base_view and swaps the arrow. setBounds
        // is needed because setCompoundDrawables draws with the bounds the drawable already has.
        if (v.getId() == R.id.basetitle) {
            if (base_view.getVisibility() == View.VISIBLE) {
                base_view.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_down_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                basetitle.setCompoundDrawables(null, null, drawable, null);
            } else {
                base_view.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.drawable.arrow_up_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                basetitle.setCompoundDrawables(null, null, drawable, null);
            }
            return;
        } else if (v.getId() == R.id.document_type) {
            // The chosen index comes back through handler under the PAPERS code.
            selectDialog = new SelectDialog(this, "选择证件类型", papers_lists, handler, PAPERS);
            selectDialog.show();
            return;
        } else if (v.getId() == R.id.exclusive) {
            selectDialog = new SelectDialog(this, "是否签署独家协议", yesno_lists, handler, EXCLUSIVE);
            selectDialog.show();
            return;
        } else if (v.getId() == R.id.btn_left) {
            // Asks for confirmation; only the confirm button finishes the activity, while cancel
            // just closes the dialog.
            final PublicDialog dialog = new PublicDialog(this);
            dialog.VisibileLine();
            dialog.VisibileLine_center();
            dialog.setMessage("您确定放弃当前操作吗？");
            dialog.setLeftBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightBtn("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    CreatEleccontractActivity.this.finish();
                }
            });
            dialog.show();
            return;
        } else if (v.getId() == R.id.btn_right) {
            // Checks run in order and each failure returns before showLoading, so no request is
            // sent. Legal person and document number are copied without checks.
            if (TextUtils.isEmpty(vender_name.getText().toString().trim())) {
                showToast("请输入商户品牌名称");
                return;
            } else {
                req.setMerchant_brand(vender_name.getText().toString());
            }

            if (TextUtils.isEmpty(beacon_nums.getText().toString())) {
                showToast("请输入Beacon数量");
                return;
            } else if (Integer.parseInt(beacon_nums.getText().toString()) == 0) {
                showToast("请正确输入Beacon数量");
                return;
            } else {
                req.setBeacons_count(beacon_nums.getText().toString());
            }

            req.setMerchant_legal_person(edt_corporate.getText().toString());
            req.setMerchant_papers_number(edt_documentid.getText().toString());
            // The label is non-empty only after a picker choice or a prefill whose is_alone was
            // "0" or "1".
            if (TextUtils.isEmpty(exclusive.getText().toString())) {
                showToast("请选是否签署独家协议");
                return;
            }

            // The loading indicator started here is dismissed in baseVerify's callback whatever
            // the outcome.
            showLoading("");
            baseVerify();

        }

    }

    /**
     * Copies the form values from req into a separate validation request; merchant id and old
     * contract id are not part of it. On code "0" the whole of req goes on to the next screen with
     * request code 0.
     */
    private void baseVerify() {
        ContractBaseValidRequest r = new ContractBaseValidRequest(this);
        r.setMerchant_brand(req.getMerchant_brand());
        r.setBeacons_count(req.getBeacons_count());
        r.setContract_type(req.getContract_type());
        r.setMerchant_legal_person(req.getMerchant_legal_person());
        r.setMerchant_papers_number(req.getMerchant_papers_number());
        r.setMerchant_papers_type(req.getMerchant_papers_type());
        r.setIs_alone(req.getIs_alone());

        r.doRequest(new ResponseListener<ContractBaseValidResponse>() {
            @Override
            public void onResponse(ContractBaseValidResponse response) {
                dismissLoading();
                String err = null;
                if (response != null) {
                    if ("0".equals(response.getCode())) {
                        Intent intent = new Intent(CreatEleccontractActivity.this,
                                CreatEleccontractSecActivity.class);
                        intent.putExtra("req", req);
                        if (detail != null)
                            intent.putExtra("detail", detail);
                        startActivityForResult(intent, 0);
                        return;
                    } else {
                        err = response.getMsg();
                    }
                }
                // A null response, or a server message that is empty, falls back to a generic
                // network-failure toast.
                if (TextUtils.isEmpty(err)) {
                    err = "网络连接失败，请稍后重试";
                }
                showToast(err);
            }
        });
    }

    /**
     * The local req shadows the field. Anything other than a non-null response with code "0" is
     * ignored, so the form simply stays empty.
     */
    private void getDetail(String old_contract_id) {
        ContractDetailsRequest req = new ContractDetailsRequest(this);
        req.setBase_contract_id(old_contract_id);

        req.doRequest(new ResponseListener<ContractDetailsResponse>() {
            @Override
            public void onResponse(ContractDetailsResponse response) {
                if (response != null) {
                    if ("0".equals(response.getCode())) {
                        initDetail(response.getContract());
                    }
                }
            }
        });
    }

    /**
     * Fills the fields from a loaded contract. For document type, "1" and "2" map to their labels
     * and any other code gives an empty label. The raw type and is_alone codes go into req so
     * validation sends the same keys a picker choice would.
     */
    private void initDetail(Contract detail) {
        if (detail != null) {
            vender_name.setText(detail.getMerchant_brand());
            beacon_nums.setText(detail.getBeacons_count());
            edt_corporate.setText(detail.getMerchant_legal_person());
            edt_documentid.setText(detail.getMerchant_papers_number());
            String txt = "";
            if("1".equals(detail.getMerchant_papers_type())){
                txt = "营业执照";
            }else if("2".equals(detail.getMerchant_papers_type())){
                txt = "组织机构代码";
            }

            document_type.setText(txt);
            req.setMerchant_papers_type(detail.getMerchant_papers_type()); //证件类型

            // For example, is_alone "1" shows "是", while "2" shows an empty label, which makes the
            // next button ask for an exclusivity choice.
            exclusive.setText("0".equals(detail.getIs_alone()) ? "否" : ("1".equals(detail.getIs_alone()) ? "是" : ""));
            req.setIs_alone(detail.getIs_alone());
            this.detail = detail;
        }
    }

    /**
     * Picker results arrive here with the row index in the message bundle; getInt returns 0 when
     * the "index" key is missing.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int index = msg.getData().getInt("index");
            switch (msg.what) {
                case PAPERS:
                    // An index at or past the list end is ignored, leaving both the label and req
                    // unchanged.
                    if (index < papers_lists.size()) {
                        String str = papers_lists.get(index).get("v");
                        document_type.setText(str);

                        req.setMerchant_papers_type(papers_lists.get(index).get("k"));//证件类型
                    }
                    break;

                case EXCLUSIVE:
                    if (index < yesno_lists.size()) {
                        String str = yesno_lists.get(index).get("v");
                        exclusive.setText(str);
                        // Stores the "1" or "0" key, which the next button then sends in the
                        // validation request.
                        req.setIs_alone(yesno_lists.get(index).get("k"));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code is accepted; only the result code decides whether this screen closes.
        if (resultCode == RESULT_FINISH) {
            finish();
        }
    }
}
