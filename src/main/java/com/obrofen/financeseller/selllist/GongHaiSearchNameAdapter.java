/*
 * Binds a list of MerchantData rows to the item_gonghai row layout and turns a tap on a row's
 * apply view into a Message for the caller's Handler. The adapter keeps the list reference passed
 * in, so the owner can change that list and call notifyDataSetChanged to refresh the rows. Each
 * row shows six merchant text fields passed through Config.isEmputy, and each inflated row looks
 * up its views once and caches them in a ViewCache tag.
 */
package com.obrofen.financeseller.selllist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.MerchantData;
import com.obrofen.financeseller.utils.Config;

import java.util.ArrayList;
import java.util.List;

public class GongHaiSearchNameAdapter extends BaseAdapter {

    /**
     * Overwritten by the constructor with the caller's list; getCount, getItem and getView all
     * read this same reference.
     */
    public List<MerchantData> merchantList = new ArrayList<>();
    private Context context;
    /**
     * Copied into Message.what on every apply tap, so one Handler can tell apart messages from
     * adapters built with different codes.
     */
    private int type;
    private GonghaiTiaoRu gonghaiTiaoRu;
    /**
     * Receives the apply messages, so it must be non-null before any apply view is tapped.
     */
    private Handler handler;

    public GongHaiSearchNameAdapter(Context context, List<MerchantData> merchantData, int what, Handler caozuohandler) {
        this.context = context;
        merchantList = merchantData;
        this.type = what;
        this.handler = caozuohandler;

    }

    public interface GonghaiTiaoRu {
        void onApply(MerchantData merchantGongHai);
    }

    /**
     * Holds the row's TextViews, found once at inflation, so recycled rows skip findViewById.
     */
    public class ViewCache {
        View baseView;

        public ViewCache(View viewCache) {
            baseView = viewCache;
        }

        TextView tv_company_name;
        TextView tv_money;
        TextView tv_address;
        TextView tv_industry;
        TextView tv_city;
        TextView tv_prvince;
        TextView tv_apply;
    }

    @Override
    public int getCount() {
        return merchantList.size();
    }

    @Override
    public MerchantData getItem(int position) {
        return merchantList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id changes whenever items shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewCache viewCache;
        View rowView = convertView;
        // A null convertView means there is no row to recycle: inflate item_gonghai, look up its
        // views and store them as the tag; otherwise the tag stored on that earlier pass is
        // reused.
        if (rowView == null) {
            viewCache = new ViewCache(rowView);
            rowView = LayoutInflater.from(context).inflate(
                    R.layout.item_gonghai, null);
            viewCache.tv_company_name = (TextView) rowView
                    .findViewById(R.id.tv_company_name);
            viewCache.tv_money = (TextView) rowView.findViewById(R.id.tv_money);
            viewCache.tv_address = (TextView) rowView
                    .findViewById(R.id.tv_address);
            viewCache.tv_city = (TextView) rowView.findViewById(R.id.tv_city);
            viewCache.tv_prvince = (TextView) rowView
                    .findViewById(R.id.tv_prvince);
            viewCache.tv_industry = (TextView) rowView
                    .findViewById(R.id.tv_industry);
            viewCache.tv_apply = (TextView) rowView.findViewById(R.id.tv_apply);
            rowView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) rowView.getTag();
        }
        final MerchantData merchantGongHai = merchantList.get(position);
        // A null entry leaves the row's text untouched, which on a recycled row is the text of the
        // merchant shown there before.
        if (merchantGongHai != null) {
            viewCache.tv_company_name.setText(Config.isEmputy(merchantGongHai
                    .getMerchant_name()));
            viewCache.tv_money.setText(Config.isEmputy(merchantGongHai.getCredit_limit()));
            viewCache.tv_address.setText(Config.isEmputy(merchantGongHai
                    .getAddress()));
            viewCache.tv_city.setText(Config.isEmputy(merchantGongHai.getCity()));
            viewCache.tv_prvince.setText(Config.isEmputy(merchantGongHai
                    .getProvince()));
            viewCache.tv_industry.setText(Config.isEmputy(merchantGongHai
                    .getCategory()));
        }
        // The listener is set on every bind and replaces the one from the row's earlier position,
        // so a tap always reports the merchant now shown.
        viewCache.tv_apply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //申请
                Message message = new Message();
                // The receiving Handler must read these same keys, merchant_id and merchant_name,
                // from the message data.
                message.what = type;
                Bundle bundle = new Bundle();
                bundle.putString("merchant_id", merchantGongHai.getMerchant_id());
                bundle.putString("merchant_name", merchantGongHai.getMerchant_name());
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
        return rowView;
    }


}
