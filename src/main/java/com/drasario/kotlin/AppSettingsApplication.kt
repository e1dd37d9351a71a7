package com.drasario.kotlin

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.PowerManager
import android.preference.PreferenceManager
import android.view.accessibility.AccessibilityManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import com.androidnetworking.AndroidNetworking
import com.drasario.R
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.data.models.GetUsersResponse
import com.drasario.kotlin.data.models.AzureFunctionsGeneralNetworkerJsonModels.TrackType
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.realm.Realm
import timber.log.Timber
import java.io.File
import java.util.Locale

/**
 * App-wide settings: the preference files, the identity sent with every request, the server clock,
 * the flavour, measurement units, the grid, filter and local settings, and device checks.
 */
object AppSettingsApplication {

    enum class MeasurementSystem { METRIC, IMPERIAL, IMPERIAL_USA }

    data class CustomSettings(
        val usersGridShowDistance: Boolean,
        val newMessagesSounds: Boolean,
        val newMessagesVibrate: Boolean
    )

    /** minAge and maxAge are -1 when unset. */
    data class Filter(
        val hideOfflineUsers: Boolean,
        val hideNoPublicPhotoUsers: Boolean,
        val showActiveUsers: Boolean,
        val showActiveVersUsers: Boolean,
        val showVersUsers: Boolean,
        val showPassiveVersUsers: Boolean,
        val showPassiveUsers: Boolean,
        val minAge: Int,
        val maxAge: Int
    )

    data class LocalSettings(val maxDistanceLimitMetres: Int)

    /** isEnabled: the server lifts the nearest grid limit (GetPromotionalFeatures). */
    data class PromotionalFeatures(val isEnabled: Boolean)

    lateinit var wapoPreferences: SharedPreferences
        private set

    /** Backed up by WapxBackupAgent, so what is stored here survives a reinstall. */
    lateinit var persistentPreferences: SharedPreferences
        private set

    private val context: Context
        get() = WapoApplication.context()

    private var initialized = false
    private var serverTimeOffsetMs = 0L
    private var nearestGridUnlimited = false

    var isOfflineMode = false

    //
    // Life cycle
    //

