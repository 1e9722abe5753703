/*
 * Robolectric tests that drive HomeActivity and MainActivity through clicks, permission results,
 * the stub billing answers, device qualifiers and stored preferences, then check which screen was
 * started and which ad views are shown. Each test builds a fresh activity with home(), which idles
 * the main looper so the Runnables the stub BillingClient posts have run before any check. Static
 * state that outlives an activity (registered purchases and eu_consent_Helper.is_ad_closed) is
 * cleared after each test, so tests do not leak into each other.
 */
package com.tallazo.calendar2021.yp.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;
import com.tallazo.calendar2021.yp.ExitActivity;
import com.tallazo.calendar2021.yp.R;
import com.tallazo.calendar2021.yp.eu_consent_Helper;
import com.tallazo.calendar2021.yp.yearview.YearListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 2 (tiles, info, back), 3 (remove-ads purchase), 4 (ad placement and gates), 16 (theme). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Without this reset, a purchase registered in one test would be answered to the next test's
     * purchase query and hide its ads.
     */
    @After
    public void tearDown() {
        BillingClient.resetForTest();
        eu_consent_Helper.is_ad_closed = false;
    }

    /**
     * Marks the app as installed by the Play store and reruns Application.onCreate, so start-up
     * code sees that installer; adGatesHideTheAdLayout shows that ads stay hidden without this
     * call.
     */
    private void playUser() {
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
    }

    /**
     * setup() runs create, start and resume; the idle then delivers the posted billing connection
     * and purchase answers.
     */
    private static HomeActivity home() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next start, and
     * it throws a NullPointerException when nothing was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void tilesInfoAndBackOpenTheirScreens() {
        // All three permissions are granted up front, so every tile opens its screen at once
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.POST_NOTIFICATIONS);
        HomeActivity home = home();
        // ids and screens are parallel arrays: clicking ids[i] must start screens[i], e.g. iv_info
        // starts the SettingsActivity of the yp package, not the one in activity.
        int[] ids = {R.id.btn_calendar, R.id.btn_eventlist, R.id.btn_seting, R.id.btn_festival,
                R.id.btn_fesi_reminder, R.id.iv_info};
        Class<?>[] screens = {YearListActivity.class, EventsActivity.class, SettingsActivity.class,
                FestivalsListActivity.class, FestivalReminderActivity.class,
                com.tallazo.calendar2021.yp.SettingsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            home.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), started(home));
    }

    @Test
    public void permissionResultOpensTileOnlyWhenAllGranted() {
        // Only READ_CALENDAR is granted, so the festival tile must ask for exactly the two missing
        // permissions, in this order.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        HomeActivity home = home();
        home.findViewById(R.id.btn_festival).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        shadowOf(home).clearNextStartedActivities(); // the system's permission screen
        String[] asked = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.POST_NOTIFICATIONS};
        assertArrayEquals(asked, request.requestedPermissions);
        // With one denial, a toast lists the denied permissions in brackets and no screen opens.
        int[] results = {PERMISSION_DENIED, PERMISSION_GRANTED};
        home.onRequestPermissionsResult(request.requestCode, asked, results);
        assertEquals("Permission Denied\n[" + asked[0] + "]", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
        results[0] = PERMISSION_GRANTED;
        // A result under another request code is ignored, even when every permission is granted.
        home.onRequestPermissionsResult(request.requestCode + 1, asked, results);
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onRequestPermissionsResult(request.requestCode, asked, results);
        assertEquals(FestivalsListActivity.class.getName(), started(home));
    }

    @Test
    public void unpaidPurchaseKeepsAdsAndOwnedPurchaseIsRestored() {
        playUser();
        HomeActivity home = home();
        assertEquals(View.VISIBLE, shown(home, R.id.iv_ads));
        // The stub launchBillingFlow answers BILLING_UNAVAILABLE, so confirming the dialog closes
        // it but leaves REMOVE_ADS false and the ads showing.
        home.findViewById(R.id.iv_ads).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.VISIBLE, shown(home, R.id.ad_layout));

        // The next activity's purchase query gets this owned, acknowledged purchase, which sets
        // REMOVE_ADS and hides both ad views.
        BillingClient.registerOwnedPurchaseForTest(eu_consent_Helper.remove_ads_sku);
        home = home();
        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertEquals(View.GONE, shown(home, R.id.ad_layout));
        assertEquals(View.GONE, shown(home, R.id.iv_ads));
    }

    /**
     * Checks that one placement is shown, the other is gone, and an AdView was added last to
     * ad_layout.
     */
    private static void assertPlaced(int banner, int other) {
        HomeActivity home = home();
        ViewGroup ads = home.findViewById(R.id.ad_layout);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(View.VISIBLE, shown(home, banner));
        assertEquals(View.GONE, shown(home, other));
        assertTrue(ads.getChildAt(ads.getChildCount() - 1) instanceof AdView);
    }

    @Test
    public void resumePlacesBannerOrRectangleByFreeHeight() {
        playUser();
        assertPlaced(R.id.rel_banner, R.id.rel_rect_banner);
        // A taller screen gives more free height, so the rectangle banner is placed instead of the
        // plain banner.
        RuntimeEnvironment.setQualifiers("h900dp");
        assertPlaced(R.id.rel_rect_banner, R.id.rel_banner);
    }

    private static void assertAdsHidden() {
        HomeActivity home = home();
        assertEquals(View.GONE, shown(home, R.id.ad_layout));
        assertEquals(View.GONE, shown(home, R.id.iv_ads));
    }

    @Test
    public void adGatesHideTheAdLayout() {
        assertAdsHidden(); // not a Play user
        playUser();
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true); // as a restored purchase writes it
        assertAdsHidden();
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        // With no active network the ad layout stays hidden, even for a Play user who has not
        // removed ads.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertAdsHidden();
    }

    @Test
    public void mainActivityUsesStoredTheme() {
        assertEquals(R.style.DarkIndigoTheme, (int) shadowOf(
                Robolectric.buildActivity(MainActivity.class).setup().get()).callGetThemeResId());
        // commit() writes at once, so the next activity built already reads "Dark".
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("theme", "Dark").commit();
        assertEquals(R.style.DarkTheme, (int) shadowOf(
                Robolectric.buildActivity(MainActivity.class).setup().get()).callGetThemeResId());
    }
}
