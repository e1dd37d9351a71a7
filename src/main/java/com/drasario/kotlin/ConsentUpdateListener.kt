/*
 * Marks consent as updated in AdvertisingApplication whether the consent info update succeeded or
 * failed, so a failure does not hold back ad readiness.
 */
package com.drasario.kotlin

import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentStatus

class ConsentUpdateListener : ConsentInfoUpdateListener {
    override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
        AdvertisingApplication.setConsentUpdated(true)
    }

    override fun onFailedToUpdateConsentInfo(errorDescription: String) {
        AdvertisingApplication.setConsentUpdated(true)
    }
}
