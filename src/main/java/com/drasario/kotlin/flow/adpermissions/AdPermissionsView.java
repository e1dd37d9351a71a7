/*
 * View that receives a permission result as an UpdateViewModel.
 */
package com.drasario.kotlin.flow.adpermissions;

import com.drasario.kotlin.mvp.MvpView;

public interface AdPermissionsView extends MvpView {
    void showPermissionResult(UpdateViewModel viewModel);
}
