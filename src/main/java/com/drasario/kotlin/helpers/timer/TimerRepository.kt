package com.drasario.kotlin.helpers.timer

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.Timer
import java.util.TimerTask

/**
 * Counts down once per second from initialCount() and publishes each remaining value through
 * progressSubject.
 */
abstract class TimerRepository() {
    /**
     * A BehaviorSubject replays the latest count, so a late subscriber sees the current value at
     * once.
     */
    private val progressSubject: BehaviorSubject<Int> = BehaviorSubject.create()

    private var started: Boolean = false
    private var cancelRequested: Boolean = false


    private class TickTask(private val action: () -> Unit) : TimerTask() {
        override fun run() {
            action()
        }

    }

    abstract fun initialCount(): Int
    fun setStarted(start: Boolean) {
        started = start
    }

    fun observeProgress(): Observable<Int> {
        return progressSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).unsubscribeOn(Schedulers.io())
    }

    fun start(cancel: Boolean = false) {
        if (!started) {
            // Example: initialCount() of 3 emits 2, 1 and 0 at 0s, 1s and 2s, then the timer
            // stops.
            var dataCount =
                if (cancelRequested) 1 else initialCount()//just add the fake for the edge case when the start request happen after a cancel but before the inner timer is still running
            started = true
            cancelRequested = cancel
            // Declared before callback so the lambda can capture and cancel them when the count
            // reaches zero.
            var timer: Timer? = null
            var timerTask: TimerTask? = null
            val callback = {
                dataCount--
                if (dataCount == 0) {
                    //the dataCount might be 0 even before the timer subscriber changes the data
                    //in such cases we might need to postpone the cancelling if the subscriber didn't ask it for that
                    if (cancelRequested) {
                        cancelRequested = cancel
                    }
                    // Clearing started lets a later start() begin a new countdown.
                    setStarted(false)
                    timerTask?.cancel()
                    timer?.cancel()
                }
                progressSubject.onNext(dataCount)
            }
            timerTask?.cancel()
            timer?.cancel()
            timer = Timer()
            timerTask = TickTask(callback)
            // Zero delay makes the first tick, and the first decrement, happen immediately.
            timer.scheduleAtFixedRate(timerTask, 0, 1000)
        } else if (cancelRequested) {
            cancelRequested = cancel
        }
    }
}
