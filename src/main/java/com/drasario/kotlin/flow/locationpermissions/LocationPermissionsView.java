/*
 * View contract whose single call receives an UpdateViewModel for display.
 */
package com.drasario.kotlin.flow.locationpermissions;

import com.drasario.kotlin.mvp.MvpView;

public interface LocationPermissionsView extends MvpView {
    void showPermissionState(UpdateViewModel userLocation);
}
