/*
 * Goods detail page that reads an activity id and an origin flag from its intent and sets a title
 * that also shows in the title bar.
 */
package com.branevel.activity;

import android.os.Bundle;

import base.BaseActivity;

public class ImageBigActivityEx1 extends BaseActivity {
    private String activityId;
    private boolean isFromH5Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityId = getIntent().getStringExtra("ACTIVITY_ID");
        isFromH5Activity = getIntent().getBooleanExtra("isFromH5Acyivity", false);
        setTitle("商品详情");
    }
}
