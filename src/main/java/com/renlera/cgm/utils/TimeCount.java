package com.renlera.cgm.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown on the "get code" button: disabled and showing the seconds left, then back to its
 * own text.
 */
public class TimeCount extends CountDownTimer {

    private final TextView mView;
    private CharSequence mText;

    public TimeCount(long millisInFuture, long countDownInterval, TextView view) {
        super(millisInFuture, countDownInterval);
        mView = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mView.isEnabled()) {
            mText = mView.getText();
            mView.setEnabled(false);
        }
        mView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        mView.setText(mText);
        mView.setEnabled(true);
    }
}
