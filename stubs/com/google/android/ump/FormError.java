// Stand-in for the consent SDK's FormError: made with an error code and a message
// that nothing reads.
package com.google.android.ump;

public class FormError {
    public FormError(int errorCode, String message) {
    }
}
