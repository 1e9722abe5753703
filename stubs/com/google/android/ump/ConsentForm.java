// Stand-in for the consent SDK's ConsentForm. The stand-in UserMessagingPlatform.loadConsentForm
// always fails, so no form ever exists.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
