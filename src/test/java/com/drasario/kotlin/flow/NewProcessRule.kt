package com.drasario.kotlin.flow

import com.drasario.dev.AppHost
import org.junit.rules.ExternalResource

/**
 * Runs a test as a new process of the app: the host starts it as from cold (AppHost's init), and the host's screens
 * close after, so that none stays on the bus for the next test.
 */
class NewProcessRule(private val host: AppHost) : ExternalResource() {
    public override fun after() = host.close()
}
