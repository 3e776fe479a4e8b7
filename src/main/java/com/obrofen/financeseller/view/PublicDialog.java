/*
 * A general-purpose dialog that the caller builds up field by field. Every constructor loads
 * dialog_public and hides both divider lines. The single-argument form leaves the title, message
 * and buttons for the caller to fill; each setter finds its view by id and shows it only when the
 * text is non-empty. The timed forms hide the button row, set the message and close the dialog
 * after some seconds, passing from a Timer thread through a Handler. Back is ignored after
 * setCancelable(false) and otherwise dismisses. When created, the window is centred and wraps its
 * content.
 */
package com.obrofen.financeseller.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrofen.financeseller.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 这个类封装了几种弹出窗口的处理，可参照调用
 */
public class PublicDialog extends Dialog {

	/**
	 * Casting here makes any non-Activity context throw ClassCastException; the activity turns
	 * string ids into text.
	 */
	private Activity activity;
	private Button ok, cancel;
	/**
	 * Only onKeyDown reads this flag, and setCancelable below changes it without calling the
	 * Dialog version.
	 */
	private Boolean isCancelable = true;
	private View line, line_center;
	private TextView title, content;

	public PublicDialog(Context context) {
		super(context, R.style.Cate_Dialog);
		activity = (Activity) context;
		setContentView(R.layout.dialog_public);
		initLine();
		setCanceledOnTouchOutside(false);
	}

	/** 指定时间定时关闭窗口 */
	public PublicDialog(Context context, int delaytimer, int strTitle) {
		super(context, R.style.Cate_Dialog);
		activity = (Activity) context;
		// initTimerDialog loads the layout that setMessage then searches for the content view.
		initTimerDialog(delaytimer);
		setMessage(strTitle);
	}

	public PublicDialog(Context context, int delaytimer, String strTitle) {
		super(context, R.style.Cate_Dialog);
		activity = (Activity) context;
		initTimerDialog(delaytimer);
		setMessage(strTitle);
	}

	/**
	 * nTextCount:字符串最大显示字数
	 */
	public void setContentTextCount(int nTextCount) {
		content = (TextView) findViewById(R.id.content);
		// Filters apply when text is set, so call this before setMessage; e.g. 10 trims longer
		// text to ten characters.
		content.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				nTextCount) });
		content.setEllipsize(TextUtils.TruncateAt.END);
	}

	private void initLine() {
		line_center = findViewById(R.id.line_center);
		line = findViewById(R.id.line);
		// Hidden at start; only VisibileLine and VisibileLine_center make the lines visible.
		line_center.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
	}

	private void initTimerDialog(int delaytimer) {
		setContentView(R.layout.dialog_public);
		LinearLayout btn_view = (LinearLayout) findViewById(R.id.btn_view);
		initLine();
		btn_view.setVisibility(View.GONE);
		DelayCloseController delayCloseController = new DelayCloseController();
		// Seconds are turned into milliseconds, e.g. 5 becomes 5000 ms; a delay of 0 fires at
		// once.
		delayCloseController.timer.schedule(delayCloseController,
				delaytimer * 1000);
	}

	/**
	 * Called on the first show, once the content view is already set.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.gravity = Gravity.CENTER;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		p.width = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);
	}

	public void setTitle(String stitle) {
		if (!TextUtils.isEmpty(stitle)) {
			title = (TextView) findViewById(R.id.title);
			title.setText(stitle);
			title.setVisibility(View.VISIBLE);
		}
	}

	public void setTitleTextSize(int px) {
		// title is found only by setTitle with non-empty text, so call setTitle before this or
		// setTitleColot.
		title.setTextSize(px);
	}
	
	public void setTitleColot(int color) {
		title.setTextColor(color);
	}

	public void VisibileLine() {
		line.setVisibility(View.VISIBLE);
	}

	public void VisibileLine_center() {
		line_center.setVisibility(View.VISIBLE);
	}

	public void setMessage(String message) {
		// Null or empty text skips everything, so content keeps its current text and visibility.
		if (!TextUtils.isEmpty(message)) {
			content = (TextView) findViewById(R.id.content);
			content.setText(message);
			content.setVisibility(View.VISIBLE);
		}
	}

	public void setMessage(int message) {
		// An unknown id makes getString throw Resources.NotFoundException.
		String sMessage = activity.getString(message);

		if (!TextUtils.isEmpty(sMessage)) {
			content = (TextView) findViewById(R.id.content);
			content.setText(sMessage);
			content.setVisibility(View.VISIBLE);
		}
	}

	public void setMessage(String message, int Gravity) {
		if (!TextUtils.isEmpty(message)) {
			content = (TextView) findViewById(R.id.content);
			// The parameter named Gravity hides the class of that name and expects a value like
			// Gravity.RIGHT.
			content.setGravity(Gravity);
			content.setText(message);
			content.setVisibility(View.VISIBLE);
		}
	}

	public void setMessage(int message, int Gravity) {
		String sMessage = activity.getString(message);
		// Uses the String version, so an empty resource string is ignored.
		setMessage(sMessage, Gravity);
	}

	public void setRightBtn(String strOK, View.OnClickListener listener) {
		if (!TextUtils.isEmpty(strOK)) {
			ok = (Button) findViewById(R.id.btn_ok);
			ok.setText(strOK);
			ok.setVisibility(View.VISIBLE);
			// The click listener does not close the dialog by itself.
			ok.setOnClickListener(listener);
		}
	}

	public void setRightBtn(int nOK, View.OnClickListener listener) {
		String strOK = activity.getString(nOK);
		if (!TextUtils.isEmpty(strOK)) {
			ok = (Button) findViewById(R.id.btn_ok);
			ok.setText(strOK);
			ok.setVisibility(View.VISIBLE);
			ok.setOnClickListener(listener);
		}
	}

	public void setLeftBtn(String strRight, View.OnClickListener listener) {
		if (!TextUtils.isEmpty(strRight)) {
			// btn_cancel is the left button; btn_ok is the right one.
			cancel = (Button) findViewById(R.id.btn_cancel);
			cancel.setText(strRight);
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(listener);
		}
	}

	public void setLeftBtn(int nCancel, View.OnClickListener listener) {
		String strRight = activity.getString(nCancel);

		if (!TextUtils.isEmpty(strRight)) {
			cancel = (Button) findViewById(R.id.btn_cancel);
			cancel.setText(strRight);
			cancel.setVisibility(View.VISIBLE);
			cancel.setOnClickListener(listener);
		}
	}

	public void setCancelable(boolean flag) {
		isCancelable = flag;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!isCancelable) {
				// Consuming Back keeps the dialog open.
				return true;
			}
			dismiss();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A one-shot task that carries its own Timer thread.
	 */
	private class DelayCloseController extends TimerTask {
		private Timer timer;

		private DelayCloseController() {
			timer = new Timer();
		}

		public void run() {
			timerHandler.sendEmptyMessage(0);
			// The Timer is cancelled after its one run so its thread ends.
			timer.cancel();
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// The timer only ever sends 0.
			case 0:
				PublicDialog.this.dismiss();
				break;
			}
		}
	};
}
