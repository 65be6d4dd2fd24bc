package com.evvivan.wifipasswordshowpro

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import com.evvivan.wifipasswordshowpro.fragment.LanguageFragment
import com.github.paolorotolo.appintro.AppIntro

/**
 * First-run intro: the language slide. Done or skip ends it for good and opens the main screen.
 */
class IntroActivity : AppIntro() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addSlide(LanguageFragment.newInstance(R.layout.fragment_language))
        // The slide holds its own background colour.
        setColorTransitionsEnabled(true)
    }

    override fun onSkipPressed(currentFragment: Fragment?) {
        super.onSkipPressed(currentFragment)
        openMain()
    }

    override fun onDonePressed(currentFragment: Fragment?) {
        super.onDonePressed(currentFragment)
        openMain()
    }

    private fun openMain() {
        // SplashActivity reads this flag and skips the intro from now on.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("pref_intro", false).apply()
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
