/*
 * Holds the PIN passcode in the app's SharedPreferences and, in memory, the last unlock time plus
 * two flags that gate the prompt. Callers record unlocks with setLastUnlockMs, arm a check with
 * setPendingCheck(true), then call consumePendingCheck, which answers true at most once per
 * arming.
 */
package com.drasario.kotlin.data.datasource

import android.content.SharedPreferences
import com.drasario.kotlin.AppSettingsApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PinDataStore {

    private var lastUnlockMs: Long = -1L
    private var suppressed = false
    private var pendingCheck = true

    fun getPassword(): String {
        val appPrefs: SharedPreferences = AppSettingsApplication.getAppPrefs()
        val password: String? = appPrefs.getString("pin_passcode", "")

        return password ?: ""
    }

    /**
     * An empty passcode never expires. Otherwise more than 120000 ms must pass since the last
     * unlock, and the starting -1 keeps it expired until an unlock time is set.
     */
    fun isPinExpired(): Boolean =
        getPassword().length>0 && System.currentTimeMillis() - lastUnlockMs > 2 * 60 * 1000

    fun setPendingCheck(value: Boolean) {
        pendingCheck = value
    }

    fun setLastUnlockMs(value: Long) {
        lastUnlockMs = value
    }

    fun setPassword(passcode: String) {
        // The write runs on an IO coroutine, so a getPassword call made right after may still see
        // the previous value.
        GlobalScope.launch(Dispatchers.IO) {

            val editor = AppSettingsApplication.getAppPrefs().edit()
            editor.putString("pin_passcode", passcode)
            editor.apply()
        }
    }

    /** Suppresses the PIN prompt while set. */
    fun setSuppressed(value: Boolean) {
        suppressed = value
    }

    /**
     * Returns true if the PIN should be shown.
     * Consumes the pending check so subsequent calls return false
     * until setPendingCheck(true) is called again.
     */
    fun consumePendingCheck(): Boolean {
        val shouldCheck = pendingCheck
        // The flag is cleared even when the result is false because the PIN is suppressed or not
        // expired, so that check is not retried until re-armed.
        if (pendingCheck) pendingCheck = false
        return isPinExpired() && !suppressed && shouldCheck
    }
}
