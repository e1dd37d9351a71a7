/*
 * Exposes location updates as an RxJava subscribe callback that emits Location values.
 */
package com.drasario.kotlin.flow.users;

import android.location.Location;

import io.reactivex.ObservableOnSubscribe;

public interface LocationProvider {
    ObservableOnSubscribe<Location> getLocationUpdates();
}
