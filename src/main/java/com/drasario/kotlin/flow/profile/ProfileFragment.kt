/*
 * Shows another user's profile and offers favouriting, blocking, reporting, sending tracks and
 * clearing tracks, with premium upsell dialogs where a feature needs premium. It acts as the view
 * half of a presenter pair. User actions build request objects and hand them to the presenter, and
 * results come back through the display callbacks, each of which switches to the main thread with
 * GlobalScope.launch(Dispatchers.Main) before touching the UI. Loading is driven by
 * setUserVisibleHint rather than by the lifecycle: becoming visible attaches the presenter and
 * requests the user, and becoming hidden detaches it. State shared across methods is the companion
 * track list, read by the track button listeners, and the progress dialog, opened by blockUser and
 * closed by displayBlockUser or onDestroyView.
 */
package com.drasario.kotlin.flow.profile

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.android.material.snackbar.Snackbar
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AdvertisingApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.flow.account.AccountActivity
import com.drasario.kotlin.flow.profilephoto.ProfilePhotoModels.Photo
import com.drasario.kotlin.flow.report.ReportActivity
import com.drasario.kotlin.flow.report.ReportModels.ReportType
import com.drasario.kotlin.helpers.TextTranslator
import com.drasario.kotlin.helpers.Tips
import com.drasario.kotlin.helpers.progressdialog.ProgressDialog
import com.drasario.kotlin.mvp.MvpFragment
import kotlinx.android.synthetic.main.fragment_profile.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Implements ProfileView so the presenter can call back into it, and getPresenter hands the MVP
 * base class the same instance that this fragment sends its requests to.
 */
class ProfileFragment: MvpFragment<ProfileView, ProfilePresenter2>(), ProfileView {

