package com.drasario.kotlin.helpers.timer

/**
 * The wait before the global grid can be refreshed again.
 */
object LatestTimerSource : TimerRepository() {
    override fun initialCount(): Int = 60
}
