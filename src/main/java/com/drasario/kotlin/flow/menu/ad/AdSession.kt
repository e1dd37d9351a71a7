/*
 * Ad slot state: whether it is active, the slot id and an optional Job.
 */
package com.drasario.kotlin.flow.menu.ad

import kotlinx.coroutines.Job

/**
 * Ad session
 */
interface AdSession {
    val isActive: Boolean

    val slotId: Int

    val job: Job?
}
