package com.drasario.kotlin.flow.report;

public final class ReportTypeSwitchMap {
	// Maps ReportType ordinals to the case numbers used by switches over it
	public static final int[] $SwitchMap$com$drasario$kotlin$flow$report$ReportModels$ReportType = new int[ReportModels.ReportType.values().length];

	static {
		// Other report types keep the array default 0, which matches no case, so they reach the
		// default branch.
		$SwitchMap$com$drasario$kotlin$flow$report$ReportModels$ReportType[ReportModels.ReportType.MY_PHOTOS.ordinal()] = 1;
		$SwitchMap$com$drasario$kotlin$flow$report$ReportModels$ReportType[ReportModels.ReportType.MY_OLD_PROFILE.ordinal()] = 2;
	}
}
