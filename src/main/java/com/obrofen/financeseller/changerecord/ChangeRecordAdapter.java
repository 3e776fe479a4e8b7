/*
 * List adapter for change records; the type string chosen at construction fixes which entity class
 * every item is cast to. Types "0" and "4" hold ChangedContacter items, "1" ChangedMerchant, "2"
 * ChangedBeacon and "3" ChangedShop. getView reuses rows through a ViewCache kept in the row's
 * tag, fills the person, content, status and time fields, and sets a click listener. The listener
 * opens the matching detail activity with the item's extra contract id under "id".
 */
package com.obrofen.financeseller.changerecord;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.ChangedBeacon;
import com.obrofen.financeseller.dataservice.entity.ChangedContacter;
import com.obrofen.financeseller.dataservice.entity.ChangedMerchant;
import com.obrofen.financeseller.dataservice.entity.ChangedShop;
import com.obrofen.financeseller.utils.Config;

import java.util.List;

public class ChangeRecordAdapter extends BaseAdapter {

    /**
     * Supplied by the caller and read directly on each getCount and getView; every element must be
     * of the class that type selects, or the cast in getView fails.
     */
    public List lChanges;
    private Context context;
    /**
     * Any value other than "0" to "4" leaves all fields empty, and the row's click opens nothing.
     */
    private String type;
    public ChangeRecordAdapter(Context context,String type,List list){
        this.lChanges = list;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getCount() {
        return lChanges.size();
    }

    @Override
    public Object getItem(int position) {
        return lChanges.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, since the items carry no numeric id here.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewCache viewCache;
        // A recycled row already holds its ViewCache in its tag, so inflating and finding views
        // happens only once for each new row.
        if (rowView == null) {
            rowView = (LinearLayout) View.inflate(context, R.layout.change_item_all, null);
            viewCache = new ViewCache(rowView);
            rowView.setTag(viewCache);
        } else {
            viewCache = (ViewCache) rowView.getTag();
        }
        TextView changePerson = viewCache.getChangePerson();
        TextView changeContent = viewCache.getChangeContent();
        TextView changeStatus = viewCache.getChangeStaus();
        TextView changeTime = viewCache.getChangeTime();
        LinearLayout contentLayout = viewCache.getContentLayout();
        String str_person = "";
        String str_content = "";
        String str_status = "";
        String str_time = "";
        String str_status_value = "";
        String id = "";
        // Only contact changes ("0" and "4") show the content line; types "2" and "3" never set
        // str_content, and their content layout is hidden.
        if("0".equals(type)){
            ChangedContacter cc = (ChangedContacter) lChanges.get(position);
            str_person  = cc.getCreate_person();
            str_content  = cc.getChange_content();
            str_status  = cc.getExamine_status();
            str_time = cc.getCreate_time();
            str_status_value = cc.getExamine_status_value();
            id = cc.getExtra_contract_id();
            contentLayout.setVisibility(View.VISIBLE);
        }else if("1".equals(type)){
            ChangedMerchant cm = (ChangedMerchant) lChanges.get(position);
            str_person  = cm.getCreate_person();
            str_content  = cm.getChange_content();
            str_status  = cm.getExamine_status();
            str_status_value  = cm.getExamine_status_value();
            str_time = cm.getCreate_time();
            id = cm.getExtra_contract_id();
            contentLayout.setVisibility(View.GONE);
        }else if("2".equals(type)){
            ChangedBeacon cb = (ChangedBeacon) lChanges.get(position);
            str_person  = cb.getCreate_person();
            str_status  = cb.getExamine_status();
            str_status_value  = cb.getExamine_status_value();
            str_time = cb.getCreate_time();
            id = cb.getExtra_contract_id();
            contentLayout.setVisibility(View.GONE);
        }else if("3".equals(type)){
            ChangedShop cb = (ChangedShop) lChanges.get(position);
            str_person  = cb.getCreate_person();
            str_status  = cb.getExamine_status();
            str_status_value = cb.getExamine_status_value();
            str_time = cb.getCreate_time();
            id = cb.getExtra_contract_id();
            contentLayout.setVisibility(View.GONE);
        }else if("4".equals(type)){
            ChangedContacter cc = (ChangedContacter) lChanges.get(position);
            str_person  = cc.getCreate_person();
            str_content  = cc.getChange_content();
            str_status  = cc.getExamine_status();
            str_time = cc.getCreate_time();
            str_status_value  = cc.getExamine_status_value();
            id = cc.getExtra_contract_id();
            contentLayout.setVisibility(View.VISIBLE);
        }
        // Status value "3" adds the bohui icon to the right of the status with 5dp padding. Every
        // other value clears the icons explicitly, because a recycled row may still carry the icon
        // from an earlier item.
        if("3".equals(str_status_value)){
            changeStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,
                    context.getResources().getDrawable(R.drawable.bohui),null);
            changeStatus.setCompoundDrawablePadding(Config.convertDipOrPx(context,5));
        }else{
            changeStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
        changePerson.setText(Config.isEmputy(str_person));
        changeContent.setText(Config.isEmputy(str_content));
        changeStatus.setText(Config.isEmputy(str_status));
        changeTime.setText(Config.isEmputy(str_time));
        // Copies the id into a final local so the click listener holds this row's id; the listener
        // is replaced on every bind, so a recycled row never opens the previous item.
        final String changeid = id;
        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Types "0" and "4" open the same contact detail screen; the detail screens read
                // the id from the "id" extra.
                if("0".equals(type)){
                    intent = new Intent(context,ChangeContactDetialActivity.class);
                }else if("1".equals(type)){
                    intent = new Intent(context,ChangeMerchantDetailActivity.class);
                }else if("2".equals(type)){
                    intent = new Intent(context,ChangeDeviceDetailActivity.class);
                }else if("3".equals(type)){
                    intent = new Intent(context,ChangeShopDetialActivity.class);
                }else if("4".equals(type)){
                    intent = new Intent(context,ChangeContactDetialActivity.class);
                }
                if(intent!=null){
                    intent.putExtra("id",changeid);
                    context.startActivity(intent);
                }
            }
        });

        return rowView;
    }

    /**
     * Holds one row's views; each getter calls findViewById on its first use and then returns the
     * stored view.
     */
    public class ViewCache {
        private TextView changeperson;
        private TextView changecontent;
        private TextView changestatus;
        private View baseView;
        private TextView changetime;
        private LinearLayout contentlayout;

        private ViewCache(View viewCache) {
            this.baseView = viewCache;
        }

        private TextView getChangePerson() {
            if (changeperson == null) {
                changeperson = (TextView) baseView.findViewById(R.id.changeperson);
            }
            return changeperson;
        }
        private TextView getChangeContent() {
            if (changecontent == null) {
                changecontent = (TextView) baseView.findViewById(R.id.changecontent);
            }
            return changecontent;
        }
        private TextView getChangeStaus() {
            if (changestatus == null) {
                changestatus = (TextView) baseView.findViewById(R.id.changestatus);
            }
            return changestatus;
        }

        private TextView getChangeTime() {
            if (changetime == null) {
                changetime = (TextView) baseView.findViewById(R.id.changetime);
            }
            return changetime;
        }
        private LinearLayout getContentLayout(){
            if (contentlayout == null) {
                contentlayout = (LinearLayout) baseView.findViewById(R.id.contentlayout);
            }
            return contentlayout;
        }
    }


}
