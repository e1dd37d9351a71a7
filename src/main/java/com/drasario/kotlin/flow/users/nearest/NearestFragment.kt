/*
 * Shows a grid of nearby users. On demand it checks location permission and the device's location
 * settings, takes a location from a LocationProvider, and asks the presenter to load users around
 * it; the results come back through showUsers. Loads start from visibility changes, resume,
 * pull-to-refresh, filter events on the bus and scrolling near the end of the grid, and the
 * locationRequestInProgress flag lets only one run at a time. When location cannot be used, an
 * info panel replaces the grid, and its button opens system settings and marks the fragment to
 * restart at the entrance screen on return. Block and favourite events update both the adapter and
 * the presenter's cache.
 */
package com.drasario.kotlin.flow.users.nearest

import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.tubitv.ui.TubiLoadingView
import com.drasario.R
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.entrance.EntranceActivity
import com.drasario.kotlin.flow.filter.FilterActivity
import com.drasario.kotlin.flow.filter.FilterOptions
import com.drasario.kotlin.flow.filter.FilterState
import com.drasario.kotlin.flow.profile.DidBlockUserNotification
import com.drasario.kotlin.flow.profile.DidFavouriteUserNotification
import com.drasario.kotlin.flow.profile.DidUnfavouriteUserNotification
import com.drasario.kotlin.flow.profile.ProfilePagerActivity
import com.drasario.kotlin.flow.users.LocationProvider
import com.drasario.kotlin.flow.users.UsersGridAdapter
import com.drasario.kotlin.flow.users.UsersModels
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.drasario.kotlin.helpers.LocationProviderFactory
import com.drasario.kotlin.helpers.pulltorefresh.PullToRefreshView
import com.drasario.kotlin.mvp.MvpFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.ArrayList

/**
 * Serves as the MVP fragment and as the NearestView the presenter calls back into. The presenter
 * is attached only while setUserVisibleHint reports the fragment as visible.
 */
class NearestFragment : MvpFragment<NearestView, NearestPresenter2>(), NearestView {

    /**
     * Declared with the NearestPresenter2 type but built as NearestPresenter; every call below
     * goes through the NearestPresenter2 type.
     */
    private val presenter: NearestPresenter2 = NearestPresenter()

    private lateinit var gridAdapter: UsersGridAdapter
    /**
     * Kept so showUsers can install a span lookup and the paging listener can read the first
     * visible position; it stays null until setupGrid finds the RecyclerView.
     */
    private var layoutManager: GridLayoutManager? = null

    /**
     * Gates reloadIfVisible; set from setUserVisibleHint and reset in onDestroy.
     */
    private var visibleToUser: Boolean = false
    /**
     * Recomputed on each visibility change; it is sent as isPremiumUser and decides whether the
     * paging listener loads more.
     */
    private var subscribed: Boolean = false
    /**
     * Sent as hasCachedUsersAlready and set to true only after a server result reaches showUsers.
     */
    private var loaded: Boolean = false
    private var locationRequestInProgress: Boolean = false

    /**
     * Null means location updates cannot be observed, which handleLocationSettings reports with an
     * error panel.
     */
    private var usersRepository: LocationProvider? = null
    private var locationTask: Task<LocationSettingsResponse>? = null

    /**
     * Holds the location-update subscriptions so that onDestroyView can dispose them before the
     * view goes away.
     */
    private val disposables  = CompositeDisposable()

    /**
     * Set when the info panel's settings button is tapped and consumed by the next onResume.
     */
    private var logoutPending: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Built once per attach from the host context; handleLocationSettings reads it through a
        // local copy.
        usersRepository = LocationProviderFactory.create(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_nearest, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also resetting loaded means the next request after re-creation reports
        // hasCachedUsersAlready as false.
        Bus.unregister(this)
        this.visibleToUser = false
        this.loaded = false
    }

