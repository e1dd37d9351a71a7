/*
 * Acts as a dialog callback: invoking it with the dialog builds a report screen intent for the
 * stored user id and report type and starts it from the profile fragment. Because it is a
 * (MaterialDialog) -> Unit, it fits wherever a dialog button handler is expected.
 */
package com.drasario.kotlin.flow.profile

import androidx.fragment.app.FragmentActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.kotlin.flow.report.ReportActivity
import com.drasario.kotlin.flow.report.ReportModels

class OpenReportAction(private val activity: FragmentActivity, private val fragment: ProfileFragment, showUpgrade: Boolean, private val otherUserId: Int, private val reportType: ReportModels.ReportType) : (MaterialDialog) -> Unit {
    override fun invoke(mat: MaterialDialog) = openReportActivity(mat)

    private fun openReportActivity(mat: MaterialDialog) {
        val intent = ReportActivity.createIntent(activity, otherUserId, reportType)
        fragment.startActivity(intent)
    }
}
