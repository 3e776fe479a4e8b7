/*
 * Feeds an Android list with one of several kinds of row: merchants, contracts, shops or work
 * orders. The kind is chosen once by the type code passed to the constructor, and each kind has
 * its own item layout. getView inflates that layout when no recycled row is offered and stores a
 * ViewCache as the row's tag. It then fills the cached child views from the item at the given
 * position. Row taps either post a Message carrying the type and an id to the shared Handler, open
 * a SellListSelectDialog built from the item's operation options, or call SellListUtil with the
 * Context cast to Activity. The type is only set in the constructor, so every row of one adapter
 * shares the same layout and the same cast.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.dataservice.entity.BusinessStatus;
import com.obrofen.financeseller.dataservice.entity.Category;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.entity.Job;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.utils.Config;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商户、合同、贡海列表适配器
 * 
 */
public class AllListAdapter extends BaseAdapter {
	/**
	 * Rows are read straight from this list on every getCount, getItem and getView call. Each
	 * element must match the cast for the adapter's type: Merchant for 0, 2 and SELECT_SHANGHU,
	 * Contract for 1 and 3, Shop for 5 and SELECT_MENDIAN, Job for 6 and 7. Any other element
	 * makes getView throw ClassCastException.
	 */
	public List<Object> lObjects; // 数据集合

	/**
	 * getView also handles 2, 3, 5, 6, 7 and the two SELECT_ constants. This value is also the
	 * what field of every Message the rows send.
	 */
	private int type; // 列表类型：商户类型值为:0,合同类型值为:1
	/**
	 * Type codes for the selection lists. They must stay different from the small codes 0 to 7,
	 * because two equal case labels in getView would not compile. SELECT_SHANGHU reuses the
	 * merchant row layout, while SELECT_MENDIAN has its own.
	 */
	public static final int SELECT_SHANGHU = 1000;
	public static final int SELECT_MENDIAN = 1001;

	/**
	 * Used to inflate layouts, fetch drawables, convert sizes and build dialogs. Tap handlers in
	 * types 0, SELECT_SHANGHU and 6 cast it to Activity, so for those types it must be one.
	 */
	private Context context; // 解析布局的xml文件

	/**
	 * Receives the Messages sent by rows of types 0, 2 and 3. It is also handed to each
	 * SellListSelectDialog built for types 0, 1, 5 and 7.
	 */
	private Handler handler;

	/**
	 * Keeps the caller's list by reference, without a copy, so later changes to that list show up
	 * in the rows.
	 */
	public AllListAdapter(Context context, List<Object> lObjects, int type, Handler handler) {
		this.lObjects = lObjects;
		this.context = context;
		this.type = type;
		this.handler = handler;
	}

	/**
	 * The list must be non-null, because its size is read directly.
	 */
	@Override
	public int getCount() {
		return lObjects.size();
	}

	/**
	 * Returns the element as stored, without a cast. An out-of-range position throws
	 * IndexOutOfBoundsException from the list.
	 */
	@Override
	public Object getItem(int position) {
		return lObjects.get(position);
	}

