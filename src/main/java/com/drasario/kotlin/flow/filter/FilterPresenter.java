/*
 * Presenter contract whose view type is Object; it adds no members of its own.
 */
package com.drasario.kotlin.flow.filter;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface FilterPresenter extends MvpPresenter<Object> {
}
