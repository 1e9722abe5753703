/*
 * Runs the launch screen: it holds the system splash, waits about six seconds, then takes one of
 * two routes to HomeActivity. If ad removal was purchased, the device is offline or the user is
 * not a Play user, it goes on after a short delay with no ads. Otherwise it refreshes User
 * Messaging Platform consent info, may show the consent form, then loads an AdMob interstitial and
 * shows it over HomeActivity. Choices persist through FastSave keys, and the shared Ad_Show flag
 * lets the first path to reach the home screen silence the delayed callbacks still pending.
 */
package com.tallazo.calendar2021.yp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.tallazo.calendar2021.yp.activity.HomeActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends AppCompatActivity {
    AdRequest interstitial_adRequest;
    InterstitialAd ad_mob_interstitial;
    String TAG = "SplashActivity :";
    /**
     * Delay in seconds before the no-ads route opens the home screen; 3 gives 3000 ms.
     */
    int waiting_second = 3;
    /**
     * True only while an interstitial is being loaded. HomeScreen and HomeScreenWithoutFinish
     * clear it, so timers posted earlier find it false and do nothing.
     */
    boolean Ad_Show = false;
    boolean in_app_check = false;
    /**
     * Read by the splash keep-on-screen condition; it is cleared only just before the consent form
     * is shown, so the form is not hidden behind the splash.
     */
    private boolean keepSplashOn = true;//Splash Screen Wait
    private final int SPLASH_API_DELAY = 1000;//Splash Screen Wait
    /**
     * Built in the constructor so the final field exists before onCreate posts it.
     */
    private final Runnable mRunnable;
    ConsentForm mConsentForm;
    ConsentInformation mConsentInformation;

    public SplashActivity() {
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Cleared before SetView starts the decision chain.
                eu_consent_Helper.is_show_open_ad = false;
                SetView();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);//Splash Screen Wait
        super.onCreate(savedInstanceState);
        // The system splash stays up for as long as this returns true, not just for a fixed time.
        splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {//Splash Screen Wait
            @Override
            public boolean shouldKeepOnScreen() {
                return keepSplashOn;//Splash Screen Wait
            }
        });
        // splash screen display timer
        new Handler().postDelayed(mRunnable, SPLASH_API_DELAY); //Change Here to change time

    }

    ////////IN APP/////////////

    private void SetView() {
        // Result is kept in a field and read later, when the 5000 ms delay below ends. With the
        // 1000 ms posted from onCreate, the first decision comes about six seconds after launch.
        in_app_check = ACApplication.IsAdPurchased();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (in_app_check) {
                    // Persisting REMOVE_ADS lets ErrorProcess choose the no-ads route if consent
                    // handling fails later.
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                    return;
                } else {
                    if (eu_consent_Class.isOnline(SplashActivity.this)) {
                        if (ACApplication.IsGooglePlayUser()) {
                            // Reached only when ads are not purchased, the device is online and
                            // the user is a Play user.
                            DoConsentProcess();
                        } else {
                            ContinueWithoutAdsProcess();
                            return;
                        }
                    } else {
                        ContinueWithoutAdsProcess();
                        return;
                    }
                }
            }
        }, 5000);
    }

    private void DoConsentProcess() {
        // The request marks the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();
        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        mConsentInformation.requestConsentInfoUpdate(this, params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {

                        // EEA_USER is false only when the status is NOT_REQUIRED, but an available
                        // form sets it back to true below.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            FastSave.getInstance().saveBoolean("EEA_USER", false);
                            Log.e(TAG, "User Consent not required!");
                        } else {
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            Log.e(TAG, "User Consent required!");
                        }

                        if (mConsentInformation.isConsentFormAvailable()) {
                            Log.e(TAG, "Consent Form needed!");
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            // Once a dismissal has saved ADS_CONSENT_SET, later launches skip
                            // loading the form and go straight to ads.
                            if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                Log.e(TAG, "Consent already set!");
                                ContinueAdsProcess();
                            } else {
                                LoadConsentForm();
                            }
                        } else {
                            Log.e(TAG, "Consent From not needed!");
                            ContinueAdsProcess();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // Handle the error.
                        Log.e(TAG, "Consent From Failure!");
                        ErrorProcess();
                    }
                });

    }

    /**
     * Called from DoConsentProcess and again from its own dismiss listener. On the reload,
     * ADS_CONSENT_SET is already saved, which stops the success and failure branches from starting
     * the ads route a second time.
     */
    public void LoadConsentForm() {
        UserMessagingPlatform.loadConsentForm(SplashActivity.this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        mConsentForm = consentForm;
                        // The form is shown only when consent status is REQUIRED; otherwise the
                        // first load goes on without it. The reload after a dismissal, when
                        // ADS_CONSENT_SET is saved, has gone on already.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            keepSplashOn = false;//Splash Screen Wait
                            mConsentForm.show(SplashActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            // The reload starts before ADS_CONSENT_SET is saved,
                                            // but its callbacks run later, so they see the flag as
                                            // set.
                                            LoadConsentForm();
                                            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                                            ContinueAdsProcess();
                                        }
                                    });
                        } else if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                            ContinueAdsProcess();
                        }
                    }

                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // Handle Error. A failed reload after a dismissal has gone on already.
                        Log.e(TAG, "Consent From Failure!");
                        if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                            ErrorProcess();
                        }
                    }
                }
        );
    }

    /**
     * Fallback when consent info cannot be fetched: ads are still tried unless REMOVE_ADS was
     * saved, for example by an earlier purchase check.
     */
    private void ErrorProcess() {
        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
            ContinueAdsProcess();
        } else {
            ContinueWithoutAdsProcess();
        }
    }


    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, two
     * digits per byte, 32 characters in all. It returns an empty string if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF turns a signed byte such as -1 into 255 ("ff"). A value like
                // 10 gives "a", which the loop pads to "0a" so every byte takes two characters.
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void ContinueAdsProcess() {
        Log.e("SplashScreen", "Continue Ads process call!");
        // Ads are tried only when this stored flag is true; when it is absent, it defaults to
        // false and the no-ads route runs.
        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
            //Google Ads
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Ad_Show) {
                        HomeScreen();
                    }
                }
            }, 15000);
            LoadAdMobInterstitialAd();
            //Google Ads
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    private void ContinueWithoutAdsProcess() {
        //Ad disable
        eu_consent_Helper.is_ad_closed = true; // means No Ad
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);

    }


    ////////GOOGLE ADS/////////////

    private void LoadAdMobInterstitialAd() {
        interstitial_adRequest = new AdRequest.Builder().build();
        // Set before the load starts, so the 15 s fallback posted just before it and the load
        // callbacks all see an active load.
        Ad_Show = true;

        InterstitialAd.load(this, eu_consent_Helper.admob_interstial_ad_id, interstitial_adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        ad_mob_interstitial = interstitialAd;
                        if (Ad_Show) {
                            // The ad is shown only if the app process is at least STARTED.
                            // Otherwise nothing happens here and the 15 s fallback opens the home
                            // screen.
                            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                                // HomeActivity is started under the ad without finishing the
                                // splash. The splash is finished when the ad is dismissed or fails
                                // to show, so closing the ad reveals HomeActivity.
                                HomeScreenWithoutFinish();
                                // Cleared again after HomeScreenWithoutFinish so no pending timer
                                // can start a second HomeActivity.
                                Ad_Show = false;
                                DisplayInterstitialAd();
                                // Zero animations, so the switch to HomeActivity is not seen under
                                // the ad.
                                overridePendingTransition(0, 0);

                            }
                        }
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        ad_mob_interstitial = null;
                        eu_consent_Helper.is_ad_closed = true; // means load failed
                        // After a failed load, the home screen opens 3 s later if no other path
                        // has cleared Ad_Show first; the 15 s fallback then finds it false.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (Ad_Show) {
                                    HomeScreen();
                                }
                            }
                        }, 3000);
                    }
                });
    }

    /**
     * Reached only from onAdLoaded, which assigns ad_mob_interstitial just before.
     */
    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");
                    // Finishing here removes the splash that sat above HomeActivity, so the user
                    // lands on the home screen; the empty transition hides the change.
                    finish();
                    overridePendingTransition(0, 0);
                    eu_consent_Helper.is_ad_closed = true;
                    eu_consent_Helper.is_show_open_ad = true;

                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show. HomeActivity is already
                    // running underneath, so the splash is closed as on a dismissal.
                    Log.e("TAG", "The ad failed to show.");
                    finish();
                    eu_consent_Helper.is_ad_closed = true;
                    eu_consent_Helper.is_show_open_ad = true;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }

        ad_mob_interstitial.show(SplashActivity.this);
        // Cleared while the interstitial is up; the dismiss and show-failure callbacks set it back
        // to true.
        eu_consent_Helper.is_show_open_ad = false;
    }

    /**
     * Leaves the splash in place so the interstitial can be shown from it; the ad callbacks finish
     * it later.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        startActivity(new Intent(this, HomeActivity.class));
    }

    /**
     * Normal exit: the splash is finished, so Back from HomeActivity does not return to it.
     */
    private void HomeScreen() {
        Ad_Show = false;
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // After the default handling, the whole task is sent back and the process is ended.
        super.onBackPressed();
        ExitApp();
    }

    private void ExitApp() {
        // Moves the task to the background, finishes the activity, then kills this process by its
        // PID.
        moveTaskToBack(true);
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

}
