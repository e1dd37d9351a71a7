package com.drasario.kotlin.flow.pin.blocked

import com.drasario.kotlin.flow.pin.PinPresenter
import com.drasario.kotlin.flow.pin.PinView
import com.drasario.kotlin.mvp.BasePresenter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PinBlockedPresenter : BasePresenter<PinView>(), PinPresenter {

    private fun computeMinutesLeft(time: Long): Long {
        val currentTime = System.currentTimeMillis()
        // Integer division truncates. For example, 90,000 ms left gives 1, and anything under
        // 60,000 gives 0.
        return (time - currentTime) / (1000 * 60)
    }

    override fun onPinChanged(allowedTime: Long) {
        launch {
            // The loop runs until the deadline passes, and the last wait is cut to the time that
            // remains.
            while (allowedTime > System.currentTimeMillis()) {
                view?.onPinEntered(computeMinutesLeft(allowedTime))
                delay(minOf(60_000L, allowedTime - System.currentTimeMillis()))
            }
            view?.showSetup()
        }
    }

}
