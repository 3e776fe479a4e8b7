/*
 * Shows one row per contact with name, mobile, creation time, a 是/否 flag and two badges. The last
 * column becomes a button chosen by action and from. In "select" mode it either returns the
 * Contact to the calling activity through setResult(11) and finish, or, when from is "contract"
 * and editflag is "1", starts ContactCreatActivity for result with request code 1987. In "show"
 * mode it opens ContactDetailActivity, and for any other action it gets no text or listener here.
 */
package com.obrofen.financeseller.contact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.Contact;

import java.util.List;

public class ContactAdapter extends BaseAdapter {

	private String action;
	private List<Contact> contacts;
	private Context mContext;
	private LayoutInflater inflater;
	private String merchantId;
	private String from;

	public ContactAdapter(String action, List<Contact> contacts,
			Context context, String from, String merchantId) {
		this.action = action;
		this.contacts = contacts;
		this.mContext = context;
		this.merchantId = merchantId;
		this.from = from;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView still index contacts directly.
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
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.list_contact_item, null);
		}
		final Contact temp = contacts.get(position);
		TextView contact_name = (TextView) convertView
				.findViewById(R.id.contact_name);

		contact_name.setText(temp.getName());
		TextView contact_tel = (TextView) convertView
				.findViewById(R.id.contact_tel);
		contact_tel.setText(temp.getMobile());
		TextView contact_create_time = (TextView) convertView
				.findViewById(R.id.contact_create_time);
		contact_create_time.setText(temp.getCreatetime());
		TextView contact_isKP = (TextView) convertView
				.findViewById(R.id.contact_isKP);
		// Only type "1" shows 是; any other value, including null, shows 否.
		if ("1".equals(temp.getType())) {
			contact_isKP.setText("是");
		} else {
			contact_isKP.setText("否");
		}

		TextView contact_yaocaibao = (TextView) convertView
				.findViewById(R.id.contact_yaocaibao);
		TextView contact_guanggao = (TextView) convertView
				.findViewById(R.id.contact_guanggao);

		// "1" shows only contact_yaocaibao, "2" only contact_guanggao, and "3" both. "0" and any
		// other value hide both.
		String signStr = temp.getIs_current_contacter();
		// Both badges are hidden first so a recycled row never keeps the previous contact's
		// badges.
		contact_yaocaibao.setVisibility(View.GONE);
		contact_guanggao.setVisibility(View.GONE);
		if (!"0".equals(signStr)) {
			if ("1".equals(signStr)) {
				contact_yaocaibao.setVisibility(View.VISIBLE);
				contact_guanggao.setVisibility(View.GONE);
			} else if ("2".equals(signStr)) {
				contact_yaocaibao.setVisibility(View.GONE);
				contact_guanggao.setVisibility(View.VISIBLE);
			} else if ("3".equals(signStr)) {
				contact_yaocaibao.setVisibility(View.VISIBLE);
				contact_guanggao.setVisibility(View.VISIBLE);
			}
		}

		TextView show_or_select = (TextView) convertView
				.findViewById(R.id.show_or_select);
		temp.getIsselect();
		if ("select".equals(action)) {
			// from matters only here: with "contract" and editflag "1" the button edits the
			// contact instead of picking it.
			if("contract".equals(from) && "1".equals(temp.getEditflag())){
				show_or_select.setText("补充信息");
				// The listener is replaced on every bind, so a recycled row acts on its current
				// contact.
				show_or_select.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,ContactCreatActivity.class);
						// temp is final, so the listener captures this row's contact rather than a
						// later one.
						intent.putExtra("contactid",temp.getId());
						intent.putExtra("merchantid",merchantId);
						intent.putExtra("from",from);
						((Activity)mContext).startActivityForResult(intent, 1987);
					}
				});
			}else{
				show_or_select.setText("选择");
				show_or_select.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// Puts the Contact object itself as the result under "contact" with result
						// code 11, then closes the picker.
						intent.putExtra("contact", temp);
						((Activity) mContext).setResult(11, intent);
						((Activity) mContext).finish();
					}
				});
			}
		} else if ("show".equals(action)) {
			show_or_select.setText("查看");
			show_or_select.setVisibility(View.VISIBLE);
			show_or_select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Started without a result, so the list is not told of changes made in the
					// detail screen.
					Intent intent = new Intent(mContext,
							ContactDetailActivity.class);
					intent.putExtra("contactid", temp.getId());
					mContext.startActivity(intent);
				}
			});
		}

		return convertView;
	}
}
