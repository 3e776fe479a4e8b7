/*
 * Shows one contract's details on screen. onCreate reads the contract id from the launching
 * intent, binds the text views, and attaches adapters to three image grids and a beacon list; each
 * adapter wraps one of the activity's own lists. loadData calls getDetail, which sends a request
 * keyed by that id. When the reply's code is "0", initDetail writes the Contract's fields into the
 * views and refills the shared lists in place, then notifies each adapter. DetailBeaconsAdapter
 * draws each beacon row from its code and location.
 */
package com.obrofen.financeseller.contract;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.request.ContractDetailsRequest;
import com.obrofen.financeseller.dataservice.response.ContractDetailsResponse;
import com.obrofen.financeseller.view.FillScrollListView;
import com.obrofen.financeseller.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 合同详情
 */
public class ContractActivity extends BaseActivity {
    private MyGridView contract_grid, user_grid, receipt_grid;// 合同、人员证件| 照片、营业执 照
    /**
     * These three lists are handed to the grid adapters in onCreate, so initDetail must clear and
     * refill these same instances rather than replace them, or the grids would keep showing the
     * old lists.
     */
    private List<String> contract_list = new ArrayList<String>();
    private List<String> user_list = new ArrayList<String>();
    private List<String> receipt_list = new ArrayList<String>();
    private ImageGridAdapter contract_adapter,
            user_adapter, receipt_adapter;

    private FillScrollListView beacon_listview;
    private DetailBeaconsAdapter beaconadapter;
    /**
     * Shared with beaconadapter the same way the image lists are shared with their grids.
     */
    private List<Beacon> beacons=new ArrayList<Beacon>();

    private TextView contract_id, vendor_name, effective_time,
            expiration_time, collection_mode, account_type, account_bank,
            account_name, bank_name, subbank_name, person_name,
            person_mobile, person_email, person_bumen, iskp, sex, landline, firstperson_name,
            creat_time, contract_type, audit_opinion, audit_time;

