/*
 * Hosts a swipeable pager of profile photos with a toolbar, page indicator, info menu and banner
 * ad. newIntent puts the photo array and private-photo request into the Intent, and onCreate reads
 * them lazily to build the PhotoPagerAdapter. A page listener keeps isVerifiedPhoto in step with
 * the selected page for the info action. Ads go through AdvertisingApplication, and onResume
 * reattaches the shared banner view.
 */
package com.drasario.kotlin.flow.profilephoto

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
import com.drasario.kotlin.flow.profilephoto.ProfilePhotoModels.Photo
import com.drasario.kotlin.flow.profilephoto.ProfilePhotoModels.PrivatePhotoRequest
import com.drasario.kotlin.helpers.HackyProblematicViewPager

class ProfilePhotoPagerActivity : AppCompatActivity() {
    private val photos by lazy { intent.getSerializableExtra(KEY_PHOTOS) as Array<Photo> }
    /**
     * The !! throws if the Intent has no request extra, so the activity must be started with
     * newIntent.
     */
    private val photoRequest by lazy { intent.getParcelableExtra<PrivatePhotoRequest>(KEY_PHOTO_REQUEST)!! }
    private var isVerifiedPhoto: Boolean = false
    private var adView: AdView? = null

    /**
     * Removes the MoPubView from the holder and moves the shared banner into it. The banner is
     * first detached from any other parent, since a view that has a parent cannot be added
     * elsewhere. The local adView here is separate from the field.
     */
    private fun attachAdView() {
        findViewById<LinearLayout>(R.id.adViewHolder).removeView(findViewById<MoPubView>(R.id.mopubAdView))
        var adView = AdvertisingApplication.getBannerView()
        if (adView != null && adView.parent != findViewById<LinearLayout>(R.id.adViewHolder)) {
            if (adView.parent != null) (adView.parent as ViewGroup).removeView(adView)
            findViewById<LinearLayout>(R.id.adViewHolder).addView(adView)
        }
    }

    private fun loadAd(adRequest: AdRequest) {
        // While the adView field is null, the safe calls yield null and nothing is loaded.
        if (adView?.adUnitId != null && adView?.adSize != null) adView?.loadAd(adRequest)
    }

    private fun setupAd() {
        // When ads are not yet due, the whole holder is hidden.
        if (AdvertisingApplication.isAdsAfterDaysDue()) {
            loadAd(AdvertisingApplication.createAdRequest())
        } else findViewById<LinearLayout>(R.id.adViewHolder).visibility = View.GONE
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        title = ""
    }

    private fun setupAdmobAd() {
        findViewById<MoPubView>(R.id.mopubAdView).visibility = View.GONE
        // Converts the banner height plus 3 dp to pixels with rounding: 50 dp at density 2 gives
        // (53*2+0.5).toInt() = 106 px.
        findViewById<LinearLayout>(R.id.adViewHolder).layoutParams.height =
                ((AdvertisingApplication.getBannerHeight() + 3) * resources.displayMetrics.density + 0.5f).toInt()
        AdvertisingApplication.initAdsAsync {
            // The AdView is built only once, with its id, unit id and size. The id lets the check
            // below find it inside the holder.
            if (adView == null) {
                adView = AdView(this)
                adView?.id = R.id.advertisement
                if (adView?.adUnitId == null) adView?.adUnitId = getString(R.string.ad_unit_id)
                if (adView?.adSize == null) adView?.adSize = AdvertisingApplication.getBannerAdSize()
            }
            // The view is added only when no child with the advertisement id is already in the
            // holder, so repeated callbacks do not add it again.
            if (findViewById<LinearLayout>(R.id.adViewHolder).findViewById<View>(R.id.advertisement) == null) {
                findViewById<LinearLayout>(R.id.adViewHolder).removeView(adView)
                findViewById<LinearLayout>(R.id.adViewHolder).addView(adView)
            }
        }
    }

    private fun setupAds() {
        if (AdvertisingApplication.getAdaptiveBannerHeight() != -1) {
            findViewById<LinearLayout>(R.id.adViewHolder).minimumHeight = AdvertisingApplication.getAdaptiveBannerHeight()
        }

        // The settings flag picks one of two ad paths. Each path waits for initAdsAsync before
        // touching ad views.
        if (AppSettingsApplication.isMopubEnabled())
            setupMoPubAd()
        else setupAdmobAd()
    }

    private fun setupMoPubAd() {
        AdvertisingApplication.initAdsAsync {
            AdvertisingApplication.loadMopubBanner(findViewById(R.id.mopubAdView))
            attachAdView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profilephotopager)

        setupToolbar()

        // The adapter receives the photos and the request. setContentView above must run first so
        // these views exist.
        findViewById<HackyProblematicViewPager>(R.id.photosPager).adapter = PhotoPagerAdapter(supportFragmentManager, photos, photoRequest)
        findViewById<HackyProblematicViewPager>(R.id.photosPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(pos: Int) {
                // Positions past the end of photos leave the flag as it was. The indicator follows
                // every selection.
                if (pos < photos.size) isVerifiedPhoto = photos[pos].isVerified
                findViewById<PageIndicatorView>(R.id.pageIndicatorView).setSelection(pos)
            }
        })
        // Seeds the flag from the first photo so the info action works before any swipe. An empty
        // array leaves it false.
        if (photos.isNotEmpty())
            isVerifiedPhoto = photos[0].isVerified

        setupAds()
        setupAd()
    }

    companion object {
        private const val KEY_PHOTOS = "key_photos"
        private const val KEY_PHOTO_REQUEST = "key_photo_request"

        fun newIntent(context: Context, photos: Array<Photo>, privatePhotoRequest: PrivatePhotoRequest): Intent {
            return Intent(context, ProfilePhotoPagerActivity::class.java).apply {
                putExtra(KEY_PHOTOS, photos)
                putExtra(KEY_PHOTO_REQUEST, privatePhotoRequest)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_profilephotopager, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            // The info item is consumed whether or not the current photo is verified. Only a
            // verified photo opens the dialog.
            R.id.menu_profilephotopager_info -> {
                if (isVerifiedPhoto) {
                    showVerifiedPhotoExplanation()
                }
                true
            }
            else -> { false }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reattaches the shared banner each time the screen returns. attachAdView leaves the
        // banner in place when it already sits in this holder.
        attachAdView()
    }

    private fun showVerifiedPhotoExplanation() {
        MaterialDialog(this).show {
            message(R.string.verified_photo_explanation_title)
            // The negative button opens a safety-advice page with ACTION_VIEW, and isDrasaRio()
            // picks which of two sites. The positive button only closes the dialog.
            negativeButton(R.string.verified_photo_explanation_content) {
                val intent = Intent(Intent.ACTION_VIEW)
                if (AppSettingsApplication.isDrasaRio()) {
                    intent.data = Uri.parse("https://site-one.example/safety_advice.aspx")
                    startActivity(intent)
                } else {
                    intent.data = Uri.parse("https://site-two.example/safety_advice.aspx")
                    startActivity(intent)
                }
            }
            positiveButton(R.string.ok)
        }
    }
}
