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
            // The loop exits once less than a full minute remains, so showSetup can run up to a
            // minute before the deadline.
            while (computeMinutesLeft(allowedTime) > 0) {
                view?.onPinEntered(computeMinutesLeft(allowedTime))
                delay(60_000)
            }
            view?.showSetup()
        }
    }

}
