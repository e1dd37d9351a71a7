/*
 * Runs a front-camera liveness check in which ML Kit face detection on each analysis frame drives
 * a fixed sequence of stages. The face must first sit inside an on-screen oval, then smile, close
 * the eyes and turn the head, with those three in a shuffled order. Each completed stage saves a
 * still photo to a fixed path, shows a completion message for 2.5 seconds, then shows the next
 * instruction. After the last stage the four photo paths go to the presenter for upload. showStage
 * then either finishes the activity or shows an error dialog. Stage flags and counters are shared
 * between the detector's success listener and main-thread coroutines.
 */
package com.drasario.kotlin.flow.videoVerification.liveness

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.eightbitlab.rxbus.Bus
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.drasario.R
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.helpers.progressdialog.ProgressDialog
import com.drasario.kotlin.mvp.MvpFragment
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.math.ceil
import kotlin.math.ln
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Serves as both the camera-driven stage machine and the LivenessView that receives the upload
 * result.
 */
class VideoVerificationLivenessFragment : MvpFragment<LivenessView, LivenessPresenter>(), LivenessView {

    /**
     * WITHIN_OVAL always runs first and DONE last; SMILE, CLOSE_EYES and LOOK run in whatever
     * order stageOrder holds after shuffling.
     */
    enum class Stage { WITHIN_OVAL, SMILE, CLOSE_EYES, LOOK, DONE }
    /**
     * Picks the sign of head yaw the LOOK stage waits for: positive angles for LEFT, negative for
     * RIGHT.
     */
    enum class LookDirection { LEFT, RIGHT }

    /**
     * Set 2.5 seconds after the view is created; until then processDetectedFaces skips the oval
     * check.
     */
    private var ready = false
    /**
     * withinOvalDone marks the oval stage, but the next three flags mark stageOrder[0], [1] and
     * [2], whatever stages those positions hold after shuffling.
     */
    private var withinOvalDone = false
    private var smileDone = false
    private var eyesClosedDone = false
    private var lookDone = false

    /**
     * Assigned in resetStages; reading it before that throws, so resetStages must run before any
     * LOOK instruction or check.
     */
    private lateinit var lookDirection: LookDirection

    /**
     * Ensures the initial oval photo is requested only once.
     */
    private var captured = false
    /**
     * Head-turn milestones for the LOOK stage; they are never reset, so one view instance runs
     * LOOK only once.
     */
    private var reached5Degrees = false
    private var reached10Degrees = false
    private var reached15Degrees = false
    private var reached20Degrees = false

    /**
     * smileFrames counts consecutive smiling frames, while closedEyeFrames counts closed-eye
     * readings per eye, so one frame can add two.
     */
    private var smileFrames = 0
    private var closedEyeFrames = 0

    /**
     * True while the completion message shows; processDetectedFaces ignores every frame during
     * that time.
     */
    private var transitioning = false
    /**
     * Shuffled in place by resetStages; processDetectedFaces walks positions 0 to 2 of this array.
     */
    private var stageOrder = arrayOf(Stage.SMILE, Stage.CLOSE_EYES, Stage.LOOK)
    private var lookDirections = arrayOf(LookDirection.LEFT, LookDirection.RIGHT)

    /**
     * Runs image analysis and capture callbacks; created in startCamera and shut down in
     * onDestroyView.
     */
    private lateinit var cameraExecutor: ExecutorService
    private var progressDialog: ProgressDialog? = null
    private var faceDetector: FaceDetector? = null

    private var presenter: LivenessPresenter = VideoVerificationLivenessPresenter()

    /**
     * Classification mode is needed for the smile and eye-open probabilities, which are null
     * without it; the 0.5 minimum face size drops faces whose head is narrower than half the image
     * width.
     */
    private val faceDetectorOptions: FaceDetectorOptions = FaceDetectorOptions.Builder()
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
        .setMinFaceSize(0.5f)
        .enableTracking()
        .build()

