/*
 * Binds a list of Merchant records into rows of list_shanghu_item and reuses recycled rows through
 * a ViewHolder kept in each row's tag, which finds its child views lazily. Each row shows the
 * merchant name, the visit count and last visit, and the visit time, whose colour changes when
 * booktime falls on today. Two status buttons get their backgrounds from the merchant's business
 * entries. Tapping the follow text starts a follow-up through SellListUtil. Tapping the operation
 * text first sends the merchant id to the shared Handler with type as the message code, then opens
 * SellListSelectDialog with the merchant's operation option values.
 */
package com.obrofen.financeseller.selllist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.BusinessStatus;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.utils.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SiHaiAdapter extends BaseAdapter {
	private Context context;
	private Handler handler;
	/**
	 * The constructor replaces this with the caller's list, which may be null; getCount treats
	 * null as empty, while getItem and getView index it directly.
	 */
	public List<Merchant> merchantList = new ArrayList<Merchant>();
	/**
	 * Used as Message.what and passed to the dialog; it stays 0 unless a subclass or same-package
	 * code changes it.
	 */
	protected int type = 0;

	public SiHaiAdapter(Context context,Handler handler,List<Merchant> merchantList) {
		this.context = context;
		this.handler = handler;
		this.merchantList = merchantList;
	}

	@Override
	public int getCount() {
		return merchantList == null ? 0 : merchantList.size();
	}

	@Override
	public Merchant getItem(int position) {
		return merchantList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 返回列表格式
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered; otherwise the holder saved in
		// the tag is reused, and its cached child views belong to that same row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_shanghu_item, null);
			viewHolder = new ViewHolder();
			viewHolder.baseView = convertView;
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final Merchant merchant = merchantList.get(position);
		// A null merchant skips all binding, so a recycled row keeps its previous text and
		// listeners.
		if(merchant != null) {
			//跟进
			TextView shanghufollow = viewHolder.getShangHuFollow();
			// A fresh listener is set on every bind so a recycled row acts on the merchant now at
			// this position; the cast requires context to be an Activity.
			shanghufollow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SellListUtil.startFollowUp((Activity) context, merchant.getMerchant_id());
				}
			});
			//商户名称
			TextView shanghuname = viewHolder.getShangHuName();
			shanghuname.setText(Config.isEmputy(merchant.getMerchantname()));
			//商户说明
			TextView shanghudetail = viewHolder.getShangHuDetail();
			// Html.fromHtml renders the font tags, so only the count and the last visit time take
			// the highlight colour.
			shanghudetail.setText(Html.fromHtml("跟进次数：<font color='#2aa3ed'>"+ Config.isEmputy(merchant.getVisit_count()) + "</font>次    最后跟进：<font color='#2aa3ed'>"+ Config.isEmputy(merchant.getVisit_last_time()) + "</font>"));
			//预约时间
			TextView shanghuordertime = viewHolder.getShangHuOrderTime();
			shanghuordertime.setText(Config.isEmputy(merchant.getVisit_time()));
			if (merchant.getMissing_day() !=null && !"".equals(merchant.getMissing_day())){
				String missing_day = merchant.getMissing_day();
			}
			// compare looks at booktime, while the text shown above comes from visit_time.
			if (compare(merchant.getBooktime())){
				shanghuordertime.setTextColor(0xffff8208);
			} else {
				shanghuordertime.setTextColor(0xff333333);
			}
			LinearLayout shanghuorderlayout = viewHolder.getShangHuLinearlayout();
			Log.e("czb",merchant.getVisit_time()+"   oooo");
			// The text was already set above, so hiding the layout here only affects visibility
			// when visit_time is null or empty.
			if(TextUtils.isEmpty(merchant.getVisit_time())) {
				shanghuorderlayout.setVisibility(View.GONE);
			} else {
				shanghuorderlayout.setVisibility(View.VISIBLE);
			}
			//商户状态
			Button loanLogo = viewHolder.getLoanBtn();
			Button registLogo = viewHolder.getRegistBtn();
			List<BusinessStatus> list =merchant.getBusiness();
			// Matching on type ignores case, but status must be exactly "1" or "0". Any other
			// status leaves the grey background set below. A later entry of the same type
			// overrides an earlier one.
			registLogo.setBackgroundResource(R.drawable.shanghu_zhuce_st);
			loanLogo.setBackgroundResource(R.drawable.shanghu_shendai_st);
			if(list !=null) {
				for(int i = 0; i < list.size(); i++) {
					BusinessStatus item = list.get(i);
					if(item == null) {
						continue;
					}
					if("has_register".equalsIgnoreCase(item.type) && "1".equals(item.status)) {
						//注册绿色的图片
						registLogo.setBackgroundResource(R.drawable.shanghu_zhuce_normal);
					} else if("has_register".equalsIgnoreCase(item.type) && "0".equals(item.status)) {
						//注册灰色的图片
						registLogo.setBackgroundResource(R.drawable.shanghu_zhuce_st);
					}
					
					if("has_credit".equalsIgnoreCase(item.type) && "1".equals(item.status)) {
						//贷款绿色的图片
						loanLogo.setBackgroundResource(R.drawable.shanghu_shendai_normal);
					} else if("has_credit".equalsIgnoreCase(item.type) && "0".equals(item.status)) {
						//贷款灰色的图片
						
						loanLogo.setBackgroundResource(R.drawable.shanghu_shendai_st);
					}
				}
			}
			//操作
			TextView shanghuCaoZuo = viewHolder.getShangHuCaoZuo();
			shanghuCaoZuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The dialog receives only the map's values, in the map's iteration order, and
					// the option keys are dropped.
					Map<String, String> maps = merchant.getOperateoption();
					List<String> list = mapTransitionList(maps);

					// This message goes out before the dialog is built, so the handler sees the
					// merchant id under "merchantid" first; the dialog is given the same handler
					// and type.
					Message message = new Message();
					message.what = type;
					Bundle bundle = new Bundle();
					bundle.putString("merchantid", merchant.getMerchant_id());
					message.setData(bundle);
					handler.sendMessage(message);


					SellListSelectDialog sellListSelectDialog = new SellListSelectDialog(context,"选择一个操作项",list,handler,type,
							merchant.getId(),merchant.getMerchant_id(),merchant);
					sellListSelectDialog.show();
				}
			});
		}
		return convertView;
	}

	/**
	 * @param maps
	 * @return 将Map<String,String>转换成List<String>
	 */
	public List<String> mapTransitionList(Map maps) {
		// Each entry's value is appended in iteration order, so {a=Edit, b=Delete} iterated in
		// that order gives [Edit, Delete]; a null map throws NullPointerException at entrySet.
		List list = new ArrayList<>();
		Iterator entries = maps.entrySet().iterator();


		while (entries.hasNext()) {

			Map.Entry entry = (Map.Entry) entries.next();
			list.add(entry.getValue());
		}
		return list;
	}
	/**
	 * 返回视图组件
	 */
	 public class ViewHolder {
		 View baseView;
		 private TextView shanghufollow_tv;
		 private Button btnRegist;
		 private Button btnLoan;
		 private TextView shanghuname_tv;
		 private TextView shanghudetail_tv;
		 private TextView shanghuorder_tv;
		 private TextView shanghustatus_tv;
		 private TextView shanghucaozuo_tv;
		 private LinearLayout shanghuorderlayout;
		 private TextView shanghu_follow;
		 private TextView shanghu_detail;
		 private TextView shanghuyaocai_status;
		 private TextView shanghu_join;
		 
		 private TextView getShangHuFollow() {
			 if(shanghufollow_tv == null) {
				 shanghufollow_tv = (TextView) baseView.findViewById(R.id.shanghu_follow);
			 }
			 return shanghufollow_tv;
		 }
		 
		 private Button getRegistBtn() {
			 if(btnRegist == null) {
				 btnRegist = (Button) baseView.findViewById(R.id.bt_reg);
			 }
			 return btnRegist;
		 }
		 
		 private Button getLoanBtn() {
			 if(btnLoan == null) {
				 btnLoan = (Button) baseView.findViewById(R.id.bt_shendai);
			 }
			 return btnLoan;
		 }
		 
		 private TextView getShangHuName() {
			 if(shanghuname_tv == null) {
				 shanghuname_tv = (TextView) baseView.findViewById(R.id.shanghu_name);
			 }
			 return shanghuname_tv;
		 }
		 
		 private TextView getShangHuDetail() {
			 if(shanghudetail_tv == null) {
				 shanghudetail_tv = (TextView) baseView.findViewById(R.id.shanghu_detail);
			 }
			 return shanghudetail_tv;
		 }
		 
		 private TextView getShangHuOrderTime() {
			 if(shanghuorder_tv == null) {
				 shanghuorder_tv = (TextView) baseView.findViewById(R.id.shanghu_ordertime);
			 }
			 return shanghuorder_tv;
		 }
		 
		 private TextView getShangHuStatus() {
			 if(shanghustatus_tv == null) {
				 shanghustatus_tv = (TextView) baseView.findViewById(R.id.shanghu_status);
			 }
			 return shanghustatus_tv;
		 }
		 
		 private TextView getShangHuCaoZuo() {
			 if(shanghucaozuo_tv == null) {
				 shanghucaozuo_tv = (TextView) baseView.findViewById(R.id.shanghu_caozuo);
			 }
			 return shanghucaozuo_tv;
		 }
		 
		 private LinearLayout getShangHuLinearlayout() {
			 if(shanghuorderlayout == null) {
				 shanghuorderlayout = (LinearLayout) baseView.findViewById(R.id.shanghuorderlayout);
			 }
			 return shanghuorderlayout;
		 }
		 
		 private TextView getShangHuDetail2() {
			 if(shanghu_detail == null) {
				 shanghu_detail = (TextView) baseView.findViewById(R.id.shanghu_detail);
			 }
			 return shanghu_detail;
		 }
	 }


	 /**
	  * Formats the current time as yyyy-MM-dd and compares it with the text before the first space
	  * of seleDate. Null or empty input returns false, and any exception is caught so the result
	  * stays false.
	  */
	 private boolean compare(String seleDate){
	 	boolean flag = false;
        if (! TextUtils.isEmpty(seleDate)){
			try {
				Date date = new Date(System.currentTimeMillis());

				SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd" );
				String temp = sdf.format(date);

				// Input with no space is compared whole, so a value holding only the date still
				// matches, while a different date format never does.
				String[] dat = seleDate.split(" ");
				if (temp.equals(dat[0])){
					flag = true;
				}
			} catch (Exception e) {

			}
		}
		return flag;
	}
}
