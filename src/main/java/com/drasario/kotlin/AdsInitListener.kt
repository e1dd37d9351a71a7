/*
 * Receives the AdMob initialization callback and marks AdMob as initialized, one of the three
 * flags that AdvertisingApplication.isAdsReady requires.
 */
package com.drasario.kotlin

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object AdsInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        AdvertisingApplication.setAdMobInitialized(true)
    }

}
