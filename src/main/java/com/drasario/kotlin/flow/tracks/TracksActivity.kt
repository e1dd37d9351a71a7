/*
 * Shows the user's list of tracks, lets them open or unblock the matching profiles, and reserves
 * room at the bottom for an ad banner. The activity sends request objects to its presenter, and
 * the presenter answers through the display callbacks, each of which moves its UI work onto the
 * main thread. The premium flag is read once during creation and then shared by every load
 * request, the click gate and the upgrade marker placed in the adapter. The banner comes either
 * from a shared view held by the advertising helper or from an AdMob view that this activity
 * creates, depending on an app setting.
 */
package com.drasario.kotlin.flow.tracks

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.eightbitlab.rxbus.Bus
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.drasario.R
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.PollingApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.menu.MenuBadge
import com.drasario.kotlin.flow.profile.ProfilePagerActivity
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.helpers.BaseRecyclerViewItemTouchListener
import com.drasario.kotlin.helpers.progressdialog.ProgressDialog
import com.drasario.kotlin.helpers.pulltorefresh.PullToRefreshView
import com.drasario.kotlin.mvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_tracks.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TracksActivity : BaseMvpActivity<TracksView, TracksPresenter2>(),
        TracksView {
    /**
     * Non-null only while an unblock request is waiting for its answer.
     */
    private var progressDialog: ProgressDialog? = null

    private lateinit var adapter: TracksAdapter

    private var adView: AdView? = null

    /**
     * Set in onCreate before the first load; later requests and click checks read the current
     * value.
     */
    private var isPremium = false

    private val presenter: TracksPresenter2 = TracksPresenter()

    override fun getPresenter(): TracksPresenter2 = presenter

    /**
     * Sets the number of tracks a non-premium user gets before the upgrade prompts apply.
     */
    private val FREE_TRACK_LIMIT = 3

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tracks)

        setSupportActionBar(this.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        title = getString(R.string.activity_wait_list_title)

        setupRecyclerView()
        // Before setupAdBanner: the AdMob view does not exist yet, so this only hides the holder
        // when ads are not due; the ads-ready callback loads the banner once.
        setupAds()
        setupAdBanner()
        // This must come before loadTracks so the first request carries the real premium status.
        isPremium = SubscriptionsApplication.syncPremiumStatus()
        loadTracks()
    }

    private fun setupAds() {
        if (AdvertisingApplication.isAdsAfterDaysDue()) {
            loadAdMobAd(AdvertisingApplication.createAdRequest())
        } else {
            adViewHolder.visibility = View.GONE
        }
    }

    /**
     * The shared banner view may have been moved to another screen, so it is reattached each time
     * this activity returns to the foreground.
     */
    override fun onResume() {
        super.onResume()

        attachAdLayout()
    }

    /**
     * Delegates Up to back handling and returns false to the caller.
     */
    public override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return false
    }

    /**
     * Builds the request from the app version and the premium flag; the refresh and empty-state
     * handlers build the same request.
     */
    private fun loadTracks() {
        val request = LoadTracksRequest(
            AppSettingsApplication.appVersion,
            isPremium
        )
        presenter.loadTracks(request)
    }

    private fun setupAdBanner() {
        // -1 means no fixed banner height is known
        if (AdvertisingApplication.getAdaptiveBannerHeight() != -1) {
            adViewHolder.minimumHeight = AdvertisingApplication.getAdaptiveBannerHeight()
        }
        if(AppSettingsApplication.isMopubEnabled()){
            setupMoPubAd()

        }else{
            setupAdMobAd()
        }
    }

    /**
     * The banner loads only after ad initialisation finishes, and attachAdLayout then places the
     * shared banner view in the holder.
     */
    private fun setupMoPubAd() {
        AdvertisingApplication.initAdsAsync {
            AdvertisingApplication.loadMopubBanner(mopubAdView)
            attachAdLayout()
        }
    }

    /**
     * A View can have only one parent, so the shared banner is detached from any other container
     * before it is added here. If the banner is already in this holder, nothing changes. If the
     * helper has no banner, the holder is only cleared of mopubAdView.
     */
    private fun attachAdLayout() {
        adViewHolder.removeView(mopubAdView)
        val adViewLayout = AdvertisingApplication.getBannerView()
        if (adViewLayout != null && adViewLayout.parent != adViewHolder) {
            if (adViewLayout.parent != null) {
                (adViewLayout.parent as ViewGroup).removeView(adViewLayout)
            }
            adViewHolder.addView(adViewLayout)
        }
    }

    /**
     * The holder height is set before initialisation so the space is reserved while ads start.
     */
    private fun setupAdMobAd() {
        var layoutParams = adViewHolder.layoutParams
        // Converts (getBannerHeight() + 3) dp to px, rounding by adding 0.5 before truncating;
        // for example 50 and density 2.0 give 53 * 2.0 + 0.5 = 106.5, so 106 px.
        layoutParams.height =
            ((AdvertisingApplication.getBannerHeight() + 3) * resources.displayMetrics.density + 0.5f).toInt()
        mopubAdView.visibility = View.GONE
        // The AdView is created once, and its unit id and size are set only when they are still
        // missing. The id check keeps it from being added to the holder twice. The call to
        // setupAds at the end is what loads the first ad, because adView now exists.
        AdvertisingApplication.initAdsAsync {
            if (adView == null) {
                adView = AdView(this@TracksActivity)
                adView?.id = R.id.pds_ad_view
                if (adView?.adUnitId == null) {
                    adView?.adUnitId = getString(R.string.ad_unit_public)
                }
                if (adView?.adSize == null) {
                    adView?.adSize = AdvertisingApplication.getBannerAdSize()
                }
            }
            if (adViewHolder.findViewById<View>(R.id.pds_ad_view) == null) {
                adViewHolder.removeView(adView)
                adViewHolder.addView(adView)
            }
            setupAds()
        }
    }

    /**
     * When adView is null or its unit id or size is unset, this does nothing, which is why the
     * setupAds call made during onCreate loads nothing.
     */
    private fun loadAdMobAd(adRequest: AdRequest) {
        if (adView?.adUnitId != null) {
            if (adView?.adSize != null) {
                adView?.loadAd(adRequest)
            }
        }
    }

    /**
     * The adapter receives the window background drawable. The empty-state button and
     * pull-to-refresh both reload the list with a new request.
     */
    private fun setupRecyclerView() {
        val root = window.decorView
        val rootBg = root.background
        this.adapter = TracksAdapter(rootBg, this)
        ivUsersGridInfoImage.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.ic_48dp_no_wait_list))
        tvUsersGridInfoDescription.text = getString(R.string.wait_list_empty_description)
        btnUsersGridInfoAction.text = getString(R.string.find_people)
        btnUsersGridInfoAction.setOnClickListener {
            val request = LoadTracksRequest(
                    AppSettingsApplication.appVersion,
                    isPremium
            )
            presenter.loadTracks(request)
        }
        rvTracksList.adapter = this.adapter
        rvTracksList.layoutManager = LinearLayoutManager(this)
        rvTracksList.addItemDecoration(
                DividerItemDecoration(rvTracksList.context, DividerItemDecoration.VERTICAL))
        // Bottom padding equal to the banner height in pixels, rounded. For example, 50 dp at
        // density 3.0 gives 150.5, which becomes 150 px.
        var adHeight = AdvertisingApplication.getBannerHeight()
        var px = (adHeight * resources.displayMetrics.density + 0.5f).toInt()

        rvTracksList.setPadding(
            rvTracksList.paddingLeft,
            rvTracksList.paddingTop,
            rvTracksList.paddingRight,
           px
        )

        // There are no child ids, so only whole-row clicks reach this listener; long presses are
        // ignored.
        rvTracksList.addOnItemTouchListener(
            TrackTouchListener(rvTracksList, intArrayOf(), object : TrackTouchListener.ItemClickListener {

                override fun onItemClick(vw: View, position: Int) {

                    val track = this@TracksActivity.adapter.getTrack(position)
                    // Rows without a track, such as positions outside the loaded data, do nothing.
                    if(track == null){
                        return
                    }

                    vw.setBackgroundColor(ContextCompat.getColor(vw.context, android.R.color.transparent))

                    // For users who are not premium, with a limit of 3, positions 0 and 1 open the
                    // profile, and positions 2 and above show an upgrade dialog instead. The
                    // dialog is the trial offer when that experiment is on, and the yearly-price
                    // offer otherwise.
                    if(!isPremium && position >= FREE_TRACK_LIMIT - 1){
                        if(SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                            MaterialDialog(vw.context)
                                    .show {
                                        var headline = vw.context.getString(R.string.pls_up_headline)
                                        val trialPrice = SubscriptionsApplication.getMonthTrialPrice()
                                        val description = String.format(vw.context.getString(R.string.pls_up_text3), trialPrice)
                                        // The trial price is formatted into the description, which
                                        // is joined to the headline with " - " to make one
                                        // message.
                                        headline = "$headline - $description"
                                        message(text = headline)
                                        neutralButton(R.string.pls_up_later)
                                        // Both this button and the positive button open the same
                                        // upgrade screen.
                                        negativeButton(R.string.pls_up_see_plan) { dialog ->
                                            val intent = Intent(vw.context, UpgradeActivity::class.java)
                                            this@TracksActivity.startActivity(intent)
                                        }
                                        positiveButton(R.string.pls_up_start_trial) { dialog ->
                                            val intent = Intent(vw.context, UpgradeActivity::class.java)
                                            this@TracksActivity.startActivity(intent)
                                        }
                                    }
                        }else{
                            MaterialDialog(vw.context)
                                .show {
                                    val description = String.format(vw.context.getString(R.string.pls_up_text_yearly), SubscriptionsApplication.getYearlyPrice())
                                    message(text = description)
                                    negativeButton(R.string.pls_up_later)
                                    positiveButton(R.string.pls_up_see_plan) { dialog ->
                                        val intent = Intent(vw.context, UpgradeActivity::class.java)
                                        this@TracksActivity.startActivity(intent)
                                    }
                                }
                        }
                        // Returning here means no profile request is sent for rows behind the
                        // limit.
                        return
                    }

                    val loadProfileRequest = LoadProfileRequest(track.userId)
                    presenter.loadProfile(loadProfileRequest)
                }

                override fun onItemLongPress(vw: View, position: Int) {}
            }))

        pullToRefresh.setOnRefreshListener(object: PullToRefreshView.OnRefreshListener{
            public override fun onRefresh() {
                val request = LoadTracksRequest(
                    AppSettingsApplication.appVersion,
                    isPremium
                )
                presenter.loadTracks(request)
            }
        })
    }

    /**
     * Exactly one of the list and the empty-state panel is visible at a time.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        rvTracksList.visibility = if (isEmpty) View.GONE else View.VISIBLE
        vwUsersGridInfo.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }

    /**
     * The dialog cannot be cancelled, so it stays up until displayUnblockUser dismisses it.
     */
    private fun showUnblockProgress(otherUserId: Int) {
        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage(getString(R.string.general_please_wait))
        progressDialog?.setCancelable(false)
        progressDialog?.show()
        val request = UnblockRequest(otherUserId)
        presenter.unblockUser(request)
    }

    /**
     * The presenter may call back on any thread, so the UI work is launched on the main
     * dispatcher.
     */
    override fun displayUnblockUser(viewModel: UnblockViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            progressDialog?.dismiss(true)
            progressDialog = null
            // On success, a profile pager opens with the single unblocked user at index 0; on
            // failure, an error dialog with a fixed suffix is shown.
            if(viewModel.success){
                val intent = ProfilePagerActivity.createIntent(this@TracksActivity, intArrayOf(viewModel.otherUserId), 0)
                startActivity(intent)
                return@launch
            }
            MaterialDialog(this@TracksActivity)
                .show {
                    message(text = getString(R.string.error_internal) + ". x594")
                    positiveButton(R.string.ok)
                }
        }
    }

    override fun displayLoadProfile(viewModel: LoadProfileViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            val text = if(AppSettingsApplication.isUnblockEnabled) getString(R.string.enable_button) else getString(R.string.Cancel)

            // Blocked users get an unblock prompt that starts the unblock flow. Deleted accounts
            // get a notice. Every other status opens the profile directly.
            when(viewModel.status){
                TracksModels.Status.BLOCKED ->{
                    MaterialDialog(this@TracksActivity)
                        .show {
                            message(R.string.unblock_prompt_title)
                            negativeButton(R.string.cancel_button)
                            positiveButton(R.string.unhide_button) { dialog ->
                                showUnblockProgress(viewModel.otherUserId)
                            }
                        }
                }
                TracksModels.Status.DELETED -> {
                    MaterialDialog(this@TracksActivity)
                        .show {
                            message(R.string.fragment_chats_handler_user_account_was_deleted)
                            positiveButton(R.string.ok)
                        }
                }
                else ->{
                    val intent = ProfilePagerActivity.createIntent(this@TracksActivity, intArrayOf(viewModel.otherUserId), 0)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * The adapter's content is replaced starting at index 0, and the empty state follows the new
     * list.
     */
    override fun displayLoadTracks(viewModel: LoadTracksViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            updateEmptyState(viewModel.tracks.isEmpty())
            adapter.setTracks(0, viewModel.tracks, true)
            // Premium users get blur index -1. Otherwise the upgrade marker goes at index 3, but
            // only when there are more than 3 items; with 3 or fewer items the adapter's current
            // blur setting is left as it is.
            if(isPremium){
                this@TracksActivity.adapter.setBlurStartIndex(-1)
            }else if(this@TracksActivity.adapter.itemCount > this@TracksActivity.FREE_TRACK_LIMIT){
                this@TracksActivity.adapter.showUpgradeAt(this@TracksActivity.FREE_TRACK_LIMIT)
            }
            pullToRefresh.isRefreshing = false
            // A load counts as having seen the polled tracks, so the counter is cleared and a
            // MenuBadge event goes out on the bus so the menu can update its badge.
            PollingApplication.usersTracksCount = 0
            Bus.send(MenuBadge())
            rvTracksList.scrollToPosition(0)
        }
    }

    /**
     * Adapts the shared item touch listener to this list by setting its touch slop and forwarding
     * child clicks to the row click handler.
     */
    class TrackTouchListener(
        recycleView: RecyclerView,
        childIds: IntArray,
        clickListener: ItemClickListener
        ) :
        BaseRecyclerViewItemTouchListener<TrackTouchListener.ItemClickListener>(
            recycleView,
            childIds,
            clickListener
        ) {
        interface ItemClickListener : BaseRecyclerViewItemTouchListener.ItemClickListener

        /**
         * The touch slop in pixels, computed once from the density at construction.
         */
        private var spacing: Int

        init {
            // The value is truncated, not rounded. For example, 5 dp at density 2.75 gives 13.75,
            // which becomes 13 px.
            spacing = (SPACING * recycleView.resources.displayMetrics.density).toInt()
        }
        protected override val touchSlop: Int
            get() = spacing
        /**
         * Child clicks go to the same onItemClick as row clicks, with the child view and index
         * passed through.
         */
        protected override fun onItemChildClick(childView: View, index: Int) {
            mClickListener.onItemClick(childView, index)
        }
        companion object {
            private val SPACING = 5
        }
    }
}
