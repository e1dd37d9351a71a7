/*
 * Callback pair that reports either a success or a failure, with no arguments.
 */
package com.drasario.kotlin.flow.pin;

/**
 * Actions
 */
public interface PinActions {
    void onSuccess();

    void onFailure();
}
