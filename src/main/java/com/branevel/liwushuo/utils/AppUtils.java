/*
 * Static helpers for stored user values, money text, the clipboard, and opening product links in
 * an installed app or else the browser.
 */
package com.branevel.liwushuo.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import net.DataCenterManager;

import java.math.BigDecimal;

public class AppUtils {

    public static String getuUserId(Context context) {
        return DataCenterManager.Instance().get(context, "UID");
    }

    public static String getToken(Context context) {
        return DataCenterManager.Instance().get(context, "ABTOKEN");
    }

    // 保留两位小数
    public static String getStringAfterTwo(String money) {
        try {
            // Rounds half up: "3.145" gives "3.15" and " 2 " gives "2.00"; null or non-numeric
            // text throws inside and returns "0.00".
            return new BigDecimal(money.trim()).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static float parseFloat(String s) {
        try {
            // Null or unparseable text gives 0 instead of throwing.
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    // 剪贴板内容转成纯文本
    public static void newPlainText(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cm.getPrimaryClip();
        if (clipData != null && clipData.getItemCount() > 0) {
            // coerceToText turns a URI or intent item into text, so the clip is replaced by a
            // plain-text copy of its first item only.
            cm.setPrimaryClip(ClipData.newPlainText("text", clipData.getItemAt(0).coerceToText(context)));
        }
    }

    public static String getPasteString(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = cm.getPrimaryClip();
        // Returns an empty string when there is no clip or its first item holds no text; coerced
        // text is not used here.
        if (clipData == null || clipData.getItemCount() == 0 || clipData.getItemAt(0).getText() == null) {
            return "";
        }
        return clipData.getItemAt(0).getText().toString();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup succeeds matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 安装了淘宝用淘宝打开, 否则用浏览器打开
    public static void openTaobao(Context context, String url) {
        if (isAppInstalled(context, "com.taobao.taobao")) {
            // When the app is installed, a leading http or https scheme is swapped for the app's
            // own scheme so the view intent opens in it; otherwise the web URL goes to the
            // browser.
            url = url.replaceFirst("^https?://", "taobao://");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
