package com.drasario.kotlin.data.models;

/**
 * VIEW has no entry in ModelSwitchMaps, so it reads 0.
 */
public enum AzureFunctionsGeneralNetworkerJsonModels$TrackType {
    VIEW,
    HOT,
    DRINK,
    MOVIE,
    NOW,
    MOLAS
}
