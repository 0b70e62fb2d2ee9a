/*
 * Stand-in for the ad SDK's AdRequest (stubs/, see README): built by the app, served by no one.
 */
package com.google.android.gms.ads;

public class AdRequest {
    /** The code a load fails with when no ad is served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
