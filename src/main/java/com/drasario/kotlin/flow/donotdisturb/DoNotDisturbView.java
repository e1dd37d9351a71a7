/*
 * View contract with two void display calls, each given a separate view-model type.
 */
package com.drasario.kotlin.flow.donotdisturb;

import com.drasario.kotlin.mvp.MvpView;

public interface DoNotDisturbView extends MvpView {

    void showStatus(ActivateDoNotDisturbViewModel data);

    void showSchedule(DeactivateDoNotDisturbViewModel data);

}
