// Stand-in for Google Mobile Ads' AdRequest: there is no ad server, so a request carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The error AdLoader reports for every request: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        /** Accepted and ignored: no ad is ever served, to test devices or others. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
