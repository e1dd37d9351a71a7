/*
 * Immutable request value pairing another user's id with this user's latitude and longitude.
 * Equality, hashing and the text form use all three fields.
 */
package com.drasario.kotlin.flow.profile;

public final class LoadUserRequest {
    private final int otherUserId;
    private final double thisUserLat;
    private final double thisUserLon;

    public final int getOtherUserId() {
        return this.otherUserId;
    }

    public final double getThisUserLat() {
        return this.thisUserLat;
    }

    public final double getThisUserLon() {
        return this.thisUserLon;
    }

    public LoadUserRequest(int otherUserId, double thisUserLat, double thisUserLon) {
        this.otherUserId = otherUserId;
        this.thisUserLat = thisUserLat;
        this.thisUserLon = thisUserLon;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LoadUserRequest) {
                LoadUserRequest request = (LoadUserRequest) other;
                // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0,
                // matching how Double.hashCode treats them, so equal requests hash alike.
                if (this.otherUserId == request.otherUserId && Double.compare(this.thisUserLat, request.thisUserLat) == 0 && Double.compare(this.thisUserLon, request.thisUserLon) == 0) {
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
        // The hash is (otherUserId * 31 + hash(lat)) * 31 + hash(lon), and int overflow wraps
        // around; for id 1 at 0.0, 0.0 the result is 961.
        int result = this.otherUserId * 31;
        result += Double.hashCode(this.thisUserLat);
        result *= 31;
        result += Double.hashCode(this.thisUserLon);
        return result;
    }

    @Override
    public String toString() {
        return "LoadUserRequest(otherUserId=" + this.otherUserId + ", thisUserLat=" + this.thisUserLat + ", thisUserLon=" + this.thisUserLon + ")";
    }
}
