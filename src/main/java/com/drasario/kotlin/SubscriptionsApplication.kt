/*
 * Holds app-wide subscription state and drives the billing flow between the Play Billing client
 * and a server. startBillingConnection creates the client. On successful setup, the listeners load
 * product IDs from the server, then SKU details, and then fill subscriptionProducts, which the
 * price helpers read. Purchases reach handlePurchase for server verification and acknowledgement.
 * Premium status is kept in PrimitiveDataStorage under kIsPremium and kPremiumType. The
 * verification callbacks and the server sync write it, and syncPremiumStatus and
 * getSubscriptionType read it.
 */
package com.drasario.kotlin

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchaseHistoryResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.data.models.ResponseGetSubscriptionOverrideAndroid
import com.drasario.kotlin.helpers.PrimitiveDataStorage
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Currency
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object SubscriptionsApplication {
    /**
     * Holds the product ID, the duration parsed from it, and the Play SKU details, which stay null
     * when Play returned none.
     */
    data class SubscriptionProduct(
            private val id :String = "",
            val duration : SubscriptionDuration = SubscriptionDuration.MONTH,
            var product : SkuDetails? = null
    )

    class PremiumActivatedEvent {}

    enum class SubscriptionType {
        NORMAL,
        GIFT,
        AD_SUPPORTED,
    }

    enum class SubscriptionDuration {
        MONTH,
        THREE_MONTHS,
        YEAR,
        MONTH_TRIAL
        ;
        companion object {
            /**
             * Gives the divisor for per-month prices. The trial counts as one month, so its price
             * is not divided.
             */
            fun getMonths(duration : SubscriptionDuration) : Int {
                return when(duration) {
                    MONTH -> 1
                    MONTH_TRIAL -> 1
                    THREE_MONTHS -> 3
                    YEAR -> 12
                }
            }
        }
    }

    /**
     * True when the last successful server sync is more than an hour old. A stored time of 0 gives
     * the whole epoch span, so it counts as expired.
     */
    private fun isCheckExpired() : Boolean {
        val lastCheck = PrimitiveDataStorage.getLong("kDateCheckedSubscriptionStatus")
        return System.currentTimeMillis() - lastCheck > 3600000 // 1 hour
    }

    /**
     * Every use goes through a safe call, so billing requests are silently skipped while no
     * connection has been started.
     */
    var billingClient : BillingClient? = null
        private set
    internal var subscriptionProductIds = arrayListOf<String>()
    /**
     * Cleared and refilled by SkuDetailsLoadedListener in the order of subscriptionProductIds.
     */
    val subscriptionProducts= arrayListOf<SubscriptionProduct>()

    private val purchaseUpdateListener = PurchasesUpdateListener

    /**
     * The trial check must come first because trial.1month also contains 1month. For example,
     * sub.trial.1month gives MONTH_TRIAL, sub.1month gives MONTH, and an ID with no marker gives
     * null.
     */
    internal fun parseDuration(productText : String) : SubscriptionDuration? {
        return when {
            productText.contains("trial.1month") -> SubscriptionDuration.MONTH_TRIAL
            productText.contains("1month") -> SubscriptionDuration.MONTH
            productText.contains("3months") -> SubscriptionDuration.THREE_MONTHS
            productText.contains("1year") -> SubscriptionDuration.YEAR
            else -> null
        }
    }

    /**
     * Only purchases in the PURCHASED state are handled. Verification and acknowledgement start
     * together, so acknowledgement does not wait for the server's answer, and only the first SKU
     * is sent.
     */
    internal fun handlePurchase(purchase: Purchase?) {
        purchase?.let {
            if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                val orderId = it.orderId
                val token = it.purchaseToken
                val productId = it.skus[0]

                // Send to server for verification
                AzureFunctionsGeneralNetworker.addSubscriptionAndroid(orderId, token, productId, PurchaseVerificationCallback)

                // Acknowledge the purchase if it hasn't been acknowledged yet
                if (!it.isAcknowledged) {
                    val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build()
                    billingClient?.acknowledgePurchase(params, AcknowledgeListener)
                }
            }
        }
    }

    internal fun loadProductsIdsFromServerAsync() {
        val (latitude, longitude) = AccountApplication.getUserLocation()
        AzureFunctionsGeneralNetworker.getSubscriptionProducts(latitude, longitude, ProductsLoadCallback)
    }

    /**
     * Premium is set only when the override is non-blank, and the override is stored unchanged as
     * the premium type. The check time is saved only on success, so a failed check is retried on
     * the next onResume. onComplete runs either way.
     */
    fun checkSubscriptionOnServerAndSyncLocally(onComplete: (status: ResponseGetSubscriptionOverrideAndroid) -> (Unit)) {
        AzureFunctionsGeneralNetworker.getSubscriptionOverrideAndroid  { response ->
            if (response.success) {
                PrimitiveDataStorage.saveBoolean("kIsPremium", !response.subscriptionOverride.isNullOrBlank())
                PrimitiveDataStorage.saveString("kPremiumType", response.subscriptionOverride)

                PrimitiveDataStorage.saveLong("kDateCheckedSubscriptionStatus",System.currentTimeMillis())
            }

            onComplete(response)
        }
    }

    /**
     * Returns the count from before the increment, within a 24-hour window measured from the last
     * reset. The very first call only initializes and returns 0 without counting, so successive
     * calls return 0, 0, 1, 2. After the window passes, the count resets to 0, is raised to 1, and
     * 0 is returned.
     */
    fun incrementTranslatedCount() : Int {
        val storedDate = PrimitiveDataStorage.getLong("kTranslatedCountDtReset")
        if (storedDate == 0L) {
            // Never initialized
            PrimitiveDataStorage.saveInt("kTranslatedCount", 0)
            PrimitiveDataStorage.saveLong("kTranslatedCountDtReset", Date().time)
            return 0
        }

        if (System.currentTimeMillis() - storedDate > 24 * 60 * 60 * 1000) {
            // Reset count
            PrimitiveDataStorage.saveInt("kTranslatedCount", 0)
            PrimitiveDataStorage.saveLong("kTranslatedCountDtReset", Date().time)
        }

        val currentCount = PrimitiveDataStorage.getInt("kTranslatedCount")
        PrimitiveDataStorage.saveInt("kTranslatedCount",currentCount + 1)

        return currentCount
    }

    /**
     * Returns the per-month price of the first YEAR entry, or an empty string when none exists or
     * its details are null.
     */
    fun getYearlyPrice() : String {
        // Search for subscription with YEAR duration
        subscriptionProducts.forEach { subscription ->
            if (subscription.duration == SubscriptionDuration.YEAR) {
                return formatMonthlyPrice(subscription.product, SubscriptionDuration.YEAR)
            }
        }
        return ""
    }

    fun formatMonthlyPrice(product : SkuDetails?, duration : SubscriptionDuration) : String {
        product?.let {
            // For example, 59,990,000 micros for a year gives 59.99 / 12 = 4.99916. Rounding down
            // formats this as 4.99 in USD, where half-even rounding would give 5.00.
            var priceFloat = (it.priceAmountMicros / 1000000.0)
            priceFloat /= SubscriptionDuration.getMonths(duration)

            val format = NumberFormat.getCurrencyInstance()
            val currency = Currency.getInstance(it.priceCurrencyCode)
            // Fraction digits follow the currency, for example 2 for USD and 0 for JPY.
            format.maximumFractionDigits = currency.defaultFractionDigits
            format.currency = Currency.getInstance(it.priceCurrencyCode)
            if (SubscriptionDuration.getMonths(duration) > 1) {
                // When more than one month, round down
                format.roundingMode = RoundingMode.DOWN
            }

            return format.format(priceFloat) ?: ""
        } ?: return ""
    }

    fun getMonthTrialPrice() : String {
        // Search for subscription with MONTH_TRIAL duration
        subscriptionProducts.forEach { subscription ->
            if (subscription.duration == SubscriptionDuration.MONTH_TRIAL) {
                return formatMonthlyPrice(subscription.product, SubscriptionDuration.MONTH_TRIAL)
            }
        }
        return ""
    }

    /**
     * Formats the full price without any per-month division; the duration only chooses the
     * rounding.
     */
    fun formatPrice(product : SkuDetails?, duration: SubscriptionDuration) : String {
        product?.let {
            var priceFloat = (it.priceAmountMicros / 1000000.0)
            val format = NumberFormat.getCurrencyInstance()
            val currency = Currency.getInstance(it.priceCurrencyCode)
            format.maximumFractionDigits = currency.defaultFractionDigits
            format.currency = Currency.getInstance(it.priceCurrencyCode)
            if (SubscriptionDuration.getMonths(duration) > 1) {
                // When more than one month, round down
                format.roundingMode = RoundingMode.DOWN
            }

            return format.format(priceFloat) ?: ""
        } ?: return ""
    }

    /**
     * Touch exploration counts as premium even without the stored flag. The analytics property is
     * true only for premium users of type NORMAL. Because getSubscriptionType returns GIFT under
     * touch exploration, those users are reported as false.
     */
    fun syncPremiumStatus() : Boolean {
        val isTouchExplorationActive = AppSettingsApplication.isTouchExplorationActive()
        val isPremium = PrimitiveDataStorage.getBoolean("kIsPremium") || isTouchExplorationActive

        if (AppSettingsApplication.hasAnalytics) {
            if (isPremium && getSubscriptionType() == SubscriptionType.NORMAL) {
                AppSettingsApplication.firebaseAnalytics.setUserProperty("is_subscribed", "true")
            } else {
                AppSettingsApplication.firebaseAnalytics.setUserProperty("is_subscribed", "false")
            }
        }

        return isPremium
    }

    /**
     * Builds a new client on every call. A successful setup then starts the product loading chain
     * through BillingSetupListener.
     */
    fun startBillingConnection() {
        val builder = BillingClient.newBuilder(WapoApplication.context())
        builder.enablePendingPurchases()
        builder.setListener(purchaseUpdateListener)
        billingClient = builder.build()
        billingClient?.startConnection(BillingSetupListener())
    }

    fun endBillingConnection() {
        billingClient?.endConnection()
        billingClient = null
    }

    fun onResume() {
        // ResumeStatusCallback ignores the hourly check's result because the sync has already
        // stored it.
        GlobalScope.launch(Dispatchers.Default) {
            // The server check runs at most once an hour. subscriptionsLoaded is set as soon as the request
            // is issued, not when it completes.
            if (isCheckExpired()) {
                checkSubscriptionOnServerAndSyncLocally(ResumeStatusCallback)
            }

            WapoApplication.subscriptionsLoaded = true
        }
    }

    fun restoreSubscriptionsThenSyncToServer(onComplete: (Boolean) -> (Unit)) {
        // Restore at google play account level as well
        billingClient?.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, object : PurchaseHistoryResponseListener {
            override fun onPurchaseHistoryResponse(billingResult: BillingResult, purchasesList: List<PurchaseHistoryRecord>?) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // If no purchases list comes back, or billingClient is null before the history
                    // query, onComplete is never called.
                    billingClient?.queryPurchases(BillingClient.SkuType.SUBS)?.purchasesList?.let { activeSubscriptions ->
                        activeSubscriptions.forEach { purchase ->
                            AzureFunctionsGeneralNetworker.addSubscriptionAndroid(purchase.orderId, purchase.purchaseToken, purchase.skus[0], RestoreVerificationCallback )
                        }

                        // Completion is reported on the main thread after a fixed two-second wait,
                        // not after the server replies.
                        GlobalScope.launch(Dispatchers.Default) {
                            // Wait two seconds before reporting completion
                            delay(2000)
                            GlobalScope.launch(Dispatchers.Main) {
                                onComplete(true)
                            }
                        }
                    }
                } else {
                    onComplete(true)
                }
            }
        })
    }

    fun isFreeTrialExperimentEnabled() : Boolean {
        // The remote config key depends on the app variant. toBoolean returns true only for the
        // text true, ignoring case.
        if (AppSettingsApplication.isDrasaRio()) {
            return FirebaseRemoteConfig.getInstance().getString("experiment_show_free_trial_wapo_android").toBoolean()
        } else {
            return FirebaseRemoteConfig.getInstance().getString("experiment_show_free_trial_wapa_android").toBoolean()
        }
    }

    /**
     * Touch exploration forces GIFT. Otherwise adSupported and gift map to their own types, and
     * any other stored value, including normal or none, gives NORMAL.
     */
    fun getSubscriptionType() : SubscriptionType {
        if (!AppSettingsApplication.isTouchExplorationActive()) {
            return when(PrimitiveDataStorage.getString("kPremiumType")) {
                "adSupported" -> SubscriptionType.AD_SUPPORTED
                "gift" -> SubscriptionType.GIFT
                else -> SubscriptionType.NORMAL
            }
        } else {
            return SubscriptionType.GIFT
        }
    }

}
