package com.evvivan.wifipasswordshowpro

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import com.evvivan.wifipasswordshowpro.fragment.CloudFragment
import com.evvivan.wifipasswordshowpro.fragment.RecoveryFragment
import com.evvivan.wifipasswordshowpro.fragment.SignalFragment
import com.evvivan.wifipasswordshowpro.fragment.SpeedTestFragment
import com.google.firebase.auth.FirebaseAuth
import kotlinx.android.synthetic.main.activity_main.*
import java.util.Locale

/**
 * The main screen: a tab each for the phone's saved networks, the cloud backup, the signal and
 * the speed test.
 */
class MainActivity : AppCompatActivity(), CloudFragment.SignInCallback, CloudFragment.CloudCountCallback,
        RecoveryFragment.OnRecoveryCountListener {
    private lateinit var tabsAdapter: TabsAdapter

    // The texts follow the language chosen on the intro's slide.
    override fun attachBaseContext(base: Context) {
        val language = PreferenceManager.getDefaultSharedPreferences(base).getString("pref_language", null)
        if (language == null) {
            super.attachBaseContext(base)
            return
        }
        val config = Configuration(base.resources.configuration)
        config.setLocale(Locale(language))
        super.attachBaseContext(base.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar)
        buildTabs()
    }

    /**
     * A new adapter makes new fragments, which read userId afresh. All four stay alive, so both
     * counts show in the tabs.
     */
    private fun buildTabs() {
        val current = viewPager.currentItem
        tabsAdapter = TabsAdapter(supportFragmentManager)
        viewPager.offscreenPageLimit = tabsAdapter.count - 1
        viewPager.adapter = tabsAdapter
        tabs.setupWithViewPager(viewPager)
        viewPager.currentItem = current
    }

    private fun showCount(tab: Int, count: Int) {
        tabsAdapter.counts[tab] = count
        tabs.getTabAt(tab)?.text = tabsAdapter.getPageTitle(tab)
    }

    override fun onRecoveryCountChanged(count: Int) = showCount(0, count)

    override fun updateCount(total: Int) = showCount(1, total)

    override fun onSignInClicked() {
        MainActivity.userId = FirebaseAuth.getInstance().signInAnonymously().uid
        buildTabs()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String) = filterNetworks(query)

            override fun onQueryTextChange(newText: String) = filterNetworks(newText)
        })
        return true
    }

    // The search filters the list of the tab in view; the other tabs have none.
    private fun filterNetworks(text: String): Boolean {
        val fragment = tabsAdapter.getItem(viewPager.currentItem)
        return when (fragment) {
            is RecoveryFragment -> fragment.filterNetworks(text)
            is CloudFragment -> fragment.filterNetworks(text)
            else -> false
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_settings) {
            startActivityForResult(Intent(this, SettingsActivity::class.java), settingsRequestCode)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // The fragments re-read the settings.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        for (i in 0 until tabsAdapter.count) {
            tabsAdapter.getItem(i).onActivityResult(requestCode, resultCode, data)
        }
    }

    private inner class TabsAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        val fragments = listOf(RecoveryFragment(), CloudFragment(), SignalFragment(), SpeedTestFragment())
        val counts = intArrayOf(0, 0)

        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount() = fragments.size

        override fun getPageTitle(position: Int): CharSequence = when (position) {
            0 -> getString(R.string.tab_recovery, counts[0])
            1 -> getString(R.string.tab_cloud, counts[1])
            2 -> getString(R.string.tab_signal)
            else -> getString(R.string.tab_speed_test)
        }
    }

    companion object {
        /**
         * The signed-in account's id, "-1" while signed out. Both list fragments read and write
         * the cloud node of this id.
         */
        var userId = "-1"
        const val settingsRequestCode = 1
    }
}
