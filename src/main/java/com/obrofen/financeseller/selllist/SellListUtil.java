/*
 * Static helpers for the sell-list screens, with no shared state. Two drop-down popups are built
 * over the caller's anchor view, and what the user picks is sent back as Message codes, with
 * Bundles, on the Handler the caller passes in. Many one-line launchers start other screens with
 * fixed extra keys. Several network calls go through NetUtils, and their response codes become
 * Handler messages; two of them first ask for confirmation in a PublicDialog. The rest send
 * refresh broadcasts and check the location permission, then the location service, before the
 * beacon patrol screen can open.
 */
package com.obrofen.financeseller.selllist;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.R;
import com.obrofen.financeseller.change.AddVenderChangeActivity;
import com.obrofen.financeseller.changerecord.ChangeAdRecordListActivity;
import com.obrofen.financeseller.changerecord.ChangeRecordListActivity;
import com.obrofen.financeseller.contact.ModifyContactListActivity;
import com.obrofen.financeseller.contract.ContractActivity;
import com.obrofen.financeseller.contract.ContractDetailActivity;
import com.obrofen.financeseller.contract.CreatContractActivity;
import com.obrofen.financeseller.dataservice.NetUtils;
import com.obrofen.financeseller.dataservice.ResponseListener;
import com.obrofen.financeseller.dataservice.entity.Contract;
import com.obrofen.financeseller.dataservice.entity.Job;
import com.obrofen.financeseller.dataservice.entity.Merchant;
import com.obrofen.financeseller.dataservice.entity.Shop;
import com.obrofen.financeseller.dataservice.request.ContractinfoCancelRequest;
import com.obrofen.financeseller.dataservice.request.MerchantBooktimeRequest;
import com.obrofen.financeseller.dataservice.request.MerchantGiveupRequest;
import com.obrofen.financeseller.dataservice.request.MerchantIntoRequest;
import com.obrofen.financeseller.dataservice.response.ContractinfoCancelResponse;
import com.obrofen.financeseller.dataservice.response.MerchantBooktimeResponse;
import com.obrofen.financeseller.dataservice.response.MerchantGiveupResponse;
import com.obrofen.financeseller.dataservice.response.MerchantIntoResponse;
import com.obrofen.financeseller.followup.FollowUpActivity;
import com.obrofen.financeseller.patrol.BeaconPatrolActivity;
import com.obrofen.financeseller.stores.StoreCreateActivity;
import com.obrofen.financeseller.stores.StoreDetailActivity;
import com.obrofen.financeseller.utils.Config;
import com.obrofen.financeseller.utils.Utils;
import com.obrofen.financeseller.vendor.BeanconListActivity;
import com.obrofen.financeseller.vendor.CreatVendorActivity;
import com.obrofen.financeseller.vendor.VendorDetailV2Activity;
import com.obrofen.financeseller.view.ClearEditText;
import com.obrofen.financeseller.view.PublicDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state: every member is static, and callers learn results only through their
 * Handler, a broadcast or the Activity that gets started.
 */
public class SellListUtil {

    /**
     * Bundle keys for the message with code 1011, sent when the popup type is 7. A receiver must
     * read the lists under these same names.
     */
    public static final String AZ_JOBTYPE = "az_jobtype";
    public static final String AZ_OPERATESTATUS = "az_operatestatus";
    /**
     * Bundle keys for the message with code 1010, sent when the popup type is 6.
     */
    public static final String SQ_AUDITLIST = "sq_auditlist";
    public static final String SQ_JOBTYPE = "sq_jobtype";
    public static final String SQ_OPERATESTATUS = "sq_operatestatus";

