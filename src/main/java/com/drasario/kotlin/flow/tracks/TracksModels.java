/*
 * User statuses of the tracks screen: active, deleted, blocked or unknown.
 */
package com.drasario.kotlin.flow.tracks;

public final class TracksModels {
	public enum Status {
		ACTIVE,
		DELETED,
		BLOCKED,
		UNKNOWN
	}
}
