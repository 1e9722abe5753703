/*
 * Runs the home screen, which has five menu buttons. Each button plays a press animation, records
 * which button was tapped and runs a calendar and notification permission check; once that check
 * passes, the matching screen opens. On every resume the activity decides about ads: for Google
 * Play users it measures the laid-out screen to pick a banner or a rectangle ad, and otherwise it
 * hides the ad area. A Play Billing client, set up at creation, records a one-time remove-ads
 * purchase in the FastSave flag REMOVE_ADS. The ad-free icon reads that flag and opens a dialog
 * that starts the purchase.
 */
package com.tallazo.calendar2021.yp.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.github.javiersantos.appupdater.AppUpdater;
import com.tallazo.calendar2021.yp.ACApplication;
import com.tallazo.calendar2021.yp.AdNetworkClass;
import com.tallazo.calendar2021.yp.ExitActivity;
import com.tallazo.calendar2021.yp.R;
import com.tallazo.calendar2021.yp.eu_consent_Class;
import com.tallazo.calendar2021.yp.eu_consent_Helper;
import com.tallazo.calendar2021.yp.yearview.YearListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.LocalDate;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener, PurchasesUpdatedListener {

    Context context;
    /**
     * Remembers the button that started the last permission check, so onPermissionGranted can
     * still choose the destination after the asynchronous permission result returns.
     */
    View checkView;
    /**
     * Tags the permission request so onRequestPermissionsResult handles only the answers to this
     * activity's own request.
     */
    private static final int PERMISSION_REQUEST_CODE = 1001;
    ImageView btn_calendar, btn_eventlist, btn_seting, iv_info, btn_festival, btn_fesi_reminder;
    RelativeLayout rel_banner, rel_rect_banner, rl_main, setting_main_layout, rl_act, ad_layout;
    Animation myAnim;
    ConnectivityManager cm;
    ImageView iv_ads;
    /**
     * Built once in InAppBillingSetup and shared by the purchase query, the purchase flow and
     * acknowledgement.
     */
    private BillingClient mBillingClient;
    TextView txt_titleyear;
private HashMap<LocalDate, String[]> eventuser = new HashMap<>();
    private int currentmonth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Runs before the other view lookups so the menu buttons and the press animation are ready
        // when the layout first appears.
        initDefine();
        cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        new AppUpdater(this).start();

        // Starts billing early so that a remove-ads purchase made earlier can be restored and hide
        // the ad views.
        InAppBillingSetup();

        rel_banner = findViewById(R.id.rel_banner);
        rel_rect_banner = findViewById(R.id.rel_rect_banner);
        rl_main = findViewById(R.id.rel_main);
        setting_main_layout = findViewById(R.id.setting_main_layout);
        rl_act = findViewById(R.id.rl_act);
        ad_layout = findViewById(R.id.ad_layout);
        iv_info = findViewById(R.id.iv_info);
        iv_ads = findViewById(R.id.iv_ads);
        // Replaces the listener that initDefine set on iv_info, so tapping it opens the settings
        // screen from the base package and skips the permission check.
        iv_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(HomeActivity.this, com.tallazo.calendar2021.yp.SettingsActivity.class);
                startActivity(i);
            }
        });
        iv_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConformPurchaseDialog();
            }
        });
        txt_titleyear = findViewById(R.id.txt_titleyear);
        txt_titleyear.setText("Calendar ");


    }

    private void initDefine() {
        context = this;
        myAnim = AnimationUtils.loadAnimation(this, R.anim.viewpush);
        iv_info = findViewById(R.id.iv_info);
        btn_calendar = findViewById(R.id.btn_calendar);
        btn_eventlist = findViewById(R.id.btn_eventlist);
        btn_seting = findViewById(R.id.btn_seting);
        btn_festival = findViewById(R.id.btn_festival);
        btn_fesi_reminder = findViewById(R.id.btn_fesi_reminder);

        btn_calendar.setOnClickListener(this);
        btn_eventlist.setOnClickListener(this);
        btn_seting.setOnClickListener(this);
        iv_info.setOnClickListener(this);
        btn_festival.setOnClickListener(this);
        btn_fesi_reminder.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_calendar:
                v.startAnimation(myAnim);
                checkView = v;
                checkPermission();
                break;
            case R.id.btn_eventlist:
                v.startAnimation(myAnim);
                checkView = v;
                checkPermission();
                break;

            case R.id.btn_seting:
                v.startAnimation(myAnim);
                checkView = v;
                checkPermission();
                break;

            case R.id.btn_festival:
                v.startAnimation(myAnim);
                checkView = v;
                checkPermission();
                break;

            case R.id.btn_fesi_reminder:
                v.startAnimation(myAnim);
                checkView = v;
                checkPermission();
                break;
        }
    }

    /**
     * Builds the list of permissions that are still missing and requests only those. When every
     * permission is already granted, it goes straight to the destination. On API 33 and above,
     * notification posting is also required.
     */
    private void checkPermission() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_CALENDAR);
        permissions.add(Manifest.permission.WRITE_CALENDAR);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        List<String> permissionRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionRequest.add(permission);
            }
        }
        if (!permissionRequest.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionRequest.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        } else {
            onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            List<String> permissionDenied = new ArrayList<>();
            // An interrupted request answers with no results, which grants nothing.
            boolean result = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                if (!(grantResults[i] == PackageManager.PERMISSION_GRANTED)) {
                    result = false;
                    permissionDenied.add(permissions[i]);
                }
            }
            if (result) {
                onPermissionGranted();
            } else {
                onPermissionDenied(permissionDenied);
            }
        }
    }

    /**
     * Maps the remembered button to the code used by sendActivity. The settings button gives 3,
     * which falls into the else branch there.
     */
    private void onPermissionGranted() {
        if (checkView.getId() == R.id.btn_calendar) {
            sendActivity(1);
        } else if (checkView.getId() == R.id.btn_eventlist) {
            sendActivity(2);
        } else if (checkView.getId() == R.id.btn_seting) {
            sendActivity(3);
        } else if (checkView.getId() == R.id.btn_festival) {
            sendActivity(4);
        } else if (checkView.getId() == R.id.btn_fesi_reminder) {
            sendActivity(5);
        }
    }

    private void onPermissionDenied(List<String> denied) {
        Toast.makeText(this, "Permission Denied\n" + denied.toString(), Toast.LENGTH_SHORT).show();
    }


    /**
     * Reads a string from the default shared preferences and returns "Indigo" when the key has
     * never been stored.
     */
    private String getString(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        return prefs.getString(key, "Indigo");
    }

    /**
     * Codes 1, 2, 4 and 5 open the year list, events, festivals and festival reminder screens. Any
     * other code, including 3, opens the settings screen in this package.
     */
    private void sendActivity(int i) {
        Intent intent;
        if (i == 1) {
            intent = new Intent(context, YearListActivity.class);
        } else if (i == 2) {
            intent = new Intent(context, EventsActivity.class);
        }  else if (i == 4) {
            intent = new Intent(context, FestivalsListActivity.class);
        }  else if (i == 5) {
            intent = new Intent(context, FestivalReminderActivity.class);
        }else {
            intent = new Intent(context, SettingsActivity.class);
        }
        // If the target screen is already in the task, the activities above it are cleared so that
        // the existing instance comes to the front instead of being stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        AdMobConsent();
    }

    private void AdMobConsent() {
        // Sets the shared flag before any ad loads, then picks the ad layout and updates the
        // purchase icon.
        eu_consent_Helper.is_ad_closed = true;
        AdsProcess();
        ShowHideAdFreeIcon();
    }

    private void AdsProcess() {
        if (ACApplication.IsGooglePlayUser()) {
            LoadBannerOrRectBanner();
        } else {
            HideViews();
        }
    }

    /**
     * Hides the ad container and the purchase icon together. The billing callbacks also call this
     * once a remove-ads purchase is confirmed.
     */
    private void HideViews() {
        ad_layout.setVisibility(View.GONE);
        iv_ads = findViewById(R.id.iv_ads);
        iv_ads.setVisibility(View.GONE);
    }

    private void LoadBannerOrRectBanner() {
        // Waits for the first layout pass because view heights are zero before layout. The
        // listener removes itself so the measurement runs once per registration, and each resume
        // registers a new one.
        rl_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rl_main.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Show the rectangle ad only if the free space left below the content can hold it
                int remainingHeight = rl_main.getHeight() - setting_main_layout.getHeight() - getResources().getDimensionPixelSize(R.dimen.normalPadding) - rl_act.getHeight();
                if (remainingHeight > getResources().getDimensionPixelSize(R.dimen.ad_rectangle_height)) {
                    LoadBannerRectangleAd();
                    rel_banner.setVisibility(View.GONE);
                } else {
                    LoadBannerAd();
                    rel_rect_banner.setVisibility(View.GONE);
                }
            }
        });
    }

    private void LoadBannerAd() {
        // Both the banner and the rectangle ad load into ad_layout; only the unused placeholder
        // layout is hidden by the caller.
        RelativeLayout adContainerBanner = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, adContainerBanner);
    }

    private void LoadBannerRectangleAd() {
        RelativeLayout adContainerBanner = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerRectangleAd(this, adContainerBanner);
    }

    private void ShowHideAdFreeIcon() {
        // The purchase icon shows only when the device is online, the user is a Google Play user
        // and REMOVE_ADS has not been saved as true. Every other case hides it.
        if (eu_consent_Class.isOnline(this)) {
            if (ACApplication.IsGooglePlayUser()) {
                boolean adFreePurchased = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
                if (!adFreePurchased) {
                    iv_ads.setVisibility(View.VISIBLE);
                } else {
                    iv_ads.setVisibility(View.GONE);
                }
            } else {
                iv_ads.setVisibility(View.GONE);
            }
        } else {
            iv_ads.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        Intent exitintent = new Intent(HomeActivity.this, ExitActivity.class);
        startActivity(exitintent);
    }



    private void InAppBillingSetup() {
        // Allows pending one-time purchases. A purchase in the pending state is then delivered
        // without the PURCHASED state, and handlePurchase ignores it.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
        mBillingClient = BillingClient
                .newBuilder(this)
                .enablePendingPurchases(pendingPurchasesParams)
                .setListener(this)
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        // Restores an earlier remove-ads purchase into REMOVE_ADS.
        queryPurchases();
    }

    private void ConformPurchaseDialog() {
        // Reuses the dialog_rate layout and overwrites its title, message and button labels for
        // the purchase prompt.
        final Dialog conformDialog = new Dialog(HomeActivity.this, R.style.TransparentBackground);
        conformDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conformDialog.setContentView(R.layout.dialog_rate);
        Button buy = conformDialog.findViewById(R.id.dialog_conform_btn_yes);
        Button cancel = conformDialog.findViewById(R.id.dialog_conform_btn_no);
        TextView title = conformDialog.findViewById(R.id.dialog_conform_txt_header);
        TextView message = conformDialog.findViewById(R.id.dialog_conform_txt_message);
        title.setText("In-App Purchase");
        message.setText("With purchasing this item all ads from application will be removed.");
        buy.setText("Purchase");
        cancel.setText("Cancel");
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Any exception from starting the purchase is printed, and the dialog still
                // closes.
                try {
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conformDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conformDialog.dismiss();
            }
        });
        conformDialog.show();
    }

    /**
     * Looks up the remove-ads product asynchronously, then launches the billing flow with the
     * details returned for that product ID. The outcome arrives in onPurchasesUpdated.
     */
    private void InAppPurchase() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(eu_consent_Helper.remove_ads_sku)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                (billingResult, productDetailsList) -> {
                    // Launches the flow only for a returned entry whose ID equals remove_ads_sku;
                    // when the list is empty, nothing happens.
                    for (ProductDetails productDetails : productDetailsList) {
                        String id = productDetails.getProductId();
                        if (eu_consent_Helper.remove_ads_sku.equals(id)) {
                            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                    ImmutableList.of(
                                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                                    .setProductDetails(productDetails)
                                                    .build()
                                    );

                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .build();

                            mBillingClient.launchBillingFlow(HomeActivity.this, billingFlowParams);
                        }
                    }
                }
        );
    }

    /**
     * Checks the one-time purchases the store already knows about. Any PURCHASED entry that
     * contains remove_ads_sku saves REMOVE_ADS and hides the ad views; every other entry leaves
     * them unchanged.
     */
    private void queryPurchases() {
        mBillingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                new PurchasesResponseListener() {
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        if (purchases == null) {
                            return;
                        }

                        if (!purchases.isEmpty()) {
                            for (Purchase purchase : purchases) {
                                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                        && purchase.getProducts().contains(eu_consent_Helper.remove_ads_sku)) {
                                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                    HideViews();
                                }
                            }
                        }
                    }
                }
        );

    }


    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // The user canceled the purchase flow; nothing to do.
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            queryPurchases();
        }
    }

    /**
     * Only PURCHASED entries grant remove-ads. An unacknowledged purchase is acknowledged first
     * and granted only when the acknowledgement returns OK; an already acknowledged purchase is
     * granted at once.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Grant entitlement to the user.
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && purchase.getProducts().contains(eu_consent_Helper.remove_ads_sku)) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };

            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                if (purchase.getProducts().contains(eu_consent_Helper.remove_ads_sku)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }

        }


    }
}
