/*
 * Reads the platform, the inner-search flag and the title from the starting intent in onCreate,
 * and uses the title for the screen.
 */
package com.branevel.search;

import android.os.Bundle;

import base.BaseActivity;

public class GoodsSearchResultActivity extends BaseActivity {
    private String platform;
    private boolean isInnerSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = getIntent().getStringExtra("platform");
        // A missing extra counts as an inner search, so callers must pass false explicitly for an
        // outside search.
        isInnerSearch = getIntent().getBooleanExtra("isInnerSearch", true);
        setTitle(getIntent().getStringExtra("title"));
    }
}
