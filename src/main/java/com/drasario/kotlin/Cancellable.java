/*
 * Declares one operation, cancel, which takes no arguments and returns nothing.
 */
package com.drasario.kotlin;

public interface Cancellable {
    void cancel();
}
