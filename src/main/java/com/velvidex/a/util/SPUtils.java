/*
 * Reads and writes the current user name in the private user_data preferences file. getInstance
 * builds a new wrapper on each call, and every wrapper reaches the same file.
 */
package com.velvidex.a.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前用户数据（SharedPreferences）
 */
public class SPUtils {
    private static final String SP_NAME = "user_data";
    private static final String KEY_CURRENT_USER_NAME = "current_user_name";

    private final SharedPreferences sp;

    private SPUtils(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(Context context) {
        return new SPUtils(context);
    }

    public String getCurrentUserName() {
        // An empty string stands for no user, both before any login and after clearCurrentData.
        return sp.getString(KEY_CURRENT_USER_NAME, "");
    }

    public void setCurrentUserName(String userName) {
        // apply writes to disk in the background, but reads through SharedPreferences see the new
        // value at once.
        sp.edit().putString(KEY_CURRENT_USER_NAME, userName).apply();
    }

    /**
     * Clears everything stored here, not only the user name.
     */
    public void clearCurrentData() {
        sp.edit().clear().apply();
    }
}