    /**
     * Contract id taken from the "contract_id" intent extra; getDetail sends it as the request key
     * and does not check it for null.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Read before super.onCreate, so the id is already set when any code run by the superclass
        // call needs it.
        this.id=getIntent().getStringExtra("contract_id");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractdetail);
        setTopBarTitle("合同详情");
        contract_id = (TextView) findViewById(R.id.contract_id);
        vendor_name = (TextView) findViewById(R.id.vendor_name);
        effective_time = (TextView) findViewById(R.id.effective_time);// 生效时间
        expiration_time = (TextView) findViewById(R.id.expiration_time);

        contract_grid = (MyGridView) findViewById(R.id.contract_grid);
        // Each grid gets its own adapter over its own list; all three start empty until a response
        // arrives.
        contract_adapter = new ImageGridAdapter(this, contract_list);
        contract_grid.setAdapter(contract_adapter);

        user_grid = (MyGridView) findViewById(R.id.user_grid);
        user_adapter = new ImageGridAdapter(this, user_list);
        user_grid.setAdapter(user_adapter);

        receipt_grid = (MyGridView) findViewById(R.id.receipt_grid);
        receipt_adapter = new ImageGridAdapter(this, receipt_list);
        receipt_grid.setAdapter(receipt_adapter);

        beacon_listview=(FillScrollListView)findViewById(R.id.beacon_listview);

        // The adapter is built with this Activity as its context because getView casts
        // getContext() to Activity to reach the layout inflater.
        beaconadapter   =new DetailBeaconsAdapter(this,beacons);
        beacon_listview.setAdapter(beaconadapter);

        collection_mode = (TextView) findViewById(R.id.collection_mode);
        account_type = (TextView) findViewById(R.id.account_type);
        account_bank = (TextView) findViewById(R.id.account_bank);
        account_name = (TextView) findViewById(R.id.account_name);
        bank_name = (TextView) findViewById(R.id.bank_name);
        subbank_name = (TextView) findViewById(R.id.subbank_name);
        person_name = (TextView) findViewById(R.id.person_name);
        person_mobile = (TextView) findViewById(R.id.person_mobile);
        person_email = (TextView) findViewById(R.id.person_email);
        person_bumen = (TextView) findViewById(R.id.person_bumen);

        iskp = (TextView) findViewById(R.id.iskp);

        sex = (TextView) findViewById(R.id.sex);
        landline = (TextView) findViewById(R.id.landline);
        firstperson_name = (TextView) findViewById(R.id.firstperson_name);
        creat_time = (TextView) findViewById(R.id.creat_time);

        contract_type = (TextView) findViewById(R.id.contract_type);

        audit_opinion = (TextView) findViewById(R.id.audit_opinion);
        audit_time = (TextView) findViewById(R.id.audit_time);

    }

    /**
     * Fills every view from one Contract. A null contract leaves the screen unchanged. A null file
     * or beacon list also leaves that section's previous contents in place, and the section is not
     * cleared.
     */
    private void initDetail(Contract sp) {

        if (sp != null) {
            contract_id.setText(sp.getContract_number());
            vendor_name.setText(sp.getMerchant_brand());
            effective_time.setText(sp.getEffective_date());
            expiration_time.setText(sp.getEnd_date());
            collection_mode.setText("1".equals(sp.getCash_way()) ? "代收": "直付");
            collection_mode.setText(sp.getCash_way_name());
            account_type.setText(sp.getAccount_type_name());

            account_bank.setText(sp.getAccount());
            account_name.setText(sp.getAccount_name());
            bank_name.setText(sp.getOpening_bank_name());
            subbank_name.setText(sp.getSub_opening_bank());
            person_name.setText(sp.getContacter_name());
            person_mobile.setText(sp.getContacter_mobile());
            person_email.setText(sp.getContacter_email());
            person_bumen.setText(sp.getContacter_department());

            // Only the string "1" reads as 是; any other value, including null, shows 否.
            iskp.setText( "1".equals(sp.getContacter_type()) ? "是"
                    : "否");

            // 1 男 2 女 其他 保密
            sex.setText("1".equals(sp.getContacter_sex()) ? "男" : (
                    "2".equals(sp.getContacter_sex())? "女" : "保密"));

            landline.setText(sp.getContacter_telephone());

            firstperson_name.setText(sp.getCreater_name());

            creat_time.setText(sp.getCreate_time());

            String examine_status = sp.getExamine_name();

            contract_type.setText(examine_status);

            audit_opinion.setText(sp.getExamine_note());

            audit_time.setText(sp.getExamine_time());

            // Clear, then addAll, then notify: the adapter redraws from the same list object it
            // was given in onCreate.
            if(sp.getContract_files()!=null){
                contract_list.clear();
                contract_list.addAll(sp.getContract_files());
                contract_adapter.notifyDataSetChanged();
            }

            if(sp.getIdcard_files()!=null){
                user_list.clear();
                user_list.addAll(sp.getIdcard_files());
                user_adapter.notifyDataSetChanged();
            }

            if(sp.getMerchantidcard_files()!=null){
                receipt_list.clear();
                receipt_list.addAll(sp.getMerchantidcard_files());
                receipt_adapter.notifyDataSetChanged();
            }

            if(sp.getBeaconslist()!=null){
                beacons.clear();
                beacons.addAll(sp.getBeaconslist());
                beaconadapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Overrides the BaseActivity hook so that each load fetches the contract detail from the
     * server.
     */
    @Override
    public void loadData() {
        super.loadData();
        getDetail();
    }

    private void getDetail() {
        ContractDetailsRequest req = new ContractDetailsRequest(this);

        req.setBase_contract_id(id);

        // The result comes back through this listener; it only calls showContent and initDetail
        // after a successful code.
        req.doRequest(new ResponseListener<ContractDetailsResponse>() {

            @Override
            public void onResponse(ContractDetailsResponse response) {

                // A null response is ignored, so neither showContent nor showError is called and
                // the screen stays as it was.
                if (response != null) {
                    // Only code "0" counts as success; any other code shows the error state and
                    // leaves the views unfilled.
                    if ("0".equals(response.getCode())) {

                        // Content is shown before the views are filled, and both steps happen in
                        // the same callback.
                        showContent();
                        initDetail(response.getContract());
                    } else {
                        showError();
                    }
                }

            }
        });

    }

    /**
     * Row adapter for the beacon list. The layout resource passed to super is 0 and is never used,
     * because getView inflates contractdetailbeacon_item itself.
     */
    public class DetailBeaconsAdapter extends ArrayAdapter<Beacon> {
        private List<Beacon> beacons=null;
        public DetailBeaconsAdapter(Context context, List<Beacon> results) {
            super(context, 0, results);
            this.beacons = results;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Activity activity = (Activity) getContext();
            // A recycled row is reused as it is, so both text fields are set again for every
            // position; this keeps a reused row from showing the previous beacon's values.
            if (convertView == null) {
                // The row is inflated with a null parent, so the item layout's own root layout
                // parameters are not applied against the list.
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.contractdetailbeacon_item, null);
            }

            // getItem reads from the list passed to the constructor, which is the activity's
            // beacons list that initDetail refills.
            Beacon beacon = getItem(position);
            TextView beacon_id = (TextView) convertView.findViewById(R.id.beaconid);
            beacon_id.setText(beacon.getBeacons_code());
            TextView address = (TextView) convertView.findViewById(R.id.address);
            address.setText(beacon.getLocation());

            return convertView;
        }
    }
}
