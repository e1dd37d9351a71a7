// Stand-in for the Google consent SDK's ConsentInfoUpdateListener.
package com.google.ads.consent

interface ConsentInfoUpdateListener {
    fun onConsentInfoUpdated(consentStatus: ConsentStatus)

    fun onFailedToUpdateConsentInfo(errorDescription: String)
}
