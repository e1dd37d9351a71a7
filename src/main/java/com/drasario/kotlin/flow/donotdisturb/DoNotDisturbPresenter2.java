/*
 * Presenter contract bound to DoNotDisturbView that receives a DndSchedule and a DndToggle, both
 * of them empty classes.
 */
package com.drasario.kotlin.flow.donotdisturb;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface DoNotDisturbPresenter2 extends MvpPresenter<DoNotDisturbView> {

    void setSchedule(DndSchedule schedule);

    void setDndEnabled(DndToggle dndEnabled);
}
