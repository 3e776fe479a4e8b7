/*
 * Shows a centered dialog that lists operation keys and reports the tapped one back through a
 * Handler. Each constructor reads a JSON app config from the "fctxPrefs" preferences and parses it
 * into AppconfigData, then inflates the layout and binds the list. The inner adapter uses type and
 * that config to turn each key into its display label. A tap sends a message whose what is type,
 * carrying the key under "key_caozuo", the passed ids and the Parcelable object, then dismisses
 * the dialog; onCreate sizes the window.
 */
package com.obrofen.financeseller.selllist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.StringUtils;

import java.util.List;
import java.util.Map;

public class SellListSelectDialog extends Dialog {

	private TextView title;
	private ListView listview;
	private Activity activity;
	private ListSelectAdapter adapter;
	private int type;
	private List<String> lists;
	private Object object;
	
	/**
	 * Parsed config that holds the k/v label tables; when it is null, the adapter skips all label
	 * lookups.
	 */
	private  AppConfigResponse.AppconfigData appconfigData;

	/**
	 * This variant sends the row id under "id" and also includes "contractid". context must be an
	 * Activity, and object must be Parcelable or null, or the casts throw when the dialog is built
	 * or tapped.
	 */
	public SellListSelectDialog(Context context, String txt_title, final List<String> lists, final Handler handler, final int type, final String transid, final String transmerchantid, final String transcontractid, final Object object) {
		super(context, R.style.Cate_Dialog);
		SharedPreferences settings = context.getSharedPreferences("fctxPrefs", Context.MODE_PRIVATE);
		String json = settings.getString("prefs_str_configs", "");
		appconfigData = (AppConfigResponse.AppconfigData) StringUtils.json2Obj(json, AppConfigResponse.AppconfigData.class);
		Config.Log("liu", "appconfigData:  " + appconfigData);
		System.out.println(lists);
		this.lists = lists;
		this.type = type;
		this.object = object;
		activity = (Activity) context;
		setContentView(R.layout.sellselectdialog_layout);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		title = (TextView) this.findViewById(R.id.title);
		title.setText(txt_title);
		listview = (ListView) this.findViewById(R.id.listview);
		// The adapter is set only for a non-empty list; with a null or empty list the dialog shows
		// just the title and has no rows to tap.
		if (lists != null && lists.size() > 0) {
			adapter = new ListSelectAdapter(lists, activity);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message msg = new Message();
				msg.what = type;
				Bundle bundle = new Bundle();
				bundle.putString("key_caozuo", lists.get(position));
				bundle.putString("id", transid);
				bundle.putString("merchantid", transmerchantid);
				bundle.putString("contractid", transcontractid);
				bundle.putParcelable("object", (Parcelable) object);
				msg.setData(bundle);
				handler.sendMessage(msg);
				dismiss();
			}
		});
	}

	/**
	 * This variant sends the row id under "transid" instead of "id" and adds no "contractid", so
	 * the receiving Handler must read the keys that match the constructor used.
	 */
	public SellListSelectDialog(Context context, String txt_title, final List<String> lists, final Handler handler, final int type, final String transid, final String transmerchantid, final Object object) {
		super(context, R.style.Cate_Dialog);
		SharedPreferences settings = context.getSharedPreferences("fctxPrefs", Context.MODE_PRIVATE);
		String json = settings.getString("prefs_str_configs", "");
		appconfigData = (AppConfigResponse.AppconfigData) StringUtils.json2Obj(json, AppConfigResponse.AppconfigData.class);
		Config.Log("liu", "appconfigData:  " + appconfigData);
		this.lists = lists;
		this.type = type;
		this.object = object;
		activity = (Activity) context;
		setContentView(R.layout.sellselectdialog_layout);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		title = (TextView) this.findViewById(R.id.title);
		title.setText(txt_title);
		listview = (ListView) this.findViewById(R.id.listview);
		if (lists != null && lists.size() > 0) {
			adapter = new ListSelectAdapter(lists, activity);
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Message msg = new Message();
				msg.what = type;
				Bundle bundle = new Bundle();
				bundle.putString("key_caozuo", lists.get(position));
				bundle.putString("transid", transid);
				bundle.putString("merchantid", transmerchantid);
				// 通过Bundle对象存储需要传递的数据
				bundle.putParcelable("object", (Parcelable) object);
				// 把bundle设置给msg对象
				msg.setData(bundle);
				handler.sendMessage(msg);
				dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.gravity = Gravity.CENTER;
		// With more than 7 rows, the list height is capped at 300 dp, converted by
		// Config.convertDipOrPx, so the wrap-content window stops growing there; 7 or fewer rows
		// size to their content.
		if (lists != null && lists.size() > 7) {
			listview.getLayoutParams().height = Config.convertDipOrPx(activity, 300);
		}
			
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
	    // Example: on a display 1080 px wide, the dialog is 918 px wide.
	    p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
	    
		getWindow().setAttributes(p);
	}

	/**
	 * Inner, non-static class, so it reads the dialog's type and appconfigData when labeling rows.
	 */
	class ListSelectAdapter extends BaseAdapter {

		private List<String> lists;

		private Context context;

		public ListSelectAdapter(List<String> lists, Context context) {
			this.lists = lists;
			this.context = context;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused, and a new one is inflated only when none is handed back for
			// reuse.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.selectdialog_item, null);
			}
			String str = lists.get(position);
			TextView txt = (TextView) convertView.findViewById(R.id.txt);
			// Type 1 looks each key up in the contract operation table: an entry's "k" is compared
			// with the key, and the matching "v" becomes the label. The loop does not stop at a
			// match, so the last matching entry wins, and with no match the text is not set in
			// this call.
			if (1 == type) {
				if (appconfigData != null) {
					List<Map<String, String>> lmaps = appconfigData.getContract().getOpenration();
					for (int i = 0; i < lmaps.size(); i++) {
						Map<String, String> map = lmaps.get(i);
						String key = map.get("k");
						String value = map.get("v");
						if (str.equals(key)) {
							txt.setText(value);
						}

					}
				}
			} else if (0 == type || 2 == type) {
				// Types 0 and 2 show the raw key as the label.
				txt.setText(lists.get(position));
			} else if (5 == type) {
				// Type 5 uses the shop operation table with the same k/v matching.
				if (appconfigData != null) {
					List<Map<String, String>> lmaps = appconfigData.getShop().getShop_list_operate();
					for (int i = 0; i < lmaps.size(); i++) {
						Map<String, String> map = lmaps.get(i);
						String key = map.get("k");
						String value = map.get("v");
						if (str.equals(key)) {
							txt.setText(value);
						}

					}
				}
			
			}else if (7 == type) {
				// Type 7 uses the job operate list table; any other type leaves the row text unset
				// in this method.
				if (appconfigData != null) {
					List<Map<String, String>> lmaps = appconfigData.getJob().getOperate_job_list().getOperate_list();
					for (int i = 0; i < lmaps.size(); i++) {
						Map<String, String> map = lmaps.get(i);
						String key = map.get("k");
						String value = map.get("v");
						if (str.equals(key)) {
							txt.setText(value);
						}

					}
				}
			}
			return convertView;
		}

	}
}
