// Stand-in for Google Mobile Ads' AdListener: callbacks for an ad load, empty by default.
package com.google.android.gms.ads;

/**
 * Only two callbacks. The library's AdListener also has onAdOpened, onAdClosed and others.
 */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
