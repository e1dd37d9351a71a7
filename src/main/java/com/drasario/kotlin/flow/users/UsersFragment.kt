/*
 * Builds the users screen: a tabbed pager of six user-list fragments, with a banner ad slot
 * beneath it. When the view is created, setupAds chooses MoPub or AdMob from the app settings.
 * Both ad paths load only after AdvertisingApplication's async init calls back while the fragment
 * still has a context and a view. When location is on, the tabs wait for the first location event,
 * error or completion; otherwise they are built at once. onDestroyView resets tabsInitialised and
 * clears the disposables, so a recreated view goes through this again, while the adapter, AdView
 * and location provider stay on the fragment.
 */
package com.drasario.kotlin.flow.users

import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.tabs.TabLayout
import com.mopub.mobileads.MoPubView
import com.drasario.R
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.flow.users.blocked.BlockedFragment
import com.drasario.kotlin.flow.users.favourites.FavouriteFragment
import com.drasario.kotlin.flow.users.global.GlobalFragment
import com.drasario.kotlin.flow.users.local.LocalFragment
import com.drasario.kotlin.flow.users.nearest.NearestFragment
import com.drasario.kotlin.flow.users.travel.TravelFragment
import com.drasario.kotlin.helpers.HackyProblematicViewPager
import com.drasario.kotlin.helpers.LocationProviderFactory
import com.drasario.kotlin.mvp.MvpFragment
import com.drasario.kotlin.mvp.MvpView
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

class UsersFragment : MvpFragment<Any, UsersPresenter2>(), MvpView {

    /**
     * Created once and kept across view recreations, so each later view reuses the same six tab
     * fragments.
     */
    private var pagerAdapter: TabPagerAdapter? = null
    /**
     * Built in onAttach. If the factory gives null, the tabs are built without waiting for
     * location.
     */
    private var locationProvider: LocationProvider? = null
    /**
     * Set on the first setupTabs call for each view. Later calls from further location events,
     * errors or completion do nothing.
     */
    private var tabsInitialised = false
    /**
     * Created lazily on the first AdMob callback and reused after that; each new view moves it
     * into its own holder.
     */
    private var adView: AdView? = null

    /**
     * Holds the location subscription so that onDestroyView can stop it before the view it writes
     * to is gone.
     */
    private val disposables = CompositeDisposable()

    private var usersPresenter: UsersPresenter2 = UsersPresenter()

    private fun setupTabs() {
        if (!tabsInitialised) {
            tabsInitialised = true
            if (pagerAdapter == null) {
                pagerAdapter = TabPagerAdapter(childFragmentManager)
                // The order of these calls fixes the tab positions: favourites 0, nearest 1, local
                // 2, travel 3, global 4, blocked 5.
                with(pagerAdapter!!) {
                    addFragment(FavouriteFragment(), getString(R.string.users_favourites))
                    addFragment(NearestFragment(), getString(R.string.users_nearest))
                    addFragment(LocalFragment(), getString(R.string.users_local))
                    addFragment(TravelFragment(), getString(R.string.users_travel))
                    addFragment(GlobalFragment(), getString(R.string.users_global))
                    addFragment(BlockedFragment(), getString(R.string.users_blocked))
                }
            }
            // Runs for every new view even when the adapter is reused, because the pager widget
            // belongs to the view.
            setupViewPager(pagerAdapter)
        }
    }

    @Suppress("DEPRECATION")
    private fun setupAdMobAd() {
        val adHolder = view!!.findViewById<LinearLayout>(R.id.adViewHolder)
        var lp = adHolder.layoutParams
        // The height in pixels is the banner height in dp plus 3 dp, rounded. For a 50 dp banner
        // at density 2.0 this gives 53 × 2.0 + 0.5 = 106.5, truncated to 106.
        lp.height = ((AdvertisingApplication.getBannerHeight() + 3).toFloat() * resources.displayMetrics.density + 0.5f).toInt()

        var mopubView: MoPubView? = view!!.findViewById(R.id.mopubAdView)
        // On the AdMob path the MoPub view stays in the layout but is hidden.
        mopubView?.visibility = View.GONE

        AdvertisingApplication.initAdsAsync { _ ->
            // The consent callback can run after the fragment has left its context or lost its
            // view, so nothing is built without both.
            if (context != null && view != null) {
                if (adView == null) {
                    adView = AdView(context!!)
                    adView?.id = R.id.googleAdView
                    adView?.adUnitId = getString(R.string.BANNER_ID)
                    if (adView?.adSize == null)
                        adView?.adSize = AdvertisingApplication.getBannerAdSize()
                }
                val adViewHolder = view!!.findViewById<LinearLayout>(R.id.adViewHolder)
                // The id check keeps repeated callbacks from adding the AdView twice. The view is
                // detached from any earlier holder first, because addView rejects a child that
                // already has a parent.
                if (adViewHolder.findViewById<View>(R.id.googleAdView) == null) {
                    (adView?.parent as? ViewGroup)?.removeView(adView)
                    adViewHolder.addView(adView)
                }
                adView?.loadAd(AdvertisingApplication.createAdRequest())
            }
        }
    }

