package com.evvivan.wifipasswordshowpro

/**
 * The views that the code looks up: ViewIds.Ids.name is R.id.name.
 */
object ViewIds {
    object Ids {
        val adPlaceHolderRecovery = R.id.adPlaceHolderRecovery
        val adPlaceHolderTopRV = R.id.adPlaceHolderTopRV
        val adsNativeLayoutRecovery = R.id.adsNativeLayoutRecovery
        val adsNativeLayoutTopRV = R.id.adsNativeLayoutTopRV
        val adsPlaceholder = R.id.adsPlaceholder
        val btnFragHelp = R.id.btnFragHelp
        val btnRetry = R.id.btnRetry
        val cbSelect = R.id.cbSelect
        val errorRootLayout = R.id.errorRootLayout
        val fab = R.id.fab
        val ivLock = R.id.ivLock
        val ivMore = R.id.ivMore
        val progressBar = R.id.progressBar
        val rvDatabase = R.id.rvDatabase
        val tvPSK = R.id.tvPSK
        val tvSSID = R.id.tvSSID
        val tvSkip = R.id.tvSkip
    }
}
