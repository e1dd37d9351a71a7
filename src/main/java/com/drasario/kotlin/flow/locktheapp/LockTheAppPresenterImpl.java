/*
 * Adds no code to BasePresenter<Object> beyond implementing LockTheAppPresenter.
 */
package com.drasario.kotlin.flow.locktheapp;

import com.drasario.kotlin.mvp.BasePresenter;

public final class LockTheAppPresenterImpl extends BasePresenter<Object> implements LockTheAppPresenter {
}
