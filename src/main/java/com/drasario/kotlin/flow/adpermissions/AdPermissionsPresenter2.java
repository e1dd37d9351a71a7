/*
 * Ad permissions presenter that takes a single UpdateRequest to request a permission.
 */
package com.drasario.kotlin.flow.adpermissions;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface AdPermissionsPresenter2 extends MvpPresenter<AdPermissionsView> {

    void requestPermission(UpdateRequest updateRequest);

}
