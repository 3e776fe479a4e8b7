/*
 * Offers a province and city picker on two wheels, fed by a province list the caller passes in; a
 * province's id and name come from getCity_id and getCity_name, its cities from getChilds. The
 * constructor preselects the first province and city. After a different province settles, the city
 * wheel is reloaded with that province's cities, and a settled city updates the city fields.
 * setSelectedItem can move both wheels to a known pair, and the select button sends the four
 * current ids and names to the caller's Handler under the given message type, then closes the
 * dialog.
 */
package com.obrofen.financeseller.vendor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.response.CityListResponse.City;
import com.obrofen.financeseller.dataservice.response.CityListResponse.Province;

import java.util.ArrayList;
import java.util.List;

public class CitySelectorDialog extends Dialog {
	private Activity activity;
	private TextView btn_close, btn_select, title;
	private int type;
	WheelView mProvincePicker, mCityPicker;
	private int mCurrProvinceIndex = -1;
	private int mTemCityIndex = -1;
	private SharedPreferences setting;
	private int provinceSelectIndex;
	private List<Province> mProvinceList = new ArrayList<Province>();
	String provinceId;
	String provinceName;
	String cityId;
	String cityName;

	public CitySelectorDialog(Context context, String txt_title, final Handler handler,
			final int type, List<Province> datas) {
		super(context, R.style.Cate_Dialog);
		// Cast to Activity so onCreate can reach the window manager; any other kind of context
		// fails here.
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
				// The Message carries the field values at the moment of the press, which are null
				// if the list was empty.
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
		// The caller's list is stored as given; setSelectedItem later searches this same list.
		mProvinceList = datas;

		if (mProvinceList != null && mProvinceList.size() > 0) {
			mProvincePicker.setData(mProvinceList);
			mProvincePicker.setDefault(0);
			Province tempProvince = mProvinceList.get(0);
			provinceId = tempProvince.getCity_id();
			provinceName = tempProvince.getCity_name();
			mCityPicker.setData(tempProvince.getChilds());
			mCityPicker.setDefault(0);
			// The first province needs at least one city, since get(0) throws on an empty list.
			City tempCity = tempProvince.getChilds().get(0);
			cityId = tempCity.getCity_id();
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
					// id is used straight as an index into the caller's list, matching the order
					// that was given to setData.
					List<City> citys=(ArrayList<City>) mProvinceList.get(id)
							.getChilds();
					if (citys.size() == 0) {
						return;
					}
					mCurrProvinceIndex = id;
					provinceId = mProvinceList.get(id).getCity_id();
					provinceName = mProvinceList.get(id)
							.getCity_name();
					mCityPicker.setData(citys);
					mCityPicker.setDefault(0);
					City tempCity = mProvinceList
							.get(mCurrProvinceIndex).getChilds().get(0);
					cityId = tempCity.getCity_id();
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
						int lastIndex = Integer.valueOf(mCityPicker
								.getListSize());
						// An id past the end is moved back to the last city; with 4 cities, id 7
						// moves the wheel to index 3.
						if (id > lastIndex) {
							mCityPicker.setDefault(lastIndex - 1);
						}
					}
				}
				// No province change yet means the preselected first province is current.
				if (mCurrProvinceIndex == -1) {
					mCurrProvinceIndex = 0;
				}
				// The city comes from the current province's children by the settled wheel index.
				City tempCity =  mProvinceList
						.get(mCurrProvinceIndex).getChilds().get(id);
				cityId = tempCity.getCity_id();
				cityName = tempCity.getCity_name();
			}

			@Override
			public void selecting(int id, String text) {
			}
		});
	}
	
	/**
	 * Moves both wheels to the province whose id equals provinceId, then to the matching city;
	 * with provinces P0, P1, P2 and a match on P1, the province wheel goes to 1 and the city wheel
	 * is loaded with P1's cities. If either id is empty or no province matches, nothing changes.
	 */
	public void setSelectedItem(String provinceId, String provinceName,String cityId, String cityName) {
		if(TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)){
			return;
		}
		// Any exception, such as a null list or a null province id, ends the search silently and
		// keeps whatever was set before it.
		try{
			int len = mProvinceList.size();
			for(int i=0;i<len;i++){
				if(mProvinceList.get(i).getCity_id().equals(provinceId)){
					mProvincePicker.setDefault(i);
					mCurrProvinceIndex = i;
					this.provinceId = provinceId;
					this.provinceName = provinceName;
					
					List<City> cities = mProvinceList.get(i).getChilds();
					mCityPicker.setData(cities);

					// When no city id matches, the wheel stays on the first city while the fields
					// below still take the passed id and name.
					int cIndex = 0;
					for(int j=0;j<cities.size();j++){
						if(cities.get(j).getCity_id().equals(cityId)){
							cIndex = j;
							break;
						}
					}
					this.cityId = cityId;
					this.cityName = cityName;
					
					// Recording the city index makes a later settle on the same index skip the
					// range check in the city listener.
					mTemCityIndex = cIndex;
					mCityPicker.setDefault(cIndex);
					break;
				}
			}
		}catch(Exception e){
			
		}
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
