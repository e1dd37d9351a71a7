/*
 * Presenter contract bound to LocationPermissionsView that adds one call taking an UpdateRequest.
 */
package com.drasario.kotlin.flow.locationpermissions;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface LocationPermissionsPresenter2 extends MvpPresenter<LocationPermissionsView> {

    void updateAccount(UpdateRequest request);
}