	/**
	 * Uses the position as the id, so ids shift whenever items are inserted or removed before a
	 * row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 判断日期是否为今天
	private boolean compare(String data) {
		// Compares the part of data before its first space with today's date, formatted as
		// yyyy-MM-dd in the device's default time zone; a value with no space is compared whole. A
		// null or empty value, a different date or format, or any exception gives false.
		if (!TextUtils.isEmpty(data)) {
			try {
				Date date = new Date(System.currentTimeMillis());
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				String str = df.format(date);
				// For a value shaped like yyyy-MM-dd HH:mm:ss, the split keeps only the yyyy-MM-dd
				// part, so any time of day on today's date counts as today.
				if (str.equals(data.split(" ")[0])) {
					return true;
				}
			} catch (Exception e) {

			}
		}
		return false;
	}

	/**
	 * Works in two steps. First it gets a row view for the type: when convertView is null it
	 * inflates the layout and tags it with a new ViewCache, otherwise it reuses the recycled row's
	 * tag. Then it fills that row from the item at position. Rows are recycled, so several
	 * branches set both states of a visibility, background or compound drawable every time instead
	 * of relying on the layout default.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 显示的每行的View对象
		View view = convertView;
		ViewCache viewCache;
		if (view == null) {
			// Types 0 and SELECT_SHANGHU share the merchant layout, and 1 and 3 share the contract
			// layout, so each pair reads the same ViewCache getters. The LinearLayout casts only
			// check the root type; the result is used as a plain View.
			switch (type) {
			case 0:
				view = (LinearLayout) View.inflate(context, R.layout.list_shanghu_item, null);
				break;
			case 1:
				view = (LinearLayout) View.inflate(context, R.layout.list_hetong_item, null);
				break;
			case 2:
				view = (LinearLayout) View.inflate(context, R.layout.list_gonghai_item, null);
				break;
			case 3:
				view = (LinearLayout) View.inflate(context, R.layout.list_hetong_item, null);
				break;
			case AllListAdapter.SELECT_SHANGHU:
				view = (LinearLayout) View.inflate(context, R.layout.list_shanghu_item, null);
				break;
			case 5:
				view = (LinearLayout) View.inflate(context, R.layout.list_mendian_item, null);
				break;
			case SELECT_MENDIAN:
				view = (LinearLayout) View.inflate(context, R.layout.list_select_mendian_item, null);
				break;
			case 6:
				view = View.inflate(context, R.layout.list_shenqing_gongdan_item, null);
				break;
			case 7:
				view = View.inflate(context, R.layout.list_anzhuang_gongdan_item, null);
				break;
			}
			// The cache looks up child views lazily, so a fresh row has done no findViewById yet.
			// setTag lets later getView calls for this recycled row reuse the same cache.
			viewCache = new ViewCache(view);
			view.setTag(viewCache);
		} else {
			viewCache = (ViewCache) view.getTag();
		}

		switch (type) {
		case 0:
			// Merchant row: name, follow-up summary, visit time, intention status, missing-day
			// count, the register and credit badges, and the contract advert state.
			final Merchant merchant = (Merchant) lObjects.get(position);
			final TextView shanghufollow = viewCache.getShangHuFollow();
			// The listener is replaced on every bind, so it always refers to the merchant now at
			// this position rather than the one the recycled row showed before.
			shanghufollow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SellListUtil.startFollowUp((Activity) context, merchant.getMerchant_id());
				}
			});
			final TextView shanghuname = viewCache.getShangHuName();
			shanghuname.setText(Config.isEmputy(merchant.getMerchantname()));

			TextView shanghudetail = viewCache.getShangHuDetail();
			// Builds HTML so that the visit count and the last follow-up time are drawn in their
			// own colour between fixed labels; Html.fromHtml turns the font tags into spans.
			shanghudetail.setText(Html.fromHtml("跟进次数：<font color='#2aa3ed'>" + Config.isEmputy(merchant.getVisit_count()) + "</font>次    最后跟进：<font color='#2aa3ed'>" + Config.isEmputy(merchant.getVisit_last_time()) + "</font>"));

			TextView shanghuordertime = viewCache.getShangHuOrderTime();
			shanghuordertime.setText(Config.isEmputy(merchant.getVisit_time()));
			TextView shanghujoin = viewCache.getShanghuJoin();
			shanghujoin.setText(merchant.getIntent_status());
			// This is the same view that carries the follow-up tap listener above, so the
			// missing-day count becomes the text of that tappable view.
			TextView shanghu_follow = viewCache.getShanghuFollow();
			String days = "0";
			// A null or empty missing-day value shows as "0", so the field is never blank.
			if (merchant.getMissing_day() != null && !merchant.getMissing_day().equals("")) {
				days = merchant.getMissing_day();
			}
			shanghu_follow.setText(days + "");
			shanghujoin.setText(merchant.getIntent_status());

			// The colour comes from the book time, while the text above and the visibility below
			// come from the visit time. A book time dated today gets the highlight colour;
			// anything else gets the normal one.
			if (compare(merchant.getBooktime())) {
				shanghuordertime.setTextColor(0xFFFF8208);
			} else {
				shanghuordertime.setTextColor(0xFF333333);
			}
			LinearLayout shanghuorderlayout = viewCache.getShangHuLinearlayout();
			Log.e("czb", merchant.getVisit_time() + "   oooo");
			// Hides the visit-time line when the visit time is null or empty, and shows it
			// otherwise. This also undoes a GONE left on a recycled row by an earlier item.
			if (TextUtils.isEmpty(merchant.getVisit_time())) {
				shanghuorderlayout.setVisibility(View.GONE);
			} else {
				shanghuorderlayout.setVisibility(View.VISIBLE);
			}

			final Button loanLogo = viewCache.getLoanBtn();
			final Button registLogo = viewCache.getRegistBtn();

			// Only the statuses "1" and "0" change a button background. Any other type or status
			// leaves the grey background set here.
			registLogo.setBackgroundResource(R.drawable.shanghu_zhuce_st);
			loanLogo.setBackgroundResource(R.drawable.shanghu_shendai_st);
			// Walks every status in order, so if two entries share one type the later one decides.
			// Example: has_register with "1" then has_credit with "0" leaves the register badge
			// normal and the credit badge grey. A null list or null entries change nothing.
			List<BusinessStatus> list = merchant.getBusiness();
			if (list != null) {
				for (int i = 0; i < list.size(); i++) {
					BusinessStatus businessStatus = list.get(i);
					if (businessStatus != null) {
						if ("has_register".equalsIgnoreCase(businessStatus.type) && "1".equals(businessStatus.status)) {
							registLogo.setBackgroundResource(R.drawable.shanghu_zhuce_normal);
						} else if ("has_register".equalsIgnoreCase(businessStatus.type) && "0".equals(businessStatus.status)) {
							registLogo.setBackgroundResource(R.drawable.shanghu_zhuce_st);
						}

						if ("has_credit".equalsIgnoreCase(businessStatus.type) && "1".equals(businessStatus.status)) {
							loanLogo.setBackgroundResource(R.drawable.shanghu_shendai_normal);
						} else if ("has_credit".equalsIgnoreCase(businessStatus.type) && "0".equals(businessStatus.status)) {
							loanLogo.setBackgroundResource(R.drawable.shanghu_shendai_st);
						}
					}
				}
			}

			TextView shanghustatus = viewCache.getShangHuStatus();
			shanghustatus.setText(Config.isEmputy(merchant.getContract_ad_state_str()));

			TextView shanghuCaoZuo = viewCache.getShangHuCaoZuo();
			// A tap first posts a Message with what set to this adapter's type and merchantid in
			// its data. It then opens a dialog with code 0 that lists the values of the merchant's
			// operation map and carries the merchant's id, merchant id and contract id.
			shanghuCaoZuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Map<String, String> maps = merchant.getOperateoption();
					// A merchant without an operation map makes mapTransitionList throw
					// NullPointerException here.
					List<String> lists = mapTransitionList(maps);
					Message message = new Message();
					message.what = type;
					Bundle bundle = new Bundle();
					bundle.putString("merchantid", merchant.getMerchant_id());
					message.setData(bundle);
					handler.sendMessage(message);
					// 调下拉展示具体的操作项
					SellListSelectDialog dialog = new SellListSelectDialog(context, "选择一个操作项", lists, handler, 0, merchant.getId(), merchant.getMerchant_id(), merchant.getContract_id(), merchant);
					dialog.show();
				}
			});
			break;
		case 1:
			// Contract row: type label, merchant name, review status with an extra icon for flag
			// "3", create and end dates, and an operation button.
			final Contract contracat = (Contract) lObjects.get(position);
			TextView hetongtype = viewCache.getHeTongType();
			String contract_type = contracat.getContract_type();
			if (!TextUtils.isEmpty(contract_type)) {
				// Maps contract_type "0", "1", "2" and "5" to fixed Chinese labels. Any other
				// value, or an empty one, leaves the text as it already was.
				if ("0".equals(contract_type)) {
					hetongtype.setText("旧合同");
				} else if ("1".equals(contract_type)) {
					hetongtype.setText("摇财宝电子合同");
				} else if ("2".equals(contract_type)) {
					hetongtype.setText("摇财宝纸质合同");
				} else if ("5".equals(contract_type)) {
					hetongtype.setText("广告合同");
				}
			}

			TextView hetongname = viewCache.getHeTongName();
			hetongname.setText(Config.isEmputy(contracat.getMerchant_name()));
			TextView hetongstatus = viewCache.getHeTongStatus();
			hetongstatus.setText(Config.isEmputy(contracat.getExamine_name()));
			// Flag "3" puts the bohui drawable at the right end of the status text, with a padding
			// of Config.convertDipOrPx(context, 5). Every other case clears all compound
			// drawables, which a recycled row needs after it has shown a flagged contract.
			if (!TextUtils.isEmpty(contracat.getExamine_status_flag())) {
				if ("3".equals(contracat.getExamine_status_flag())) {
					hetongstatus.setCompoundDrawablePadding(Config.convertDipOrPx(context, 5));
					hetongstatus.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.bohui), null);
				} else {
					hetongstatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			} else {
				hetongstatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}

			TextView hetongcreatetime = viewCache.getHeTongCreateTime();
			hetongcreatetime.setText(Config.isEmputy(contracat.getCreate_time()));
			TextView hetongexpiretime = viewCache.getHeTongExpire();
			hetongexpiretime.setText(Config.isEmputy(contracat.getEnd_date()));

			TextView hetongCaoZuo = viewCache.getHeTongCaoZuo();
			hetongCaoZuo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					List<String> lists = contracat.getOperateoption();
					// Opens the dialog only when the contract has at least one operation option; a
					// null or empty list makes the tap do nothing. The dialog gets code 1, the
					// base contract id, the merchant id and an empty third id.
					if (lists != null && lists.size() > 0) {
						// 调下拉展示具体的操作项
						SellListSelectDialog dialog = new SellListSelectDialog(context, "选择一个操作项", lists, handler, 1, contracat.getBase_contract_id(), contracat.getMerchant_id(), "", contracat);
						dialog.show();
					}
				}
			});

			break;
		case 2:
			// Type 2 row shows the name, the address (in the view returned by getGongHaiMobile),
			// the category string and the contract status. Its tap opens no dialog and only sends
			// a Message with what 2 and the merchant's id under "id".
			final Merchant merchantGongHai = (Merchant) lObjects.get(position);
			TextView gonghainame = viewCache.getGongHaiName();
			gonghainame.setText(Config.isEmputy(merchantGongHai.getMerchantname()));
			TextView gonghaitel = viewCache.getGongHaiMobile();
			gonghaitel.setText(Config.isEmputy(merchantGongHai.getAddress()));
			TextView gonghaiCategory = viewCache.getGongHaiCetogary();
			gonghaiCategory.setText(merchantGongHai.getCategoryStr());
			TextView gonghaistatus = viewCache.getGongHaiStatus();
			gonghaistatus.setText(Config.isEmputy(merchantGongHai.getContractstatus()));
			TextView gonghaiCaoZuo = viewCache.getGongHaiCaoZuo();
			gonghaiCaoZuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = type;
					Bundle bundle = new Bundle();
					bundle.putString("id", merchantGongHai.getId());
					message.setData(bundle);
					handler.sendMessage(message);
				}
			});
			break;
		case 3:
			// Type 3 repeats the type-1 contract display but relabels the operation button "查看".
			// On tap it sends a Message with what 3, the base contract id as "id" and the contract
			// type as "contracttype".
			final Contract contracatManager = (Contract) lObjects.get(position);
			TextView guanlitype = viewCache.getHeTongType();
			String guanlitypestr = contracatManager.getContract_type();
			if (!TextUtils.isEmpty(guanlitypestr)) {
				if ("0".equals(guanlitypestr)) {
					guanlitype.setText("旧合同");
				} else if ("1".equals(guanlitypestr)) {
					guanlitype.setText("摇财宝电子合同");
				} else if ("2".equals(guanlitypestr)) {
					guanlitype.setText("摇财宝纸质合同");
				} else if ("5".equals(guanlitypestr)) {
					guanlitype.setText("广告合同");
				}
			}

			TextView hetongnameManager = viewCache.getHeTongName();
			hetongnameManager.setText(Config.isEmputy(contracatManager.getMerchant_name()));
			TextView hetongstatusManager = viewCache.getHeTongStatus();
			hetongstatusManager.setText(Config.isEmputy(contracatManager.getExamine_name()));
			if (!TextUtils.isEmpty(contracatManager.getExamine_status_flag())) {
				if ("3".equals(contracatManager.getExamine_status_flag())) {
					hetongstatusManager.setCompoundDrawablePadding(Config.convertDipOrPx(context, 5));
					hetongstatusManager.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.bohui), null);
				} else {
					hetongstatusManager.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
			} else {
				hetongstatusManager.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			TextView hetongcreatetimeManager = viewCache.getHeTongCreateTime();
			hetongcreatetimeManager.setText(Config.isEmputy(contracatManager.getCreate_time()));
			TextView hetongexpiretimeManager = viewCache.getHeTongExpire();
			hetongexpiretimeManager.setText(Config.isEmputy(contracatManager.getEnd_date()));

			TextView hetongCaoZuoManager = viewCache.getHeTongCaoZuo();
			hetongCaoZuoManager.setText("查看");
			hetongCaoZuoManager.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Message message = new Message();
					message.what = type;
					Bundle bundle = new Bundle();
					bundle.putString("id", contracatManager.getBase_contract_id());
					bundle.putString("contracttype", contracatManager.getContract_type());
					message.setData(bundle);
					handler.sendMessage(message);
				}
			});

			break;
		case SELECT_SHANGHU:
			// Merchant row in selection mode: the follow view is hidden, and the detail shows the
			// drop text. The time text, its colour and its line's visibility all come from the
			// book time, and the button reads "创建合同".
			final Merchant selectmerchant = (Merchant) lObjects.get(position);
			TextView tvShenDai = viewCache.getLoanBtn();
			TextView tvRegisterBtn = viewCache.getRegistBtn();
			tvShenDai.setBackgroundResource(R.drawable.shanghu_shendai_st);
			tvRegisterBtn.setBackgroundResource(R.drawable.shanghu_zhuce_st);
			// The business list and every entry in it must be non-null here, because both are read
			// without a check. Statuses pass through Config.isEmputy before being compared with
			// "0" and "1", and later entries win.
			for (BusinessStatus business : selectmerchant.getBusiness()) {
				if ("has_credit".equalsIgnoreCase(business.type) && "0".equals(Config.isEmputy(business.getStatus()))) {
					tvShenDai.setBackgroundResource(R.drawable.shanghu_shendai_st);
				} else if ("has_credit".equalsIgnoreCase(business.type) && "1".equals(Config.isEmputy(business.getStatus()))) {
					tvShenDai.setBackgroundResource(R.drawable.shanghu_shendai_normal);
				}

				if ("has_register".equalsIgnoreCase(business.type) && "0".equals(Config.isEmputy(business.getStatus()))) {
					tvRegisterBtn.setBackgroundResource(R.drawable.shanghu_zhuce_st);
				} else if ("has_register".equalsIgnoreCase(business.type) && "1".equals(Config.isEmputy(business.getStatus()))) {
					tvRegisterBtn.setBackgroundResource(R.drawable.shanghu_zhuce_normal);
				}
			}

			TextView selectfollow = viewCache.getShangHuFollow();
			selectfollow.setVisibility(View.GONE);
			final TextView selectshanghuname = viewCache.getShangHuName();
			selectshanghuname.setText(Config.isEmputy(selectmerchant.getMerchantname()));
			TextView selectshanghudetail = viewCache.getShangHuDetail();
			selectshanghudetail.setText(Config.isEmputy(selectmerchant.getDrop()));
			TextView selectshanghuordertime = viewCache.getShangHuOrderTime();
			selectshanghuordertime.setText(Config.isEmputy(selectmerchant.getBooktime()));
			if (compare(selectmerchant.getBooktime())) {
				selectshanghuordertime.setTextColor(0xFFFF8208);
			} else {
				selectshanghuordertime.setTextColor(0xFF333333);
			}
			LinearLayout selectshanghuorderlayout = viewCache.getShangHuLinearlayout();
			if (TextUtils.isEmpty(selectmerchant.getBooktime())) {
				selectshanghuorderlayout.setVisibility(View.GONE);
			} else {
				selectshanghuorderlayout.setVisibility(View.VISIBLE);
			}
			TextView selectshanghustatus = viewCache.getShangHuStatus();
			selectshanghustatus.setText(Config.isEmputy(selectmerchant.getContract_ad_state_str()));

			TextView selectshanghuCaoZuo = viewCache.getShangHuCaoZuo();
			selectshanghuCaoZuo.setText("创建合同");
			// The tap passes the merchant and its contract id to SellListUtil.createHeTong.
			selectshanghuCaoZuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SellListUtil.createHeTong((Activity) context, selectmerchant, selectmerchant.getContract_id());
				}
			});
			break;
		case 5:
			// Shop row: the category shown is the value of the first entry in the shop's category
			// list.
			final Shop shop = (Shop) lObjects.get(position);
			TextView mendianname = viewCache.getMenDianName();
			mendianname.setText(Config.isEmputy(shop.getShop_name()));
			TextView mendiantype = viewCache.getMenDianType();
			// The catch turns a null list, an empty list or any failure while reading it into an
			// empty category label.
			try {
				mendiantype.setText(Config.isEmputy(shop.getCatetory_info_list().get(0).getV()));
			} catch (Exception e) {
				mendiantype.setText("");
			}
			TextView mendianaddress = viewCache.getMenDianAddress();
			mendianaddress.setText(Config.isEmputy(shop.getAddr()));
			TextView mendiancaozuo = viewCache.getMenDianCaoZuo();
			// The dialog gets code 5, three empty ids and the shop itself. It lists the shop's
			// operation options as returned, with no empty-list check.
			mendiancaozuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					List<String> lists = shop.getOperateoption();
					SellListSelectDialog dialog = new SellListSelectDialog(context, "选择一个操作项", lists, handler, 5, "", "", "", shop);
					dialog.show();
				}
			});
			break;
		case SELECT_MENDIAN:
			// The selection shop row is display only: name, category, address and install count,
			// with no tap listener set here.
			final Shop selectshop = (Shop) lObjects.get(position);
			TextView selectmendianname = viewCache.getSelectMenDianName();
			selectmendianname.setText(Config.isEmputy(selectshop.getShop_name()));
			TextView selectmendiantype = viewCache.getSelectMenDianType();
			selectmendiantype.setText(Config.isEmputy(selectshop.getShop_category()));
			TextView selectmendianaddress = viewCache.getSelectMenDianAddress();
			selectmendianaddress.setText(Config.isEmputy(selectshop.getAddr()));
			TextView selectmendiannum = viewCache.getSelectMenDianNum();
			selectmendiannum.setText(Config.isEmputy(selectshop.getInstall_count()));
			break;
		case 6:
			// Application work-order row: a badge shows "新增" for job type "add" and "删除" for
			// "delete", and is hidden for any other type.
			final Job shenqingJob = (Job) lObjects.get(position);
			TextView shenqingadddelete = viewCache.getShenQingAddOrDelete();
			// Visibility is reset to VISIBLE first, because a recycled row may have hidden the
			// badge for an earlier job.
			shenqingadddelete.setVisibility(View.VISIBLE);
			if ("add".equals(shenqingJob.getJob_type())) {
				shenqingadddelete.setText("新增");
				shenqingadddelete.setBackgroundResource(R.drawable.current_bg);
				// Padding follows the background because setting a background resource can replace
				// the view's padding with the drawable's own. The padding of
				// Config.convertDipOrPx(context, 5) on all four sides must therefore come last.
				shenqingadddelete.setPadding(Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5));
			} else if ("delete".equals(shenqingJob.getJob_type())) {
				shenqingadddelete.setText("删除");
				shenqingadddelete.setBackgroundResource(R.drawable.current_bg_red);
				shenqingadddelete.setPadding(Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5));
			} else {
				shenqingadddelete.setText("");
				shenqingadddelete.setVisibility(View.GONE);
			}
			TextView shenqingname = viewCache.getShenQingName();
			shenqingname.setText(Config.isEmputy(shenqingJob.getShop_name()));
			TextView shenqingad = viewCache.getShenQingAd();
			shenqingad.setText(Config.isEmputy(shenqingJob.getAddr()));
			TextView shenqingnum = viewCache.getShenQingNum();
			shenqingnum.setText(Config.isEmputy(shenqingJob.getApply_beacons_num()));
			TextView shenqingstatus = viewCache.getShenQingStatus();
			shenqingstatus.setText(Config.isEmputy(shenqingJob.getAudit_status_desc()));
			// The listener goes on the row root, so a tap anywhere on the row opens the job detail
			// in mode "apply".
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					SellListUtil.gongDanDetail((Activity) context, shenqingJob, "apply");
				}
			});
			break;
		case 7:
			// Installation work-order row: the badge follows the same rules as type 6. The status
			// comes from operate_status_desc, and the operation button opens a dialog with code 7,
			// three empty ids and the job, listing the job's operation options.
			final Job anzhuangJob = (Job) lObjects.get(position);
			TextView anzhuangadddelete = viewCache.getAnZhuangAddOrDelete();
			anzhuangadddelete.setVisibility(View.VISIBLE);
			if ("add".equals(anzhuangJob.getJob_type())) {
				anzhuangadddelete.setText("新增");
				anzhuangadddelete.setBackgroundResource(R.drawable.current_bg);
				anzhuangadddelete.setPadding(Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5));
			} else if ("delete".equals(anzhuangJob.getJob_type())) {
				anzhuangadddelete.setText("删除");
				anzhuangadddelete.setBackgroundResource(R.drawable.current_bg_red);
				anzhuangadddelete.setPadding(Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5), Config.convertDipOrPx(context, 5));
			} else {
				anzhuangadddelete.setText("");
				anzhuangadddelete.setVisibility(View.GONE);
			}
			TextView anzhuangname = viewCache.getAnZhuangName();
			anzhuangname.setText(Config.isEmputy(anzhuangJob.getShop_name()));
			TextView anzhuangad = viewCache.getAnZhuangAd();
			anzhuangad.setText(Config.isEmputy(anzhuangJob.getAddr()));
			TextView anzhuangnum = viewCache.getAnZhuangNum();
			anzhuangnum.setText(Config.isEmputy(anzhuangJob.getApply_beacons_num()));
			TextView anzhuangstatus = viewCache.getAnZhuangStatus();
			anzhuangstatus.setText(Config.isEmputy(anzhuangJob.getOperate_status_desc()));
			TextView caozuo = viewCache.getAnZhuangCaoZuo();
			caozuo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					List<String> lists = anzhuangJob.getOperateoption();
					SellListSelectDialog dialog = new SellListSelectDialog(context, "选择一个操作项", lists, handler, 7, "", "", "", anzhuangJob);
					dialog.show();
				}
			});
			break;
		}

		return view;
	}

	// 将Map的值转换为List
	public static List mapTransitionList(Map map) {
		// Copies only the map's values, not its keys, into a new ArrayList, in the map's own
		// iteration order. An empty map gives an empty list, and a null map throws
		// NullPointerException. For a LinkedHashMap {a=Edit, b=Delete} the result is [Edit,
		// Delete].
		List list = new ArrayList();
		Iterator iter = map.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			list.add(entry.getValue());
		}
		return list;
	}

	/**
	 * Holder kept as the row's tag. Each getter looks up its child view with findViewById on its
	 * first call and keeps it in a field, so later binds of the same recycled row skip the lookup.
	 * A getter whose id is not in the inflated layout returns null and searches again on every
	 * call, so only the getters that match the adapter's type give usable views.
	 */
	public class ViewCache {
		/**
		 * Root of the inflated row; every lookup searches beneath it.
		 */
		private View baseView;