    companion object {
        /**
         * Held in the companion object, so one list is shared by every instance of this fragment
         * and outlives each of them. setupTrackButtons clears and refills it, and the track buttons
         * read entries 0, 1 and 2.
         */
        private var tracks: MutableList<TrackButton> = mutableListOf()

        /**
         * The argument keys written here must match those read by the lazy otherUserId and
         * isFromTravel properties, or those properties fall back to their defaults.
         */
        fun newInstance(otherUserId: Int, isFromTravel: Boolean): ProfileFragment {
            val fragment = ProfileFragment()
            val bundle = Bundle().apply {
                putInt("key_otheruserid", otherUserId)
                putBoolean("from_travel", isFromTravel)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private var progressDialog: ProgressDialog? = null
    /**
     * Created once per fragment instance. Because onCreate sets retainInstance, the fragment and
     * this presenter are kept across configuration changes instead of being rebuilt.
     */
    private var presenter: ProfilePresenter2 = ProfilePresenter()
    /**
     * Resolves to -1 when there are no arguments or the key is absent, and setUserVisibleHint
     * treats -1 as the signal to show the error layout instead of loading. Being lazy, it is read
     * from the arguments once and then cached.
     */
    internal val otherUserId by lazy {
        arguments?.getInt("key_otheruserid", -1) ?: -1
    }
    /**
     * Defaults to false. When true, setUserVisibleHint loads the profile with
     * AccountApplication.selectedLocation in place of the user's own location, provided that
     * location is set.
     */
    private val isFromTravel by lazy {
        arguments?.getBoolean("from_travel", false) ?: false
    }

    /**
     * Dismisses the progress dialog opened by blockUser before running the block action. If the
     * fragment has no activity, nothing runs here, and the dialog is left for onDestroyView to
     * dismiss.
     */
    override fun displayBlockUser(viewModel: BlockUserViewModel) {
        activity?.let {
            GlobalScope.launch(Dispatchers.Main) {
                progressDialog?.dismiss()
                DisplayBlockUserAction(it, this@ProfileFragment, viewModel).invokeSuspend()
            }
        }
    }

    /**
     * Hands off on the main thread to the overload that takes the activity. The result is dropped
     * when the fragment is not attached to an activity.
     */
    override fun displayUnfavouriteUser(viewModel: UnfavouriteUserViewModel) {
        activity?.let {
            GlobalScope.launch(Dispatchers.Main) {
                displayUnfavouriteUser(it, viewModel)
            }
        }
    }

    override fun getPresenter() = presenter

    /**
     * Unlike the other callbacks, this one does not check for an activity before switching to the
     * main thread. Either view model may be null, and both are passed on unchanged.
     */
    override fun displayLoadProfile(successViewModel: LoadUserSuccessViewModel?, failureViewModel: LoadUserFailureViewModel?) {
        GlobalScope.launch(Dispatchers.Main) {
            displayLoadProfileResult(successViewModel, failureViewModel)
        }
    }
    /**
     * Runs the favourite action on the main thread with the current activity, and does nothing
     * when detached.
     */
    override fun displayFavouriteUser(viewModel: FavouriteUserViewModel) {
        activity?.let {
            GlobalScope.launch(Dispatchers.Main) {
                DisplayFavouriteUserAction(it, this@ProfileFragment, viewModel).invokeSuspend()
            }
        }
    }

    /**
     * Passes the translation result to the activity-taking overload on the main thread, and does
     * nothing when detached.
     */
    override fun displayTranslateTagline(viewModel: TranslateTaglineViewModel) {
        activity?.let {
            GlobalScope.launch(Dispatchers.Main) {
                displayTranslateTagline(it, viewModel)
            }
        }
    }

    /**
     * The outcome depends on premium status. Premium users get a non-cancellable progress dialog
     * and BlockUserRequest(userId, true). Other users see a tip dialog, and only its "not now"
     * button, or a null dialog from Tips.showTipDialog, sends BlockUserRequest(userId, false). The
     * upgrade buttons open an upgrade flow and send no block request.
     */
    private fun blockUser(userId: Int) {
        if (SubscriptionsApplication.syncPremiumStatus()) {
            // has premium
            activity?.let {
                // A new dialog is created only when none is showing, so repeated block taps during
                // one request do not stack dialogs.
                if (progressDialog == null || !progressDialog!!.isShowing) {
                    progressDialog = ProgressDialog(it)
                    progressDialog?.apply {
                        setMessage(getString(R.string.conversation_blocking_and_deleting_messages))
                        setCancelable(false)
                        show()
                    }
                }
            }
            // Sent even when there is no activity; in that case no progress dialog appears.
            presenter.blockUser(BlockUserRequest(userId, true))
        } else {
            // no premium
            activity?.let { fragmentActivity ->
                if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                    // The trial message joins two strings with " - ": the block warning for this
                    // app variant, then the monthly trial price formatted into the free-trial
                    // template.
                    val text1 = if (AppSettingsApplication.isDrasaRio()) {
                        getString(R.string.conversation_delete_messages_when_block_him_trial)
                    } else {
                        getString(R.string.conversation_delete_messages_when_block_her_trial)
                    }
                    val text2 = getString(R.string.general_free_trial_then_monthly).format(
                        SubscriptionsApplication.getMonthTrialPrice())
                    val text = "$text1 - $text2"
                    // When showTipDialog returns null, the elvis branch below blocks straight away
                    // with the non-premium flag, so the user is still blocked without seeing the
                    // prompt.
                    Tips.showTipDialog(fragmentActivity, "kTipBlockUserDeletesAllMessages", text, null, 5)?.apply {
                        positiveButton(R.string.general_start_free_trial, click = BlockUserUpgradeAction1(fragmentActivity, this@ProfileFragment)::openUpgrade)
                        neutralButton(R.string.general_not_now) {
                            presenter.blockUser(BlockUserRequest(userId, false))
                        }
                        negativeButton(R.string.general_see_premium, click = BlockUserUpgradeAction3(fragmentActivity, this@ProfileFragment)::openUpgrade)
                        show()
                    } ?: run {
                        presenter.blockUser(BlockUserRequest(userId, false))
                    }
                } else {
                    // Without the trial experiment, the yearly price is formatted into a single
                    // warning string chosen by app variant.
                    val description = if (AppSettingsApplication.isDrasaRio()) {
                        getString(R.string.conversation_delete_messages_when_block_him).format(
                            SubscriptionsApplication.getYearlyPrice())
                    } else {
                        getString(R.string.conversation_delete_messages_when_block_her).format(
                            SubscriptionsApplication.getYearlyPrice())
                    }

                    // Here show() is chained after apply, so a null dialog skips both the button
                    // setup and show, and falls through to the direct block below.
                    Tips.showTipDialog(fragmentActivity, "kTipBlockUserDeletesAllMessages", description, null, 5)?.apply {
                        negativeButton(R.string.general_not_now) {
                            presenter.blockUser(BlockUserRequest(userId, false))
                        }
                        positiveButton(R.string.general_see_premium, click = BlockUserUpgradeAction5(fragmentActivity, this@ProfileFragment)::openUpgrade)
                    }?.show() ?: run {
                        presenter.blockUser(BlockUserRequest(userId, false))
                    }
                }
            }
        }
    }

    /**
     * A blank tagline is never sent for detection. The identified language decides whether the
     * "see translation" link is offered.
     */
    internal fun checkLanguageTranslate(viewModel: LoadUserSuccessViewModel) {
        // let only binds the tagline to it; the blank check below is the real guard.
        viewModel.tagline.let {
            if (it.isNotBlank()) {
                TextTranslator.identifyLanguageAsync(it) { language ->
                    CheckLanguageTranslateAction(this, viewModel).onLanguageIdentified(language)
                }
            }
        }
    }

    /**
     * Keeps each photo's url and verified flag in the same order as the source list.
     */
    internal fun List<LoadUserSuccessViewModelPhoto>.toPhotoModels(): List<Photo> = map {
        Photo(it.photoUrl, it.isVerified)
    }

    /**
     * When trackSeen is true, a tip dialog appears first and offers blocking instead, which goes
     * through blockUser so the premium rules still apply. When trackSeen is false, the report
     * screen opens directly.
     */
    private fun handleReportUserRequest(userId: Int, type: ReportType, trackSeen: Boolean) {
        activity?.let { fragmentActivity ->
            if (trackSeen) {
                Tips.showTipDialog(fragmentActivity, "kKeyReportUserTip", getString(R.string.profile_report_user_having_a_serious_problem), null, null)?.apply {
                    negativeButton(R.string.profile_block_user_instead) {
                        blockUser(userId)
                    }
                    positiveButton(R.string.profile_report_user_read_tips) {
                        startActivity(ReportActivity.createIntent(fragmentActivity, userId, type))
                    }
                    show()
                }
            } else {
                startActivity(ReportActivity.createIntent(fragmentActivity, userId, type))
            }
        }
    }

    /**
     * Compares against the signed-in account id. The menu, the enabled state of the buttons and
     * the edit entry all derive from this single check.
     */
    private fun isOwnProfile(otherUserId: Int): Boolean {
        return otherUserId == AccountApplication.getAccountId()
    }

    // Private photos get a placeholder; when the remote photo fails, the fallback url is tried.
    internal fun loadAccountPhoto(photoUrl: String, fallbackPhotoUrl: String) {
        // An empty url leaves the image view exactly as it is.
        if (photoUrl.isNotEmpty()) {
            if (photoUrl.startsWith("private")) {
                Glide.with(this).load(R.drawable.img_profile_private).centerCrop().into(ivAccountPhoto)
            } else if (photoUrl.startsWith("http")) {
                // The handler targets the main looper, so the fallback load and the exception path
                // are posted to the main thread instead of being started inside the Glide callback
                // or the catch block.
                val handler = Handler(Looper.getMainLooper())
                try {
                    Glide.with(this).load(photoUrl).listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                            handler.post {
                                // The context is null once the fragment is detached, and in that
                                // case the fallback is skipped.
                                context?.let {
                                    Glide.with(it).load(fallbackPhotoUrl).centerCrop().into(ivAccountPhoto)
                                }
                            }
                            // Returning false lets Glide continue its normal failure handling for
                            // the target, alongside the posted fallback request.
                            return false
                        }

                        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                            return false
                        }
                    }).centerCrop().into(ivAccountPhoto)
                } catch (e: Exception) {
                    // If building the request throws, the private placeholder is shown instead of
                    // the remote photo.
                    handler.post {
                        Glide.with(this).load(R.drawable.img_profile_private).centerCrop().into(ivAccountPhoto)
                    }
                }
            } else {
                Glide.with(this).load(R.drawable.img_profile_placeholder).centerCrop().into(ivAccountPhoto)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)
        retainInstance = true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_profile, menu)

        // Report, block and remove-track are shown only for other users' profiles, while edit is
        // shown only for your own.
        menu.findItem(R.id.menu_report_user).isVisible = !isOwnProfile(otherUserId)
        menu.findItem(R.id.menu_block_user).isVisible = !isOwnProfile(otherUserId)
        menu.findItem(R.id.menu_remove_track).isVisible = !isOwnProfile(otherUserId)

        menu.findItem(R.id.menu_edit).isVisible = isOwnProfile(otherUserId)

        // When isDrasaRio() is false, only the title of the fake-report item changes; the item
        // itself stays.
        if (!AppSettingsApplication.isDrasaRio()) {
            menu.findItem(R.id.menu_report_user_fake).title = getString(R.string.profile_report_user_wapa_fake)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    /**
     * Dismisses and drops the dialog so it does not outlive the view, then clears the children of
     * the root view's parent before the base class tears the view down.
     */
    override fun onDestroyView() {
        progressDialog?.dismiss()
        progressDialog = null
        view?.let {
            (it.parent as ViewGroup?)?.removeAllViews()
        }
        super.onDestroyView()
    }

    /**
     * Returns true for every item, including ids not listed here, so no selection is passed on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_block_user -> {
                activity?.let {
                    MaterialDialog(it).apply {
                        message(R.string.profile_block_user_confirmation)
                        negativeButton(R.string.general_cancel)
                        positiveButton(R.string.general_block) {
                            blockUser(otherUserId)
                        }
                        show()
                    }
                }
            }
            // Premium users clear tracks by sending "clear" as both the id and the name. The
            // snackbar appears before any result arrives, whatever the outcome.
            R.id.menu_remove_track -> {
                if (SubscriptionsApplication.syncPremiumStatus()) {
                    Snackbar.make(clProfile, R.string.profile_tracks_cleared, Snackbar.LENGTH_SHORT).show()
                    sendTrack("clear", "clear")
                } else {
                    activity?.let { fragmentActivity ->
                        if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                            MaterialDialog(fragmentActivity).apply {
                                val text1 = getString(R.string.profile_upgrade_to_remove_the_track_you_trial)
                                val text2 = getString(R.string.general_free_trial_then_monthly).format(
                                    SubscriptionsApplication.getMonthTrialPrice())
                                // Same " - " join as the block flow. "Not now" has no handler and
                                // only closes the dialog.
                                message(null, "$text1 - $text2")
                                neutralButton(R.string.general_not_now)
                                // The click handlers are action objects given the activity and
                                // this fragment. Neither sends the clear request.
                                negativeButton(R.string.general_see_premium, click = OpenUpgradeAction2(fragmentActivity, this@ProfileFragment))
                                positiveButton(R.string.general_start_free_trial, click = OpenUpgradeAction3(fragmentActivity, this@ProfileFragment))
                                show()
                            }
                        } else {
                            MaterialDialog(fragmentActivity).apply {
                                val dialogMessage = getString(R.string.profile_upgrade_to_remove_the_track_you)
                                // The yearly price is formatted into the upgrade message.
                                message(null, dialogMessage.format(SubscriptionsApplication.getYearlyPrice()))
                                negativeButton(R.string.general_not_now)
                                positiveButton(R.string.general_see_premium, click = OpenUpgradeAction4(fragmentActivity, this@ProfileFragment))
                                show()
                            }
                        }
                    }
                }
            }
            R.id.menu_edit -> {
                // Uses the application context rather than the activity to build the intent.
                startActivity(Intent(WapoApplication.context(), AccountActivity::class.java))
            }
            // Six report types (abusive, drugs, escort, fake, other, underage) show the tip first.
            // Three (my old profile, my photos, offensive photo) go straight to the report screen.
            R.id.menu_report_user_abusive -> handleReportUserRequest(otherUserId, ReportType.ABUSIVE, trackSeen = true)
            R.id.menu_report_user_drugs -> handleReportUserRequest(otherUserId, ReportType.DRUGS, trackSeen = true)
            R.id.menu_report_user_escort -> handleReportUserRequest(otherUserId, ReportType.ESCORT, trackSeen = true)
            R.id.menu_report_user_fake -> handleReportUserRequest(otherUserId, ReportType.FAKE, trackSeen = true)
            R.id.menu_report_user_my_old_profile -> handleReportUserRequest(otherUserId, ReportType.MY_OLD_PROFILE, trackSeen = false)
            R.id.menu_report_user_my_photos -> handleReportUserRequest(otherUserId, ReportType.MY_PHOTOS, trackSeen = false)
            R.id.menu_report_user_offensive_photo -> handleReportUserRequest(otherUserId, ReportType.OFFENSIVE_PHOTO, trackSeen = false)
            R.id.menu_report_user_other -> handleReportUserRequest(otherUserId, ReportType.OTHER, trackSeen = true)
            R.id.menu_report_user_underage -> handleReportUserRequest(otherUserId, ReportType.UNDERAGE, trackSeen = true)
        }
        return true
    }


    /**
     * The order matters: updateEnabledState then disables the buttons that setupTrackButtons has
     * just wired, when viewing your own profile.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTrackButtons()
        updateEnabledState()
        setupFavouriteButton()
    }

    private fun setupFavouriteButton() {
        ivIconFavourite.setOnClickListener {
            // The icon's selected state picks the direction of the toggle. This listener never
            // changes that state itself.
            if (ivIconFavourite.isSelected) {
                presenter.unfavouriteUser(UnfavouriteUserRequest(otherUserId))
            } else {
                presenter.favouriteUser(FavouriteUserRequest(otherUserId))
            }

            // Runs on every tap, for both favouriting and unfavouriting.
            AdvertisingApplication.showInterstitial(true)
        }
    }

    /**
     * Every track is addressed to otherUserId. The view, clear and button tracks all pass through
     * here.
     */
    private fun sendTrack(trackId: String, trackName: String) {
        presenter.sendTrack(SendTrackRequest(otherUserId, trackId, trackName))
    }

    private fun setupTrackButtons() {
        // The list is shared by all instances and refilled on each onViewCreated. Without clearing
        // it, it would grow on every call, and indices 0 to 2 would keep the first entries added.
        tracks.clear()
        val trackDrink = TrackButton("drink", getString(R.string.tracks_drink), getString(R.string.tracks_drink), "drink")
        tracks.add(trackDrink)

        // Always builds exactly three tracks. For example, a Spanish or Catalan locale in the
        // non-DrasaRio variant gives drink, molas, movie, and an English locale in DrasaRio gives
        // drink, hot, meetnow.
        if (Locale.getDefault().language.startsWith("es") || Locale.getDefault().language.startsWith("ca")) {
            val trackMolas = TrackButton("molas", getString(R.string.tracks_molas), getString(R.string.tracks_molas), "molas")
            tracks.add(trackMolas)
        } else {
            val trackHot = TrackButton("hot", getString(R.string.tracks_hot), getString(R.string.tracks_hot), "hot")
            tracks.add(trackHot)
        }

        if (AppSettingsApplication.isDrasaRio()) {
            val trackMeetNow = TrackButton("meetnow", getString(R.string.tracks_meetnow), getString(R.string.tracks_meetnow), "meetnow")
            tracks.add(trackMeetNow)
        } else {
            val trackMovie = TrackButton("movie", getString(R.string.tracks_movie), getString(R.string.tracks_movie), "movie")
            tracks.add(trackMovie)
        }

        // Indices 0 to 2 are always filled by the three additions above.
        tvTrackButtonOne.text = tracks[0].shortName
        tvTrackButtonTwo.text = tracks[1].shortName
        tvTrackButtonThree.text = tracks[2].shortName

        // Icons are set only while an activity exists. Text and click listeners are set in any
        // case.
        activity?.let {
            if (AppSettingsApplication.isDrasaRio()) {
                tvTrackButtonOne.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(it, R.drawable.ic_wapo_drink_selected),
                        null,
                        null
                )
            } else {
                tvTrackButtonOne.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(it, R.drawable.ic_wapa_drink_selected),
                        null,
                        null
                )
            }

            // The icon is chosen from the id in each slot, so it always matches the track picked
            // above.
            if (tracks[1].id == "molas") {
                tvTrackButtonTwo.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(it, R.drawable.ic_molon_selected),
                        null,
                        null
                )
            } else {
                tvTrackButtonTwo.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(it, R.drawable.ic_hot_selected),
                        null,
                        null
                )
            }

            if (tracks[2].id == "meetnow") {
                tvTrackButtonThree.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        ContextCompat.getDrawable(it, R.drawable.ic_meet_now_selected),
                        null,
                        null
                )
            } else {
                tvTrackButtonThree.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    ContextCompat.getDrawable(it, R.drawable.ic_wapa_movie_selected),
                    null,
                    null
                )
            }
        }

        // The listeners read the shared list when clicked, not when set up, so they send whatever
        // entries the list holds at that moment.
        tvTrackButtonOne.setOnClickListener {
            sendTrack(tracks[0].id, tracks[0].longName)
        }

        tvTrackButtonTwo.setOnClickListener {
            sendTrack(tracks[1].id, tracks[1].longName)
        }

        tvTrackButtonThree.setOnClickListener {
            sendTrack(tracks[2].id, tracks[2].longName)
        }
    }

    /**
     * On your own profile, messaging, all three track buttons and the favourite icon are disabled.
     * Otherwise all of them are enabled.
     */
    private fun updateEnabledState() {
        val isOwnProfile = isOwnProfile(otherUserId)

        ivButtonSendMessage.isEnabled = !isOwnProfile
        tvTrackButtonOne.isEnabled = !isOwnProfile
        tvTrackButtonTwo.isEnabled = !isOwnProfile
        tvTrackButtonThree.isEnabled = !isOwnProfile
        ivIconFavourite.isEnabled = !isOwnProfile
    }

    internal fun setupSocialLinks(viewModel: LoadUserSuccessViewModel) {
        if (viewModel.instagram.isNotEmpty()) {
            tvInstagram.text = viewModel.instagram
            tvInstagram.visibility = View.VISIBLE
            tvInstagram.setOnClickListener {
                val url = "http://instagram.com/" + viewModel.instagram.trim().replace("@", "")
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
        if (viewModel.twitter.isNotEmpty()) {
            tvTwitter.text = viewModel.twitter
            tvTwitter.visibility = View.VISIBLE
            tvTwitter.setOnClickListener {
                val url = "http://m.twitter.com/" + viewModel.twitter.trim().replace("@", "")
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
    }

    /**
     * Each row is hidden when its detail text is empty. Otherwise it shows the text with a cross
     * or check icon according to its icon type. The account type row always uses the check icon,
     * and the travel row depends on isTravelling rather than on text and always uses the cross
     * icon.
     */
    internal fun setupTrustLevels(viewModel: LoadUserSuccessViewModel) {
        if (viewModel.trustAccountType.isEmpty()) {
            tvTrustLevelAccountType.visibility = View.GONE
        } else {
            tvTrustLevelAccountType.visibility = View.VISIBLE
            tvTrustLevelAccountType.text = viewModel.trustAccountType
            tvTrustLevelAccountType.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(WapoApplication.context(), R.drawable.ic_trust_level_check),
                    null, null, null)
        }

        if (viewModel.trustLevelVerifiedPhotosDetails.isEmpty()) {
            tvTrustLevelVerifiedPhotos.visibility = View.GONE
        } else {
            tvTrustLevelVerifiedPhotos.visibility = View.VISIBLE
            tvTrustLevelVerifiedPhotos.text = viewModel.trustLevelVerifiedPhotosDetails
            if (viewModel.trustLevelVerifiedPhotosIconType == ProfilePresenter.TrustLevelIconType.CROSS) {
                tvTrustLevelVerifiedPhotos.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(WapoApplication.context(), R.drawable.ic_trust_level_cross),
                        null, null, null)
            } else {
                tvTrustLevelVerifiedPhotos.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(WapoApplication.context(), R.drawable.ic_trust_level_check),
                        null, null, null)
            }
        }

        if (viewModel.trustLevelAgeDetails.isEmpty()) {
            tvTrustLevelAge.visibility = View.GONE
        } else {
            tvTrustLevelAge.visibility = View.VISIBLE
            tvTrustLevelAge.text = viewModel.trustLevelAgeDetails
            if (viewModel.trustLevelAgeIconType == ProfilePresenter.TrustLevelIconType.CROSS) {
                tvTrustLevelAge.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(WapoApplication.context(), R.drawable.ic_trust_level_cross),
                        null, null, null)
            } else {
                tvTrustLevelAge.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(WapoApplication.context(), R.drawable.ic_trust_level_check),
                        null, null, null)
            }
        }

        if (viewModel.trustLevelEmailDetails.isEmpty()) {
            tvTrustLevelEmail.visibility = View.GONE
        } else {
            tvTrustLevelEmail.visibility = View.VISIBLE
            tvTrustLevelEmail.text = viewModel.trustLevelEmailDetails
            if (viewModel.trustLevelEmailIconType == ProfilePresenter.TrustLevelIconType.CROSS) {
                tvTrustLevelEmail.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(WapoApplication.context(), R.drawable.ic_trust_level_cross),
                        null, null, null)
            } else {
                tvTrustLevelEmail.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(WapoApplication.context(), R.drawable.ic_trust_level_check),
                        null, null, null)
            }
        }

        if (!viewModel.isTravelling) {
            tvTrustLevelTravelMode.visibility = View.GONE
        } else {
            tvTrustLevelTravelMode.visibility = View.VISIBLE
            tvTrustLevelTravelMode.text = viewModel.trustLevelTravelModeDetails
            tvTrustLevelTravelMode.setCompoundDrawablesWithIntrinsicBounds(
                    ContextCompat.getDrawable(WapoApplication.context(), R.drawable.ic_trust_level_cross),
                    null, null, null)
        }
    }

    /**
     * Confirms only successful sends while attached. Failed sends show nothing.
     */
    override fun displaySendTrack(viewModel: SendTrackViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            if (activity != null && viewModel.success) {
                Snackbar.make(clProfile, R.string.profile_track_sent, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Loading depends on this visibility hint, not on onResume. The presenter is attached on
     * becoming visible and detached on becoming hidden, so results arriving while the fragment is
     * hidden are not delivered to it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            presenter.attachView(this)

            // Each time the fragment becomes visible it reloads the user, increments the profile
            // view count and sends a "view" track, so paging back and forth repeats all three.
            if (otherUserId != -1) {
                var latitude = AccountApplication.getUserLocation().first
                var longitude = AccountApplication.getUserLocation().second
                // Only a non-null selected location overrides the user's own coordinates.
                // Otherwise the travel flag has no effect.
                if (isFromTravel) {
                    AccountApplication.selectedLocation?.let {
                        latitude = it.first
                        longitude = it.second
                    }
                }
                presenter.loadUser(LoadUserRequest(otherUserId, latitude, longitude))

                AdvertisingApplication.incrementProfileViews()

                sendTrack("view", "view")
            } else {
                // An id of -1 swaps the content for the error layout. The presenter stays
                // attached, but no request is sent.
                clProfile.visibility = View.GONE
                clError.visibility = View.VISIBLE
            }
        } else {
            presenter.detachView()
        }
    }
}
