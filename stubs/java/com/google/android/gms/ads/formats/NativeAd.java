// Stand-in for Google Mobile Ads' NativeAd: base of the served native ad formats. No ad is ever
// served, so nothing implements it.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
