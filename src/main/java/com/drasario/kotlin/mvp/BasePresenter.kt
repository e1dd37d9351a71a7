package com.drasario.kotlin.mvp

import com.drasario.kotlin.helpers.DisposableBag
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class BasePresenter<V : MvpView> : MvpPresenter<V>, CoroutineScope {
    protected var view: V? = null
        private set

    /**
     * The job is created once, so once detachView cancels it, this scope stays cancelled.
     */
    protected val job = Job()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    private var helper= DisposableBag()

    override fun attachView(view: V) {
        this.view = view

    }

    override fun detachView() {
        // Cancels every coroutine launched in this scope and clears the bag before the view is
        // released.
        job.cancel()
        helper.clear()
        this.view = null
    }
}
