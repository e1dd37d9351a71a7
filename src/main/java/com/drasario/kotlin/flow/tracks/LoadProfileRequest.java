/*
 * Immutable request carrying one user id whose profile is to be loaded, with equals and hashCode
 * based only on that id, so two requests for the same id are equal.
 */
package com.drasario.kotlin.flow.tracks;

public final class LoadProfileRequest {
	private final int otherUserId;

	public LoadProfileRequest(int otherUserId) {
		this.otherUserId = otherUserId;
	}

	public final int getOtherUserId() {
		return this.otherUserId;
	}

	@Override
	public String toString() {
		return "LoadProfileRequest(otherUserId=" + this.otherUserId + ")";
	}

	@Override
	public int hashCode() {
		// Hash is the id itself, which agrees with equals comparing only that field; id 42 hashes
		// to 42.
		return this.otherUserId;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			return (other instanceof LoadProfileRequest) && this.otherUserId == ((LoadProfileRequest) other).otherUserId;
		}
		return true;
	}
}
