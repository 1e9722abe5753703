// Stand-in for the ad SDK's LoadAdError: the error every stand-in load hands to its failure
// callback (code 3, "No fill").
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
