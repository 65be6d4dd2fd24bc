package unnamed

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.evvivan.wifipasswordshowpro.R
import com.google.android.gms.ads.formats.MediaView
import com.google.android.gms.ads.formats.NativeAppInstallAd
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAd
import com.google.android.gms.ads.formats.NativeContentAdView

/**
 * Fills the ad_app_install and ad_content layouts from a loaded native ad. Every asset view is
 * registered on the ad view before setNativeAd, so the SDK can track clicks and impressions.
 */
object NativeAdBinder {

    /** An ad without video and without images throws on images[0]; callers catch it. */
    fun bind(ad: NativeAppInstallAd, adView: NativeAppInstallAdView) {
        val videoController = ad.videoController

        adView.headlineView = adView.findViewById(R.id.appinstall_headline)
        adView.bodyView = adView.findViewById(R.id.appinstall_body)
        adView.callToActionView = adView.findViewById(R.id.appinstall_call_to_action)
        adView.iconView = adView.findViewById(R.id.appinstall_app_icon)
        adView.priceView = adView.findViewById(R.id.appinstall_price)
        adView.starRatingView = adView.findViewById(R.id.appinstall_stars)
        adView.storeView = adView.findViewById(R.id.appinstall_store)
        (adView.headlineView as TextView).text = ad.headline
        (adView.bodyView as TextView).text = ad.body
        (adView.callToActionView as Button).text = ad.callToAction
        (adView.iconView as ImageView).setImageDrawable(ad.icon.drawable)

        val mediaView = adView.findViewById<MediaView>(R.id.appinstall_media)
        val mainImageView = adView.findViewById<ImageView>(R.id.appinstall_image)

        // Video plays in the MediaView; otherwise the first image is shown. Only one stays visible.
        if (videoController.hasVideoContent()) {
            adView.mediaView = mediaView
            mainImageView.visibility = View.GONE
        } else {
            adView.imageView = mainImageView
            mediaView.visibility = View.GONE

            val images = ad.images
            mainImageView.setImageDrawable(images[0].drawable)
        }

        // Missing optional assets are INVISIBLE rather than GONE, so the layout keeps its space.
        if (ad.price == null) {
            adView.priceView.visibility = View.INVISIBLE
        } else {
            adView.priceView.visibility = View.VISIBLE
            (adView.priceView as TextView).text = ad.price
        }

        if (ad.store == null) {
            adView.storeView.visibility = View.INVISIBLE
        } else {
            adView.storeView.visibility = View.VISIBLE
            (adView.storeView as TextView).text = ad.store
        }

        if (ad.starRating == null) {
            adView.starRatingView.visibility = View.INVISIBLE
        } else {
            (adView.starRatingView as RatingBar).rating = ad.starRating!!.toFloat()
            adView.starRatingView.visibility = View.VISIBLE
        }

        adView.setNativeAd(ad)
    }

    fun bind(ad: NativeContentAd, adView: NativeContentAdView) {
        adView.headlineView = adView.findViewById(R.id.contentad_headline)
        adView.imageView = adView.findViewById(R.id.contentad_image)
        adView.bodyView = adView.findViewById(R.id.contentad_body)
        adView.callToActionView = adView.findViewById(R.id.contentad_call_to_action)
        adView.logoView = adView.findViewById(R.id.contentad_logo)
        adView.advertiserView = adView.findViewById(R.id.contentad_advertiser)

        (adView.headlineView as TextView).text = ad.headline
        (adView.bodyView as TextView).text = ad.body
        (adView.callToActionView as TextView).text = ad.callToAction
        (adView.advertiserView as TextView).text = ad.advertiser

        // A content ad may come without images; the image is set only when one exists.
        val images = ad.images
        if (images.size > 0) {
            (adView.imageView as ImageView).setImageDrawable(images[0].drawable)
        }

        val logo = ad.logo
        if (logo == null) {
            adView.logoView.visibility = View.INVISIBLE
        } else {
            (adView.logoView as ImageView).setImageDrawable(logo.drawable)
            adView.logoView.visibility = View.VISIBLE
        }

        adView.setNativeAd(ad)
    }
}