		private TextView select_mendianname_tv;
		private TextView select_mendiantype_tv;
		private TextView select_mendianaddress_tv;
		private TextView select_mendiannum_tv;

		private TextView mendianname_tv;
		private TextView mendiantype_tv;
		private TextView mendianaddress_tv;
		private TextView mendiancaozuo_tv;

		private TextView shenqing_adddelete_tv;
		private TextView shenqing_name_tv;
		private TextView shenqing_ad_tv;
		private TextView shenqing_num_tv;
		private TextView shenqing_status_tv;

		private TextView anzhuang_adddelete_tv;
		private TextView anzhuang_name_tv;
		private TextView anzhuang_ad_tv;
		private TextView anzhuang_num_tv;
		private TextView anzhuang_status_tv;
		private TextView anzhuang_caozuo_tv;

		// 合同
		private TextView hetongtype_tv;
		private TextView hetongname_tv;
		private TextView hetongstatus_tv;
		private TextView hetongcreatetime_tv;
		private TextView hetongexpiretime_tv;
		private TextView hetongcaozuo_tv;

		// 商户
		private TextView shanghufollow_tv;

		private TextView shanghuname_tv;
		private TextView shanghudetail_tv;
		private TextView shanghuorder_tv;
		private TextView shanghustatus_tv;
		private TextView shanghucaozuo_tv;

