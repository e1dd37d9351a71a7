/*
 * Presenter contract bound to EntranceView whose only added call navigates using an EntranceState
 * value.
 */
package com.drasario.kotlin.flow.entrance;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface EntrancePresenter2 extends MvpPresenter<EntranceView> {
    void navigate(EntranceState state);
}
