package com.drasario.kotlin.flow.tracks;

public final class TracksStatusSwitchMap {
	// Maps Status ordinals to the case numbers used by switches over it
	public static final int[] $SwitchMap$com$drasario$kotlin$flow$tracks$TracksModels$Status = new int[TracksModels.Status.values().length];

	static {
		// ACTIVE and UNKNOWN keep 0, which matches no case, so they fall to the default branch.
		$SwitchMap$com$drasario$kotlin$flow$tracks$TracksModels$Status[TracksModels.Status.BLOCKED.ordinal()] = 1;
		$SwitchMap$com$drasario$kotlin$flow$tracks$TracksModels$Status[TracksModels.Status.DELETED.ordinal()] = 2;
	}
}
