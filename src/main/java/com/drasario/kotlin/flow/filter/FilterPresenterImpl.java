/*
 * Implements FilterPresenter by inheriting BasePresenter with an Object view. It adds no code of
 * its own.
 */
package com.drasario.kotlin.flow.filter;

import com.drasario.kotlin.mvp.BasePresenter;

public final class FilterPresenterImpl extends BasePresenter<Object> implements FilterPresenter {
}
