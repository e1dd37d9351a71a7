/*
 * Shows a grid of users for the global list, reloads it when the fragment becomes visible or
 * resumes, and handles pull-to-refresh, taps and block notifications. requestUsers builds a
 * GlobalLoadConfig.LoadUsersRequest from the stored location, filter, settings and premium status
 * and hands it to the presenter; results come back through the GlobalView callbacks showUsers and
 * setLoading, which both post their work to the main thread. The isRequestInProgress and
 * hasCachedUsersAlready flags are shared between requestUsers and showUsers, and only a
 * server-sourced result clears the first and sets the second. setupGrid must run in onViewCreated
 * before any click, block notification or result reaches the lateinit gridAdapter. The presenter
 * is attached only while setUserVisibleHint reports the fragment as visible.
 */
package com.drasario.kotlin.flow.users.global

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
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
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.flow.users.UsersGridAdapter
import com.drasario.kotlin.flow.users.UsersModels
import com.drasario.kotlin.helpers.pulltorefresh.PullToRefreshView
import com.drasario.kotlin.mvp.MvpFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GlobalFragment() : MvpFragment<GlobalView, GlobalPresenter2>(), GlobalView {

    /**
     * One presenter instance is created with the fragment and is attached and detached repeatedly
     * as visibility changes, rather than being recreated.
     */
    private val presenter: GlobalPresenter2 = GlobalPresenter()

    override fun getPresenter(): GlobalPresenter2 = presenter

    /**
     * Null until setupGrid runs; showUsers reaches it with ?., so the span lookup is skipped when
     * no grid has been built.
     */
    private var layoutManager: GridLayoutManager? = null
    /**
     * Assigned in setupGrid; reading it earlier throws UninitializedPropertyAccessException, so
     * clicks, block notifications and showUsers all depend on onViewCreated having run.
     */
    private lateinit var gridAdapter: UsersGridAdapter
    /**
     * Mirrors the last value given to setUserVisibleHint and gates reloadIfVisible; onDestroy
     * resets it to false.
     */
    private var isUserVisible = false
    /**
     * Becomes true once a server result arrives and is passed into every later request; onDestroy
     * resets it.
     */
    private var hasCachedUsersAlready = false
    private var isRequestInProgress = false

    /**
     * Custom pull action for non-premium users: it jumps the grid to the first item and forces a
     * reload that ignores the cache window. requireView throws if the view is gone.
     */
    private fun scrollToTopAndRefresh() {
        requireView().findViewById<RecyclerView>(R.id.rvUsersGrid).scrollToPosition(0)
        requestUsers(hasCachedUsersAlready, overrideCacheWindow = true, didPullToRefresh = true)
    }

    /**
     * Called from onResume and setUserVisibleHint, so a visible fragment reloads on both events,
     * respecting the normal cache window.
     */
    private fun reloadIfVisible() {
        if (isUserVisible) {
            requestUsers(hasCachedUsersAlready, overrideCacheWindow = false, didPullToRefresh = false)
        }
    }

    /**
     * The hasCachedUsersAlready parameter shadows the field of the same name; every caller passes
     * the field.
     */
    private fun requestUsers(hasCachedUsersAlready: Boolean, overrideCacheWindow: Boolean, didPullToRefresh: Boolean) {
        // Only one load runs at a time. The flag is cleared only when a server-sourced result
        // reaches showUsers, so a cache result keeps later requests blocked until the
        // server answers.
        if (!isRequestInProgress) {
            isRequestInProgress = true
            // The location pair supplies latitude as first and longitude as second.
            val location = AccountApplication.getUserLocation()
            val filter = AppSettingsApplication.loadUserFilter()
            val settings = AppSettingsApplication.getCustomSettings()
            val request = GlobalLoadConfig.LoadUsersRequest(
                lat = location.first,
                lon = location.second,
                showActiveUsers = filter.showActiveUsers,
                showActiveVersUsers = filter.showActiveVersUsers,
                showVersUsers = filter.showVersUsers,
                showPassiveVersUsers = filter.showPassiveVersUsers,
                showPassiveUsers = filter.showPassiveUsers,
                showDistance = settings.usersGridShowDistance,
                minAge = filter.minAge,
                maxAge = filter.maxAge,
                isPremiumUser = SubscriptionsApplication.syncPremiumStatus(),
                skip = 0,
                shouldOverrideCacheWindow = overrideCacheWindow,
                didPullToRefresh = didPullToRefresh,
                hasCachedUsersAlready = hasCachedUsersAlready
            )
            presenter.loadUsers(request)
        }
    }

    /**
     * The country code comes from the account, falling back to the SIM country ISO uppercased. A
     * non-premium user in a supported country gets an upgrade dialog instead of a profile; anyone
     * else opens ProfilePagerActivity with the non-null user ids and the tapped position.
     */
    private fun onGridElementClicked(position: Int) {
        context?.let {
            var countryCode = AccountApplication.userCountryCode
            if (countryCode.isEmpty()) {
                val tm = it.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                countryCode = tm.simCountryIso.toUpperCase()
            }
            val isCountrySupported = AccountApplication.supportedCountryCodes.contains(countryCode)

            if (!SubscriptionsApplication.syncPremiumStatus() && isCountrySupported) {
                // With the free trial experiment on, the dialog quotes the monthly trial price;
                // otherwise it quotes the yearly price.
                if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                    MaterialDialog(it).show {
                        message(text = "${getString(R.string.dialog_free_trial_promo_title)} - ${String.format(getString(2131886549), SubscriptionsApplication.getMonthTrialPrice())}")
                        neutralButton(R.string.upgrade_to_vers_btn)
                        positiveButton(R.string.start_7_day_trial) {
                            val upgradeIntent = Intent(activity, UpgradeActivity::class.java)
                            startActivity(upgradeIntent)
                        }
                        negativeButton(2131886550) {
                            val upgradeIntent = Intent(activity, UpgradeActivity::class.java)
                            startActivity(upgradeIntent)
                        }
                    }
                } else {
                    MaterialDialog(it).show {
                        message(text = "${String.format(getString(2131886997), SubscriptionsApplication.getYearlyPrice())}")
                        positiveButton(R.string.upgrade_to_vers_btn)
                        negativeButton(R.string.start_7_day_trial) {
                            val upgradeIntent = Intent(activity, UpgradeActivity::class.java)
                            startActivity(upgradeIntent)
                        }
                    }
                }
            } else {
                val userIds = gridAdapter.users.filterNotNull().map { it.uid }
                val profileIntent = ProfilePagerActivity.createIntent(it, userIds.toIntArray(), position)
                startActivity(profileIntent)
            }
        }
    }

    /**
     * A null notification is ignored. The blocked user is removed both from the adapter on screen
     * and, through the presenter, from the user cache.
     */
    private fun removeUserFromGrid(action: DidBlockUserNotification?) {
        action?.let {
            val userId = it.otherUserId
            gridAdapter.removeUserById(userId)
            val didRemoveUser = UsersModels.RemoveUserFromCacheRequest(userId)
            presenter.removeUserFromCache(didRemoveUser)
        }
    }

    private fun setPullToRefreshAction(action: ()->Unit) {
        requireView().findViewById<PullToRefreshView>(R.id.pullToRefresh).setRefreshAction(action)
    }

    /**
     * registerInBus ties the subscription to this fragment; Bus.unregister(this) in onDestroyView
     * and onDestroy releases it.
     */
    private fun observeDidBlockUser() {
        Bus.observe<DidBlockUserNotification>()
            .subscribe { removeUserFromGrid(it) }
            .registerInBus(this)
    }

    /**
     * Premium users get a plain refresh listener that reloads in place, while others get the
     * custom action that also scrolls to the top. Premium status is checked only once, when the
     * view is set up.
     */
    private fun setupRefresh() {
        // hooking up pull to refresh
        val refresh = requireView().findViewById<PullToRefreshView>(R.id.pullToRefresh)
        refresh.type = GlobalLoadConfig.loadType
        if (SubscriptionsApplication.syncPremiumStatus()) {
            refresh.setOnRefreshListener(object: PullToRefreshView.OnRefreshListener {
                override fun onRefresh() {
                    requestUsers(hasCachedUsersAlready, overrideCacheWindow = true, didPullToRefresh = true)
                }
            })
        } else {
            refresh.setCustomActionEnabled(true)
            setPullToRefreshAction {
                scrollToTopAndRefresh()
            }
        }
    }

    private fun setupGrid() {
        // The column count is read once here and reused by the span lookup in showUsers.
        layoutManager = GridLayoutManager(context, AppSettingsApplication.columnCount)
        requireView().findViewById<RecyclerView>(R.id.rvUsersGrid).apply {
            layoutManager = this@GlobalFragment.layoutManager
            val dm = resources.displayMetrics
            // The image width is the screen width over the column count. For example, 1080px wide
            // in three columns gives 360px.
            val imageWidth = dm.widthPixels / AppSettingsApplication.columnCount
            gridAdapter = UsersGridAdapter(loadType = GlobalLoadConfig.loadType, itemHeight = imageWidth, activity = activity)
            gridAdapter.itemClickListener = { _, position, _ ->
                onGridElementClicked(position)
            }
            adapter = gridAdapter
            setHasFixedSize(true)
            // The banner height is treated as dp and rounded to pixels, for example 50dp at
            // density 2.75 gives 137.5 + 0.5 = 138px, then applied as bottom padding on the grid.
            val bottomPaddingDp = AdvertisingApplication.getBannerHeight()
            val density = resources.displayMetrics.density
            val dpAsPixels = (bottomPaddingDp * density + 0.5f).toInt()
            setPadding(paddingLeft, paddingTop, paddingRight, dpAsPixels)
        }
    }

    /**
     * Posts to the main thread so callers may be on any thread, and does nothing once the activity
     * is gone. On dims the grid to 0.2 alpha and starts the spinner; off also stops the
     * pull-to-refresh indicator.
     */
    override fun setLoading(on: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            activity?.let {
                if (on) {
                    view?.findViewById<RecyclerView>(R.id.rvUsersGrid)?.setAlpha(0.2f)
                    view?.findViewById<TubiLoadingView>(R.id.tlvLoading)?.start()
                } else {
                    view?.findViewById<PullToRefreshView>(R.id.pullToRefresh)?.isRefreshing = false
                    view?.findViewById<RecyclerView>(R.id.rvUsersGrid)?.setAlpha(1f)
                    view?.findViewById<TubiLoadingView>(R.id.tlvLoading)?.stop()
                }
            }
       }
    }

    override fun showUsers(viewModel: UsersModels.LoadUsersResult) {
        GlobalScope.launch(Dispatchers.Main) {
            activity?.let {
                // Items of view type 1 span the full row, so with 3 columns they take span 3 and
                // all others take 1.
                layoutManager?.setSpanSizeLookup(object :
                    GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (gridAdapter.getItemViewType(position) == 1) {
                            AppSettingsApplication.columnCount
                        } else {
                            1
                        }
                    }
                })
                viewModel.users?.let {
                    // resultFrom 0 replaces the list from the start. Any other value appends
                    // server results and replaces from the start for cache results.
                    if (viewModel.resultFrom == 0) {
                        gridAdapter.replaceUsers(0, it, true)
                        // paywall
                        if (!SubscriptionsApplication.syncPremiumStatus()) {
                            // The cut-off call runs only when the adapter holds at least
                            // resultFreeCutOff items, for example with a cut-off of 30 it runs for
                            // 45 items but not for 20.
                            if (gridAdapter.itemCount >= viewModel.resultFreeCutOff) {
                                gridAdapter.updateUsers(viewModel.resultFreeCutOff)
                            }
                        }
                    } else {
                        if (viewModel.resultFrom != 0 && viewModel.source == UsersModels.LoadSource.SERVER) {
                            // add new users to the end of the list
                            gridAdapter.updateUsers(-1, viewModel.users ?: ArrayList())
                        } else {
                            // replace users in the list starting from the beginning
                            gridAdapter.replaceUsers(0, it, false)
                        }
                    }
                }

                // A cache result leaves the spinner running and the request gate closed until the
                // server result arrives.
                if (viewModel.source == UsersModels.LoadSource.SERVER) {
                    hasCachedUsersAlready = true
                    isRequestInProgress = false
                    setLoading(false)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The return value of super.onCreateView is ignored; the layout is inflated without
        // attaching it to the container.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_users_grid, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeDidBlockUser()
        // setupGrid creates the adapter that later callbacks use, and setLoading(false) then
        // resets the loading indicators.
        setupGrid()
        setupRefresh()
        setLoading(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops block notifications from reaching the adapter of a view that no
        // longer exists.
        Bus.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        reloadIfVisible()
    }

    override fun onDestroy() {
        super.onDestroy()
        isUserVisible = false
        hasCachedUsersAlready = false
        Bus.unregister(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        if (isVisibleToUser) {
            // The presenter is attached before reloadIfVisible runs, so the request made when the
            // fragment becomes visible has a view to report back to.
            presenter.attachView(this)
        } else {
            presenter.detachView()
        }
        reloadIfVisible()
    }
}
