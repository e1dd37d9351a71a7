/*
 * Supplies one profile page per user id to a fragment pager.
 */
package com.drasario.kotlin.flow.profile

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OtherUsersPagerAdapter(fm: FragmentManager, private val otherUsersIds: IntArray, private val isCurrentUser: Boolean) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
        return otherUsersIds.size
    }

    /**
     * Builds a new ProfileFragment for the id at this position, and every page gets the same
     * isCurrentUser flag.
     */
    override fun getItem(position: Int): Fragment {
        return ProfileFragment.newInstance(otherUsersIds[position], isCurrentUser)
    }
}
