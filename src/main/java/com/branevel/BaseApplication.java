/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a Context
 * can reach it; getInstance returns null before that. It also holds the clipboard-check flag.
 */
package com.branevel;

import android.app.Application;

public class BaseApplication extends Application {
    private static BaseApplication instance;
    // 为true时首页在回到前台后检测剪贴板
    private boolean flag = true;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
