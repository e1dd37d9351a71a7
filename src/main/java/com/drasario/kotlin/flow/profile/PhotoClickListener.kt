/*
 * Opens the full-screen photo pager for the viewed profile. It passes the photo array along with a
 * request describing that user's private photos.
 */
package com.drasario.kotlin.flow.profile

import android.view.View
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.flow.profilephoto.ProfilePhotoModels
import com.drasario.kotlin.flow.profilephoto.ProfilePhotoPagerActivity

class PhotoClickListener(private val photos: Array<ProfilePhotoModels.Photo>, private val viewModel: LoadUserSuccessViewModel, private val fragment: ProfileFragment) : View.OnClickListener {
  override fun onClick(view: View) {
    val activity = fragment.context
    val intent = if (activity != null) {
      // Ads are re-enabled only when a context exists, just before the pager opens.
      AdvertisingApplication.setAdsSuppressed(false)
      // The private-photo request carries the hasPrivatePhotos flag and the uid, so the pager can
      // tell whether to offer private photos.
      ProfilePhotoPagerActivity.newIntent(activity, photos, ProfilePhotoModels.PrivatePhotoRequest(
        viewModel.hasPrivatePhotos,
        viewModel.uid
      ))
    } else {
      null
    }
    fragment.startActivity(intent)
  }
}
