/*
 * Shows a read-only view of one merchant's details, fetched by the id passed in the launching
 * intent's merchantid extra. onCreate reads that id and builds the views. initView also loads the
 * stored app config and keeps its source, trade, paper type and scale option lists, which showView
 * later uses to turn the merchant's codes into display labels. loadData sends the detail request
 * and hands the reply to showView. The top bar button opens the contact list for the same id, and
 * onClick folds or unfolds the three info sections.
 */
package com.obrofen.financeseller.vendor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obrofen.financeseller.BaseActivity;
import com.obrofen.financeseller.R;
import com.obrofen.financeseller.contact.ContactListActivity;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.request.MerchantDetailRequest;
import com.obrofen.financeseller.dataservice.response.AppConfigResponse;
import com.obrofen.financeseller.dataservice.response.MerchantDetailResponse;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VendorDetailActivity extends BaseActivity {

	private ScrollView scrollview;
	private ImageView close_base_info, close_run_info, close_industry_info;
	private LinearLayout layout_base_info, layout_run_info, layout_industry_info;

	private TextView vendor_name, vendor_pinpai, vendor_tel, vendor_address, vendor_source;

	private TextView vendor_faren, vendor_zhengjian_num, vendor_zhengjian_type;

	private TextView vendor_type, vendor_diyu, vendor_scale, vendor_faren_text, vendor_zhengjian_num_text;

	/**
	 * Merchant id from the intent's merchantid extra. It is sent in the detail request and
	 * forwarded to the contact list screen.
	 */
	private String merchantid;

	private MerchantDetailRequest merchantDetailRequest;
	/**
	 * Option lists of maps where each map's k is a code as text and v is its display label. The
	 * empty lists set here are replaced in initView by the config's own lists.
	 */
	private List<Map<String, String>> papers_lists = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> category_lists = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> source_lists = new ArrayList<Map<String, String>>();
	private List<Map<String, String>> scale_lists = new ArrayList<Map<String, String>>();
	private AppConfigResponse.AppconfigData appconfigData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		merchantid = this.getIntent().getStringExtra("merchantid");
		setContentView(R.layout.activity_vendor_detail);
		this.setTopBarTitle("商户详情");

		initView();
	}

	private void initView() {
		// Reads the config JSON saved under prefs_str_configs, with an empty string as the
		// default, and parses it into the config data object whose merchant section supplies the
		// four option lists.
		String configsStr = settings.getString("prefs_str_configs", "");
		appconfigData = (AppConfigResponse.AppconfigData) StringUtils.json2Obj(configsStr, AppConfigResponse.AppconfigData.class);
		AppConfigResponse.MerchantConfig merchantConfig = appconfigData.getMerchant();
		source_lists = merchantConfig.getSource();
		category_lists = merchantConfig.getTrade();
		papers_lists = merchantConfig.getPapertype();
		scale_lists = merchantConfig.getScale();

		// The top bar button opens the contact list with action show and this merchant's id, so it
		// does not depend on the detail reply having arrived.
		this.setTopBarRightButton("查看联系人", 15.0F, this.getResources().getColorStateList(R.drawable.select_txt_orange_press), -1, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VendorDetailActivity.this, ContactListActivity.class);
				intent.putExtra("action", "show");
				intent.putExtra("merchantid", merchantid);
				VendorDetailActivity.this.startActivity(intent);
			}
		});

		scrollview = (ScrollView) findViewById(R.id.scrollview);

		vendor_name = (TextView) findViewById(R.id.vendor_name);
		vendor_pinpai = (TextView) findViewById(R.id.vendor_pinpai);
		vendor_tel = (TextView) findViewById(R.id.vendor_tel);
		vendor_address = (TextView) findViewById(R.id.vendor_address);
		vendor_source = (TextView) findViewById(R.id.vendor_source);

		vendor_faren = (TextView) findViewById(R.id.vendor_faren);
		vendor_zhengjian_type = (TextView) findViewById(R.id.vendor_zhengjian_type);
		vendor_zhengjian_num = (TextView) findViewById(R.id.vendor_zhengjian_num);

		vendor_type = (TextView) findViewById(R.id.vendor_type);
		vendor_diyu = (TextView) findViewById(R.id.vendor_diyu);

		close_base_info = (ImageView) findViewById(R.id.close_base_info);
		// The three arrow icons send clicks to this activity's onClick, which toggles the matching
		// section.
		close_base_info.setOnClickListener(this);
		close_run_info = (ImageView) findViewById(R.id.close_run_info);
		close_run_info.setOnClickListener(this);
		close_industry_info = (ImageView) findViewById(R.id.close_industry_info);
		close_industry_info.setOnClickListener(this);

		layout_base_info = (LinearLayout) findViewById(R.id.layout_base_info);
		layout_run_info = (LinearLayout) findViewById(R.id.layout_run_info);
		layout_industry_info = (LinearLayout) findViewById(R.id.layout_industry_info);

		vendor_scale = (TextView) findViewById(R.id.vendor_scale);
		vendor_faren_text = (TextView) findViewById(R.id.vendor_faren_text);
		vendor_zhengjian_num_text = (TextView) findViewById(R.id.vendor_zhengjian_num_text);
	}

	/**
	 * Override of BaseActivity's loadData that builds a new detail request on each call, carrying
	 * the merchant id from the intent, and passes the reply to showView.
	 */
	@Override
	public void loadData() {
		super.loadData();

		merchantDetailRequest = new MerchantDetailRequest(this);
		merchantDetailRequest.setId(merchantid);

		NetUtils.doRequest(this, merchantDetailRequest, new ResponseListener<MerchantDetailResponse>() {
			@Override
			public void onResponse(MerchantDetailResponse response) {
				showView(response);
			}
		});
	}

	private void showView(MerchantDetailResponse response) {
		// Only a non-null reply with code "0" and a non-null merchant fills the screen. Any other
		// reply leaves every view, including the scrollview's visibility, as it was.
		if (response != null && "0".equals(response.getCode())) {
			Config.Log("liu", "detail: " + response.toString());

			Merchant merchant = response.getMerchant();
			if (merchant != null) {
				scrollview.setVisibility(View.VISIBLE);

				if (TextUtils.isEmpty(merchant.getMerchantname())) {
					vendor_name.setText("暂无");
				} else {
					vendor_name.setText(merchant.getMerchantname());
				}
				if (TextUtils.isEmpty(merchant.getBrandname())) {
					vendor_pinpai.setText("暂无");
				} else {
					vendor_pinpai.setText(merchant.getBrandname());
				}
				if (TextUtils.isEmpty(merchant.getTel())) {
					vendor_tel.setText("暂无");
				} else {
					vendor_tel.setText(merchant.getTel());
				}
				if (TextUtils.isEmpty(merchant.getAddress())) {
					vendor_address.setText("暂无");
				} else {
					vendor_address.setText(merchant.getAddress());
				}
				// Appending an empty string turns the code into text, so a null source becomes
				// "null" and only matches a config entry whose k is "null". The loop has no break,
				// so the last entry with a matching k wins. For example, source "2" and an entry
				// with k "2" give sourceStr that entry's v.
				String sourceKey = merchant.getSource() + "";
				String sourceStr = "";
				for (int i = 0; i < source_lists.size(); i++) {
					if (sourceKey.equals(source_lists.get(i).get("k"))) {
						sourceStr = source_lists.get(i).get("v");
					}
				}
				// An empty source shows the placeholder. Otherwise the matched label is shown, or
				// the raw source code when no entry matched or the matched label was empty.
				if (TextUtils.isEmpty(merchant.getSource())) {
					vendor_source.setText("暂无");
				} else {
					vendor_source.setText(TextUtils.isEmpty(sourceStr) ? merchant.getSource() : sourceStr);
				}

				// Unlike source, category starts from the placeholder, so an unmatched code shows
				// the placeholder rather than the raw code.
				String categoryKey = merchant.getCategory() + "";
				String categoryStr = "暂无";
				for (int i = 0; i < category_lists.size(); i++) {
					if (categoryKey.equals(category_lists.get(i).get("k"))) {
						categoryStr = category_lists.get(i).get("v");
					}
				}
				vendor_type.setText(categoryStr);

				String papertypeKey = merchant.getPapertype() + "";
				String papertypeStr = "暂无";
				for (int i = 0; i < papers_lists.size(); i++) {
					// Entries with an empty label are skipped, so the placeholder remains unless a
					// matching entry has text.
					if (papertypeKey.equals(papers_lists.get(i).get("k")) && !TextUtils.isEmpty(papers_lists.get(i).get("v"))) {
						papertypeStr = papers_lists.get(i).get("v");
					}
				}
				vendor_zhengjian_type.setText(papertypeStr);

				// The two caption views switch wording by comparing the resolved paper type label,
				// not its code, with this fixed text. The result follows whatever label the config
				// maps the code to.
				if ("身份证".equals(papertypeStr)) {
					vendor_faren_text.setText("商户姓名");
					vendor_zhengjian_num_text.setText("身份证号");
				} else {
					vendor_faren_text.setText("法人代表");
					vendor_zhengjian_num_text.setText("证件号码");
				}

				String faren = merchant.getCorporationdeputy();
				if (TextUtils.isEmpty(faren)) {
					vendor_faren.setText("暂无");
				} else {
					vendor_faren.setText(faren);
				}

				String paperno = merchant.getPaperno();
				if (TextUtils.isEmpty(paperno)) {
					vendor_zhengjian_num.setText("暂无");
				} else {
					vendor_zhengjian_num.setText(paperno);
				}

				if (TextUtils.isEmpty(merchant.getAreadisplayname())) {
					vendor_diyu.setText("暂无");
				} else {
					vendor_diyu.setText(merchant.getAreadisplayname());
				}
				// Same last-match lookup as category, run against the scale options, with the
				// placeholder kept when nothing matches.
				String scaleKey = merchant.getScale() + "";
				String scaleStr = "暂无";
				for (int i = 0; i < scale_lists.size(); i++) {
					if (scaleKey.equals(scale_lists.get(i).get("k"))) {
						scaleStr = scale_lists.get(i).get("v");
					}
				}
				vendor_scale.setText(scaleStr);
			}
		}
	}

	/**
	 * BaseActivity's handler runs first, then the three arrows are checked. Each arrow toggles
	 * only its own section: a VISIBLE section becomes GONE with the down arrow, and any other
	 * state, including INVISIBLE, becomes VISIBLE with the up arrow.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.equals(close_base_info)) {
			if (layout_base_info.getVisibility() == View.VISIBLE) {
				layout_base_info.setVisibility(View.GONE);
				close_base_info.setImageResource(R.drawable.arrow_down_icon);
			} else {
				layout_base_info.setVisibility(View.VISIBLE);
				close_base_info.setImageResource(R.drawable.arrow_up_icon);
			}
		} else if (v.equals(close_run_info)) {
			if (layout_run_info.getVisibility() == View.VISIBLE) {
				layout_run_info.setVisibility(View.GONE);
				close_run_info.setImageResource(R.drawable.arrow_down_icon);
			} else {
				layout_run_info.setVisibility(View.VISIBLE);
				close_run_info.setImageResource(R.drawable.arrow_up_icon);
			}
		} else if (v.equals(close_industry_info)) {
			if (layout_industry_info.getVisibility() == View.VISIBLE) {
				layout_industry_info.setVisibility(View.GONE);
				close_industry_info.setImageResource(R.drawable.arrow_down_icon);
			} else {
				layout_industry_info.setVisibility(View.VISIBLE);
				close_industry_info.setImageResource(R.drawable.arrow_up_icon);
			}
		}
	}
}
