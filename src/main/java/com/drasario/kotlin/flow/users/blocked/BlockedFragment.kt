/*
 * Shows the current user's blocked users in a grid and lets them unblock one, which then opens
 * that user's profile. Requests go through requestUsers to the presenter, which answers through
 * setLoading, showUsers and showMessage; each answer switches to the main thread with a
 * GlobalScope coroutine and does nothing once the fragment has no activity. The visibility hint
 * attaches and detaches the presenter and starts loading. The flags loadedFromServer and
 * requestInProgress decide what is asked for and block overlapping requests. onViewCreated must
 * build the adapter before any presenter result arrives.
 */
package com.drasario.kotlin.flow.users.blocked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.eightbitlab.rxbus.Bus
import com.tubitv.ui.TubiLoadingView
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.profile.ProfilePagerActivity
import com.drasario.kotlin.flow.users.UsersGridAdapter
import com.drasario.kotlin.flow.users.UsersModels
import com.drasario.kotlin.helpers.progressdialog.ProgressDialog
import com.drasario.kotlin.helpers.pulltorefresh.PullToRefreshView
import com.drasario.kotlin.mvp.MvpFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class BlockedFragment :
    MvpFragment<BlockedView, BlockedPresenter2>(),
    BlockedView {
    /**
     * Created once per fragment instance; it is attached and detached by the visibility hint, not
     * by the view lifecycle.
     */
    private val presenter: BlockedPresenter2 = BlockedPresenter()
    override fun getPresenter(): BlockedPresenter2 {
        return presenter
    }

    /**
     * Assigned in setupGrid during onViewCreated. showUsers and showMessage read it, so a result
     * that arrives before the view exists throws UninitializedPropertyAccessException.
     */
    private lateinit var gridAdapter: UsersGridAdapter
    /**
     * Holds the dialog opened by unblockUser until showMessage dismisses it and clears it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Becomes true after the first SERVER result and is sent as hasCachedUsersAlready on later
     * requests; onDestroy resets it.
     */
    private var loadedFromServer = false
    /**
     * Set by requestUsers and cleared only when a SERVER result reaches showUsers, so a cached
     * result alone does not allow a new request.
     */
    private var requestInProgress = false
    private var userVisible = false

    /**
     * Presenter callbacks may come from any thread, so the view work runs on Dispatchers.Main.
     * While loading, the grid is dimmed to 0.2 alpha; ending the load also stops the
     * pull-to-refresh spinner.
     */
    override fun setLoading(isLoading: Boolean) {
        GlobalScope.launch(Dispatchers.Main) {
            if (activity == null) {
                return@launch
            }
            // Safe calls are used because the view can already be gone when the coroutine runs.
            val gridView = view?.findViewById<RecyclerView>(R.id.rvUsersGrid)
            val refreshView = view?.findViewById<PullToRefreshView>(R.id.pullToRefresh)
            val loadingView = view?.findViewById<TubiLoadingView>(R.id.tlvLoading)
            if (isLoading) {
                gridView?.alpha = 0.2f
                loadingView?.start()
            } else {
                refreshView?.isRefreshing = false
                gridView?.alpha = 1f
                loadingView?.stop()
            }
        }
    }

    /**
     * A null users list leaves the adapter's current contents in place. Visibility is chosen after
     * the replacement, so an empty result shows the info panel instead of the grid. For example, a
     * CACHE result followed by a SERVER result fills the grid twice, but only the second one ends
     * loading and allows the next request.
     */
    override fun showUsers(usersResult: UsersModels.LoadUsersResult) {
        GlobalScope.launch(Dispatchers.Main) {
            if (activity == null) {
                return@launch
            }
            val users = usersResult.users
            if (users != null) {
                gridAdapter.replaceUsers(users = users, replaceAll = true)
            }
            if (gridAdapter.hasUsers()) {
                requireView().findViewById<RecyclerView>(R.id.rvUsersGrid).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.vwUsersGridInfo).visibility = View.GONE
            } else {
                requireView().findViewById<RecyclerView>(R.id.rvUsersGrid).visibility = View.GONE
                requireView().findViewById<View>(R.id.vwUsersGridInfo).visibility = View.VISIBLE
            }
            if (usersResult.source == UsersModels.LoadSource.SERVER) {
                loadedFromServer = true
                requestInProgress = false
                setLoading(false)
            }
        }
    }

    /**
     * The activity is captured before launching, so the coroutine uses a non-null reference. On
     * success the user is removed from the grid, and the profile pager opens on a one-element id
     * array at index 0. On failure a dialog is shown instead.
     */
    override fun showMessage(unblockResult: BlockedRequests.UnblockViewModel) {
        val activity = getActivity()
        if (activity == null) {
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            progressDialog?.dismiss(true)
            progressDialog = null
            if (unblockResult.success) {
                gridAdapter.removeUserById(unblockResult.otherUserId)
                startActivity(ProfilePagerActivity.createIntent(activity, intArrayOf(unblockResult.otherUserId), 0))
            } else {
                val dialog = MaterialDialog(activity)
                    .message(text = getString(2131886532) + ". " + "x595")
                    .positiveButton(2131886538)
                dialog.show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(2131558496, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing both flags means a new load on this instance starts again without cached-user
        // state.
        Bus.unregister(this)
        userVisible = false
        loadedFromServer = false
    }

    override fun onResume() {
        super.onResume()
        // Reloads only while the fragment is the visible page.
        loadUsersIfVisible()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupGrid runs first because the adapter it creates is needed by every later presenter
        // callback.
        setupGrid()
        setupPullToRefresh()
        setupInfoButton()
        showGrid()
    }

    /**
     * The presenter holds this view only while the page is visible, so results that arrive while
     * hidden are not delivered here.
     */
    @Suppress("DEPRECATION")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        userVisible = isVisibleToUser
        if (userVisible) {
            presenter.attachView(this)
        } else {
            presenter.detachView()
        }
        loadUsersIfVisible()
    }

    private fun loadUsersIfVisible() {
        if (userVisible) {
            // Asks for cached users only after a server load has happened, with no cache override
            // and no pull-to-refresh flag.
            requestUsers(loadedFromServer, false, false)
        }
    }

    /**
     * Calls made while a request is pending are dropped. The parameters map as cachedUsersOnly to
     * hasCachedUsersAlready, allowOpenCloseAdvert to shouldOverrideCacheWindow and
     * deleteUsersWindow to didPullToRefresh; location.first is used as latitude and
     * location.second as longitude.
     */
    private fun requestUsers(
        cachedUsersOnly: Boolean,
        allowOpenCloseAdvert: Boolean,
        deleteUsersWindow: Boolean
    ) {
        if (requestInProgress) {
            return
        }
        requestInProgress = true
        val location = AccountApplication.getUserLocation()
        val customSettings = AppSettingsApplication.getCustomSettings()
        val request = BlockedRequests.LoadUsersRequest(
            lat = location.first,
            lon = location.second,
            isPremiumUser = SubscriptionsApplication.syncPremiumStatus(),
            showDistance = customSettings.usersGridShowDistance,
            shouldOverrideCacheWindow = allowOpenCloseAdvert,
            didPullToRefresh = deleteUsersWindow,
            hasCachedUsersAlready = cachedUsersOnly
        )
        presenter.loadUsers(request)
    }

    private fun setupGrid() {
        val context = context
        // The info panel is filled in only when a context is present; the grid itself is set up in
        // either case.
        if (context != null) {
            requireView().findViewById<ImageView>(R.id.ivUsersGridInfoImage).setImageDrawable(context.getDrawable(2131230940))
            val description = requireView().findViewById<TextView>(R.id.tvUsersGridInfoDescription)
            description.text = getString(2131886251)
        }

        // columnCount must not be zero, because the screen width is divided by it below.
        val columnCount: Int = AppSettingsApplication.columnCount
        val layoutManager = GridLayoutManager(context, columnCount)
        val rvUsersGrid = requireView().findViewById<RecyclerView>(R.id.rvUsersGrid)
        rvUsersGrid.layoutManager = layoutManager
        // The screen width over columnCount. For example, 1080 px in three columns gives 360.
        val gridColumnWidth = resources.displayMetrics.widthPixels / columnCount
        // The item height equals the column width, so the cells come out square.
        gridAdapter = UsersGridAdapter(itemHeight = gridColumnWidth, activity = activity)
        // Only the tapped user is used; the other two arguments are ignored.
        gridAdapter.itemClickListener = { user, _, _ ->
            showUserActionDialog(user)
        }
        rvUsersGrid.adapter = gridAdapter
        requireView().findViewById<RecyclerView>(R.id.rvUsersGrid).setHasFixedSize(true)

        // The banner height is converted to pixels and rounded by adding 0.5 before truncating.
        // For example, 50 at density 2.625 gives 131.25 + 0.5 = 131.75, which becomes 131.
        val scale = AdvertisingApplication.getBannerHeight()
        val toolBarAndNavigationHeight = (scale * resources.displayMetrics.density + 0.5f).toInt()
        val gridView = requireView().findViewById<RecyclerView>(R.id.rvUsersGrid)
        // Bottom padding keeps the last row clear of the toolbar and navigation area. The other
        // sides keep the view's existing padding.
        gridView.setPadding(gridView.paddingLeft, gridView.paddingTop, gridView.paddingRight, toolBarAndNavigationHeight)
    }

    private fun showGrid() {
        // The grid starts visible, with the info panel hidden and no loading state.
        requireView().findViewById<RecyclerView>(R.id.rvUsersGrid).visibility = View.VISIBLE
        requireView().findViewById<View>(R.id.vwUsersGridInfo).visibility = View.GONE
        setLoading(false)
    }

    private fun setupPullToRefresh() {
        val pullToRefresh = requireView().findViewById<PullToRefreshView>(R.id.pullToRefresh)
        pullToRefresh.type = BlockedRequests.loadType
        pullToRefresh.setOnRefreshListener(object : PullToRefreshView.OnRefreshListener {
            override fun onRefresh() {
                // A pull overrides the cache window and flags a pull-to-refresh. While a request
                // is already pending, requestUsers ignores the pull.
                requestUsers(loadedFromServer, true, true)
            }
        })
    }

    private fun showUserActionDialog(user: UsersModels.User) {
        // Returns without showing anything when the fragment is detached. The message text depends
        // on isDrasaRio.
        val context = context ?: return
        val message = if (AppSettingsApplication.isDrasaRio()) {
            getString(2131886252)
        } else {
            getString(2131886253)
        }
        val dialog = MaterialDialog(context)
            .message(text = message)
            .negativeButton(2131886530)
            .positiveButton(
                2131886546,
                click = { unblockUser(user.uid) }
            )
        dialog.show()
    }

    private fun setupInfoButton() {
        val button = requireView().findViewById<Button>(R.id.btnUsersGridInfoAction)
        button.text = getString(2131886529)
        // Same request as a pull-to-refresh, except that didPullToRefresh is false.
        button.setOnClickListener {
            requestUsers(
                loadedFromServer,
                true,
                false
            )
        }
    }

    private fun unblockUser(otherUserId: Int) {
        val activity = getActivity()
        if (activity == null) {
            return
        }
        // The dialog cannot be cancelled, so it stays until showMessage dismisses it when the
        // presenter replies.
        progressDialog = ProgressDialog(activity)
        progressDialog?.setMessage(getString(R.string.general_please_wait))
        progressDialog?.setCancelable(false)
        progressDialog?.show()
        val request = BlockedRequests.UnblockRequest(otherUserId)
        presenter.unblockUser(request)
    }
}
