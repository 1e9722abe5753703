// Stand-in for the AppUpdater library (it asks an app store for a newer version): start() finds
// no update and shows nothing.
package com.github.javiersantos.appupdater;

import android.content.Context;

public class AppUpdater {

    public AppUpdater(Context context) {
    }

    public void start() {
    }
}
