/*
 * Shows the screen for an account that is banned, warned, temporarily kicked or asked to verify by
 * video, and leaves it when the ban state changes. Callers build the launch Intent with
 * createIntent. onCreate reads those extras into fields, picks a BannedViewType from the remaining
 * and duration minutes, and changeView sets up the layout for that type. Presenter results come
 * back through displayInitialiseAccount and displayConfirmBanAgreement, which switch to the main
 * dispatcher before touching views. IsBanned events from the bus are observed from onCreate until
 * onDestroy unregisters them, and they restart the app at EntranceActivity once the status no
 * longer matches what this screen shows.
 */
package com.drasario.kotlin.flow.banned

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.afollestad.materialdialogs.MaterialDialog
import de.cketti.mailto.EmailIntentBuilder
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.flow.banned.BannedModels.ActionAllowed
import com.drasario.kotlin.flow.banned.BannedModels.BannedViewType
import com.drasario.kotlin.flow.banned.BannedModels.ConfirmBanAgreementRequest
import com.drasario.kotlin.flow.banned.BannedModels.ConfirmBanAgreementViewModel
import com.drasario.kotlin.flow.banned.BannedModels.InitialiseAccountRequest
import com.drasario.kotlin.flow.banned.BannedModels.InitialiseAccountViewModel
import com.drasario.kotlin.flow.banned.BannedModels.IsBanned
import com.drasario.kotlin.flow.entrance.EntranceActivity
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughActivity
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels
import com.drasario.kotlin.mvp.BaseMvpActivity
import kotlinx.android.synthetic.main.activity_banned.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BannedActivity : BaseMvpActivity<BannedView, BannedPresenter2>(), BannedView {

    companion object {
        /**
         * Extra keys shared by createIntent and onCreate, so a renamed key must change in both
         * places.
         */
        const val keyReason = "keyReason"
        const val keyDurationMinutes = "keyDurationMinutes"
        const val keyRemainingMinutes = "keyRemainingMinutes"
        const val KEY_ACTION_ALLOWED = "keyActionAllowed"

        /**
         * Built from the application context because the companion has no activity. ActionAllowed
         * is stored as a string through toActionAllowedString, and onCreate turns it back with
         * parseActionAllowed.
         */
        fun createIntent(reason: String, durationMinutes: Int, remainingMinutes: Int, actionAllowed: ActionAllowed): Intent {
            var intent = Intent(WapoApplication.context(), BannedActivity::class.java)
            intent.putExtra(keyReason, reason)
            intent.putExtra(keyDurationMinutes, durationMinutes)
            intent.putExtra(keyRemainingMinutes, remainingMinutes)
            intent.putExtra(KEY_ACTION_ALLOWED, BannedModels.toActionAllowedString(actionAllowed))
            return intent
        }
    }

    /**
     * Declared as BannedPresenter2 but holding a BannedPresenter; getPresenter hands this same
     * instance to the MVP base class.
     */
    private var presenter: BannedPresenter2 = BannedPresenter()

    private var viewType: BannedViewType = BannedViewType.BAN
    private var reason: String = ""
    /**
     * -1 marks a ban with no duration, which leads to BAN or VERIFY in onCreate; 0 leads to
     * WARNING, and a positive value leads to KICK.
     */
    private var durationMinutes: Int = -1
    /**
     * Any positive value wins over durationMinutes in onCreate and selects KICK_AGREED.
     */
    private var remainingMinutes: Int = -1
    private var actionAllowed: ActionAllowed = ActionAllowed.NONE
    /**
     * Set only when account initialisation fails; the delayed re-enable in changeView checks it so
     * the action button stays disabled.
     */
    private var accountInitFailed: Boolean = false

    /**
     * Does nothing when an account id already exists. Otherwise it sends an
     * InitialiseAccountRequest through the presenter.
     */
    private fun requestAccountInit() {
        if (!AccountApplication.hasAccountId()) {
            var request = InitialiseAccountRequest()
            presenter.showActionAllowed(request)
        }
    }

    /**
     * Handles each IsBanned bus event. The screen is kept only while the event reports banned with
     * the same reason, duration, remaining time and allowed action. Any difference, or banned
     * being false, stores the new values, finishes this screen and opens EntranceActivity in a
     * freshly cleared task.
     */
    private fun isBanned(status: IsBanned) {
        if (!status.banned ||
                status.reason != reason ||
                status.durationMinutes != durationMinutes ||
                status.remainingMinutes != remainingMinutes ||
                status.actionAllowed != actionAllowed) {
            this.reason = status.reason
            this.durationMinutes = status.durationMinutes
            this.remainingMinutes = status.remainingMinutes
            this.actionAllowed = status.actionAllowed

            finish()
            val i = Intent(this, EntranceActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(i)
        }
    }

    /**
     * Reads the durationMinutes and remainingMinutes fields directly rather than parameters, so
     * onCreate must fill those fields before calling it. Each branch sets visibility for the views
     * it relies on; after the branch, the reason, UDID and confirm button are set the same way for
     * every type.
     */
    private fun changeView(viewType: BannedViewType, actionAllowed: ActionAllowed, reason: String) {
        when (viewType) {
            BannedViewType.BAN -> {
                toolbar.setTitle(getString(R.string.banned_banned))

                clNotAgreed.visibility = View.VISIBLE
                tvYouHaveBeenBannedFor.setText(getString(R.string.banned_you_have_banned))
                flBtnIUnderstand.visibility = View.GONE
                llExplanation.visibility = View.GONE

                // With NONE the action button is hidden, so the five-second re-enable further down
                // never runs for this screen.
                when (actionAllowed){
                    ActionAllowed.NONE ->{
                        llActionDescription.visibility = View.GONE
                        btnAction.visibility = View.GONE
                    }
                    ActionAllowed.EMAIL -> {
                        llActionDescription.visibility = View.VISIBLE
                        btnAction.visibility = View.VISIBLE
                        btnAction.setOnClickListener {
                            sendSupportEmail()
                        }
                    }
                    else -> {}
                }
                clAgreed.visibility = View.GONE
            }

            BannedViewType.WARNING -> {
                toolbar.setTitle(getString(R.string.banned_warning))

                clNotAgreed.visibility = View.VISIBLE
                toolbar.setTitle(getString(R.string.banned_warning))
                llYouHaveBeenBannedFor.visibility = View.GONE
                tvIUnderstand.setText(getString(R.string.ok))

                btnAction.visibility = View.GONE
                llExplanation.visibility = View.GONE
                llActionDescription.visibility = View.GONE

                clAgreed.visibility = View.GONE
            }

            BannedViewType.KICK -> {
                toolbar.setTitle(getString(R.string.banned_banned))

                clNotAgreed.visibility = View.VISIBLE
                llExplanation.visibility = View.GONE
                btnAction.visibility = View.GONE
                llActionDescription.visibility = View.GONE

                // Integer division truncates. Hours 2 through 47 use the hours text, and other
                // values except exactly 1 use whole days. For example, 180 minutes gives 3 hours,
                // while 3000 minutes gives 50 hours and therefore 2 days.
                val durationHours = durationMinutes / 60
                val durationDays = durationHours / 24
                if (durationHours == 1) {
                    tvYouHaveBeenBannedFor.setText(getString(R.string.banned_1_hour))
                } else if (2 > durationHours || 47 < durationHours) {
                    tvYouHaveBeenBannedFor.text = getString(R.string.banned_you_have_been_banned_for_x_days).format(durationDays)
                } else {
                    tvYouHaveBeenBannedFor.text = getString(R.string.banned_you_have_been_banned_for_x_hours).format(durationHours)
                }

                clAgreed.visibility = View.GONE
            }

            BannedViewType.KICK_AGREED -> {
                toolbar.setTitle(getString(R.string.banned_warning))

                clNotAgreed.visibility = View.GONE
                clAgreed.visibility = View.VISIBLE
                // Under 60 minutes the text is in minutes; otherwise it uses the same hour and day
                // thresholds as KICK. For example, 45 shows 45 minutes, 150 shows 2 hours and 3000
                // shows 2 days.
                val remainingHours = remainingMinutes / 60
                val remainingDays = remainingHours / 24

                if(remainingMinutes<60) {
                    tvYouWillBeAble.text = getString(R.string.banned_you_will_be_able_to_use_the_app_in_x_minutes).format(remainingMinutes)
                }
                else {
                    if (remainingHours == 1) {
                        tvYouWillBeAble.setText(getString(R.string.banned_you_will_be_able_hour))
                    } else if (2 > remainingHours || 47 < remainingHours) {
                        tvYouWillBeAble.text = getString(R.string.banned_you_will_be_able_to_use_the_app_in_x_days).format(remainingDays)
                    } else {
                        tvYouWillBeAble.text = getString(R.string.banned_you_will_be_able_to_use_the_app_in_x_hours).format(remainingHours)
                    }
                }
            }
            // The defaults set here show the description and button; each ActionAllowed case then
            // overrides the texts and the click target. APPROVED hides the button, so the delayed
            // re-enable below is skipped.
            BannedViewType.VERIFY -> {
                toolbar.setTitle(getString(R.string.banned_warning))

                clNotAgreed.visibility = View.VISIBLE
                clAgreed.visibility = View.GONE

                llYouHaveBeenBannedFor.visibility = View.GONE
                llExplanation.visibility = View.GONE
                flBtnIUnderstand.visibility = View.GONE
                llActionDescription.visibility = View.VISIBLE
                btnAction.visibility = View.VISIBLE

                when (actionAllowed) {
                    ActionAllowed.VIDEO_VERIFICATION_APPROVED -> {
                        llYouHaveBeenBannedFor.visibility = View.GONE
                        btnAction.visibility = View.GONE
                        llActionDescription.visibility = View.VISIBLE
                        tvActionDescription.text = getString(R.string.banned_unfortunately)
                    }
                    ActionAllowed.VIDEO_VERIFICATION -> {
                        llReason.visibility = View.VISIBLE
                        btnAction.text = getString(R.string.banned_verify_profile)
                        tvActionDescription.text = getString(R.string.banned_verify_blabla)
                        btnAction.setOnClickListener {
                            val i = VideoVerificationWalkthroughActivity.createIntent(VideoVerificationWalkthroughModels.VideoVerificationWalkthroughSourceView.BANNED)
                            startActivity(i)
                        }
                    }
                    ActionAllowed.VIDEO_VERIFICATION_PROCESSING -> {
                        llReason.visibility = View.GONE
                        btnAction.text = getString(R.string.banned_start_video_verification)
                        tvActionDescription.text = getString(R.string.banned_video_verify_description)
                        btnAction.setOnClickListener {
                            val i = VideoVerificationWalkthroughActivity.createIntent(VideoVerificationWalkthroughModels.VideoVerificationWalkthroughSourceView.BANNED)
                            startActivity(i)
                        }
                    }
                    ActionAllowed.VIDEO_VERIFICATION_FAILED -> {
                        llReason.visibility = View.GONE
                        btnAction.text = getString(R.string.banned_start_video_verification)
                        tvActionDescription.text = getString(R.string.banned_video_verify_retry_description)
                        btnAction.setOnClickListener {
                            val i = VideoVerificationWalkthroughActivity.createIntent(VideoVerificationWalkthroughModels.VideoVerificationWalkthroughSourceView.BANNED)
                            startActivity(i)
                        }
                    }
                    ActionAllowed.VIDEO_VERIFICATION_REJECTED -> {
                        llReason.visibility = View.GONE
                        btnAction.text = getString(R.string.banned_start_video_verification)
                        tvActionDescription.text = getString(R.string.banned_video_verify_rejected_description)
                        btnAction.setOnClickListener {
                            val i = VideoVerificationWalkthroughActivity.createIntent(VideoVerificationWalkthroughModels.VideoVerificationWalkthroughSourceView.BANNED)
                            startActivity(i)
                        }
                    }
                    else -> {}
                }
            }
        }

        // The translated reason is shown wrapped in single quotes.
        WapoApplication.translateTextAsync(reason) {
            tvReason.text = "'$it'"
        }
        tvBannedUdid.text = AccountApplication.accountUdid

        flBtnIUnderstand.isEnabled = true
        // Shows the spinner and sends ConfirmBanAgreementRequest; the reply arrives in
        // displayConfirmBanAgreement.
        flBtnIUnderstand.setOnClickListener({
            showLoading(true)
            val request = ConfirmBanAgreementRequest()
            presenter.showBanState(request)
        })

        // re-enable the action button after five seconds
        if(btnAction.visibility == View.VISIBLE) {
            // The check on visibility happens when changeView runs, not after the delay. The wait
            // runs on Default and the view changes are posted to Main. If account init failed in
            // the meantime, the button keeps its disabled state.
            GlobalScope.launch(Dispatchers.Default) {
                delay(5000)
                GlobalScope.launch(Dispatchers.Main) {
                    if (!accountInitFailed) {
                        btnAction.background = getDrawable(R.drawable.mybutton_orange)
                        btnAction.isEnabled = true
                    }
                }
            }
        }
    }

    /**
     * The subject is a space-separated tag line such as "#<brand> #android #<language> #premium
     * #id:<id>". The premium tag appears only when syncPremiumStatus returns true. The body is
     * four blank lines followed by the ID and UDID lines. The recipient is passed through rebrand
     * before use.
     */
    private fun sendSupportEmail() {
        val userIdAndDevice = "\n\n\n\nID: ${AccountApplication.getAccountId()}\n" +
                "UDID:${AccountApplication.accountUdid}"
        val premiumTagOptional = if (SubscriptionsApplication.syncPremiumStatus()) "#premium " else ""
        val tag1 = "#${AppSettingsApplication.brand.toLowerCase()}"
        val tag2 = "#android"
        val tag3 = "#${AccountApplication.deviceLanguageCode}"
        val tag4 = "#id:${AccountApplication.getAccountId()}"
        val tags = "$tag1 $tag2 $tag3 $premiumTagOptional$tag4"
        val email = "banned@support.example"
        EmailIntentBuilder.from(applicationContext).apply {
            to(AppSettingsApplication.rebrand(email))
            subject(tags)
            body(userIdAndDevice)
            start()
        }
    }

    /**
     * Swaps the confirm label for the progress bar and disables the button while a request is
     * pending, so repeated taps cannot send more confirmations.
     */
    private fun showLoading(show: Boolean) {
        flBtnIUnderstand.isEnabled = !show
        tvIUnderstand.visibility = if (show) View.GONE else View.VISIBLE
        pbIUnderstand.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun getPresenter(): BannedPresenter2 {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_banned)
        // This is paired with isResumed = false in onDestroy.
        AccountApplication.isResumed = true

        // registerInBus ties the subscription to this activity; onDestroy removes it with
        // Bus.unregister(this).
        Bus.observe<IsBanned>().subscribe {
            this.isBanned(it)
        }.registerInBus(this)

        // Missing extras fall back to "" and -1, which lead to the BAN or VERIFY path below.
        reason = intent.getStringExtra(keyReason) ?: ""
        durationMinutes = intent.getIntExtra(keyDurationMinutes, -1)
        remainingMinutes = intent.getIntExtra(keyRemainingMinutes, -1)
        actionAllowed = BannedModels.parseActionAllowed(intent.getStringExtra(KEY_ACTION_ALLOWED) ?: "")

        // The checks run in order: remainingMinutes 30 gives KICK_AGREED whatever the duration;
        // otherwise duration -1 with a video-verification action gives VERIFY and any other action
        // gives BAN; duration 0 gives WARNING; and any other duration, such as 120, gives KICK.
        viewType =
                when {
                    remainingMinutes > 0 -> BannedViewType.KICK_AGREED

                    durationMinutes == -1 -> {
                        when (actionAllowed) {
                            ActionAllowed.VIDEO_VERIFICATION_APPROVED -> BannedViewType.VERIFY
                            ActionAllowed.VIDEO_VERIFICATION -> BannedViewType.VERIFY
                            ActionAllowed.VIDEO_VERIFICATION_PROCESSING -> BannedViewType.VERIFY
                            ActionAllowed.VIDEO_VERIFICATION_FAILED -> BannedViewType.VERIFY
                            ActionAllowed.VIDEO_VERIFICATION_REJECTED -> BannedViewType.VERIFY
                            else -> BannedViewType.BAN
                        }
                    }

                    durationMinutes == 0 -> BannedViewType.WARNING

                    else -> BannedViewType.KICK
                }

        changeView(viewType, actionAllowed, reason)

        // Runs after changeView so that a failed init, reported in displayInitialiseAccount, can
        // disable a button that changeView has already shown.
        requestAccountInit()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        AccountApplication.ifBannedShowBannedScreen()
    }

    override fun displayInitialiseAccount(viewModel: InitialiseAccountViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            // On success the account id and secure UDID are stored before the settings refresh. On
            // failure a dialog is shown, the flag stops the delayed re-enable in changeView, and
            // the action button is disabled at once.
            if (viewModel.successful) {
                AccountApplication.setAccountId(viewModel.userId)
                AccountApplication.udidSecure = viewModel.sudid
                AppSettingsApplication.refreshSettings()
            } else {
                MaterialDialog(this@BannedActivity).show {
                    message(text = getString(R.string.internal_error) + ". x344. " + viewModel.errorDescription)
                    positiveButton(R.string.ok)
                }

                accountInitFailed = true
                btnAction.isEnabled = false
            }
        }
    }

    /**
     * The view model content is not read; only the current viewType decides the next step.
     */
    override fun displayConfirmBanAgreement(viewModel: ConfirmBanAgreementViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            // A warning has no waiting period, so after getIsBannedAsync reports back and one more
            // second passes, the app restarts at EntranceActivity in a new cleared task.
            if (viewType == BannedViewType.WARNING) {
                AccountApplication.getIsBannedAsync {
                    GlobalScope.launch(Dispatchers.Default) {
                        delay(1000)
                        GlobalScope.launch(Dispatchers.Main) {
                            finish()
                            val i = Intent(applicationContext, EntranceActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            startActivity(i)
                        }
                    }
                }
            } else {
                finish()
                // Relaunches this screen with durationMinutes passed as the remaining time. A kick
                // of 180 minutes therefore reopens with remaining 180 and shows KICK_AGREED, while
                // a duration of -1 reopens as BAN or VERIFY again.
                val i = createIntent(reason, durationMinutes, durationMinutes, actionAllowed).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                }

                startActivity(i)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops IsBanned events before the activity is gone, so isBanned cannot call finish or
        // startActivity on a destroyed instance.
        Bus.unregister(this)
        AccountApplication.isResumed = false
    }
}
