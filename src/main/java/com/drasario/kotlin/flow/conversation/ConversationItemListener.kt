/*
 * Turns clicks, swipes, long clicks and translate taps on conversation items into calls on the
 * owning activity. A click on an outgoing message opens an action mode through ActionModeCallback,
 * unless the screen came from a notification. Translate taps pass a gate built from premium
 * status, a translation counter, account type and two fixed ids. Messages that pass go to
 * TextTranslator with a TranslateMessageAction callback; otherwise an upgrade dialog appears whose
 * buttons open the upgrade screen.
 */
package com.drasario.kotlin.flow.conversation

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.data.AzureFunctionsGeneralNetworker
import com.drasario.kotlin.helpers.TextTranslator

internal class ConversationItemListener(val activity: ConversationActivity) :
    ItemEvents.ItemEventListener {

    override fun onItemClick(view: View, position: Int) {
        // Outside the notification path only outgoing messages start the action mode; incoming
        // messages and positions with no message do nothing.
        if (!activity.isFromNotification) {
            val actionModeCallback = ActionModeCallback(this, view, position)
            val message = activity.adapter.getMessage(position)
            if (message != null && message.isOutgoing) {
                // The cast throws if the view's context is not an AppCompatActivity; the returned
                // mode is kept on the activity.
                activity.actionMode =
                    (view.context as AppCompatActivity).startSupportActionMode(actionModeCallback)
            }
        } else {
            activity.handleItemClick(view, position)
        }
    }
    override fun onItemSwipe(view: View, position: Int) {
        val message = activity.adapter.getMessage(position)
        if (message != null) {
            // Selection is toggled before handleMessageOf runs, and a position without a message
            // changes nothing.
            activity.adapter.toggleSelection(position)
            activity.handleMessageOf(message)
        }
    }
    override fun onItemLongClick(view: View, position: Int) = activity.handleItemClick(view, position)
    override fun onIvMessageBubbleIncomingTranslate(view: View, position: Int) {
        // Because the gate below joins its checks with ||, incrementTranslatedCount runs only when
        // premium status is false, and it runs before the admin and team checks. A returned 4 lets
        // the translation through, while a returned 5 falls to the dialog unless the account is
        // admin or team.
        val isAdmin = (activity.accountType == AzureFunctionsGeneralNetworker.AccountType.WAPX_ADMIN.code
                || activity.accountType == AzureFunctionsGeneralNetworker.AccountType.WAPX_GOLD_SUPPORT.code
                || activity.accountType == AzureFunctionsGeneralNetworker.AccountType.OFFICIAL_PARTNER.code)
        // Two fixed account ids may translate without limit
        val isTeamAccount = (AccountApplication.getAccountId() == 32203078
                || AccountApplication.getAccountId() == 32203093)
        // Other non-premium users are limited to five translations
        if (SubscriptionsApplication.syncPremiumStatus()
            || SubscriptionsApplication.incrementTranslatedCount() < 5
            || isAdmin
            || isTeamAccount) {
            val message = activity.adapter.getMessage(position)
            if (message != null) {
                // The target is the device language; TranslateMessageAction skips the request when
                // the detected source already matches it.
                val languageTo = AccountApplication.deviceLanguageCode

                TextTranslator.identifyLanguageAsync(message.message.toString(),
                    TranslateMessageAction(languageTo, message, this))
            }
        } else {
            // With the free trial experiment the prompt has three buttons and quotes the monthly
            // trial price; otherwise it has two and quotes the yearly price.
            if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                MaterialDialog(view.context).apply {
                    val titleString = view.context.getString(R.string.premium_title)
                    val titleText = String.format(
                        view.context.getString(R.string.take_one_month_free_trial_then_monthly),
                        SubscriptionsApplication.getMonthTrialPrice())
                    message(text = "$titleString - $titleText")
                    neutralButton(R.string.tap_to_go_back)
                    // The trial and membership buttons use separate listener classes that both
                    // open UpgradeActivity.
                    negativeButton(R.string.take_one_month_free_trial, null,
                        UpgradePromptListener(
                            outer = this@ConversationItemListener,
                            view = view
                        ))
                    positiveButton(
                        R.string.start_my_member_at_format, null,
                        UpgradePromptListenerTwo(
                            outer = this@ConversationItemListener,
                            view = view
                        )
                    )
                    show()
                }
            } else {
                MaterialDialog(view.context).apply {
                    val titleText = String.format(
                        view.context.getString(R.string.upgrade_to_keep_translating),
                        SubscriptionsApplication.getYearlyPrice()
                    )
                    message(text = titleText)
                    negativeButton(R.string.tap_to_go_back)
                    positiveButton(
                        R.string.take_one_month_free_trial, null,
                        UpgradePromptListenerThree(
                            outer = this@ConversationItemListener,
                            view = view
                        )
                    )
                    show()
                }
            }
        }
    }
}
