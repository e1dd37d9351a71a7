/*
 * Presenter contract for TracksView with three actions, unblock, profile load and tracks load,
 * each paired with a matching display method on the view.
 */
package com.drasario.kotlin.flow.tracks;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface TracksPresenter2 extends MvpPresenter<TracksView> {

   void unblockUser(UnblockRequest request);

   void loadProfile(LoadProfileRequest request);

   void loadTracks(LoadTracksRequest request);
}
