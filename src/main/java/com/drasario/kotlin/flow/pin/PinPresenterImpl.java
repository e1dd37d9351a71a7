/*
 * Implements PinContract by inheriting BasePresenter<Object> and adds no code of its own.
 */
package com.drasario.kotlin.flow.pin;

import com.drasario.kotlin.mvp.BasePresenter;

public final class PinPresenterImpl extends BasePresenter<Object> implements PinContract {
}
