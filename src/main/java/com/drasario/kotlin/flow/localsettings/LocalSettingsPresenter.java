/*
 * Presenter contract over an Object view that declares no methods beyond MvpPresenter.
 */
package com.drasario.kotlin.flow.localsettings;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface LocalSettingsPresenter extends MvpPresenter<Object> {
}
