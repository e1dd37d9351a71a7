// Stand-in for the Google consent SDK's ConsentInformation: keeps the status set in this process (UNKNOWN until set); no consent server is asked.
package com.google.ads.consent

import android.content.Context
import android.os.Handler
import android.os.Looper

class ConsentInformation private constructor() {

    @Volatile
    private var consentStatus = ConsentStatus.UNKNOWN

    fun setConsentStatus(status: ConsentStatus) {
        consentStatus = status
    }

    /**
     * Answers with the current status on the main looper.
     */
    fun requestConsentInfoUpdate(publisherIds: Array<String>, listener: ConsentInfoUpdateListener) {
        Handler(Looper.getMainLooper()).post { listener.onConsentInfoUpdated(consentStatus) }
    }

    companion object {
        private val instance = ConsentInformation()

        @JvmStatic
        fun getInstance(context: Context): ConsentInformation = instance
    }
}