    /**
     * Removes all four stage photos; a path with no file is skipped, so this is harmless after a
     * partial run.
     */
    private fun deleteCapturedFiles() {
        AppSettingsApplication.selfieSmilingPath.let { path ->
            File(path).also { file -> if (file.exists()) file.delete() }
        }

        AppSettingsApplication.closedEyesImagePath.let { path ->
            File(path).also { file -> if (file.exists()) file.delete() }
        }

        AppSettingsApplication.selfieInitialPath.let { path ->
            File(path).also { file -> if (file.exists()) file.delete() }
        }

        AppSettingsApplication.selfieLookingPath.let { path ->
            File(path).also { file -> if (file.exists()) file.delete() }
        }
    }

    /**
     * Shows the completion message, then after 2.5 seconds the given stage's instruction, keeping
     * frame processing paused in between.
     */
    private fun displayNextStageInstructions(stage: Stage) {
        // Set before the coroutine starts so frames that arrive right after a stage completes are
        // already ignored.
        transitioning = true
        GlobalScope.launch(Dispatchers.Main) {
            // When the fragment is detached, transitioning stays true and no further stage can
            // complete.
            if (activity != null) {
                val tvInstructions =
                    requireView().findViewById<TextView>(R.id.tvVerificationCodeInstructions)

                tvInstructions.text = getString(R.string.verification_liveness_complete)

                // The wait runs off the main thread, then the work hops back to Main, because the
                // views may only be touched there.
                GlobalScope.launch(Dispatchers.Default) {
                    delay(2500)

                    GlobalScope.launch(Dispatchers.Main) {
                        // The screen may have been left while the message showed.
                        if (activity == null) return@launch
                        showStageInstructions(stage)
                        transitioning = false
                    }
                }
            }
        }
    }

    /**
     * Writes the instruction for a stage; for DONE it hides the camera UI and starts the upload
     * instead.
     */
    private fun showStageInstructions(stage: Stage) {
        val tvInstructions =
            requireView().findViewById<TextView>(R.id.tvVerificationCodeInstructions)
        tvInstructions.visibility = View.VISIBLE

        when (stage) {
            Stage.WITHIN_OVAL -> {
                tvInstructions.text = getString(R.string.verification_place_face_within_oval)
            }

            Stage.SMILE -> {
                tvInstructions.text = getString(R.string.verification_selfie_smile_your_best_smile)
            }

            Stage.CLOSE_EYES -> {
                tvInstructions.text = getString(R.string.verification_close_your_eyes)
            }

            Stage.LOOK -> {
                // Uses the direction chosen in resetStages, so the text matches the sign
                // checkStageCompleted expects.
                when (lookDirection) {
                    LookDirection.LEFT -> {
                        tvInstructions.text = getString(R.string.verification_turn_your_body_left)
                    }

                    LookDirection.RIGHT -> {
                        tvInstructions.text = getString(R.string.verification_turn_your_body_right)
                    }
                }
            }

            // The camera stays bound, but processDetectedFaces does nothing once lookDone is set,
            // so further frames change nothing.
            Stage.DONE -> {
                val previewView = requireView().findViewById<PreviewView>(R.id.previewView)

                previewView.visibility = View.INVISIBLE

                val ovalView =
                    requireView().findViewById<VideoVerificationLivenessOvalFaceView>(R.id.ovalView)

                ovalView.visibility = View.INVISIBLE

                tvInstructions.text = ""

                uploadVerification()
            }
        }
    }

    /**
     * Gives a 500 ms vibration and plays a short sound at reduced volume whenever a stage photo is
     * taken or the head turn passes 20 degrees.
     */
    private fun playCaptureFeedback() {
        val context = WapoApplication.context()
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // VibrationEffect exists only from API 26; older devices use the deprecated duration
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(500);
        }

        val mediaPlayer = MediaPlayer.create(context, R.raw.detected_face)
        val volumeLevel = 25 // Set the desired volume level between 0 and 100

        // Maps the 0–100 level onto a logarithmic scale: 1 - ln(75)/ln(100) ≈ 1 - 4.318/4.605 ≈
        // 0.062, so level 25 plays at about 6% gain.
        val volume = (1 - ln(100.0 - volumeLevel) / ln(100.0)).toFloat()
        mediaPlayer.setVolume(volume, volume)

