/*
 * Presenter contract over an Object view, implemented here by PinPresenterImpl.
 */
package com.drasario.kotlin.flow.pin;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface PinContract extends MvpPresenter<Object> {
}
