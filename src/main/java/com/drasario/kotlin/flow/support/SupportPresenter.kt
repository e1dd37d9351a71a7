/*
 * Fetches the service announcement asynchronously, translates its message and passes the result,
 * wrapped in a view model, to whatever view is attached.
 */
package com.drasario.kotlin.flow.support

import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.data.AzureTableNetworker
import com.drasario.kotlin.mvp.BasePresenter
import timber.log.Timber

class SupportPresenter : BasePresenter<SupportView>(), SupportPresenter2 {

    override fun submitSupport(supportUtils:SupportUtils) {

        // Only the success flag and the message are used. A failure is just logged, and the
        // message still goes on to translation.
        AzureTableNetworker.getServiceAnnouncementAsync { (success, _, message) ->
            if(!success) {
                Timber.e("Error getting service announcement from azure table")
            }

            WapoApplication.translateTextAsync(message) { result ->
                val serviceAnnouncementViewModel  = ServiceAnnouncementViewModel(result)

                // The safe call drops the result when no view is attached, for example after the
                // fragment's view has gone.
                view?.showSupportResult( serviceAnnouncementViewModel)
            }
        }
    }
}
