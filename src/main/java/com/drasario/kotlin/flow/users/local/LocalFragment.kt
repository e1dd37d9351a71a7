/*
 * Shows a grid of nearby users and reloads it from the device location. A load starts in
 * checkLocationAndLoad, which checks permission and then the system location settings. On success
 * LocationSettingsListener subscribes to the location provider, and each usable fix becomes a
 * request built in loadUsersNearLocation and passed to the presenter. Results come back through
 * the LocalView methods setLoading and showUsers, which post their view work to the main thread.
 * The flag locationRequested stops overlapping location checks: it is set before a check and
 * cleared on every failure path and on each server result. Leaving for system settings sets
 * needsRestart, and onResume then restarts the app from EntranceActivity.
 */
package com.drasario.kotlin.flow.users.local

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.drasario.R
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.entrance.EntranceActivity
import com.drasario.kotlin.flow.localsettings.LocalSettingsActivity
import com.drasario.kotlin.flow.profile.DidBlockUserNotification
import com.drasario.kotlin.flow.profile.ProfilePagerActivity
import com.drasario.kotlin.flow.users.LocationProvider
import com.drasario.kotlin.flow.users.UsersGridAdapter
import com.drasario.kotlin.flow.users.UsersModels
import com.drasario.kotlin.helpers.LocationProviderFactory
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.drasario.kotlin.mvp.MvpFragment
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_local.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Acts as its own LocalView. The presenter is attached only while the fragment is visible to the
 * user and detached otherwise.
 */
class LocalFragment : MvpFragment<LocalView, LocalPresenter2>(), LocalView {

    private val presenter: LocalPresenter2 = LocalPresenter()

    override fun getPresenter(): LocalPresenter2 = presenter

    /**
     * Holds the location subscriptions. It is cleared in onDestroyView, and clear() leaves it
     * usable for subscriptions made after the view is recreated.
     */
    private var disposables = CompositeDisposable()

    /**
     * Created in onAttach. When it is still null, a successful settings check shows the xLoc5
     * message instead of loading.
     */
    private var usersDataSource: LocationProvider? = null

    private lateinit var gridAdapter: UsersGridAdapter

    private var layoutManager: GridLayoutManager? = null

    /**
     * Becomes true after the first server result and goes into every request as didLoadFromServer.
     * onDestroy resets it.
     */
    private var loadedFromServer = false
    /**
     * True while a location check or load is in flight. checkLocationAndLoad does nothing while it
     * is set.
     */
    private var locationRequested = false

    /**
     * Mirrors the last setUserVisibleHint value and only gates reloadIfUserVisible.
     */
    private var userVisible = false

    /**
     * Set when the user taps the settings button in the info view, so that onResume restarts the
     * app on return.
     */
    private var needsRestart = false

    /**
     * Used as the pull action for non-premium users. It asks for more results and a forced
     * refresh.
     */
    private fun scrollToTopAndReload() {
        rvUsersGrid.scrollToPosition(0)
        checkLocationAndLoad(loadedFromServer, true, true)
    }

    /**
     * Called from onResume and setUserVisibleHint. It loads with fetchMore and forceRefresh both
     * false.
     */
    private fun reloadIfUserVisible() {
        if (userVisible) {
            checkLocationAndLoad(loadedFromServer, false, false)
        }
    }

