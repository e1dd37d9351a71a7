/*
 * Hosts the chats screen: it shows a toolbar with an up arrow, turns the launching intent into
 * arguments for a ChatsPagerFragment, and sets up banner and interstitial ads. A share intent from
 * another app becomes a Bundle holding one video, image or text entry. Any other intent passes on
 * its extras and, when it came from a notification, may start a PIN prompt. The banner uses MoPub
 * or AdMob depending on a settings flag, and both paths wait for the ad SDK callback from
 * initAdsAsync. PollingApplication.isPollingActive is true from onCreate until onDestroy.
 */
package com.drasario.kotlin.flow.chats

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.mopub.mobileads.MoPubView
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.PollingApplication
import com.drasario.kotlin.data.datasource.PinDataStore
import com.drasario.kotlin.flow.entrance.EntranceActivity
import com.drasario.kotlin.flow.pin.PinActivity
import com.drasario.kotlin.flow.pin.PinModels

class ChatsActivity: AppCompatActivity() {

    /**
     * Set by handleShareIntent and read only in onCreate when the fragment is first added, so the
     * intent must be handled before the transaction.
     */
    private var pendingArgs: Bundle? = null
    /**
     * Created in the AdMob init callback and null until then, so loadAdRequest does nothing before
     * ads are ready.
     */
    private var adView: AdView? = null

    /**
     * Sends the toolbar up arrow to normal back handling, which does the navigation itself.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return false
    }

    /**
     * Moves the shared banner from AdvertisingApplication into this screen's holder in place of
     * the MoPub view. It detaches the banner from its old parent first, because a view can have
     * only one parent. It runs on every resume and after the MoPub banner loads.
     */
    private fun attachAdLayout() {
        val adViewHolder = findViewById<LinearLayout>(R.id.adViewHolder)
        adViewHolder.removeView(findViewById<MoPubView>(R.id.mopubAdView))
        val layout = AdvertisingApplication.getBannerView()
        // Skipped when there is no banner or it is already in the holder, so repeated resumes
        // never add it twice.
        if (layout != null && layout.parent != adViewHolder) {
            if (layout.parent != null) {
                (layout.parent as ViewGroup).removeView(layout)
            }
            adViewHolder.addView(layout)
        }
    }


    /**
     * Takes shared video, image or text from a send intent of another app;
     * any other intent passes its extras on.
     */
    private fun handleShareIntent(intent: Intent?) {
        // Redirect to the entrance page when not logged in.
        if (!AccountApplication.isAccountCreated) {
            // Returns without setting pendingArgs, so the fragment is created with null arguments.
            startActivity(Intent(this, EntranceActivity::class.java))
            return
        }

        when {
            // A send intent of any other MIME type leaves pendingArgs null.
            intent != null && intent.action == Intent.ACTION_SEND ->
                when {
                    intent.type?.startsWith("video/") == true -> {
                        // A stream extra that is missing or not a Uri ends handling with no
                        // arguments.
                        val videoUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri ?: return
                        pendingArgs = Bundle().apply {
                            putParcelable("conversation_video", videoUri)
                        }
                    }
                    intent.type?.startsWith("image/") == true -> {
                        val imageUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as? Uri ?: return
                        pendingArgs = Bundle().apply {
                            putParcelable("conversation_image", imageUri)
                        }
                    }
                    intent.type?.startsWith("text/") == true -> {
                        intent.getStringExtra(Intent.EXTRA_TEXT)?.let {
                            pendingArgs = Bundle().apply {
                                putString("conversation_text", it)
                            }
                        }
                    }
                }
            else -> {
                // A null intent gives null arguments and is then ignored by
                // handleNotificationIntent.
                pendingArgs = intent?.extras
                handleNotificationIntent(intent)
            }
        }
    }

    /**
     * Called on first launch and again from onNewIntent. It acts only when the isFromNotification
     * extra is true.
     */
    private fun handleNotificationIntent(intent: Intent?) {

        if (intent == null) return

        if (intent.getBooleanExtra("isFromNotification",
                        false)) {
            AdvertisingApplication.backdateFfaShown()

            if (PinDataStore.consumePendingCheck()) {
                // Ask for the PIN
                startActivityForResult(Intent(this, PinActivity::class.java).apply {
                    putExtra("pinViewType",
                        PinModels.PinViewType.ENTER_PASS_MODE)
                },
                    11)
            }
        }

    }

