/*
 * Extends the adapter library's BaseViewHolder with two public timer slots, a custom countdown and
 * a CountDownTimer, both null until assigned.
 */
package com.branevel.liwushuo.model;

import android.os.CountDownTimer;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.branevel.liwushuo.utils.CustomCountDownOrder;

public  class LiwushuoViewHolder extends BaseViewHolder {
    public CustomCountDownOrder customCountDownOrder ;
    public CountDownTimer timer;
    public LiwushuoViewHolder(View view) {
        super(view);
    }
}
