/*
 * Immutable request value holding one user id, with equality and hash based only on that id.
 */
package com.drasario.kotlin.flow.profile;

public final class FavouriteUserRequest {
    private final int otherUserId;

    public final int getOtherUserId() {
        return this.otherUserId;
    }

    public FavouriteUserRequest(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true. Otherwise the argument must be a FavouriteUserRequest with the
        // same id, and a null argument returns false.
        if (this != other) {
            if (other instanceof FavouriteUserRequest) {
                FavouriteUserRequest request = (FavouriteUserRequest) other;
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
        // The hash is simply the id, which matches the fields that equals compares.
        return this.otherUserId;
    }

    @Override
    public String toString() {
        return "FavouriteUserRequest(otherUserId=" + this.otherUserId + ")";
    }
}
