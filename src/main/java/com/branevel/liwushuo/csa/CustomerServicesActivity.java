/*
 * Shows the customer-service screen, whose copy icon puts a fixed support ID on the system
 * clipboard as plain text and confirms with a long toast.
 */
package com.branevel.liwushuo.csa;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;

import base.BaseActivity;

import com.branevel.R;
import com.library.util.ToastTools;

public class CustomerServicesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_services);
        navigationBar.setTitle("联系客服");
        // initView must run after setContentView, because findViewById searches the inflated
        // layout and would return null before it, making setOnClickListener throw.
        initView();
    }

    private void initView() {
        findViewById(R.id.iv_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The label "text" is only a description for the clip; the value pasted later is
                // the second argument.
                ClipData myClip = ClipData.newPlainText("text", "wx_example_support");
                // Replaces whatever the primary clip held before, with no prompt.
                myClipboard.setPrimaryClip(myClip);

                ToastTools.showLong(CustomerServicesActivity.this, "已复制微信号");
            }
        });
    }
}
