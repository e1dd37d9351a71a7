/*
 * Feeds a pager with one page per profile photo, plus a trailing private photo request page when
 * the request model asks for it.
 */
package com.drasario.kotlin.flow.profilephoto

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.drasario.kotlin.flow.profilephoto.privatephotorequest.PrivatePhotoRequestFragment

internal class PhotoPagerAdapter(
    fm: FragmentManager,
    private val photos: Array<ProfilePhotoModels.Photo>,
    private val privatePhotoRequest: ProfilePhotoModels.PrivatePhotoRequest
) : FragmentPagerAdapter(fm) {
    // One extra page for the private photo request, when it is shown
    override fun getCount(): Int {
        return photos.size + (if (privatePhotoRequest.shouldShowPhotoRequest) 1 else 0)
    }

    override fun getItem(position: Int): Fragment {
        // The request page is always last: with 3 photos and the request shown, count is 4, so
        // position 3 opens the request page and positions 0 to 2 index photos.
        return if (privatePhotoRequest.shouldShowPhotoRequest && position == count - 1) {
            PrivatePhotoRequestFragment.newInstance(privatePhotoRequest.otherUserId)
        } else ProfilePhotoFragment.newInstance(photos[position])
    }
}
