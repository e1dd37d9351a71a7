/*
 * Carries the reported user id, report type and typed reason from the activity to the presenter.
 */
package com.drasario.kotlin.flow.report

import com.drasario.kotlin.flow.report.ReportModels.ReportType

data class SendReportRequest(val otherUserId: Int,
                             val reportType: ReportType,
                             val reason: String)
