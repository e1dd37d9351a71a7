/*
 * Three enums: the user roles, the relationship statuses and the track types.
 */
package com.drasario.kotlin.data.models;

public final class AzureFunctionsGeneralNetworkerJsonModels {

    public enum Role {
        NONE,
        ACTIVE,
        ACTIVE_VERSATILE,
        VERSATILE,
        PASSIVE,
        PASSIVE_VERSATILE

    }

    public enum RelationshipStatus {
        RATHER_NOT_SAY,
        SINGLE,
        IN_A_RELATIONSHIP,
        COUPLE,
        COUPLE_FM
    }

    /**
     * getTrackLabel has no label for VIEW, so it shows that key unchanged.
     */
    public enum TrackType {
        VIEW,
        HOT,
        DRINK,
        MOVIE,
        NOW,
        MOLAS
    }
}
