/*
 * View contract with one display method per TracksPresenter2 action: the unblock result, the
 * loaded profile and the loaded tracks.
 */
package com.drasario.kotlin.flow.tracks;

import com.drasario.kotlin.mvp.MvpView;

public interface TracksView extends MvpView {
   void displayUnblockUser(UnblockViewModel result);

   void displayLoadProfile(LoadProfileViewModel viewModel);

   void displayLoadTracks(LoadTracksViewModel result);
}
