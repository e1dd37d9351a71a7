/*
 * Supplies a ViewPager with one ProfilePhotoFragment page per photo, each page also given the
 * other user's id.
 */
package com.drasario.kotlin.flow.conversation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.drasario.kotlin.flow.profilephoto.ProfilePhotoFragment
import com.drasario.kotlin.flow.profilephoto.ProfilePhotoModels.Photo

internal class ProfilePhotoPagerAdapter(
        fm: FragmentManager,
        private val photos: Array<Photo>,
        private val otherUserId: Int)
    : FragmentPagerAdapter(fm) {

    /**
     * The page count is the photo array size, so an empty array gives no pages.
     */
    override fun getCount() = photos.size

    override fun getItem(position: Int): Fragment {
        // position must lie in 0 until count; FragmentPagerAdapter calls this only when the
        // FragmentManager does not already hold that page's fragment.
        return ProfilePhotoFragment.newInstance(photos[position], otherUserId)
    }
}
