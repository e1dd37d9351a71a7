/*
 * Sends the private photo request and turns the networker's result into a view model for the
 * attached view.
 */
package com.drasario.kotlin.flow.profilephoto.privatephotorequest

import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.data.models.ResponseInsertQueue
import com.drasario.kotlin.flow.profile.RequestPrivatePhotosViewModel
import com.drasario.kotlin.mvp.BasePresenter

class PrivatePhotoRequestPresenter : BasePresenter<PrivatePhotoRequestView>(),
    PrivatePhotoRequestPresenter2 {
    /**
     * Only result.success is passed on to the view, wrapped in a RequestPrivatePhotosViewModel.
     */
    override fun requestPrivatePhotos(otherUserId: Int) {

        // When view is null, the result is dropped and no view is updated.
        AzureQueueNetworker.requestPrivatePhotosAsync(otherUserId) { result: ResponseInsertQueue ->
            view?.showProfile(RequestPrivatePhotosViewModel(result.success))
        }
    }


}
