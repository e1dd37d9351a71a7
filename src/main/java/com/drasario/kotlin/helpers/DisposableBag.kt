package com.drasario.kotlin.helpers

/**
 * Holds subscriptions so they can be disposed together with clear().
 */
typealias DisposableBag = io.reactivex.disposables.CompositeDisposable
