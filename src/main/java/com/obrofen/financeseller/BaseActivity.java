package com.obrofen.financeseller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrofen.financeseller.view.LoadingDialog;

/**
 * The frame of every screen: its own top bar (title, left and right buttons) above the screen's layout, status
 * views over it (loading, error with retry, no data, no data with a button), a loading dialog, the shared
 * preferences and a receiver that hands broadcasts to onReceiveBroadcast. loadData() runs on resume while
 * firstLoad is set.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    protected SharedPreferences settings;
    protected SharedPreferences.Editor editor;
    /** Forwards to onReceiveBroadcast; subclasses register it for the actions they want. */
    protected BroadcastReceiver receiver;
    /** When set, the next onResume calls loadData(). */
    protected boolean firstLoad = true;

    protected View topbar;
    protected View content_view;
    protected TextView btn_left;
    protected TextView btn_right;
    private TextView title;
    private View layout_loading;
    private View layout_error;
    private View layout_nodata;
    private View layout_nodata_with_button;
    private LoadingDialog loadingDialog;

    private final View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
            // The screen's own onKeyDown decides; when it leaves the key to the default, go back.
            if (!onKeyDown(KeyEvent.KEYCODE_BACK, back)
                    || (back.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0) {
                onBackPressed();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        settings = getSharedPreferences("fctxPrefs", MODE_PRIVATE);
        editor = settings.edit();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveBroadcast(context, intent);
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstLoad) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // never registered
        }
        super.onDestroy();
    }

    /** Loads the screen's data; subclasses call super first. */
    public void loadData() {
        firstLoad = false;
    }

    protected void onReceiveBroadcast(Context context, Intent intent) {
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(layoutResID, R.layout.layout_topbar);
    }

    /** The screen's layout under a top bar of the given layout. */
    public void setContentView(int layoutResID, int topbarResID) {
        super.setContentView(R.layout.activity_base);
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout root = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        topbar = inflater.inflate(topbarResID, root, false);
        root.addView(topbar, 0);
        content_view = findViewById(R.id.content_view);
        inflater.inflate(layoutResID, (ViewGroup) content_view, true);
        title = (TextView) topbar.findViewById(R.id.title);
        btn_left = (TextView) topbar.findViewById(R.id.btn_left);
        btn_right = (TextView) topbar.findViewById(R.id.btn_right);
        if (btn_left != null) {
            btn_left.setOnClickListener(backListener);
        }
        layout_loading = findViewById(R.id.layout_loading);
        layout_error = findViewById(R.id.layout_error);
        layout_nodata = findViewById(R.id.layout_nodata);
        layout_nodata_with_button = findViewById(R.id.layout_nodata_with_button);
        findViewById(R.id.bt_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearStatus();
                content_view.setVisibility(View.VISIBLE);
                loadData();
            }
        });
    }

    /** Top bar buttons come here with the subclass's own views; subclasses call super first. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_left) {
            // the left button handed to this listener: let the screen's onKeyDown treat it as Back
            onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
    }

    public void setTopBarTitle(String text) {
        if (title != null) {
            title.setText(text);
        }
    }

    public TextView getBtn_right() {
        return btn_right;
    }

    public void setTopBarRightButton(String text, View.OnClickListener listener) {
        btn_right.setText(text);
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setOnClickListener(listener == null ? this : listener);
    }

    /**
     * @param icon a drawable shown left of the text, or -1 for none
     * @param listener null hands clicks to this activity's onClick
     */
    public void setTopBarRightButton(String text, float textSizeSp, ColorStateList textColor, int icon,
            View.OnClickListener listener) {
        styleButton(btn_right, text, textSizeSp, textColor, icon, listener);
    }

    /** As setTopBarRightButton, for the left button. */
    public void setTopBarLeftButton(String text, float textSizeSp, ColorStateList textColor, int icon,
            View.OnClickListener listener) {
        styleButton(btn_left, text, textSizeSp, textColor, icon, listener);
    }

    private void styleButton(TextView button, String text, float textSizeSp, ColorStateList textColor, int icon,
            View.OnClickListener listener) {
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        if (textColor != null) {
            button.setTextColor(textColor);
        }
        button.setCompoundDrawablesWithIntrinsicBounds(icon == -1 ? 0 : icon, 0, 0, 0);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(listener == null ? this : listener);
    }

    public void hideBack() {
        if (btn_left != null) {
            btn_left.setVisibility(View.INVISIBLE);
        }
    }

    public void hidTopbar() {
        topbar.setVisibility(View.GONE);
    }

    public void visibleTopbar() {
        topbar.setVisibility(View.VISIBLE);
    }

    public void showLoading(String msg) {
        dismissLoading();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void hideInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /** Hides every status view. */
    public void clearStatus() {
        layout_loading.setVisibility(View.GONE);
        layout_error.setVisibility(View.GONE);
        layout_nodata.setVisibility(View.GONE);
        layout_nodata_with_button.setVisibility(View.GONE);
    }

    public void showContent() {
        clearStatus();
        content_view.setVisibility(View.VISIBLE);
    }

    /** The error view; its retry button calls loadData(). */
    public void showError() {
        clearStatus();
        content_view.setVisibility(View.GONE);
        layout_error.setVisibility(View.VISIBLE);
    }

    public void showNoData(String msg) {
        clearStatus();
        content_view.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_nodata_desc)).setText(msg);
        layout_nodata.setVisibility(View.VISIBLE);
    }

    public void showNodataWithButton(String msg, String buttonText, View.OnClickListener listener) {
        clearStatus();
        content_view.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_nodata)).setText(msg);
        TextView button = (TextView) findViewById(R.id.bt_nodata);
        button.setText(buttonText);
        button.setOnClickListener(listener);
        layout_nodata_with_button.setVisibility(View.VISIBLE);
    }
}
