// Stand-in for Firebase Remote Config: answers the defaults the app sets; there is no server to fetch from.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    private val values = HashMap<String, String>()

    @Synchronized
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        values.clear()
        defaults.forEach { (key, value) -> values[key] = value.toString() }
        return Tasks.forResult(null)
    }

    /**
     * The default set for the key, or "" when there is none.
     */
    @Synchronized
    fun getString(key: String): String = values[key] ?: ""

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
