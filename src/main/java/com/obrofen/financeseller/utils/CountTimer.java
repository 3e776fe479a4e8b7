package com.obrofen.financeseller.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down in a TextView: the seconds left while running, empty when done.
 */
public class CountTimer extends CountDownTimer {

    private final TextView textView;

    public CountTimer(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        textView.setText("");
    }
}
