package com.drasario.kotlin.mvp

/**
 * A presenter bound to a view of type V while the view is attached.
 */
interface MvpPresenter<V> {
    fun attachView(view: V)

    fun detachView()
}
