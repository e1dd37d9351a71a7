package com.drasario.kotlin.helpers.timer

/**
 * The wait before the nearest grid can be refreshed again.
 */
object CountdownTimer : TimerRepository() {
    override fun initialCount(): Int = 30
}
