/*
 * Builds the option grid of a filter screen. Each list row shows a titled group of tappable tags,
 * taken from a ShaiXuanEntity's "k"/"v" maps and wrapped into as many horizontal lines as the
 * screen width needs. The constructor seeds string selection lists from the caller's arrays and
 * lists. addshaixuanLayout then marks tags whose key is already in the matching list, and each
 * tag's click listener toggles both its look and that list entry. The type value and the group
 * title together choose which list a tag reads and writes, and callers read the final selections
 * back through the getters.
 */
package com.obrofen.financeseller.selllist;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.utils.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Views are rebuilt on every getView call, so the selection lists, not the views, hold the lasting
 * state. A tag's own selected flag lives only in its view tag, "0" or "1".
 */
public class ShaiXuanAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Filter groups, one per list position; getCount and getItem read it directly.
	 */
	private List<ShaiXuanEntity> lists;
	/**
	 * Selected category keys as strings, seeded from categoryfilter in the constructor and edited
	 * by clicks when type is 0 or 2 and the group title is 行业分类.
	 */
	List category = new ArrayList();

	/**
	 * Field initializers run before this body, so selects, contype, contracts and contractsShake
	 * already hold empty lists when addKeys fills them. The non-null list arguments and
	 * category_id_list replace the adapter's own lists by reference, so later clicks add to and
	 * remove from those same caller-owned lists. A null list argument other than category_id_list
	 * leaves the empty default in place.
	 */
	public ShaiXuanAdapter(Context context, List<ShaiXuanEntity> lists, int type, int[] selectoptions, int[] contracttype, int[] categoryfilter, int[] contract_ad_state, int[] contract_shake_state, List category_id_list, List audit_status_list_sq, List job_type_list_sq, List operate_status_list_sq, List job_type_list_az, List operate_status_list_az) {
		super();
		this.context = context;
		this.lists = lists;
		this.type = type;
		this.selectoptions = selectoptions;
		this.contracttype = contracttype;
		this.contract_shake_state = contract_shake_state;
		this.contract_ad_state = contract_ad_state;
		this.categoryfilter = categoryfilter;
		this.shopcategorys = category_id_list;
		if (audit_status_list_sq != null)
			this.audit_status_list_sq_get = audit_status_list_sq;
		if (job_type_list_sq != null)
			this.job_type_list_sq_get = job_type_list_sq;
		if (operate_status_list_sq != null)
			this.operate_status_list_sq_get = operate_status_list_sq;
		if (job_type_list_az != null)
			this.job_type_list_az_get = job_type_list_az;
		if (operate_status_list_az != null)
			this.operate_status_list_az_get = operate_status_list_az;
		/** 设置行业分类的筛选项 */
		if (categoryfilter.length > 0)
			for (int i = 0; i < categoryfilter.length; i++)
				category.add(categoryfilter[i] + "");
		// Each int is stored as its decimal string because tag keys from the entity maps are
		// strings and matching uses equals; for example 3 becomes "3".
		addKeys(selects, selectoptions);
		addKeys(contype, contracttype);
		addKeys(contracts, contract_ad_state);
		addKeys(contractsShake, contract_shake_state);
	}

	/**
	 * Appends each value as a string unless that string is already present, so {2, 2, 5} into an
	 * empty list yields ["2", "5"]. A null array adds nothing.
	 */
	private static void addKeys(List target, int[] values) {
		if (values != null)
			for (int i = 0; i < values.length; i++)
				if (!target.contains(values[i] + ""))
					target.add(values[i] + "");
	}

	/**
	 * Chooses which selection lists are used: 1 or 3 for selects and contype, 0 or 2 for category,
	 * contracts and contractsShake, 5 for shopcategorys, and 6 or 7 for the _sq and _az lists. Any
	 * other value shows no preselection, and clicks then do nothing.
	 */
	int type;
	int[] selectoptions;

	/**
	 * The getters for the _sq and _az lists return the caller's list when one was given, otherwise
	 * the adapter's own; in either case it is the list that clicks edit.
	 */
	public List getAuditStatusListSq() {
		return audit_status_list_sq_get;
	}

	public List getJobTypeListSq() {
		return job_type_list_sq_get;
	}

	public List getOperateStatusListSq() {
		return operate_status_list_sq_get;
	}

	public List getJobTypeListAz() {
		return job_type_list_az_get;
	}

	public List getOperateStatusListAz() {
		return operate_status_list_az_get;
	}

	int[] contracttype;
	// 摇财宝合同状态
	int[] contract_shake_state;
	// 广告合同状态
	int[] contract_ad_state;
	int[] categoryfilter;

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
		// Ids are just positions, so they stay stable only while lists is unchanged.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Each call inflates a new item and ignores convertView. Selection state on screen is
		// therefore rebuilt from the selection lists every time.
		LinearLayout layout = (LinearLayout) View.inflate(context,
				R.layout.sell_list_shaixuan_item, null);
		LinearLayout poplayout = (LinearLayout) layout
				.findViewById(R.id.poplayout);
		// Null when the entity has no options. The item then shows only the inflated frame, with
		// nothing inside poplayout.
		LinearLayout item = addshaixuanLayout(lists.get(position), position);
		if (item != null)
			poplayout.addView(item);

		return layout;
	}

	// select为相应条选中的项目
	List selects = new ArrayList();
	List contype = new ArrayList();
	List shopcategorys = new ArrayList();
	List audit_status_list_sq_get = new ArrayList();
	List job_type_list_sq_get = new ArrayList();
	List operate_status_list_sq_get = new ArrayList();
	List job_type_list_az_get = new ArrayList();
	List operate_status_list_az_get = new ArrayList();
	// 摇财宝合同状态
	List contractsShake = new ArrayList();
	// 广告合同状态
	List contracts = new ArrayList();

	/**
	 * Builds one group: a title, an optional top divider, then tags flowed into rows. width is the
	 * screen width minus 30dp, the space one row may fill before the next tag starts a new row.
	 * Returns null when the entity's list is null or empty.
	 */
	private LinearLayout addshaixuanLayout(final ShaiXuanEntity entity,
			final int position) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth()
				- Config.dip2px(context, 30);
		int sum = 0;
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout main = (LinearLayout) layoutInflater.inflate(
				R.layout.shaixuanlist_item, null);
		View divider = main.findViewById(R.id.divider);
		// The divider separates a group from the one above it, so the first group has none.
		if (position != 0)
			divider.setVisibility(View.VISIBLE);
		else
			divider.setVisibility(View.GONE);
		TextView title = (TextView) main.findViewById(R.id.title);
		title.setText(entity.getName());
		LinearLayout layout = (LinearLayout) main.findViewById(R.id.layout);
		// ll is the row being filled. llparams is reused for every later row, giving each the same
		// 15dp left margin.
		LinearLayout ll = new LinearLayout(context);
		LayoutParams llparams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		llparams.setMargins(Config.convertDipOrPx(context, 15), 0, 0, 0);
		ll.setLayoutParams(llparams);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		final List<Map<String, String>> lmaps = entity.getLists();
		final List<TextView> ltextview = new ArrayList<TextView>();
		if (lmaps != null && lmaps.size() > 0) {
			for (int i = 0; i < lmaps.size(); i++) {
				// Key "k" is the value stored in and compared against the selection lists; "v" is
				// only the visible label.
				final String key = lmaps.get(i).get("k");
				String value = lmaps.get(i).get("v");

				final TextView textview = new TextView(context);
				ltextview.add(textview);
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, Config.convertDipOrPx(context, 15),
						Config.convertDipOrPx(context, 15), 0);
				textview.setLayoutParams(params);
				textview.setSingleLine();
				textview.setText(value);
				textview.setBackgroundResource(R.drawable.set_ash);
				textview.setTextColor(0xff999999);
				// The tag records the selected state, "0" off and "1" on, which onClick reads to
				// decide between deselecting and selecting. Preselection below may flip it to "1".
				textview.setTag("0");
				// Preselection compares keys as strings against the live selection lists.
				if (type == 1 || type == 3) {
					if ("合同状态".equals(entity.getName())) {
						if (selects.contains(key)) {
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(0xffffffff);
								textview.setTag("1");
							}
					} else if ("合同类型".equals(entity.getName())) {
						if (contype.contains(key)) {
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(0xffffffff);
								textview.setTag("1");
							}
					}
				} else if (type == 0 || type == 2) {
					if ("行业分类".equals(entity.getName())) {
						if (category.contains(key)) {
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(0xffffffff);
								textview.setTag("1");
							}
					} else if ("广告合同状态".equals(entity.getName())) {
						if (contracts.contains(key)) {
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(0xffffffff);
								textview.setTag("1");
							}
					} else if ("摇财宝合同状态".equals(entity.getName())) {
						if (contractsShake.contains(key)) {
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(0xffffffff);
								textview.setTag("1");
							}
					}

				} else if (type == 5) {// 商户分类
					// Type 5 ignores the group title, so every group's tags are matched against
					// shopcategorys.
					for (int j = 0; j < shopcategorys.size(); j++)
						if (shopcategorys.get(j).equals(key)) {
							textview.setBackgroundResource(R.drawable.set_selected);
							textview.setTextColor(0xffffffff);
							textview.setTag("1");
						}
				} else if (type == 6) {// 申请
					// Under types 6 and 7 the same titles 工单类型 and 工单执行状态 map to different lists.
					// A key chosen in one set therefore does not appear selected in the other.
					if ("审核状态".equals(entity.getName())) {
						for (int j = 0; j < audit_status_list_sq_get.size(); j++)
							if (audit_status_list_sq_get.get(j).equals(key)) {
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(0xffffffff);
								textview.setTag("1");
							}
					} else if ("工单类型".equals(entity.getName())) {
						for (int j = 0; j < job_type_list_sq_get.size(); j++)
							if (job_type_list_sq_get.get(j).equals(key)) {
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(0xffffffff);
								textview.setTag("1");
							}
					} else if ("工单执行状态".equals(entity.getName())) {
						for (int j = 0; j < operate_status_list_sq_get.size(); j++)
							if (operate_status_list_sq_get.get(j).equals(key)) {
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(0xffffffff);
								textview.setTag("1");
							}
					}
				} else if (type == 7) {// 安装
					if ("工单类型".equals(entity.getName())) {
						for (int j = 0; j < job_type_list_az_get.size(); j++)
							if (job_type_list_az_get.get(j).equals(key)) {
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(0xffffffff);
								textview.setTag("1");
							}
					} else if ("工单执行状态".equals(entity.getName())) {
						for (int j = 0; j < operate_status_list_az_get.size(); j++)
							if (operate_status_list_az_get.get(j).equals(key)) {
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(0xffffffff);
								textview.setTag("1");
							}
					}
				}

				textview.setTextSize(15);
				textview.setPadding(Config.convertDipOrPx(context, 7),
						Config.convertDipOrPx(context, 7),
						Config.convertDipOrPx(context, 7),
						Config.convertDipOrPx(context, 7));
				// Each click flips the tag between grey on set_ash and white on set_selected, the
				// same colors used in the preselection above. It then mirrors the change in the
				// list picked by type and title. In a branch that checks titles, an unmatched
				// title still toggles the look and tag but changes no list. The contains checks
				// keep each key at most once.
				textview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The selection lists start from the values given to the constructor,
						// and preselection and clicks use the same lists for every type.
						if (type == 1 || type == 3) {
							// The current tag decides the direction: "1" means deselect and remove
							// the key if present, and anything else means select and add it.
							if ("1".equals(textview.getTag())) {
								textview.setBackgroundResource(R.drawable.set_ash);
								textview.setTextColor(Color
										.parseColor("#999999"));
								textview.setTag("0");
								if ("合同状态".equals(entity.getName())) {
									if (selects.contains(key))
										selects.remove(key);
								} else if ("合同类型".equals(entity.getName())) {
									if (contype.contains(key))
										contype.remove(key);
								}
							} else {
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(Color
										.parseColor("#ffffff"));
								textview.setTag("1");
								if ("合同状态".equals(entity.getName())) {
									if (!selects.contains(key))
										selects.add(key);
								} else if ("合同类型".equals(entity.getName())) {
									if (!contype.contains(key))
										contype.add(key);
								}
							}
						} else if (type == 0 || type == 2) {
							if ("1".equals(textview.getTag()))// 已经选中则不选
							{
								textview.setBackgroundResource(R.drawable.set_ash);
								textview.setTextColor(Color
										.parseColor("#999999"));
								textview.setTag("0");
								if ("行业分类".equals(entity.getName())) {
									if (category.contains(key))
										category.remove(key);
								} else if ("广告合同状态".equals(entity.getName())) {
									if (contracts.contains(key))
										contracts.remove(key);
								} else if ("摇财宝合同状态".equals(entity.getName())) {
									if (contractsShake.contains(key))
										contractsShake.remove(key);
								}
							} else {// 没选中则选上
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(Color
										.parseColor("#ffffff"));
								textview.setTag("1");
								if ("行业分类".equals(entity.getName())) {
									if (!category.contains(key))
										category.add(key);
								} else if ("广告合同状态".equals(entity.getName())) {
									if (!contracts.contains(key))
										contracts.add(key);
								} else if ("摇财宝合同状态".equals(entity.getName())) {
									if (!contractsShake.contains(key))
										contractsShake.add(key);
								}
							}
						} else if (type == 5) {// 商户分类
							if ("1".equals(textview.getTag()))// 已经选中则不选
							{
								textview.setBackgroundResource(R.drawable.set_ash);
								textview.setTextColor(Color
										.parseColor("#999999"));
								textview.setTag("0");
								if (shopcategorys.contains(key))
									shopcategorys.remove(key);
							} else {// 没选中则选上
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(Color
										.parseColor("#ffffff"));
								textview.setTag("1");
								if (!shopcategorys.contains(key))
									shopcategorys.add(key);
							}
						} else if (type == 6) {// 申请
							if ("1".equals(textview.getTag()))// 已经选中则不选
							{
								textview.setBackgroundResource(R.drawable.set_ash);
								textview.setTextColor(Color
										.parseColor("#999999"));
								textview.setTag("0");
								if ("审核状态".equals(entity.getName())) {
									if (audit_status_list_sq_get.contains(key))
										audit_status_list_sq_get.remove(key);
								} else if ("工单类型".equals(entity.getName())) {
									if (job_type_list_sq_get.contains(key))
										job_type_list_sq_get.remove(key);
								} else if ("工单执行状态".equals(entity.getName())) {
									if (operate_status_list_sq_get
											.contains(key))
										operate_status_list_sq_get
												.remove(key);
								}
							} else {// 没选中则选上
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(Color
										.parseColor("#ffffff"));
								textview.setTag("1");
								if ("审核状态".equals(entity.getName())) {
									if (!audit_status_list_sq_get.contains(key))
										audit_status_list_sq_get.add(key);
								} else if ("工单类型".equals(entity.getName())) {
									if (!job_type_list_sq_get.contains(key))
										job_type_list_sq_get.add(key);
								} else if ("工单执行状态".equals(entity.getName())) {
									if (!operate_status_list_sq_get
											.contains(key))
										operate_status_list_sq_get.add(key);
								}
							}
						} else if (type == 7) {// 安装
							if ("1".equals(textview.getTag()))// 已经选中则不选
							{
								textview.setBackgroundResource(R.drawable.set_ash);
								textview.setTextColor(Color
										.parseColor("#999999"));
								textview.setTag("0");
								if ("工单类型".equals(entity.getName())) {
									if (job_type_list_az_get.contains(key))
										job_type_list_az_get.remove(key);
								} else if ("工单执行状态".equals(entity.getName())) {
									if (operate_status_list_az_get
											.contains(key))
										operate_status_list_az_get
												.remove(key);
								}
							} else {// 没选中则选上
								textview.setBackgroundResource(R.drawable.set_selected);
								textview.setTextColor(Color
										.parseColor("#ffffff"));
								textview.setTag("1");
								if ("工单类型".equals(entity.getName())) {
									if (!job_type_list_az_get.contains(key))
										job_type_list_az_get.add(key);
								} else if ("工单执行状态".equals(entity.getName())) {
									if (!operate_status_list_az_get
											.contains(key))
										operate_status_list_az_get.add(key);
								}
							}
						}
					}
				});
				// Estimated space the tag takes in a row: the label width from the tag's paint,
				// plus its 15dp right margin, plus 7dp padding on each side. It is measured after
				// setTextSize(15), so the paint uses that size.
				float textwidth = textview.getPaint().measureText(
						lmaps.get(i).get("v"))
						+ Config.dip2px(context, 15)
						+ Config.dip2px(context, 7) * 2;
				// sum is an int, so the compound assignment drops the fractional part of each
				// width.
				sum += textwidth;
				// Example: with width 900 and tags measuring 400, 400 and 300, the first two fit,
				// with sum 400 and then 800. The third brings sum to 1100, so the full row is
				// attached and a new row starts holding it.
				if (sum <= width) {
					ll.addView(textview);
					// The last tag attaches the current row, since rows are otherwise attached
					// only when a later tag overflows them.
					if (i == lmaps.size() - 1)
						layout.addView(ll);
				} else {
					// 将上一个多余出一部分的ll换行
					layout.addView(ll);
					// The new row's running total starts from the overflowing tag's own width, 300
					// in the example above.
					sum = 0;
					sum += textwidth;
					ll = new LinearLayout(context);
					ll.setLayoutParams(llparams);
					ll.setOrientation(LinearLayout.HORIZONTAL);
					ll.addView(textview);
					if (i == lmaps.size() - 1)
						layout.addView(ll);
				}
			}
		} else {
			// A group with no options produces no view at all, and getView then adds nothing for
			// it.
			main = null;
		}
		return main;
	}

	/**
	 * These getters return the live lists. They reflect every click made so far, and changes the
	 * caller makes show up in views built afterwards.
	 */
	public List getCategory() {
		return category;
	}

	public List getContracts() {
		return contracts;
	}

	public List getContractsShake() {
		return contractsShake;
	}

	public List getSelect() {
		return selects;
	}

	public List getConType() {
		return contype;
	}

	/**
	 * Returns category_id_list itself as passed to the constructor, edited in place by type 5
	 * clicks.
	 */
	public List getShopCategory() {
		return shopcategorys;
	}
}
