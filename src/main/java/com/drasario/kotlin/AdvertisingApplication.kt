/*
 * Acts as the central ad controller, holding its state in companion-object fields. It starts the
 * AdMob and MoPub SDKs and the consent flow, builds ad requests, and decides when interstitials,
 * banners and full-screen frontal ads (Ffa) appear. Counters and cached ad data persist through
 * PrimitiveDataStorage. Ads are ready only when three flags are set from separate callbacks:
 * AdsInitListener, the MoPub init listener through checkConsentStatus, and ConsentUpdateListener.
 * initAdsAsync starts all three once and polls until they are set. Timing rules read thresholds
 * from Firebase Remote Config strings, parsed on every check, and onResume refreshes the frontal
 * ad cache and resets the session view count.
 */
package com.drasario.kotlin

import android.content.res.Resources
import com.bumptech.glide.Glide
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mopub.common.MoPub
import com.mopub.common.SdkConfiguration
import com.mopub.common.SdkInitializationListener
import com.mopub.common.logging.MoPubLog
import com.mopub.common.privacy.PersonalInfoManager
import com.mopub.mobileads.MoPubView
import com.drasario.R
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.helpers.DateFormatter
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AdvertisingApplication {
    companion object {
        /**
         * Readiness flags set by the SDK and consent callbacks; isAdsReady needs the first three
         * to be true, and adsInitStarted keeps initAdsAsync from starting the SDKs twice in one
         * process.
         */
        private var adMobInitialized = false
        private var mopubConsentDone = false
        private var consentUpdated = false
        private var adsInitStarted = false

        /**
         * Counts views in the current session only; it is held in memory and reset to zero by
         * onResume, unlike the persisted total read by getProfileViewsSinceInterstitial.
         */
        private var profileViewCount = 0
        /**
         * Both dates live only in memory, so the FFA interval and the 60-day request gap restart
         * with each new process unless setLastFfaShownDate restores a value.
         */
        private var lastFfaShownDate: Date? = null
        private var lastFfaRequestDate: Date? = null
        private var interstitialAd: InterstitialAd? = null
        private var mopubBanner: MoPubView? = null
        private var personalInfoManager: PersonalInfoManager? = null

        private var bannerAdSize: AdSize? = null
        /**
         * ffaEnabled allows at most one positive FFA decision per process, and ffaSkipNext makes
         * the first shouldShowFfa call return false.
         */
        private var ffaEnabled = true
        private var ffaSkipNext = true
        /**
         * Checked only by showInterstitial.
         */
        private var adsSuppressed = false

        /**
         * Passed to every AdRequest built by buildAdRequest.
         */
        fun getTestDeviceId(): String {
            return "19B771E9347826000C6620CB86587DFE"
        }

        fun getAdaptiveBannerHeight(): Int {
            return PrimitiveDataStorage.getInt("kKeyAdaptiveBannerHeight")
        }

        fun saveAdaptiveBannerHeight(height: Int) {
            // Multiplies the given height by the system display density before storing it; for
            // example, 50 at density 2.0 saves 100.
            val heightDp = (height * Resources.getSystem().displayMetrics.density).toInt()
            PrimitiveDataStorage.saveInt("kKeyAdaptiveBannerHeight", heightDp)
        }

        fun backdateFfaShown() {
            // Sets the last shown time 10,000 ms in the past.
            lastFfaShownDate = Date(Date().time - 10000)
        }

        fun recordFfaImpression(uid: Int) {
            // The networker's response is ignored, so a failed report is not retried.
            AzureFunctionsGeneralNetworker.recordFfaStat("impression", uid) { _ -> }
        }

        fun recordFfaClick(uid: Int) {
            AzureFunctionsGeneralNetworker.recordFfaStat("click", uid) { _ -> }
        }

        fun getBannerHeight(): Int {
            // The result is 0 when ads are not due yet and 50 by default. The adaptive AdSize
            // height is used only when MoPub is disabled and a size was set through
            // updateAdaptiveBannerHeight.
            var height = 0
            if (isAdsAfterDaysDue()) {
                height = 50
                if (! AppSettingsApplication.isMopubEnabled()) {
                    val overrideAdSize = getBannerAdSize()
                    if (overrideAdSize != null) {
                        height = overrideAdSize.height
                    }
                }
            }
            return height
        }

        fun getBannerAdSize(): AdSize? {
            return bannerAdSize;
        }

        fun updateAdaptiveBannerHeight(adSize: AdSize?) {
            bannerAdSize = adSize
            // A null size clears the in-memory size but keeps the previously persisted height.
            if (adSize != null) {
                saveAdaptiveBannerHeight(adSize.height)
            }
        }

        fun markFfaShownNow() {
            lastFfaShownDate = Date()
        }

        fun getLastFfaShownDate(): Date? {
            return lastFfaShownDate
        }

        fun setLastFfaShownDate(date: Date?) {
            lastFfaShownDate = date
        }

        fun shouldShowFfa(): Boolean {
            if (ffaSkipNext) {
                // The first check after the app starts never shows an FFA
                ffaSkipNext = false
                return false
            }

            // Premium users, and a session that has already passed this point, never get true. The
            // flag is cleared before the interval check, so a call that returns false because the
            // interval has not passed still uses up this session's chance.
            if (! SubscriptionsApplication.syncPremiumStatus() && isFfaEnabled()) {
                setFfaEnabled(false)    // So that we don't show an FFA more than once per session
                val hours =
                    FirebaseRemoteConfig.getInstance()
                        .getString("show_ffa_after_x_minutes").toInt()
                // The remote value counts minutes, so 30 gives 30 * 60 * 1000 = 1,800,000 ms. A
                // non-numeric remote string makes toInt throw.
                val hoursInMills = hours * 60 * 1000
                if (lastFfaShownDate != null) {
                    // Elapsed time below the interval blocks the FFA; with no recorded show date
                    // the FFA is allowed.
                    if (Date().time - lastFfaShownDate!!.time < hoursInMills) {
                        return false
                    }
                }

                return true
            }

            return false
        }

        fun getFrontalAd(): Ffa {
            // Returns whatever checkForFfa last cached. After clearFfaCache, uid and duration are
            // -1 and the strings are empty, which callers must treat as no ad.
            val imageUrl = PrimitiveDataStorage.getString("kFrontalAdImageUrl")
            val destinationUrl = PrimitiveDataStorage.getString("kFrontalAdDestinationUrl")
            val backgroundColor = PrimitiveDataStorage.getString("kBackgroundColor")
            val duration = PrimitiveDataStorage.getInt("kFrontalAdDuration")
            val uid = PrimitiveDataStorage.getInt("kFrontalAdUid")

            return Ffa(uid, imageUrl, destinationUrl, backgroundColor, duration)
        }

        private fun clearFfaCache() {
            PrimitiveDataStorage.saveString("kFrontalAdImageUrl", "")
            PrimitiveDataStorage.saveString("kFrontalAdDestinationUrl", "")
            PrimitiveDataStorage.saveString("kBackgroundColor", "")
            PrimitiveDataStorage.saveInt("kFrontalAdDuration", -1)
            PrimitiveDataStorage.saveInt("kFrontalAdUid", -1)
        }

        private fun checkForFfa() {
            val userLocation = AccountApplication.getUserLocation()

            // Either coordinate at -1.0 stops the request, as does a missing account id.
            if (userLocation.first == -1.0 || userLocation.second == -1.0 || ! AccountApplication.hasAccountId()) {
                // No FFA without a known location and an account id
                return
            }

            if (lastFfaRequestDate != null) {
                // At most one request per 60 days per process: a request 10 days ago returns here,
                // while one 61 days ago continues. The date is stamped before the network call, so
                // a failed request still blocks retries inside that window.
                if (DateFormatter.daysBetween(lastFfaRequestDate!!, Date()) <= 60) {
                    return
                }
            }

            // Remember when the last FFA request was made
            lastFfaRequestDate = Date()

            val language = Locale.getDefault().language
            // Sends location, device language and stored age. The callback runs asynchronously and
            // rewrites the cache on every response.
            AzureFunctionsGeneralNetworker.getFrontalAds(userLocation.first, userLocation.second, language, PrimitiveDataStorage.getInt("kAge")) { response ->
                if (response.success) {
                    // A successful response with uid 0 or less means no ad is offered, so the
                    // cache is cleared as on failure and getFrontalAd cannot return a stale ad.
                    if (response.uid > 0) {
                        PrimitiveDataStorage.saveString(
                            "kFrontalAdDestinationUrl",
                            response.destinationUrl
                        )
                        PrimitiveDataStorage.saveString("kBackgroundColor", response.backgroundColor)
                        PrimitiveDataStorage.saveInt("kFrontalAdDuration", response.duration)
                        PrimitiveDataStorage.saveInt("kFrontalAdUid", response.uid)
                        PrimitiveDataStorage.saveString("kFrontalAdImageUrl", response.imageUrl)

                        // Preloads the image into Glide's cache so the FFA can appear without
                        // waiting for the download.
                        Glide.with(WapoApplication.context()).load(response.imageUrl)
                            .preload()
                    }
                    else {
                        clearFfaCache()
                    }
                }
                else {
                    clearFfaCache()
                }
            }
        }

        fun isFfaEnabled(): Boolean {
            return ffaEnabled
        }

        fun resetInterstitialCounters() {
            // Zeroes the persisted view count and stamps now as the last shown time, which
            // restarts both interstitial conditions.
            PrimitiveDataStorage.saveInt("kKeyCountProfilesViewedSinceLastInterstitialShown", 0)
            PrimitiveDataStorage.saveLong("kKeyDtInterstitialLastShown", Date().time)
        }

        fun setFfaEnabled(value: Boolean) {
            ffaEnabled = value
        }

        fun getInterstitialAd(): InterstitialAd? {
            return interstitialAd
        }

        fun setInterstitialAd(interstitialAd: InterstitialAd?) {
            this.interstitialAd = interstitialAd
        }

        fun onResume() {
            setPaused(false)
            // This work runs off the main thread. advertisingReady is set once checkForFfa has
            // issued its request, not when the response arrives.
            GlobalScope.launch(Dispatchers.Default) {
                checkForFfa()
                setProfileViewCount(0)
                WapoApplication.advertisingReady = true
            }
        }

        fun isAdsAfterDaysDue(): Boolean {
            // Premium users and users who are not eligible get false regardless of dates.
            if (! SubscriptionsApplication.syncPremiumStatus() && AppSettingsApplication.isAdEligible()) {
                // The creation date is stored as epoch milliseconds in a string; an empty value
                // shows ads at once.
                val dtCreatedProfile = PrimitiveDataStorage.getString("kDateCreatedProfile")

                if (dtCreatedProfile.isEmpty()) {
                    // If no date is present, just display the ads.
                    return true
                } else {
                    // Get the number of days the ads have to wait after the user created their profile
                    val daysToDelayTheAds =
                        FirebaseRemoteConfig.getInstance()
                            .getString("show_ads_on_android_after_x_days").toInt()
                    // For example, 3 days gives 3 * 86,400,000 = 259,200,000 ms, and ads appear
                    // once the profile is older than that. toLong keeps large day counts from
                    // overflowing Int.
                    val milliSecondsInXDays =
                        daysToDelayTheAds.toLong() * 24 * 60 * 60 * 1000

                    if (Date().time - milliSecondsInXDays > dtCreatedProfile.toLong()) {
                        return true
                    }
                }
            }

            return false
        }

        fun isNotSubscribed(): Boolean {
            return ! SubscriptionsApplication.syncPremiumStatus()
        }

        fun isLocationSharingAllowed(): Boolean {
            // All three must hold: the stored opt-in (false when never set), the remote flag
            // string equal to true ignoring case, and the feature not disabled.
            return PrimitiveDataStorage.getBooleanWithDefault("kKeyShouldShareLocationData", false) &&
                    FirebaseRemoteConfig.getInstance().getString("should_use_xmode").toBoolean() &&
                ! AppSettingsApplication.isFeatureDisabled()
        }

        fun setShouldShareLocation(value: Boolean) {
            PrimitiveDataStorage.saveBoolean("kKeyShouldShareLocationData", value)
            // Storing the choice also starts or stops the Tutela SDK right away.
            if (value) {
                AppSettingsApplication.initTutelaSdk()
            }
            else {
                AppSettingsApplication.stopTutelaService2()
            }
        }

        fun setProfileViewCount(value: Int) {
            profileViewCount = value
        }

        fun incrementProfileViews() {
            // Updates both counters: the persisted total since the last interstitial and the
            // in-memory session count.
            PrimitiveDataStorage.saveInt("kKeyCountProfilesViewedSinceLastInterstitialShown",
                getProfileViewsSinceInterstitial() + 1)
            setProfileViewCount(getProfileViewCount() + 1)
        }

        fun getProfileViewCount(): Int {
            return profileViewCount
        }

        fun getProfileViewsSinceInterstitial(): Int {
            return PrimitiveDataStorage.getInt("kKeyCountProfilesViewedSinceLastInterstitialShown")
        }

        fun getLastInterstitialShownTime(): Long {
            var date = PrimitiveDataStorage.getLong("kKeyDtInterstitialLastShown")

            // A value of 0 means no timestamp is stored. The first read stamps now and zeroes the
            // view count, so the time rule counts from this first check.
            if (date == 0L) {
                // No timestamp stored yet: reset the counters so that the timer starts now.
                resetInterstitialCounters()
                date = PrimitiveDataStorage.getLong("kKeyDtInterstitialLastShown")
            }

            return date
        }

        fun isTimeToShowInterstitial(): Boolean {
            val dtInterstitialLastShown = getLastInterstitialShownTime()
            val profileViewsSinceLastInterstitial = getProfileViewsSinceInterstitial()
            // Converts minutes to ms; for example, 5 gives 300,000.
            val showInterstitialAfterXMinutes =  FirebaseRemoteConfig.getInstance().getString("show_interstitial_after_x_minutes").toInt() * 60000
            val showInterstitialAfterXProfileViewsSinceLastResumed =  FirebaseRemoteConfig.getInstance().getString("show_interstitial_after_x_profile_views_since_last_resumed").toInt()
            val showInterstitialAfterXProfileViewsTotal =  FirebaseRemoteConfig.getInstance().getString("show_interstitial_after_x_profile_views_total").toInt()

            var isTimeToShowAnInterstitialAd = false
            // The time rule needs both enough elapsed time and more session views than its
            // threshold, while the total rule fires on views alone. With thresholds of 5 minutes,
            // 3 and 10, six minutes and 4 session views give true. Two minutes, 4 session views
            // and 8 total views give false.
            isTimeToShowAnInterstitialAd = isTimeToShowAnInterstitialAd || (Date().time - dtInterstitialLastShown >= showInterstitialAfterXMinutes && getProfileViewCount() > showInterstitialAfterXProfileViewsSinceLastResumed)
            isTimeToShowAnInterstitialAd = isTimeToShowAnInterstitialAd || (profileViewsSinceLastInterstitial > showInterstitialAfterXProfileViewsTotal)

            return isTimeToShowAnInterstitialAd
        }

        fun showInterstitial(userInitiated: Boolean) {
            // A user-initiated call skips the timing rules but still needs a loaded ad and no
            // suppression. Showing resets both counters.
            if (!adsSuppressed && getInterstitialAd() != null && (getInterstitialAd()?.isLoaded == true) && (userInitiated || isTimeToShowInterstitial())) {
                interstitialAd?.show()
                AdvertisingApplication.resetInterstitialCounters()
            }
        }

        /**
         * While suppressed, no interstitial is shown.
         */
        fun setAdsSuppressed(suppressed: Boolean) {
            adsSuppressed = suppressed
        }

        /**
         * The banner stops refreshing while the app is in the background.
         */
        fun setPaused(paused: Boolean) {
            // Does nothing until loadMopubBanner has stored a banner.
            mopubBanner?.autorefreshEnabled = !paused
        }

        fun setPersonalizedAds(personalized: Boolean) {
            // The stored choice feeds canShowPersonalisedAds and buildAdRequest. Google consent is
            // updated here, and MoPub is updated only once checkConsentStatus has set
            // personalInfoManager.
            PrimitiveDataStorage.saveBoolean("kKeyCanShowPersonalisedAds", personalized)

            if (personalized) {
                ConsentInformation.getInstance(WapoApplication.context())
                    .setConsentStatus(ConsentStatus.PERSONALIZED)
                Companion.personalInfoManager?.grantConsent()
            }
            else {
                ConsentInformation.getInstance(WapoApplication.context())
                    .setConsentStatus(ConsentStatus.NON_PERSONALIZED)
                Companion.personalInfoManager?.revokeConsent()
            }
        }

        fun canShowPersonalisedAds(): Boolean {
            // Defaults to true when no choice is stored.
            return PrimitiveDataStorage.getBooleanWithDefault("kKeyCanShowPersonalisedAds", true)
        }

        fun createAdRequest(): AdRequest {
            return buildAdRequest()
        }

        private fun buildAdRequest(): AdRequest {
            // Non-personalised requests pass npa=1 to the AdMob adapter. Both branches add the
            // test device and mark the request as not child-directed.
            val adRequest =
                if (canShowPersonalisedAds()) {
                    AdRequest.Builder()
                        .addTestDevice(AdvertisingApplication.getTestDeviceId())
                        .tagForChildDirectedTreatment(false)
                        .build()
                } else {
                    val extras = android.os.Bundle()
                    extras.putString("npa", "1")
                    AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                        .addTestDevice(AdvertisingApplication.getTestDeviceId())
                        .tagForChildDirectedTreatment(false)
                        .build()
                }
            return adRequest
        }

        fun loadInterstitial() {
            // Keep the interstitial ad volume low.
            MobileAds.setAppVolume(0.1F)

            // The ad object is created once and then reused, and subscribers never get one.
            if (isNotSubscribed() && getInterstitialAd() == null) {
                setInterstitialAd(InterstitialAd(WapoApplication.context()))
                interstitialAd?.adUnitId = WapoApplication.context().getString(R.string.interstitial_ad_id)
            }

            // The null-aware comparisons are false when no ad exists, so nothing loads for
            // subscribers without an ad. An ad that is already loading or loaded is not requested
            // again.
            if (interstitialAd?.isLoading == false && interstitialAd?.isLoaded == false) {
                interstitialAd?.loadAd(buildAdRequest())
            }
        }

        fun loadMopubBanner(mopubBannerView: MoPubView?): MoPubView? {
            // Only the first non-null view is kept; later views are ignored and the stored one is
            // returned, so callers should use the return value.
            if (mopubBanner == null && mopubBannerView != null) {
                mopubBanner = mopubBannerView
            }

            // A null ad unit id marks a banner that is not yet set up, so the id is set and loadAd
            // runs once per banner.
            if (mopubBanner?.getAdUnitId() == null) {
                mopubBanner?.setAdUnitId(WapoApplication.context().getString(R.string.mopub_banner))
                mopubBanner?.loadAd()
            }

            return mopubBanner
        }

        fun getBannerView(): MoPubView? {
            return mopubBanner
        }

        fun isAdsReady(): Boolean {
            // Each flag is set by a separate callback: AdsInitListener, checkConsentStatus and
            // ConsentUpdateListener.
            return adMobInitialized && mopubConsentDone && consentUpdated
        }

        fun initAdsAsync(onComplete: ((Boolean) -> Unit)) {
            if (isAdsReady()) {
                onComplete(isAdsReady())
            }
            else {
                // The SDK start calls run on the main thread once per process, and onComplete is
                // always delivered on the main thread.
                GlobalScope.launch(Dispatchers.Default) {
                    if (! adsInitStarted) {
                        adsInitStarted = true

                        GlobalScope.launch(Dispatchers.Main) {
                            initMobileAds()
                            setupConsent()
                            initMopub()
                        }
                    }

                    var counter = 0
                    // Polls once per second up to 50 times. If any flag stays unset, for example
                    // when MoPub returns no PersonalInfoManager, onComplete gets false after about
                    // 50 seconds.
                    while (! isAdsReady() && counter < 50) {
                        delay(1000)
                        counter++
                    }

                    GlobalScope.launch(Dispatchers.Main) {
                        onComplete(isAdsReady())
                    }
                }
            }
        }

        private fun getSdkInitListener(): SdkInitializationListener {
            // MoPub calls this when its SDK finishes starting, which leads to checkConsentStatus.
            return SdkInitializationListener { checkConsentStatus() }
        }

        private fun initMobileAds() {
            MobileAds.initialize(WapoApplication.context(), AdsInitListener)
        }

        private fun initMopub() {
            // Uses the banner ad unit id for the SDK configuration.
            val sdkConfigurationBuilder = SdkConfiguration.Builder(WapoApplication.context().getString(R.string.mopub_banner))
            sdkConfigurationBuilder.withLogLevel(MoPubLog.LogLevel.INFO)

            MoPub.initializeSdk(
                WapoApplication.context(),
                sdkConfigurationBuilder.build(),
                getSdkInitListener()
            )
        }

        private fun setupConsent() {
            // Defaults apply only when no choice is stored, so an explicit user choice is never
            // overwritten here.
            if (AccountApplication.isAccountCreated && ! PrimitiveDataStorage.containsKey("kKeyCanShowPersonalisedAds")) {
                // Existing accounts without a stored choice default to personalised ads
                setPersonalizedAds(true)
            }

            if (AccountApplication.isAccountCreated && ! PrimitiveDataStorage.containsKey("kKeyShouldShareLocationData")) {
                // Existing accounts without a stored choice default to location sharing
                setShouldShareLocation(true)
            }

            val consentInformation = ConsentInformation.getInstance(WapoApplication.context())
            val publisherIds = arrayOf(WapoApplication.context().getString(R.string.consent_manager_id))
            // ConsentUpdateListener marks consent as updated on success and on failure alike.
            consentInformation.requestConsentInfoUpdate(publisherIds, ConsentUpdateListener())
        }


        private fun checkConsentStatus() {
            // MoPub SDK should already be initialized. Get the PersonalInfoManager from the SDK singleton and assign it to this static variable.
            personalInfoManager = MoPub.getPersonalInformationManager()
            personalInfoManager?.let { manager ->
                manager.gdprApplies()?.let { setGdprApplies(it) }
                setPrivacyPolicyLink(manager.consentData.currentPrivacyPolicyLink)
                setVendorListLink(manager.consentData.currentVendorListLink)

                // When MoPub would ask for consent but the user has already chosen, the stored
                // choice is reapplied to both SDKs instead. Without a stored choice nothing is
                // granted here.
                if (manager.shouldShowConsentDialog() && PrimitiveDataStorage.containsKey("kKeyCanShowPersonalisedAds")) {
                    if (canShowPersonalisedAds()) {
                        setPersonalizedAds(true)
                    } else {
                        setPersonalizedAds(false)
                    }
                }

                // Set only when a PersonalInfoManager exists, so a null manager keeps isAdsReady
                // false.
                mopubConsentDone = true
            }
        }

        private fun setVendorListLink(link: String) {

        }

        private fun setPrivacyPolicyLink(link: String) {

        }

        private fun setGdprApplies(applies: Boolean) {

        }

        fun setConsentUpdated(value: Boolean) {
            consentUpdated = value
        }

        fun setAdMobInitialized(value: Boolean) {
            adMobInitialized = value
        }
    }

    /**
     * Holds the cached frontal ad as built by getFrontalAd. url is the destination link, and a uid
     * of -1 means no ad is cached.
     */
    data class Ffa(
        val uid: Int,
        val imageUrl: String,
        val url: String,
        val backgroundColor: String,
        val duration: Int
    )
}
