/*
 * Immutable request value holding a user id and a flag for deleting that user's messages.
 * Equality, hashing and the text form are all built from both fields.
 */
package com.drasario.kotlin.flow.profile;

public final class BlockUserRequest {
    private final int otherUserId;
    private final boolean deleteOtherUserMessages;

    public final boolean getDeleteOtherUserMessages() {
        return this.deleteOtherUserMessages;
    }

    public final int getOtherUserId() {
        return this.otherUserId;
    }

    public BlockUserRequest(int otherUserId, boolean deleteOtherUserMessages) {
        this.otherUserId = otherUserId;
        this.deleteOtherUserMessages = deleteOtherUserMessages;
    }

    @Override
    public boolean equals(Object other) {
        // The same reference is equal at once. Otherwise the argument must be a BlockUserRequest
        // with a matching id and flag; null fails the instanceof check.
        if (this != other) {
            if (other instanceof BlockUserRequest) {
                BlockUserRequest request = (BlockUserRequest) other;
                if (this.otherUserId == request.otherUserId && this.deleteOtherUserMessages == request.deleteOtherUserMessages) {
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
        int result = this.otherUserId * 31;

        int deleteFlag = this.deleteOtherUserMessages ? 1 : 0;
        // The conditional yields deleteFlag itself, so the hash is otherUserId * 31 plus 0 or 1;
        // for id 7 that gives 217 or 218.
        return result + (deleteFlag != 0 ? 1 : deleteFlag);
    }

    @Override
    public String toString() {
        return "BlockUserRequest(otherUserId=" + this.otherUserId + ", deleteOtherUserMessages=" + this.deleteOtherUserMessages + ")";
    }
}
