/*
 * Shows one device change record. onCreate renders the Changed passed as "info" at once through
 * initInfo. getDetail then fetches the full record by its change id and, on success with data,
 * replaces info and calls initInfo again. initInfo colours the status and reason by examine
 * status, hides an empty reason and refills the beacon list shared with the adapter. Tapping a
 * beacon row opens BeaconDetailActivity with that beacon as a Parcelable.
 */
package com.obrofen.financeseller.contract;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Beacon;
import com.obrofen.financeseller.dataservice.entity.Changed;
import com.obrofen.financeseller.dataservice.request.ContractChangeDetailRequest;
import com.obrofen.financeseller.dataservice.response.ContractChangeDetailResponse;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 变更记录-设备变更信息-详情-审核中-不通过-已通过
 */
public class ChangeRecordDeviceDetailActivity extends BaseActivity {

    /**
     * Set from the intent and later replaced by the server's detail; initInfo reads it each time
     * it runs.
     */
    private Changed info;//传入的变更信息

    private TextView change_type;//变更类型
    private TextView change_reason;//变更事由
    private TextView change_person;//变更人
    private TextView change_time;//变更时间

    /**
     * Beacons of the current change record, refilled by initInfo from info's beacon_info.
     */
    private List<Beacon> lists = new ArrayList<Beacon>();
    private XListView beacon_listview;
    private BeaconsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = (Changed) getIntent().getParcelableExtra("info");
        setContentView(R.layout.activity_changerecorddevdetail);
        setTopBarTitle("变更设备信息");

        change_type = (TextView) findViewById(R.id.change_type);
        change_reason = (TextView) findViewById(R.id.change_reason);
        change_person = (TextView) findViewById(R.id.change_person);
        change_time = (TextView) findViewById(R.id.change_time);

        beacon_listview = (XListView) findViewById(R.id.beacon_listview);
        // Refresh, load-more and auto-load are all off because every beacon comes from info, so
        // the listener callbacks below are left empty.
        beacon_listview.setPullRefreshEnable(false);
        beacon_listview.setPullLoadEnable(false);
        beacon_listview.setAutoLoadEnable(false);
        adapter = new BeaconsAdapter(this, lists);
        adapter.setHaveArrow(true);
        beacon_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        beacon_listview.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }
        });

        beacon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Subtracts header rows before indexing lists; taps on headers or past the last
                // beacon do nothing.
                if (position - beacon_listview.getHeaderViewsCount() >= 0) {
                    position = position - beacon_listview.getHeaderViewsCount();
                    if (position < lists.size()) {
                        // 设备信息详情
                        Intent intent = new Intent(ChangeRecordDeviceDetailActivity.this,
                                BeaconDetailActivity.class);
                        intent.putExtra("beacon", (Parcelable) lists.get(position));
                        startActivity(intent);
                    }
                }
            }
        });
        // Renders the passed record first so the screen is filled while the detail request runs.
        initInfo();

        showLoading("");
        getDetail();
    }

    /**
     * 初始化变更详情
     */
    private void initInfo() {
        // Does nothing when the intent carried no "info".
        if (info != null) {
            String type = info.getExamine_status_value();
            // Examine status "3" and "1" each get their own text colour and icon; any other value,
            // including null, falls to the last branch.
            if ("3".equals(type)) {// 3审核不通过
                change_type.setTextColor(-65536);
                change_reason.setTextColor(-65536);
                Drawable drawable = getResources().getDrawable(R.drawable.typeerr_icon);
                // setCompoundDrawables draws the icon at its set bounds, unlike the
                // WithIntrinsicBounds variant, so without setBounds the icon would have zero size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                change_type.setCompoundDrawables(drawable, null, null, null);
            } else if ("1".equals(type)) {// 1审核中
                change_type.setTextColor(0xFFFF8208);
                change_reason.setTextColor(0xFFFF8208);
                Drawable drawable = getResources().getDrawable(R.drawable.type_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                change_type.setCompoundDrawables(drawable, null, null, null);
            } else {// 2已通过
                change_type.setTextColor(0xFF4FAE00);
                change_reason.setTextColor(0xFF4FAE00);
                Drawable drawable = getResources().getDrawable(R.drawable.finish);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                change_type.setCompoundDrawables(drawable, null, null, null);
            }

            change_type.setText(info.getExamine_status());
            // The reason view is hidden when the reason is empty and shown again when a later call
            // has one, since initInfo can run twice.
            String reason = info.getExamine_reason();
            if (TextUtils.isEmpty(reason)) {
                change_reason.setVisibility(View.GONE);
            } else {
                change_reason.setText(reason);
                change_reason.setVisibility(View.VISIBLE);
            }

            change_person.setText(info.getCreate_person());
            change_time.setText(info.getCreate_time());

            // Clearing first keeps a second initInfo call from duplicating beacons; a null or
            // empty beacon_info leaves the list empty.
            lists.clear();
            if (info.getBeacon_info() != null && info.getBeacon_info().size() > 0) {
                lists.addAll(info.getBeacon_info());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取设备变更详情
     */
    private void getDetail() {
        ContractChangeDetailRequest req = new ContractChangeDetailRequest(this);
        // The change id of the record passed in selects which detail to fetch.
        req.setChange_id(info.getChange_id());
        req.doRequest(new ResponseListener<ContractChangeDetailResponse>() {

            @Override
            public void onResponse(ContractChangeDetailResponse response) {
                dismissLoading();
                String err = null;
                if (response != null) {
                    if ("0".equals(response.getCode())) {
                        // A "0" code without data keeps the record from the intent on screen and
                        // shows no message.
                        if (response.getData() != null) {
                            info = response.getData();
                            initInfo();
                        }
                        return;
                    } else {
                        err = response.getMsg();
                    }
                }
                // A null response or an empty msg falls back to the generic network-failure toast,
                // and the earlier display stays.
                if (TextUtils.isEmpty(err)) {
                    err = "网络连接失败，请稍后重试";
                }
                showToast(err);
            }
        });
    }
}
