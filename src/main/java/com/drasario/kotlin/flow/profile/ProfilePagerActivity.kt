/*
 * Shows a swipeable pager of other users' profiles with a banner ad below it. onCreate reads the
 * user ids, start position and travel flag from the launching intent, either as built by
 * createIntent or from a deep link's userId query values, and hands them to
 * OtherUsersPagerAdapter. An app setting picks one of two ad routes. The MoPub route loads
 * mopubAdView and swaps it for the application's shared banner view. The AdMob route creates an
 * AdView once and places it in adViewHolder. Both routes wait for the ads initialisation callback,
 * and onResume calls attachAdLayout whenever the screen resumes.
 */
package com.drasario.kotlin.flow.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.drasario.R
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import kotlinx.android.synthetic.main.activity_profile_pager.*

class ProfilePagerActivity : AppCompatActivity() {

    // Ids come from the intent extra or, for deep links, from the "userId" query parameters
    private val otherUsersIds: IntArray? by lazy {
        // The key_uids extra wins when present; otherwise ids come from the data URI, e.g.
        // ?userId=4&userId=x&userId=9 gives [4, 9].
        when {
            // getIntArrayExtra returns null if the extra is not an int array, and onCreate then
            // sets no adapter.
            intent.hasExtra("key_uids") -> intent.getIntArrayExtra("key_uids")
            else -> arrayListOf<Int>().apply {
                // With no data URI the list stays empty, giving an empty array rather than null.
                intent?.data?.getQueryParameters("userId")?.forEach {
                    // A userId value that is not a plain integer is skipped here.
                    it.toIntOrNull()?.let { id -> this.add(id) }
                }
            }.toIntArray()
        }
    }

    // Index of the page shown first, 0 when the extra is absent.
    private val position: Int by lazy {
        intent.getIntExtra("position", 0)
    }

    // Passed through to the pager adapter; false when the extra is absent.
    private val isFromTravel: Boolean by lazy {
        intent.getBooleanExtra("from_travel", false)
    }


    companion object {
        /**
         * The extra keys written here must match the ones the lazy properties above read.
         */
        fun createIntent(
            context: Context,
            otherUsersIds: IntArray,
            position: Int = 0,
            fromTravel: Boolean = false
        ): Intent {
            val intent = Intent(context, ProfilePagerActivity::class.java)
            intent.putExtra("key_uids", otherUsersIds)
            intent.putExtra("position", position)
            intent.putExtra("from_travel", fromTravel)
            return intent
        }
    }

    // AdMob banner, created in setupAdmobAd's init callback and reused if that callback runs
    // again.
    private var adView: AdView? = null
    // Swaps mopubAdView for the application-wide banner view, first detaching that view from any
    // other parent, since a view can have only one parent. If the view already sits in
    // adViewHolder nothing is added, so repeated onResume calls do not duplicate it.
    private fun attachAdLayout() {
        adViewHolder.removeView(mopubAdView)
        val adLayout = AdvertisingApplication.getBannerView()
        if (adLayout != null && adLayout.parent != adViewHolder) {
            if (adLayout.parent != null) {
                (adLayout.parent as ViewGroup).removeView(adLayout)
            }
            adViewHolder.addView(adLayout)
        }

    }
    private fun loadBannerAd(adRequest: AdRequest) {
        // Before setupAdmobAd creates the AdView, adView is null, both checks fail and nothing
        // loads.
        if (adView?.adUnitId != null && adView?.adSize != null)
            adView?.loadAd(adRequest)
    }

    private fun setupBannerAd() {

        // When isAdsAfterDaysDue is false the holder is hidden instead of loading a banner.
        if (AdvertisingApplication.isAdsAfterDaysDue()) {
            loadBannerAd(AdvertisingApplication.createAdRequest())
        } else adViewHolder.visibility = View.GONE
    }

    private fun setupToolbar() {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        title = ""
    }

    private fun setupAdmobAd() {
        mopubAdView.visibility = View.GONE
        // Treats banner height plus 3 as dp and rounds to pixels, e.g. 50 at density 2.0 gives (53
        // * 2.0 + 0.5).toInt() = 106.
        adViewHolder.layoutParams.height = ((AdvertisingApplication.getBannerHeight() + 3) * getResources().getDisplayMetrics().density + 0.5f).toInt()
        AdvertisingApplication.initAdsAsync {
            // Built only once, so later callbacks keep the same AdView with its unit id and size.
            if (adView == null) {
                adView = AdView(this)
                adView?.id = R.id.adView
                if (adView?.adUnitId == null) {
                    adView?.adUnitId = getString(R.string.admobNativeAdId)
                }
                if (adView?.adSize == null) {
                    adView?.setAdSize(AdvertisingApplication.getBannerAdSize())
                }
            }
            // Looks the view up by its id so the AdView is added to the holder only once.
            if (adViewHolder.findViewById<View>(R.id.adView) == null) {
                adViewHolder.removeView(adView)
                adViewHolder.addView(adView)
            }
            // Runs after the AdView exists, so the banner can now load or the holder is hidden.
            setupBannerAd()
        }
    }

    private fun setupAds() {
        // -1 means no adaptive height is known; any other value becomes the holder's minimum
        // height.
        if (AdvertisingApplication.getAdaptiveBannerHeight() != -1) {
            adViewHolder.minimumHeight = AdvertisingApplication.getAdaptiveBannerHeight()
        }
        if (AppSettingsApplication.isMopubEnabled()) {
            setupMoPubAd()
        } else {
            setupAdmobAd()
        }
    }

    private fun setupMoPubAd() {
        AdvertisingApplication.initAdsAsync {
            // The shared banner view is attached only after the MoPub banner has been loaded.
            AdvertisingApplication.loadMopubBanner(mopubAdView)
            attachAdLayout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_pager)

        setupToolbar()

        otherUsersIds?.let {
            profilePager.adapter = OtherUsersPagerAdapter(
                supportFragmentManager,
                it,
                isFromTravel
            )
            // Set after the adapter so the index refers to its pages.
            profilePager.currentItem = position
        }

        // Before setupAds: the AdMob view does not exist yet, so this only hides the holder when
        // ads are not due; the ads-ready callback loads the banner once.
        setupBannerAd()
        setupAds()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow acts as back; any other item returns false so the default
            // handling applies.
            android.R.id.home -> onBackPressed()
            else -> return false
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Brings the shared banner back into adViewHolder if it was moved to another parent
        // meanwhile.
        attachAdLayout()
    }
}
