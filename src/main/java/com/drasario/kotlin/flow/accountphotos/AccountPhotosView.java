/*
 * Display callbacks for the account photos screen; each of its seven methods takes one
 * AccountPhotosModels view model, one per presenter request type plus an upload-progress model.
 */
package com.drasario.kotlin.flow.accountphotos;

import com.drasario.kotlin.mvp.MvpView;

public interface AccountPhotosView extends MvpView {

    void showPhotoList(AccountPhotosModels.ReorderPhotosOnServerViewModel removedPhoto);

    void showPhotoEdit(AccountPhotosModels.LoadPhotosViewModel model);

    void showPhotoError(AccountPhotosModels.DeletePhotoViewModel error);

    void showRatingDialog(AccountPhotosModels.UploadPhotoViewModel updatePhotos);

    /**
     * Receives the upload progress model, the only view model here with no matching request type
     * on the presenter.
     */
    void showPhotoEmpty(AccountPhotosModels.UploadPhotoProgressViewModel message);

    void showPhotoUpdate(AccountPhotosModels.MakePrivateViewModel ratingChangeResult);

    void showPhotoMessage(AccountPhotosModels.MakePublicViewModel model);
}