		private TextView shanghu_detail;
		private TextView shanghu_join;
		private TextView shanghu_follow;
		private TextView shanghuyaocai_status;
		private LinearLayout shanghuorderlayout;

		private Button btnRegist;
		private Button btnLoan;

		// 供海
		private TextView gonghainame_tv;
		private TextView gonghaicetogary_tv;
		private TextView gonghaimobile_tv;
		private TextView gonghaistatus_tv;
		private TextView gonghaicaozuo_tv;

		private TextView getShenQingAddOrDelete() {
			if (shenqing_adddelete_tv == null) {
				shenqing_adddelete_tv = (TextView) baseView.findViewById(R.id.shenqing_add_delete);
			}
			return shenqing_adddelete_tv;
		}

		private TextView getAnZhuangAddOrDelete() {
			if (anzhuang_adddelete_tv == null) {
				anzhuang_adddelete_tv = (TextView) baseView.findViewById(R.id.anzhuang_add_delete);
			}
			return anzhuang_adddelete_tv;
		}

		private TextView getAnZhuangName() {
			if (anzhuang_name_tv == null) {
				anzhuang_name_tv = (TextView) baseView.findViewById(R.id.anzhuang_name);
			}
			return anzhuang_name_tv;
		}

		private TextView getAnZhuangAd() {
			if (anzhuang_ad_tv == null) {
				anzhuang_ad_tv = (TextView) baseView.findViewById(R.id.anzhuang_ad);
			}
			return anzhuang_ad_tv;
		}