        // The player releases itself when playback ends, since nothing else keeps a reference.
        mediaPlayer.setOnCompletionListener { it.release() }
        mediaPlayer.start()
    }

    /**
     * Maps ML Kit's bounding box from image coordinates to view coordinates, assuming the preview
     * fills the view scaled up and centred. It then tests the box against the oval's bounds with
     * 100 px of slack on each side.
     */
    private fun isFaceWithinOval(
        screenWidth: Int,
        screenHeight: Int,
        originalBoundingBox: RectF,
        originalSize: Size,
        rotationDegrees: Int,
        isFrontCamera: Boolean
    ): Boolean {
        // For 90 or 270 degrees the image is sideways relative to the screen, so width and height
        // swap; any other angle throws.
        val rotatedSize = if (rotationDegrees == 90 || rotationDegrees == 270) {
            Size(originalSize.height, originalSize.width)
        } else if (rotationDegrees == 0 || rotationDegrees == 180) {
            originalSize
        } else {
            throw IllegalArgumentException("Unsupported rotation. Must be 0, 90, 180 or 270")
        }

        val scaleX = screenWidth.toDouble() / rotatedSize.width
        val scaleY = screenHeight.toDouble() / rotatedSize.height
        // Taking the larger scale fills the view and crops the overflow: a 480x640 rotated image
        // on a 1080x2160 view gives scaleX 2.25, scaleY 3.375, so scale 3.375 and a 1620x2160
        // scaled image.
        val scale = max(scaleX, scaleY)
        val floatScale = scale.toFloat()

        val scaledSize = Size(
            ceil(rotatedSize.width * scale).toInt(),
            ceil(rotatedSize.height * scale).toInt()
        )

        // Offsets go negative when the scaled image overflows; with the example above, xOffset =
        // (1080 - 1620) / 2 = -270 and yOffset = 0.
        val xOffset = (screenWidth - scaledSize.width) / 2
        val yOffset = (screenHeight - scaledSize.height) / 2

        val boundingBox = RectF()

        // Left is taken from the source right and right from the source left, so the box is
        // swapped horizontally before any mirroring.
        boundingBox.left = (originalBoundingBox.right * floatScale) + xOffset
        boundingBox.right = (originalBoundingBox.left * floatScale) + xOffset
        boundingBox.top = (originalBoundingBox.top * floatScale) + yOffset
        boundingBox.bottom = (originalBoundingBox.bottom * floatScale) + yOffset

        // Mirroring about the view centre undoes that swap: a source box from x=100 to 300 maps to
        // 67.5 and 742.5, then flips around 540 to left 337.5 and right 1012.5.
        if (isFrontCamera) {
            val centerX = (screenWidth / 2).toFloat()
            val flippedLeft = centerX - (boundingBox.left - centerX)
            val flippedRight = centerX - (boundingBox.right - centerX)

            boundingBox.left = flippedLeft
            boundingBox.right = flippedRight
        }

        val ovalView =
            requireView().findViewById<VideoVerificationLivenessOvalFaceView>(R.id.ovalView)

        // The oval view must have set all four bounds by now, or the !! throws; the 100 px margin
        // lets the face box extend slightly past the oval.
        if (boundingBox.top > ovalView.boundsTop!! - 100 && boundingBox.right < ovalView.boundsRight!! + 100 &&
            boundingBox.bottom < ovalView.boundsBottom!! + 100 && boundingBox.left > ovalView.boundsLeft!! - 100
        ) {
            return true
        }

        return false
    }

    /**
     * Advances at most one stage per frame. Each stage is tested only after the previous one is
     * done, and each completion hands the next stage to displayNextStageInstructions.
     */
    private fun processDetectedFaces(faces: List<Face>, imageCapture: ImageCapture, imageProxy: ImageProxy) {
        // Frames with no face or with several faces are ignored. Counters are not reset, so a
        // frame dropped this way does not break a smile or closed-eyes streak.
        // While "Complete!" shows, frames are ignored, so no stage completes before its instruction appears.
        if (transitioning) return
        if (faces.size == 1) {
            val face = faces[0]

            if (!withinOvalDone) {
                // Before ready turns true the oval check is skipped, so no initial photo is taken
                // during the first 2.5 seconds.
                if (ready) {
                    withinOvalDone = checkStageCompleted(Stage.WITHIN_OVAL, face, imageCapture, imageProxy)
                }

                if (withinOvalDone) {
                    displayNextStageInstructions(stageOrder[0])
                }
            } else if (!smileDone) {
                smileDone = checkStageCompleted(stageOrder[0], face, imageCapture, imageProxy)

                if (smileDone) {
                    displayNextStageInstructions(stageOrder[1])
                }
            } else if (!eyesClosedDone) {
                eyesClosedDone = checkStageCompleted(stageOrder[1], face, imageCapture, imageProxy)

                if (eyesClosedDone) {
                    displayNextStageInstructions(stageOrder[2])
                }
            } else if (!lookDone) {
                lookDone = checkStageCompleted(stageOrder[2], face, imageCapture, imageProxy)

                if (lookDone) {
                    displayNextStageInstructions(Stage.DONE)
                }
            }
        }
    }

    /**
     * Returns true only on the frame that completes the stage, after requesting its photo. Earlier
     * frames update the counters or milestones and return false.
     */
    private fun checkStageCompleted(
        stage: Stage,
        face: Face,
        imageCapture: ImageCapture, imageProxy: ImageProxy
    ): Boolean {
        when (stage) {
            Stage.WITHIN_OVAL -> {
                // Without a view there are no screen dimensions, so the frame falls through to
                // false.
                if (view != null) {
                    val originalSize = Size(imageProxy.width, imageProxy.height)

                    val screenWidth = view!!.width
                    val screenHeight = view!!.height

                    val originalBoundingBox = RectF(face.boundingBox)

                    val imageInfo = imageProxy.imageInfo

                    // Passes true because startCamera always binds DEFAULT_FRONT_CAMERA, whose
                    // preview is mirrored.
                    val isFormOnCameraFound = isFaceWithinOval(
                        screenWidth,
                        screenHeight,
                        originalBoundingBox,
                        originalSize,
                        imageInfo.rotationDegrees,
                        true
                    )

                    // Only the first in-oval frame captures; captured stays true afterwards.
                    if (!captured && isFormOnCameraFound) {
                        captured = true

                        val outputOptions = ImageCapture.OutputFileOptions.Builder(
                            File(AppSettingsApplication.selfieInitialPath)
                        ).build()

                        takePicture(imageCapture, outputOptions)

                        playCaptureFeedback()

                        return true
                    }
                }
            }

            Stage.SMILE -> {
                // A frame with no smile reading leaves the streak untouched, while a reading of
                // 0.5 or less resets it.
                if (face.smilingProbability != null) {
                    if (face.smilingProbability!! > 0.5) {
                        smileFrames++
                    } else {
                        smileFrames = 0
                    }
                }

                // More than 5 means six consecutive smiling frames, for example probabilities 0.6,
                // 0.7, 0.9, 0.8, 0.6, 0.7.
                if (smileFrames > 5) {
                    val outputOptions = ImageCapture.OutputFileOptions.Builder(
                        File(AppSettingsApplication.selfieSmilingPath)
                    ).build()

                    takePicture(imageCapture, outputOptions)
                    playCaptureFeedback()
                    return true

                }
            }

            Stage.CLOSE_EYES -> {
                // Each closed eye adds one, but an open reading from either eye resets the count.
                // With the left eye open and the right closed, each frame ends at 1, so both eyes
                // usually need to be closed.
                if (face.leftEyeOpenProbability != null) {
                    if (face.leftEyeOpenProbability!! < 0.2) {
                        closedEyeFrames++
                    } else {
                        closedEyeFrames = 0
                    }
                }

                if (face.rightEyeOpenProbability != null) {
                    if (face.rightEyeOpenProbability!! < 0.2) {
                        closedEyeFrames++
                    } else {
                        closedEyeFrames = 0
                    }
                }

                // More than 15 means 16 readings, which is 8 consecutive frames with both eyes
                // below 0.2, or 16 if only one eye reports a probability.
                if (closedEyeFrames > 15) {
                    val outputOptions = ImageCapture.OutputFileOptions.Builder(
                        File(AppSettingsApplication.closedEyesImagePath)
                    ).build()
                    takePicture(imageCapture, outputOptions)

                    playCaptureFeedback()
                    return true
                }
            }

            // Passes through 5, 10, 15 and 20 degrees of yaw in the chosen direction, then
            // captures once the head comes back toward the centre.
            Stage.LOOK -> {
                val poseYAngle = face.headEulerAngleY

                when (lookDirection) {
                    LookDirection.LEFT -> {
                        // The else-if chain sets one milestone per frame, so holding the head at
                        // 25 degrees still takes four frames to reach reached20Degrees.
                        if (!reached5Degrees && poseYAngle > 5) {
                            reached5Degrees = true
                        } else if (!reached10Degrees && poseYAngle > 10) {
                            reached10Degrees = true
                        } else if (!reached15Degrees && poseYAngle > 15) {
                            reached15Degrees = true
                        } else if (!reached20Degrees && poseYAngle > 20) {

                            // Feedback plays when the turn reaches 20 degrees, not when the photo
                            // is taken, to tell the user to turn back.
                            playCaptureFeedback()

                            reached20Degrees = true
                        } else if (reached20Degrees && poseYAngle < 10) {
                            // After 20 degrees, the first frame back under 10 degrees saves the
                            // photo and completes the stage.
                            val watermarkFile = File(AppSettingsApplication.selfieLookingPath)
                            val outputOptions =
                                ImageCapture.OutputFileOptions.Builder(watermarkFile).build()
                            takePicture(imageCapture, outputOptions)
                            return true
                        }
                    }

                    LookDirection.RIGHT -> {
                        // Mirrors the LEFT branch with negative angles; the return trip completes
                        // once yaw rises above -10.
                        if (!reached5Degrees && poseYAngle < -5) {
                            reached5Degrees = true
                        } else if (!reached10Degrees && poseYAngle < -10) {
                            reached10Degrees = true
                        } else if (!reached15Degrees && poseYAngle < -15) {
                            reached15Degrees = true
                        } else if (!reached20Degrees && poseYAngle < -20) {
                            playCaptureFeedback()

                            reached20Degrees = true
                        } else if (reached20Degrees && poseYAngle > -10) {
                            val watermarkFile = File(AppSettingsApplication.selfieLookingPath)
                            val outputOptions =
                                ImageCapture.OutputFileOptions.Builder(watermarkFile).build()
                            takePicture(imageCapture, outputOptions)
                            return true
                        }
                    }
                }
            }

            // processDetectedFaces never passes DONE here, so it falls through to false.
            Stage.DONE -> {}
        }

        return false
    }

    /**
     * Randomises the order of the three action stages and the turn direction for this view; both
     * arrays are fields, so the shuffle persists.
     */
    private fun resetStages() {
        stageOrder.shuffle()
        lookDirections.shuffle()

        lookDirection = lookDirections[0]
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // Created before the context check so onDestroyView can always shut it down, even when the
        // camera never starts.
        cameraExecutor = Executors.newSingleThreadExecutor()

        val context = this.context ?: return

        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)

        // The provider future's listener runs on the main executor, so views can be read inside
        // it.
        cameraProviderFuture.addListener({
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

            val preview = Preview.Builder().build()

            val previewView = requireView().findViewById<PreviewView>(R.id.previewView)

            preview.setSurfaceProvider(previewView.surfaceProvider)

            // Falls back to 0 when the view or display is absent.
            val rotation = view?.display?.rotation ?: 0
            val imageCapture = ImageCapture.Builder().setTargetRotation(rotation).build()

            // Any detector from an earlier call is closed before a new one replaces it.
            faceDetector?.close()
            val detector: FaceDetector = FaceDetection.getClient(faceDetectorOptions)
            faceDetector = detector

            // With the default analysis settings, the next frame is not delivered until the
            // current ImageProxy is closed, so each path below must close it.
            val imageAnalysis = ImageAnalysis.Builder().build().also {
                it.setAnalyzer(cameraExecutor, FrameAnalyzer { imageProxy ->
                    imageProxy.image?.let { image ->
                        val inputImage =
                            InputImage.fromMediaImage(image, imageProxy.imageInfo.rotationDegrees)

                        // Detection is asynchronous; the task listeners attached without an
                        // executor run on the main thread, where the stage state is read and
                        // updated.
                        detector.process(inputImage)
                            .addOnFailureListener { exception ->
                                exception.printStackTrace()
                                imageProxy.close()
                            }
                            .addOnSuccessListener { faces ->
                                processDetectedFaces(faces, imageCapture, imageProxy)
                                // Closed only after processDetectedFaces, because that call reads
                                // the proxy's size and rotation.
                                imageProxy.close()
                            }
                    }
                })
            }

            val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

            try {
                // Clears earlier bindings so a repeat call does not try to bind the same use cases
                // twice.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(
                    this, cameraSelector,
                    preview,
                    imageAnalysis,
                    imageCapture
                )
            } catch (e: Exception) {
            }
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Saves a photo to the given file, with the callback running on cameraExecutor.
     */
    private fun takePicture(imageCapture: ImageCapture, outputFileOptions: ImageCapture.OutputFileOptions) {
        imageCapture.takePicture(
            outputFileOptions,
            cameraExecutor,
            CaptureCallback()
        )
    }

    /**
     * Sends the four stored photo paths to the presenter and shows a non-cancellable wait dialog;
     * nothing happens if the fragment is detached.
     */
    private fun uploadVerification() {
        activity?.let {
            val uploadVerificationRequest = UploadVerificationRequestRequest(
                AppSettingsApplication.selfieSmilingPath,
                AppSettingsApplication.closedEyesImagePath,
                AppSettingsApplication.selfieInitialPath,
                AppSettingsApplication.selfieLookingPath
            )

            presenter.processFrame(uploadVerificationRequest)

            // The request is sent before this check, so only the dialog is guarded against a
            // second showing.
            if (progressDialog != null && progressDialog!!.isShowing) return

            progressDialog = ProgressDialog(it)

            progressDialog?.setMessage(getString(R.string.general_please_wait))
            progressDialog?.setCancelable(false)
            progressDialog?.show()
        }
    }

    /**
     * Handles the upload outcome on Main, so it may be called from any thread, and ignores it once
     * the fragment is detached.
     */
    override fun showStage(viewModel: UploadVerificationRequestViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            if (activity != null) {
                if (viewModel.success) {
                    progressDialog?.dismiss()

                    // Posts LivenessMarker on the app event bus before the activity closes.
                    Bus.send(LivenessMarker())

                    // Photos are deleted only after a successful upload; on failure they stay on
                    // disk.
                    deleteCapturedFiles()

                    activity?.finish()
                } else {
                    progressDialog?.dismiss()

                    // The error text is the localised failure message joined with the model's
                    // errorDescription; closing the dialog finishes the activity.
                    context?.let {
                        MaterialDialog(it).apply {
                            message(text = getString(R.string.verification_liveness_data_upload_failed) + " - " + viewModel.errorDescription)
                            positiveButton(R.string.verification_error_dialog_button_close) {
                                activity?.finish()
                            }
                            show()
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the single presenter created with the fragment.
     */
    override fun getPresenter(): LivenessPresenter {
        return presenter
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        return inflater.inflate(R.layout.fragment_video_verification_liveness, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // resetStages must run first because both showStageInstructions and the frame checks read
        // lookDirection.
        resetStages()
        showStageInstructions(Stage.WITHIN_OVAL)
        startCamera()

        // After 2.5 seconds, ready is set on Main so the oval check can begin.
        GlobalScope.launch(Dispatchers.Default) {
            delay(2500)
            GlobalScope.launch(Dispatchers.Main) { ready = true }
        }
    }

    /**
     * Closes the detector and stops the executor; frames already queued may still be finishing.
     */
    override fun onDestroyView() {
        faceDetector?.close()
        faceDetector = null
        cameraExecutor.shutdown()
        super.onDestroyView()
    }


    /**
     * Neither the success nor the error callback does anything, so the stage flow never waits on
     * the written file.
     */
    class CaptureCallback : ImageCapture.OnImageSavedCallback {
        override fun onError(exception: ImageCaptureException) {
        }

        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {

        }
    }


    /**
     * Wraps a lambda as a CameraX analyzer, passing each frame through unchanged.
     */
    private class FrameAnalyzer(private val listener: (ImageProxy) -> Unit) : ImageAnalysis.Analyzer {
        override fun analyze(imageProxy: ImageProxy) {
            listener(imageProxy)
        }
    }
}
