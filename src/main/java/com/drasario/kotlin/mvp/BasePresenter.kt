/*
 * Presenter base holding the attached view and a main-dispatcher coroutine scope; detaching
 * cancels child coroutines, clears the disposable bag and drops the view.
 */
package com.drasario.kotlin.mvp

import com.drasario.kotlin.helpers.DisposableBag
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren

open class BasePresenter<V> : MvpPresenter<V>, CoroutineScope {
    protected var view: V? = null
        private set

    protected val job = Job()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    private var helper= DisposableBag()

    override fun attachView(view: V) {
        this.view = view

    }

    override fun detachView() {
        // Only the children are cancelled, so job stays active and the scope still works after
        // reattaching.
        job.cancelChildren()
        helper.clear()
        this.view = null
    }
}