    private fun setupAds() {
        AdvertisingApplication.updateAdaptiveBannerHeight(getAdSize())
        // A value of -1 is skipped, so the holder keeps the minimum height set by its layout.
        if (AdvertisingApplication.getAdaptiveBannerHeight() != -1) {
            val adHolder = view!!.findViewById<LinearLayout>(R.id.adViewHolder)
            adHolder.minimumHeight = AdvertisingApplication.getAdaptiveBannerHeight()
        }

        if (AppSettingsApplication.isMopubEnabled()) {
            setupMoPubAd()
        } else {
            setupAdMobAd()
        }
    }

    private fun setupMoPubAd() {
        AdvertisingApplication.initAdsAsync { _ ->
            if (context != null && view != null) {
                val mopubView = view!!.findViewById<MoPubView>(R.id.mopubAdView)
                AdvertisingApplication.loadMopubBanner(mopubView)
                // Runs inside the callback so that the banner is moved into the holder only once
                // ads are initialised.
                attachAdToHolder()
            }
        }
    }

    private fun setupViewPager(adapter: TabPagerAdapter?) {
        val viewPager: HackyProblematicViewPager = view!!.findViewById(R.id.pager)
        viewPager.adapter = adapter
        // Opens on index 1, the nearest tab.
        viewPager.currentItem = 1
        // Four pages are kept on each side of index 1, so all six pages (0 to 5) stay alive.
        viewPager.offscreenPageLimit = 4
        val tabLayout: TabLayout = view!!.findViewById(R.id.tlMenu)
        // Binds the tabs to the pager, so that selecting in either one moves the other.
        tabLayout.setupWithViewPager(viewPager)
        viewPager.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    }

    private fun attachAdToHolder() {
        val adHolder: LinearLayout = view!!.findViewById(R.id.adViewHolder)
        // Removes the MoPub view from the holder and puts the shared banner from
        // AdvertisingApplication in its place. Nothing is added when that banner is null or
        // already in this holder.
        adHolder.removeView(view!!.findViewById(R.id.mopubAdView))
        val bannerView = AdvertisingApplication.getBannerView()
        if (bannerView != null && bannerView.parent != adHolder) {
            // The banner may still be attached to another parent, and addView would reject it, so
            // it is detached first.
            if (bannerView.parent != null) {
                (bannerView.parent as ViewGroup).removeView(bannerView)
            }
            adHolder.addView(bannerView)
        }
    }

    /**
     * Returns an anchored adaptive size for the holder's width, or null when the activity, window
     * manager or display is missing.
     */
    private fun getAdSize(): AdSize? {
        activity?.let { act ->
            act.windowManager?.let {
                it.defaultDisplay?.let { display ->
                    val outMetrics = DisplayMetrics()
                    display.getMetrics(outMetrics)

                    val density = outMetrics.density
                    // Before layout the holder's width is 0, so the full display width is used
                    // instead.
                    val adWidthPixels = view!!.findViewById<LinearLayout>(R.id.adViewHolder).width.toFloat().let { w ->
                        if (w == 0f) outMetrics.widthPixels.toFloat()
                        else w
                    }
                    // Converts pixels to dp: a 1080 px holder at density 2.625 gives 411 dp.
                    val adWidth = (adWidthPixels / density).toInt()
                    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
                }
            }
        }
        return null
    }

    override fun getPresenter(): UsersPresenter2 {
        return usersPresenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        locationProvider = LocationProviderFactory.create(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.users_fragment, container, false)
    }

    override fun onDestroyView() {
        // Stops the location stream so that its callbacks don't touch a destroyed view.
        disposables.clear()
        // Lets setupTabs attach the kept adapter to the next view's pager.
        tabsInitialised = false
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Re-attaches the shared banner each time the screen resumes, in case it was moved to
        // another holder while away.
        attachAdToHolder()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAds()

        if (AppSettingsApplication.isLocationEnabled() && locationProvider != null) {
            disposables.add(
                Observable.create(locationProvider!!.getLocationUpdates())
                    .subscribe({
                                   view.findViewById<ProgressBar>(R.id.pbProgress)?.visibility = View.GONE
                                   setupTabs()
                               }, {
                                   view.findViewById<ProgressBar>(R.id.pbProgress)?.visibility = View.GONE
                                   setupTabs()
                               }, {
                                   view.findViewById<ProgressBar>(R.id.pbProgress)?.visibility = View.GONE
                                   setupTabs()
                               }, {
                                   view.findViewById<ProgressBar>(R.id.pbProgress)?.visibility = View.VISIBLE
                               })
            )
        } else {
            view.findViewById<ProgressBar>(R.id.pbProgress)?.visibility = View.GONE
            setupTabs()
        }
    }
}
