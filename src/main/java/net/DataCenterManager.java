/*
 * Keeps string settings in one private SharedPreferences file named DataCenter, reached through a
 * single shared instance.
 */
package net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地数据存储
 */
public class DataCenterManager {
    private static final DataCenterManager instance = new DataCenterManager();

    public static DataCenterManager Instance() {
        return instance;
    }

    public void save(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public String get(Context context, String key) {
        // A missing key gives an empty string, so a stored empty value and an absent key read the
        // same.
        return getPreferences(context).getString(key, "");
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("DataCenter", Context.MODE_PRIVATE);
    }
}