		private TextView getAnZhuangNum() {
			if (anzhuang_num_tv == null) {
				anzhuang_num_tv = (TextView) baseView.findViewById(R.id.anzhuang_num);
			}
			return anzhuang_num_tv;
		}

		private TextView getAnZhuangStatus() {
			if (anzhuang_status_tv == null) {
				anzhuang_status_tv = (TextView) baseView.findViewById(R.id.anzhuang_status);
			}
			return anzhuang_status_tv;
		}

		private TextView getAnZhuangCaoZuo() {
			if (anzhuang_caozuo_tv == null) {
				anzhuang_caozuo_tv = (TextView) baseView.findViewById(R.id.anzhuang_caozuo);
			}
			return anzhuang_caozuo_tv;
		}

		private TextView getShenQingName() {
			if (shenqing_name_tv == null) {
				shenqing_name_tv = (TextView) baseView.findViewById(R.id.shenqing_name);
			}
			return shenqing_name_tv;
		}

		private TextView getShenQingAd() {
			if (shenqing_ad_tv == null) {
				shenqing_ad_tv = (TextView) baseView.findViewById(R.id.shenqing_ad);
			}
			return shenqing_ad_tv;
		}

		private TextView getShenQingNum() {
			if (shenqing_num_tv == null) {
				shenqing_num_tv = (TextView) baseView.findViewById(R.id.shenqing_num);
			}
			return shenqing_num_tv;
		}

