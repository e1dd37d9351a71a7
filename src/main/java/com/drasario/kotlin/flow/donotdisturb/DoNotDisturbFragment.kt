/*
 * Shows a switch that turns do-not-disturb on or off and keeps the last confirmed state in
 * PrimitiveDataStorage under "kDoNotDisturbActivated". When the user flips the switch,
 * onDoNotDisturbChanged either sends a request through the presenter or, for a user who passes
 * neither subscription check, shows an upgrade dialog and turns the switch back off. The presenter
 * answers through showStatus for activation and showSchedule for deactivation. On success these
 * store the new flag and post a menu bus event; on failure they show an error and restore the
 * switch.
 */
package com.drasario.kotlin.flow.donotdisturb

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.eightbitlab.rxbus.Bus
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.menu.MenuEvent
import com.drasario.kotlin.flow.menu.MenuSection
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.drasario.kotlin.mvp.MvpFragment
import kotlinx.android.synthetic.main.do_not_disturb.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class DoNotDisturbFragment: MvpFragment<DoNotDisturbView, DoNotDisturbPresenter2>(), DoNotDisturbView {

	private val presenter: DoNotDisturbPresenter2 = DoNotDisturbPresenter()

	override fun getPresenter(): DoNotDisturbPresenter2 = presenter

	override fun showSchedule(viewModel: DeactivateDoNotDisturbViewModel) {
		// The work runs on the main dispatcher because it touches views and shows a dialog. A null
		// context means the fragment is detached, and then the result is dropped.
		GlobalScope.launch(Dispatchers.Main) {
			context?.let {
				if(viewModel.success) {
					PrimitiveDataStorage.saveBoolean("kDoNotDisturbActivated", false)
					Bus.send(MenuEvent())
				}
				else {
					MaterialDialog(it).show {
						message(text = getString(R.string.kErrorUnknownReason) + ". x395")
						neutralButton(2131886538)
					}
					// Setting the switch back on fires the change listener again. Storage still
					// says activated, so onDoNotDisturbChanged sees no difference and sends
					// nothing.
					swDoNotDisturb?.isChecked = true
				}
			}
		}
	}

	override fun showStatus(viewModel: ActivateDoNotDisturbViewModel) {
		GlobalScope.launch(Dispatchers.Main) {
			context?.let {
				if(viewModel.success) {
					PrimitiveDataStorage.saveBoolean("kDoNotDisturbActivated", true)
					Bus.send(MenuSection())
				}
				else {
					MaterialDialog(it).show {
						message(text = getString(R.string.kErrorUnknownReason) + ". x399")
						neutralButton(2131886538)
					}
					// Storage still says deactivated, so turning the switch back off here fires
					// the listener without sending a new request.
					swDoNotDisturb?.isChecked = false
				}
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		return inflater.inflate(R.layout.do_not_disturb, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// This sends the same bus event that a successful activation or deactivation would send,
		// so the menu matches the stored state on entry.
		if(PrimitiveDataStorage.getBoolean("kDoNotDisturbActivated")) {
			Bus.send(MenuSection())
			swDoNotDisturb.isChecked = true
		} else {
			Bus.send(MenuEvent())
			swDoNotDisturb.isChecked = false
		}
		// The listener is attached only after the switch has been set from storage, so setting it
		// at startup sends no request.
		swDoNotDisturb.setOnCheckedChangeListener { buttonView, isChecked ->
			onDoNotDisturbChanged(buttonView, isChecked)
		}

	}

	private fun onDoNotDisturbChanged(buttonView: CompoundButton, isChecked: Boolean) {
		val doNotDisturbActivated = PrimitiveDataStorage.getBoolean("kDoNotDisturbActivated")
		// Either check is enough; for example, a non-premium user with epochTimeRemaining 1000
		// counts as subscribed because 1000 < 27200000.
		val isSubscribed = SubscriptionsApplication.syncPremiumStatus() || AccountApplication.epochTimeRemaining < 27200000
		// The method acts only when the switch disagrees with the stored flag, which is why the
		// reverts in this class are harmless. For example, if the stored flag is false and the
		// user switches on, the request or dialog follows.
		if(doNotDisturbActivated != isChecked) {
			// Turning the feature off skips the subscription check.
			if(!isChecked) {
				sendDoNotDisturbRequest(false)
			} else {
				if(isSubscribed) {
					sendDoNotDisturbRequest(true)
				} else {
					// Every exit from the dialog sets the switch back to off. The stored flag is
					// already false, so that change sends no request.
					if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
						MaterialDialog(buttonView.context).show {
							val part1 = buttonView.context.getString(R.string.kDNDFreeTrialPart1)
							val part2 = buttonView.context.getString(R.string.kDNDFreeTrialPart2)
							// part2 is a format string filled with the monthly trial price, and
							// the message shown is part1 and the result joined by " - ".
							val finalString = String.format(part2, SubscriptionsApplication.getMonthTrialPrice())
							message(text = "$part1 - $finalString")
							onDismiss {
								this@DoNotDisturbFragment.swDoNotDisturb?.isChecked = false
							}
							positiveButton(R.string.Ok) {
								swDoNotDisturb?.isChecked = false
							}
							negativeButton(R.string.kSubscribe) {
								swDoNotDisturb?.isChecked = false
								val upgradeIntent = Intent(buttonView.context, UpgradeActivity::class.java)
								startActivity(upgradeIntent)
							}
							neutralButton(R.string.kYearly) {
								swDoNotDisturb?.isChecked = false
								val upgradeIntent = Intent(buttonView.context, UpgradeActivity::class.java)
								startActivity(upgradeIntent)
							}
						}
					} else {
						MaterialDialog(buttonView.context).show {
							val text = buttonView.context.getString(R.string.kDNDNotSubscribedWithNoTrial)
							val finalString = String.format(text, SubscriptionsApplication.getYearlyPrice())
							message(text = finalString)
							onDismiss {
								this@DoNotDisturbFragment.swDoNotDisturb?.isChecked = false
							}
							negativeButton(R.string.Ok)
							neutralButton(R.string.kSubscribe) {
								val upgradeIntent = Intent(buttonView.context, UpgradeActivity::class.java)
								startActivity(upgradeIntent)
							}
						}
					}

				}
			}
		}
	}

	private fun sendDoNotDisturbRequest(isChecked: Boolean) {
		// true calls setSchedule, which is answered through showStatus; false calls setDndEnabled,
		// which is answered through showSchedule.
		if(isChecked) {
			presenter.setSchedule(DndSchedule())
		} else {
			presenter.setDndEnabled(DndToggle())
		}
	}
}
