package com.drasario.kotlin.flow.menu

import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.drasario.R
import com.drasario.dev.AppHost
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.PollingApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.data.datasource.PinDataStore

/**
 * The app keeps its session state in statics, which outlive a test in one Robolectric sandbox: puts them back as a
 * new process starts them (no activity yet, the PIN check pending, the full-screen ad not yet asked for).
 */
internal fun freshProcess() {
    WapoApplication.resumedActivityCount = 0
    WapoApplication.startedActivityCount = 0
    WapoApplication.globalPaused = true
    PollingApplication.usersTracksCount = 0
    PinDataStore.setPendingCheck(true)
    PinDataStore.setSuppressed(false)
    PinDataStore.setLastUnlockMs(-1)
    AdvertisingApplication.setFfaEnabled(true)
    AdvertisingApplication.setLastFfaShownDate(null)
    for ((name, value) in listOf("ffaSkipNext" to true, "lastFfaRequestDate" to null))
        AdvertisingApplication::class.java.getDeclaredField(name).apply { isAccessible = true }.set(null, value)
}

/** Finishes every activity the host holds (so none stays on the bus for the next test), then the process ends. */
internal fun AppHost.closeAll() {
    while (runCatching { current }.isSuccess) { current.finish(); settle(2_000) }
    close()
}

/** Opens the main screen's drawer and taps one of its items. */
internal fun AppHost.pickInDrawer(item: String) {
    current.findViewById<DrawerLayout>(R.id.material_drawer_layout).openDrawer(GravityCompat.START, false)
    settle()
    tap(item)
}
