/*
 * Turns view requests into calls on the Azure functions and Firebase storage networkers. Each
 * result comes back to the view as a view model built in the networker callback. Per-photo
 * requests carry a filename and a number, and the number is copied into the view model so the view
 * can match the result to its tile. Every callback goes through view?, so nothing is shown while
 * view is null. Loading always yields a ten-slot list. Uploading stores the file first and
 * registers it with the server only after that succeeds.
 */
package com.drasario.kotlin.flow.accountphotos

import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.FirebaseStorageNetworker
import com.drasario.kotlin.flow.accountphotos.AccountPhotosModels.*
import com.drasario.kotlin.mvp.BasePresenter

class AccountPhotosPresenter : BasePresenter<AccountPhotosView>(), AccountPhotosPresenter2 {
    /**
     * Asks the server to make request.filename public. The success flag and request.number are
     * passed to showPhotoMessage.
     */
    override fun showPhotoDetails(request: MakePublicRequest) {
        AzureFunctionsGeneralNetworker.makeAccountPhotoPublic(request.filename, { response ->
            val viewModel = MakePublicViewModel(response.didMakeAccountPhotoPublic, request.number)
            view?.showPhotoMessage(viewModel)
        })
    }

    /**
     * Deletes request.filename on the server. The success flag and request.number go to
     * showPhotoError whether the delete succeeded or not.
     */
    override fun showPhotoAdded(request: DeletePhotoRequest) {
        AzureFunctionsGeneralNetworker.deleteAccountPhoto(request.filename, { response ->
            val viewModel = DeletePhotoViewModel(response.didDeleteAccountPhoto, request.number)
            view?.showPhotoError(viewModel)
        })
    }

    /**
     * Sends the whole request.photos ordering in one call. The view model carries only the success
     * flag and no photo number.
     */
    override fun showRatingChanged(request: ReorderPhotosOnServerRequest) {
        AzureFunctionsGeneralNetworker.reorderAccountPhotos(request.photos, { response ->
            val viewModel = ReorderPhotosOnServerViewModel(response.didReorderAccountPhotos)
            view?.showPhotoList(viewModel)
        })
    }

    /**
     * Asks the server to make request.filename private. The success flag and request.number are
     * passed to showPhotoUpdate.
     */
    override fun showPhotoRemoved(request: MakePrivateRequest) {
        AzureFunctionsGeneralNetworker.makeAccountPhotoPrivate(request.filename, { response ->
            val viewModel = MakePrivateViewModel(response.didMakeAccountPhotoPrivate, request.number)
            view?.showPhotoUpdate(viewModel)
        })
    }

    override fun showPhotoStatus(request: UploadPhotoRequest) {
        // The server registration gets request.number + 1, while every view model keeps
        // request.number. For request.number 2, the server receives 3 and the view sees 2.
        val nextPhotoNumber = request.number + 1
        FirebaseStorageNetworker.uploadPhoto(request.photoPath, { response ->
            if (response.success && response.filename != null) {
                val futurePhotoViewModel = UploadPhotoViewModel(success = true, filename = response.filename, photoUrl = response.photoUrl, fallbackPhotoUrl = response.fallbackPhotoUrl, number = request.number, errorDescription = null)

                // The view gets the success model before the server registration finishes. If
                // registration then fails, a second, failed model with the same number follows.
                view?.showRatingDialog(futurePhotoViewModel)
                AzureFunctionsGeneralNetworker.accountPhotoUploaded(filename = response.filename, number = nextPhotoNumber, onComplete = { responseUploadAccountPhoto ->
                    if (!responseUploadAccountPhoto.accountPhotoUploaded) {
                        val photoViewModel_error_x971 = UploadPhotoViewModel(success = false, filename = null, photoUrl = null, fallbackPhotoUrl = null, number = request.number, errorDescription = "Error x971")
                        view?.showRatingDialog(photoViewModel_error_x971)
                    }
                })
            } else {
                // A storage failure and a success without a filename are handled the same way:
                // both report response.errorDescription.
                val errorDescription = response.errorDescription
                val photoViewModel_error = UploadPhotoViewModel(success = false, filename = null, photoUrl = null, fallbackPhotoUrl = null, number = request.number, errorDescription = errorDescription)

                view?.showRatingDialog(photoViewModel_error)
            }
        }, { percent ->
            val progressViewModel = UploadPhotoProgressViewModel(percent)
            // Called for each upload progress update, before the final result arrives.
            view?.showPhotoEmpty(progressViewModel)
        })
    }

    override fun showPhotoLoading(request: LoadPhotosRequest) {
        AzureFunctionsGeneralNetworker.getAccountPhotos({ response ->
            if (response.success) {
                val accountPhotos = mutableListOf<AccountPhoto>()
                var countOfLockedByWapx = 0
                var countOfUnrated = 0
                // Builds ten empty slots, indices 0 to 9, with null URLs so the adapter shows
                // placeholder tiles. A placeholder's number equals its 0-based index.
                for (index in 0..9) {
                    val emptyAccountPhoto = AccountPhoto(filename = null, photoUrl = null, fallbackPhotoUrl = null, number = index, ratingStatus = RatingStatus.UNKNOWN, isVerified = false)
                    accountPhotos.add(emptyAccountPhoto)
                }
                for (photo in response.photos) {
                    val photoNumber = photo.number
                    // Server numbers are 1-based: number 1 fills index 0 and number 10 fills index
                    // 9. Numbers of 0 or less, or above 10, are skipped. A later photo with the
                    // same number overwrites an earlier one.
                    if (photoNumber > 0) {
                        val photoIndex = photoNumber - 1
                        if (photoIndex < accountPhotos.size) {
                            val filename = photo.filename
                            // The large-image URL is built from the filename alone, and
                            // fallbackPhotoUrl is left null.
                            val accountPhotoUrl = "https://photostorage.example/photoslarge/$filename.jpg"

                            val ratingStatus = AccountPhotosModels.parseRatingStatus(photo.ratingStatus)
                            // Only photos placed into a slot are counted. PROBLEM and UNRATED both
                            // add to the unrated count, and LOCKEDBYWAPX is counted separately.
                            if (ratingStatus == RatingStatus.LOCKEDBYWAPX) {
                                countOfLockedByWapx += 1
                            }
                            if (ratingStatus == RatingStatus.PROBLEM || ratingStatus == RatingStatus.UNRATED) {
                                countOfUnrated += 1
                            }

                            val accountPhoto = AccountPhoto(filename = photo.filename, photoUrl = accountPhotoUrl, fallbackPhotoUrl = null, number = photo.number, ratingStatus = ratingStatus, isVerified = photo.isVerified)
                            accountPhotos[photoIndex] = accountPhoto
                        }
                    }
                }

                val viewModel = LoadPhotosViewModel(accountPhotos = accountPhotos, lockedByWapxCount = countOfLockedByWapx, unratedCount = countOfUnrated)
                view?.showPhotoEdit(viewModel)
            } else {
                // A null list and counts of -1 tell the view that loading failed.
                val viewModel = LoadPhotosViewModel(accountPhotos = null, lockedByWapxCount = -1, unratedCount = -1)
                view?.showPhotoEdit(viewModel)
            }
        })
    }
}