		private TextView getShenQingStatus() {
			if (shenqing_status_tv == null) {
				shenqing_status_tv = (TextView) baseView.findViewById(R.id.shenqing_status);
			}
			return shenqing_status_tv;
		}

		private TextView getSelectMenDianName() {
			if (select_mendianname_tv == null) {
				select_mendianname_tv = (TextView) baseView.findViewById(R.id.select_mendian_shanghuname);
			}
			return select_mendianname_tv;
		}

		private TextView getSelectMenDianType() {
			if (select_mendiantype_tv == null) {
				select_mendiantype_tv = (TextView) baseView.findViewById(R.id.select_mendian_type);
			}
			return select_mendiantype_tv;
		}

		private TextView getSelectMenDianAddress() {
			if (select_mendianaddress_tv == null) {
				select_mendianaddress_tv = (TextView) baseView.findViewById(R.id.select_mendian_address);
			}
			return select_mendianaddress_tv;
		}

		private TextView getSelectMenDianNum() {
			if (select_mendiannum_tv == null) {
				select_mendiannum_tv = (TextView) baseView.findViewById(R.id.select_mendian_num);
			}
			return select_mendiannum_tv;
		}

		private TextView getMenDianName() {
			if (mendianname_tv == null) {
				mendianname_tv = (TextView) baseView.findViewById(R.id.mendian_shanghuname);
			}
			return mendianname_tv;
		}

