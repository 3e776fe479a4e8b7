/*
 * Shows a centered dialog with a title and a list of action labels for one contact. Tapping a row
 * whose text matches one of four known labels starts the matching screen from the host activity
 * and then closes the dialog. The constructor stores the contact and contract data, inflates the
 * layout and attaches the adapter, and onCreate then sizes the window. Rows whose text matches
 * none of the labels get no click handler.
 */
package com.obrofen.financeseller.contact;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.change.ChangeResonActivity;
import com.obrofen.financeseller.dataservice.entity.Contact;
import com.obrofen.financeseller.utils.Config;

import java.util.List;

public class ModifyContactListDialog extends Dialog {

	private List<String> lists;
	private int type;
	private TextView title;
	private Activity activity;
	private ListView listview;
	private Contact contact;
	String contractId;

	String merchantId;

	String contract_type;
	private ListSelectAdapter adapter;


	/**
	 * The adapter is attached only when lists has entries, so an empty or null list leaves the
	 * list view without an adapter. Contact must be non-null before a row is tapped, because every
	 * action reads its id.
	 */
	public ModifyContactListDialog(Activity activity, String txt_title, List<String> lists,
			Handler handler, int type, String contractId, String merchantId,Contact contact, String contract_type) {
		super(activity, R.style.Cate_Dialog);
		this.lists = lists;
		this.type = type;
		this.contact=contact;
		this.activity = activity;
		this.contractId = contractId;
		this.merchantId = merchantId;
		this.contract_type=contract_type;
		setContentView(R.layout.sellselectdialog_layout);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		title = (TextView) findViewById(R.id.title);
		title.setText(txt_title);
		listview = (ListView) findViewById(R.id.listview);
		if (lists != null && lists.size() > 0) {
			adapter = new ListSelectAdapter(lists, activity);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		@SuppressWarnings("deprecation")
		WindowManager m =activity.getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = getWindow()
				.getAttributes();
		p.gravity = Gravity.CENTER;
		// With more than seven rows the list is pinned to 300dp, converted to pixels for this
		// device, so a long list scrolls inside the dialog instead of growing it. Seven or fewer
		// rows keep the layout's own height.
		if (lists != null && lists.size() > 7) {
			listview.getLayoutParams().height = Config.convertDipOrPx(activity, 300);
		}
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// Width is 85% of the display width, truncated to an int; on a display 1080 px wide this
		// gives 918.
		p.width = (int) (d.getWidth() * 0.85);
		getWindow().setAttributes(p);
	}

	class ListSelectAdapter extends BaseAdapter {
		private List<String> lists;
		private Context context;

		public ListSelectAdapter(List<String> lists, Context context) {
			this.lists = lists;
			this.context = context;
		}

		/**
		 * Inflates a new row on every call rather than reusing convertView. It then picks the
		 * click action by comparing the row's text with fixed labels, so the labels passed in must
		 * match these strings exactly.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(context, R.layout.selectdialog_item, null);
			// 设置值
			String str = lists.get(position);
			TextView txt = (TextView) view.findViewById(R.id.txt);
			txt.setText(str);
			if ("修改联系人信息".equals(str)) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens the contact editor for this contract and contact with request code
						// 1986, so the result goes back to the host activity's onActivityResult.
						Intent intent = new Intent(activity,
								ContactCreatActivity.class);
						intent.putExtra("contractid", contractId);
						intent.putExtra("contactid", contact.getId());
						activity.startActivityForResult(intent, 1986);
						dismiss();
					}
				});

			} else if ("设为广告平台帐号".equals(str)) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Both account actions open the same reason screen and differ only in the
						// type extra, 10 here and 4 below; the contact id is passed as changeid.
						Intent intent = new Intent(activity,
								ChangeResonActivity.class);
						intent.putExtra("type", 10);
						intent.putExtra("contractid", contractId);
						intent.putExtra("changeid", contact.getId());
						activity.startActivityForResult(intent, 0);
						dismiss();
					}
				});
			} else if ("设为商户帐号".equals(str)) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(activity,
								ChangeResonActivity.class);
						intent.putExtra("type", 4);
						intent.putExtra("contractid", contractId);
						intent.putExtra("changeid", contact.getId());
						activity.startActivityForResult(intent, 0);
						dismiss();
					}
				});
			} else if ("查看详情".equals(str)) {
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The detail screen returns no result, so it is opened with startActivity.
						Intent intent = new Intent(activity,
								ContactDetailActivity.class);
						intent.putExtra("contactid", contact.getId());
						activity.startActivity(intent);
						dismiss();
					}
				});
			}
			return view;
		}

		public int getCount() {
			return lists.size();
		}

		public Object getItem(int position) {
			return lists.get(position);
		}

		/**
		 * The row position doubles as its id.
		 */
		public long getItemId(int position) {
			return position;
		}
	}
	

}
