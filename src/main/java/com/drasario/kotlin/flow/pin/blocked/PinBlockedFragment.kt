/*
 * Shows how many minutes remain before a passcode may be entered again. Once the view exists, it
 * passes the stored deadline to the presenter, which calls back onPinEntered while time remains
 * and showSetup after the deadline passes.
 */
package com.drasario.kotlin.flow.pin.blocked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drasario.R
import com.drasario.kotlin.flow.pin.PinActions
import com.drasario.kotlin.flow.pin.PinPresenter
import com.drasario.kotlin.flow.pin.PinView
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.drasario.kotlin.mvp.MvpFragment

class PinBlockedFragment : MvpFragment<PinView, PinPresenter>(), PinView {

    companion object Factory {
        fun newInstance(): PinBlockedFragment {
            return PinBlockedFragment()
        }
    }

    /**
     * Resolved on first use. It is null when the host activity does not implement PinActions, and
     * then showSetup does nothing.
     */
    private val navigationContract: PinActions? by lazy {
        activity as? PinActions
    }

    private val presenter: PinPresenter = PinBlockedPresenter()

    override fun getPresenter(): PinPresenter = presenter

    override fun showSetup() {
        navigationContract?.onFailure()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_pin_blocked, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter compares this with System.currentTimeMillis, so the deadline is in epoch
        // milliseconds.
        val allowedTime = PrimitiveDataStorage.getLong("kKeyAllowedTimeForEnterPasscode")
        presenter.onPinChanged(allowedTime)
    }

    override fun onPinEntered(minutesLeft: Long) {
        // The minute count is truncated, so 90 seconds left shows 1. If the view is already gone,
        // nothing is updated.
        view?.findViewById<TextView>(R.id.tvPinBannedTimeLeft)?.text = getString(R.string.pin_banned, minutesLeft)
    }

}
