/*
 * Reads the logged-in user's stored values by key from DataCenterManager with the application
 * context, and picks the server base address.
 */
package com.branevel;

import android.content.Context;
import android.text.TextUtils;

import com.branevel.liwushuo.http.ApiService;
import com.library.util.ToastTools;

import net.DataCenterManager;

/**
 * 登录用户信息, 登录时保存 UID, ABTOKEN, INVITE_CODE
 */
public class AccountUtil {

    public static String getUID() {
        return DataCenterManager.Instance().get(BaseApplication.getInstance(), "UID");
    }

    public static String getInviteCode() {
        return DataCenterManager.Instance().get(BaseApplication.getInstance(), "INVITE_CODE");
    }

    // 主服务器地址, 未设置时用默认地址
    public static String getBaseIp() {
        String baseIp = DataCenterManager.Instance().get(BaseApplication.getInstance(), "BASE_IP");
        // A null or empty stored value falls back to ApiService.baseZzxURL.
        return TextUtils.isEmpty(baseIp) ? ApiService.baseZzxURL : baseIp;
    }

    /**
     * A non-empty UID counts as logged in; otherwise a toast is shown and false returned.
     */
    public static boolean checkLogin(Context context) {
        if (!TextUtils.isEmpty(getUID())) {
            return true;
        }
        ToastTools.showShort(context, "请先登录");
        return false;
    }
}
