/*
 * Presenter contract typed on Object views, declaring no methods of its own.
 */
package com.drasario.kotlin.flow.users;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface UsersPresenter2 extends MvpPresenter<Object> {
}
