/*
 * Shows the app's open-source license notices in a WebView. getNotices parses the raw XML resource
 * into Notices, getLicensesText renders them to HTML with a style string, and the HTML is loaded
 * straight into the WebView. A loading dialog covers the screen until the page reports full
 * progress, or until the user goes back. eu_consent_Helper.is_show_open_ad is cleared while this
 * screen is open and is set again only when leaving by back.
 */
package com.tallazo.calendar2021.yp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import de.psdev.licensesdialog.LicensesDialog;
import de.psdev.licensesdialog.NoticesHtmlBuilder;
import de.psdev.licensesdialog.NoticesXmlParser;
import de.psdev.licensesdialog.model.Notices;

public class LicenseActivity extends Activity {

    protected WebView license_web_view;
    /**
     * The dialog and its message view are static, so a new instance replaces them.
     * DismissLoadingDialog then reaches only the dialog shown last.
     */
    private static Dialog loading_dialog;
    private static TextView loading_dialog_message;
    String dialog_message = "Fetching License";
    private Integer mRawNoticesId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_license);

        // Only BackScreen sets this back to true. Leaving the screen any other way leaves it
        // false.
        eu_consent_Helper.is_show_open_ad = false;

        // The dialog is shown before the HTML is built and loaded, so it covers the whole load.
        ShowLoadingDialog(dialog_message);

        license_web_view = findViewById(R.id.license_web_view);
        license_web_view.setWebViewClient(new MyWebViewClient());
        // true also clears the WebView's disk cache, not just its memory cache.
        license_web_view.clearCache(true);
        license_web_view.getSettings().setUseWideViewPort(false);
        license_web_view.getSettings().setLoadWithOverviewMode(true);
        license_web_view.getSettings().setSupportZoom(true);
        license_web_view.getSettings().setBuiltInZoomControls(true);
        GetLicenseText();
    }

    private void GetLicenseText() {
        mRawNoticesId = R.raw.notices;
        // The first false renders short notices without the full license text. The second false
        // stops getLicensesText from appending the library's own notice.
        String licensesText = getLicensesText(this, getNotices(this, mRawNoticesId), false, false, getResources().getString(R.string.notices_default_style));
        // A null base URL means relative links in the generated HTML have no base to resolve
        // against.
        license_web_view.loadDataWithBaseURL(null, licensesText, "text/html", "utf-8", null);
    }

    private static Notices getNotices(Context context, int rawNoticesId) {
        try {
            final Resources resources = context.getResources();
            // Rejects any id that is not a raw resource. That failure and any parse failure both
            // leave as IllegalStateException, which nothing here catches, so onCreate fails.
            if (!"raw".equals(resources.getResourceTypeName(rawNoticesId))) {
                throw new IllegalStateException("not a raw resource");
            }
            return NoticesXmlParser.parse(resources.openRawResource(rawNoticesId));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }


    private static String getLicensesText(Context context, Notices notices, boolean showFullLicenseText, boolean addCloseButton, String style) {
        try {
            if (addCloseButton) {
                // Appends to the parsed notices list itself, so the same Notices object gains the
                // extra entry.
                notices.getNotices().add(LicensesDialog.LICENSES_DIALOG_NOTICE);
            }

            return NoticesHtmlBuilder.create(context).setShowFullLicenseText(showFullLicenseText).setNotices(notices).setStyle(style).build();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link inside this same WebView; returning true means no outside app or
            // browser handles it.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // onPageFinished can fire before progress reaches 100. In that case the dialog stays
            // up until the user goes back.
            if (license_web_view.getProgress() == 100) {
                DismissLoadingDialog();
            }
        }
    }

    private void ShowLoadingDialog(String msg) {

        loading_dialog = new Dialog(LicenseActivity.this, R.style.TransparentBackground);

        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading);

        loading_dialog_message = loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        loading_dialog_message.setText(msg);
        loading_dialog.show();

    }

    private void DismissLoadingDialog() {
        if (loading_dialog != null && loading_dialog.isShowing()) {
            loading_dialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; BackScreen restores the ad flag, dismisses the dialog and finishes.
        BackScreen();
    }

    private void BackScreen() {
        eu_consent_Helper.is_show_open_ad = true;
        // The dialog is dismissed before finish, so its window is not left on an activity that is
        // going away.
        DismissLoadingDialog();
        finish();
    }

}
