/*
 * Immutable request naming the user id to unblock, with equality and hashing based only on that
 * id.
 */
package com.drasario.kotlin.flow.tracks;

public final class UnblockRequest {
	private final int otherUserId;

	public UnblockRequest(int otherUserId) {
		this.otherUserId = otherUserId;
	}

	public final int getOtherUserId() {
		return this.otherUserId;
	}

	@Override
	public String toString() {
		return "UnblockRequest(otherUserId=" + this.otherUserId + ")";
	}

	@Override
	public int hashCode() {
		// Hash is the id itself, so it agrees with equals; id 7 hashes to 7.
		return this.otherUserId;
	}

	@Override
	public boolean equals(Object other) {
		if (this != other) {
			return (other instanceof UnblockRequest) && this.otherUserId == ((UnblockRequest) other).otherUserId;
		}
		return true;
	}
}
