/*
 * Loads the account for the menu and steps an ad session through DefaultPlayState, PlayState and
 * AdSessionImpl. selectItem caches the fetched user's name and photo on AccountApplication and
 * shows them, or shows blank values if the fetch fails. refresh and isEnabled replace job2 with a
 * new coroutine that swaps adState; only refresh cancels the previous job2 first.
 */
package com.drasario.kotlin.flow.menu

import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.flow.menu.ad.AdSession
import com.drasario.kotlin.flow.menu.ad.AdSessionImpl
import com.drasario.kotlin.flow.menu.ad.DefaultPlayState
import com.drasario.kotlin.flow.menu.ad.PlayState
import com.drasario.kotlin.mvp.BasePresenter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MenuPresenter : BasePresenter<MenuView>(), MenuPresenter2 {
  private var adState: AdSession = DefaultPlayState()
  /**
   * Job(job) makes the first job2 a child of job, so cancelling job also cancels it.
   */
  private var job2: Job = Job(job)

  override fun selectItem(request: MenuCommand) {
    AzureFunctionsGeneralNetworker.getAccount {
      val user = it.user
      val loadAccount =
          if (it.success && user != null) {
            AccountApplication.setUsername(user.username)
            AccountApplication.firstProfilePhotoFilename = user.photoFilename
            AccountApplication.isFirstProfilePhotoPrivate = user.photoIsPrivate
            LoadAccountViewModel(user.username, user.photoFilename, user.photoIsPrivate)
          } else {
            LoadAccountViewModel("", "", false)
          }
      view?.showItems(loadAccount)
    }
  }

  override fun refresh() {
    job2.cancel()
    job2 =
        launch {
          adState =
              PlayState(this, adState.slotId, { badgeCount ->
                view?.showBadgeCount(badgeCount)
              }) {
                    view?.showEmpty()
                    // After the view shows empty, the state falls back to DefaultPlayState.
                    adState = DefaultPlayState()
                  }
        }
  }

  override fun isEnabled(): Boolean {
    // Calling this may restart or advance the state.
    when (adState) {
      is AdSessionImpl -> {
        refresh()
      }
      is PlayState -> {
        job2 =
            launch {
              delay(80)
              adState = AdSessionImpl(adState.slotId, adState.job)
            }
      }
    }
    // Read as soon as the branch ends, before a launched block swaps adState. For example, the
    // PlayState branch waits 80 ms before swapping in AdSessionImpl.
    return adState.isActive
  }
}
