package com.obrofen.financeseller.view.datepick;

/**
 * 日期选择器回调接口
 */
public interface OnDatePickerListener {
    // 响应确定事件
    void ok(String date);

    // 响应取消事件
    void cancel();
}
