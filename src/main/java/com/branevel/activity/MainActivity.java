/*
 * Hosts the home and task fragments in one container with two tabs. Both fragments are added once
 * and switched by hide and show, so neither is destroyed when the user changes tabs. The
 * application flag decides whether the home fragment checks the clipboard when the activity
 * resumes, and onStop sets it back to true.
 */
package com.branevel.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.branevel.BaseApplication;
import com.branevel.R;
import com.branevel.home.GoodsMainFragment;
import com.branevel.liwushuo.TaskFragment;

/**
 * 首页与任务页两个页面
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    private GoodsMainFragment goodsMainFragment;
    private TaskFragment taskFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        goodsMainFragment = new GoodsMainFragment();
        taskFragment = new TaskFragment();
        // The task fragment is added hidden so home shows first, matching the home tab selected
        // just below.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_content, goodsMainFragment)
                .add(R.id.main_content, taskFragment)
                .hide(taskFragment)
                .commit();
        findViewById(R.id.tab_home).setSelected(true);
        findViewById(R.id.tab_home).setOnClickListener(this);
        findViewById(R.id.tab_task).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag has been set false, this resume skips the check.
        if (((BaseApplication) getApplication()).isFlag()) {
            goodsMainFragment.checkClip();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        ((BaseApplication) getApplication()).setFlag(true);
    }

    /**
     * Public so other code can switch to the task page; the tab states update with it.
     */
    public void setSelectLiWuShuoPage() {
        showPage(taskFragment, goodsMainFragment);
    }

    private void showPage(Fragment show, Fragment hide) {
        getSupportFragmentManager().beginTransaction().hide(hide).show(show).commit();
        // Tab states follow from which fragment is shown, keeping exactly one tab selected.
        findViewById(R.id.tab_home).setSelected(show == goodsMainFragment);
        findViewById(R.id.tab_task).setSelected(show == taskFragment);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_home) {
            showPage(goodsMainFragment, taskFragment);
        } else {
            setSelectLiWuShuoPage();
        }
    }
}
