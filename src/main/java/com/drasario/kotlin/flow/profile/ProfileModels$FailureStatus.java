package com.drasario.kotlin.flow.profile;

/**
 * Only two failure kinds exist: DELETED and UNKNOWN.
 */
public enum ProfileModels$FailureStatus {
    DELETED,
    UNKNOWN
}
