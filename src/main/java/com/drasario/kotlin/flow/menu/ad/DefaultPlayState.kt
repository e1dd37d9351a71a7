/*
 * Idle AdSession: no job, never active, slotId fixed at the given progress.
 */
package com.drasario.kotlin.flow.menu.ad

import kotlinx.coroutines.Job

internal class DefaultPlayState(progress: Int = 0) : AdSession {
	override val job: Job? = null
	override var isActive: Boolean = false
		private set
	override var slotId: Int = progress
		private set
}
