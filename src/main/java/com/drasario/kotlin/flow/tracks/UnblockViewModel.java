/*
 * Immutable result of an unblock attempt that pairs a success flag with the user id it concerns,
 * with equals and hashCode over both fields.
 */
package com.drasario.kotlin.flow.tracks;

public final class UnblockViewModel {
	private final boolean success;
	private final int otherUserId;

	public UnblockViewModel(boolean success, int otherUserId) {
		this.success = success;
		this.otherUserId = otherUserId;
	}

	public final int getOtherUserId() {
		return this.otherUserId;
	}

	public final boolean getSuccess() {
		return this.success;
	}

	@Override
	public String toString() {
		return "UnblockViewModel(success=" + this.success + ", otherUserId=" + this.otherUserId + ")";
	}

	@Override
	public int hashCode() {
		boolean z = this.success;
		if (z) {
			z = true;
		}
		// The flag becomes 1 or 0 and is combined as flag * 31 + id; success for id 5 gives 36,
		// while failure for id 5 gives 5.
		int i = z ? 1 : 0;
		return (i * 31) + this.otherUserId;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			// Equal only when both the flag and the id match; null or an object of another type
			// fails the instanceof check.
			return (other instanceof UnblockViewModel) && this.success == ((UnblockViewModel) other).success && this.otherUserId == ((UnblockViewModel) other).otherUserId;
		}
		return true;
	}
}
