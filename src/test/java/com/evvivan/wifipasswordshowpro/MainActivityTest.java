package com.evvivan.wifipasswordshowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvivan.wifipasswordshowpro.fragment.CloudFragment;
import com.evvivan.wifipasswordshowpro.fragment.RecoveryFragment;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.firebase.database.FirebaseDatabase;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String MASK = "\u26ab\u26ab\u26ab\u26ab\u26ab\u26ab\u26ab\u26ab\u26ab\u26ab";
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        Phone.write("network={\n\tssid=\"gamma\"\n\tpsk=\"pass-g\"\n}\nnetwork={\n\tssid=\"alpha\"\n\tpsk=\"pass-a\"\n}\n"
                + "network={\n\tssid=\"Beta\"\n\tkey_mgmt=NONE\n}\n");
        MainActivity.Companion.setUserId("-1");
        FirebaseDatabase.getInstance().getReference("wifiprivate").removeValue();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private <T extends Fragment> T fragment(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        throw new AssertionError(type + " not shown");
    }

    private View recovery(int id) {
        return fragment(RecoveryFragment.class).getView().findViewById(id);
    }

    private View cloud(int id) {
        return fragment(CloudFragment.class).getView().findViewById(id);
    }

    private int rows(View list) {
        return ((RecyclerView) list).getAdapter().getItemCount();
    }

    /** Row position of a list as its adapter binds it. */
    @SuppressWarnings("unchecked")
    private static View row(View list, int position) {
        RecyclerView recyclerView = (RecyclerView) list;
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = recyclerView.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String tab(int position) {
        return ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).getText().toString();
    }

    /** Taps the item of the sheet that shows in the given bottom sheet layout. */
    private void choose(View sheetLayout, int titleRes) {
        ViewGroup sheet = (ViewGroup) ((ViewGroup) sheetLayout).getChildAt(((ViewGroup) sheetLayout).getChildCount() - 1);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (((TextView) sheet.getChildAt(i)).getText().toString().equals(activity.getString(titleRes))) {
                sheet.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + activity.getString(titleRes));
    }

    /** The text of the QR code that the latest dialog shows. */
    private static String qrText() throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private String startedActivity() {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private void signIn() {
        cloud(R.id.btnSignIn).performClick();
        idle();
    }

    @Test
    public void recoveryListShowsThePhoneNetworksSortedWithBothCountsInTheTabs() {
        launch();

        View list = recovery(R.id.rvDatabase);
        assertEquals(3, rows(list));
        assertEquals("alpha", text(row(list, 0), R.id.tvSSID));
        assertEquals("pass-a", text(row(list, 0), R.id.tvPSK));
        assertEquals("Beta", text(row(list, 1), R.id.tvSSID));
        assertEquals("No need password", text(row(list, 1), R.id.tvPSK));
        assertEquals(View.VISIBLE, recovery(R.id.fab).getVisibility());
        assertEquals(View.GONE, recovery(R.id.errorRootLayout).getVisibility());
        assertEquals(View.GONE, recovery(R.id.adsNativeLayoutTopRV).getVisibility());
        assertEquals(activity.getString(R.string.tab_recovery, 3), tab(0));
        assertEquals(activity.getString(R.string.tab_cloud, 0), tab(1));
    }

    @Test
    public void loadedNetworksReachTheListOnlyOnTheMainThread() throws Exception {
        List<Runnable> background = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        launch();
        Thread loader = new Thread(background.get(0));
        loader.start();
        loader.join();

        assertEquals(0, rows(recovery(R.id.rvDatabase)));
        idle();
        assertEquals(3, rows(recovery(R.id.rvDatabase)));
    }

    @Test
    public void withoutRootTheErrorPanelOffersHelpAndRetry() throws Exception {
        Phone.remove();
        launch();

        assertEquals(View.VISIBLE, recovery(R.id.errorRootLayout).getVisibility());
        assertEquals(View.GONE, recovery(R.id.fab).getVisibility());
        assertEquals(View.GONE, recovery(R.id.adsNativeLayoutRecovery).getVisibility());
        recovery(R.id.btnFragHelp).performClick();
        assertEquals(HelpActivity.class.getName(), startedActivity());

        setUp();
        recovery(R.id.btnRetry).performClick();
        idle();
        assertEquals(View.GONE, recovery(R.id.errorRootLayout).getVisibility());
        assertEquals(3, rows(recovery(R.id.rvDatabase)));
    }

    @Test
    public void searchFiltersTheListInView() {
        launch();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();

        search.setQuery(" ALP", false);
        assertEquals(1, rows(recovery(R.id.rvDatabase)));
        assertEquals(activity.getString(R.string.tab_recovery, 1), tab(0));
        search.setQuery("", false);
        assertEquals(3, rows(recovery(R.id.rvDatabase)));
    }

    @Test
    public void networkMenuShowsQrFullScreenCopiesSharesAndBacksUpOnce() throws Exception {
        launch();
        View sheet = recovery(R.id.bottom_sheet_layout);
        View alpha = row(recovery(R.id.rvDatabase), 0);

        alpha.performClick();
        choose(sheet, R.string.menu_qr_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("WIFI:S:alpha;T:WPA;P:pass-a;;", qrText());
        assertFalse(((BottomSheetLayout) sheet).isSheetShowing());
        row(recovery(R.id.rvDatabase), 1).performClick();
        choose(sheet, R.string.menu_qr_code);
        assertEquals("WIFI:S:Beta;T:nopass;P:;;", qrText());

        alpha.performClick();
        choose(sheet, R.string.menu_fullscreen);
        Intent fullscreen = shadowOf(activity).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(FullscreenActivity.class, fullscreen).setup().get();
        assertEquals("alpha", text(shown.getWindow().getDecorView(), R.id.tvFullSsid));
        assertEquals("pass-a", text(shown.getWindow().getDecorView(), R.id.tvFullPsk));

        alpha.performClick();
        choose(sheet, R.string.menu_copy_password);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("pass-a", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        alpha.performClick();
        choose(sheet, R.string.menu_share_via);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("pass-a"));

        alpha.performClick();
        choose(sheet, R.string.menu_backup);
        assertEquals(activity.getString(R.string.txt_sign_in_description), ShadowToast.getTextOfLatestToast());
        signIn();
        alpha = row(recovery(R.id.rvDatabase), 0);
        sheet = recovery(R.id.bottom_sheet_layout);
        alpha.performClick();
        choose(sheet, R.string.menu_backup);
        assertEquals(activity.getString(R.string.txt_backup_network, "alpha"), ShadowToast.getTextOfLatestToast());
        alpha.performClick();
        choose(sheet, R.string.menu_backup);
        assertEquals(activity.getString(R.string.txt_backed_up_before, "alpha"), ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(cloud(R.id.rvCloud)));
    }

    @Test
    public void backupButtonBacksUpAllThenCloudListShowsAndDeletesThem() throws Exception {
        launch();
        assertEquals(View.VISIBLE, cloud(R.id.signInLayout).getVisibility());
        signIn();
        assertEquals(View.GONE, cloud(R.id.signInLayout).getVisibility());
        assertEquals(View.GONE, cloud(R.id.adsNativeCloudLayout).getVisibility());

        recovery(R.id.fab).performClick();
        choose(recovery(R.id.bottom_sheet_layout), R.string.menu_backup_all);
        assertEquals(activity.getString(R.string.txt_backup_network, "3"), ShadowToast.getTextOfLatestToast());
        View list = cloud(R.id.rvCloud);
        assertEquals(3, rows(list));
        assertEquals(activity.getString(R.string.tab_cloud, 3), tab(1));
        assertEquals("alpha", text(row(list, 0), R.id.tv_ssid));
        assertEquals("pass-a", text(row(list, 0), R.id.tv_pass));

        row(list, 0).findViewById(R.id.iv_delete).performClick();
        idle();
        assertEquals(2, rows(list));
        assertEquals(activity.getString(R.string.tab_cloud, 2), tab(1));
        assertEquals("Beta", text(row(list, 0), R.id.tv_ssid));
        row(list, 0).performClick();
        choose(cloud(R.id.bottomSheetLayout), R.string.menu_qr_code);
        assertEquals("WIFI:S:Beta;T:nopass;P:;;", qrText());
    }

    @Test
    public void manualBackupStoresOnlyTheTickedNetworks() {
        launch();
        signIn();
        View list = recovery(R.id.rvDatabase);

        recovery(R.id.fab).performClick();
        choose(recovery(R.id.bottom_sheet_layout), R.string.menu_backup_manual);
        CheckBox beta = row(list, 1).findViewById(R.id.cbSelect);
        assertEquals(View.VISIBLE, beta.getVisibility());
        beta.setChecked(true);
        recovery(R.id.fab).performClick();
        idle();

        assertEquals(1, rows(cloud(R.id.rvCloud)));
        assertEquals("Beta", text(row(cloud(R.id.rvCloud), 0), R.id.tv_ssid));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.cbSelect).getVisibility());
    }

    @Test
    public void hidingPasswordsInTheSettingsMasksThemOnBothLists() {
        launch();
        signIn();
        recovery(R.id.fab).performClick();
        choose(recovery(R.id.bottom_sheet_layout), R.string.menu_backup_all);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(R.id.action_settings));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SettingsActivity.class, settings).setup().get();
        ListView preferences = screen.findViewById(android.R.id.list);
        preferences.performItemClick(preferences.getAdapter().getView(0, null, preferences), 0, 0);
        assertEquals(false, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("pref_show_password", true));
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);

        assertEquals(MASK, text(row(recovery(R.id.rvDatabase), 0), R.id.tvPSK));
        assertEquals(MASK, text(row(cloud(R.id.rvCloud), 0), R.id.tv_pass));
        assertEquals("No need password", text(row(cloud(R.id.rvCloud), 1), R.id.tv_pass));
    }
}
