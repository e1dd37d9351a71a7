/*
 * Immutable event value that wraps one user id and uses it alone for equality and hashing.
 */
package com.drasario.kotlin.flow.profile;

public final class DidUnfavouriteUserNotification {
    private final int otherUserId;

    public final int getOtherUserId() {
        return this.otherUserId;
    }

    public DidUnfavouriteUserNotification(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    @Override
    public boolean equals(Object other) {
        // The same object is equal immediately. Otherwise equality needs a
        // DidUnfavouriteUserNotification with a matching id, and null never passes instanceof.
        if (this != other) {
            if (other instanceof DidUnfavouriteUserNotification) {
                DidUnfavouriteUserNotification notification = (DidUnfavouriteUserNotification) other;
                if (this.otherUserId == notification.otherUserId) {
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
        // The hash returns the id directly, so two equal instances share a hash.
        return this.otherUserId;
    }

    @Override
    public String toString() {
        return "DidUnfavouriteUserNotification(otherUserId=" + this.otherUserId + ")";
    }
}
