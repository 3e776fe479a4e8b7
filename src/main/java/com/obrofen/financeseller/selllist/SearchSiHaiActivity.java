/*
 * Presents a multi-select filter screen with four groups of options and returns the chosen option
 * numbers to the activity that launched it. The groups hold two, three, five and two options.
 * onCreate parses the stored application config, initData reads the caller's current selections
 * from the launching intent, and initView labels each group from the config and marks those
 * incoming selections. Each option click flips a per-option flag and adds or removes a fixed key
 * in that group's map. Pressing confirm turns each map's values into an int array and sends them
 * back through setResult with RESULT_SEARCH_OK before finishing.
 */
package com.obrofen.financeseller.selllist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.ApplicationConfigResponse;
import com.obrofen.financeseller.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchSiHaiActivity extends BaseActivity {

	private TextView tv_comfirm;
	private TextView tv_title, tv_categroy, tv_categroy1, tv_categroy2;
	/**
	 * Header labels tvDay, tvStatus and tv_subscribe_status show group names, while the numbered
	 * views are the clickable options of each group.
	 */
	private TextView tvDay, tvDay1, tvDay2, tvDay3, tvStatus, tvStatus1,
			tvStatus2, tvStatus3, tvStatus4, tvStatus5, tv_subscribe_status,
			tv_subscribe_status1, tv_subscribe_status2;
	private ImageView iv_left;
	/**
	 * Raw config JSON read from preferences in onCreate, kept only as the source for
	 * appconfigData.
	 */
	String configsStr;

	/**
	 * Selections passed in by the caller, overwritten on confirm with the values sent back; each
	 * value is a 1-based option number within its group.
	 */
	private int[] categoryArray, dayArray, statusArray, subscribeArray;

	/**
	 * One flag per option, mirrored by a key in the matching map; onClick flips a flag and uses
	 * its new value to decide whether to add or remove the key.
	 */
	private boolean category1Selected = false;
	private boolean category2Selected = false;
	private boolean day1Selected = false;
	private boolean day2Selected = false;
	private boolean day3Selected = false;
	private boolean status1Selected = false;
	private boolean status2Selected = false;
	private boolean status3Selected = false;
	private boolean status4Selected = false;
	private boolean status5Selected = false;
	private boolean subscribe1Selected = false;
	private boolean subscribe2Selected = false;

	/**
	 * Keys a1 to a2, b1 to b3, c1 to c5 and d1 to d2 name the options, and each value is the
	 * option number that confirm returns. Fixed keys mean repeated puts for the same option leave
	 * a single entry.
	 */
	private Map<String, Integer> categoryMap = new HashMap<String, Integer>();
	private Map<String, Integer> dayMap = new HashMap<String, Integer>();
	private Map<String, Integer> statusMap = new HashMap<String, Integer>();
	private Map<String, Integer> subscribeMap = new HashMap<String, Integer>();

	/**
	 * Result code passed to setResult on confirm; a caller matching on it will find the four
	 * selection extras in the returned intent.
	 */
	public static int RESULT_SEARCH_OK = 9002;

	/**
	 * Stays null when no config was parsed; initView then keeps the label texts defined in the
	 * layout.
	 */
	private ApplicationConfigResponse.ApplicationConfigData appconfigData = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_select_sihai);
		// 将公共配置信息字符串转成实体对象
		configsStr = settings.getString("prefs_str_configs", "");
		appconfigData = (ApplicationConfigResponse.ApplicationConfigData) StringUtils.json2Obj(
				configsStr, ApplicationConfigResponse.ApplicationConfigData.class);
		// initData must run before initView, because initView reads the arrays it fills to
		// preselect options, and appconfigData must already be parsed for the labels.
		hidTopbar();
		initData();
		initView();
	}

	private void initData() {
		// Each extra is null when the caller did not supply it, and initView then skips
		// preselection for that group. These keys differ from the aSelect to dSelect keys sent
		// back on confirm.
		categoryArray = getIntent().getIntArrayExtra("categorys");
		dayArray = getIntent().getIntArrayExtra("missing_day");
		statusArray = getIntent().getIntArrayExtra("intent_status");
		subscribeArray = getIntent().getIntArrayExtra("subscribe_status");
	}

	private void initView() {
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_categroy = (TextView) findViewById(R.id.tv_categroy);
		tv_categroy1 = (TextView) findViewById(R.id.tv_categroy1);
		tv_categroy2 = (TextView) findViewById(R.id.tv_categroy2);

		tvDay = (TextView) findViewById(R.id.tvDay);
		tvDay1 = (TextView) findViewById(R.id.tvDay1);
		tvDay2 = (TextView) findViewById(R.id.tvDay2);
		tvDay3 = (TextView) findViewById(R.id.tvDay3);

		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvStatus1 = (TextView) findViewById(R.id.tvStatus1);
		tvStatus2 = (TextView) findViewById(R.id.tvStatus2);
		tvStatus3 = (TextView) findViewById(R.id.tvStatus3);
		tvStatus4 = (TextView) findViewById(R.id.tvStatus4);
		tvStatus5 = (TextView) findViewById(R.id.tvStatus5);

		tv_subscribe_status = (TextView) findViewById(R.id.tv_subscribe_status);
		tv_subscribe_status1 = (TextView) findViewById(R.id.tv_subscribe_status1);
		tv_subscribe_status2 = (TextView) findViewById(R.id.tv_subscribe_status2);

		tv_comfirm = (TextView) findViewById(R.id.tv_comfirm);
		// Labels are taken by position: config entry 0 is the two-option category group, 1 the
		// three-option day group, 2 the five-option status group and 3 the two-option subscribe
		// group. The list must therefore hold at least four entries with at least 2, 3, 5 and 2
		// options, or get throws IndexOutOfBoundsException.
		if (appconfigData != null) {
			tv_categroy.setText(appconfigData.getApi_merchant_privatelist()
					.get(0).getName());
			tv_categroy1.setText(appconfigData.getApi_merchant_privatelist()
					.get(0).getOption().get(0).getValue());
			tv_categroy2.setText(appconfigData.getApi_merchant_privatelist()
					.get(0).getOption().get(1).getValue());

			tvDay.setText(appconfigData.getApi_merchant_privatelist().get(1)
					.getName());
			tvDay1.setText(appconfigData.getApi_merchant_privatelist().get(1)
					.getOption().get(0).getValue());
			tvDay2.setText(appconfigData.getApi_merchant_privatelist().get(1)
					.getOption().get(1).getValue());
			tvDay3.setText(appconfigData.getApi_merchant_privatelist().get(1)
					.getOption().get(2).getValue());

			tvStatus.setText(appconfigData.getApi_merchant_privatelist().get(2)
					.getName());
			tvStatus1.setText(appconfigData.getApi_merchant_privatelist()
					.get(2).getOption().get(0).getValue());
			tvStatus2.setText(appconfigData.getApi_merchant_privatelist()
					.get(2).getOption().get(1).getValue());
			tvStatus3.setText(appconfigData.getApi_merchant_privatelist()
					.get(2).getOption().get(2).getValue());
			tvStatus4.setText(appconfigData.getApi_merchant_privatelist()
					.get(2).getOption().get(3).getValue());
			tvStatus5.setText(appconfigData.getApi_merchant_privatelist()
					.get(2).getOption().get(4).getValue());

			tv_subscribe_status.setText(appconfigData
					.getApi_merchant_privatelist().get(3).getName());
			tv_subscribe_status1.setText(appconfigData
					.getApi_merchant_privatelist().get(3).getOption().get(0)
					.getValue());
			tv_subscribe_status2.setText(appconfigData
					.getApi_merchant_privatelist().get(3).getOption().get(1)
					.getValue());
		}
		// Option views and confirm route to this activity's onClick, while the back icon gets its
		// own listener below.
		tv_categroy1.setOnClickListener(this);
		tv_categroy2.setOnClickListener(this);
		tvDay1.setOnClickListener(this);
		tvDay2.setOnClickListener(this);
		tvDay3.setOnClickListener(this);
		tvStatus1.setOnClickListener(this);
		tvStatus2.setOnClickListener(this);
		tvStatus3.setOnClickListener(this);
		tvStatus4.setOnClickListener(this);
		tvStatus5.setOnClickListener(this);
		tv_subscribe_status1.setOnClickListener(this);
		tv_subscribe_status2.setOnClickListener(this);
		tv_comfirm.setOnClickListener(this);
		iv_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishing without setResult gives the caller RESULT_CANCELED with no selection
				// data.
				finish();
			}
		});
		// 如果无参数传递，则初始化页面的时候不用处理，直接显示选项.
		if (categoryArray != null && categoryArray.length > 0) {
			// Values 1 and 2 mark the first and second category option, and any other value is
			// ignored. Example: categorys holding only 2 selects the second option and maps a2 to
			// 2 in categoryMap.
			for (int i = 0; i < categoryArray.length; i++) {
				if (categoryArray[i] == 1) {
					// Flags start false, so one occurrence turns the flag true, matching the
					// selected background and the new map entry.
					category1Selected = !category1Selected;
					categoryMap.put("a1", 1);
					tv_categroy1.setBackground(getResources().getDrawable(
							R.drawable.bg_selected));
				} else if (categoryArray[i] == 2) {
					category2Selected = !category2Selected;
					categoryMap.put("a2", 2);
					tv_categroy2.setBackground(getResources().getDrawable(
							R.drawable.bg_selected));
				}
			}
		}
		// Same preselection pattern for the day group: values 1 to 3, keys b1 to b3.
		if (dayArray != null && dayArray.length > 0) {
			for (int i = 0; i < dayArray.length; i++) {
				if (dayArray[i] == 1) {
					day1Selected = !day1Selected;
					dayMap.put("b1", 1);
					tvDay1.setBackground(getResources().getDrawable(
							R.drawable.bg_selected));
				} else if (dayArray[i] == 2) {
					day2Selected = !day2Selected;
					dayMap.put("b2", 2);
					tvDay2.setBackground(getResources().getDrawable(
							R.drawable.bg_selected));
				} else if (dayArray[i] == 3) {
					day3Selected = !day3Selected;
					dayMap.put("b3", 3);
					tvDay3.setBackground(getResources().getDrawable(
							R.drawable.bg_selected));
				}
			}
		}
		// Same pattern for the five status options: values 1 to 5, keys c1 to c5.
		if (statusArray != null && statusArray.length > 0) {
			for (int i = 0; i < statusArray.length; i++) {
				if (statusArray[i] == 1) {
					status1Selected = !status1Selected;
					statusMap.put("c1", 1);
					tvStatus1.setBackground(getResources().getDrawable(
							R.drawable.bg_selected));
				} else if (statusArray[i] == 2) {
					status2Selected = !status2Selected;
					statusMap.put("c2", 2);
					tvStatus2.setBackground(getResources().getDrawable(
							R.drawable.bg_selected));
				} else if (statusArray[i] == 3) {
					status3Selected = !status3Selected;
					statusMap.put("c3", 3);
					tvStatus3.setBackground(getResources().getDrawable(
							R.drawable.bg_selected));
				} else if (statusArray[i] == 4) {
					status4Selected = !status4Selected;
					statusMap.put("c4", 4);
					tvStatus4.setBackground(getResources().getDrawable(
							R.drawable.bg_selected));
				} else if (statusArray[i] == 5) {
					status5Selected = !status5Selected;
					statusMap.put("c5", 5);
					tvStatus5.setBackground(getResources().getDrawable(
							R.drawable.bg_selected));
				}
			}
		}
		// Same pattern for the two subscribe options: values 1 and 2, keys d1 and d2.
		if (subscribeArray != null && subscribeArray.length > 0) {
			for (int i = 0; i < subscribeArray.length; i++) {
				if (subscribeArray[i] == 1) {
					subscribe1Selected = !subscribe1Selected;
					subscribeMap.put("d1", 1);
					tv_subscribe_status1.setBackground(getResources()
							.getDrawable(R.drawable.bg_selected));
				} else if (subscribeArray[i] == 2) {
					subscribe2Selected = !subscribe2Selected;
					subscribeMap.put("d2", 2);
					tv_subscribe_status2.setBackground(getResources()
							.getDrawable(R.drawable.bg_selected));
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// BaseActivity handles the click first; the switch below acts only on this screen's option
		// and confirm ids.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_categroy1:
			// The ternary simply inverts the flag, and its new value chooses between storing the
			// key with the selected background or removing it with the unselected one. Example: a
			// first tap stores a1 as 1, a second tap removes a1 again.
			category1Selected = !category1Selected ? true : false;
			if (category1Selected) {
				categoryMap.put("a1", 1);
				tv_categroy1.setBackground(getResources().getDrawable(
						R.drawable.bg_selected));
			} else {
				categoryMap.remove("a1");
				tv_categroy1.setBackground(getResources().getDrawable(
						R.drawable.bg_unselected));
			}
			break;
		case R.id.tv_categroy2:
			category2Selected = !category2Selected ? true : false;
			if (category2Selected) {
				categoryMap.put("a2", 2);
				tv_categroy2.setBackground(getResources().getDrawable(
						R.drawable.bg_selected));
			} else {
				categoryMap.remove("a2");
				tv_categroy2.setBackground(getResources().getDrawable(
						R.drawable.bg_unselected));
			}
			break;
		// The day, status and subscribe cases repeat this toggle, each with its own key and value.
		case R.id.tvDay1:
			day1Selected = !day1Selected ? true : false;
			if (day1Selected) {
				dayMap.put("b1", 1);
				tvDay1.setBackground(getResources().getDrawable(
						R.drawable.bg_selected));
			} else {
				dayMap.remove("b1");
				tvDay1.setBackground(getResources().getDrawable(
						R.drawable.bg_unselected));
			}
			break;
		case R.id.tvDay2:
			day2Selected = !day2Selected ? true : false;
			if (day2Selected) {
				dayMap.put("b2", 2);
				tvDay2.setBackground(getResources().getDrawable(
						R.drawable.bg_selected));
			} else {
				dayMap.remove("b2");
				tvDay2.setBackground(getResources().getDrawable(
						R.drawable.bg_unselected));
			}
			break;
		case R.id.tvDay3:
			day3Selected = !day3Selected ? true : false;
			if (day3Selected) {
				dayMap.put("b3", 3);
				tvDay3.setBackground(getResources().getDrawable(
						R.drawable.bg_selected));
			} else {
				dayMap.remove("b3");
				tvDay3.setBackground(getResources().getDrawable(
						R.drawable.bg_unselected));
			}
			break;
		case R.id.tvStatus1:
			status1Selected = !status1Selected ? true : false;
			if (status1Selected) {
				statusMap.put("c1", 1);
				tvStatus1.setBackground(getResources().getDrawable(
						R.drawable.bg_selected));
			} else {
				statusMap.remove("c1");
				tvStatus1.setBackground(getResources().getDrawable(
						R.drawable.bg_unselected));
			}
			break;
		case R.id.tvStatus2:
			status2Selected = !status2Selected ? true : false;
			if (status2Selected) {
				statusMap.put("c2", 2);
				tvStatus2.setBackground(getResources().getDrawable(
						R.drawable.bg_selected));
			} else {
				statusMap.remove("c2");
				tvStatus2.setBackground(getResources().getDrawable(
						R.drawable.bg_unselected));
			}
			break;
		case R.id.tvStatus3:
			status3Selected = !status3Selected ? true : false;
			if (status3Selected) {
				statusMap.put("c3", 3);
				tvStatus3.setBackground(getResources().getDrawable(
						R.drawable.bg_selected));
			} else {
				statusMap.remove("c3");
				tvStatus3.setBackground(getResources().getDrawable(
						R.drawable.bg_unselected));
			}
			break;
		case R.id.tvStatus4:
			status4Selected = !status4Selected ? true : false;
			if (status4Selected) {
				statusMap.put("c4", 4);
				tvStatus4.setBackground(getResources().getDrawable(
						R.drawable.bg_selected));
			} else {
				statusMap.remove("c4");
				tvStatus4.setBackground(getResources().getDrawable(
						R.drawable.bg_unselected));
			}
			break;
		case R.id.tvStatus5:
			status5Selected = !status5Selected ? true : false;
			if (status5Selected) {
				statusMap.put("c5", 5);
				tvStatus5.setBackground(getResources().getDrawable(
						R.drawable.bg_selected));
			} else {
				statusMap.remove("c5");
				tvStatus5.setBackground(getResources().getDrawable(
						R.drawable.bg_unselected));
			}
			break;
		case R.id.tv_subscribe_status1:
			subscribe1Selected = !subscribe1Selected ? true : false;
			if (subscribe1Selected) {
				subscribeMap.put("d1", 1);
				tv_subscribe_status1.setBackground(getResources().getDrawable(
						R.drawable.bg_selected));
			} else {
				subscribeMap.remove("d1");
				tv_subscribe_status1.setBackground(getResources().getDrawable(
						R.drawable.bg_unselected));
			}
			break;
		case R.id.tv_subscribe_status2:
			subscribe2Selected = !subscribe2Selected ? true : false;
			if (subscribe2Selected) {
				subscribeMap.put("d2", 2);
				tv_subscribe_status2.setBackground(getResources().getDrawable(
						R.drawable.bg_selected));
			} else {
				subscribeMap.remove("d2");
				tv_subscribe_status2.setBackground(getResources().getDrawable(
						R.drawable.bg_unselected));
			}
			break;

		case R.id.tv_comfirm:// 确认按钮
			// Only the maps are read here, not the flags, so exactly the keys present at this
			// moment are returned; values pass through lists to become primitive int arrays for
			// the extras.
			List<Integer> categoryList = new ArrayList<Integer>();
			List<Integer> dayList = new ArrayList<Integer>();
			List<Integer> statusList = new ArrayList<Integer>();
			List<Integer> subscribeList = new ArrayList<Integer>();
			// HashMap iteration order is unspecified, so values come out in no guaranteed order
			// rather than tap order. Example: tapping tvStatus4 then tvStatus2 leaves statusList
			// holding 2 and 4 in some order.
			for (Map.Entry<String, Integer> entry : categoryMap.entrySet()) {
				categoryList.add(entry.getValue());
			}
			for (Map.Entry<String, Integer> entry : dayMap.entrySet()) {
				dayList.add(entry.getValue());
			}
			for (Map.Entry<String, Integer> entry : statusMap.entrySet()) {
				statusList.add(entry.getValue());
			}
			for (Map.Entry<String, Integer> entry : subscribeMap.entrySet()) {
				subscribeList.add(entry.getValue());
			}

			// list转数组

			categoryArray = new int[categoryList.size()];
			// These arrays replace the incoming ones; a group with nothing selected yields a
			// zero-length array, not null.
			dayArray = new int[dayList.size()];
			statusArray = new int[statusList.size()];
			subscribeArray = new int[subscribeList.size()];

			for (int i = 0; i < categoryList.size(); i++) {
				categoryArray[i] = categoryList.get(i);
			}

			for (int i = 0; i < dayList.size(); i++) {
				dayArray[i] = dayList.get(i);
			}

			for (int i = 0; i < statusList.size(); i++) {
				statusArray[i] = statusList.get(i);
			}
			for (int i = 0; i < subscribeList.size(); i++) {
				subscribeArray[i] = subscribeList.get(i);
			}
			Intent intent = new Intent();
			// Keys aSelect to dSelect carry the category, day, status and subscribe choices
			// respectively.
			intent.putExtra("aSelect", categoryArray);
			intent.putExtra("bSelect", dayArray);
			intent.putExtra("cSelect", statusArray);
			intent.putExtra("dSelect", subscribeArray);

			// setResult has to come before finish so the caller receives RESULT_SEARCH_OK together
			// with this intent.
			setResult(RESULT_SEARCH_OK, intent);
			finish();
			break;
		}
	}
}
