/*
 * Presenter contract for SupportView whose one action submits a SupportUtils value.
 */
package com.drasario.kotlin.flow.support;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface SupportPresenter2 extends MvpPresenter<SupportView> {
   void submitSupport(SupportUtils supportRequest);
}
