/*
 * View contract whose showSupportResult receives a ServiceAnnouncementViewModel to render.
 */
package com.drasario.kotlin.flow.support;

import com.drasario.kotlin.mvp.MvpView;

public interface SupportView extends MvpView {
   void showSupportResult(ServiceAnnouncementViewModel result);
}
