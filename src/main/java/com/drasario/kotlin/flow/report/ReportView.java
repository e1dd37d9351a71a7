/*
 * View contract that receives the outcome of a sent report as a SendReportViewModel.
 */
package com.drasario.kotlin.flow.report;

import com.drasario.kotlin.mvp.MvpView;

public interface ReportView extends MvpView {
   void displaySentReport(SendReportViewModel result);
}