    fun onGlobalCreate() {
        if (Timber.treeCount() == 0) {
            Timber.plant(Timber.DebugTree())
        }
        wapoPreferences = context.getSharedPreferences("Wapo_Prefs", Context.MODE_PRIVATE)
        persistentPreferences = context.getSharedPreferences("Wapo_Persistent_Prefs", Context.MODE_PRIVATE)
        AndroidNetworking.initialize(context)
        Realm.init(context)
        // The remote values are read with toInt()/toBoolean(), so each key needs a default.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(
            mapOf<String, Any>(
                "show_ffa_after_x_minutes" to "60",
                "show_ads_on_android_after_x_days" to "3",
                "should_use_xmode" to "false",
                "show_interstitial_after_x_minutes" to "5",
                "show_interstitial_after_x_profile_views_since_last_resumed" to "5",
                "show_interstitial_after_x_profile_views_total" to "10",
                "experiment_show_free_trial_wapo_android" to "false",
                "experiment_show_free_trial_wapa_android" to "false"
            )
        )
        initialized = true
    }

    fun onGlobalResume() {
        AzureFunctionsGeneralNetworker.getTimestamp {
            if (it.timestampMs > 0) {
                serverTimeOffsetMs = it.timestampMs - System.currentTimeMillis()
            }
        }
        AzureFunctionsGeneralNetworker.getPromotionalFeatures {
            if (it.success) {
                nearestGridUnlimited = it.nearestGridUnlimited
            }
        }
    }

    fun isInitialized(): Boolean = initialized

    /**
     * Sends this device's settings to the account; called once the account is initialised.
     */
    fun refreshSettings() {
        val locale = Locale.getDefault()
        AzureFunctionsGeneralNetworker.updateAppSettings(
            Build.VERSION.SDK_INT, locale.toString(), locale.language,
            false, false, false, false
        ) {
            if (!it.success) {
                Timber.e("UpdateAppSettings failed")
            }
        }
    }

    /** The default preferences file, which holds the PIN. */
    fun getAppPrefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    //
    // Identity sent with every request
    //

    val brand: String
        get() = context.getString(R.string.app_name)

    val appVersion: String
        get() = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    val deviceDescription: String
        get() = "${Build.MANUFACTURER} ${Build.MODEL}"

    /**
     * The name of the token field. The encoded name is not part of this tree and nothing is decoded
     * here, so the field goes out under an empty name.
     */
    val decryptPreviousKey: String
        get() = ""

    /**
     * The salt of the secure token. Its encoded source is not part of this tree and nothing is
     * decoded here, so no salt is added.
     */
    fun getTimestampKey(timestampMs: Long): String = ""

    /** The device clock corrected by the offset from the last GetTimestamp answer. */
    val serverTimeMillis: Long
        get() = System.currentTimeMillis() + serverTimeOffsetMs

    //
    // Flavour and texts
    //

    /** This build is the primary flavour. */
    fun isDrasaRio(): Boolean = true

    /** Puts this build's brand in place of the other flavour's name, which the shared texts carry. */
    fun rebrand(text: String): String = text.replace("Wapx", brand)

    fun getTrackLabel(trackKey: String): String =
        when (GetUsersResponse.trackTypeFromString(trackKey)) {
            TrackType.DRINK -> context.getString(R.string.tracks_drink)
            TrackType.HOT -> context.getString(R.string.tracks_hot)
            TrackType.MOLAS -> context.getString(R.string.tracks_molas)
            TrackType.MOVIE -> context.getString(R.string.tracks_movie)
            TrackType.NOW -> context.getString(R.string.tracks_meetnow)
            else -> trackKey
        }

    //
    // Measurement system
    //

    private const val kMeasurementSystemOverride = "kMeasurementSystemOverride"

    fun detectMeasurementSystem(): MeasurementSystem =
        when (Locale.getDefault().country) {
            "US", "LR", "MM" -> MeasurementSystem.IMPERIAL_USA
            "GB" -> MeasurementSystem.IMPERIAL
            else -> MeasurementSystem.METRIC
        }

    fun isMeasurementSystemOverridden(): Boolean = PrimitiveDataStorage.containsKey(kMeasurementSystemOverride)

    /**
     * useMetric true: metric; false: the imperial system of the device's country. Written on the calling thread:
     * the unit toggles reopen their picker at once.
     */
    fun setMeasurementSystemOverride(useMetric: Boolean) {
        PrimitiveDataStorage.saveBoolean(kMeasurementSystemOverride, useMetric)
    }

    fun getMeasurementSystem(): MeasurementSystem {
        val detected = detectMeasurementSystem()
        if (!isMeasurementSystemOverridden()) {
            return detected
        }
        return when {
            PrimitiveDataStorage.getBoolean(kMeasurementSystemOverride) -> MeasurementSystem.METRIC
            detected == MeasurementSystem.METRIC -> MeasurementSystem.IMPERIAL
            else -> detected
        }
    }

    //
    // Settings models
    //

    fun getCustomSettings(): CustomSettings =
        CustomSettings(
            PrimitiveDataStorage.getBooleanWithDefault("kUsersGridShowDistance", true),
            PrimitiveDataStorage.getBooleanWithDefault("kNewMessagesSounds", true),
            PrimitiveDataStorage.getBooleanWithDefault("kNewMessagesVibrate", true)
        )

    fun saveCustomSettings(settings: CustomSettings) {
        PrimitiveDataStorage.saveBoolean("kUsersGridShowDistance", settings.usersGridShowDistance)
        PrimitiveDataStorage.saveBoolean("kNewMessagesSounds", settings.newMessagesSounds)
        PrimitiveDataStorage.saveBoolean("kNewMessagesVibrate", settings.newMessagesVibrate)
    }

    fun loadUserFilter(): Filter =
        Filter(
            PrimitiveDataStorage.getBooleanWithDefault("kFilterHideOfflineUsers", false),
            PrimitiveDataStorage.getBooleanWithDefault("kFilterHideNoPublicPhotoUsers", false),
            PrimitiveDataStorage.getBooleanWithDefault("kFilterShowActiveUsers", true),
            PrimitiveDataStorage.getBooleanWithDefault("kFilterShowActiveVersUsers", true),
            PrimitiveDataStorage.getBooleanWithDefault("kFilterShowVersUsers", true),
            PrimitiveDataStorage.getBooleanWithDefault("kFilterShowPassiveVersUsers", true),
            PrimitiveDataStorage.getBooleanWithDefault("kFilterShowPassiveUsers", true),
            PrimitiveDataStorage.getInt("kFilterMinAge"),
            PrimitiveDataStorage.getInt("kFilterMaxAge")
        )

    fun saveUserFilter(filter: Filter) {
        PrimitiveDataStorage.saveBoolean("kFilterHideOfflineUsers", filter.hideOfflineUsers)
        PrimitiveDataStorage.saveBoolean("kFilterHideNoPublicPhotoUsers", filter.hideNoPublicPhotoUsers)
        PrimitiveDataStorage.saveBoolean("kFilterShowActiveUsers", filter.showActiveUsers)
        PrimitiveDataStorage.saveBoolean("kFilterShowActiveVersUsers", filter.showActiveVersUsers)
        PrimitiveDataStorage.saveBoolean("kFilterShowVersUsers", filter.showVersUsers)
        PrimitiveDataStorage.saveBoolean("kFilterShowPassiveVersUsers", filter.showPassiveVersUsers)
        PrimitiveDataStorage.saveBoolean("kFilterShowPassiveUsers", filter.showPassiveUsers)
        PrimitiveDataStorage.saveInt("kFilterMinAge", filter.minAge)
        PrimitiveDataStorage.saveInt("kFilterMaxAge", filter.maxAge)
    }

    fun loadLocalSettings(): LocalSettings {
        val metres = PrimitiveDataStorage.getInt("kLocalMaxDistanceLimitMetres")
        return LocalSettings(if (metres > 0) metres else 5000)
    }

    fun saveLocalSettings(settings: LocalSettings) {
        PrimitiveDataStorage.saveInt("kLocalMaxDistanceLimitMetres", settings.maxDistanceLimitMetres)
    }

    fun loadPromotionalFeatures(): PromotionalFeatures = PromotionalFeatures(nearestGridUnlimited)

    /** Three columns, more on wide screens (one for every 120 dp). */
    val columnCount: Int
        get() = maxOf(3, context.resources.configuration.screenWidthDp / 120)

    //
    // Flags
    //

    fun isMopubEnabled(): Boolean = false

    fun isAdEligible(): Boolean = true

    fun isAdSupportedEnabled(): Boolean =
        SubscriptionsApplication.getSubscriptionType() == SubscriptionsApplication.SubscriptionType.AD_SUPPORTED

    /** Location data sharing is offered: the choice is stored and queued (its SDK is not part of this build). */
    fun isFeatureDisabled(): Boolean = false

    fun initTutelaSdk() {}

    fun stopTutelaService2() {}

    fun shouldShowExperimentA(): Boolean = false

    fun isVideoVerificationEnabled(): Boolean = true

    fun shouldShowRateDialog(): Boolean = true

    val isUnblockEnabled = true

    val isTalkButtonExperimentEnabled = false

    val hasAnalytics = true

    val firebaseAnalytics: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(context)

    //
    // Device checks
    //

    fun isTouchExplorationActive(): Boolean =
        (context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager).isTouchExplorationEnabled

    fun hasLocationPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    fun hasStoragePermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

    fun isLocationEnabled(): Boolean =
        LocationManagerCompat.isLocationEnabled(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    fun isPowerSaveEnabled(): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isPowerSaveMode

    //
    // Video verification captures
    //

    val selfieInitialPath: String
        get() = File(context.filesDir, "selfie_initial.jpg").path

    val selfieSmilingPath: String
        get() = File(context.filesDir, "selfie_smiling.jpg").path

    val closedEyesImagePath: String
        get() = File(context.filesDir, "selfie_closed_eyes.jpg").path

    val selfieLookingPath: String
        get() = File(context.filesDir, "selfie_looking.jpg").path

    //
    // Trace
    //

    /** When enabled, logs the message and sends it to the trace queue. */
    fun logTrace(enabled: Boolean, category: String, message: String) {
        if (enabled) {
            Timber.d("$category: $message")
            AzureQueueNetworker.traceAsync(category, message) {}
        }
    }
}
