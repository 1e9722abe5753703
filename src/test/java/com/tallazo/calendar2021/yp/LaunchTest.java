/*
 * Robolectric tests for splash routing, the exit screen, the licences page and the interstitial ad
 * manager. Consent and ad state live in static flags on eu_consent_Helper and in FastSave, so the
 * flags are reset after each test. playUser marks the app as installed from the Play store and
 * reruns application start-up, the setting splash routing and the ad manager check. Time is moved
 * on by idling the main looper for set spans, so splash timing is checked to the tenth of a
 * second.
 */
package com.tallazo.calendar2021.yp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.appizona.yehiahd.fastsave.FastSave;
import com.tallazo.calendar2021.yp.activity.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 (splash routes), 4 (interstitial manager), 5 (exit) and 6 (licences). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Static flags would otherwise carry a finished splash or ad into the next test.
        eu_consent_Helper.is_ad_closed = false;
        eu_consent_Helper.is_show_open_ad = false;
    }

    private void playUser() {
        // Names the Play store as installer; rerunning onCreate lets start-up code read it.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        app.onCreate();
    }

    private static void idle(long ms) {
        // Advances the paused main-looper clock and runs every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Home opens once, 9 s after launch (1 + 5 + 3 s), and the splash finishes. */
    private void splashReachesHome() {
        eu_consent_Helper.is_ad_closed = false;
        // Registers the lifecycle-process provider under the app's authority, as the system would
        // at launch.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.tallazo.calendar2021.yp.lifecycle-process");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity s = shadowOf(splash);
        // At 8.9 s nothing has started yet; 0.2 s later Home must have.
        idle(8900);
        assertNull(s.getNextStartedActivity());
        idle(200);
        assertEquals(HomeActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        // A long extra wait proves Home is not started a second time.
        idle(30000);
        assertNull(s.getNextStartedActivity());
        assertTrue(splash.isFinishing() && eu_consent_Helper.is_ad_closed);
    }

    /** EEA_USER is written only by the consent answer. */
    private static boolean consentAsked() {
        // The default true means an unanswered prompt reads as not asked.
        return !FastSave.getInstance().getBoolean("EEA_USER", true);
    }

    @Test
    public void splashWithoutPlayInstallerGoesHome() {
        splashReachesHome();
        assertFalse(consentAsked());
    }

    @Test
    public void playUserSplashGoesThroughConsentAndNoFillInterstitial() {
        playUser();
        splashReachesHome();
        assertTrue(consentAsked());
    }

    @Test
    public void playUserSplashSkipsConsentWhenPurchasedOrOffline() {
        playUser();
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        splashReachesHome();
        assertTrue(ACApplication.IsAdPurchased());
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        // No active network makes the device look offline for the second splash run.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splashReachesHome();
        assertFalse(consentAsked());
    }

    @Test
    public void exitYesClosesTaskNoGoesHome() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Yes is expected to finish with no new activity, while No opens Home.
        exit.findViewById(R.id.app_exit_btn_yes).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
        exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.app_exit_btn_no).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void infoLicencesRowShowsNoticesAsHtml() {
        SettingsActivity info = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) info.findViewById(R.id.txt_version)).getText().toString());
        info.findViewById(R.id.txt_licences).performClick();
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(LicenseActivity.class.getName(), next.getComponent().getClassName());
        LicenseActivity licence = Robolectric.buildActivity(LicenseActivity.class, next).setup().get();
        WebView web = licence.findViewById(R.id.license_web_view);
        // The notices reach the WebView through loadDataWithBaseURL and must mention Joda-Time.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("Joda-Time"));
    }

    /**
     * Counts callbacks in a shared array: slot 0 for success, slot 1 for failure; the array lets
     * the anonymous subclass update the caller's counters.
     */
    private static MyInterstitialAdsManager manager(Context context, final int[] calls) {
        return new MyInterstitialAdsManager(context) {
            @Override
            public void onSuccessInterstitialAd() {
                calls[0]++;
            }

            @Override
            public void onFailedInterstitialAd() {
                calls[1]++;
            }
        };
    }

    @Test
    public void interstitialManagerContinuesWithoutAd() {
        int[] calls = new int[2];
        // For a non-Play install the success callback runs right away.
        manager(app, calls).ShowInterstitialAd(null);
        assertEquals(1, calls[0]);
        // A Play user whose ad found no fill continues without it.
        playUser();
        MyInterstitialAdsManager m = manager(app, calls);
        // Lets the manager's ad request settle before showing is asked for.
        idle(1000);
        m.ShowInterstitialAd(null);
        assertEquals(2, calls[0]);
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        manager(app, calls).ShowInterstitialAd(null);
        assertEquals(3, calls[0]);
        // None of the three cases reaches the failure callback.
        assertEquals(0, calls[1]);
    }
}
