/*
 * Reads and writes string settings through the shared DataCenterManager store, using the
 * application context so that callers need no Context of their own.
 */
package com.branevel.util;

import com.branevel.BaseApplication;

import net.DataCenterManager;

public class SharedPreferencesUtil {
    private static final SharedPreferencesUtil instance = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return instance;
    }

    /**
     * A key that was never saved reads as an empty string, not null.
     */
    public String getString(String key) {
        return DataCenterManager.Instance().get(BaseApplication.getInstance(), key);
    }

    public void putString(String key, String value) {
        DataCenterManager.Instance().save(BaseApplication.getInstance(), key, value);
    }
}
