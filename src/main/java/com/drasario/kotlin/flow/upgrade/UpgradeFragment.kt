/*
 * Shows the upgrade screen, with a spinner until the presenter reports and then either the
 * active-subscription panel or the purchase options with their prices. onViewCreated starts the
 * presenter and subscribes to PremiumActivatedEvent on the bus. The presenter callback
 * showUpgradeResult and that event both call setUI, which reads the current state from
 * SubscriptionsApplication and rebuilds the views on the main thread. Purchase buttons call
 * startPurchase, which opens the Play Billing flow for the chosen SkuDetails. The bus subscription
 * lasts from onViewCreated until onDestroyView.
 */
package com.drasario.kotlin.flow.upgrade

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.drasario.R
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.mvp.MvpFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import rx.functions.Action1

class UpgradeFragment : MvpFragment<UpgradeView, UpgradePresenter2>(), UpgradeView {
    /**
     * Created here rather than supplied; onViewCreated calls it directly, and getPresenter hands
     * the same instance to MvpFragment.
     */
    private var presenter: UpgradePresenter2 = UpgradePresenter()

    /**
     * Full price label from SubscriptionsApplication.formatPrice, used for the headline prices of
     * the three-month and yearly plans.
     */
    private fun priceLabel(
        details: com.android.billingclient.api.SkuDetails?,
        duration: com.drasario.kotlin.SubscriptionsApplication.SubscriptionDuration
    ): kotlin.String {
        return com.drasario.kotlin.SubscriptionsApplication.formatPrice(details, duration)
    }

