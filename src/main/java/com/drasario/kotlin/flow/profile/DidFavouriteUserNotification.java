/*
 * Immutable event value holding a single user id, which alone decides equality and hash.
 */
package com.drasario.kotlin.flow.profile;

public final class DidFavouriteUserNotification {
    private final int otherUserId;

    public final int getOtherUserId() {
        return this.otherUserId;
    }

    public DidFavouriteUserNotification(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    @Override
    public boolean equals(Object other) {
        // A reference equal to this returns true. Otherwise the argument must be a
        // DidFavouriteUserNotification with the same id, and null is rejected by instanceof.
        if (this != other) {
            if (other instanceof DidFavouriteUserNotification) {
                DidFavouriteUserNotification notification = (DidFavouriteUserNotification) other;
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
        // The hash is the raw id, which keeps it consistent with equals.
        return this.otherUserId;
    }

    @Override
    public String toString() {
        return "DidFavouriteUserNotification(otherUserId=" + this.otherUserId + ")";
    }
}
