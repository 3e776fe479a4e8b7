/*
 * Binds a list of MerchanRegist records to rows of the item_my_bussiness_regist layout, showing
 * licence number, merchant name, registration time, registrant and mobile as labelled text.
 * getView inflates a row only when no recycled view is given, fills a
 * MyBussinessRegistFragment.MyViewHolder through findViewById, and keeps that holder as the view's
 * tag so recycled rows skip the lookups.
 */
package com.obrofen.financeseller.mybussiness;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.MerchanRegist;

import java.util.List;

public class BussinessRegistAdapter extends BaseAdapter {

    /**
     * Kept as passed in, not copied, so the caller's later changes to this list appear once the
     * adapter is notified.
     */
    private List<MerchanRegist> mDataSource;
    private LayoutInflater mInflater;

    public BussinessRegistAdapter(Context context, List<MerchanRegist> dataSource) {
        this.mDataSource = dataSource;
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so no row is requested from it.
        return mDataSource == null ? 0 : mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place, not its record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyBussinessRegistFragment.MyViewHolder holder = null;
        // With no recycled view, one row is inflated and its five TextViews are looked up once; a
        // recycled view already carries its holder as the tag.
        if (convertView == null) {
            holder = new MyBussinessRegistFragment.MyViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_bussiness_regist, null, false);
            findViewById(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (MyBussinessRegistFragment.MyViewHolder) convertView.getTag();
        }

        MerchanRegist merchanRegist = mDataSource.get(position);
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
    private void findViewById(MyBussinessRegistFragment.MyViewHolder  holder, View convertView) {
        // All five ids must exist in item_my_bussiness_regist, or the setText calls in getView
        // fail on a null view.
        holder.tvNo = (TextView) convertView.findViewById(R.id.tv_my_bussiness_regist_no);
        holder.tvCompanyName = (TextView) convertView.findViewById(R.id.tv_my_bussiness_regist_company_name);
        holder.tvRegistTime = (TextView) convertView.findViewById(R.id.tv_my_bussiness_regist_time);
        holder.tvRegister = (TextView) convertView.findViewById(R.id.tv_my_bussiness_register);
        holder.tvMobileNum = (TextView) convertView.findViewById(R.id.tv_my_bussiness_mobile_number);
    }
}
