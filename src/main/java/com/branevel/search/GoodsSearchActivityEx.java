/*
 * Shows a base-activity screen titled for search, setting the title once the base class's onCreate
 * has run.
 */
package com.branevel.search;

import android.os.Bundle;

import base.BaseActivity;

public class GoodsSearchActivityEx extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("搜索");
    }
}
