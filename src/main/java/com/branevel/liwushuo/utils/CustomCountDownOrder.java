/*
 * Counts down on the platform timer and, on each tick, writes the label, a full-width colon and
 * the remaining hours:minutes:seconds into a TextView; when the timer finishes it writes a zeroed
 * time.
 */
package com.branevel.liwushuo.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时, 每秒写入 label + 剩余时间
 */
public class CustomCountDownOrder extends CountDownTimer {
    private final TextView textView;
    private final String label;

    public CustomCountDownOrder(long millisInFuture, long countDownInterval, TextView textView, String label) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the partial second, so 3725500 ms shows as 01:02:05; hours are
        // not wrapped, so 100 hours prints as 100.
        long seconds = millisUntilFinished / 1000;
        textView.setText(String.format("%s：%02d:%02d:%02d", label, seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onFinish() {
        textView.setText(label + "：00:00:00");
    }
}
