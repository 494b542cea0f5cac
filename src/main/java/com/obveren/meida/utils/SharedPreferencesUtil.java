/*
 * Stores and reads string and boolean values in the single SharedPreferences file named by
 * ConstantValues.LOGIN_FILE_NAME, opened in multi-process mode; every method goes through getSp.
 */
package com.obveren.meida.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.obveren.meida.config.ConstantValues;

/**
 * SharedPreferences存取: everything goes to the "login_state" file, the one BaseActivity and
 * BaseFragment read directly.
 */
public class SharedPreferencesUtil {

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(ConstantValues.LOGIN_FILE_NAME, Context.MODE_MULTI_PROCESS);
    }

    public static void setString(Context context, String key, String value) {
        // commit() writes synchronously on the calling thread, so the value is saved before this
        // method returns.
        getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        // The defValue is returned when the key has never been stored.
        return getSp(context).getString(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getSp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return getSp(context).getBoolean(key, defValue);
    }
}
