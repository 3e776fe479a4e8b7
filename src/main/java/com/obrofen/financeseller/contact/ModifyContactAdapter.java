/*
 * A list adapter for contract contacts. Each row shows the name, mobile, creation time and a KP
 * yes/no, plus tags taken from the contact's is_current_contacter value. For each row it builds
 * the list of actions allowed for that value and contract_type. The row's button opens
 * ModifyContactListDialog with that list, the shared handler, and the contract and merchant ids.
 * The contacts list is read in place, so the owner must call notifyDataSetChanged after changing
 * it.
 */
package com.obrofen.financeseller.contact;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Contact;

import java.util.ArrayList;
import java.util.List;

public class ModifyContactAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Contact> contacts;
    private Context mContext;
    private String action;
    private Handler handler;
    private int type;
    String contractId;
    String merchantId;
    String contract_type;

    public ModifyContactAdapter(String action, List<Contact> contacts, Context mContext, int type, String contractId, String merchantId,Handler handler,String contract_type) {
        this.action = action;
        this.contacts = contacts;
        this.mContext = mContext;
        this.handler=handler;
        this.contractId=contractId;
        this.merchantId=merchantId;
        this.type=type;
        this.contract_type=contract_type;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused, so every text and tag visibility below is set again on each call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_contact_modify_item, null);
        }
        final Contact temp = contacts.get(position);
        final TextView contact_name = (TextView) convertView.findViewById(R.id.contact_name);//姓名
        contact_name.setText(temp.getName());
        TextView contact_tel = (TextView) convertView.findViewById(R.id.contact_tel);//电话
        contact_tel.setText(temp.getMobile());
        TextView contact_create_time = (TextView) convertView.findViewById(R.id.contact_create_time);//创建时间
        contact_create_time.setText(temp.getCreatetime());
        TextView contact_isKP = (TextView) convertView.findViewById(R.id.contact_isKP);//是否KP
        // Only type "1" shows yes; any other value, including null, shows no.
        if("1".equals(temp.getType()))
        {
            contact_isKP.setText("是");
        }
        else
        {
            contact_isKP.setText("否");
        }
        final TextView contact_yaocaibao = (TextView) convertView.findViewById(R.id.contact_yaocaibao);//要彩宝标签
        final TextView contact_guanggao = (TextView) convertView.findViewById(R.id.contact_guanggao);//广告平台标签

        String signStr = temp.getIs_current_contacter();
        // Both tags start hidden so that a recycled row does not keep tags from an earlier
        // contact.
        contact_yaocaibao.setVisibility(View.GONE);
        contact_guanggao.setVisibility(View.GONE);
        final List<String> lists=new ArrayList<String>();
        // For example, value "1" with contract_type "5" gives the ad-platform option plus details
        // and shows the yaocaibao tag. Value "3" gives edit plus details with both tags. An
        // unknown or null value gives only details.
        if("0".equals(signStr))
        {
            if("5".equals(contract_type)){
                lists.add("设为广告平台帐号");
            }else{
                lists.add("设为商户帐号");
            }

        }else{
            if("1".equals(signStr)){
                if("5".equals(contract_type)){
                    lists.add("设为广告平台帐号");
                }else{
                    lists.add("修改联系人信息");
                }
                contact_yaocaibao.setVisibility(View.VISIBLE);
                contact_guanggao.setVisibility(View.GONE);
            }else if("2".equals(signStr)){
                if("5".equals(contract_type)){
                    lists.add("修改联系人信息");
                }else{
                    lists.add("设为商户帐号");
                }
                contact_guanggao.setVisibility(View.VISIBLE);
                contact_yaocaibao.setVisibility(View.GONE);
            }else if("3".equals(signStr)){
                lists.add("修改联系人信息");
                contact_guanggao.setVisibility(View.VISIBLE);
                contact_yaocaibao.setVisibility(View.VISIBLE);
            }
        }
        lists.add("查看详情");

        final TextView show_or_select = (TextView) convertView.findViewById(R.id.show_or_select);//展示或选择联系人
        show_or_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity, so the adapter must be built with an Activity
                // context. Each row's listener captures its own lists and temp.
                ModifyContactListDialog contactListDialog= new ModifyContactListDialog((Activity)mContext,"选择一个操作项",lists,handler,type,contractId,merchantId,temp,contract_type);
                contactListDialog.show();
            }
        });

        return convertView;
    }
}
