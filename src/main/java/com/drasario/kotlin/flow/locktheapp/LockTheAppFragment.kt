/*
 * Shows passcode controls: the stored password from PinDataStore decides whether only the set
 * button is shown or the change and disable buttons. Setting or changing opens PinActivity in a
 * mode given by the pinViewType extra. Setting is allowed only for premium users; everyone else
 * gets an upgrade dialog that leads to UpgradeActivity. Disabling stores an empty password.
 * onResume reads the store again, so the buttons match any change made in PinActivity once this
 * fragment resumes.
 */
package com.drasario.kotlin.flow.locktheapp

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.R
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.data.datasource.PinDataStore
import com.drasario.kotlin.flow.pin.PinActivity
import com.drasario.kotlin.flow.pin.PinModels.PinViewType
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.mvp.MvpFragment
import com.drasario.kotlin.mvp.MvpView
import kotlinx.android.synthetic.main.fragment_lock_the_app.*

class LockTheAppFragment : MvpFragment<Any, LockTheAppPresenter>(), MvpView {

    // Created with the fragment and handed to the MVP base class through getPresenter.
    private var presenter: LockTheAppPresenter = LockTheAppPresenterImpl()

    // Only the PinViewType value differs from startChangePasscodeActivity.
    private fun startSetPasscodeActivity() {
        val intent = Intent(context, PinActivity::class.java)
        intent.putExtra("pinViewType", PinViewType.SETUP_PASS_MODE)
        // When the fragment is detached, context is null and nothing is started.
        context?.startActivity(intent)
    }

    private fun startChangePasscodeActivity() {
        val intent = Intent(context, PinActivity::class.java)
        intent.putExtra("pinViewType", PinViewType.CHANGE_PASS_MODE)
        context?.startActivity(intent)
    }

    private fun disablePasscode() {
        // Does nothing while detached from an activity. Otherwise an empty password counts as no
        // passcode, so the buttons switch back to the set state (shown at once: the store saves
        // in the background).
        if (activity != null) {
            PinDataStore.setPassword("")
            showSetPasscodeButtons()
        }
    }

    // INVISIBLE rather than GONE keeps each button's layout space, so the others do not shift
    // between the two states.
    fun showSetPasscodeButtons() {
        btnSetPasscode.visibility = View.VISIBLE
        btnChangePasscode.visibility = View.INVISIBLE
        btnDisablePasscode.visibility = View.INVISIBLE
    }

    fun showPasscodeButtons() {
        btnSetPasscode.visibility = View.INVISIBLE
        btnChangePasscode.visibility = View.VISIBLE
        btnDisablePasscode.visibility = View.VISIBLE
    }

    private fun updateButtonVisibility() {
        // An empty string means no passcode, the same rule disablePasscode relies on.
        val isPasscodeSet = PinDataStore.getPassword().isNotEmpty()
        if (isPasscodeSet) {
            showPasscodeButtons()
        } else {
            showSetPasscodeButtons()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_lock_the_app, container, false)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from PinActivity, so the buttons follow the
        // latest stored password.
        updateButtonVisibility()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic button references need the inflated view, so listeners are attached here
        // and not in onCreateView.
        btnSetPasscode.setOnClickListener {
            val app = SubscriptionsApplication

            // Premium status is checked first, so the trial experiment only changes the dialog
            // shown to non-premium users.
            if (app.syncPremiumStatus()) {
                startSetPasscodeActivity()
            } else if (app.isFreeTrialExperimentEnabled()) {
                // Both subscribe buttons open the same UpgradeActivity; only the neutral button
                // leaves without upgrading.
                MaterialDialog(view.context).show {
                    // 2131886549: offer text formatted with the monthly trial price
                    message(
                        text = view.context.getString(R.string.dialog_pin_dialog_title) +
                                " - " +
                                String.format(view.context.getString(2131886549), app.getMonthTrialPrice())
                    )

                    neutralButton(R.string.not_right_now)

                    negativeButton(R.string.subscribe) {
                        startActivity(Intent(view.context, UpgradeActivity::class.java))
                    }

                    positiveButton(R.string.subscribe_for_yearly) {
                        startActivity(Intent(view.context, UpgradeActivity::class.java))
                    }
                }
            } else {
                // Fallback for non-premium users outside the experiment: one subscribe action and
                // a dismiss.
                MaterialDialog(view.context).show {
                    // 2131886647: upgrade offer text formatted with the yearly price
                    message(
                        text = String.format(view.context.getString(2131886647), app.getYearlyPrice())
                    )

                    negativeButton(R.string.not_right_now)

                    positiveButton(R.string.subscribe) {
                        startActivity(Intent(view.context, UpgradeActivity::class.java))
                    }
                }
            }
        }
        btnChangePasscode.setOnClickListener {
            startChangePasscodeActivity()
        }
        // Takes effect only while attached to an activity, as checked in disablePasscode.
        btnDisablePasscode.setOnClickListener {
            disablePasscode()
        }
    }

    override fun getPresenter(): LockTheAppPresenter {
        return presenter
    }

    override fun onDestroyView() {
        // Only calls the superclass, so no view state is released here.
        super.onDestroyView()
    }
}
