/*
 * Hosts the chats screen's two tabs. A ChatTabsAdapter holds one ChatsFragment per ChatsType, and
 * the pager is wired to the tab strip. Both pages are built from the same arguments bundle, which
 * may be null, so shared content reaches whichever tab opens it.
 */
package com.drasario.kotlin.flow.chats

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.drasario.R
import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType.ALL
import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType.UNREAD

/**
 * The All and Unread tabs of the chats screen, each a ChatsFragment; the arguments (shared
 * image, video or text) are handed to both.
 */
class ChatsPagerFragment : Fragment() {

    companion object {

        fun newInstance(args: Bundle?): ChatsPagerFragment {
            val newFragment = ChatsPagerFragment()
            // Kept as the fragment's arguments, so the framework restores them when the fragment
            // is recreated.
            newFragment.arguments = args
            return newFragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chats_pager, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pages are nested inside this fragment, so they are managed by the child fragment
        // manager.
        val adapter = ChatTabsAdapter(childFragmentManager)
        adapter.addFragment(ChatsFragment.newInstance(ALL, arguments), getString(R.string.chats_all))
        adapter.addFragment(ChatsFragment.newInstance(UNREAD, arguments), getString(R.string.chats_unread))

        val pager = view.findViewById<ViewPager>(R.id.pager)
        pager.adapter = adapter
        // The tab strip follows the pager's adapter, so the tab order is the order in which the
        // pages were added.
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)
    }
}
