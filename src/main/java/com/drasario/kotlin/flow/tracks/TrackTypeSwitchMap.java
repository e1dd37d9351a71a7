/*
 * Builds, once when the class loads, a table from TrackType ordinals to the case numbers 1 through
 * 5. The array is sized to the full count of TrackType values, so any constant not assigned below
 * keeps 0, which is not one of the assigned case numbers. Because slots are indexed by ordinal at
 * run time, the table stays correct if the enum's constants are reordered.
 */
package com.drasario.kotlin.flow.tracks;

import com.drasario.kotlin.data.models.AzureFunctionsGeneralNetworkerJsonModels;

public final class TrackTypeSwitchMap {
	// Maps TrackType ordinals to the case numbers used by switches over it
	public static final int[] $SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType = new int[AzureFunctionsGeneralNetworkerJsonModels.TrackType.values().length];

	static {
		// Each slot is chosen by the constant's ordinal; if DRINK had ordinal 3, slot 3 would hold
		// 1.
		$SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType[AzureFunctionsGeneralNetworkerJsonModels.TrackType.DRINK.ordinal()] = 1;
		$SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType[AzureFunctionsGeneralNetworkerJsonModels.TrackType.HOT.ordinal()] = 2;
		$SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType[AzureFunctionsGeneralNetworkerJsonModels.TrackType.MOVIE.ordinal()] = 3;
		$SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType[AzureFunctionsGeneralNetworkerJsonModels.TrackType.NOW.ordinal()] = 4;
		$SwitchMap$com$drasario$kotlin$data$models$AzureFunctionsGeneralNetworkerJsonModels$TrackType[AzureFunctionsGeneralNetworkerJsonModels.TrackType.MOLAS.ordinal()] = 5;
	}
}
