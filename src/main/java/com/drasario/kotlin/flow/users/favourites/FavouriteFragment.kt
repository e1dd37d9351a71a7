/*
 * Shows the user's favourite profiles in a grid, with a presenter loading the data and calling
 * back setLoading and showUsers, which update the views on the main thread. A load can start from
 * a visibility change, resume, pull-to-refresh or the retry button. Each load builds a request
 * from location, premium status and settings. The presenter is attached only while the fragment is
 * visible to the user. A bus subscription removes blocked users from the grid and from the
 * presenter's cache, and tapping a cell opens a profile pager over the grid's user ids.
 */
package com.drasario.kotlin.flow.users.favourites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.tubitv.ui.TubiLoadingView
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.profile.DidBlockUserNotification
import com.drasario.kotlin.flow.profile.ProfilePagerActivity
import com.drasario.kotlin.flow.users.UsersGridAdapter
import com.drasario.kotlin.flow.users.UsersModels
import com.drasario.kotlin.flow.users.favourites.FavouriteParams.LoadUsersRequest
import com.drasario.kotlin.helpers.pulltorefresh.PullToRefreshView
import com.drasario.kotlin.mvp.MvpFragment
import kotlinx.android.synthetic.main.fragment_users_favourites.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FavouriteFragment : MvpFragment<FavouritesView, FavouritesPresenter>(), FavouritesView {


    /**
     * The one presenter instance, returned by getPresenter so the base class and this fragment act
     * on the same object.
     */
    private var presenter: FavouritesPresenter = FavouritePresenter()

    /**
     * Mirrors the last visibility hint; refreshIfVisible loads only while it is true, and
     * onDestroy resets it.
     */
    private var userVisible = false

    private lateinit var gridAdapter: UsersGridAdapter

    /**
     * Becomes true after the first server-sourced result and is then passed as skipCache on every
     * later load; onDestroy clears it.
     */
    private var fromServer = false

    override fun getPresenter(): FavouritesPresenter = presenter


    override fun setLoading(loading: Boolean) {
        // view updates are posted to the main thread
        GlobalScope.launch(Dispatchers.Main) {

            // The coroutine runs later, so a fragment whose activity is gone by then leaves its
            // views untouched.
            activity ?: return@launch

            // Loading dims the grid and starts the spinner; the return keeps the finishing steps
            // below from running.
            if (loading) {
                rvUsersGrid?.alpha = .2f
                tlvLoading?.run(TubiLoadingView::start)
                return@launch
            }

            // Finishing also ends a pull-to-refresh gesture and restores full opacity.
            pullToRefresh?.isRefreshing = false
            rvUsersGrid?.alpha = 1f
            tlvLoading?.run(TubiLoadingView::stop)
        }
    }

    override fun showUsers(viewModel: UsersModels.LoadUsersResult) {
        GlobalScope.launch(Dispatchers.Main) {
            activity ?: return@launch

            // A null user list keeps the adapter's current contents; a non-null one replaces them
            // all.
            viewModel.users?.let {
                gridAdapter.replaceUsers(users = it, replaceAll = true)
            }

            // An empty adapter swaps the grid for the info view, whose image and text setupGrid
            // fills in.
            if (gridAdapter.hasUsers()) {
                rvUsersGrid.run {
                    visibility = View.VISIBLE

                }
                vwUsersGridInfo.run {
                    visibility = View.GONE

                }

            } else {
                rvUsersGrid.run {
                    visibility = View.GONE

                }
                vwUsersGridInfo.run {
                    visibility = View.VISIBLE

                }
            }

            // Only a server result ends loading and sets fromServer; a result from another source
            // leaves the loading state as it is.
            if(viewModel.source == UsersModels.LoadSource.SERVER){
                fromServer = true
                setLoading(false)
            }
        }
    }


    private fun loadUsers(skipCache: Boolean, skipCacheRefresh:Boolean, pullToRefresh:Boolean) {
        val authParams = AccountApplication.getUserLocation()

        val showDistance = AppSettingsApplication.getCustomSettings().usersGridShowDistance

        // The arguments are positional: the two location values, premium status, showDistance,
        // skipCacheRefresh, pullToRefresh, and skipCache last.
        val request = LoadUsersRequest(
            authParams.first, authParams.second,
            SubscriptionsApplication.syncPremiumStatus(),
            showDistance, skipCacheRefresh, pullToRefresh, skipCache
        )

        presenter.loadUsers(request)
    }

    private fun refreshIfVisible() {

        when {
            userVisible -> {
                // Automatic refreshes pass skipCacheRefresh false, while retry and pull-to-refresh
                // pass true.
                loadUsers(fromServer, skipCacheRefresh = false, pullToRefresh = false)
            }
        }
    }

    private fun setupInfoButton() {
        btnUsersGridInfoAction.text = this.getString(R.string.try_again)
        btnUsersGridInfoAction.setOnClickListener {
            loadUsers(fromServer, skipCacheRefresh = true, pullToRefresh = false)
        }
    }

    private fun setupGrid() {
        context?.let { context ->

            ivUsersGridInfoImage.setImageDrawable(context.getDrawable(R.drawable.ic_icon_no_favorites))
            tvUsersGridInfoDescription.text = this.getString(R.string.no_favorites_profiles)
        }


        // Each item is the screen width divided by the column setting, e.g. 1080 px over 3 columns
        // gives 360 px.
        val gridDimension = resources.displayMetrics.widthPixels / AppSettingsApplication.columnCount

        // Item height equals the per-column width, so each cell is as tall as it is wide.
        gridAdapter = UsersGridAdapter(itemHeight = gridDimension, activity = activity)



        val gridLayoutManager = androidx.recyclerview.widget.GridLayoutManager(
            context, AppSettingsApplication.columnCount
        )

        rvUsersGrid.layoutManager = gridLayoutManager

        // The adapter supplies the tapped position and a locked position, which the pager code
        // uses to trim the list.
        gridAdapter.itemClickListener = { _, position, lockedPosition ->
            openProfilePager(position, lockedPosition)
        }

        rvUsersGrid.adapter = gridAdapter

        rvUsersGrid.setHasFixedSize(true)

        // Converts the banner height by display density and rounds: 50 at density 2.0 gives 50 *
        // 2.0 + 0.5 = 100.5, so 100 px of bottom padding.
        val marginValue =
            (AdvertisingApplication.getBannerHeight() * resources.displayMetrics.density + 0.5f).toInt()
        rvUsersGrid.setPadding(
            rvUsersGrid.paddingLeft, rvUsersGrid.paddingTop,
            rvUsersGrid.paddingRight, marginValue
        )

    }

    private fun showGrid() {
        rvUsersGrid.visibility = View.VISIBLE
        vwUsersGridInfo.visibility = View.GONE

        // Clears any dimming or spinner before the first data arrives.
        setLoading(false)
    }


    private fun setupPullToRefresh() {
        pullToRefresh.type = FavouriteParams.loadType
        pullToRefresh.setOnRefreshListener(object : PullToRefreshView.OnRefreshListener {
            override fun onRefresh() {
                loadUsers(fromServer, skipCacheRefresh = true, pullToRefresh = true)
            }
        })
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_users_favourites, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The subscription calls removeUserFromGrid, which uses gridAdapter, so events must not
        // arrive until setupGrid has set it.
        subscribeToProfileEvents()

        setupGrid()

        setupPullToRefresh()

        setupInfoButton()

        showGrid()
    }

    override fun onResume() {
        super.onResume()

        refreshIfVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the bus subscriptions registered for this fragment once its views are gone.
        Bus.unregister(this)

    }

    override fun onDestroy() {
        super.onDestroy()

        com.eightbitlab.rxbus.Bus.unregister(this)
        userVisible = false
        fromServer = false
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        userVisible = isVisibleToUser

        // Attaching before refreshIfVisible ensures the presenter has a view to call back when the
        // load finishes.
        if (isVisibleToUser) {
            presenter.attachView(this)
        } else {
            presenter.detachView()
        }

        refreshIfVisible()
    }

    private fun subscribeToProfileEvents() {

        val subscription = Bus.observe<DidBlockUserNotification>()
            .subscribe { notification ->
                removeUserFromGrid(notification)
            }

        subscription.registerInBus(this)
    }


    private fun removeUserFromGrid(notification: DidBlockUserNotification?) {
        // A null notification is ignored.
        val viewModel = notification ?: return

        val userId = viewModel.otherUserId

        // The user leaves the visible grid at once, and then the presenter is asked to drop the
        // user from its cache.
        gridAdapter.removeUserById(userId)

        val request = UsersModels.RemoveUserFromCacheRequest(userId)
        presenter.removeUserFromCache(request)
    }

    private fun openProfilePager(position: Int, lockedPosition: Int) {
        val context = context ?: return

        var users = gridAdapter.users

        // -1 means no locked position; with lockedPosition 5, only the users at indices 0 to 4 are
        // passed on.
        if (lockedPosition != -1) {
            // Only the users before the locked position go to the pager.
            users = users.subList(0, lockedPosition)
        }

        // Null entries are dropped before their uid values are collected into the id array sent to
        // the pager.
        val userIds = users.filterNotNull().map { it.uid }.toIntArray()

        startActivity(ProfilePagerActivity.createIntent(context, userIds, position))
    }
}
