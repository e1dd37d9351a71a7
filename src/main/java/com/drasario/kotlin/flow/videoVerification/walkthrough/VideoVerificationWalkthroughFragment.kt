/*
 * Runs a video verification walkthrough screen that shows one group of layouts at a time, chosen
 * by a view-type enum. When the view is created it asks the presenter for the current verification
 * status. From the intro, the user moves through a check of face photos in the profile, selfie
 * instructions and a liveness capture activity. Results come back through the showMessage and
 * showError callbacks and through event-bus messages. showViewType keeps currentViewType, which is
 * saved and restored with instance state, and requestId from the status reply is sent with every
 * result acknowledgment.
 */
package com.drasario.kotlin.flow.videoVerification.walkthrough

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.eightbitlab.rxbus.Bus
import com.eightbitlab.rxbus.registerInBus
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.flow.account.AccountModels
import com.drasario.kotlin.flow.accountphotos.AccountPhotosActivity
import com.drasario.kotlin.flow.accountphotos.AccountPhotosModels
import com.drasario.kotlin.flow.videoVerification.liveness.LivenessMarker
import com.drasario.kotlin.flow.videoVerification.liveness.VideoVerificationLivenessActivity
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.GetFacesInProfileCountRequest
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.GetFacesInProfileCountViewModel
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.GetVideoVerificationStatusRequest
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.GetVideoVerificationStatusViewModel
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.UpdateVideoVerificationResultAcknowledgedRequest
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.UpdateVideoVerificationResultAcknowledgedViewModel
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.VideoVerificationStatus
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.VideoVerificationWalkthroughSourceView
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.VideoVerificationWalkthroughViewType
import com.drasario.kotlin.flow.videoVerification.walkthrough.VideoVerificationWalkthroughModels.ViewInitRequest
import com.drasario.kotlin.helpers.PermissionHelper
import com.drasario.kotlin.mvp.MvpFragment
import email.intent.builder.EmailComposer
import kotlinx.android.synthetic.main.fragment_videoverificationwalkthrough.*

