package com.drasario.kotlin.flow.account

import android.content.Context
import com.afollestad.materialdialogs.MaterialDialog

class RulesDialog(
    private val context: Context,
    private val fragment: AccountFragment
) {

    fun showRulesDialog(dialog: MaterialDialog) {
        MaterialDialog(context)
            .a(false)
            .k(2131886148)
            .m(2131886536) {
                // Both dialogs can lead to the not-suitable screen: directly from this one, or
                // from the second dialog.
                AccountFragment.openNotSuitableScreenStatic(fragment)
            }
            .r(2131886566) {
                MaterialDialog(context)
                    .k(2131886149)
                    .m(2131886536) {
                        AccountFragment.openNotSuitableScreenStatic(fragment)
                    }
                    .r(2131886566)
                    .show()
            }
            .show()
    }
}
