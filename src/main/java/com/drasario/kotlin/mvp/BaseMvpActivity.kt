package com.drasario.kotlin.mvp

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * An activity that hands its presenter through getPresenter; the presenter is attached in onCreate
 * and detached in onDestroy.
 */
abstract class BaseMvpActivity<V, P : MvpPresenter<in V>> : AppCompatActivity(), MvpView {

    abstract fun getPresenter(): P

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The unchecked cast assumes each subclass implements V.
        @Suppress("UNCHECKED_CAST")
        getPresenter().attachView(this as V)
    }

    override fun onDestroy() {
        getPresenter().detachView()
        super.onDestroy()
    }
}
