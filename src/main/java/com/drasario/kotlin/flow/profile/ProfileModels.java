/*
 * Failure statuses of the profile screen: a deleted account or unknown.
 */
package com.drasario.kotlin.flow.profile;

public final class ProfileModels {
    public enum FailureStatus {
        DELETED,
        UNKNOWN
    }
}
