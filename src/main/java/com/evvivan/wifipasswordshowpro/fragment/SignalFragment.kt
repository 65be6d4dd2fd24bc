/*
 * Shows live details of the current Wi-Fi connection (SSID, IP, link speed, frequency, RSSI and a
 * signal bar), refreshed each time the system broadcasts new scan results. onActivityCreated gets
 * the WifiManager, registers WifiReceiver for scan-result broadcasts and starts scanning.
 * scheduleScan then repeats a scan every 600 ms, and each finished scan triggers onReceive, which
 * fills in or clears the views. onStart shows the spinner and restarts the loop, onStop cancels
 * every pending scan and onDestroy unregisters the receiver.
 */
package com.evvivan.wifipasswordshowpro.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.text.format.Formatter
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.evvivan.wifipasswordshowpro.R
import kotlinx.android.synthetic.main.fragment_signal.*

class SignalFragment : Fragment() {

    private val handler: Handler = Handler()
    lateinit var wifiManager: WifiManager
    lateinit var wifiInfo: WifiInfo
    private lateinit var wifiReceiver: WifiReceiver

    /**
     * BroadcastReceiver for Wifi
     */

    inner class WifiReceiver : BroadcastReceiver() {
        /**
         * Reads the current connection info on each broadcast. Details are filled in only when the
         * supplicant state is COMPLETED; any other state clears them. Any exception from reading
         * Wi-Fi info or updating views is only logged.
         */
        override fun onReceive(c: Context, intent: Intent) {
            try {
                wifiInfo = wifiManager.connectionInfo
                // This does not return early, so the COMPLETED check below still runs after the
                // not-connected message is shown.
                if (!wifiManager.isWifiEnabled) {
                    showError(false)
                }
                if (wifiInfo.supplicantState === SupplicantState.COMPLETED) {
                    showSignal()
                    tvSpeed.text = wifiInfo.linkSpeed.toString() + " Mbps"
                    // The SSID comes wrapped in double quotes, and these are stripped for display.
                    tvSSID.text = wifiInfo.ssid.replace("\"", "")
                    // ipAddress is a packed int, and this turns it into dotted-quad text.
                    tvIP.text = Formatter.formatIpAddress(wifiInfo.ipAddress)
                    // WifiInfo.frequency needs API 21, so older devices show N/A.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        tvFrequency.text = " " + wifiInfo.frequency + " MHz"
                    } else {
                        tvFrequency.text = "N/A"
                    }
                    tvSignal.text = wifiInfo.rssi.toString() + " dBm"
                    // With 100 levels the result runs from 0 to 99, so it can be used directly as
                    // a percentage on the bar.
                    val level = WifiManager.calculateSignalLevel(wifiInfo.rssi, 100)
                    bar.setCurrentValues(level.toFloat())
                    Log.d(TAG, "Level: " + wifiInfo.rssi + " percentage: " + level)
                    // Replaces any not-connected message with the move-for-better-signal tip in
                    // the accent colour.
                    showError(true)
                } else {
                    resetSignal()
                }
            } catch (e: Exception) {
                Log.i(TAG, e.message)
            }
        }
    }

    // true shows the tip text in the accent colour, and false shows the not-connected text in the
    // error colour.
    private fun showError(connected: Boolean) {
        if (connected) {
            tvError.text = getString(R.string.txt_tip_move_signal)
            tvError.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
        } else {
            tvError.text = getString(R.string.txt_no_connected)
            tvError.setTextColor(ContextCompat.getColor(context, R.color.colorError))
        }
    }

    /**
     * Show Signal is connected
     */

    private fun showSignal() {
        // Stops the spinner and swaps the loading layout for the details layout.
        rotateLoading.stop()
        signalLayout1.visibility = View.GONE
        signalLayout2.visibility = View.VISIBLE
    }

    /**
     * Show loading
     */

    private fun showLoading() {
        // Undoes showSignal, showing the spinner layout and hiding the details.
        rotateLoading.start()
        signalLayout1.visibility = View.VISIBLE
        signalLayout2.visibility = View.GONE
    }

    /**
     * Reset signal info when not connected
     */

    private fun resetSignal() {
        // The bar is set to 0 as well, so no stale level stays visible.
        tvSignal.text = "-"
        tvSpeed.text = "-"
        tvFrequency.text = "-"
        bar.setCurrentValues(0F)
        tvIP.text = "-"
        tvSSID.text = "No connected network"
    }

    /**
     * Schedule scan for WIFI Signal
     */

    fun scheduleScan() {
        // Each run starts a scan and then posts itself again, so scans repeat every 600 ms until
        // onStop removes the handler's callbacks.
        val mUpdateResults = Runnable {
            wifiManager.startScan()
            scheduleScan()
        }

        handler.postDelayed(mUpdateResults, 600)
    }

    /**
     * Events
     */

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Uses the application context to obtain the WifiManager.
        wifiManager = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        wifiReceiver = WifiReceiver()
        // This registration is paired with the unregisterReceiver call in onDestroy.
        activity.registerReceiver(wifiReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
        wifiManager.startScan()
        scheduleScan()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_signal, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // unregisterReceiver throws if the receiver is not registered, and that exception is
            // ignored here.
            activity.unregisterReceiver(wifiReceiver)
        } catch (e: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        showLoading()
        Log.d(TAG, "onStart()")
        // Restarts the scan loop that onStop cancelled.
        wifiManager.startScan()
        scheduleScan()
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG, "onStop()")
        // A null token removes every pending callback and message, which ends the scheduleScan
        // loop.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        private var TAG: String = "SignalFragment"
    }
}
