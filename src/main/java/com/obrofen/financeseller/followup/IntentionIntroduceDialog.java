/*
 * Shows a list of label and description entries in a dialog sized to the screen. The constructor
 * builds the content, binds an adapter over the given entries, and makes both the close icon and
 * the button dismiss the dialog. onCreate then centres the window, sets its width to 85% of the
 * display, and fixes the list height when there are more than seven entries. Each Entry supplies a
 * key, shown as the label, and a value, shown as the text.
 */
package com.obrofen.financeseller.followup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.utils.Config;

import java.util.List;

/**
 * 意向划分标准对话框
 */
public class IntentionIntroduceDialog extends Dialog {

	private ListView listview;
	private TextView title;
	private List<Entry> lists;
	private Activity activity;
	private ImageView mImageClose;
	private TextView mTextSubmit;
	private AppConfigResponse.AppconfigData appconfigData;

	/**
	 * @param context
	 * @param lists
	 *            要显示的说明条目
	 */
	public IntentionIntroduceDialog(Context context, List<Entry> lists) {
		super(context, R.style.Cate_Dialog);
		this.lists = lists;
		// The context must be an Activity or this cast throws. onCreate needs its WindowManager
		// for the display width.
		this.activity = (Activity) context;
		setContentView(R.layout.dialog_intention_introduce);

		Window window = getWindow();
		// Clearing the translucent-navigation flag keeps the dialog window from being laid out
		// behind the navigation bar.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		listview = (ListView) findViewById(R.id.listview);
		mImageClose = (ImageView) findViewById(R.id.iv_close);
		mTextSubmit = (TextView) findViewById(R.id.btn_cancel);

		final MyAdapter adapter = new MyAdapter(context, lists);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		mImageClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				IntentionIntroduceDialog.this.dismiss();
			}
		});

		mTextSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				IntentionIntroduceDialog.this.dismiss();
			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		// With seven or fewer entries the list keeps its layout height. With eight or more it gets
		// a fixed height from Config.convertDipOrPx(activity, 300).
		if (lists != null && lists.size() > 7) {
			listview.getLayoutParams().height = Config.convertDipOrPx(activity,
					300);
		}
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// For example, a 1080-pixel-wide display gives a width of 918, and the height wraps the
		// content.
		lp.width = (int) (display.getWidth() * 0.85);
		getWindow().setAttributes(lp);
	}

	class MyAdapter extends BaseAdapter {
		private List<Entry> mDatas;
		private LayoutInflater mInflater;

		public MyAdapter(Context context, List<Entry> mDatas) {
			this.mDatas = mDatas;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null entry list gives an empty list rather than an exception.
			return mDatas == null ? 0 : mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Label and content views are looked up once per inflated row and reused through the
			// ViewHolder tag.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.list_item_intention_introduce, null);
				holder = new ViewHolder();
				holder.textLabel = (TextView) convertView
						.findViewById(R.id.tv_label);
				holder.textContent = (TextView) convertView
						.findViewById(R.id.tv_content);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Entry entry = mDatas.get(position);
			holder.textLabel.setText(entry.key);
			holder.textContent.setText(entry.value);
			return convertView;
		}

		class ViewHolder {
			TextView textLabel;
			TextView textContent;
		}

	}

	public static class Entry {
		public String key;
		public String value;
	}
}
