/*
 * Picks the text and tap action for the conversation banner from account and usage state, and
 * decides whether a counted tip dialog is due. The banner is chosen by a first-match priority
 * list, and null means no banner applies. Each tip keeps two integer counters in
 * PrimitiveDataStorage, one for shows and one for attempts.
 */
package com.drasario.kotlin.helpers

import android.app.Activity
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.helpers.PrimitiveDataStorage.getInt
import com.drasario.kotlin.helpers.PrimitiveDataStorage.saveInt

class Tips {
    companion object {
        /**
         * Order matters here. The admin, gold support and partner codes win over everything else.
         * A botsSinceWelcomeDisplayed of 0 or 1 wins over travel mode alone. The upgrade tip needs
         * showUpgrades to be true and no subscription.
         */
        fun buildConversationBannerTip(accountType: Int, isSubscriber: Boolean, showUpgrades: Boolean, isTravelMode: Boolean, botsSinceWelcomeDisplayed: Int): ConversationBannerTip? {
            return when {
                accountType == AzureFunctionsGeneralNetworker.AccountType.WAPX_ADMIN.code -> ConversationBannerTip(String.format(WapoApplication.context().getString(2131886349), AppSettingsApplication.brand), ConversationBannerTipAction.PROFILE)
                accountType == AzureFunctionsGeneralNetworker.AccountType.WAPX_GOLD_SUPPORT.code -> ConversationBannerTip(String.format(WapoApplication.context().getString(2131886350), AppSettingsApplication.brand), ConversationBannerTipAction.PROFILE)
                accountType == AzureFunctionsGeneralNetworker.AccountType.OFFICIAL_PARTNER.code -> ConversationBannerTip(WapoApplication.context().getString(2131886348), ConversationBannerTipAction.PROFILE)
                botsSinceWelcomeDisplayed in 0..1 && isTravelMode -> ConversationBannerTip(AppSettingsApplication.rebrand(WapoApplication.context().getString(2131886345)), ConversationBannerTipAction.PROFILE)
                botsSinceWelcomeDisplayed in 0..1 -> ConversationBannerTip(WapoApplication.context().getString(2131886344), ConversationBannerTipAction.NOTHING)
                isTravelMode -> ConversationBannerTip(WapoApplication.context().getString(2131886346), ConversationBannerTipAction.PROFILE)
                showUpgrades && !isSubscriber -> ConversationBannerTip(WapoApplication.context().getString(2131886359, SubscriptionsApplication.getYearlyPrice()), ConversationBannerTipAction.UPGRADE)
                else -> null
            }
        }

        // Shows the tip while it is under its show limit and the attempt count fits the interval
        fun showTipDialog(activity: Activity, tipKey: String, tipText: String, limitShows: Int?, printingInterval: Int?): MaterialDialog? {
            // getInt returns -1 for a missing key, so a tip that has never been shown starts at 0.
            var timesTipHasBeenShown = getInt(tipKey)
            if (timesTipHasBeenShown == -1)
                timesTipHasBeenShown = 0
            else
                timesTipHasBeenShown = getInt(tipKey)

            var timesTipWasAttempted = if (getInt(tipKey + "AttemptedShown") == -1) 0 else getInt(tipKey + "AttemptedShown")
            // The attempt counter is incremented before the check, so the check uses the old
            // value; with an interval of 3, attempts 0, 3 and 6 pass.
            saveInt(tipKey + "AttemptedShown", timesTipWasAttempted + 1)

            // A null limit means there is no cap; with limitShows 2, the tip passes while the
            // shown count is 0 or 1.
            var shouldShow = limitShows == null || timesTipHasBeenShown < limitShows

            if (printingInterval != null) {
                shouldShow = shouldShow && (timesTipWasAttempted % printingInterval == 0)
            }

            if (shouldShow) {
                // Only a returned dialog increments the shown counter; skipped attempts leave it
                // unchanged.
                saveInt(tipKey, timesTipHasBeenShown +1)
                val dialog = MaterialDialog(activity)
                dialog.message(text = tipText)
                return dialog
            }
            return null
        }
    }

    enum class ConversationBannerTipAction {
        UPGRADE,
        PROFILE,
        NOTHING
    }

    data class ConversationBannerTip(val text : String, val action: ConversationBannerTipAction)

}
