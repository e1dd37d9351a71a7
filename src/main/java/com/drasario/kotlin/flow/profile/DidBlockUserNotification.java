/*
 * Immutable event value carrying one user id, compared and hashed by that id alone.
 */
package com.drasario.kotlin.flow.profile;

/**
 * I just blocked otherUserId
 */
public final class DidBlockUserNotification {
    private final int otherUserId;

    public final int getOtherUserId() {
        return this.otherUserId;
    }

    public DidBlockUserNotification(int otherUserId) {
        this.otherUserId = otherUserId;
    }

    @Override
    public boolean equals(Object other) {
        // Identity short-circuits to true. Otherwise only another DidBlockUserNotification with
        // the same id is equal, and null fails the instanceof check.
        if (this != other) {
            if (other instanceof DidBlockUserNotification) {
                DidBlockUserNotification notification = (DidBlockUserNotification) other;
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
        // The id itself serves as the hash, so equal notifications always hash alike.
        return this.otherUserId;
    }

    @Override
    public String toString() {
        return "DidBlockUserNotification(otherUserId=" + this.otherUserId + ")";
    }
}