class VideoVerificationWalkthroughFragment : MvpFragment<VideoVerificationWalkthroughView,VideoVerificationWalkthroughPresenter2>(),
    VideoVerificationWalkthroughView {
    // Set when an account-photo update event arrives, usually while the photos screen is open.
    // onResume reads it, clears it and runs the face-photo count again.
    private var resumeCheckPending = false
    // Holds the uid from the last status reply and is sent with every acknowledgment request. It
    // stays -1 until showMessage has run.
    private var requestId: Int = -1
    // A concrete presenter typed as its interface. getPresenter hands this same instance to the
    // base fragment, so the base and the click handlers share one presenter.
    private var presenter: VideoVerificationWalkthroughPresenter2 = VideoVerificationWalkthroughPresenter()
    override fun getPresenter(): VideoVerificationWalkthroughPresenter2 = presenter

    // The last view type passed to showViewType. It is written even when no activity is attached,
    // so onSaveInstanceState still stores the latest requested step.
    private var currentViewType: VideoVerificationWalkthroughViewType =
        VideoVerificationWalkthroughViewType.INTRO

    companion object {

        /**
         * Builds the fragment with its source view in the arguments. The key must match the one
         * read by the sourceView property, or that property falls back to GENERAL.
         */
        fun newInstance(sourceView: VideoVerificationWalkthroughSourceView): VideoVerificationWalkthroughFragment {
            val fragment = VideoVerificationWalkthroughFragment()

            // Capacity 1 matches the single serializable entry stored below.
            val args = Bundle(1)
            args.putSerializable("key_sourceview", sourceView)
            fragment.arguments = args

            return fragment
        }
    }

    // Called from the bus subscription. It only raises a flag, so the face-photo count is
    // re-requested in onResume rather than while another activity is in front.
    private fun accountPhotosUpdated() {
        resumeCheckPending = true
    }

    // Read lazily from the arguments the first time a face-pics branch checks it. Without
    // arguments it resolves to GENERAL, so the lock explanation stays as the layout sets it.
    private val sourceView: VideoVerificationWalkthroughSourceView by lazy {
        arguments?.let { it.getSerializable("key_sourceview") as VideoVerificationWalkthroughSourceView } ?: VideoVerificationWalkthroughSourceView.GENERAL
    }

    // Switches the screen by setting visibility on each top-level layout in every branch. Any new
    // top-level layout must be set in all branches, or it stays visible from an earlier step. The
    // face-pics child views are only touched in the face-pics branches, and additionalInfo is only
    // used by the rejected and approved branches.
    private fun showViewType(viewType: VideoVerificationWalkthroughViewType, additionalInfo: String) {
        currentViewType = viewType

        // Without an attached activity no view is touched, but currentViewType above has already
        // changed.
        activity?.let { activity ->
            when (viewType) {
                VideoVerificationWalkthroughViewType.INTRO -> {
                    llInProgress.visibility = View.GONE
                    llRejected.visibility = View.GONE
                    llFailed.visibility = View.GONE
                    llApproved.visibility = View.GONE

                    llIntro.visibility = View.VISIBLE
                    llFacePics.visibility = View.GONE
                    llVideoSelfieInstructions.visibility = View.GONE
                    llVideoSelfieComplete.visibility = View.GONE
                }
                VideoVerificationWalkthroughViewType.CHECK_FOR_FACE_PICS -> {
                    llInProgress.visibility = View.GONE
                    llRejected.visibility = View.GONE
                    llFailed.visibility = View.GONE
                    llApproved.visibility = View.GONE

                    llIntro.visibility = View.GONE
                    llFacePics.visibility = View.VISIBLE
                    // Shows only the checking layout while the count request is pending. The
                    // result buttons stay hidden until showError picks a result branch.
                    llFacePicsCheckingForFacePics.visibility = View.VISIBLE
                    llFacePicsFacePicsFound.visibility = View.GONE
                    btnFacePicsNext.visibility = View.GONE
                    tvFacePicsOr.visibility = View.GONE
                    btnFacePicsAddEditPhotos.visibility = View.GONE

                    llVideoSelfieInstructions.visibility = View.GONE
                    llVideoSelfieComplete.visibility = View.GONE
                }
                VideoVerificationWalkthroughViewType.FACE_PICS_FOUND_ERROR -> {
                    llInProgress.visibility = View.GONE
                    llRejected.visibility = View.GONE
                    llFailed.visibility = View.GONE
                    llApproved.visibility = View.GONE

                    llIntro.visibility = View.GONE
                    llFacePics.visibility = View.VISIBLE
                    llFacePicsCheckingForFacePics.visibility = View.GONE
                    llFacePicsFacePicsFound.visibility = View.VISIBLE
                    // The error branch shares this background resource with the zero-count branch,
                    // but it keeps the next button, the "or" text and the add/edit button visible,
                    // so the user can still continue.
                    ivNumberFacePicsFound.setBackgroundResource(2131230962)
                    btnFacePicsNext.visibility = View.VISIBLE
                    tvFacePicsOr.visibility = View.VISIBLE
                    btnFacePicsAddEditPhotos.visibility = View.VISIBLE
                    btnFacePicsAddEditPhotos.text = getString(2131887014)

                    llVideoSelfieInstructions.visibility = View.GONE
                    llVideoSelfieComplete.visibility = View.GONE
                }
                VideoVerificationWalkthroughViewType.FACE_PICS_FOUND_ZERO -> {
                    llInProgress.visibility = View.GONE
                    llRejected.visibility = View.GONE
                    llFailed.visibility = View.GONE
                    llApproved.visibility = View.GONE

                    llIntro.visibility = View.GONE
                    llFacePics.visibility = View.VISIBLE
                    llFacePicsCheckingForFacePics.visibility = View.GONE
                    llFacePicsFacePicsFound.visibility = View.VISIBLE
                    ivNumberFacePicsFound.setBackgroundResource(2131230962)
                    // With zero face photos the next button and the "or" text are hidden, so the
                    // only way forward is the add/edit photos button, whose label differs from the
                    // other branches.
                    btnFacePicsNext.visibility = View.GONE
                    tvFacePicsOr.visibility = View.GONE
                    btnFacePicsAddEditPhotos.visibility = View.VISIBLE
                    btnFacePicsAddEditPhotos.text = getString(2131887009)

                    // The lock explanation is only made visible here and in the found branch
                    // below, and only for the BANNED source. No branch hides it.
                    if(sourceView == VideoVerificationWalkthroughSourceView.BANNED) tvFacePicsLockExplanation.visibility = View.VISIBLE

                    llVideoSelfieInstructions.visibility = View.GONE
                    llVideoSelfieComplete.visibility = View.GONE
                }
                // One face photo and several face photos share this layout. The count text that
                // tells them apart is set by showError before this method is called.
                VideoVerificationWalkthroughViewType.FACE_PICS_FOUND_ONE,
                VideoVerificationWalkthroughViewType.FACE_PICS_FOUND_MULTIPLE -> {
                    llInProgress.visibility = View.GONE
                    llRejected.visibility = View.GONE
                    llFailed.visibility = View.GONE
                    llApproved.visibility = View.GONE

                    llIntro.visibility = View.GONE
                    llFacePics.visibility = View.VISIBLE
                    llFacePicsCheckingForFacePics.visibility = View.GONE
                    llFacePicsFacePicsFound.visibility = View.VISIBLE
                    ivNumberFacePicsFound.setBackgroundResource(2131230945)
                    btnFacePicsNext.visibility = View.VISIBLE
                    tvFacePicsOr.visibility = View.VISIBLE
                    btnFacePicsAddEditPhotos.visibility = View.VISIBLE
                    btnFacePicsAddEditPhotos.text = getString(2131887014)
                    if(sourceView == VideoVerificationWalkthroughSourceView.BANNED) tvFacePicsLockExplanation.visibility = View.VISIBLE

                    llVideoSelfieInstructions.visibility = View.GONE
                    llVideoSelfieComplete.visibility = View.GONE
                }
                VideoVerificationWalkthroughViewType.VIDEO_SELFIE_INSTRUCTIONS -> {
                    llInProgress.visibility = View.GONE
                    llRejected.visibility = View.GONE
                    llFailed.visibility = View.GONE
                    llApproved.visibility = View.GONE

                    llIntro.visibility = View.GONE
                    llFacePics.visibility = View.GONE

                    llVideoSelfieInstructions.visibility = View.VISIBLE
                    llVideoSelfieComplete.visibility = View.GONE
                }
                VideoVerificationWalkthroughViewType.COMPLETE -> {
                    llInProgress.visibility = View.GONE
                    llRejected.visibility = View.GONE
                    llFailed.visibility = View.GONE
                    llApproved.visibility = View.GONE

                    llIntro.visibility = View.GONE
                    llFacePics.visibility = View.GONE
                    llVideoSelfieInstructions.visibility = View.GONE

                    llVideoSelfieComplete.visibility = View.VISIBLE
                }
                VideoVerificationWalkthroughViewType.REQUEST_IN_PROGRESS -> {
                    llInProgress.visibility = View.VISIBLE
                    llRejected.visibility = View.GONE
                    llFailed.visibility = View.GONE
                    llApproved.visibility = View.GONE

                    llIntro.visibility = View.GONE
                    llFacePics.visibility = View.GONE
                    llVideoSelfieInstructions.visibility = View.GONE
                    llVideoSelfieComplete.visibility = View.GONE
                }
                VideoVerificationWalkthroughViewType.REQUEST_REJECTED -> {
                    llInProgress.visibility = View.GONE
                    llRejected.visibility = View.VISIBLE
                    // The rejection text is a format string filled with additionalInfo from the
                    // status reply.
                    tvRejectedStatusAdditionalInfo.text = getString(2131887023, additionalInfo)
                    llFailed.visibility = View.GONE
                    llApproved.visibility = View.GONE

                    llIntro.visibility = View.GONE
                    llFacePics.visibility = View.GONE
                    llVideoSelfieInstructions.visibility = View.GONE
                    llVideoSelfieComplete.visibility = View.GONE
                }
                VideoVerificationWalkthroughViewType.REQUEST_FAILED -> {
                    llInProgress.visibility = View.GONE
                    llRejected.visibility = View.GONE
                    llFailed.visibility = View.VISIBLE
                    llApproved.visibility = View.GONE

                    llIntro.visibility = View.GONE
                    llFacePics.visibility = View.GONE
                    llVideoSelfieInstructions.visibility = View.GONE
                    llVideoSelfieComplete.visibility = View.GONE
                }
                VideoVerificationWalkthroughViewType.REQUEST_APPROVED -> {
                    llInProgress.visibility = View.GONE
                    llRejected.visibility = View.GONE
                    llFailed.visibility = View.GONE

                    llApproved.visibility = View.VISIBLE
                    // additionalInfo is empty when the view type is restored from saved state
                    if (additionalInfo.toIntOrNull() == 1) {
                        tvApproved.text = getString(2131887037)
                    } else {
                        tvApproved.text = getString(2131887036, additionalInfo)
                    }

                    llIntro.visibility = View.GONE
                    llFacePics.visibility = View.GONE
                    llVideoSelfieInstructions.visibility = View.GONE
                    llVideoSelfieComplete.visibility = View.GONE
                }
            }
        }
    }

    // Wires every button once per created view. Each listener moves the screen with showViewType,
    // sends a request to the presenter, opens another activity, or finishes the host activity.
    private fun setupButtons() {
        btnIntro.setOnClickListener {
            // When touch exploration is active, a dialog is shown instead and the walkthrough does
            // not advance.
            if (AppSettingsApplication.isTouchExplorationActive()) {
                context?.let {
                    MaterialDialog(it)
                        .show {
                            message(2131887028)
                            positiveButton(2131886538)
                        }
                }
            } else {
                // The checking layout is shown before the count request goes out, so it is visible
                // while the reply to showError is awaited.
                showViewType(
                    VideoVerificationWalkthroughViewType.CHECK_FOR_FACE_PICS,
                    ""
                )
                GetFacesInProfileCountRequest()
                    .also {
                        presenter.onStateChanged(it)
                    }
            }
        }

        // Opens the photos screen in video-verification mode. An AccountPhotoUpdated event sent
        // from there sets resumeCheckPending, and the count runs again on return.
        btnFacePicsAddEditPhotos.setOnClickListener {
            val intent = Intent(WapoApplication.context(), AccountPhotosActivity::class.java)
            intent.putExtra("accountViewType", AccountModels.AccountViewType.VIDEOVERIFICATION)
            startActivity(intent)
        }

        // Asks for confirmation before going on. The negative button opens the same photos screen
        // as the add/edit button, and the positive one moves to the selfie instructions.
        btnFacePicsNext.setOnClickListener {
            activity?.let {activity: FragmentActivity ->
                MaterialDialog(activity)
                    .show {
                        message(2131887034)
                        negativeButton(2131887009) {_ ->
                            val intent = Intent(WapoApplication.context(), AccountPhotosActivity::class.java)
                            intent.putExtra("accountViewType", AccountModels.AccountViewType.VIDEOVERIFICATION)
                            startActivity(intent)
                        }
                        positiveButton(2131886732) {_ ->
                            showViewType(
                                VideoVerificationWalkthroughViewType.VIDEO_SELFIE_INSTRUCTIONS,
                                ""
                            )
                        }
                    }
            }
        }

        btnVideoSelfieRecordSelfie.setOnClickListener {
            // Storage and camera are requested together under request code 100. The callback opens
            // the liveness capture when both are already granted; otherwise onRequestPermissionsResult
            // does, once both are granted.
            PermissionHelper.requestPermissions(this, listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 100, { _ ->
                startActivity(Intent(WapoApplication.context(), VideoVerificationLivenessActivity::class.java))
            })
        }
        // Posts a ViewInitRequest on the bus before finishing the host activity, so subscribers
        // hear of it even though this screen closes.
        btnVideoSelfieComplete.setOnClickListener {
            Bus.send(ViewInitRequest())
            activity?.let {
                it.finish()
            }
        }
        btnInProgressOk.setOnClickListener {
            activity?.let {
                it.finish()
            }
        }
        // Each rejected and failed button first acknowledges the result with requestId and true,
        // then goes back to the intro, opens an email or finishes the activity.
        btnRejectedTryAgain.setOnClickListener {
            UpdateVideoVerificationResultAcknowledgedRequest(requestId, true)
                .also { event ->
                    presenter.onResultReceived(event)
                }

            showViewType(
                VideoVerificationWalkthroughViewType.INTRO,
                ""
            )
        }
        btnRejectedEmail.setOnClickListener {
            UpdateVideoVerificationResultAcknowledgedRequest(requestId, true)
                .also { event ->
                    presenter.onResultReceived(event)
                }

            sendVerificationEmail()
        }
        btnRejectedCancel.setOnClickListener {
            UpdateVideoVerificationResultAcknowledgedRequest(requestId, true)
                .also { event ->
                    presenter.onResultReceived(event)
                }

            activity?.let {
                it.finish()
            }
        }
        btnFailedTryAgain.setOnClickListener {
            UpdateVideoVerificationResultAcknowledgedRequest(requestId, true)
                .also { event ->
                    presenter.onResultReceived(event)
                }

            showViewType(
                VideoVerificationWalkthroughViewType.INTRO,
                ""
            )
        }
        btnFailedEmail.setOnClickListener {
            UpdateVideoVerificationResultAcknowledgedRequest(requestId, true)
                .also { event ->
                    presenter.onResultReceived(event)
                }

            sendVerificationEmail()
        }
        btnFailedCancel.setOnClickListener {
            UpdateVideoVerificationResultAcknowledgedRequest(requestId, true)
                .also { event ->
                    presenter.onResultReceived(event)
                }

            activity?.let {
                it.finish()
            }
        }
        // Re-verifying after approval sends no acknowledgment and just restarts the flow at the
        // intro.
        btnApprovedReverify.setOnClickListener {
            showViewType(
                VideoVerificationWalkthroughViewType.INTRO,
                ""
            )
        }
    }

    // Both subscriptions are registered against this fragment, so Bus.unregister(this) in
    // onDestroyView ends them. Because of that, they must be made again each time the view is
    // created.
    private fun subscribeToBus() {
        Bus.observe<AccountPhotosModels.AccountPhotoUpdated>()
            .subscribe {
                accountPhotosUpdated()
            }
            .also {
                it.registerInBus(this)
            }
        // A LivenessMarker event is taken as the end of a capture and moves the screen to the
        // complete step.
        Bus.observe<LivenessMarker>()
            .subscribe {
                showCompleteState()
            }
            .also {
                it.registerInBus(this)
            }
    }

    private fun showCompleteState() {
        showViewType(VideoVerificationWalkthroughViewType.COMPLETE, "")
    }

    override fun showSelection(request: UpdateVideoVerificationResultAcknowledgedViewModel) {
    }

    // Receives the face-photo count and maps it to a count text and a face-pics view type. -1
    // selects the error branch, 0 the zero branch and 1 the single branch. Any other value, such
    // as 3, shows the multiple-count text formatted with "3".
    override fun showError(viewModel: GetFacesInProfileCountViewModel) {
        if (viewModel.count == -1) {
            tvNumberFacePicsFound.text = getString(2131887015)
            showViewType(
                VideoVerificationWalkthroughViewType.FACE_PICS_FOUND_ERROR,
                ""
            )
        } else {
            when (viewModel.count) {
                0 -> {
                    tvNumberFacePicsFound.text = getString(2131887041)
                    showViewType(
                        VideoVerificationWalkthroughViewType.FACE_PICS_FOUND_ZERO,
                        ""
                    )
                }
                1 -> {
                    tvNumberFacePicsFound.text = getString(2131887020)
                    showViewType(
                        VideoVerificationWalkthroughViewType.FACE_PICS_FOUND_ONE,
                        ""
                    )
                }
                else -> {
                    tvNumberFacePicsFound.text = getString(2131887019, viewModel.count.toString())
                    showViewType(
                        VideoVerificationWalkthroughViewType.FACE_PICS_FOUND_MULTIPLE,
                        ""
                    )
                }
            }

        }
    }

    // Stores the reply uid first, so later acknowledgments carry it. The status then selects the
    // view type, with NONE and ERROR both going to the intro, and statusAdditionalInfo is passed
    // through for the rejected and approved texts.
    override fun showMessage(viewModel: GetVideoVerificationStatusViewModel) {
        requestId = viewModel.uid
        when (viewModel.status) {
            VideoVerificationStatus.NONE -> {
                showViewType(
                    VideoVerificationWalkthroughViewType.INTRO,
                    viewModel.statusAdditionalInfo
                )
            }
            VideoVerificationStatus.PROCESSING -> {
                showViewType(
                    VideoVerificationWalkthroughViewType.REQUEST_IN_PROGRESS,
                    viewModel.statusAdditionalInfo
                )
            }
            VideoVerificationStatus.APPROVED -> {
                showViewType(
                    VideoVerificationWalkthroughViewType.REQUEST_APPROVED,
                    viewModel.statusAdditionalInfo
                )
            }
            VideoVerificationStatus.REJECTED -> {
                showViewType(
                    VideoVerificationWalkthroughViewType.REQUEST_REJECTED,
                    viewModel.statusAdditionalInfo
                )
            }
            VideoVerificationStatus.FAILED -> {
                showViewType(
                    VideoVerificationWalkthroughViewType.REQUEST_FAILED,
                    viewModel.statusAdditionalInfo
                )
            }
            VideoVerificationStatus.ERROR -> {
                showViewType(
                    VideoVerificationWalkthroughViewType.INTRO,
                    viewModel.statusAdditionalInfo
                )
            }
        }
    }

    // Composes a support email for the current account. Nothing happens if the fragment has no
    // activity.
    private fun sendVerificationEmail() {
        activity?.let {activity: FragmentActivity ->
            val strBuilder = StringBuilder()
            // The body opens with blank lines above the ID and UDID lines.
            strBuilder.append("\n\n")
            strBuilder.append("\n")
            strBuilder.append("ID: ")
            strBuilder.append(AccountApplication.getAccountId())
            strBuilder.append("\n")
            strBuilder.append("UDID: ")
            strBuilder.append(AccountApplication.accountUdid)

            var isPremium = ""
            // Only when syncPremiumStatus returns true is the tag set, so the subject reads
            // "#verification #premium #id:…" instead of "#verification #id:…".
            if(SubscriptionsApplication.syncPremiumStatus()) isPremium = "#premium "

            val emailIntent = EmailComposer.from(activity)
            // The recipient goes through rebrand before use, and the subject carries hash tags for
            // the string resource, the brand, the platform and the account id.
            emailIntent.setTo(AppSettingsApplication.rebrand("verification@support.example"))
            emailIntent.setSubject("#${getString(2131886533)} #${AppSettingsApplication.brand} #android #verification $isPremium#id:${AccountApplication.getAccountId()}")
            emailIntent.setText(strBuilder.toString())
            emailIntent.send()
        }
    }

    // The base result is ignored, and the layout is inflated here with attachToRoot false, because
    // the fragment manager attaches the returned view.
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(2131558515, container, false)
    }

    // Completes the camera-and-storage request from the record button. Only request code 100 with
    // a non-empty result, every entry granted, opens the liveness activity. A denial or a
    // cancelled request does nothing.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            startActivity(Intent(WapoApplication.context(), VideoVerificationLivenessActivity::class.java))
    }

    // Ends both bus subscriptions together with the view, because their handlers touch views that
    // no longer exist after this point.
    override fun onDestroyView() {
        super.onDestroyView()
        Bus.unregister(this)
    }

    // Runs the same count flow as the intro button when a photo update arrived while the fragment
    // was not resumed. The flag is cleared first, so the count runs once per update batch.
    override fun onResume() {
        super.onResume()
        if (resumeCheckPending) {
            resumeCheckPending = false

            showViewType(
                VideoVerificationWalkthroughViewType.CHECK_FOR_FACE_PICS,
                ""
            )
            GetFacesInProfileCountRequest()
                .also {
                    presenter.onStateChanged(it)
                }
        }
    }

    // Only the view type is saved. The count text, requestId and additionalInfo are not stored, so
    // a restored screen uses "" for the extra info.
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putSerializable("currentViewType", currentViewType)
        super.onSaveInstanceState(outState)
    }

    // This runs after onViewCreated, so the restored step is shown after the status request has
    // already been sent. The step shown last depends on whether the status reply arrives before or
    // after this.
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.let {
            val savedViewType: VideoVerificationWalkthroughViewType = savedInstanceState.getSerializable("currentViewType") as VideoVerificationWalkthroughViewType
            showViewType(
                savedViewType,
                ""
            )
        }
    }
    // The order matters here. Buttons and bus subscriptions are set up before the status request,
    // so a reply can drive the layouts straight away.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupButtons()
        subscribeToBus()
        GetVideoVerificationStatusRequest()
            .also {
                presenter.onStepChanged(it)
            }
    }
}
