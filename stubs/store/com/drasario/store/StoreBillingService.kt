// Store stand-in (test sources only): the host has no store app, so this plays the store's billing service that the
// served billing library binds to. It sells the subscriptions of its catalogue below and takes no payment: a buy is
// refused and no account owns a purchase, so every user stays unpaid.
package com.drasario.store

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Bundle
import android.os.Parcel
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

class StoreBillingService : Binder() {
    private class Product(val priceMicros: Long, val period: String, val freeTrial: String = "")

    /** Product ids the app asked to buy, in order. */
    val buyRequests = mutableListOf<String>()

    override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
        if (code !in listOf(IS_BILLING_SUPPORTED, GET_SKU_DETAILS, GET_BUY_INTENT, GET_PURCHASE_HISTORY, GET_PURCHASES))
            return super.onTransact(code, data, reply, flags)
        data.enforceInterface(DESCRIPTOR)
        data.readInt() // the billing API version
        data.readString() // the app's package name
        reply!!.writeNoException()
        if (code == IS_BILLING_SUPPORTED) {
            reply.writeInt(OK)
            return true
        }
        val answer = Bundle()
        when (code) {
            GET_SKU_DETAILS -> {
                val type = data.readString()
                val ids = readBundle(data)?.getStringArrayList("ITEM_ID_LIST").orEmpty()
                answer.putInt("RESPONSE_CODE", OK)
                answer.putStringArrayList("DETAILS_LIST", ArrayList(ids.filter { it in CATALOGUE && type == "subs" }.map { details(it) }))
            }
            GET_BUY_INTENT -> {
                buyRequests += data.readString()!!
                answer.putInt("RESPONSE_CODE", BILLING_UNAVAILABLE)
                answer.putString("DEBUG_MESSAGE", "This store takes no payment.")
            }
            else -> {
                answer.putInt("RESPONSE_CODE", OK)
                for (key in listOf("INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST"))
                    answer.putStringArrayList(key, arrayListOf())
            }
        }
        reply.writeInt(1)
        answer.writeToParcel(reply, 0)
        return true
    }

    private fun readBundle(data: Parcel): Bundle? = if (data.readInt() != 0) Bundle.CREATOR.createFromParcel(data) else null

    private fun details(id: String): String {
        val product = CATALOGUE.getValue(id)
        val price = NumberFormat.getCurrencyInstance(Locale.UK).apply { currency = Currency.getInstance(CURRENCY) }
            .format(product.priceMicros / 1_000_000.0)
        return JSONObject().put("productId", id).put("type", "subs").put("title", id).put("price", price)
            .put("price_amount_micros", product.priceMicros).put("price_currency_code", CURRENCY)
            .put("subscriptionPeriod", product.period).put("freeTrialPeriod", product.freeTrial).toString()
    }

    companion object {
        private const val DESCRIPTOR = "com.android.vending.billing.IInAppBillingService"
        // the transactions of the billing service that the library calls at API version 16, which this store supports
        private const val IS_BILLING_SUPPORTED = 1
        private const val GET_BUY_INTENT = 8
        private const val GET_PURCHASE_HISTORY = 9
        private const val GET_PURCHASES = 11
        private const val GET_SKU_DETAILS = 901
        private const val OK = 0
        private const val BILLING_UNAVAILABLE = 3
        private const val CURRENCY = "GBP"
        private val CATALOGUE = mapOf(
            "com.drasario.premium.1month" to Product(9_990_000, "P1M"),
            "com.drasario.premium.3months" to Product(23_990_000, "P3M"),
            "com.drasario.premium.1year" to Product(59_990_000, "P1Y"),
            "com.drasario.premium.trial.1month" to Product(9_990_000, "P1M", freeTrial = "P7D"),
        )

        /** Puts the store's billing service on the host's device, where the billing library looks for it. */
        fun install(app: Application): StoreBillingService {
            val store = StoreBillingService()
            val component = ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService")
            val bind = Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(component.packageName)
            shadowOf(app.packageManager).addServiceIfNotPresent(component)
            shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(bind.action))
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind.setComponent(component), component, store)
            return store
        }
    }
}
