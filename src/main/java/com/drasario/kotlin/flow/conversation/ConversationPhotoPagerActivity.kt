/*
 * Shows a swipeable pager of profile photos passed in through the Intent built by createIntent,
 * starting at a given index, with a page indicator and a toolbar info action. The photos, start
 * index and placeholder resource are read lazily from the intent extras, and the pager's
 * page-change listener keeps isVerified and the indicator in step with the visible photo. onCreate
 * also sets up a banner ad. AppSettingsApplication.isMopubEnabled() picks either a MoPub banner or
 * an AdMob AdView for the adViewHolder layout, and attachAdLayout puts the shared banner from
 * AdvertisingApplication back into that layout on each resume.
 */
package com.drasario.kotlin.flow.conversation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.mopub.mobileads.MoPubView
import com.rd.PageIndicatorView
import com.drasario.R
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.flow.profilephoto.ProfilePhotoModels
import com.drasario.kotlin.helpers.HackyProblematicViewPager
import java.io.Serializable

class ConversationPhotoPagerActivity : AppCompatActivity() {

    /**
     * Unchecked cast of the array stored by createIntent; it is first read in onCreate and depends
     * on the extra having been put there by createIntent.
     */
    private val photos: Array<ProfilePhotoModels.Photo> by lazy {
        val result :  Array<ProfilePhotoModels.Photo>
        result = intent.getSerializableExtra(KEY_PHOTOS) as Array<ProfilePhotoModels.Photo>
        result
    }

    /**
     * Index of the photo to show first, 0 when the extra is absent; it must lie within photos
     * because onCreate indexes photos with it directly.
     */
    private val position: Int by lazy { intent.getIntExtra(KEY_POSITION, 0) }

    private val placeholder: Int by lazy { intent.getIntExtra(KEY_PLACEHOLDER, 0) }

    /**
     * Verified flag of the photo now on screen; the info menu action shows its dialog only while
     * this is true.
     */
    private var isVerified = false

    companion object {
        private const val KEY_PHOTOS = "key_photos"
        private const val KEY_POSITION = "key_position"
        private const val KEY_PLACEHOLDER = "key_placeholder"

        /**
         * The array is passed as Serializable so the photos property can read it back with
         * getSerializableExtra.
         */
        fun createIntent(context: Context, photos: Array<ProfilePhotoModels.Photo>, position: Int, placeholderResId: Int): Intent {
            return Intent(context, ConversationPhotoPagerActivity::class.java).apply {
                putExtra(KEY_PHOTOS, photos as Serializable)
                putExtra(KEY_POSITION, position)
                putExtra(KEY_PLACEHOLDER, placeholderResId)
            }
        }
    }

    private var adView: AdView? = null

    /**
     * Removes the layout's own MoPub view, then moves the shared banner from
     * AdvertisingApplication into adViewHolder. The banner is detached from any other parent
     * first, because Android throws if a view that already has a parent is added elsewhere.
     * Nothing is added when the banner is null or already sits in adViewHolder.
     */
    private fun attachAdLayout() {
        val adViewHolder = findViewById<LinearLayout>(R.id.adViewHolder)
        val mopubAdView = findViewById<MoPubView>(R.id.mopubAdView)

        adViewHolder.removeView(mopubAdView)

        val bannerViewToDisplay = AdvertisingApplication.getBannerView()
        if (bannerViewToDisplay != null && bannerViewToDisplay.parent != adViewHolder) {
            if(bannerViewToDisplay.parent != null){
                (bannerViewToDisplay.parent as ViewGroup).removeView(bannerViewToDisplay)
            }

            adViewHolder.addView(bannerViewToDisplay)
        }
    }

    /**
     * Loads only once adView exists with both unit id and size; until the initAdsAsync callback in
     * setupAdmobAd has created it, adView is null and the request is dropped.
     */
    private fun loadAd(request: AdRequest) {
        if (adView?.adUnitId != null && adView?.adSize != null) {
            adView?.loadAd(request)
        }
    }

