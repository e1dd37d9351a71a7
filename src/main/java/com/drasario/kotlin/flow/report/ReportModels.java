package com.drasario.kotlin.flow.report;

/**
 * Models of the report screen.
 */
public final class ReportModels {
	/**
	 * Switch maps look up ordinal() when they load, so reordering these constants keeps them correct.
	 */
	public enum ReportType {
		ABUSIVE,
		OFFENSIVE_PHOTO,
		MY_PHOTOS,
		MY_OLD_PROFILE,
		ESCORT,
		UNDERAGE,
		OTHER,
		DRUGS,
		FAKE
	}
}
