/*
 * Declares an empty final class with no fields or methods.
 */
package com.drasario.kotlin.flow.videoVerification.liveness;

public final class LivenessMarker {
}