    /**
     * When isAdsAfterDaysDue() is false the whole ad container is hidden instead; this runs on
     * both the MoPub and the AdMob path.
     */
    private fun loadAdmobBanner() {
        if (AdvertisingApplication.isAdsAfterDaysDue()) {
            val request = AdvertisingApplication.createAdRequest()
            loadAd(request)
        } else {
            val adContainer = findViewById<LinearLayout>(R.id.adViewHolder)
            adContainer.visibility = View.GONE
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Empty title, so the toolbar shows only the up arrow and the menu icon.
        title = ""
    }

    private fun setupAdmobAd() {
        val mopubAdView = findViewById<MoPubView>(R.id.mopubAdView)
        mopubAdView.visibility = View.GONE

        val adViewHolder = findViewById<LinearLayout>(R.id.adViewHolder)

        val params = adViewHolder.layoutParams

        // Adds 3 dp to the banner height; e.g. a 50 dp banner at density 2.75 gives 53 × 2.75 +
        // 0.5 = 146.25, so 146 px.
        val adHeightPlusDifference = AdvertisingApplication.getBannerHeight() + 3

        // Convert the dp height to pixels, rounded
        params.height = (adHeightPlusDifference * resources.displayMetrics.density + 0.5f).toInt()

        AdvertisingApplication.initAdsAsync {
            // The AdView is created once per activity, so a repeated callback reuses it rather
            // than building a second banner.
            if (adView == null) {
                adView = AdView(this)

                adView?.id = R.id.adView
                if (adView?.adUnitId == null) {
                    adView?.adUnitId = getString(R.string.banner_ad_unit_id)
                }

                if (adView?.adSize == null) {
                    adView?.adSize = AdvertisingApplication.getBannerAdSize()
                }
            }

            val adViewHolder = findViewById<LinearLayout>(R.id.adViewHolder)

            // Adds the AdView only when the holder has no child with id adView, so a second
            // callback cannot insert it twice.
            if (adViewHolder.findViewById<View>(R.id.adView) == null) {
                adViewHolder.removeView(adView)
                adViewHolder.addView(adView)
            }
        }

    }

    private fun setupAds() {
        // -1 means no adaptive banner height is known, which leaves the holder's minimum height
        // unchanged.
        if (AdvertisingApplication.getAdaptiveBannerHeight() != -1) {
            val adViewHolder = findViewById<LinearLayout>(R.id.adViewHolder)

            adViewHolder.minimumHeight = AdvertisingApplication.getAdaptiveBannerHeight()
        }

        if (AppSettingsApplication.isMopubEnabled()) {
            setupMoPubAd()
        } else {
            setupAdmobAd()
        }
    }

    private fun setupMoPubAd() {
        // The MoPub banner is loaded and the layout attached only inside the initialisation
        // callback.
        AdvertisingApplication.initAdsAsync {
            val mopubAdView = findViewById<MoPubView>(R.id.mopubAdView)

            AdvertisingApplication.loadMopubBanner(mopubAdView)

            attachAdLayout()
        }
    }

    private fun showVerifiedPhotoExplanation() {
        MaterialDialog(this).show {
            message(R.string.verified_photo_expl)
            positiveButton(R.string.learn_more) {
                val intent = Intent(Intent.ACTION_VIEW)

                // Opens one of two help pages with ACTION_VIEW, chosen by
                // AppSettingsApplication.isDrasaRio().
                if (AppSettingsApplication.isDrasaRio()) {
                    intent.data = Uri.parse("https://primary.example/safety_advice.aspx")
                } else {
                    intent.data = Uri.parse("https://secondary.example/safety_advice.aspx")
                }

                startActivity(intent)
            }
            negativeButton(R.string.ok)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_pager)

        setupToolbar()

        val photosPager = findViewById<HackyProblematicViewPager>(R.id.photosPager)
        photosPager.adapter = ProfilePhotoPagerAdapter(supportFragmentManager, photos, placeholder)
        // Keeps isVerified and the page indicator in step with each newly selected page; an index
        // outside photos leaves isVerified unchanged.
        photosPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                if (position < photos.size) {
                    isVerified = photos[position].isVerified
                }

                val pageIndicatorView = findViewById<PageIndicatorView>(R.id.pageIndicatorView)
                pageIndicatorView.setSelection(position)
            }
        })
        // Set after the adapter so the pager has pages to move to.
        photosPager.currentItem = position

        // Set directly because staying on the pager's current page, index 0, raises no
        // onPageSelected call.
        isVerified = photos[position].isVerified

        // setupAds starts building the banner, then loadAdmobBanner either requests an ad or hides
        // the container.
        setupAds()
        loadAdmobBanner()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Info icon is always shown in the toolbar; its id is handled in onOptionsItemSelected.
        menu.add(Menu.NONE, R.id.verifiedPhotoExpl, Menu.NONE, R.string.verified_photo_expl)
            .setIcon(android.R.drawable.ic_menu_info_details)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            R.id.verifiedPhotoExpl -> {
                // For an unverified photo the tap is consumed without showing a dialog.
                if (isVerified) {
                    showVerifiedPhotoExplanation()
                }
                true
            }
            else -> false
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume so the shared banner, which attachAdLayout can move between
        // layouts, is pulled back into this one.
        attachAdLayout()
    }

}
