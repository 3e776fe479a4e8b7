/*
 * Shows loan-application business records in a pull-to-refresh, load-more XListView, fetched page
 * by page through MerchantBusinessListRequest. onActivityCreated and pull-to-refresh both go
 * through loadDataFromServer, which asks for page currentPos and replaces the rows; load-more asks
 * for page currentPos + 1 and appends. Both responses end in showView, which changes the rows only
 * when the response code is "0" and then notifies the adapter. Rows live in a static list that
 * every instance of this fragment shares and that the static MyAdapter reads.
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
import com.obrofen.financeseller.dataservice.entity.BusinessList;
import com.obrofen.financeseller.dataservice.request.MerchantBusinessListRequest;
import com.obrofen.financeseller.dataservice.response.BusinessListResponse;
import com.obrofen.financeseller.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的业务 — 申请贷款 fragment
 */
public class MyBssinessApplyForLoanFragment extends Fragment {

    private XListView xListView;
    /**
     * Static so the static MyAdapter can read it; it outlives any one fragment view and is emptied
     * only by a successful refresh.
     */
    private static List<BusinessList> myDataList = new ArrayList<>();
    private MyAdapter adapter;
    // 请求加载更多数据的起始值
    private int currentPos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mybussiness_apply_for_loan, container, false);
        xListView = (XListView) view.findViewById(R.id.lv_mybusiness_loan);
        adapter = new MyAdapter();
        xListView.setAdapter(adapter);
        // Each gesture first stops the other one's indicator, so a refresh and a load-more are not
        // both shown as running.
        xListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                xListView.stopLoadMore();
                // Resetting to page 0 makes the refresh fetch the first page and restarts
                // load-more numbering from 1.
                currentPos = 0;
                loadDataFromServer();

            }

            @Override
            public void onLoadMore() {
                xListView.stopRefresh();
                loadMoreFromServer();
            }
        });
        return view;
    }

    private void loadMoreFromServer() {
        MerchantBusinessListRequest request = new MerchantBusinessListRequest(getContext());
        // Advanced only after a "0" code. After a refresh at 0, load-more asks for "1", then "2",
        // and so on.
        request.setPage_index(String.valueOf(currentPos + 1));

        NetUtils.doRequest(getContext(), request, new ResponseListener<BusinessListResponse>() {
            @Override
            public void onResponse(BusinessListResponse response) {
                xListView.stopLoadMore();
                // A failed or non-"0" response leaves currentPos unchanged, so the next load-more
                // asks for the same page again.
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
        // Runs after onCreateView, so xListView and adapter used by the response callback are
        // already set; a new fragment's currentPos is 0, so it requests page "0".
        loadDataFromServer();
    }

    private void loadDataFromServer() {
        MerchantBusinessListRequest request = new MerchantBusinessListRequest(getContext());
        request.setPage_index(String.valueOf(currentPos));
        NetUtils.doRequest(getContext(), request, new ResponseListener<BusinessListResponse>() {
            @Override
            public void onResponse(BusinessListResponse response) {
                // The refresh indicator is stopped whatever the outcome, before any rows change.
                xListView.stopRefresh();
                showView(response, true);
            }
        });
    }

    /**
     * ref true replaces the rows and false appends them: a refresh returning 10 items leaves 10
     * rows, a following load-more returning 10 more leaves 20, and a "0" refresh whose list is
     * null still clears the rows to zero.
     */
    private void showView(BusinessListResponse response, boolean ref) {
        if (response != null) {
            String code = response.getCode();
            if ("0".equals(code)) {
                // getData() is dereferenced once the code is "0", so such a response must carry a
                // data object.
                List<BusinessList> tempList = response.getData().getBusiness_list();
                if (ref) {
                    myDataList.clear();
                }
                if (tempList != null) {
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
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bussiness_apply_for_loan, null,
                        false);
                findViews(convertView, holder);
                convertView.setTag(holder);
            } else {
                holder = (MyViewHolder) convertView.getTag();
            }
            BusinessList businessList = myDataList.get(position);
            if (businessList != null) {
                holder.tvNo.setText("业务单号: " + businessList.getLoan_appy_number());
                holder.tvCompanyName.setText(businessList.getMerchant_name());
                holder.tvRegistTime.setText("申请时间: " + businessList.getLoan_app_time());
                // Product name and loan amount are joined into the one tvLoanProductName text,
                // separated by spaces.
                holder.tvLoanProductName.setText("贷款产品: " + businessList.getBussiness_type_name() + "     贷款金额:" + businessList.getLoan_amount());
                holder.tvCurrentState.setText(businessList.getStatus_name());
            }
            return convertView;
        }

        private void findViews(View convertView, MyViewHolder holder) {

            holder.tvCompanyName =
                    (TextView) convertView.findViewById(R.id.tv_my_bussiness_regist_company_name);
            holder.tvCurrentState = (TextView) convertView.findViewById(R.id.tv_my_bussiness_current_state);
            holder.tvRegistTime = (TextView) convertView.findViewById(R.id.tv_my_bussiness_regist_time);
            holder.tvLoanProductName =
                    (TextView) convertView.findViewById(R.id.tv_my_bussiness_product_name);
            holder.tvNo = (TextView) convertView.findViewById(R.id.tv_my_bussiness_regist_no);
            holder.tvLoanAmount = (TextView) convertView.findViewById(R.id.tv_my_bussiness_loan_amount);
            holder.tvCurrentState = (TextView) convertView.findViewById(R.id.tv_my_bussiness_current_state);
        }
    }

    /**
     * Caches a row's TextViews, kept as the row view's tag so findViews runs once per inflated
     * row.
     */
    static class MyViewHolder {
        TextView tvNo, tvCompanyName, tvRegistTime, tvCurrentState, tvLoanProductName, tvLoanAmount;
    }
}
