/*
 * Restores subscriptions and syncs them to the server, and only in that callback checks the server
 * and syncs locally. It then builds the premium flag and type into a view model for the view.
 * Because view is optional, nothing is shown if the view has detached by then.
 */
package com.drasario.kotlin.flow.upgrade

import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.mvp.BasePresenter

class UpgradePresenter
:
    BasePresenter<UpgradeView>()
    , UpgradePresenter2 {

    override fun startUpgrade(request: UpgradeUtils) {
        com.drasario.kotlin.SubscriptionsApplication.restoreSubscriptionsThenSyncToServer {
            com.drasario.kotlin.SubscriptionsApplication.checkSubscriptionOnServerAndSyncLocally {
               val viewModel: LoadSubscriptionViewModel = LoadSubscriptionViewModel(
                    SubscriptionsApplication.syncPremiumStatus(),
                    SubscriptionsApplication.getSubscriptionType()
                )
                view?.showUpgradeResult(viewModel)
            }
        }
    }
}
