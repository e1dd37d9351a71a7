/*
 * Walks the location permission screen twice, declining and then accepting. Each answer must be
 * stored locally, sent to the backend profile and followed by the main menu. Robolectric does not
 * answer permission requests itself, so the test reads the screen's last request, grants it when
 * accepting and calls onRequestPermissionsResult by hand.
 */
package com.drasario.kotlin.flow.locationpermissions

import android.content.Intent
import android.content.pm.PackageManager
import com.drasario.backend.Backend
import com.drasario.backend.BackendRule
import com.drasario.dev.AppHost
import com.drasario.kotlin.flow.NewProcessRule
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationPermissionsActivityTest {
    @get:Rule val backend = BackendRule()
    private val host = AppHost()
    @get:Rule val process = NewProcessRule(host)

    @Test
    fun allowAndDeclineAreStoredQueuedAndLeadToTheMenu() {
        host.signIn(Backend.SEED_USER, Backend.SEED_USER_SUDID)
        // Declining runs first, so the accept pass also shows that a stored false is overwritten
        // by true.
        for ((button, granted) in listOf("btnDecline" to false, "btnAccept" to true)) {
            host.start(Intent(host.app, LocationPermissionsActivity::class.java))
            host.tap(button)
            // The system's permission dialog answers the request the screen made.
            val request = shadowOf(host.current).lastRequestedPermission
            if (granted) shadowOf(host.app).grantPermissions(*request.requestedPermissions)
            // The result array has one entry, matching a request for a single permission.
            host.current.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                IntArray(1) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
            host.settle()
            assertTrue(host.screen(), host.screen().startsWith("=== MenuActivity"))
            assertEquals(granted, PrimitiveDataStorage.getBoolean("kKeyShouldShareLocationData"))
            // The backend keeps this profile field as text, hence the comparison with "true" or
            // "false".
            assertEquals(granted.toString(), Backend.profileField(Backend.SEED_USER, "shareLocationData"))
        }
    }
}
