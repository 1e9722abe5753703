package com.tallazo.calendar2021.yp;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Application class: sets up FastSave and records whether the app was installed from the Play
 * store.
 */
public class ACApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
        String installer = getPackageManager().getInstallerPackageName(getPackageName());
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", "com.android.vending".equals(installer));
    }

    /**
     * REMOVE_ADS is written as true only by HomeActivity after a remove-ads purchase.
     */
    public static boolean IsAdPurchased() {
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }

    public static boolean IsGooglePlayUser() {
        return FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false);
    }
}
