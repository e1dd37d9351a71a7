/*
 * Supplies a fragment pager with pages added through addFragment. Two parallel lists map each
 * position to one fragment and one tab title.
 */
package com.drasario.kotlin.flow.chats

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import java.util.ArrayList

@Suppress("DEPRECATION")
class ChatTabsAdapter(fm : FragmentManager ) : FragmentPagerAdapter( fm){
    private val fragmentList = ArrayList<Fragment>()
    private val titleList = ArrayList<String>()
    override fun getCount(): Int {
return fragmentList.size
    }
    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position]
    }
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }
    /**
     * Appends to both lists so their indexes stay aligned. Nothing here notifies the pager, so add
     * pages before it first reads getCount.
     */
    fun addFragment(fragment : Fragment , title:String){

        fragmentList.add(fragment)
        titleList.add(title)
    }

}
