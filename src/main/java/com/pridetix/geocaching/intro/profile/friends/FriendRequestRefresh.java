/*
 * Immutable value that carries one flag, hasRequests, through FriendRequestRefreshFlow; equality,
 * hashing and toString all depend on that flag alone, so two instances with the same flag compare
 * equal.
 */
package com.pridetix.geocaching.intro.profile.friends;

public final class FriendRequestRefresh {
    private final boolean hasRequests;

    public FriendRequestRefresh(boolean hasRequests) {
        super();
        this.hasRequests = hasRequests;
    }

    public final boolean getHasRequests() {
        return this.hasRequests;
    }

    public String toString() {
        return "FriendRequestRefresh(hasRequests=" + this.hasRequests + ")";
    }

    public int hashCode() {
        return Boolean.hashCode(this.hasRequests);
    }

    public boolean equals(Object other) {
        // The same reference returns true at once; otherwise the result is true only for another
        // FriendRequestRefresh with a matching flag, and null or any other type gives false.
        if (this != other) {
            if (other instanceof FriendRequestRefresh) {
                FriendRequestRefresh that = (FriendRequestRefresh)other;
                if (this.hasRequests == that.hasRequests) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
