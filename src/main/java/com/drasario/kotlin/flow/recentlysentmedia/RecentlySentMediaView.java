/*
 * View contract whose showMedia receives a LoadViewModel of recently sent media to display.
 */
package com.drasario.kotlin.flow.recentlysentmedia;

import com.drasario.kotlin.mvp.MvpView;

public interface RecentlySentMediaView extends MvpView {
   void showMedia(LoadViewModel viewModel);
}