    /**
     * Rebuilds the screen from SubscriptionsApplication state on every run, so repeated calls
     * overwrite earlier text and visibility. setOnClickListener replaces any previous listener, so
     * buttons do not collect duplicate handlers. requireView throws if the fragment has no view,
     * so this must run only while the view exists.
     */
    private fun setUI() {
        // The views are updated on the main thread
        GlobalScope.launch(Dispatchers.Main) {
            // When premium, the buy scroll view is hidden and the subscribed panel is shown;
            // otherwise the reverse, so exactly one of them is visible after each run.
            if (com.drasario.kotlin.SubscriptionsApplication.syncPremiumStatus()) {
                requireView().findViewById<ScrollView>(R.id.svBuy).visibility = View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.clSubscribed).visibility = View.VISIBLE

                // AD_SUPPORTED and GIFT get their own wording, and every other type shares the
                // else text.
                when (com.drasario.kotlin.SubscriptionsApplication.getSubscriptionType()) {
                    com.drasario.kotlin.SubscriptionsApplication.SubscriptionType.AD_SUPPORTED -> requireView().findViewById<TextView>(R.id.tvActiveSubscription).setText(getString(2131886985))
                    com.drasario.kotlin.SubscriptionsApplication.SubscriptionType.GIFT -> requireView().findViewById<TextView>(R.id.tvActiveSubscription).setText(getString(2131886986))
                    else -> requireView().findViewById<TextView>(R.id.tvActiveSubscription).setText(getString(2131886987))
                }
            } else {
                requireView().findViewById<ScrollView>(R.id.svBuy).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(R.id.clSubscribed).visibility = View.GONE
                // The trial holder's visibility depends only on this flag, so the MONTH_TRIAL
                // button below may be wired while hidden.
                if (com.drasario.kotlin.SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                    requireView().findViewById<LinearLayout>(R.id.llFreeTrialOneMonthPurchaseHolder).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<LinearLayout>(R.id.llFreeTrialOneMonthPurchaseHolder).visibility = View.GONE
                }
                // The intro and the unlimited-nearest-users checkbox wording switch together with
                // the ad-supported setting.
                if (com.drasario.kotlin.AppSettingsApplication.isAdSupportedEnabled()) {
                    requireView().findViewById<TextView>(R.id.tvIntro).setText(getString(2131886984))
                    requireView().findViewById<CheckBox>(R.id.cbUpgradeUnlimitedNearestUsers).setText(getString(2131886982))
                } else {
                    requireView().findViewById<TextView>(R.id.tvIntro).setText(getString(2131886983))
                    requireView().findViewById<CheckBox>(R.id.cbUpgradeUnlimitedNearestUsers).setText(getString(2131886981))
                }
                // Each product wires the button and price views for its duration. If two products
                // share a duration, the later one overwrites the earlier. A duration with no
                // product leaves its button without a listener and its price text as laid out.
                com.drasario.kotlin.SubscriptionsApplication.subscriptionProducts.forEach{ subscription ->
                    when(subscription.duration){
                        com.drasario.kotlin.SubscriptionsApplication.SubscriptionDuration.MONTH -> {
                            requireView().findViewById<LinearLayout>(R.id.llOneMonthPurchaseButton).setOnClickListener{view ->
                                startPurchase(subscription)

                            }
                            // The one-month row shows the formatMonthlyPrice value as its only
                            // price, unlike the longer plans below.
                            requireView().findViewById<TextView>(R.id.tvOneMonthPrice).setText(priceText(subscription.product,subscription.duration))
                        }
                        com.drasario.kotlin.SubscriptionsApplication.SubscriptionDuration.THREE_MONTHS -> {
                            requireView().findViewById<LinearLayout>(R.id.llThreeMonthsPurchaseButton).setOnClickListener{view ->
                                startPurchase(subscription)

                            }
                            // Longer plans show formatPrice in the headline and the
                            // formatMonthlyPrice value inside a formatted string underneath.
                            requireView().findViewById<TextView>(R.id.tvThreeMonthsPrice).setText(priceLabel(subscription.product,subscription.duration))
                            requireView().findViewById<TextView>(R.id.tvThreeMonthsTotalPrice).setText(getString(2131886970,priceText(subscription.product,subscription.duration)))

                        }
                        com.drasario.kotlin.SubscriptionsApplication.SubscriptionDuration.YEAR -> {
                            requireView().findViewById<LinearLayout>(R.id.llOneYearPurchaseButton).setOnClickListener{view ->
                                startPurchase(subscription)

                            }
                            requireView().findViewById<TextView>(R.id.llOneYearPrice).setText(priceLabel(subscription.product,subscription.duration))
                            requireView().findViewById<TextView>(R.id.llOneYearTotalPrice).setText(getString(2131886970,priceText(subscription.product,subscription.duration)))

                        }
                        com.drasario.kotlin.SubscriptionsApplication.SubscriptionDuration.MONTH_TRIAL -> {
                            requireView().findViewById<LinearLayout>(R.id.llFreeTrialOneMonthPurchaseButton).setOnClickListener{view ->
                                startPurchase(subscription)

                            }
                            // The trial terms text embeds the formatMonthlyPrice value for the
                            // trial product.
                            requireView().findViewById<TextView>(R.id.tvSevenDayFreeTrialPriceAndTerms).setText(getString(2131886958, priceText(subscription.product, subscription.duration)))

                        }

                    }
                }


            }
        }
    }

    /**
     * Opens Play Billing for this product and does nothing if the fragment is detached, the
     * product has no SkuDetails, or billingClient is null. The screen changes after a purchase
     * only through the PremiumActivatedEvent subscription.
     */
    private fun startPurchase(product: SubscriptionsApplication.SubscriptionProduct) {
        activity?.let { activity ->
            product.product?.let { skuDetails ->
                val billingFlowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .build()
                com.drasario.kotlin.SubscriptionsApplication.billingClient?.let {
                    it.launchBillingFlow(activity,billingFlowParams)
                }
            }
        }

    }

    /**
     * Monthly price text from SubscriptionsApplication.formatMonthlyPrice, used for the one-month
     * row, the totals and the trial terms.
     */
    private fun priceText(skuDetails: com.android.billingclient.api.SkuDetails?,duration: com.drasario.kotlin.SubscriptionsApplication.SubscriptionDuration):String{
        return com.drasario.kotlin.SubscriptionsApplication.formatMonthlyPrice(skuDetails,duration)
    }

    override fun getPresenter(): UpgradePresenter2 = presenter

    /**
     * Called by the presenter after restore and server sync finish; it hides the spinner, and
     * setUI then reads the state again from SubscriptionsApplication.
     */
    override fun showUpgradeResult(viewModel: LoadSubscriptionViewModel) {
        requireView().findViewById<ProgressBar>(R.id.pbProgress).visibility = View.GONE
        setUI()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view from super is discarded. The fragment inflates its own layout with attachToRoot
        // false because the fragment manager adds the view to the container.
        super.onCreateView(
            inflater,
            container,
            savedInstanceState
        )
        return inflater.inflate(2131558512, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the bus subscriptions registered under this fragment in onViewCreated, so a later
        // PremiumActivatedEvent cannot reach setUI, whose requireView would throw without a view.
        com.eightbitlab.rxbus.Bus.unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts restore and server sync, and the spinner stays visible until showUpgradeResult.
        presenter.startUpgrade(
            UpgradeUtils()
        )
        // Any premium activation reruns setUI, so the subscribed panel replaces the buy options.
        Bus
            .observe<SubscriptionsApplication.PremiumActivatedEvent>()
            .subscribe(
                Action1<SubscriptionsApplication.PremiumActivatedEvent> {
                    setUI()
                }
            )
            .registerInBus(this@UpgradeFragment)
    }

}
