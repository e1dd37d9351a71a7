/*
 * Shows a grid of users near a location picked through a place search, with a presenter that is
 * attached only while the page is visible. Text typed into the SearchView goes to
 * presenter.searchPlaces, and its results come back through showMessage as MatrixCursor rows.
 * Tapping a suggestion stores the location and calls fetchUsers, which builds a LoadUsersRequest
 * from the stored filter and settings. Results arrive in showUsers, which fills the grid and, for
 * server results, clears requestPending and may re-add the paging scroll listener. The
 * visibleToUser, serverLoaded and requestPending flags decide when a fetch may start, and
 * blocked-user bus events remove that user from the grid and the presenter's cache.
 */
package com.drasario.kotlin.flow.users.travel

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.cursoradapter.widget.CursorAdapter
import androidx.cursoradapter.widget.SimpleCursorAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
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

import kotlinx.android.synthetic.main.mvp_fragment_grid_filters_map_items.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TravelFragment : MvpFragment<TravelView, TravelPresenter2>(), TravelView {

    /**
     * One presenter lives for the whole fragment; getPresenter hands the MvpFragment base the same
     * object that setUserVisibleHint attaches and detaches.
     */
    private val presenter: TravelPresenter2 = TravelPresenter()

    override fun getPresenter(): TravelPresenter2 = presenter

    /**
     * Set in setupGrid; until then the scroll listener reads position 0.
     */
    private var layoutManager: GridLayoutManager? = null

    /**
     * Created in setupGrid from onViewCreated. The scroll listener, showUsers and the bus handler
     * all use it, so none of them may run before the view exists.
     */
    private lateinit var gridAdapter: UsersGridAdapter

    /**
     * Becomes true after the first SERVER result and is passed as hasCachedUsersAlready on every
     * later request; onDestroy resets it.
     */
    private var serverLoaded = false


    private var requestPending = false

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // With 100 items the threshold is 70, so a first visible position of 71 fires a fetch
            // with offset 100. showUsers removes the listener before it may add it again, so at
            // most one copy is registered.
            val firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition() ?: 0
            // load the next page once the grid is scrolled close to its end
            if (firstVisiblePosition > gridAdapter.getItemCount() - 30) {
                AccountApplication.selectedLocation?.let { location ->
                    fetchUsers(serverLoaded, location, cleanFetch = true, offset = gridAdapter.getItemCount())
                }
            }
        }
    }

    /**
     * Mirrors setUserVisibleHint; fetchUsersIfVisible does nothing while it is false.
     */
    private var visibleToUser = false

    /**
     * True when the user has premium or is not ad eligible, recomputed on each visibility change.
     */
    private var adsHidden = false

    /**
     * Created in setupLocationSearch; showMessage swaps its cursor.
     */
    private lateinit var locationSearchAdapter: CursorAdapter

    /**
     * Column order fixes the indexes read elsewhere: 1 title, 2 addr, 3 lat, 4 lon. CursorAdapter
     * needs the column named "_id".
     */
    private val columns = arrayOf("_id", "title", "addr", "lat", "lon")

    //region lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager adds the returned view itself.
        return inflater.inflate(R.layout.mvp_fragment_grid_filters_map_items, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the subscription made in subscribeToBus, then clears the flags so a new instance
        // starts with no server load recorded.
        Bus.unregister(this)
        visibleToUser = false
        serverLoaded = false
    }

    override fun onResume() {
        super.onResume()
        // Covers returning to the page. It fetches offset 0 without a clean fetch, and only when
        // visible and a location is stored.
        fetchUsersIfVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The bus subscription and gridAdapter come first because later steps and bus events use
        // the adapter. setLoading(false) runs last to lift the 0.2 alpha that setupGrid set.
        subscribeToBus()
        setupGrid()
        setupPullToRefresh()
        updateGridInfo()
        setupLocationSearch()
        setLoading(false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.visibleToUser = isVisibleToUser
        // The presenter is attached only while the page is visible. Ad state is re-read on each
        // visibility change and sent with the next load request.
        // A load still in flight answers no one once detached, so it no longer holds back the next.
        if (isVisibleToUser) presenter.attachView(this) else { presenter.detachView(); requestPending = false }
        adsHidden = SubscriptionsApplication.syncPremiumStatus() || !AppSettingsApplication.isAdEligible()
        // Runs after attachView, so a load started here has a view to answer. When the page is
        // hidden the visibleToUser check skips it.
        fetchUsersIfVisible()
    }


    private fun subscribeToBus() {
        // Unregistering first keeps a recreated view from stacking a second subscription on the
        // same fragment.
        Bus.unregister(this)
        Bus.observe<DidBlockUserNotification>()
                .subscribe {
                    removeUserFromGrid(it)
                }.registerInBus(this)
    }

    private fun removeUserFromGrid(notification: DidBlockUserNotification?) {
        // A null notification is ignored. Otherwise the user goes from both the adapter and the
        // presenter's cache.
        notification?.let {
            val otherUserId = notification.otherUserId
            gridAdapter.removeUserById(otherUserId)
            presenter.removeUserFromCache(UsersModels.RemoveUserFromCacheRequest(otherUserId))
        }
    }

    private fun fetchUsersIfVisible() {
        // Loads the first page with cleanFetch false. With no stored location nothing is
        // requested.
        if (visibleToUser) {
            AccountApplication.selectedLocation?.let { location ->
                fetchUsers(serverLoaded, location, cleanFetch = false, offset = 0)
            }
        }
    }

    private fun setupGrid() {
        val columnCount = AppSettingsApplication.columnCount
        layoutManager = GridLayoutManager(context, columnCount)
        rvUsersGrid.layoutManager = layoutManager

        // Integer division: a 1080 px screen with 3 columns gives 360 px, and this is passed as
        // itemHeight so each cell is as tall as it is wide.
        val gridItemWidth = (resources.displayMetrics.widthPixels / columnCount)
        gridAdapter = UsersGridAdapter(loadType = TravelModels.getLoadType(), itemHeight = gridItemWidth, activity = activity)
        gridAdapter.itemClickListener = { _, position, lockedPosition ->
            onGridElementClicked(position, lockedPosition)
        }

        rvUsersGrid.adapter = gridAdapter
        rvUsersGrid.setHasFixedSize(true)
        // The grid starts dimmed, as in the loading look, until setLoading(false) sets alpha back
        // to 1.
        rvUsersGrid.alpha = 0.2f

        // The banner height is multiplied by density, so it is taken as dp, and rounded by adding
        // 0.5 before truncating. For example, 50 × 2.625 + 0.5 = 131.75 gives 131 px of padding.
        val bottomPadding = (AdvertisingApplication.getBannerHeight() * resources.displayMetrics.density + 0.5f).toInt()
        rvUsersGrid.setPadding(rvUsersGrid.paddingLeft, rvUsersGrid.paddingTop, rvUsersGrid.paddingRight, bottomPadding)
    }

    private fun setupPullToRefresh() {
        pullToRefresh.type = TravelModels.getLoadType()
        pullToRefresh.setOnRefreshListener(object : PullToRefreshView.OnRefreshListener {
            override fun onRefresh() {
                // A refresh asks for offset 0 with cleanFetch and sets didPullToRefresh. While
                // requestPending is set, fetchUsers drops the call.
                AccountApplication.selectedLocation?.let { location ->
                    fetchUsers(serverLoaded, location, cleanFetch = true, offset = 0, shouldUpdateLocation = true)
                }
            }
        })
    }

    private fun updateGridInfo() {
        activity?.let { activity ->
            btnUsersGridInfoAction.visibility = View.GONE
            ivUsersGridInfoImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_empty_location_grid_image))
            tvUsersGridInfoDescription.text = getString(R.string.tr_users_grid_info_description)

            // With no stored location the grid is hidden and the empty-location panel shows
            // instead.
            if (AccountApplication.selectedLocation == null) {
                rvUsersGrid.visibility = View.GONE
                vwUsersGridInfo.visibility = View.VISIBLE
            } else {
                rvUsersGrid.visibility = View.VISIBLE
                vwUsersGridInfo.visibility = View.GONE
            }
        }
    }

    private fun setupLocationSearch() {
        svLocationSearch.clearFocus()

        // The close button gets a search icon and no background. Its click sends the current query
        // to searchPlaces rather than clearing it, and an empty query sends nothing.
        val closeButton = svLocationSearch.findViewById<ImageView>(androidx.appcompat.R.id.search_close_btn)
        context?.let { context ->
            closeButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.places_ic_search))
            closeButton.background = null

            closeButton.setOnClickListener { _ ->
                val query = svLocationSearch.query
                if (query != null && query.isNotEmpty()) {
                    presenter.searchPlaces(TravelModels.TravelSearchRequest(query.toString()))
                }
            }
        }

        // Starts with an empty cursor that has the same columns that showMessage later fills.
        locationSearchAdapter = LocationSuggestionAdapter(MatrixCursor(columns))
        svLocationSearch.suggestionsAdapter = locationSearchAdapter

        svLocationSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                // Each non-empty change starts a place search. Clearing the text sends nothing, so
                // the previous suggestions stay in the adapter.
                if (newText != null && newText.isNotEmpty()) {
                    presenter.searchPlaces(TravelModels.TravelSearchRequest(newText))
                }
                return true
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                // Submitting is consumed with no action; a location is chosen only by tapping a
                // suggestion.
                return true
            }
        })

        val searchAutoComplete = svLocationSearch.findViewById<AutoCompleteTextView>(androidx.appcompat.R.id.search_src_text)
        // The dropdown is anchored to the SearchView, and the layout listener keeps its width
        // equal to the SearchView's width as that changes.
        searchAutoComplete.setDropDownAnchor(svLocationSearch.id)
        val anchor = svLocationSearch.findViewById<View>(searchAutoComplete.dropDownAnchor)

        if (anchor != null) {
            anchor.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                searchAutoComplete.setDropDownWidth(svLocationSearch.width)
            }
        }

        // Pre-fills the field with the description saved the last time a suggestion was tapped.
        searchAutoComplete.setText(AccountApplication.getSelectedLocationDescription())

        svLocationSearch.setOnSuggestionListener(object : SearchView.OnSuggestionListener {
            override fun onSuggestionSelect(position: Int): Boolean {
                // Returning true consumes selection moves without changing anything.
                return true
            }

            override fun onSuggestionClick(position: Int): Boolean {
                val cursor = svLocationSearch.suggestionsAdapter.getItem(position) as Cursor
                // Index 1 is the "title" column (the presenter leaves "addr" empty). It becomes
                // both the query text and the stored description.
                val selection = cursor.getString(1)
                svLocationSearch.setQuery(selection, false)

                svLocationSearch.clearFocus()

                val description = cursor.getString(1)
                AccountApplication.setSelectedLocationDescription(description)

                // Latitude and longitude come from columns 3 and 4. The fetch that follows uses
                // offset 0, so fetchUsers also sends updateLocation unless a coordinate is -1.0.
                val location = Pair(cursor.getDouble(3), cursor.getDouble(4))
                AccountApplication.setSelectedLocation(location)
                fetchUsers(serverLoaded, location, cleanFetch = true, offset = 0)

                return true
            }
        })

    }

    // Shows the title and address columns of a location suggestion row.
    inner class LocationSuggestionAdapter(cursor: Cursor) : SimpleCursorAdapter(context, R.layout.mvp_view_search_places_suggestion_item, cursor, columns, arrayOf<Int>().toIntArray(), -1000) {
        /**
         * Column 2 (addr) goes into tvAddress and column 1 (title) into tvTitle. A row layout
         * without one of these views is skipped.
         */
        override fun bindView(view: View?, context: Context?, cursor: Cursor?) {
            super.bindView(view, context, cursor)
            val description = cursor?.getString(2)
            val title = cursor?.getString(1)
            view?.let {
                val addressTextView = it.findViewById<TextView>(R.id.tvAddress)
                addressTextView?.let {
                    it.text = description
                }
            }
            view?.let {
                val titleTextView = it.findViewById<TextView>(R.id.tvTitle)
                titleTextView?.let {
                    it.text = title
                }
            }
        }
    }

    //endregion

    //region requests

    private fun fetchUsers(forcedServerLoad: Boolean, location: Pair<Double, Double>, cleanFetch: Boolean, offset: Int, shouldUpdateLocation: Boolean = false) {
        // Drops any call made while a request is in flight. The flag is cleared in showUsers when
        // a SERVER result arrives, so cache results alone keep further fetches blocked until the
        // server answers, or when the page is hidden.
        if (requestPending) return
        requestPending = true
        // The location is pushed only for the first page. A page fetched with offset 48 sends no
        // update, and neither does a location with either coordinate equal to -1.0.
        if (location.first != -1.0 && location.second != -1.0 && offset == 0) {
            presenter.updateLocation(TravelModels.UpdateLocationRequest(location.first, location.second))
        }

        // The filter, display settings and premium status are read again on every fetch, so
        // changes made elsewhere apply to the next request.
        val filterModel = AppSettingsApplication.loadUserFilter()
        val loadModel = AppSettingsApplication.getCustomSettings()

        // Maps the arguments onto the request: offset to skip, cleanFetch to
        // shouldOverrideCacheWindow, shouldUpdateLocation to didPullToRefresh and forcedServerLoad
        // to hasCachedUsersAlready.
        var loadUsersRequest = TravelModels.LoadUsersRequest(location.first, location.second,
                filterModel.hideOfflineUsers,
                filterModel.hideNoPublicPhotoUsers,
                filterModel.showActiveUsers,
                filterModel.showActiveVersUsers,
                filterModel.showVersUsers,
                filterModel.showPassiveVersUsers,
                filterModel.showPassiveUsers,
                loadModel.usersGridShowDistance,
                filterModel.minAge,
                filterModel.maxAge,
                SubscriptionsApplication.syncPremiumStatus(),
                skip = offset,
                shouldOverrideCacheWindow = cleanFetch,
                didPullToRefresh = shouldUpdateLocation,
                hasCachedUsersAlready = forcedServerLoad)

        presenter.loadUsers(loadUsersRequest)
    }

    override fun showMessage(model: TravelModels.TravelSearchViewModel) {
        // Posts to the main thread and bails out if the fragment has no activity. Each row's _id
        // is its list index, and an empty result installs an empty cursor, which clears the
        // suggestions.
        GlobalScope.launch(Dispatchers.Main) {
            if (activity == null) return@launch
            if (model.locations.isNotEmpty()) {
                val cursor = MatrixCursor(columns)
                model.locations.forEachIndexed { index, location ->
                    cursor.addRow(arrayOf(index.toString(), location.title, location.address, location.lat, location.lon))
                }
                locationSearchAdapter.changeCursor(cursor)
            } else {
                val cursor = MatrixCursor(columns)
                locationSearchAdapter.changeCursor(cursor)
            }
        }
    }

    override fun showUsers(viewModel: UsersModels.LoadUsersResult) {
        rvUsersGrid.visibility = View.VISIBLE
        vwUsersGridInfo.visibility = View.GONE
        // Removed first so that only an incomplete SERVER result below adds it back.
        rvUsersGrid.removeOnScrollListener(scrollListener)

        layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // View type 1 takes the full row; with 3 columns it spans all 3, and every other item
            // spans 1.
            override fun getSpanSize(position: Int): Int = if (gridAdapter.getItemViewType(position) == 1) AppSettingsApplication.columnCount else 1
        }

        val users = viewModel.users
        users?.let {
            // Any earlier locked position is cleared before the new users are applied.
            gridAdapter.clearLockedPosition()
            // A result starting at 0 replaces the grid. If the adapter then holds more items than
            // resultFreeCutOff, the paywall row goes in at resultFreeCutOff.
            if (viewModel.resultFrom == 0) {
                gridAdapter.replaceUsers(0, users, true)
                // For example, 50 items with a cutoff of 30 calls updateUsers(30), while 25 items
                // leave the grid as replaced.
                if (gridAdapter.itemCount > viewModel.resultFreeCutOff) gridAdapter.updateUsers(viewModel.resultFreeCutOff)
            } else if (viewModel.resultFrom == 0 || viewModel.source != UsersModels.LoadSource.SERVER) {
                gridAdapter.replaceUsers(0, users, false)
            } else {
                gridAdapter.updateUsers(-1, viewModel.users ?: arrayListOf())
            }
        }

        // Only SERVER results end the loading state and free requestPending; cache results keep
        // the spinner running.
        if (viewModel.source == UsersModels.LoadSource.SERVER) {
            serverLoaded = true
            requestPending = false
            setLoading(false)
            if (!viewModel.resultComplete) rvUsersGrid.addOnScrollListener(scrollListener)
        }
    }

    override fun setLoading(loading: Boolean) {

        // Runs on the main thread, and the null-safe view calls and activity check allow it to run
        // after the view is gone.
        GlobalScope.launch(Dispatchers.Main) {
            if (activity == null) return@launch
            if (loading) {
                rvUsersGrid?.alpha = 0.2f
                tlvLoading?.start()
            } else {
                pullToRefresh?.isRefreshing = false
                rvUsersGrid?.alpha = 1f
                tlvLoading?.stop()
            }
        }
    }

    //endregion

    private fun onGridElementClicked(position: Int, lockedPosition: Int) {
        context?.let {
            // Falls back to the SIM country ISO in upper case when no country code is stored on
            // the account.
            var userCountryCode = AccountApplication.userCountryCode
            if (userCountryCode.isEmpty()) {
                val manager = it.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                userCountryCode = manager.simCountryIso.toUpperCase()
            }
            var userIsFromSupportedCountry =
                    AccountApplication.supportedCountryCodes.contains(userCountryCode)

            val hasPremium = SubscriptionsApplication.syncPremiumStatus()

            // Non-premium users in a supported country get an upgrade dialog instead of profiles.
            // Premium users, and non-premium users outside the list, open the pager.
            if (!hasPremium && userIsFromSupportedCountry) {
                // The trial variant shows the monthly trial price and sends both its negative and
                // positive buttons to UpgradeActivity. The other variant shows the yearly price,
                // and only its positive button opens UpgradeActivity.
                if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                    val trialTitle = getString(R.string.free_trial)
                    val trialDescription = String.format(
                            getString(2131886549),
                            SubscriptionsApplication.getMonthTrialPrice()
                    )
                    MaterialDialog(it).show {
                        message(text = "$trialTitle - $trialDescription")
                        neutralButton(2131886537)
                        negativeButton(2131886548) {
                            startActivity(Intent(activity, UpgradeActivity::class.java))
                        }
                        positiveButton(2131886550) {
                            startActivity(Intent(activity, UpgradeActivity::class.java))
                        }
                    }
                } else {
                    MaterialDialog(it).show {
                        message(text = String.format(
                                getString(2131886997),
                                SubscriptionsApplication.getYearlyPrice()
                        ))
                        negativeButton(2131886537)
                        positiveButton(2131886548) {
                            startActivity(Intent(activity, UpgradeActivity::class.java))
                        }
                    }
                }
            } else {
                // With lockedPosition 20 only entries 0 to 19 are kept; 0 or less keeps the whole
                // list, and null entries are then dropped.
                val users = gridAdapter.users.let { if (lockedPosition > 0) it.subList(0, lockedPosition) else it }
                val sourceUsers = users.filterNotNull()
                // The pager receives the ids of the users before the locked cells (all of them
                // when none is locked) in adapter order, with position marking the tapped one.
                val uIds = sourceUsers.map { it.uid }.toIntArray()
                val profileActivityIntent = ProfilePagerActivity.createIntent(it, uIds, position = position, fromTravel = true)
                startActivity(profileActivityIntent)
            }
        }
    }
}
