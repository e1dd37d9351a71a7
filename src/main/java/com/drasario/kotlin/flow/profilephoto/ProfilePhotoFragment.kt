/*
 * Shows one profile photo full size in a PhotoView and marks it when verified. newInstance packs
 * the photo URL, verified flag and fallback drawable into the arguments Bundle. The lazy
 * properties read them back when first used, and onViewCreated picks what to load and shows or
 * hides the verified ripple.
 */
package com.drasario.kotlin.flow.profilephoto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.gauravbhola.ripplepulsebackground.RipplePulseLayout
import com.github.chrisbanes.photoview.PhotoView
import com.drasario.R
import com.drasario.kotlin.helpers.GlideHelper

class ProfilePhotoFragment : Fragment() {
    /**
     * Read lazily from arguments. With no arguments the URL is empty and the fallback drawable is
     * used. A Bundle that lacks only the thumbnail key gives getInt's 0, not the default drawable.
     */
    private val photoUrl by lazy { arguments?.getString(KEY_PHOTO_URL) ?: "" }
    private val isVerified by lazy { arguments?.getBoolean(KEY_PHOTO_ISVERIFIED, false) ?: false }
    private val thumbnailRes by lazy { arguments?.getInt(KEY_THUMBNAIL_RES) ?: R.drawable.pixel_tie_36dp }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_profilephoto, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a URL starting with "http" (so also "https") is fetched remotely. A "private"
        // prefix, an empty URL or any other value shows thumbnailRes instead. The thumbnail also
        // serves as the placeholder while loading and as the image on error.
        when {
            photoUrl.startsWith("http") -> {
                GlideHelper.withFragment(this@ProfilePhotoFragment).load(photoUrl)
                        .placeholder(thumbnailRes).error(thumbnailRes)
                        .into(this@ProfilePhotoFragment.requireView().findViewById<PhotoView>(R.id.photoView))
            }
            photoUrl.startsWith("private") -> {
                GlideHelper.withFragment(this@ProfilePhotoFragment).load(thumbnailRes)
                        .placeholder(thumbnailRes).error(thumbnailRes)
                        .into(this@ProfilePhotoFragment.requireView().findViewById<PhotoView>(R.id.photoView))
            }
            else -> {
                GlideHelper.withFragment(this@ProfilePhotoFragment).load(thumbnailRes)
                        .placeholder(thumbnailRes).error(thumbnailRes)
                        .into(this@ProfilePhotoFragment.requireView().findViewById<PhotoView>(R.id.photoView))
            }
        }

        // A verified photo runs the ripple around it; otherwise the same view is set to GONE, so
        // it takes no space.
        if (isVerified) {
            requireView().findViewById<RipplePulseLayout>(R.id.rplVerifiedPhoto).startRippleAnimation()
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rplVerifiedPhoto).visibility = View.GONE
        }
    }

    companion object {
        private const val KEY_PHOTO_URL = "key_photo_url"
        private const val KEY_PHOTO_ISVERIFIED = "key_photo_isverified"
        private const val KEY_THUMBNAIL_RES = "key_thumbnail_res"

        /**
         * Omitting thumbnailRes falls back to pixel_tie_36dp. The view reads these keys back
         * through the lazy properties above.
         */
        fun newInstance(photo: ProfilePhotoModels.Photo, @DrawableRes thumbnailRes: Int = R.drawable.pixel_tie_36dp): ProfilePhotoFragment {
            return ProfilePhotoFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_PHOTO_URL, photo.photoUrl)
                    putBoolean(KEY_PHOTO_ISVERIFIED, photo.isVerified)
                    putInt(KEY_THUMBNAIL_RES, thumbnailRes)
                }
            }
        }
    }
}