    private fun loadAdRequest(request: AdRequest) {
        // Both values are assigned in setupAdmobAd. While adView is null, both checks fail and no
        // request is sent.
        if (adView?.adUnitId != null && adView?.adSize != null) {
            adView?.loadAd(request)
        }
    }

    private fun loadAdIfEnabled() {
        if (AdvertisingApplication.isAdsAfterDaysDue()) {
            val request = AdvertisingApplication.createAdRequest()
            loadAdRequest(request)
        } else {
            findViewById<LinearLayout>(R.id.adViewHolder).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * Hides the MoPub view and sizes the holder. For example, a banner height of 50 with density
     * 2.0 gives (50 + 3) * 2 + 0.5 = 106.5, which becomes 106 px.
     */
    private fun setupAdmobAd() {
        findViewById<MoPubView>(R.id.mopubAdView).apply {
            visibility = View.GONE
        }
        // Reserve the banner height plus a small margin, converted from dp to pixels.
        findViewById<LinearLayout>(R.id.adViewHolder).layoutParams.height =
            ((AdvertisingApplication.getBannerHeight() + 3) * resources.displayMetrics.density + 0.5f).toInt()

        AdvertisingApplication.initAdsAsync {
            // Builds the AdView once per activity, even if the callback runs again.
            if (adView == null) {
                adView = AdView(this)
                adView?.id = R.id.chats_admob_ad
                if (adView?.adUnitId == null) {
                    adView?.adUnitId = getString(R.string.admob_public_banner_id)
                }
                if (adView?.adSize == null) {
                    adView?.adSize = AdvertisingApplication.getBannerAdSize()
                }
            }

            val adViewHolder = findViewById<LinearLayout>(R.id.adViewHolder)
            // Adds the view only when the holder does not already contain it.
            if (adViewHolder.findViewById<View?>(R.id.chats_admob_ad) == null) {
                adViewHolder.removeView(adView)
                adViewHolder.addView(adView)
            }
            // At this point adView exists, so an ad that is due is actually requested.
            loadAdIfEnabled()
        }
    }

    private fun setupAdvertising() {
        // A value of -1 leaves the holder's minimum height unchanged.
        if (AdvertisingApplication.getAdaptiveBannerHeight() != -1) {
            findViewById<LinearLayout>(R.id.adViewHolder).apply {
                minimumHeight = AdvertisingApplication.getAdaptiveBannerHeight()
            }
        }

        // The interstitial is loaded whichever banner provider is used.
        AdvertisingApplication.initAdsAsync {
            AdvertisingApplication.loadInterstitial()
        }

        if (AppSettingsApplication.isMopubEnabled()) {
            setupMoPubAd()
        } else {
            setupAdmobAd()
        }
    }

    private fun setupMoPubAd() {
        AdvertisingApplication.initAdsAsync {
            AdvertisingApplication.loadMopubBanner(findViewById(R.id.mopubAdView))
            attachAdLayout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chats)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.title_chats)
        // Mark chat is visible as soon as possible.
        PollingApplication.isPollingActive = true

        handleShareIntent(intent)
        // Null only on first creation; after recreation the fragment manager restores the
        // fragment, and the new pendingArgs go unused.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.chats_frame_content, ChatsPagerFragment.newInstance(pendingArgs))
            transaction.commit()
        }

        // Before setupAdvertising: the AdMob view does not exist yet, so this only hides the
        // holder when ads are not due; the ads-ready callback loads the banner once.
        loadAdIfEnabled()
        setupAdvertising()
    }

    override fun onDestroy() {
        super.onDestroy()
        PollingApplication.isPollingActive = false // sign off on exit
    }

    /**
     * A later intent is only checked for the notification PIN prompt, so shared content sent now
     * never reaches the fragment.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Makes getIntent return this newest intent from now on.
        setIntent(intent)
        handleNotificationIntent(intent)
    }

    override fun onResume() {
        super.onResume()

        attachAdLayout()
    }

}
