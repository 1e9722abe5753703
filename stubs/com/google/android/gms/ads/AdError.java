// Stand-in for the ad SDK's AdError: made with an error code and a message that
// nothing reads.
package com.google.android.gms.ads;

public class AdError {
    public AdError(int code, String message) {
    }
}
