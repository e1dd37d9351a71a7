/*
 * View contract with a single call that receives an InitialiseAccountViewModel.
 */
package com.drasario.kotlin.flow.entrance;

import com.drasario.kotlin.mvp.MvpView;

public interface EntranceView extends MvpView {
    void showEntrance(InitialiseAccountViewModel viewModel);
}
