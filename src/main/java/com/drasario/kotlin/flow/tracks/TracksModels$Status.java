package com.drasario.kotlin.flow.tracks;

/**
 * Switch maps look up ordinal() when they load, so reordering these constants keeps them correct.
 */
public enum TracksModels$Status {
	ACTIVE,
	DELETED,
	BLOCKED,
	UNKNOWN
}
