/*
 * Shows merchant registration records in a pull-to-refresh, load-more XListView, fetched page by
 * page through MerchantRegisterListRequest. onActivityCreated and pull-to-refresh go through
 * loadDataFromServer, which asks for page currentPos and replaces the rows; load-more asks for
 * page currentPos + 1 and appends. Both responses end in showView, which changes the rows only on
 * a "0" code and then notifies the adapter. The rows sit in a static list shared by every
 * instance, and MyViewHolder here is also used by BussinessRegistAdapter.
 */
package com.obrofen.financeseller.mybussiness;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.MerchanRegist;
import com.obrofen.financeseller.dataservice.request.MerchantRegisterListRequest;
import com.obrofen.financeseller.dataservice.response.MerchantRegisterListResponse;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的业务 — 商户注册 fragment
 */
public class MyBussinessRegistFragment extends Fragment {
    private XListView xListView;
    /**
     * Static so the static MyAdapter can read it; it outlives any one fragment view and is emptied
     * only by a successful refresh.
     */
    private static List<MerchanRegist> myDataList = new ArrayList<>();
    private MyAdapter adapter;
    // 请求加载更多数据的起始值
    private int currentPos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 此处显示商户注册的fragment界面
        View view = inflater.inflate(R.layout.fragment_mybussiness_regist, container, false);

        xListView = (XListView) view.findViewById(R.id.lv_mybusiness_regist);
        adapter = new MyAdapter();
        xListView.setAdapter(adapter);
        // Refresh restarts from page 0 and replaces the rows; load-more asks for the page after
        // currentPos and appends.
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the next load-more after this refresh ask for page "1".
                currentPos = 0;
                loadDataFromServer();
            }

            @Override
            public void onLoadMore() {
                loadMoreFromServer();
            }
        });
        return view;
    }

    private void loadMoreFromServer() {
        MerchantRegisterListRequest request = new MerchantRegisterListRequest(getContext());
        // Advanced only after a "0" code. After a refresh at 0, load-more asks for "1", then "2",
        // and so on.
        request.setPage_index(String.valueOf(currentPos + 1));
        NetUtils.doRequest(getContext(), request, new ResponseListener<MerchantRegisterListResponse>() {
            @Override
            public void onResponse(MerchantRegisterListResponse response) {
                xListView.stopLoadMore();
                // A failed or non-"0" response leaves currentPos unchanged, so the next load-more
                // retries the same page.
                if (response != null && "0".equals(response.getCode())) {
                    currentPos++;
                }
                showView(response, false);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so xListView and adapter used in the callback already exist; a
        // new fragment's currentPos is 0, so page "0" is requested.
        loadDataFromServer();
    }

    private void loadDataFromServer() {
        MerchantRegisterListRequest request = new MerchantRegisterListRequest(getContext());
        request.setPage_index(String.valueOf(currentPos));
        NetUtils.doRequest(getContext(), request, new ResponseListener<MerchantRegisterListResponse>() {
            @Override
            public void onResponse(MerchantRegisterListResponse response) {
                // The refresh indicator is stopped whatever the outcome, before any rows change.
                xListView.stopRefresh();
                showView(response, true);
            }
        });
    }


    /**
     * ref true replaces the rows, false appends: a refresh of 10 merchants leaves 10 rows, a
     * load-more of 10 more leaves 20, and a "0" refresh with a null list empties the rows.
     */
    private void showView(MerchantRegisterListResponse response, boolean ref) {
        if (null != response) {
            String resultCode = response.getCode();
            if ("0".equals(resultCode)) {
                // getData() is dereferenced once the code is "0", so such a response must carry a
                // data object.
                List<MerchanRegist> tempList = response.getData().getMerchant_list();
                if (ref) {
                    myDataList.clear();
                }
                if (null != tempList) {
                    myDataList.addAll(tempList);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Static nested class, so it holds no fragment reference and reads only the shared static
     * myDataList.
     */
    static class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return myDataList == null ? 0 : myDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder holder = null;
            // Inflates and looks up views only when no recycled row is given; otherwise reuses the
            // holder kept in the tag.
            if (convertView == null) {
                holder = new MyViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bussiness_regist, null, false);
                findViewById(holder, convertView);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }

            MerchanRegist merchanRegist = myDataList.get(position);
            // A null entry skips binding, so a recycled row keeps the text it was last given.
            if (merchanRegist != null) {
                holder.tvNo.setText("营业执照号: " + merchanRegist.business_licence_no);
                holder.tvCompanyName.setText(merchanRegist.merchant_name);
                holder.tvRegistTime.setText("注册时间: " + merchanRegist.register_time);
                holder.tvRegister.setText("注册人: " + merchanRegist.registrant);
                holder.tvMobileNum.setText("手机号: " + merchanRegist.mobile);
            }
            return convertView;
        }

        // 初始化view
        private void findViewById(MyViewHolder holder, View convertView) {
            // Uses the same layout ids as BussinessRegistAdapter's lookup, so a change to
            // item_my_bussiness_regist affects both adapters.
            holder.tvNo = (TextView) convertView.findViewById(R.id.tv_my_bussiness_regist_no);
            holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_my_bussiness_regist_company_name);
            holder.tvRegistTime = (TextView) convertView.findViewById(R.id.tv_my_bussiness_regist_time);
            holder.tvRegister = (TextView) convertView.findViewById(R.id.tv_my_bussiness_register);
            holder.tvMobileNum = (TextView) convertView.findViewById(R.id.tv_my_bussiness_mobile_number);
        }
    }

    /**
     * Also filled by BussinessRegistAdapter, so renaming or removing a field breaks that adapter
     * as well.
     */
    static class MyViewHolder {
        TextView tvNo, tvCompanyName, tvRegistTime, tvRegister, tvMobileNum;
    }
}
