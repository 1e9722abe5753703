/*
 * Shows a screen whose theme is chosen from the stored "theme" preference, with helpers that read
 * and write the default shared preferences.
 */
package com.tallazo.calendar2021.yp.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tallazo.calendar2021.yp.R;

public class MainActivity extends AppCompatActivity {
    private final String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getAppTheme();
        // The theme must be set before super.onCreate and setContentView so that the inflated
        // views use it.
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
    }

    private int getAppTheme() {
        // Only the value "Dark" selects DarkTheme; any other value, including the "Indigo"
        // default, selects DarkIndigoTheme.
        switch (getString("theme")) {
            case "Dark":
                return R.style.DarkTheme;
            default:
                return R.style.DarkIndigoTheme;
        }
    }


    private void saveFlag(String key, boolean flagValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, flagValue);
        editor.apply();
    }

    /**
     * Returns false for a key that was never saved.
     */
    private boolean getFlag(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getBoolean(key, false);
    }


    private String getString(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getString(key, "Indigo");
    }
}
