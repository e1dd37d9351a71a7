/*
 * Presenter contract for the account photos screen, bound to AccountPhotosView; each of its six
 * methods accepts a distinct AccountPhotosModels request, covering making photos public or
 * private, deletion, server reordering, upload and loading.
 */
package com.drasario.kotlin.flow.accountphotos;

import com.drasario.kotlin.mvp.MvpPresenter;

public interface AccountPhotosPresenter2 extends MvpPresenter<AccountPhotosView> {

    void showPhotoDetails(AccountPhotosModels.MakePublicRequest photoDetailsRequest);

    void showPhotoAdded(AccountPhotosModels.DeletePhotoRequest photoAddedRequest);

    void showRatingChanged(AccountPhotosModels.ReorderPhotosOnServerRequest ratingChangedRequest);

    void showPhotoRemoved(AccountPhotosModels.MakePrivateRequest photoRemovedRequest);

    void showPhotoStatus(AccountPhotosModels.UploadPhotoRequest photoStatus);

    void showPhotoLoading(AccountPhotosModels.LoadPhotosRequest loadPhotosRequest);
}
