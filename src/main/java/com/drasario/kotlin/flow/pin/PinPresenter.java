/*
 * Presenter for PinView whose one added call receives a long value.
 */
package com.drasario.kotlin.flow.pin;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface PinPresenter extends MvpPresenter<PinView> {

    void onPinChanged(long encrypt);
}
