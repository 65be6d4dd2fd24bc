package com.evvivan.wifipasswordshowpro

/**
 * The settings: whether passwords show, and the translators' screen.
 */
class SettingsActivity : LocalizationActivity() {
    override val preferencesRes = R.xml.preferences
}