		private TextView getMenDianType() {
			if (mendiantype_tv == null) {
				mendiantype_tv = (TextView) baseView.findViewById(R.id.mendian_type);
			}
			return mendiantype_tv;
		}

		private TextView getMenDianAddress() {
			if (mendianaddress_tv == null) {
				mendianaddress_tv = (TextView) baseView.findViewById(R.id.mendian_address);
			}
			return mendianaddress_tv;
		}

		private TextView getMenDianCaoZuo() {
			if (mendiancaozuo_tv == null) {
				mendiancaozuo_tv = (TextView) baseView.findViewById(R.id.mendian_caozuo);
			}
			return mendiancaozuo_tv;
		}

		/**
		 * Stores only the root; no child lookups happen until a getter is first called.
		 */
		private ViewCache(View baseView) {
			this.baseView = baseView;
		}

		private TextView getHeTongType() {
			if (hetongtype_tv == null) {
				hetongtype_tv = (TextView) baseView.findViewById(R.id.hetong_type);
			}
			return hetongtype_tv;
		}

		private TextView getHeTongName() {
			if (hetongname_tv == null) {
				hetongname_tv = (TextView) baseView.findViewById(R.id.hetong_shanghuname);
			}
			return hetongname_tv;
		}

		private TextView getHeTongStatus() {
			if (hetongstatus_tv == null) {
				hetongstatus_tv = (TextView) baseView.findViewById(R.id.hetong_status);
			}
			return hetongstatus_tv;
		}

