/*
 * Shows a splash screen that either sends first-time users to the intro or tries to load one
 * native ad before moving on to MainActivity. onCreate starts the ad load and a fallback timer. A
 * loaded ad starts the skip countdown, a failed load navigates after a short delay, and the
 * fallback navigates if no ad has loaded. The paused flag is set in onPause and cleared in
 * onResume, and both navigateToMain and the countdown read it, so once the screen has paused
 * neither one starts another navigation.
 */
package com.evvivan.wifipasswordshowpro

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.preference.PreferenceManager
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.NativeAppInstallAdView
import com.google.android.gms.ads.formats.NativeContentAdView
import unnamed.NativeAdBinder

class SplashActivity : Activity() {
    /**
     * A first navigation finishes this activity and so pauses it; after that, later calls from the
     * failure handler or the fallback timer return early.
     */
    var paused: Boolean = false
    /**
     * Read by the fallback runnable in onCreate, and set once onAdLoaded has started the
     * countdown.
     */
    var adLoaded: Boolean = false
    /**
     * Number shown on the skip label. Each tick lowers it by one, so the label reads 3, 2, 1, 0,
     * and navigation happens on the tick that reaches 0.
     */
    var skipCountdown: Int = 4

    private fun beginSkipCountdown() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        findViewById<TextView>(R.id.tvSkip).visibility = View.VISIBLE

        // Six seconds of one-second ticks leaves room for the four ticks the countdown needs.
        // onFinish is empty, so calling it from onTick does nothing by itself.
        val timer = object : CountDownTimer(6000, 1000) {
            @SuppressLint("StringFormatMatches")
            override fun onTick(millisUntilFinished: Long) {
                if (paused) {
                    onFinish()
                    try {
                        finish()
                    } catch (ignore: Exception) {
                    }
                    return
                }
                skipCountdown -= 1
                findViewById<TextView>(R.id.tvSkip).text =
                    getString(R.string.txt_skip, skipCountdown)

                // The isFinishing check keeps ticks that arrive after navigation has begun from
                // navigating again.
                if (skipCountdown <= 0 && !isFinishing) {
                    onFinish()
                    navigateToMain()
                }
            }

            override fun onFinish() {}
        }
        timer.start()
    }

    private fun navigateToMain() {
        if (paused) return
        try {
            // The 10 ms delay runs finish and startActivity from a later main-thread message; if
            // posting throws, the catch does the same work at once.
            Handler().postDelayed(Runnable {
                val mainIntent = Intent(this, MainActivity::class.java)
                finish()
                startActivity(mainIntent)
            }, 10)
        } catch (e: Exception) {
            val mainIntent = Intent(this, MainActivity::class.java)
            finish()
            startActivity(mainIntent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val introPref = PreferenceManager.getDefaultSharedPreferences(this)
        // The preference defaults to true, so a device with no stored value goes to IntroActivity
        // and this screen finishes without loading ads.
        val isFirstRun = introPref.getBoolean("pref_intro", true)
        if (isFirstRun) {
            startActivity(Intent(this, IntroActivity::class.java))
            finish()
            return
        }

        MobileAds.initialize(this, getString(R.string.ads_app_id))
        val adRequest = AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID")
            .addTestDevice(getString(R.string.test_device_id_1))
            .addTestDevice(getString(R.string.test_device_id_2))
            .addTestDevice(getString(R.string.test_device_id_3))
            .build()

        val builder = AdLoader.Builder(this, getString(R.string.ads_adv_1))

        // Both ad formats are shown the same way: the matching layout is inflated, bound, and
        // replaces whatever the placeholder held. Any exception leaves the placeholder as it was.
        builder.forAppInstallAd({ ad ->
            try {
                val adView = layoutInflater.inflate(R.layout.ad_app_install, null) as NativeAppInstallAdView
                NativeAdBinder.bind(ad, adView)
                findViewById<FrameLayout>(R.id.adsPlaceholder).removeAllViews()
                findViewById<FrameLayout>(R.id.adsPlaceholder).addView(adView)
            } catch (ignore: Exception) {
            }
        })

        builder.forContentAd({ ad ->
            try {
                val adView = layoutInflater.inflate(R.layout.ad_content, null) as NativeContentAdView
                NativeAdBinder.bind(ad, adView)
                findViewById<FrameLayout>(R.id.adsPlaceholder).removeAllViews()
                findViewById<FrameLayout>(R.id.adsPlaceholder).addView(adView)
            } catch (ignore: Exception) {
            }
        })

        val videoOptions = VideoOptions.Builder()
            .setStartMuted(true)
            .build()

        val nativeOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .build()

        builder.withNativeAdOptions(nativeOptions)

        builder.withAdListener(object : AdListener() {
            // A failed load navigates after 800 ms, well before the 4500 ms fallback; when the
            // fallback fires, navigateToMain returns early because the activity has already
            // paused.
            override fun onAdFailedToLoad(errorCode: Int) {
                adLoaded = false
                Handler().postDelayed(Runnable {
                    navigateToMain()
                }, 800)
            }

            override fun onAdLoaded() {
                super.onAdLoaded()
                beginSkipCountdown()
                adLoaded = true
            }
        }).build().loadAd(adRequest)

        // Go on to the main screen unless an ad has loaded by then
        Handler().postDelayed(Runnable {
            if (adLoaded) return@Runnable
            navigateToMain()
        }, 4500)
    }

    override fun onPause() {
        paused = true
        try {
            finish()
        } catch (ignore: Exception) {
        }
        super.onPause()
    }

    override fun onResume() {
        paused = false
        super.onResume()
    }
}
