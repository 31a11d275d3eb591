/*
 * Base fragment whose root view is an empty FrameLayout, letting subclasses call setContentView as
 * an activity would, and which can report the status bar height.
 */
package com.branevel.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    // 布局放进 Fragment 的根视图
    public void setContentView(int layoutResID) {
        // getView is null until onCreateView has returned, so call this from onViewCreated or
        // later.
        ViewGroup root = (ViewGroup) getView();
        root.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResID, root, true);
    }

    public int getStatusBarHeight(Context context) {
        // Looks up the system dimension by name; if it is missing the id is 0 and the height
        // returned is 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
