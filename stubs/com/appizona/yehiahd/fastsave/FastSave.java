// Stand-in for the FastSave library: a working key-value store on one SharedPreferences file
// ("FastSave"). init(Context) must run before getInstance().
package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

public class FastSave {
    private static FastSave sInstance;
    private final SharedPreferences mPreferences;

    private FastSave(Context context) {
        mPreferences = context.getSharedPreferences("FastSave", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        sInstance = new FastSave(context.getApplicationContext());
    }

    public static FastSave getInstance() {
        return sInstance;
    }

    public void saveBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }
}
