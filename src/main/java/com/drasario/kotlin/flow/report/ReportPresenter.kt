/*
 * Sends a report through the networker, passing the type as its enum ordinal, and returns the
 * result to the view.
 */
package com.drasario.kotlin.flow.report

import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.mvp.BasePresenter

class ReportPresenter : BasePresenter<ReportView>(), ReportPresenter2 {
    override fun reportUser(request: SendReportRequest) {
        AzureFunctionsGeneralNetworker.reportUser(
            request.otherUserId,
            request.reportType.ordinal,
            request.reason
        ) {
            val viewModel = SendReportViewModel(it.success)
            // If no view is set when the result arrives, it is dropped.
            this.view?.displaySentReport(viewModel)
        }

    }
}
