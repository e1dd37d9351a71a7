/*
 * View contract whose showSettings receives an UpdateViewModel to render.
 */
package com.drasario.kotlin.flow.settings;

import com.drasario.kotlin.mvp.MvpView;

public interface SettingsView extends MvpView {
   void showSettings(UpdateViewModel result);
}
