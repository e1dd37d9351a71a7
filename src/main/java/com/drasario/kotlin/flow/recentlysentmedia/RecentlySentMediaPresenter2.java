/*
 * Presenter contract for RecentlySentMediaView with two actions, loading and deleting recently
 * sent media, each taking its own request object.
 */
package com.drasario.kotlin.flow.recentlysentmedia;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface RecentlySentMediaPresenter2 extends MvpPresenter<RecentlySentMediaView> {
   void deleteRecentlySentMedia(DeleteRequest request);

   void loadRecentlySentMedia(LoadRequest request);
}
