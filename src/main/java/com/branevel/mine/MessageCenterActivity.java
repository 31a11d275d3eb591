/*
 * Shows a base-activity screen titled as the message center, setting the title once the base
 * class's onCreate has run.
 */
package com.branevel.mine;

import android.os.Bundle;

import base.BaseActivity;

public class MessageCenterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息中心");
    }
}
