/*
 * Presenter contract over an Object view that has no methods of its own.
 */
package com.drasario.kotlin.flow.locktheapp;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface LockTheAppPresenter extends MvpPresenter<Object> {
}
