/*
 * Presenter contract for SettingsView whose one action submits an account UpdateRequest.
 */
package com.drasario.kotlin.flow.settings;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface SettingsPresenter2 extends MvpPresenter<SettingsView> {
   void updateAccount(UpdateRequest action);
}
