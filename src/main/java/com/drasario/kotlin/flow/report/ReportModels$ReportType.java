package com.drasario.kotlin.flow.report;

/**
 * Switch maps look up ordinal() when they load, so reordering these constants keeps them correct.
 */
public enum ReportModels$ReportType {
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
