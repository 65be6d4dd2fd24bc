/*
 * Shows a speed-test web page in a WebView when a network is connected, with a spinner that stays
 * until the page finishes loading. If there is no connection, the WebView is hidden and a status
 * message is shown instead. All of this happens once, in onActivityCreated.
 */
package com.evvivan.wifipasswordshowpro.fragment

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.evvivan.wifipasswordshowpro.R
import kotlinx.android.synthetic.main.fragment_speed_test.*

class SpeedTestFragment : Fragment() {

    companion object {
        private val TAG: String = "SpeedTestFragment"
        private var speedTestUrl: String? = "http://speedtest.example"
    }

    // Returns true only when an active network exists and reports itself connected, and no active
    // network gives false.
    private fun isNetworkConnected(): Boolean {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo;
        return activeNetwork != null && activeNetwork.isConnected
    }

    // The safe calls and catch let this run without throwing when the views are absent.
    private fun showLoading() {
        try {
            loadingLayout?.visibility = View.VISIBLE
            speedRotateLoading?.start()
        } catch (e: Exception) {

        }
    }

    // speedRotateLoading is called without a safe call here, but any exception is still swallowed
    // by the catch.
    private fun hideLoading() {
        try {
            loadingLayout?.visibility = View.GONE
            speedRotateLoading.stop()
        } catch (e: Exception) {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_speed_test, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (isNetworkConnected()) {
            showLoading()
            // JavaScript is enabled and caching is turned off, so every load fetches the page
            // fresh.
            wvSpeedTest.settings.javaScriptEnabled = true
            wvSpeedTest.settings.setAppCacheEnabled(false)
            wvSpeedTest.settings.cacheMode = WebSettings.LOAD_NO_CACHE
            wvSpeedTest.setWebViewClient(object : WebViewClient() {
                // This is the only place the spinner is hidden, and it happens once the page has
                // finished loading.
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    hideLoading()
                }
            })
            wvSpeedTest.loadUrl(speedTestUrl)
        } else {
            wvSpeedTest.visibility = View.GONE
            tvSpeedTestStatus.text = "ERR_INTERNET_DISCONNECTED"
            // With no page loading, onPageFinished never runs, so the spinner stays visible next
            // to the error text.
            showLoading()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
