package com.drasario.kotlin

import android.location.Location
import com.eightbitlab.rxbus.Bus
import com.google.firebase.auth.FirebaseAuth
import com.drasario.codec.DeviceUuidFactory
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.AzureQueueNetworker
import com.drasario.kotlin.flow.account.AccountModels
import com.drasario.kotlin.flow.banned.BannedModels
import com.drasario.kotlin.flow.menu.MenuBadge
import com.drasario.kotlin.flow.menu.MenuSelection
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import com.drasario.kotlin.helpers.StringHasher
import java.util.Date
import java.util.Locale
import java.util.UUID
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Account-specific information, kept in local key-value storage.
 */
class AccountApplication {
    companion object {
        /**
         * ISO country codes of supported countries.
         */
        private val countryCodes = arrayOf("DZ", "AO", "SH", "BJ", "BW",
                "BF","BI","CM","CF","TD",
                "KM","CG","CD","DJ","EG",
                "GQ","ER","ET","GA","GM",
                "GH","GN","GW","CI","KE",
                "LS","LR","LY","MG","MW",
                "ML","MR","MU","YT","MA",
                "MZ","NA","NE","NG","ST",
                "RE","RW","ST","SN","SC",
                "SL","SO","ZA","SS","SH",
                "SD","SZ","TZ","TG","TN",
                "UG","CD","ZM","TZ","ZW",
                "MY", "PK", "IN")

        /**
         * Key name for storing whether email has been verified.
         */
        private val kKeyPreviousIsEmailVerified = "kKeyPreviousIsEmailVerified"

        var isPreviousEmailVerified: Boolean
            get() = PrimitiveDataStorage.getBoolean(kKeyPreviousIsEmailVerified)
            set(isEmailVerified) = PrimitiveDataStorage.saveBoolean(kKeyPreviousIsEmailVerified, isEmailVerified)

        val isRegisteredDigitsEmailEmpty: Boolean
            get() = PrimitiveDataStorage.getString(kRegisteredDigitsEmail)
                    .isBlank()

        val deviceLanguageCode: kotlin.String
            get() {
                // Locale.language holds only the language part, so this getter rarely reaches the
                // "-" branch of normalizeLanguageCode.
                val deviceLocale = Locale.getDefault()
                val deviceLanguage = deviceLocale.language

                return normalizeLanguageCode(deviceLanguage)
            }

        /**
         * Reduces a language code with a region part to its base language,
         * except for traditional Chinese, which becomes "zh-TW".
         */
        fun normalizeLanguageCode(existingCode: String): String {
            // A code with a region part is cut to its language, so "pt-BR" gives "pt". Any code
            // containing "TW" or "tw" becomes "zh-TW" instead, so "zh-tw" gives "zh-TW". A code
            // without "-" is returned as it is.
            if (existingCode.contains("-"))
            {

                // Taking the 1st item on split would result in "zh"
                return if (existingCode.contains("TW")
                        || existingCode.contains("tw")) {
                    "zh-TW"
                } else existingCode.split (  // Country-specific languages, except chinese traditional
                        "-")[0]
            }

            return existingCode
        }

        /**
         * Get location from local storage.
         * Returns null if both latitude and longitude hold the unset value -1.
         *
         * @return Coordinates for most recently selected location, or null.
         */
        val selectedLocation: Pair<kotlin.Double, kotlin.Double>?
            get() {
                val coordLat = PrimitiveDataStorage.getFloat(kSelectedLocationLatitute)
                val coordLon = PrimitiveDataStorage.getFloat(kSelectedLocationLongitude)
                return when {
                    // -1 in both fields means unset, so a stored location at exactly (-1, -1) also
                    // reads as null. One coordinate alone at -1 still counts as a location.
                    coordLat == -1f && coordLon == -1f -> null
                    else -> Pair(coordLat.toDouble(), coordLon.toDouble())
                }
            }

        /**
         * Save location to local storage.
         *
         * @param location Coordinates for selected location.
         */
        fun setSelectedLocation(location: Pair<kotlin.Double, kotlin.Double>) {
            // Values are stored as Float, which keeps about 7 significant digits, so 37.7749295
            // reads back as roughly 37.77493.
            PrimitiveDataStorage.saveFloat(kSelectedLocationLatitute, location.first.toFloat())
            PrimitiveDataStorage.saveFloat(kSelectedLocationLongitude, location.second.toFloat())
        }

        /**
         * Textual description of location
         */
        fun getSelectedLocationDescription() : String
                = PrimitiveDataStorage.getString(kSelectedLocationDescription)
        fun setSelectedLocationDescription(locationDescription: String) {
            PrimitiveDataStorage.saveString(kSelectedLocationDescription, locationDescription)
        }

        fun onResume() {
            GlobalScope.launch(Dispatchers.Default) {
                // The banned check runs only while isResumed is false. This method never sets
                // isResumed, so it stays false until other code changes it.
                if (!isResumed) {
                    ifBannedShowBannedScreen()
                }

                refreshEmailVerification()

                // refreshEmailVerification only starts an asynchronous reload, so this flag is set
                // before the reload or the queue insert finishes.
                WapoApplication.accountLoaded = true
            }
        }

        var isResumed  = false

        /**
         * Free Do not disturb time left, in ms. Nothing sets it: it holds no free time until an
         * answer gives one, so DoNotDisturbFragment's free-time clause grants nothing.
         */
        var epochTimeRemaining: Long = Long.MAX_VALUE
        var udidSecure: String
            get() =  PrimitiveDataStorage.getString(kUdidSecure)
            set(sudid) {
                PrimitiveDataStorage.saveString(kUdidSecure, sudid)
            }

        /**
         * Account udid from persistent storage. When missing, it is taken from regular storage,
         * or created from the device uuid (or randomly), and stored again.
         */
        val accountUdid : String
            get() {
                val key = keyAccountUdid
                val storage = PrimitiveDataStorage
                // Lookup order is persistent storage, then regular storage, then a new value. A
                // value found only in regular storage is copied to persistent storage, so later
                // reads stop at the first lookup.
                var udid = storage.getStringPersistent(key)
                if (udid == "") {
                    udid = storage.getString(key)

                    if(udid == "") {
                        val r = WapoApplication

                        val deviceUuidFactory = DeviceUuidFactory(r.context())
                        // Uses the device uuid when the factory has one, and a random UUID
                        // otherwise. Either way the value is written to both stores so it stays
                        // the same on later reads.
                        udid = if (deviceUuidFactory.uuid != null) {
                            deviceUuidFactory.uuid.toString()
                        } else {
                            UUID.randomUUID().toString()
                        }

                        storage.saveString(key, udid)
                        storage.saveStringPersistently(r.context() , key, udid)
                    } else {
                        storage.saveStringPersistently(WapoApplication.context() , key, udid)
                    }
                }

                return udid
            }




        fun refreshEmailVerification() {
            // The reload runs only after a verification email was sent and before a verified state
            // was recorded. Once isPreviousEmailVerified is true, no further reloads happen.
            if (isEmailVerificationSent && !isPreviousEmailVerified) {
                val auth = FirebaseAuth.getInstance()
                val user = auth.currentUser

                user?.reload()?.addOnSuccessListener {
                    // currentUser is read again after reload, so the check sees the refreshed
                    // isEmailVerified value.
                    val updAuth = FirebaseAuth.getInstance()
                    val updUser = updAuth.currentUser

                    if (updUser != null) {
                        if (updUser.isEmailVerified) {
                            AzureQueueNetworker.updateAccountAsync(
                                    "isEmailVerified",
                                    "true") {
                                if (it.success) {
                                    // The flag is set only after the queue insert succeeds. A
                                    // failed insert leaves it false, so the next onResume tries
                                    // again.
                                    isPreviousEmailVerified = true
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Stored country code, as ISO 3166-1 Alpha 2 two letter code.
         */
        private val kUserCountryCode = "kUserCountryCode"

        var userCountryCode: String
            get() = PrimitiveDataStorage.getString(kUserCountryCode)
            set(code) = PrimitiveDataStorage.saveString(kUserCountryCode, code)

        private val keyAccountId = "keyAccountId"
        fun getAccountId(): Int {
            return PrimitiveDataStorage.getInt(keyAccountId)
        }

        fun setAccountId(accountId: Int) {
            PrimitiveDataStorage.saveInt(keyAccountId, accountId)
        }

        /**
         * Get the coordinates for the user's location.
         *
         * @return Coordinates for user's location, based on initial app setup.
         */
        fun getUserLocation(): Pair<kotlin.Double, kotlin.Double> {
            // Unlike selectedLocation, there is no unset check here. Whatever storage returns for
            // missing keys is passed straight through.
            val coordLon = PrimitiveDataStorage.getFloat(kLocationUserLon)
            val coordLat = PrimitiveDataStorage.getFloat(kLocationUserLat)
            return Pair(coordLat.toDouble(), coordLon.toDouble())
        }

        /**
         * Save location to local storage.
         *
         * @param location Location object.
         */
        fun setUserLocation(location: Location) {
            PrimitiveDataStorage.saveFloat(kLocationUserLon, location.longitude.toFloat())
            PrimitiveDataStorage.saveFloat(kLocationUserLat, location.latitude.toFloat())
        }

        fun getUsername() : String = PrimitiveDataStorage.getString(kUsername)
        fun setUsername(username: String) {
            PrimitiveDataStorage.saveString(kUsername, username)
        }

        /**
         * Email address stored on local device as authorized email.
         */
        fun getRegisteredDigitsEmail(): String {
            return PrimitiveDataStorage.getString(kRegisteredDigitsEmail)
        }

        fun setRegisteredDigitsEmail(email: String) {
            PrimitiveDataStorage.saveString(kRegisteredDigitsEmail, email)
        }

        /**
         * User id assigned on authentication.
         */
        fun getDigitsUserId(): String {
            return PrimitiveDataStorage.getString(kDigitsUserId)
        }

        fun setDigitsUserId(authUserId: String) {
            PrimitiveDataStorage.saveString(kDigitsUserId, authUserId)
        }

        /**
         * Reset data.
         */
        fun resetAccountData() {
            val pollingInstance = PollingApplication

            // Counters are reset and menu events are sent before clearAll, so listeners see the
            // zeroed counts.
            pollingInstance.usersTracksCount = 0

            val bus = Bus

            // - Broadcast event to menu to reset to normal, default state
            bus.send(MenuBadge())

            pollingInstance.unreadMessagesCount = 0

            bus.send(MenuSelection())
            Timber.d("UnreadCounter: setting to " + pollingInstance.unreadMessagesCount)

            // After storage is cleared, every file in the app's private files directory is
            // deleted.
            PrimitiveDataStorage.clearAll()

            // Remove app files
            for (s in WapoApplication.context().fileList()) {
                WapoApplication.context().deleteFile(s)
            }
        }

        /**
         * Get FCM device token. Returns empty string, if none exists.
         *
         * @return FCM device token string.
         */
        fun getFcmDeviceToken(): String {
            return PrimitiveDataStorage.getString(kFcmDeviceToken)
        }

        /**
         * Store updated FCM device token
         *
         * @param deviceToken Updated FCM Device Token
         */
        fun setFcmDeviceToken(deviceToken: String) {
            PrimitiveDataStorage.saveString(kFcmDeviceToken, deviceToken)
        }

        /**
         * Returns a currently stored, unique device identifier. If none exists, generates one,
         * stores it, and then returns it.
         *
         * @return Unique device identifier.
         */
        val uniqueDeviceId: String
            get() {
                val storage = PrimitiveDataStorage
                var udid = storage.getString(kUniqueDeviceId)
                if(udid == "") {
                    // A new random identifier is generated only when the stored one is empty, and
                    // it is saved right away so later reads return the same value.
                    udid = UUID.randomUUID().toString()
                    storage.saveString(kUniqueDeviceId, udid)
                }
                return udid
            }

        /**
         * Requires both a positive account id and the completed-creation flag. hasAccountId checks
         * only the id.
         */
        val isAccountCreated: Boolean
            get() = getAccountId() > 0
                    && PrimitiveDataStorage.getBoolean(kDidCompleteCreateAccount)

        fun hasAccountId(): Boolean {
            return getAccountId() > 0
        }

        val isEmailVerificationSent: Boolean
            get() {
                // Any nonzero stored timestamp counts as sent. The time value itself is never
                // compared here.
                val dateMs = PrimitiveDataStorage.getLong(kKeyDateMsWhenDidSendEmailVerification)
                return dateMs != 0L
            }

        fun markEmailVerificationSent() {
            PrimitiveDataStorage.saveLong(kKeyDateMsWhenDidSendEmailVerification,
                    Date().time)
        }

        var firstProfilePhotoFilename: String
            get() = PrimitiveDataStorage.getString(kFirstProfilePhotoFilename)
            set(filename) = PrimitiveDataStorage.saveString(kFirstProfilePhotoFilename, filename)

        var isFirstProfilePhotoPrivate: Boolean
            get() = PrimitiveDataStorage.getBoolean(kFirstProfilePhotoIsPrivate)
            set(isPrivate) = PrimitiveDataStorage.saveBoolean(kFirstProfilePhotoIsPrivate, isPrivate)

        /**
         * Build secure token for Azure message queue requests, for queue writes. (inserts)
         * Concatenates udid, queue time and the timestamp key, hashes the result,
         * then hashes the trimmed hash again.
         * @return Secure token string.
         */
        fun buildSecureToken(queueTimeMS: Long): String {
            val udid = udidSecure
            val queueTimeMSString = "$queueTimeMS:"
            val valueStringGammm = queueTimeMSString + AppSettingsApplication.getTimestampKey(queueTimeMS)
            // Example: udid "abc", queueTimeMS 1000 and timestamp key K give "abc:1000:K". That
            // string is hashed, then the trimmed hash is hashed again. The same udidSecure, time
            // and key are needed to reproduce the token.
            val valueString = "$udid:$valueStringGammm"
            val secureValueHash = StringHasher.hash(valueString)

            return StringHasher.hash(secureValueHash.trim())
        }

        /**
         * @return Array of supported country codes.
         */
        val supportedCountryCodes: Array<String>
            get() = countryCodes

        /**
         * UDID
         * Storage key for the account udid.
         */
        private val keyAccountUdid: String
            get() = "keyAccountUdid"


        /**
         * Azure functions calls.
         * Operations on Azure tables.
         */
        fun getDoesAccountExistAsync(onComplete: (Boolean) -> Unit) {
            AzureFunctionsGeneralNetworker.getDoesAccountExist {
                // When the call does not succeed, onComplete is never invoked, so callers get no
                // answer at all.
                if (it.success) {
                    onComplete(
                            it.accountExists
                    )
                }
            }
        }

        fun getIsBannedAsync(onComplete: (it: BannedModels.IsBanned) -> Unit) {
            AzureFunctionsGeneralNetworker.getIsBanned { response ->
                if (response.success && !response.error) {
                    onComplete(
                        BannedModels.IsBanned (
                            response.isBanned,
                            response.reason,
                            response.durationMinutes,
                            response.remainingMinutes,
                            BannedModels.parseActionAllowed(response.actionAllowed)
                        )
                    )
                } else {
                    // Response not reliable, so fall back to the stored state
                    onComplete(
                        bannedState
                    )
                }
            }
        }

        fun ifBannedShowBannedScreen() {
            // The stored state is read before the request, so an earlier ban still shows the
            // screen even when the response says not banned.
            val previousBannedState = bannedState
            // If account is non-existent, or banned, show screen
            getIsBannedAsync {
                if (it.banned || previousBannedState.banned) {
                    GlobalScope.launch(Dispatchers.Default) {
                        delay(2000)
                        GlobalScope.launch(Dispatchers.Main) {
                            // This posts the stored bannedState, not the response that was just
                            // received. It is sent on the main dispatcher after a 2000 ms delay.
                            Bus.send(bannedState)
                        }
                    }
                } else {
                    // Account existence is checked only when neither state shows a ban. A failed
                    // existence call sends no event.
                    getDoesAccountExistAsync {
                        if (!it) {
                            GlobalScope.launch(Dispatchers.Default) {
                                delay(2000)
                                GlobalScope.launch(Dispatchers.Main) {
                                    Bus.send(AccountModels.InitRequest())
                                }
                            }
                        }
                    }
                }
            }
        }

        val hasDigitsUserId: Boolean
            get() {
                return !PrimitiveDataStorage.getString(kDigitsUserId).isBlank()
            }

        /**
         * Stored banned state.
         */
        var bannedState: BannedModels.IsBanned
            get() {
                val reason = PrimitiveDataStorage.getString(kIsBannedReason)
                val isBanned = PrimitiveDataStorage.getBoolean(kIsBanned)
                val durationMinutes = PrimitiveDataStorage.getInt(kIsBannedDuration)
                val remainingMinutes = PrimitiveDataStorage.getInt(kIsBannedRemainingMinutes)
                val actionAllowed = PrimitiveDataStorage.getString(kIsBannedActionAllowed)
                return BannedModels.IsBanned(
                        isBanned,
                        reason,
                        durationMinutes,
                        remainingMinutes,
                        BannedModels.parseActionAllowed(actionAllowed)
                )
            }
            set(isBanned) {
                PrimitiveDataStorage.saveString(kIsBannedReason, isBanned.reason)
                PrimitiveDataStorage.saveBoolean(kIsBanned, isBanned.banned)
                PrimitiveDataStorage.saveInt(kIsBannedDuration, isBanned.durationMinutes)
                PrimitiveDataStorage.saveInt(kIsBannedRemainingMinutes, isBanned.remainingMinutes)
                // actionAllowed is stored as a string and converted back by
                // parseActionAllowed in the getter.
                PrimitiveDataStorage.saveString(kIsBannedActionAllowed,
                        BannedModels.toActionAllowedString(isBanned.actionAllowed))
            }

        private val kUdidSecure = "kUdidSecure"
        // <editor-fold desc="Private values">
        /**
         * Keys for key-value pair storage.
         */
        private val kKeyDateMsWhenDidSendEmailVerification = "kKeyDateMsWhenDidSendEmailVerification"
        private val kLocationUserLon = "kLocationUserLon"
        private val kLocationUserLat = "kLocationUserLat"
        private val kSelectedLocationLatitute = "kSelectedLocationLatitute"
        private val kSelectedLocationLongitude = "kSelectedLocationLongitude"
        private val kSelectedLocationDescription = "kSelectedLocationDescription"
        private val kUsername = "kUsername"
        private val kRegisteredDigitsEmail = "kRegisteredDigitsEmail"
        private val kDigitsUserId = "kDigitsUserId"
        private val kFcmDeviceToken = "kFcmDeviceToken"
        private val kUniqueDeviceId = "kUniqueDeviceId"
        private val kFirstProfilePhotoFilename = "kFirstProfilePhotoFilename"
        private val kFirstProfilePhotoIsPrivate = "kFirstProfilePhotoIsPrivate"
        private val kDidCompleteCreateAccount = "kDidCompleteCreateAccount"
        private val kIsBannedReason = "kIsBannedReason"
        private val kIsBanned = "kIsBanned"
        private val kIsBannedDuration = "kIsBannedDuration"
        private val kIsBannedRemainingMinutes = "kIsBannedRemainingMinutes"
        private val kIsBannedActionAllowed = "kIsBannedActionAllowed"
        // </editor-fold>
    }
}
