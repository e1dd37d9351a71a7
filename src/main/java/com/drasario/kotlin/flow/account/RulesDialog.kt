/*
 * Shows a two-step confirmation when invoked as a dialog callback. The negative button of either
 * step calls fragment.openNotSuitableScreen; only positive answers on both steps close the chain
 * without a further call.
 */
package com.drasario.kotlin.flow.account

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

class RulesDialog(
    private val context: Context,
    private val fragment: AccountFragment
) : (MaterialDialog) -> Unit {

    fun showRulesDialog(dialog: MaterialDialog) {
        // cancelable(false) blocks dismissal by back press or outside tap, so the user must press
        // a button on the first step.
        MaterialDialog(context)
            .cancelable(false)
            .message(2131886148)
            .negativeButton(2131886536) {
                fragment.openNotSuitableScreen()
            }
            .positiveButton(2131886566) {
                MaterialDialog(context)
                    .message(2131886149)
                    .negativeButton(2131886536) {
                        fragment.openNotSuitableScreen()
                    }
                    .positiveButton(2131886566)
                    .show()
            }
            .show()
    }

    override fun invoke(dialog: MaterialDialog) {
        showRulesDialog(dialog)
    }
}