    override fun onDestroyView() {
        // Disposing first stops a late location from reaching view code. Unregistering the bus
        // pairs with subscribeToBus in onViewCreated, so a re-created view does not register a
        // second set of handlers.
        this.disposables.clear()
        this.locationTask = null
        Bus.unregister(this)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // Returning from the system settings screen: restart from the entrance screen
        if (this.logoutPending) {
            // Cleared before the restart so that it happens only once per tap of the settings
            // button.
            this.logoutPending = false
            activity?.let {
                it.finish()
                val st = Intent(it, EntranceActivity::class.java)
                // NEW_TASK together with CLEAR_TASK starts the entrance screen in a fresh task
                // with the old back stack cleared.
                st.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(st)
            }
        } else {
            // A plain resume reloads only when visible, and it does not force a refresh.
            reloadIfVisible()
        }
    }

    override fun getPresenter(): NearestPresenter2 {
        return this.presenter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The bus is subscribed before the grid exists and stays registered until onDestroyView.
        // The handlers therefore check that gridAdapter is initialised.
        subscribeToBus()
        // setupGrid creates the adapter and layoutManager that the bus handlers, showUsers and
        // openProfilePager use. It also sets the fab margin, so it runs before setupFab.
        setupGrid()
        setupPullToRefresh()
        setupFab()
        setLoading(false)
    }

