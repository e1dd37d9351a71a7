package com.drasario.kotlin.data.models;

/**
 * ModelSwitchMaps numbers these 1 to 5 in this declared order.
 */
public enum AzureFunctionsGeneralNetworkerJsonModels$RelationshipStatus {
    RATHER_NOT_SAY,
    SINGLE,
    IN_A_RELATIONSHIP,
    COUPLE,
    COUPLE_FM
}
