package com.drasario.kotlin.flow.report;

import com.drasario.kotlin.mvp.MvpPresenter;

/**
 * Presenter typed to ReportView; a report is submitted as one SendReportRequest.
 */
public interface ReportPresenter2 extends MvpPresenter<ReportView> {
   void reportUser(SendReportRequest request);
}
