/*
 * An AdSession whose job, launched on construction, counts slotId up, passing values below 100 to
 * onProgress and calling onDone once at 100.
 */
package com.drasario.kotlin.flow.menu.ad

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class PlayState(coroutineScope: CoroutineScope, progress: Int, onProgress: (Int) -> Unit, onDone: () -> Unit) : AdSession {

	override var isActive: Boolean = false
		private set
	override var slotId: Int = progress
	// Advances the progress by one every 30 ms until it reaches 100
	override val job: Job? = coroutineScope.launch {
		// At most 100 steps: starting from 40, onDone fires on step 60; starting from 100 or more,
		// it fires on step 1.
		repeat(100) {
			delay(30)
			slotId+=1
			if(slotId<100){
				onProgress(slotId)
			} else {
				onDone()
				coroutineContext.cancel()
				return@launch
			}
		}
	}

}