    /**
     * The presenter is attached on visible and detached otherwise. Premium status and a reload run
     * only when an activity exists, because they need resources and a context.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        this.visibleToUser = isVisibleToUser

        if (visibleToUser) {
            presenter.attachView(this)
        } else {
            presenter.detachView()
        }

        if (this.activity != null) {
            // The flag is true if either source allows it. For example, no synced premium but
            // promotional features enabled still gives true, so requests are marked premium and
            // paging is on.
            this.subscribed = (SubscriptionsApplication.syncPremiumStatus() || AppSettingsApplication.loadPromotionalFeatures().isEnabled)
            this.reloadIfVisible()
        }
    }

    private fun subscribeToBus() {
        // Each handler is registered with registerInBus(this), so a single Bus.unregister(this)
        // removes all five. A filter change reloads with the loadUsers defaults: forced refresh,
        // offset 0 and no progress display.
        Bus
                .observe<FilterState>()
                .subscribe { loadUsers() }
                .registerInBus(this)

        Bus
                .observe<FilterOptions>()
                .subscribe { loadUsers() }
                .registerInBus(this)

        Bus
                .observe<DidBlockUserNotification>()
                .subscribe { removeUserFromGrid(it) }
                .registerInBus(this)

        Bus
                .observe<DidFavouriteUserNotification>()
                .subscribe { applyFavouriteAdded(it) }
                .registerInBus(this)

        Bus
                .observe<DidUnfavouriteUserNotification>()
                .subscribe { applyFavouriteRemoved(it) }
                .registerInBus(this)
    }

    private fun setupFab() {
        // The fab opens FilterActivity, and the filter changes made there come back as bus events.
        view?.findViewById<FloatingActionButton>(R.id.fab)?.setOnClickListener {
            val ft = Intent(activity, FilterActivity::class.java)
            startActivity(ft)
        }
    }

    private fun setupGrid() {
        view?.findViewById<View>(R.id.vwUsersGridInfo)?.visibility = View.GONE

        view?.findViewById<RecyclerView>(R.id.rvUsersGrid)?.apply {
            visibility = View.VISIBLE

            // The column count from settings is also used for the cell size and for the full-row
            // span in showUsers.
            this@NearestFragment.layoutManager = GridLayoutManager(this@NearestFragment.context, AppSettingsApplication.columnCount)

            this.layoutManager = this@NearestFragment.layoutManager

            // Cells are square, with a side of the screen width divided by the column count; for
            // example, 1080 px over 3 columns gives 360 px items.
            val dimension = resources.displayMetrics.widthPixels / AppSettingsApplication.columnCount
            this@NearestFragment.gridAdapter = UsersGridAdapter(loadType = NearestContract.loadType, itemHeight = dimension, activity = activity)
            // The adapter's first callback argument is ignored; position and count go to
            // openProfilePager.
            this@NearestFragment.gridAdapter.itemClickListener = { _, position, count ->
                this@NearestFragment.openProfilePager(position, count)
            }

            adapter = this@NearestFragment.gridAdapter
            setHasFixedSize(true)
            // The grid starts dimmed; setLoading(false) in onViewCreated restores full
            // opacity.
            alpha = 0.2F
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Scrolling up (dy < 0) shows the filter button and scrolling down hides it.
                    // Each branch checks isShown, so show or hide is called only on a change.
                    if (dy < 0 && !view!!.findViewById<FloatingActionButton>(R.id.fab).isShown) {
                        view!!.findViewById<FloatingActionButton>(R.id.fab).show()
                    } else if (dy > 0 && view!!.findViewById<FloatingActionButton>(R.id.fab).isShown) {
                        view!!.findViewById<FloatingActionButton>(R.id.fab).hide()
                    }
                }
            })

            val height = AdvertisingApplication.getBannerHeight().toFloat()
            // Converts the banner height from dp to px with rounding. For example, 50 dp at
            // density 2.75 gives 50 * 2.75 + 0.5 = 138 px.
            val dp = (height * resources.displayMetrics.density + 0.5f).toInt()
            view?.findViewById<RecyclerView>(R.id.rvUsersGrid)?.run {
                // Only the bottom padding changes, so the last row can scroll clear of the banner
                // area.
                setPadding(paddingLeft, paddingTop, paddingRight, dp)
            }

            // When ads are due, the fab is lifted by the banner height plus 24 dp. At density 2.0
            // with a 50 dp banner this is 100 + 48 = 148 px. The cast requires the fab's parent to
            // be a ConstraintLayout.
            if (AdvertisingApplication.isAdsAfterDaysDue()) {
                val margins = (24 * resources.displayMetrics.density + 0.5f).toInt()
                (view?.findViewById<FloatingActionButton>(R.id.fab)?.layoutParams as ConstraintLayout.LayoutParams).run {
                    bottomMargin = dp + margins
                }
            }
        }
    }

    private fun setupPullToRefresh() {
        view?.findViewById<PullToRefreshView>(R.id.pullToRefresh)?.apply {
            // Uses the same loadType the adapter was built with.
            type = NearestContract.loadType
            setOnRefreshListener(object : PullToRefreshView.OnRefreshListener {
                override fun onRefresh() {
                    // A pull forces a refresh from offset 0 and marks the request as a
                    // pull-to-refresh. The guard in loadUsers drops it if a load is already
                    // running.
                    this@NearestFragment.loadUsers(
                            shouldRefresh = true,
                            isLoadingProgressVisible = true)
                }
            })
        }
    }

    /**
     * This is the single entry point for every load. Control flows through checkLocationSettings,
     * handleLocationSettings and onLocationReceived to requestNearbyUsers, and the presenter
     * answers in showUsers.
     */
    private fun loadUsers(shouldRefresh: Boolean = true, skip: Int = 0, isLoadingProgressVisible: Boolean = false) {
        // Re-entry guard: while a location lookup or user load is running, further calls are
        // dropped. Every path that ends the request without a server result clears the flag
        // itself; a successful load clears it in showUsers only when the result comes from
        // the server.
        if (locationRequestInProgress) {
            return
        }

        locationRequestInProgress = true

        // Without permission, the panel's button opens this app's details screen so the user can
        // grant it.
        if (AppSettingsApplication.hasLocationPermission()) {
            checkLocationSettings(shouldRefresh, skip, isLoadingProgressVisible)
        } else {
            locationRequestInProgress = false

            showGridState(allowed = false, message = "${getString(R.string.perm_location_lyl_1)}. xLoc10",
                    ops = Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        }
    }

    private fun checkLocationSettings(shouldRefresh: Boolean, skip: Int, isLoadingProgressVisible: Boolean) {
        // No location requests are added to the builder; the response is read only for
        // isLocationUsable.
        val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder()
        val settingsClient: SettingsClient = LocationServices.getSettingsClient(requireContext())

        // The check runs asynchronously; exactly one of the two listeners below receives its
        // outcome.
        locationTask = settingsClient.checkLocationSettings(builder.build())

        locationTask?.addOnSuccessListener {
            this.handleLocationSettings(it, shouldRefresh, skip, isLoadingProgressVisible)
        }

        locationTask?.addOnFailureListener {
            this.handleSettingsFailure(it)
        }
    }

    /**
     * There are three outcomes: location usable with a provider subscribes to updates; usable
     * without a provider shows a panel; unusable shows a panel whose message depends on power-save
     * mode.
     */
    private fun handleLocationSettings(response: LocationSettingsResponse, shouldRefresh: Boolean, skip: Int, isLoadingProgressVisible: Boolean) {
        if (activity == null)
            return

        val states: LocationSettingsStates = response.locationSettingsStates
        val repository = usersRepository
        if (states.isLocationUsable && repository != null) {

            // The provider's locationUpdates is the subscribe function. Every emitted location
            // runs onLocationReceived, so repeated emissions each start a presenter load, and an
            // error goes to handleLocationError.
            disposables.add(Observable.create(repository.locationUpdates)
                    .subscribe(
                            { location ->
                                onLocationReceived(location, shouldRefresh, skip, isLoadingProgressVisible)
                            },
                            { throwable ->
                                handleLocationError(throwable)
                            }
                    )
            )
        } else if (states.isLocationUsable && repository == null) {
            locationRequestInProgress = false

            showGridState(allowed = false,
                    message = "${getString(R.string.perm_location_lyl_4)}. xLoc5",
                    ops = Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        } else {
            // Power-save mode adds an extra explanatory sentence to the message.
            if (AppSettingsApplication.isPowerSaveEnabled()) {
                locationRequestInProgress = false

                showGridState(allowed = false,
                        message = "${getString(R.string.perm_location_lyl_4)}. ${getString(R.string.perm_location_lyl_1_additional)}. xLoc6",
                        ops = Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            } else {
                locationRequestInProgress = false

                showGridState(allowed = false,
                        message = "${getString(R.string.perm_location_lyl_4)}. xLoc7",
                        ops = Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            }
        }
    }

    private fun handleSettingsFailure(e: Exception) {
        // The guard is released before the activity check, so a detached fragment does not block
        // later loads.
        locationRequestInProgress = false

        if (activity == null)
            return

        showGridState(allowed = false,
                message = "${getString(R.string.perm_location_lyl_4)}. xLoc8. ${e.message}",
                ops = Settings.ACTION_LOCATION_SOURCE_SETTINGS)

        // Ask the user to turn on the required location settings
        if (e is ResolvableApiException) {
            try {
                e.startResolutionForResult(activity, 9132)
            } catch (ex: IntentSender.SendIntentException) {
            }
        }
    }

    private fun onLocationReceived(location: Location, shouldRefresh: Boolean, skip: Int, isLoadingProgressVisible: Boolean) {
        // A value of -1.0 in either coordinate counts as no fix. For example, latitude 51.5 with
        // longitude -1.0 gives the error panel.
        if (location.latitude != -1.0 && location.longitude != -1.0) {
            // The grid is shown before the request is made. The guard stays set until showUsers
            // receives a server result.
            showGridState(allowed = true, message = "", ops = "")
            requestNearbyUsers(location.latitude, location.longitude, shouldRefresh, skip, isLoadingProgressVisible)
        } else {
            locationRequestInProgress = false
            showGridState(allowed = false,
                    message = "${getString(R.string.perm_location_lyl_4)}. xLoc9",
                    ops = Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        }
    }

    private fun handleLocationError(throwable: Throwable) {
        // Both branches release the guard. Only the message differs, and the throwable's message
        // is appended in parentheses.
        if (AppSettingsApplication.isPowerSaveEnabled()) {
            locationRequestInProgress = false
            showGridState(allowed = false,
                    message = "${getString(R.string.perm_location_lyl_4)}. ${getString(R.string.perm_location_lyl_1_additional)}. (${throwable.message})",
                    ops = Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        } else {
            locationRequestInProgress = false
            showGridState(allowed = false,
                    message = "${getString(R.string.perm_location_lyl_4)}. (${throwable.message})",
                    ops = Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        }
    }

    private fun requestNearbyUsers(latitude: Double, longitude: Double, shouldRefresh: Boolean, skip: Int, isLoadingProgressVisible: Boolean) {
        // The location is sent to the presenter before the user load that uses the same
        // coordinates.
        presenter.updateLocation(NearestContract.UpdateLocationRequest(latitude, longitude))

        // The filter and custom settings are read fresh on each request, so changes announced on
        // the bus take effect on the reload.
        val savedFilter = AppSettingsApplication.loadUserFilter()
        val settings = AppSettingsApplication.getCustomSettings()

        val req = NearestContract.LoadUsersRequest(
                lat = latitude,
                lon = longitude,
                hideOfflineUsers = savedFilter.hideOfflineUsers,
                hideNoPublicPhotoUsers = savedFilter.hideNoPublicPhotoUsers,
                showActiveUsers = savedFilter.showActiveUsers,
                showActiveVersUsers = savedFilter.showActiveVersUsers,
                showPassiveVersUsers = savedFilter.showPassiveVersUsers,
                showVersUsers = savedFilter.showVersUsers,
                showPassiveUsers = savedFilter.showPassiveUsers,
                showDistance = settings.usersGridShowDistance,
                minAge = savedFilter.minAge,
                maxAge = savedFilter.maxAge,
                isPremiumUser = subscribed,
                skip = skip,
                shouldOverrideCacheWindow = shouldRefresh,
                didPullToRefresh = isLoadingProgressVisible,
                hasCachedUsersAlready = loaded
        )

        // The request carries the paging offset as skip and whether a server load
        // has already completed.
        presenter.loadUsers(req)
    }

    /**
     * allowed switches between the grid and the info panel. message and ops are used only when it
     * is false, and ops picks which settings screen the button opens.
     */
    private fun showGridState(allowed: Boolean, message: String, ops: String) {
        if (allowed) {
            view?.findViewById<View>(R.id.vwUsersGridInfo)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rvUsersGrid)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<View>(R.id.vwUsersGridInfo)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rvUsersGrid)?.visibility = View.GONE
            view?.findViewById<TextView>(R.id.tvUsersGridInfoDescription)?.text = message

            view?.findViewById<Button>(R.id.btnUsersGridInfoAction)?.also { button ->
                button.text = getString(R.string.btn_settings)
                button.setOnClickListener {
                    // Set before either settings screen opens, and also for any other ops value,
                    // so onResume restarts at the entrance screen when the user returns.
                    this@NearestFragment.logoutPending = true

                    if (ops == Settings.ACTION_APPLICATION_DETAILS_SETTINGS) {
                        val intent = Intent()
                        intent.action = ops
                        // The package URI points the app details screen at this app.
                        val uri = Uri.fromParts("package", context?.packageName, null)
                        intent.data = uri
                        startActivity(intent)
                    }

                    if (ops == Settings.ACTION_LOCATION_SOURCE_SETTINGS) {
                        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun removeUserFromGrid(notification: DidBlockUserNotification?) {
        // Removing the user from the presenter's cache as well keeps a later cached result from
        // showing the blocked user again.
        if (this::gridAdapter.isInitialized && notification != null) {
            val otherUserId: Int = notification.otherUserId

            gridAdapter.removeUserById(otherUserId)

            presenter.removeUserFromCache(UsersModels.RemoveUserFromCacheRequest(otherUserId = otherUserId))
        }
    }

    private fun applyFavouriteAdded(notification: DidFavouriteUserNotification?) {
        if (notification != null) {
            setUserFavourite(notification.otherUserId, favourite = true)
        }
    }

    private fun applyFavouriteRemoved(notification: DidUnfavouriteUserNotification?) {
        if (notification != null) {
            setUserFavourite(notification.otherUserId, favourite = false)
        }
    }

    private fun setUserFavourite(otherUserId: Int, favourite: Boolean) {
        if (this::gridAdapter.isInitialized) {
            gridAdapter.setUserFavourite(otherUserId, favourite)
            // The adapter and the presenter's cache are updated together, so a later cached reload
            // shows the same favourite state.
            presenter.updateFavouriteStatusInCache(UsersModels.UpdateFavouriteStatusInCacheRequest(otherUserId, favourite))
        }
    }

    private fun openProfilePager(position: Int, count: Int) {
        val context: Context? = getContext()
        if (context == null)
            return

        val users: List<UsersModels.User?> = this.gridAdapter.users
        // A positive count limits the pager to the first count items; for example, count 40 with
        // 60 users passes the first 40. Otherwise all users are passed, and nulls are dropped
        // before the uids are taken.
        val usersCount: Int = if (count > 0) count else users.size

        val profileStubList: List<UsersModels.User> = users.subList(0, usersCount).filterNotNull()
        val idList: IntArray = profileStubList.map { userItem -> userItem.uid }.toIntArray()

        val intent = ProfilePagerActivity.createIntent(context, idList, position)
        startActivity(intent)
    }

    /**
     * True dims the grid to 0.2 and starts the spinner. False also ends the pull-to-refresh
     * indicator, restores full opacity and stops the spinner. Nothing happens once the fragment is
     * detached.
     */
    override fun setLoading(isLoadingProgressVisible: Boolean) {
        // View updates run on the main thread
        GlobalScope.launch(Dispatchers.Main) {
            if (activity == null)
                return@launch
            if (isLoadingProgressVisible) {
                view?.findViewById<RecyclerView>(R.id.rvUsersGrid)?.alpha = 0.2F
                view?.findViewById<TubiLoadingView>(R.id.tlvLoading)?.start()
            } else {
                view?.findViewById<PullToRefreshView>(R.id.pullToRefresh)?.isRefreshing = false
                view?.findViewById<RecyclerView>(R.id.rvUsersGrid)?.alpha = 1.0F
                view?.findViewById<TubiLoadingView>(R.id.tlvLoading)?.stop()
            }
        }
    }

    // Loads the next page once the grid is scrolled close to its end
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Only subscribed users page. For example, with 100 items and a first visible position
            // of 75, 75 > 70 loads the next page with skip 100.
            if (subscribed && (layoutManager?.findFirstVisibleItemPosition() ?: 0) > gridAdapter.itemCount - 30) {
                loadUsers(shouldRefresh = true, skip = gridAdapter.itemCount)
            }
        }
    }

    override fun showUsers(viewModel: UsersModels.LoadUsersResult) {
        GlobalScope.launch(Dispatchers.Main) {
            if (activity == null)
                return@launch

            // The listener is removed here and added back only for incomplete results, so at most
            // one instance is ever attached.
            view?.findViewById<RecyclerView>(R.id.rvUsersGrid)?.removeOnScrollListener(scrollListener)

            layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Items of view type 1 span the whole row; all other items take one column.
                override fun getSpanSize(position: Int) = if (gridAdapter.getItemViewType(position) == 1) AppSettingsApplication.columnCount else 1
            }

            viewModel.users?.also {
                this@NearestFragment.gridAdapter.clearLockedPosition()
                // A result starting at 0 replaces the list from the top, then calls updateUsers
                // with resultFreeCutOff when the list is longer than that cut-off. A later page
                // from the server goes through updateUsers(-1, …), and any other later page
                // replaces the list with the false flag.
                if (viewModel.resultFrom == 0) {
                    gridAdapter.replaceUsers(0, it, true)
                    if (gridAdapter.itemCount > viewModel.resultFreeCutOff) {
                        gridAdapter.updateUsers(viewModel.resultFreeCutOff)
                    }
                } else if (viewModel.resultFrom != 0 && viewModel.source == UsersModels.LoadSource.SERVER) {
                    gridAdapter.updateUsers(-1, viewModel.users ?: ArrayList())
                } else {
                    gridAdapter.replaceUsers(0, it, false)
                }
            }

            // Only a server result ends the request: it stores false under
            // kKeyPreviousIsTravelling, marks the data as loaded, releases the guard and stops the
            // loading display. A cached result leaves the guard set while the server answer is
            // still pending.
            if (viewModel.source == UsersModels.LoadSource.SERVER) {
                PrimitiveDataStorage.saveBoolean("kKeyPreviousIsTravelling", false)
                loaded = true
                locationRequestInProgress = false
                setLoading(false)
            }

            if (!viewModel.resultComplete) {
                view?.findViewById<RecyclerView>(R.id.rvUsersGrid)?.addOnScrollListener(scrollListener)
            }
        }
    }

    /**
     * Runs a non-forced load from offset 0 without a progress display, and does nothing while the
     * fragment is hidden.
     */
    private fun reloadIfVisible() {
        if (visibleToUser) {
            loadUsers(false, 0, false)
        }
    }
}
