/*
 * Robolectric tests of the start-up flow. SplashActivity picks the intro or the main screen from
 * the pref_intro flag in the default shared preferences. IntroActivity stores the chosen language
 * and clears that flag. A MainActivity built from the intro's intent then shows its tab titles in
 * that language. Within one test the preferences persist, so later activities see what earlier
 * ones wrote.
 */
package com.evvivan.wifipasswordshowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashIntroTest {
    /**
     * Robolectric resets the application between tests, so each test starts with no preferences
     * set. firstRunOpensTheIntro depends on pref_intro being absent.
     */
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void firstRunOpensTheIntro() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // getNextStartedActivity removes the start it returns, so a second call would not see this
        // one again.
        assertEquals(IntroActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterRunOpensTheMainScreenOnceTheAdFails() {
        // pref_intro set to false marks the intro as done, so the splash waits on the ad instead
        // of opening the intro.
        prefs.edit().putBoolean("pref_intro", false).apply();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // 700 ms is short of the 800 ms wait, so no start may be recorded yet. The next 200 ms
        // carry the clock past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // well before the 4500 ms fallback: the failed ad's 800 ms wait
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chosenLanguageIsStoredAndDoneOpensTheMainScreenInIt() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        ListView languages = intro.findViewById(R.id.list_view);

        // Row 1's view is made straight from the adapter and clicked without laying out the list.
        // That row is the one that stores "es".
        languages.getAdapter().getView(1, null, languages).performClick();
        assertEquals("es", prefs.getString("pref_language", null));
        // The done button's id comes from the AppIntro library's resources, not from the app's R.
        intro.findViewById(com.github.paolorotolo.appintro.R.id.done).performClick();

        Intent main = shadowOf(intro).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The read defaults to true, so the check fails unless done explicitly wrote false.
        assertFalse(prefs.getBoolean("pref_intro", true));
        // The activity is built from the recorded intent, so it starts as the intro left it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // The Spanish title shows that the stored language was applied when MainActivity was
        // built.
        assertEquals("Señal", tabs.getTabAt(2).getText().toString());
    }

    @Test
    public void translatorsScreenListsTheLanguagesAndItsToolbarGoesBack() {
        Activity translators = Robolectric.buildActivity(LocalizationActivity.class).setup().get();
        ListView list = translators.findViewById(android.R.id.list);

        assertEquals(2, list.getAdapter().getCount());
        // Climbs three parents up from the list and takes that group's first child as the toolbar.
        // This depends on the layout's nesting and breaks if a level is added or removed.
        Toolbar toolbar = (Toolbar) ((android.view.ViewGroup) list.getParent().getParent().getParent()).getChildAt(0);
        // Every ImageButton child is clicked, which covers the toolbar's navigation button.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(translators.isFinishing());
    }
}
