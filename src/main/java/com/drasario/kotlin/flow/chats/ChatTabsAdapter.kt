package com.drasario.kotlin.flow.chats

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.n_2
import java.util.ArrayList

class ChatTabsAdapter(fm : FragmentManager ) : n_2( fm){
    private val fragmentList = ArrayList<Fragment>()
    private val titleList = ArrayList<String>()
    override fun c(): Int {
return fragmentList.size
    }
    override fun e(position: Int): CharSequence? {
        return titleList[position]
    }
    override fun p(position: Int): Fragment {
        return fragmentList[position]
    }
    /**
     * Both lists grow together, so a position picks out a fragment and its title alike; a position
     * past the count throws.
     */
    fun addFragment(fragment : Fragment , title:String){

        fragmentList.add(fragment)
        titleList.add(title)
    }

}
