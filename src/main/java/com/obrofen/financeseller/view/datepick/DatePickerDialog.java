/*
 * Shows a wheel-based date and time picker as a dialog, starts it from a text value the caller
 * already has, and hands the chosen value to an OnDatePickerListener. onCreate wires the cancel
 * and ok buttons and then builds a WheelMain over the timePicker container. The type field does
 * two jobs: it picks which wheels initDatePickerView sets up and which WheelMain getter the ok
 * button reads, so both branches must agree. Either button dismisses the dialog before calling the
 * listener.
 */
package com.obrofen.financeseller.view.datepick;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.obrofen.financeseller.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期选择器对话框
 */
public class DatePickerDialog extends Dialog {

    private Button cancel, ok;
    private Activity mActivity;
    private OnDatePickerListener listener;
    private WheelMain wheelMain;
    /**
     * Starting value for the wheels; it is only used when it matches deteFormatString, otherwise
     * the wheels start at the current time.
     */
    private CharSequence mOldDate;
    /**
     * 时：分
     */
    public static final int HOUR_MINITE = 1;
    /**
     * 年 月：日
     */
    public static final int YEAR_MD = 2;
    // 0为默认值（表示年 月 日 时 分） 1 为 时分  2为年月日
    private int type = 0;

    /**
     * 使用时间格式化类
     */
    public static String deteFormatString = "yyyy-MM-dd HH:mm";

    /**
     * Built once from deteFormatString when the class loads, so assigning a new string later does
     * not change what this formatter parses.
     */
    public static DateFormat dateFormat = new SimpleDateFormat(deteFormatString);

    /**
     * Leaves type at 0, so the dialog shows and returns year, month, day, hour and minute.
     */
    public DatePickerDialog(Activity activity, CharSequence oldDate,
                            OnDatePickerListener listener) {
        super(activity, R.style.datepicker_dialog);
        this.mActivity = activity;
        this.listener = listener;
        mOldDate = oldDate;
    }

    /**
     * HOUR_MINITE gives hour and minute, YEAR_MD gives year, month and day, and any other value
     * falls through to the full date and time.
     */
    public DatePickerDialog(Activity activity, CharSequence oldDate,
                            OnDatePickerListener listener, int type) {
        this(activity, oldDate, listener);
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h_datepickerdialog);
        /**
         * 取消键监听器
         */
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭Dialog
                DatePickerDialog.this.dismiss();
                // 日期选择器取消响应
                listener.cancel();
            }
        });

        /**
         * 确定键监听器
         */
        ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭对话框
                DatePickerDialog.this.dismiss();
                // Must match the branch in initDatePickerView, because each getter reads the
                // wheels that mode set up.
                if (type == HOUR_MINITE) {
                    // 日期选择器响应
                    listener.ok(wheelMain.getHourTime());
                } else if (type == YEAR_MD) {
                    // 日期选择器响应（年 月：日）
                    listener.ok(wheelMain.getYearMDay());
                } else {
                    // 日期选择器响应（年 月 日 时 分）
                    listener.ok(wheelMain.getTime());
                }

            }
        });

        // 初始化时间滚轮
        initDatePickerView();
    }

    /**
     * Called at the end of onCreate, after setContentView, so the timePicker view exists and
     * wheelMain is set before the ok button can use it.
     */
    private void initDatePickerView() {
        View timepickerview = findViewById(R.id.timePicker);// 获取时间容器
        ScreenInfo screenInfo = new ScreenInfo(mActivity);
        wheelMain = new WheelMain(timepickerview);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        Log.e("czb", mOldDate + " " + deteFormatString);
        // The null and format checks come first, so a null value, an empty value or one without
        // the time part leaves the calendar at the current time.
        if (mOldDate != null && JudgeDate.isDate(mOldDate.toString(), deteFormatString)) {
            // 如果当前编辑框有数据则重置当前日历时间(跟系统时间不一样，认为默认编辑框中的时间)
            try {
                calendar.setTime(dateFormat.parse(mOldDate.toString()));
            } catch (Exception e) {

            }
        }

        // 将日历对象转换为年 月 日 时 分 字段整型，以便滚轮初始化时显示对应的默认日期
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so January is 0, and it is passed to WheelMain as is.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Same three-way split as the ok button, with the same fall-through to the full picker.
        if (type == HOUR_MINITE) {
            // 只显示 时分
            wheelMain.initDateTimePicker(hour, minute);
        } else if (type == YEAR_MD) {
            wheelMain.initDateTimePicker(year, month, day);
        } else {
            // 完整显示
            wheelMain.initDateTimePicker(year, month, day, hour, minute);
        }
    }
}
