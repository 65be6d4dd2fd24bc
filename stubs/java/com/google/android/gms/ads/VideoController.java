// Stand-in for Google Mobile Ads' VideoController: the video side of a served ad. No ad is ever
// served, so nothing implements it.
package com.google.android.gms.ads;

public abstract class VideoController {
    public abstract boolean hasVideoContent();
}
