/*
 * Shows clipboard text in a centered popup and, when its search button is pressed, closes the
 * popup and hands that text with the taobao platform to a registered listener. The view and popup
 * are built once in the constructor. showClipContent must run before showPopView so that the field
 * and label hold the text, and it also records the text in local storage under CLIP_CONTENT. With
 * no listener set, the button only closes the popup.
 */
package com.branevel.search;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.branevel.R;
import com.branevel.util.SharedPreferencesUtil;

/**
 * 剪贴板内容弹窗, 点击搜索
 */
public class SearchClipPopView {
    public static final String PLATFORM_TAOBAO = "taobao";
    private final PopupWindow popupWindow;
    private final TextView tvContent;
    private onClipClickListener listener;
    private String content;

    public interface onClipClickListener {
        void onClipClick(String content, String plat);
    }

    public SearchClipPopView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_clip_pop, null);
        tvContent = view.findViewById(R.id.tv_clip_content);
        // Full width and wrapped height; the true argument makes the popup focusable.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A transparent background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        view.findViewById(R.id.tv_clip_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener can start another screen; content is
                // whatever the last showClipContent set, or null if it never ran.
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onClipClick(content, PLATFORM_TAOBAO);
                }
            }
        });
    }

    public void setOnClipClickListener(onClipClickListener listener) {
        this.listener = listener;
    }

    // 记下提示过的内容, 相同内容不再提示
    public void showClipContent(String content) {
        this.content = content;
        tvContent.setText(content);
        SharedPreferencesUtil.getInstance().putString("CLIP_CONTENT", content);
    }

    public void showPopView(View parent) {
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
