package com.drasario.kotlin.mvp

/**
 * Marks a screen (activity, fragment or view) that a presenter is attached to.
 */
interface MvpView
