/*
 * Presents a two-wheel province and city picker in a dialog, filled from a province list cached as
 * JSON in shared preferences under prefs_str_citys. The constructor parses that list, preselects
 * the first province and its first city, and keeps the current ids and names in four fields. When
 * a different province settles, the province wheel's listener swaps the city wheel's contents; the
 * city wheel's listener updates the city fields. The select button packs the four fields into a
 * Message whose what is the caller's type, sends it to the caller's Handler and closes; cancel
 * only closes.
 */
package com.obrofen.financeseller.vendor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.City;
import com.obrofen.financeseller.dataservice.entity.Province;
import com.obrofen.financeseller.utils.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CityDialog extends Dialog {
	private Activity activity;
	private TextView btn_close, btn_select, title;
	private int type;
	WheelView mProvincePicker, mCityPicker;
	/**
	 * Stays -1 until a province change is handled; the city listener reads -1 as the first
	 * province.
	 */
	private int mCurrProvinceIndex = -1;
	private int mTemCityIndex = -1;
	private SharedPreferences setting;
	private int provinceSelectIndex;
	private ArrayList<Object> mProvinceList = new ArrayList<Object>();
	String provinceId;
	String provinceName;
	String cityId;
	String cityName;

	public CityDialog(Context context, String txt_title, final Handler handler,
			final int type) {
		super(context, R.style.Cate_Dialog);
		// The context must be an Activity, because the cast fails otherwise and onCreate needs its
		// window manager.
		this.activity = (Activity) context;
		super.setContentView(R.layout.dialog_city_layout);
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		this.type = type;
		title = (TextView) findViewById(R.id.title);
		title.setText(txt_title);
		setting = context.getSharedPreferences("fctxPrefs",
				Context.MODE_PRIVATE);

		btn_close = (TextView) findViewById(R.id.btn_cancel);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_select = (TextView) findViewById(R.id.btn_select);
		btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Message carries the field values at the moment of the press.
				Message msg = new Message();
				msg.what = type;
				msg.getData().putString("cityId", cityId);
				msg.getData().putString("cityName", cityName);
				msg.getData().putString("provinceId", provinceId);
				msg.getData().putString("provinceName", provinceName);
				handler.sendMessage(msg);
				dismiss();
			}
		});
		mProvincePicker = (WheelView) findViewById(R.id.province);
		mCityPicker = (WheelView) findViewById(R.id.city);
		// 读取缓存的省市数据
		String cityStr = setting.getString("prefs_str_citys", "");
		// The cached JSON is read as a list of Province, and every element is later cast to
		// Province.
		mProvinceList = (ArrayList<Object>) StringUtils.json2Obj(cityStr,
				new TypeToken<List<Province>>() {
				});

		// With no cached provinces the wheels stay empty and the four selection fields stay null,
		// so a select press sends null strings.
		if (mProvinceList != null && mProvinceList.size() > 0) {
			mProvincePicker.setData(mProvinceList);
			mProvincePicker.setDefault(0);
			Province tempProvince = ((Province) mProvinceList.get(0));
			provinceId = tempProvince.getId();
			provinceName = tempProvince
					.getProvince_name();
			mCityPicker.setData(tempProvince.getCity_list());
			mCityPicker.setDefault(0);
			// The first province must have at least one city, as get(0) on an empty city list
			// throws.
			City tempCity = tempProvince.getCity_list().get(0);
			cityId = tempCity.getId();
			cityName = tempCity.getCity_name();
		}
		mProvincePicker.setOnSelectListener(new WheelView.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				// Only a change of province index reloads the city wheel. A province with no
				// cities leaves the previous index, ids, names and cities in place.
				if (mCurrProvinceIndex != id) {
					String selectProvince = mProvincePicker.getSelectedText();
					if (selectProvince == null || selectProvince.equals(""))
						return;
					// The wheel index id indexes mProvinceList directly, which works because the
					// wheel was filled from this same list.
					List<City> citys=(ArrayList<City>) ((Province) mProvinceList.get(id))
							.getCity_list();
					if (citys.size() == 0) {
						return;
					}
					mCurrProvinceIndex = id;
					provinceId = ((Province) mProvinceList.get(id)).getId();
					provinceName = ((Province) mProvinceList.get(id))
							.getProvince_name();
					mCityPicker.setData(citys);
					// Switching province always resets the city wheel and the city fields to that
					// province's first city.
					mCityPicker.setDefault(0);
					City tempCity = ((Province) mProvinceList
							.get(mCurrProvinceIndex)).getCity_list().get(0);
					cityId = tempCity.getId();
					cityName = tempCity.getCity_name();
				}
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
		mCityPicker.setOnSelectListener(new WheelView.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				if (text.equals("") || text == null)
					return;
				if (mTemCityIndex != id) {
					mTemCityIndex = id;

					String selectCity = mCityPicker.getSelectedText();
					if (selectCity == null || selectCity.equals("")) {
						return;
					} else {
						// An index past the list size is pulled back to the last city; with 5
						// cities, id 6 moves the wheel to index 4.
						int lastIndex = Integer.valueOf(mCityPicker
								.getListSize());
						if (id > lastIndex) {
							mCityPicker.setDefault(lastIndex - 1);
						}
					}
				}
				// Before any province change the constructor's first province is the current one,
				// so -1 maps to index 0.
				if (mCurrProvinceIndex == -1) {
					mCurrProvinceIndex = 0;
				}
				// City fields are set on every settled city, even when the index matches
				// mTemCityIndex.
				City tempCity = ((Province) mProvinceList
						.get(mCurrProvinceIndex)).getCity_list().get(id);
				cityId = tempCity.getId();
				cityName = tempCity.getCity_name();
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WindowManager m = activity.getWindowManager();
		Display d = m.getDefaultDisplay(); // 获取屏幕宽、高度

		WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应内容
		// For a display 1080 pixels wide this gives a dialog 918 pixels wide.
		p.width = (int) (d.getWidth() * 0.85); // 宽度设置为屏幕的0.85
		getWindow().setAttributes(p);

	}
}