    /**
     * Returns early until the tip flag has been saved and while a check is in flight. The three
     * flags pass through unchanged to loadUsersNearLocation. The settings check is asynchronous,
     * so its result arrives later in the listeners.
     */
    private fun checkLocationAndLoad(
            didLoadFromServer: Boolean,
            fetchMore: Boolean,
            forceRefresh: Boolean
    ) {
        if (!locationRequested && PrimitiveDataStorage.getBooleanWithDefault("kKeyTipHasShownLocalGridExplanation", false)) {
            // Set before the async call, so calls from resume, visibility changes or bus events
            // cannot start a second check in parallel.
            locationRequested = true

            if (AppSettingsApplication.hasLocationPermission()) {
                val builder = LocationSettingsRequest.Builder()

                val settingsClient = LocationServices.getSettingsClient(activity as Activity)

                val task = settingsClient.checkLocationSettings(builder.build())
                // The listener object captures the three flags because the task completes after
                // this method has returned.
                task.addOnSuccessListener(LocationSettingsListener(didLoadFromServer, fetchMore, forceRefresh))

                task.addOnFailureListener(object : OnFailureListener {
                    override fun onFailure(e: Exception) {
                        // Cleared so that a later call can retry the check.
                        locationRequested = false
                        updateLocationInfoView(false, "Your phone will not give us your current location, please check all your location settings. xLoc8. " + e.message, Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        if (e is ResolvableApiException) {
                            try {
                                // This launches the system resolution dialog through the activity,
                                // so its result goes to the activity and not to this fragment.
                                e.startResolutionForResult(activity, 55 + 9077)
                            } catch (sendEx: IntentSender.SendIntentException) {
                                // Ignore the error.
                            }

                        }
                    }
                })
            } else {
                // Without permission the info view links to this app's details page in system
                // settings.
                locationRequested = false
                updateLocationInfoView(false, getString(R.string.location_permission_required) + ". xLoc10", Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            }
        }
    }


    /**
     * A coordinate of -1.0 is taken as "no location", and in that case nothing is sent. The
     * filter, custom settings and local settings are read fresh on each call.
     */
    private fun loadUsersNearLocation(latitude: Double, longitude: Double, didLoadFromServer: Boolean, fetchMore: Boolean, forceRefresh: Boolean) {
        if (latitude != -1.0 && longitude != -1.0) {
            val filter = AppSettingsApplication.loadUserFilter()
            val localLoadSettings = AppSettingsApplication.getCustomSettings()
            val localSettings = AppSettingsApplication.loadLocalSettings()

            val request = LocalLoadConfig.LoadUsersRequest(
                    latitude,
                    longitude,
                    filter.hideOfflineUsers,
                    filter.hideNoPublicPhotoUsers,
                    filter.showActiveUsers,
                    filter.showActiveVersUsers,
                    filter.showVersUsers,
                    filter.showPassiveVersUsers,
                    filter.showPassiveUsers,
                    localLoadSettings.usersGridShowDistance,
                    filter.minAge,
                    filter.maxAge,
                    SubscriptionsApplication.syncPremiumStatus(),
                    localSettings.maxDistanceLimitMetres.toDouble(),
                    fetchMore,
                    forceRefresh,
                    didLoadFromServer
            )
            // The load's outcome is applied in setLoading and showUsers.
            presenter.loadUsers(request)
        }
    }

    /**
     * Triggered by EmptyLoadMarker bus events. It sends fetchMore false and forceRefresh true.
     */
    private fun reloadWithoutRefresh() {
        checkLocationAndLoad(loadedFromServer, false, true)
    }

    /**
     * A lockedPosition above 0 limits paging to the first lockedPosition users. For example, 30
     * users with lockedPosition 20 pass only the first 20 ids. Null entries are dropped before ids
     * are collected.
     */
    private fun openProfilePager(position: Int, lockedPosition: Int) {
        // After detach the context is null, and the tap is ignored.
        val baseContext = context
        if (baseContext != null) {
            var shownUsers = gridAdapter.users
            if (lockedPosition > 0) {
                shownUsers = shownUsers.subList(0, lockedPosition)
            }
            val userIds = shownUsers.filterNotNull().map { it.uid }.toIntArray()
            val intent = ProfilePagerActivity.createIntent(baseContext, userIds, position)

            startActivity(intent)
        }
    }

    /**
     * Removes the blocked user both from the visible grid and, through the presenter, from the
     * cache.
     */
    private fun removeUserFromGrid(notification: DidBlockUserNotification?) {
        if (notification != null) {
            val otherUserId = notification.otherUserId

            gridAdapter.removeUserById(otherUserId)
            val removeUserRequest = UsersModels.RemoveUserFromCacheRequest(otherUserId)
            presenter.removeUserFromCache(removeUserRequest)
        }
    }

    private fun setRefreshAction(action: () -> Unit) {
        this.pullToRefresh.setRefreshAction(action)
    }

    /**
     * The results are not kept because registerInBus(this) ties each subscription to this
     * fragment, and Bus.unregister(this) releases them.
     */
    @SuppressLint("CheckResult")
    private fun subscribeToBusEvents() {
        val observable = Bus.observe<LocalLoadConfig.EmptyLoadMarker>()
        observable.subscribe { reloadWithoutRefresh() }.registerInBus(this)

        Bus.observe<DidBlockUserNotification>().subscribe { removeUserFromGrid(it) }.registerInBus(this)
    }

    private fun setClickListeners() {
        // This tip-dismiss listener is replaced by the settings listener whenever
        // updateLocationInfoView shows an error.
        btnUsersGridInfoAction.setOnClickListener {
            // updateTipVisibility and checkLocationAndLoad read the flag at once, and
            // checkLocationAndLoad returns early while it is still false.
            PrimitiveDataStorage.saveBoolean("kKeyTipHasShownLocalGridExplanation", true)
            updateTipVisibility()
            checkLocationAndLoad(loadedFromServer, true, false)
        }

        fab.setOnClickListener {
            val i = Intent(context, LocalSettingsActivity::class.java)
            startActivity(i)
        }
    }

    /**
     * Forces the grid visible and the info view gone; updateTipVisibility may override that
     * afterwards. It also initialises the lateinit gridAdapter, which showUsers and
     * openProfilePager rely on.
     */
    private fun setupGrid() {

        vwUsersGridInfo.visibility = View.GONE
        rvUsersGrid.visibility = View.VISIBLE

        // Kept in a field so that showUsers can install the span lookup later.
        this.layoutManager = GridLayoutManager(context, AppSettingsApplication.columnCount)

        rvUsersGrid.layoutManager = layoutManager

        // The screen width over the column count. For example, a 1080 px wide screen in three
        // columns gives 360 px per item.
        val width = resources.displayMetrics.widthPixels / AppSettingsApplication.columnCount

        // Passing the column width as the item height makes each cell square.
        this.gridAdapter = UsersGridAdapter(loadType = LocalLoadConfig.loadType, itemHeight = width, activity = activity)
        gridAdapter.itemClickListener = { _, position, lockedPosition ->
            openProfilePager(position, lockedPosition)
        }

        rvUsersGrid.adapter = gridAdapter
        rvUsersGrid.setHasFixedSize(true)
        // Scrolling down (dy > 0) hides the button, scrolling up shows it, and dy == 0 changes
        // nothing.
        rvUsersGrid.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy < 0 && !fab.isShown) {
                    fab.show()
                } else if (dy > 0 && fab.isShown) {
                    fab.hide()
                }
            }
        })


        // The banner height is treated as dp and rounded to pixels. For example, 50 at density 2.0
        // gives 50 × 2.0 + 0.5 = 100.5, which becomes 100 px.
        val scale = AdvertisingApplication.getBannerHeight().toFloat()
        val pixels = (scale * resources.displayMetrics.density + 0.5f).toInt()
        // The bottom padding keeps the last row scrollable above the ad banner.
        rvUsersGrid
            .setPadding(rvUsersGrid.paddingLeft, rvUsersGrid.paddingTop, rvUsersGrid.paddingRight, pixels)

        // Lifts the button by 24 dp plus the banner height. At density 3.0, 24 × 3 + 0.5 = 72.5
        // becomes 72 px, added to the banner pixels.
        if (AdvertisingApplication.isAdsAfterDaysDue()) {
            val scaleFab = 24
            val pixelsFab = (scaleFab * resources.displayMetrics.density + 0.5f).toInt()
            val paramsButton = fab.layoutParams as ConstraintLayout.LayoutParams
            // base margin + height of ad banner

            paramsButton.bottomMargin = pixels + pixelsFab
        }
    }

    /**
     * Premium status is read once here. Premium users get the normal swipe refresh; others get a
     * locked pull whose action scrolls to the top and reloads.
     */
    private fun setupPullToRefresh() {


        pullToRefresh.type = LocalLoadConfig.loadType

        if (SubscriptionsApplication.syncPremiumStatus()) {
            pullToRefresh.setOnRefreshListener {
                checkLocationAndLoad(loadedFromServer, true, true)
            }
        } else {
            pullToRefresh.setPullLocked(true)
            setRefreshAction(this::scrollToTopAndReload)
        }
    }

    /**
     * With shouldShowGrid true only the visibility is swapped and the button keeps its listener.
     * Otherwise the message is shown and the button is rebound to open settings. An action string
     * other than the two handled below only sets needsRestart.
     */
    private fun updateLocationInfoView(shouldShowGrid: Boolean, message: String, settingsActonType: String) {
        if (shouldShowGrid) {
            vwUsersGridInfo.visibility = View.GONE
            rvUsersGrid.visibility = View.VISIBLE
        } else {
            vwUsersGridInfo.visibility = View.VISIBLE
            rvUsersGrid.visibility = View.GONE

            tvUsersGridInfoDescription.text = message
            btnUsersGridInfoAction.text = getString(R.string.go_to_settings)
            btnUsersGridInfoAction.setOnClickListener({
                needsRestart = true

                if (settingsActonType == Settings.ACTION_APPLICATION_DETAILS_SETTINGS) {
                    val intent = Intent()
                    intent.action = settingsActonType
                    // A package URI makes the details screen open for this app.
                    val uri = Uri.fromParts("package", context?.packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }

                if (settingsActonType == Settings.ACTION_LOCATION_SOURCE_SETTINGS) {
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    startActivity(intent)
                }
            })
        }

    }

    /**
     * The tip shows until the button in setClickListeners saves the flag. INVISIBLE is used, so
     * both views keep their layout space.
     */
    private fun updateTipVisibility() {
        // if shouldn't show tip, hide view

        val shouldShowTip = !PrimitiveDataStorage.getBooleanWithDefault("kKeyTipHasShownLocalGridExplanation", false)

        rvUsersGrid.visibility = if (shouldShowTip) View.INVISIBLE else View.VISIBLE
        vwUsersGridInfo.visibility = if (shouldShowTip) View.VISIBLE else View.INVISIBLE
        val context = context

        if (shouldShowTip) {
            if (context != null) {
                if (AppSettingsApplication.isDrasaRio())
                    tvUsersGridInfoDescription.text = getString(R.string.wa_local_info_description)
                else
                    tvUsersGridInfoDescription.text = getString(R.string.wapo_local_info_description)


                val tipDrawable = context.getDrawable(R.drawable.tip_grid)
                ivUsersGridInfoImage.setImageDrawable(tipDrawable)
            }

            btnUsersGridInfoAction.text = getString(R.string.action_return_to_grid)
        }


    }

    /**
     * Posts to the main thread, so the presenter may call it from any thread. The null-activity
     * check and safe calls skip work once the view is gone. Only the false branch touches
     * isRefreshing, clearing the pull indicator.
     */
    override fun setLoading(loading: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            val activity = getActivity()
            if (activity != null) {
                if (loading) {
                    rvUsersGrid?.apply { alpha = 0.2f }
                    tlvLoading?.start()
                } else {
                    pullToRefresh?.isRefreshing = loading
                    rvUsersGrid?.apply { alpha = 1.0F }
                    tlvLoading?.stop()
                }
            }
        }
    }

    /**
     * Null users leave the grid unchanged. Only a server-sourced result ends loading and clears
     * locationRequested; a result from another source leaves the loading state as it was.
     */
    override fun showUsers(viewModel: UsersModels.LoadUsersResult) {


        GlobalScope.launch(Dispatchers.Main) {
            val activity = getActivity()
            if (activity != null) {
                // View type 1 spans the whole row. With three columns it takes 3 spans and every
                // other item takes 1.
                layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return if (gridAdapter.getItemViewType(position) == 1) AppSettingsApplication.columnCount else 1
                    }
                }

                viewModel.users?.let {
                    when {
                        // resultFrom 0 replaces the list from the start. For a non-premium user
                        // with, say, 60 items and a cutoff of 40, updateUsers(40) is then applied.
                        viewModel.resultFrom == 0 -> {
                            gridAdapter.replaceUsers(0, it, true)
                            if (!SubscriptionsApplication.syncPremiumStatus() && gridAdapter.itemCount > viewModel.resultFreeCutOff) {
                                gridAdapter.updateUsers(viewModel.resultFreeCutOff)
                            }
                        }
                        // A later page from the server is passed with -1. Every other non-zero
                        // page replaces the list with false as the last argument.
                        viewModel.resultFrom != 0 && viewModel.source == UsersModels.LoadSource.SERVER -> {
                            gridAdapter.updateUsers(-1, viewModel.users ?: ArrayList())
                        }
                        else -> {
                            gridAdapter.replaceUsers(0, it, false)
                        }
                    }
                }

                if (viewModel.source == UsersModels.LoadSource.SERVER) {
                    loadedFromServer = true
                    locationRequested = false
                    setLoading(false)
                }
            }
        }

    }


    /**
     * A new location provider is created on each attach.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.usersDataSource = LocationProviderFactory.create(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_local, container, false)
    }

    /**
     * Order matters here. Setup first shows the grid, then updateTipVisibility hides it again
     * while the tip is pending, and setLoading(false) resets the alpha and the spinner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        subscribeToBusEvents()

        setupGrid()
        setupPullToRefresh()
        setClickListeners()

        updateTipVisibility()
        setLoading(false)
    }

    /**
     * This can run before the fragment is attached. The activity check keeps checkLocationAndLoad
     * from casting a null activity.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (isVisibleToUser) {
            presenter.attachView(this)
        } else {
            presenter.detachView()
        }

        if (activity != null) {
            reloadIfUserVisible()
        }
    }

    /**
     * An inner class, so it can read and reset the fragment's state. Each success adds a new
     * subscription, and every usable location the provider emits triggers another load.
     */
    private inner class LocationSettingsListener(private val didLoadFromServer: Boolean, private val fetchMore: Boolean, private val forceRefresh: Boolean) : OnSuccessListener<LocationSettingsResponse> {

        @SuppressLint("MissingPermission", "CheckResult")
        override fun onSuccess(locationSettingsResponse: LocationSettingsResponse) {
            val locationSettingsStates = locationSettingsResponse.locationSettingsStates
            // When location is not usable, the message depends on whether power-save mode is on,
            // and no subscription is made.
            if (locationSettingsStates.isLocationUsable) {
                usersDataSource?.let { l ->
                    disposables.add(Observable.create(l.locationUpdates)
                            .subscribe({ location ->
                        if (location.latitude != -1.0 && location.longitude != -1.0) {
                            updateLocationInfoView(true, "", "")

                            loadUsersNearLocation(location.latitude, location.longitude, this.didLoadFromServer, this.fetchMore, this.forceRefresh)
                        } else {
                            locationRequested = false
                            updateLocationInfoView(false, "Your phone will not give us your current location, please check all your location settings. xLoc9", Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        }
                    }, { throwable ->
                        if (AppSettingsApplication.isPowerSaveEnabled()) {
                            locationRequested = false
                            updateLocationInfoView(false, "Your phone will not give us your current location, please check all your location settings. You could also try opening Google Maps and telling it to find your current location, this can sometimes help. It also appears that you are using battery saving mode which can sometimes block location updates. Error code(" + throwable.message + ")", Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        } else {
                            locationRequested = false
                            updateLocationInfoView(false, "Your phone will not give us your current location, please check all your location settings. You could also try opening Google Maps and telling it to find your current location, this can sometimes help. Error code(" + throwable.message + ")", Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        }
                    }))
                } ?: run {
                    locationRequested = false
                    updateLocationInfoView(false, "Your phone will not give us your current location, please check all your location settings. xLoc5", Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                }
            } else {
                if (AppSettingsApplication.isPowerSaveEnabled()) {
                    locationRequested = false
                    updateLocationInfoView(false, "Your phone will not give us your current location, please check all your location settings. It also appears that you are using battery saving mode which can sometimes block location updates. xLoc6", Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                } else {
                    locationRequested = false
                    updateLocationInfoView(false, "Your phone will not give us your current location, please check all your location settings. xLoc7", Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                }
            }
        }
    }

    /**
     * Also unregisters from the bus, and resets the visibility and server flags held by this
     * instance.
     */
    override fun onDestroy() {
        super.onDestroy()

        Bus.unregister(this)

        this.userVisible = false
        this.loadedFromServer = false
    }

    /**
     * Stops location updates before the views are torn down. It also unregisters the bus
     * subscriptions made in onViewCreated, so recreating the view does not double them.
     */
    override fun onDestroyView() {
        disposables.clear()
        Bus.unregister(this)
        super.onDestroyView()
    }

    /**
     * Returning from system settings clears the task and starts EntranceActivity in a new one, so
     * changed permissions or location settings take effect from a fresh start.
     */
    override fun onResume() {
        super.onResume()
        // For system setting changes
        if (needsRestart) {
            needsRestart = false
            activity?.let { activity ->
                activity.finish()
                val content = Intent(activity, EntranceActivity::class.java)
                content.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(content)
            }
        } else {
            reloadIfUserVisible()
        }
    }
}
