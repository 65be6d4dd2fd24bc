/*
 * Robolectric tests that drive MainActivity's signal and speed-test tabs. Each test builds a fresh
 * activity, finds the tab's fragment view, feeds it Wi-Fi or connectivity state through the
 * framework shadows and then checks the visible texts. Wi-Fi changes reach the signal tab only
 * after a scan-results broadcast, so scanned() sets the fake connection first and broadcasts after
 * it. The offline speed test sets the missing network before tab() builds the activity, because
 * the state has to be in place when the tab is built.
 */
package com.evvivan.wifipasswordshowpro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvivan.wifipasswordshowpro.fragment.SignalFragment;
import com.evvivan.wifipasswordshowpro.fragment.SpeedTestFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class SignalSpeedTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Builds and resumes a new MainActivity and returns the root view of the first attached
     * fragment of the given type, failing the test if there is none. Main-looper tasks due within
     * 100 ms run first, so work that the activity posts during setup is done before the fragment
     * list is read.
     */
    private View tab(Class<? extends Fragment> type) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * The connection info must be set before the broadcast goes out. idle() then delivers the
     * broadcast and runs what it queues on the main looper, so the views are updated by the time
     * this returns.
     */
    private void scanned(WifiInfo info) {
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signalShowsTheConnectedNetwork() {
        View signal = tab(SignalFragment.class);
        assertEquals(View.VISIBLE, signal.findViewById(R.id.signalLayout1).getVisibility());
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setFrequency(2437);
        shadowOf(info).setRssi(-50);

        scanned(info);

        assertEquals(View.VISIBLE, signal.findViewById(R.id.signalLayout2).getVisibility());
        assertEquals("Home", text(signal, R.id.tvSSID));
        assertEquals("72 Mbps", text(signal, R.id.tvSpeed));
        // The leading space is part of the text the tab shows, and the assertion fails without it.
        assertEquals(" 2437 MHz", text(signal, R.id.tvFrequency));
        assertEquals("-50 dBm", text(signal, R.id.tvSignal));
        // With a COMPLETED connection, the error line carries the txt_tip_move_signal text rather
        // than an error.
        assertEquals(app.getString(R.string.txt_tip_move_signal), text(signal, R.id.tvError));
    }

    @Test
    public void signalWithoutConnectionResetsAndSaysSo() {
        View signal = tab(SignalFragment.class);
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Both a DISCONNECTED state and Wi-Fi switched off are set, so this test does not show
        // which of the two the tab acts on.
        shadowOf(info).setSupplicantState(SupplicantState.DISCONNECTED);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);

        scanned(info);

        assertEquals("No connected network", text(signal, R.id.tvSSID));
        // "-" replaces the dBm reading when nothing is connected.
        assertEquals("-", text(signal, R.id.tvSignal));
        assertEquals(app.getString(R.string.txt_no_connected), text(signal, R.id.tvError));
    }

    @Test
    public void speedTestLoadsThePageAndHidesTheSpinnerWhenItFinishes() {
        View speed = tab(SpeedTestFragment.class);
        WebView page = speed.findViewById(R.id.wvSpeedTest);

        // Robolectric's WebView only records the URL and never fetches it, so the loading layout
        // stays visible until onPageFinished is called.
        assertEquals("http://speedtest.example", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, speed.findViewById(R.id.loadingLayout).getVisibility());
        // No load ever finishes under Robolectric, so the test calls the registered WebViewClient
        // itself to reach the path that hides the spinner.
        shadowOf(page).getWebViewClient().onPageFinished(page, "http://speedtest.example");
        assertEquals(View.GONE, speed.findViewById(R.id.loadingLayout).getVisibility());
    }

    @Test
    public void speedTestOfflineHidesThePageAndReportsIt() {
        // A null active network reads as offline. It is set before the activity exists because the
        // test checks only after tab() returns.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View speed = tab(SpeedTestFragment.class);

        assertEquals(View.GONE, speed.findViewById(R.id.wvSpeedTest).getVisibility());
        // The status shows this literal code.
        assertEquals("ERR_INTERNET_DISCONNECTED", text(speed, R.id.tvSpeedTestStatus));
    }
}
