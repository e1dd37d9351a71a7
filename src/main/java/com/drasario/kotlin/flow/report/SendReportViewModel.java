/*
 * Immutable value holding whether sending a report succeeded, with equals, hashCode and toString
 * based on that flag, so two instances with the same flag compare equal.
 */
package com.drasario.kotlin.flow.report;

public final class SendReportViewModel {
	private final boolean success;

	public SendReportViewModel(boolean success) {
		this.success = success;
	}

	public final boolean getSuccess() {
		return this.success;
	}

	@Override
	public String toString() {
		return "SendReportViewModel(success=" + this.success + ")";
	}

	@Override
	public int hashCode() {
		// Hash is 1 for success and 0 for failure; the early return and the final conditional give
		// the same answer for true.
		boolean z = this.success;
		if (z) {
			return 1;
		}
		return z ? 1 : 0;
	}

	@Override
	public boolean equals(Object other) {
		// Identity gives true at once; otherwise null or another type fails the instanceof check,
		// and a SendReportViewModel is equal only if its flag matches.
		if (this != other) {
			return (other instanceof SendReportViewModel) && this.success == ((SendReportViewModel) other).success;
		}
		return true;
	}
}
