/*
 * View contract with a no-argument setup call and a call that receives a long value.
 */
package com.drasario.kotlin.flow.pin;

import com.drasario.kotlin.mvp.MvpView;

public interface PinView extends MvpView {

    void showSetup();

    void onPinEntered(long decrypt);
}
