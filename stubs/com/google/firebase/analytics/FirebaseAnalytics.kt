// Stand-in for Firebase Analytics: there is no analytics service here, so what the app reports goes nowhere.
package com.google.firebase.analytics

import android.content.Context

class FirebaseAnalytics private constructor() {

    fun setUserProperty(name: String, value: String?) {
    }

    companion object {
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
