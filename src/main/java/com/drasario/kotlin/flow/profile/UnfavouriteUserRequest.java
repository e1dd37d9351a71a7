/*
 * Immutable request value holding one user id, compared and hashed by that id only.
 */
package com.drasario.kotlin.flow.profile;

public final class UnfavouriteUserRequest {
    private final int otherUserId;

    public final int getOtherUserId() {
        return this.otherUserId;
    }

    public UnfavouriteUserRequest(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference returns true. Otherwise only an UnfavouriteUserRequest with an equal
        // id matches, and null fails the type check.
        if (this != other) {
            if (other instanceof UnfavouriteUserRequest) {
                UnfavouriteUserRequest request = (UnfavouriteUserRequest) other;
                if (this.otherUserId == request.otherUserId) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // The id doubles as the hash, which keeps hashing consistent with equals.
        return this.otherUserId;
    }

    @Override
    public String toString() {
        return "UnfavouriteUserRequest(otherUserId=" + this.otherUserId + ")";
    }
}