    /**
     * Returns null and leaves clickview unchanged when entities is null or empty. Otherwise it
     * shows the popup and returns it. type decides which adapter selections the confirm button
     * reads and which code it posts: 1 or 3 → 1008, 0 → 1004, 2 → 1005, 5 → 1009, 6 → 1010, 7 →
     * 1011. Any other type, for example 4, posts nothing on confirm.
     */
    public static PopupWindow showShaiXuanWindow(final Context context, View parent, ClearEditText search_et, LinearLayout tiaojian_layout, final Handler handler, final TextView clickview, List<ShaiXuanEntity> entities,
                                                 final int type, int[] selectoptions, final int[] contracttype, int[] categoryfilter, int[] contract_ad_state, int[] contract_shake_state, List category_id_list
            , final List audit_status_list_sq, final List job_type_list_sq, final List operate_status_list_sq, final List job_type_list_az, final List operate_status_list_az) {
        PopupWindow shaixuanwindow;
        if (entities != null && entities.size() > 0) {
            // The arrow flips up while the popup is open; the dismiss listener below puts the down
            // arrow back.
            Drawable drawable = context.getResources().getDrawable(R.drawable.arrow_select_up);
            clickview.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            // 筛选弹出框布局
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.shaixuan_popupwindowlist, null);
            // 确定按钮
            TextView btn_ensure = (TextView) view.findViewById(R.id.btn_ensure);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Both heights are read at call time, so search_et and tiaojian_layout must already be
            // laid out, or getHeight() gives 0 and only the doubled 46dp term is left. Example: if
            // dip2px returns 138 and the views are 120 and 90 px high, the margin is 138*2+120+90
            // = 486 px.
            int BOTTOM_MARGINE = Config.dip2px(context, 46) * 2 + search_et.getHeight() + tiaojian_layout.getHeight();
            params.setMargins(0, 0, 0, BOTTOM_MARGINE);
            btn_ensure.setLayoutParams(params);
            int PADDING = Config.dip2px(context, 15);
            //设置padding 上下为15个dp
            btn_ensure.setPadding(0, PADDING, 0, PADDING);
            ListView shaixuanlistview = (ListView) view.findViewById(R.id.listview);
            LinearLayout shaixuanmain = (LinearLayout) view.findViewById(R.id.main);
            // The adapter gets every selection array and list. The confirm listener later reads
            // the user's choices back from this same instance, which is why it is final.
            final ShaiXuanAdapter sxa = new ShaiXuanAdapter(context, entities, type, selectoptions, contracttype, categoryfilter, contract_ad_state, contract_shake_state, category_id_list
                    , audit_status_list_sq, job_type_list_sq, operate_status_list_sq, job_type_list_az, operate_status_list_az);
            shaixuanlistview.setAdapter(sxa);

            // The window is as wide and as tall as the whole default display, from getWidth and
            // getHeight.
            shaixuanwindow = new PopupWindow(view, SellListUtil.getWidth(context), SellListUtil.getHeight(context));
            shaixuanwindow.setFocusable(true);
            shaixuanwindow.setOutsideTouchable(true);
            // A non-null background lets outside touches and the back key dismiss the window on
            // platform versions that need one for that.
            shaixuanwindow.setBackgroundDrawable(new BitmapDrawable());
            shaixuanwindow.showAsDropDown(parent, 0, 0);
            shaixuanwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Drawable drawable = context.getResources().getDrawable(R.drawable.arrow_select_down_icon);
                    clickview.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
            });
            // A tap on the root layout around the list only posts 1001 and does not dismiss the
            // window. The caller's Handler has to close it, for example with hideWindow.
            shaixuanmain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.sendEmptyMessage(1001);
                }
            });
            // Confirm only posts the selections; the popup stays open until the caller dismisses
            // it.
            btn_ensure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 1 || type == 3) {
                        List select = sxa.getSelect();
                        List contype = sxa.getConType();
                        Bundle bundle = new Bundle();
                        // The casts need the adapter getters to return ArrayList instances of
                        // Parcelable items; any other List type throws ClassCastException here.
                        bundle.putParcelableArrayList("selectoptions", (ArrayList) select);
                        bundle.putParcelableArrayList("contracttype", (ArrayList) contype);
                        handler.sendMessage(SellListUtil.createMessage(1008, bundle));
                    } else if (type == 0) {
                        List category = sxa.getCategory();
                        List contracts = sxa.getContracts();
                        List contractsShake = sxa.getContractsShake();


                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("category", (ArrayList) category);
                        bundle.putParcelableArrayList("contracts", (ArrayList) contracts);
                        bundle.putParcelableArrayList("contractsshake", (ArrayList) contractsShake);
                        handler.sendMessage(SellListUtil.createMessage(1004, bundle));
                    } else if (type == 2) {
                        List category = sxa.getCategory();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("category", (ArrayList) category);
                        handler.sendMessage(SellListUtil.createMessage(1005, bundle));
                    } else if (type == 5) {
                        List shopCategory = sxa.getShopCategory();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("shopcategory", (ArrayList) shopCategory);
                        handler.sendMessage(SellListUtil.createMessage(1009, bundle));
                    } else if (type == 6) {
                        // Type 6 reads three lists and stores them under the shared SQ_ keys, so
                        // the receiver and this code agree on the names.
                        List auditlist = sxa.getAuditStatusListSq();
                        List jobtypelist = sxa.getJobTypeListSq();
                        List operatelist = sxa.getOperateStatusListSq();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList(SQ_AUDITLIST, (ArrayList) auditlist);
                        bundle.putParcelableArrayList(SQ_JOBTYPE, (ArrayList) jobtypelist);
                        bundle.putParcelableArrayList(SQ_OPERATESTATUS, (ArrayList) operatelist);
                        handler.sendMessage(SellListUtil.createMessage(1010, bundle));
                    } else if (type == 7) {
                        // Type 7 carries two lists, job type and operate status, under the AZ_
                        // keys.
                        List jobtypelist = sxa.getJobTypeListAz();
                        List operatelist = sxa.getOperateStatusListAz();
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList(AZ_JOBTYPE, (ArrayList) jobtypelist);
                        bundle.putParcelableArrayList(AZ_OPERATESTATUS, (ArrayList) operatelist);
                        handler.sendMessage(SellListUtil.createMessage(1011, bundle));
                    }
                }
            });
        } else {
            // Callers must allow for a null window; hideWindow accepts null.
            shaixuanwindow = null;
        }

        return shaixuanwindow;
    }

    /**
     * 显示排序框
     *
     * @param paixustrings
     * @param handler
     * @param clickview
     * @return
     */
    public static PopupWindow showPaiXuWindow(final Context context, View parent, final List<Map<String, String>> paixustrings, final Handler handler, final TextView clickview, String orderoptions) {

        Drawable drawable = context.getResources().getDrawable(R.drawable.arrow_select_up);
        clickview.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.paixu_popupwindowlist, null);
        LinearLayout paixumain = (LinearLayout) view.findViewById(R.id.main);
        ListView paixulistview = (ListView) view.findViewById(R.id.listview);

        // orderoptions is handed to the adapter only; this method never compares it with the rows.
        PaiXuAdapter adapter = new PaiXuAdapter(context, paixustrings, orderoptions);
        paixulistview.setAdapter(adapter);
        paixulistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes paixustrings directly, so the adapter must show its rows in the
                // list's order.
                Map<String, String> map = paixustrings.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("key", map.get("k"));
                Message msg = createMessage(1003, bundle);
                handler.sendMessage(msg);
            }
        });
        PopupWindow paixuwindow = new PopupWindow(view, SellListUtil.getWidth(context), SellListUtil.getHeight(context));
        paixuwindow.setFocusable(true);
        paixuwindow.setOutsideTouchable(true);
        // The dismiss listener is registered before the window is shown, so every way of closing
        // it puts the down arrow back.
        paixuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Drawable drawable = context.getResources().getDrawable(R.drawable.arrow_select_down_icon);
                clickview.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        });
        paixuwindow.setBackgroundDrawable(new BitmapDrawable());
        paixuwindow.showAsDropDown(parent, 0, 0);
        // Same 1001 contract as the other popup: the Handler decides whether to close the window.
        paixumain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1001);
            }
        });

        return paixuwindow;
    }

    /**
     * 得到popupwindow
     */
    public static PopupWindow getPopWindow(Context context, int id) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(id, null);
        PopupWindow paixuwindow = new PopupWindow(view, getWidth(context), getHeight(context));
        return paixuwindow;
    }

    /**
     * 获得屏幕宽度
     *
     * @return
     */
    public static int getWidth(Context context) {
        // Read from the default display on each call, with no caching, so a later call reflects
        // rotation.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        return width;
    }

    /**
     * 获得屏幕高度
     *
     * @return
     */
    public static int getHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        return height;
    }

    /**
     * 隐藏弹哦窗口
     */
    public static boolean hideWindow(PopupWindow paixuwindow, PopupWindow shaixuanwindow) {
        if (paixuwindow != null && paixuwindow.isShowing()) {
            paixuwindow.dismiss();
            return true;
        } else if (shaixuanwindow != null && shaixuanwindow.isShowing()) {
            shaixuanwindow.dismiss();
            return true;
        }
        return false;
    }

    public static void gongDanDetail(Activity activity, Job job, String category) {
        // The job and category reach the detail screen under the extra keys "job" and "category".
        Intent intent = new Intent(activity, JobDetailActivity.class);
        intent.putExtra("job", job);
        intent.putExtra("category", category);
        activity.startActivity(intent);
    }

    /**
     * 操作进度
     *
     * @param activity 跳转页面
     * @param job      job实体
     */
    public static void operateJob(Activity activity, Job job) {
        // Passes the whole Job under "job"; the target screen gets no other extras.
        Intent intent = new Intent(activity, OperateJobActivity.class);
        intent.putExtra("job", job);
        activity.startActivity(intent);
    }

    /**
     * The caller picks the target screen; this method only attaches the contract under "contract".
     */
    public static void sheBeiRelate(Activity activity, Contract contract, Class clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("contract", contract);
        activity.startActivity(intent);
    }

    public static void createStoreDetail(Activity activity, Shop shop) {
        // Despite the method name, this opens StoreDetailActivity and passes the shop under
        // "shop".
        Intent intent = new Intent(activity, StoreDetailActivity.class);
        intent.putExtra("shop", shop);
        activity.startActivity(intent);
    }

    /**
     * 打开门店信息
     *
     * @param activity
     * @param shop
     */
    public static void openStoreDetail(Activity activity, Shop shop) {
        // Opens StoreCreateActivity with an existing shop, unlike createMenDian, which opens it
        // with no extras.
        Intent intent = new Intent(activity, StoreCreateActivity.class);
        intent.putExtra("shop", shop);
        activity.startActivity(intent);
    }

    public static void beanInspect(Activity activity, Shop shop) {
        // Two checks run in order, and both must pass. If the permission is missing, a dialog may
        // appear and nothing starts. If location is off, another dialog appears. Neither dialog
        // starts the patrol screen afterwards, so the user has to trigger this method again.
        boolean isHavePermission = verifylocation(activity);
        if (isHavePermission) {
            boolean isOpenLocation = location(activity);
            if (isOpenLocation) {
                Intent intent = new Intent(activity, BeaconPatrolActivity.class);
                intent.putExtra("shop", shop);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * 创建合同
     */
    public static void createHeTong(Activity activity, Merchant merchant, String contractid) {
        Intent intent = new Intent(activity, CreatContractActivity.class);
        intent.putExtra("merchant", merchant);
        try {
            // contract_id is attached only when it is non-empty and not "0". Example: "0", "" or
            // null all start the screen with just the merchant, while "17" adds contract_id "17".
            if (!TextUtils.isEmpty(contractid)) {
                if (!"0".equals(contractid)) {
                    intent.putExtra("contract_id", contractid);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.startActivity(intent);
    }

    /**
     * 重签合同
     *
     * @param activity
     * @param id
     * @param contracttype
     */
    public static void chongqianHeTong(Activity activity, String id, String merchantid, String contracttype, String brandname) {
        // Only contract types "1", "2" and "5" can be re-signed. Any other value, null included,
        // shows a short toast and starts nothing; the literal-first equals keeps null from
        // throwing.
        if ("1".equals(contracttype) || "2".equals(contracttype) || "5".equals(contracttype)) {
            Intent intent = new Intent(activity, CreatContractActivity.class);
            intent.putExtra("contract_type", contracttype);
            intent.putExtra("contract_id", id);
            intent.putExtra("merchantid", merchantid);
            intent.putExtra("brandname", brandname);
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, "不支持", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 查看合同
     *
     * @param activity
     * @param id
     * @param contracttype
     */
    public static void createHeTongDetail(Activity activity, String id, String contracttype) {
        Intent intent;
        // Types "1", "2" and "5" go to ContractDetailActivity. Every other value, null included,
        // goes to ContractActivity, and both screens get the same two extras.
        if ("1".equals(contracttype) || "2".equals(contracttype) || "5".equals(contracttype)) {
            intent = new Intent(activity, ContractDetailActivity.class);
        } else {
            intent = new Intent(activity, ContractActivity.class);
        }
        intent.putExtra("contract_id", id);
        intent.putExtra("type", contracttype);
        activity.startActivity(intent);
    }

    public static void createMenDian(Activity activity) {
        Intent intent = new Intent(activity, StoreCreateActivity.class);
        activity.startActivity(intent);
    }

    public static void createShangHu(Activity activity) {
        Intent intent = new Intent(activity, VendorDetailV2Activity.class);
        // Mode 2 with no merchant id; detailForShanghu uses mode 0 and supplies merchantid.
        intent.putExtra("detail_show_mode", 2);
        activity.startActivity(intent);
    }

    /**
     * 店铺详情
     *
     * @param activity
     * @param id       店铺id
     */
    public static void detailForShanghu(Activity activity, String id) {
        Intent intent = new Intent(activity, VendorDetailV2Activity.class);
        intent.putExtra("merchantid", id);
        intent.putExtra("detail_show_mode", 0);
        activity.startActivity(intent);
    }

    /**
     * 跟进列表
     *
     * @param activity 跳转页面
     * @param id       传递商户id
     */
    public static void followup(Activity activity, String id) {
        // Starts the same screen with the same single extra as startFollowUp.
        Intent intent = new Intent(activity, FollowUpActivity.class);
        intent.putExtra("merchantid", id);
        activity.startActivity(intent);
    }

    public static void startShebeiActivity(Activity activity, String contractid, String merchantid) {
        // Both ids are passed as given, null included, under "contractid" and "merchantid".
        Intent intent = new Intent(activity, BeanconListActivity.class);
        intent.putExtra("contractid", contractid);
        intent.putExtra("merchantid", merchantid);
        activity.startActivity(intent);
    }

    public static void startFollowUp(Activity activity, String merchantid) {
        Intent intent = new Intent(activity, FollowUpActivity.class);
        intent.putExtra("merchantid", merchantid);
        activity.startActivity(intent);
    }

    /**
     * 七大金刚进点
     *
     * @param context
     * @param requestObject
     */
    public static void merchantInto(final Context context, final Object requestObject, final Handler handler) {
        // requestObject must be a MerchantIntoRequest or the cast throws at once. Success means
        // code "0" and posts 1002. A null response or any other code posts 1000.
        NetUtils.doRequest(context, (MerchantIntoRequest) requestObject, new ResponseListener<MerchantIntoResponse>() {
            @Override
            public void onResponse(MerchantIntoResponse response) {
                if (response != null) {
                    String code = response.getCode();
                    if ("0".equals(code)) {
                        handler.sendEmptyMessage(1002);

                    } else {
                        handler.sendEmptyMessage(1000);
                    }
                } else {
                    handler.sendEmptyMessage(1000);
                }
            }
        });
    }

    /**
     * 进店
     *
     * @param context
     * @param requestObject
     */
    public static void merchantInto2(final Context context, final Object requestObject, final Handler handler) {
        // Same request type as merchantInto, but success is judged by getSuccess() being "true",
        // not by the code. The results go out as 1110 and 1111, so the two variants need different
        // Handler cases.
        NetUtils.doRequest(context, (MerchantIntoRequest) requestObject, new ResponseListener<MerchantIntoResponse>() {
            @Override
            public void onResponse(MerchantIntoResponse response) {
                if (response != null) {
                    String success = response.getSuccess();
                    if ("true".equals(success)) {
                        handler.sendEmptyMessage(1110);
                    } else {
                        handler.sendEmptyMessage(1111);
                    }
                } else {
                    handler.sendEmptyMessage(1111);
                }
            }
        });
    }

    /**
     * 公海放弃
     *
     * @param context
     * @param requestObject
     */
    public static void merchantGiveup(final Context context, final Object requestObject, final Handler handler) {
        // Nothing is sent until the user taps "yes". The cast to MerchantGiveupRequest also
        // happens only then, so a wrong type fails at tap time, not at call time.
        final PublicDialog dialog = new PublicDialog(context);
        dialog.setTitle("是否确定放弃");
        dialog.VisibileLine();
        dialog.setLeftBtn("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetUtils.doRequest(context, (MerchantGiveupRequest) requestObject, new ResponseListener<MerchantGiveupResponse>() {
                    @Override
                    public void onResponse(MerchantGiveupResponse response) {
                        if (response != null) {
                            String code = response.getCode();
                            if ("0".equals(code)) {
                                handler.sendEmptyMessage(1006);
                            } else {
                                handler.sendEmptyMessage(1000);
                            }
                        } else {
                            handler.sendEmptyMessage(1000);
                        }
                    }
                });
                // The dialog closes right after the request is queued, without waiting for the
                // response.
                dialog.dismiss();
            }
        });

        dialog.setRightBtn("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining posts the same 1000 code as a failed request, so the Handler cannot
                // tell them apart.
                handler.sendEmptyMessage(1000);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 公海和公单认领
     */
    public static void merchantBooktime(final Context context, final Object requestObject, final Handler handler) {
        // On code "0", two local broadcasts go out before 1006 is posted. Only receivers
        // registered with LocalBroadcastManager get them; a response that fails or is null posts
        // 1000 and broadcasts nothing.
        NetUtils.doRequest(context, (MerchantBooktimeRequest) requestObject, new ResponseListener<MerchantBooktimeResponse>() {
            @Override
            public void onResponse(MerchantBooktimeResponse response) {
                if (response != null) {
                    String code = response.getCode();
                    if ("0".equals(code)) {
                        String action = "com.obrofen.financeseller.workstation";
                        Intent intent = new Intent(action);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.obrofen.financeseller.selllist.SearchSiHaiNameActivity"));
                        handler.sendEmptyMessage(1006);
                    } else {
                        handler.sendEmptyMessage(1000);
                    }
                } else {
                    handler.sendEmptyMessage(1000);
                }
            }
        });
    }

    public static void cancel() {

    }

    /**
     * 创建msg
     *
     * @param what   handle标识
     * @param bundle 数据
     * @return msg
     */
    public static Message createMessage(int what, Bundle bundle) {
        // The Bundle is attached as the message data, so receivers must read it with getData();
        // what carries the code the Handler switches on.
        Message msg = new Message();
        msg.what = what;
        msg.setData(bundle);
        return msg;
    }

    public static void refreshBroadcast(Context context, int type) {
        // Sent through context.sendBroadcast, which is system-wide, not through
        // LocalBroadcastManager, so receivers registered only locally will not get it.
        Intent intent = new Intent("com.obrofen.financeseller.sellist.refresh.listview");
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }
    /**
     * 公海列表刷新广播
     *
     * @param context
     */
    public static void refreshGongHaiBroadcast(Context context, int type) {
        // Same action and extra as refreshBroadcast; receivers can tell the two apart only by the
        // "type" value.
        Intent intent = new Intent("com.obrofen.financeseller.sellist.refresh.listview");
        intent.putExtra("type", type);
        context.sendBroadcast(intent);
    }

    /**
     * 合同撤销审核
     */
    public static void cancelaudit(final Context context, final Object requestObject, final Handler handler) {
        // Follows the same confirm-then-request flow as merchantGiveup. Success posts 1012. On a
        // non-zero code, the server message is shown as a toast when it is non-empty, then 1000 is
        // posted.
        final PublicDialog dialog = new PublicDialog(context);
        dialog.setTitle("是否确定撤销合同");
        dialog.VisibileLine();
        dialog.setLeftBtn("是", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetUtils.doRequest(context, (ContractinfoCancelRequest) requestObject, new ResponseListener<ContractinfoCancelResponse>() {
                    @Override
                    public void onResponse(ContractinfoCancelResponse response) {
                        if (response != null) {
                            String code = response.getCode();
                            String txt = response.getMsg();
                            if ("0".equals(code)) {
                                handler.sendEmptyMessage(1012);
                            } else {

                                if(!TextUtils.isEmpty(txt)){
                                    Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
                                }
                                handler.sendEmptyMessage(1000);
                            }
                        } else {
                            handler.sendEmptyMessage(1000);
                        }
                    }
                });
                dialog.dismiss();
            }
        });

        dialog.setRightBtn("否", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(1000);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 更改商户
     */
    public static void changemerchant(Context context, Contract contract) {
        // No new-task flag is added, so context should be an Activity; starting an activity from
        // another kind of context without that flag can throw.
        Intent intent = new Intent(context, CreatVendorActivity.class);
        intent.putExtra("contract", contract);
        context.startActivity(intent);
    }

    /**
     * 更改商户联系人
     */
    public static void changemerchantcontacter(Context context, Contract contract) {
        Intent intent = new Intent(context, ModifyContactListActivity.class);
        intent.putExtra("contract", contract);
        context.startActivity(intent);
    }

    /**
     * 入驻信标
     */
    public static void applybeacons(Context context, Contract contract, int isAddOrDelete) {
        // isAddOrDelete is passed unchanged under "caozuo"; this method does not check its value.
        Intent intent = new Intent(context, SelectMenDianActivity.class);
        intent.putExtra("contract", contract);
        intent.putExtra("caozuo", isAddOrDelete);
        context.startActivity(intent);
    }

    /**
     * 添加供应商
     */
    public static void addsupplier(Context context, Contract contract) {
        // Only the two ids are passed, not the Contract itself, and contract must be non-null.
        Intent intent = new Intent(context, AddVenderChangeActivity.class);
        intent.putExtra("contractid", contract.getBase_contract_id());
        intent.putExtra("merchantid", contract.getMerchant_id());
        context.startActivity(intent);
    }

    /**
     * 添加门店
     */
    public static void hetongSelectMenDian(Context context, String contractid) {
        // Same target as applybeacons, but it carries only a contract id, with no Contract and no
        // "caozuo".
        Intent intent = new Intent(context, SelectMenDianActivity.class);
        intent.putExtra("contractid", contractid);
        context.startActivity(intent);
    }

    /**
     * 查看变更
     */
    public static void viewchange(Context context, Contract contract) {
        String contract_type = contract.getContract_type();
        Intent intent;
        // Type "5" opens the ad change record list. Any other value, null included, opens the
        // general change record list. contract itself must be non-null.
        if("5".equals(contract_type)) {
            intent = new Intent(context, ChangeAdRecordListActivity.class);
        }else{
            intent = new Intent(context, ChangeRecordListActivity.class);
        }

        intent.putExtra("contractid", contract.getBase_contract_id());
        context.startActivity(intent);
    }

    /**
     * 判断定位权限是否打开
     *
     * @param context
     * @return true 有权限   false 没有权限
     */
    private static boolean verifylocation(final Activity context) {
        // Returns false only when both fine and coarse location are denied; either one granted is
        // enough. The permission is never requested here. On API 23 and up a dialog points to the
        // app details settings; below that it just returns false with no dialog.
        boolean isLocation = true;
        int accessFineLocation = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int accessCoarseLocation = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (accessFineLocation != PackageManager.PERMISSION_GRANTED && accessCoarseLocation != PackageManager.PERMISSION_GRANTED) {
            isLocation = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final PublicDialog dialog = new PublicDialog(context);
                dialog.VisibileLine();
                dialog.VisibileLine_center();
                dialog.setTitle("定位权限未开启");
                dialog.setMessage("您的定位权限已关闭，请到设置中打开定位权限");
                dialog.setLeftBtn("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setRightBtn("去设置", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", "com.obrofen.financeseller", null);
                        intent.setData(uri);
                        context.startActivity(intent);
                    }
                });
                // The dialog cannot be cancelled by back or an outside tap, so only one of its two
                // buttons closes it.
                dialog.setCancelable(false);
                dialog.show();
            }
        }
        return isLocation;
    }

    /**
     * 邓路位置服务是否打开
     *
     * @param context
     * @return true  已经打开位置服务  false 没有打开服务
     */
    private static boolean location(final Activity context) {
        // Delegates the check to Utils.isLocationOpen. When location is off, it shows the dialog
        // and returns false at once, without waiting for the user's choice.
        boolean isLocationOn = false;
        boolean locationOpen = Utils.isLocationOpen(context);
        if (locationOpen) {
            isLocationOn = true;
        } else {
            final PublicDialog dialog = new PublicDialog(context);
            dialog.VisibileLine();
            dialog.VisibileLine_center();
            dialog.setTitle("定位服务未开启");
            dialog.setMessage("请在系统设置中开启定位服务");
            dialog.setLeftBtn("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setRightBtn("去设置", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Opens the system location source settings. Nothing re-checks when the user
                    // comes back, so the caller must run beanInspect again.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    context.startActivity(intent);
                }

            });
            dialog.setCancelable(false);
            dialog.show();
        }
        return isLocationOn;
    }
}
