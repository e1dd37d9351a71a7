package com.drasario.kotlin.flow

import com.drasario.dev.AppHost
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.WapoApplication
import com.eightbitlab.rxbus.Bus
import org.junit.rules.ExternalResource
import org.robolectric.android.controller.ActivityController

/**
 * Runs a test as a new process of the app: Kotlin statics outlive a test in one sandbox, and so do the screens earlier
 * tests left open (with their bus subscriptions). The app starts as from cold, and the host's screens close after.
 */
class NewProcessRule(private val host: AppHost) : ExternalResource() {
    public override fun before() {
        WapoApplication.globalPaused = true
        WapoApplication.resumedActivityCount = 0
        AccountApplication.isResumed = false
        (Bus::class.java.getDeclaredField("subscriptions").apply { isAccessible = true }.get(Bus) as Map<*, *>).keys.toList().forEach { Bus.unregister(it!!) }
    }

    public override fun after() {
        @Suppress("UNCHECKED_CAST")
        val stack = AppHost::class.java.getDeclaredField("stack").apply { isAccessible = true }.get(host) as MutableList<ActivityController<*>>
        stack.asReversed().forEach { it.pause().stop().destroy() }
        stack.clear()
    }
}
