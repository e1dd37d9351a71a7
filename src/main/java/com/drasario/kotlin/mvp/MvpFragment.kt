/*
 * Fragment base that attaches itself as the presenter's view on create, view creation and resume,
 * and detaches when its view is destroyed.
 */
package com.drasario.kotlin.mvp

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment

abstract class MvpFragment<V, T : MvpPresenter<in V>> : Fragment(), MvpView {

    abstract fun getPresenter(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This cast is unchecked, so the subclass must itself be a V for the presenter to use it.
        getPresenter().attachView(this as V)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        getPresenter().detachView()
    }

    override fun onResume() {
        super.onResume()
        getPresenter().attachView(this as V)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getPresenter().attachView(this as V)
    }
}
