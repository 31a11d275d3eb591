/*
 * Loads a gallery image from the server and sets it as a layout's background; the LinearLayout and
 * RelativeLayout entry points both go through displayBackground.
 */
package com.branevel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 图库图片作为布局背景
 */
public class AppDynamicUrl {

    public static void DisplayLinearLayoutImg(Context context, String fileName, LinearLayout layout, String number) {
        displayBackground(context, fileName, layout, number);
    }

    public static void DisplayRelativeLayoutImg(Context context, String fileName, RelativeLayout layout, String number) {
        displayBackground(context, fileName, layout, number);
    }

    private static void displayBackground(Context context, String fileName, final View layout, String number) {
        // The address is built by plain concatenation: base B, number 3 and file bg.png give B +
        // imageCollection/3/bg.png, so the base must end with a slash.
        Glide.with(context)
                .load(AccountUtil.getBaseIp() + "imageCollection/" + number + "/" + fileName)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        layout.setBackground(resource);
                    }
                });
    }
}
