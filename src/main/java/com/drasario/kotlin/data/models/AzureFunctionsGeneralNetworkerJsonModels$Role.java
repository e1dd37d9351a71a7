package com.drasario.kotlin.data.models;

/**
 * NONE has no entry in ModelSwitchMaps, so it reads 0.
 */
public enum AzureFunctionsGeneralNetworkerJsonModels$Role {
    NONE,
    ACTIVE,
    ACTIVE_VERSATILE,
    VERSATILE,
    PASSIVE,
    PASSIVE_VERSATILE

}