		private TextView getHeTongCreateTime() {
			if (hetongcreatetime_tv == null) {
				hetongcreatetime_tv = (TextView) baseView.findViewById(R.id.hetong_createtime);
			}
			return hetongcreatetime_tv;
		}

		private TextView getHeTongExpire() {
			if (hetongexpiretime_tv == null) {
				hetongexpiretime_tv = (TextView) baseView.findViewById(R.id.hetong_expiretime);
			}
			return hetongexpiretime_tv;
		}

		private TextView getHeTongCaoZuo() {
			if (hetongcaozuo_tv == null) {
				hetongcaozuo_tv = (TextView) baseView.findViewById(R.id.hetong_caozuo);
			}
			return hetongcaozuo_tv;
		}

		private TextView getShangHuFollow() {
			if (shanghufollow_tv == null) {
				shanghufollow_tv = (TextView) baseView.findViewById(R.id.shanghu_follow);
			}
			return shanghufollow_tv;
		}

		/**
		 * Casts the found view to Button. The SELECT_SHANGHU branch stores the result in a
		 * TextView variable, which works because Button extends TextView.
		 */
		private Button getRegistBtn() {
			if (btnRegist == null) {
				btnRegist = (Button) baseView.findViewById(R.id.bt_reg);
			}
			return btnRegist;
		}

		private Button getLoanBtn() {
			if (btnLoan == null) {
				btnLoan = (Button) baseView.findViewById(R.id.bt_shendai);
			}
			return btnLoan;
		}

		private TextView getShangHuName() {
			if (shanghuname_tv == null) {
				shanghuname_tv = (TextView) baseView.findViewById(R.id.shanghu_name);
			}
			return shanghuname_tv;
		}

		private TextView getShangHuDetail() {
			if (shanghudetail_tv == null) {
				shanghudetail_tv = (TextView) baseView.findViewById(R.id.shanghu_detail);
			}
			return shanghudetail_tv;
		}

		private TextView getShangHuOrderTime() {
			if (shanghuorder_tv == null) {
				shanghuorder_tv = (TextView) baseView.findViewById(R.id.shanghu_ordertime);
			}
			return shanghuorder_tv;
		}

		private TextView getShangHuStatus() {
			if (shanghustatus_tv == null) {
				shanghustatus_tv = (TextView) baseView.findViewById(R.id.shanghu_status);
			}
			return shanghustatus_tv;
		}

		private TextView getShangHuCaoZuo() {
			if (shanghucaozuo_tv == null) {
				shanghucaozuo_tv = (TextView) baseView.findViewById(R.id.shanghu_caozuo);
			}
			return shanghucaozuo_tv;
		}

		/**
		 * Container for the order-time line; types 0 and SELECT_SHANGHU set its visibility on
		 * every bind.
		 */
		private LinearLayout getShangHuLinearlayout() {
			if (shanghuorderlayout == null) {
				shanghuorderlayout = (LinearLayout) baseView.findViewById(R.id.shanghuorderlayout);
			}
			return shanghuorderlayout;
		}

		private TextView getShangHuDetail2() {
			if (shanghu_detail == null) {
				shanghu_detail = (TextView) baseView.findViewById(R.id.shanghu_detail);
			}
			return shanghu_detail;
		}

		private TextView getGongHaiName() {
			if (gonghainame_tv == null) {
				gonghainame_tv = (TextView) baseView.findViewById(R.id.gonghai_name);
			}
			return gonghainame_tv;
		}

		private TextView getGongHaiCetogary() {
			if (gonghaicetogary_tv == null) {
				gonghaicetogary_tv = (TextView) baseView.findViewById(R.id.gonghai_cetogary);
			}
			return gonghaicetogary_tv;
		}

		private TextView getGongHaiMobile() {
			if (gonghaimobile_tv == null) {
				gonghaimobile_tv = (TextView) baseView.findViewById(R.id.gonghai_mobile);
			}
			return gonghaimobile_tv;
		}

		private TextView getGongHaiStatus() {
			if (gonghaistatus_tv == null) {
				gonghaistatus_tv = (TextView) baseView.findViewById(R.id.gonghai_status);
			}
			return gonghaistatus_tv;
		}

		private TextView getGongHaiCaoZuo() {
			if (gonghaicaozuo_tv == null) {
				gonghaicaozuo_tv = (TextView) baseView.findViewById(R.id.gonghai_caozuo);
			}
			return gonghaicaozuo_tv;
		}

		private TextView getShanghuJoin() {
			if (shanghu_join == null) {
				shanghu_join = (TextView) baseView.findViewById(R.id.shanghu_join);
			}
			return shanghu_join;
		}

		/**
		 * Resolves R.id.shanghu_follow, the same id as getShangHuFollow, so once found both
		 * getters return the same view.
		 */
		private TextView getShanghuFollow() {
			if (shanghu_follow == null) {
				shanghu_follow = (TextView) baseView.findViewById(R.id.shanghu_follow);
			}
			return shanghu_follow;
		}
	}
}
