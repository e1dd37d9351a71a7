// Stand-in for Play services' LocationRequest: the priority, count and interval of a request for fixes.
package com.google.android.gms.location;

/**
 * Keeps a request's priority, count and interval; unlike Play services, its setters accept any
 * value without checking.
 */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;
    private int numUpdates = Integer.MAX_VALUE;
    private long interval = 3600000L;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        this.numUpdates = numUpdates;
        return this;
    }

    public LocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    int getPriority() {
        return priority;
    }

    int getNumUpdates() {
        return numUpdates;
    }

    long getInterval() {
        return interval;
    }
}
