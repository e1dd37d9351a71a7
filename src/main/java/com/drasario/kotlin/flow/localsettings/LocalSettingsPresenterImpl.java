/*
 * All behaviour comes from BasePresenter; this final class only ties it to LocalSettingsPresenter.
 */
package com.drasario.kotlin.flow.localsettings;

import com.drasario.kotlin.mvp.BasePresenter;

public final class LocalSettingsPresenterImpl extends BasePresenter<Object> implements LocalSettingsPresenter {
}
