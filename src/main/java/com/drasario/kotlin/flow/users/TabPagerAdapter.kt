package com.drasario.kotlin.flow.users

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.n_2

class TabPagerAdapter(fm: FragmentManager) : n_2(fm) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun c(): Int {
        return fragments.size
    }

    override fun e(position: Int): CharSequence {
        return titles[position]
    }

    override fun p(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Keeps fragments and titles the same length, so one position indexes both lists.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }
}
