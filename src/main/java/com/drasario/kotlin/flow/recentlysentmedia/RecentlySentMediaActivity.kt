/*
 * Shows a three-column grid of media already sent to another user, photos or videos as the
 * "recent_type" extra says, and hands the chosen media back to the caller as a "recent_list"
 * parcelable list with RESULT_OK. onCreate builds the toolbar and grid, then asks the presenter to
 * load; the presenter answers through showMedia. A tap on a grid item either starts a capture or
 * gallery flow behind PermissionHelper, which onRequestPermissionsResult re-runs by the same
 * request code, or toggles the item in the selection. The selection and inSelectionMode together
 * decide which menu action onPrepareOptionsMenu shows. New media comes back through ImagePicker's
 * start callback or through the kbeanie pickers, whose results arrive in onActivityResult, and
 * each capture or pick that succeeds finishes the activity with a one-item list.
 */
package com.drasario.kotlin.flow.recentlysentmedia

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.widget.AdapterView
import android.widget.GridView
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.github.dhaval2404.imagepicker.ImagePicker
import com.kbeanie.multipicker.api.CameraVideoPicker
import com.kbeanie.multipicker.api.VideoPicker
import com.kbeanie.multipicker.api.callbacks.VideoPickerCallback
import com.kbeanie.multipicker.api.entity.ChosenVideo
import com.drasario.R
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.flow.conversation.ConversationModels
import com.drasario.kotlin.flow.recentlysentmedia.RecentlySentMediaModels.RecentlySentMedia
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.helpers.PermissionHelper
import com.drasario.kotlin.mvp.BaseMvpActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RecentlySentMediaActivity : BaseMvpActivity<RecentlySentMediaView, RecentlySentMediaPresenter2>(), RecentlySentMediaView {

    /**
     * Assigned in setGridView during onCreate, so showMedia and the menu callbacks rely on
     * onCreate having run first; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var recentlySentMediaAdapter: RecentlySentMediaAdapter

    /**
     * The field named photoPicker holds the VideoPicker for the video gallery, and videoPicker
     * holds the CameraVideoPicker for recording. Both are kept, with their callbacks, so that the
     * result handlers can reuse them or rebuild them.
     */
    private var photoPicker: VideoPicker? = null
    private var videoPicker: CameraVideoPicker? = null
    private var videoCallback: VideoPickerCallback? = null
    private var photoCallback: VideoPickerCallback? = null

    /**
     * True only after a long press starts selection. In that mode the menu offers delete instead
     * of done, and the premium limit on selecting several items is skipped.
     */
    private var inSelectionMode = false
    /**
     * Built once and returned from getPresenter, so the base class and this activity work with the
     * same instance.
     */
    private val presenter: RecentlySentMediaPresenter2 = RecentlySentMediaPresenter()

    /**
     * Reads 0 when the extra is missing, and onCreate then skips loading.
     */
    private val otherUserId by lazy { intent.getIntExtra("other_user_id", 0) }
    /**
     * Reads null when the extra is missing. The title then falls back to videos, and loading and
     * delete are skipped.
     */
    private val requestType by lazy { intent.getStringExtra("recent_type") }
    /**
     * Holds the output path that pickVideo returned in setupVideoPicker, so that a rebuilt camera
     * picker can be reinitialized with it.
     */
    private var lastVideoPath : String? = ""

    companion object {
        /**
         * The extra keys here must match the ones the lazy properties read.
         */
        fun createIntent(context: Context, otherUserId: Int, recentType: String): Intent {
            val intent = Intent(context, RecentlySentMediaActivity::class.java)

            intent.putExtra("other_user_id", otherUserId)
            intent.putExtra("recent_type", recentType)

            return intent
        }
    }

    override fun getPresenter(): RecentlySentMediaPresenter2 {
        return presenter
    }

    /**
     * Leaves selection mode and empties the selection, then redraws the grid and the menu so that
     * both done and delete are hidden.
     */
    private fun clearSelection() {
        inSelectionMode = false
        recentlySentMediaAdapter.selectedItems.clear()
        recentlySentMediaAdapter.notifyDataSetChanged()
        invalidateOptionsMenu()
    }

    /**
     * A picker is built here only when this activity holds none. It gets photoCallback (built anew
     * when it is null) and the incoming request code, so the result still has a picker to go to.
     */
    private fun handleImageResult(requestCode: Int, data: Intent?) {
        var photoPicker = photoPicker

        if (photoPicker == null) {
            photoPicker = VideoPicker(this)
            this@RecentlySentMediaActivity.photoPicker = photoPicker
            photoPicker.setVideoPickerCallback(photoCallback ?: createPhotoCallback())
            photoPicker.setRequestId(requestCode)
        }

        // The picker hands its outcome to the callback attached here or in openVideoGallery.
        photoPicker?.submit(data)
    }

    /**
     * A rebuilt camera picker gets videoCallback as it stands, which is still null if
     * setupVideoPicker has not run on this instance, and is reinitialized with lastVideoPath.
     */
    private fun handleVideoResult(requestCode: Int, data: Intent?) {
        var videoPicker = videoPicker
        if (videoPicker == null) {
            videoPicker = CameraVideoPicker(this)
            this@RecentlySentMediaActivity.videoPicker = videoPicker
            videoPicker.setVideoPickerCallback(videoCallback)
            videoPicker.setRequestId(requestCode)
            videoPicker.reinitialize(lastVideoPath)
        }

        videoPicker?.submit(data)
    }

    /**
     * Launching on the Main dispatcher keeps the adapter change on the UI thread, whatever thread
     * the presenter calls from. Inserting at index 0 puts loaded media ahead of existing items:
     * with 4 items present and 3 loaded, the new ones take positions 0 to 2 and the old ones move
     * to 3 to 6.
     */
    override fun showMedia(viewModel: LoadViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            recentlySentMediaAdapter.items.addAll(0, viewModel.recentlySentMedia)
            recentlySentMediaAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Only RESULT_OK results are routed: 5333 goes to the gallery video handler, 6444 goes to the
     * camera handler, and any other code is ignored here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5333) {
                handleImageResult(requestCode, data)
            } else if (requestCode == 6444) {
                handleVideoResult(requestCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.drasario.R.layout.activity_recently_sent_media)

        setupToolbar()
        setGridView()

        // Loading happens only when both an other user id and a request type are present;
        // otherwise the grid keeps whatever the adapter starts with.
        if (otherUserId != 0) {
            requestType?.let {
                presenter.loadRecentlySentMedia(LoadRequest(otherUserId, it))
            }
        }
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(com.drasario.R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The title is photos only when requestType equals the PHOTO value; any other value, null
        // included, gives videos.
        title = getString(if (requestType == ConversationModels.MessageType.PHOTO.value) com.drasario.R.string.photos else com.drasario.R.string.videos)
    }

    private fun setGridView() {
        val metricsB = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metricsB)
        // Each cell is a third of the screen width. For example, 1080 px gives 360 px per item,
        // and integer division drops the remainder, so 1081 px also gives 360.
        val photoSize = metricsB.widthPixels / 3

        recentlySentMediaAdapter = RecentlySentMediaAdapter(this, photoSize)

        val gridView = findViewById<GridView>(com.drasario.R.id.photoButtonsGridView)
        gridView!!.adapter = this@RecentlySentMediaActivity.recentlySentMediaAdapter
        this@RecentlySentMediaActivity.recentlySentMediaAdapter.notifyDataSetChanged()

        // The four action tiles are matched by filename first, and each returns early; any other
        // item falls through to selection toggling.
        gridView.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            val photoButton = this@RecentlySentMediaActivity.recentlySentMediaAdapter.getItem(position)

            if (photoButton.filename == "button_composer_action_camera_white_1") {
                // The request codes 141 to 144 passed here must stay in step with the switch in
                // onRequestPermissionsResult, which runs the same action once the permissions are
                // granted.
                PermissionHelper.requestPermissions(
                    this,
                    listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                    142
                ) { takePhoto() }
                return@OnItemClickListener
            }
            if (photoButton.filename == "button_composer_action_gallery_white_1") {
                PermissionHelper.requestPermissions(
                        this,
                        listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        141
                ) { selectPhoto() }
                return@OnItemClickListener
            }

            if (photoButton.filename == "button_composer_action_video_camera_white_1") {
                PermissionHelper.requestPermissions(this,
                        listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA),
                        144
                ) { takeVideo() }
                return@OnItemClickListener
            }

            if (photoButton.filename == "button_composer_action_video_gallery_white_1") {
                PermissionHelper.requestPermissions(this,
                        listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                        143
                ) { openVideoGallery() }
                return@OnItemClickListener
            }

            // Tapping a selected item deselects it, and removing the last one while in selection
            // mode also ends selection mode.
            if (this@RecentlySentMediaActivity.recentlySentMediaAdapter.selectedItems!!.contains(photoButton)) {
                this@RecentlySentMediaActivity.recentlySentMediaAdapter.selectedItems!!.remove(photoButton)
                if (inSelectionMode && this@RecentlySentMediaActivity.recentlySentMediaAdapter.selectedItems!!.isEmpty()) {
                    inSelectionMode = false
                }
            } else {
                // A non-premium user who already has one item selected outside selection mode gets
                // an upgrade dialog, and the selection stays as it was. For example, with one
                // photo selected, tapping a second one shows the dialog instead of adding it, so
                // free users return at most one item through done.
                if (!SubscriptionsApplication.syncPremiumStatus() && this@RecentlySentMediaActivity.recentlySentMediaAdapter.selectedItems!!.size != 0 && !inSelectionMode) {
                    var message: String
                    if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                        message = getString(R.string.send_photo_upgrade_message)
                        message = message + " - " + String.format(getString(R.string.general_free_trial_then_monthly), SubscriptionsApplication.getMonthTrialPrice())

                        // For videos the message is rebuilt from the video string, replacing the
                        // photo wording built just above.
                        if (requestType == ConversationModels.MessageType.VIDEO.value) {
                            message = getString(R.string.send_video_upgrade_message)
                            message = message + " - " + String.format(getString(R.string.general_free_trial_then_monthly), SubscriptionsApplication.getMonthTrialPrice())
                        }
                        MaterialDialog(this).show {
                            message(text = message)
                            neutralButton(R.string.ok_got_it)
                            negativeButton(R.string.upgrade_to_pro) {
                                startActivity(Intent(this@RecentlySentMediaActivity, UpgradeActivity::class.java))
                            }
                            positiveButton(R.string.upgrade_for_free) {
                                startActivity(Intent(this@RecentlySentMediaActivity, UpgradeActivity::class.java))
                            }
                        }
                    } else {
                        message = String.format(getString(R.string.upgrade_to_send_multiple_photos), SubscriptionsApplication.getYearlyPrice())
                        if (requestType == ConversationModels.MessageType.VIDEO.value) {
                            message = String.format(getString(R.string.upgrade_to_send_multiple_videos), SubscriptionsApplication.getYearlyPrice())
                        }

                        MaterialDialog(this).show {
                            message(text = message)
                            negativeButton(R.string.ok_got_it)
                            positiveButton(R.string.upgrade_to_pro) {
                                startActivity(Intent(this@RecentlySentMediaActivity, UpgradeActivity::class.java))
                            }
                        }

                    }

                } else {
                    this@RecentlySentMediaActivity.recentlySentMediaAdapter.selectedItems!!.add(photoButton)
                }
            }

            // Runs after every toggle or dialog, so that the tile highlighting and the done or
            // delete visibility follow the selection.
            this@RecentlySentMediaActivity.recentlySentMediaAdapter.notifyDataSetChanged()
            invalidateOptionsMenu()
        }

        // A long press with nothing selected enters selection mode and then simulates a click, so
        // the click listener selects the item without the premium check. Returning true consumes
        // the long press.
        gridView.onItemLongClickListener = AdapterView.OnItemLongClickListener { parent, view, position, id ->
            if (!inSelectionMode && this@RecentlySentMediaActivity.recentlySentMediaAdapter.selectedItems!!.isEmpty()) {
                inSelectionMode = true
                parent.performItemClick(view, position, id)
            }
            true
        }
    }

    /**
     * Only inflates the menu; which items show is decided in onPrepareOptionsMenu after each
     * invalidateOptionsMenu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_recently_sent_media, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Asks the presenter to delete the selected items for this type and drops them from
            // the adapter right away, without waiting for the presenter. removeItems must run
            // before clearSelection, which empties this same list. When requestType is null, only
            // the selection is cleared.
            R.id.action_delete -> {
                requestType?.let {
                    val selectedItemsList = this@RecentlySentMediaActivity.recentlySentMediaAdapter.selectedItems
                    val deleteRequest  = DeleteRequest(it, selectedItemsList)
                    presenter.deleteRecentlySentMedia(deleteRequest)
                    this@RecentlySentMediaActivity.recentlySentMediaAdapter.removeItems(selectedItemsList)
                }
                clearSelection()
                return true
            }
            R.id.action_done -> {
                // putParcelableArrayListExtra takes an ArrayList, so the adapter's selectedItems
                // must stay one; the caller gets exactly the items currently selected.
                val data = this@RecentlySentMediaActivity.recentlySentMediaAdapter.selectedItems
                val resultIntent = Intent()
                resultIntent.putParcelableArrayListExtra("recent_list", data)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Done shows only in pick mode with a selection, and delete only in selection mode with a
     * selection, so at most one of them is visible and neither shows when nothing is selected.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu != null) {
            val item = menu.findItem(R.id.action_done)
            if (item != null) {
                item.isVisible = !this@RecentlySentMediaActivity.recentlySentMediaAdapter.selectedItems!!.isEmpty() && !inSelectionMode
            }
        }

        if (menu != null) {
            val item = menu.findItem(R.id.action_delete)
            if (item != null) {
                item.isVisible = !this@RecentlySentMediaActivity.recentlySentMediaAdapter.selectedItems!!.isEmpty() && inSelectionMode
            }
        }

        return super.onPrepareOptionsMenu(menu)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Starts false for an empty result array, which is what an interrupted request gives, and
        // any single denial clears it, so the action runs only when every requested permission was
        // granted.
        var doOnGranted: Boolean = grantResults.isNotEmpty()
        for (grantResult in grantResults) {
            if (grantResult != PERMISSION_GRANTED) {
                doOnGranted = false
            }
        }

        when (requestCode) {
            141 -> if (doOnGranted) {
                selectPhoto()
            }

            144 -> if (doOnGranted) {
                takeVideo()
            }

            143 -> if (doOnGranted) {
                openVideoGallery()
            }

            142 -> if (doOnGranted) {
                takePhoto()
            }
        }
    }


    /**
     * Captures with the camera, crops, and compresses to 512 with a 2056 by 2056 size cap, saving
     * into the external cache directory; when the app context has none, error x1506 is shown
     * instead. On success the path of the returned uri fills both fields of a single item, which
     * is returned before finishing. RESULT_OK with null data does nothing.
     */
    private fun takePhoto() {
        val dir = WapoApplication.context().externalCacheDir
        val cacheDirectory = dir?.absolutePath

        if(cacheDirectory != null) {
            ImagePicker.with(this)
                    .cameraOnly()
                .crop()
                    .compress(512)
                    .maxResultSize(2056, 2056)
                    .saveDir(cacheDirectory)
                    .start { resultCode, data ->
                        when (resultCode) {
                            Activity.RESULT_OK -> {
                                if(data != null) {
                                    val uri = data.data
                                    if(uri != null && uri.path != null) {
                                        val list = ArrayList<RecentlySentMedia>()
                                        list.add(RecentlySentMedia(uri.path!!, uri.path!!))
                                        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("recent_list", list))
                                        finish()
                                    } else {
                                        MaterialDialog(this).show {
                                            message(text = "${getString(R.string.error_message)}. x136")
                                            positiveButton(R.string.ok)
                                        }
                                    }
                                }
                            }
                        // ImagePicker error result
                        64 -> {
                                MaterialDialog(this).show {
                                    message(text = "${getString(R.string.error_message)}. x134")
                                    positiveButton(R.string.ok)
                                }
                        }
                        else -> {
                        }
                    }
                }
        } else {
            MaterialDialog(this).show {
                message(text = "${getString(R.string.error_message)}. x1506")
                positiveButton(R.string.ok)
            }
        }
    }

    /**
     * Works like takePhoto but picks from the gallery; a missing external cache directory shows
     * error x1505 instead.
     */
    private fun selectPhoto() {
        val dir = WapoApplication.context().externalCacheDir
        val cacheDirectory = dir?.absolutePath
        if(cacheDirectory != null) {
            ImagePicker.with(this)
                    .galleryOnly()
                    .crop()
                    .compress(512)
                    .maxResultSize(2056, 2056)
                    .saveDir(cacheDirectory)
                    .start { resultCode, data ->
                        when (resultCode) {
                            Activity.RESULT_OK -> {
                                if(data != null) {
                                    val uri = data.data
                                    if(uri != null && uri.path != null) {
                                        val list = ArrayList<RecentlySentMedia>()
                                        list.add(RecentlySentMedia(uri.path!!, uri.path!!))
                                        setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("recent_list", list))
                                        finish()
                                    } else {
                                        MaterialDialog(this).show {
                                            message(text = "${getString(R.string.error_message)}. x136")
                                            positiveButton(R.string.ok)
                                        }
                                    }
                                }
                            }
                            // ImagePicker error result
                            64 -> {
                                MaterialDialog(this).show {
                                    message(text = "${getString(R.string.error_message)}. x134")
                                    positiveButton(R.string.ok)
                                }
                            }
                            else -> {
                            }
                        }
                    }

        } else {
            MaterialDialog(this).show {
                message(text = "${getString(R.string.error_message)}. x1505")
                positiveButton(R.string.ok)
            }
        }

    }

    /**
     * The toolbar up arrow behaves exactly like back, and returning false leaves navigation to
     * onBackPressed.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return false
    }

    /**
     * The callback is stored in a field so that handleVideoResult can attach it to a rebuilt
     * picker. Recording skips metadata and preview generation.
     */
    private fun setupVideoPicker() {
         videoCallback = object : VideoPickerCallback {
            override fun onError(s: String?) {
                MaterialDialog(this@RecentlySentMediaActivity).show {
                    message(text = "${getString(R.string.error_message)}. x964. $s")
                    positiveButton(R.string.ok)
                }
            }
            override fun onVideosChosen(list: MutableList<ChosenVideo>?) {
                if( list != null && list.isNotEmpty()) {
                    val resultList = ArrayList<RecentlySentMedia>()
                    // Only the first chosen video is returned, with its original path in both
                    // fields; an empty or null list leaves the activity open.
                    resultList.add(RecentlySentMedia(list[0].originalPath, list[0].originalPath))
                    setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("recent_list", resultList))
                    finish()
                }
            }

        }
        val videoPicker = CameraVideoPicker(this)
        this@RecentlySentMediaActivity.videoPicker = videoPicker
        videoPicker.shouldGenerateMetadata(false)
        videoPicker.shouldGeneratePreviewImages(false)
        videoPicker.setVideoPickerCallback(videoCallback)

        // Non-premium users get MediaStore.EXTRA_DURATION_LIMIT set to 6, which the camera reads
        // as seconds; premium users get no limit.
        if (!SubscriptionsApplication.syncPremiumStatus()) {
            val extras = Bundle()
            extras.putInt(MediaStore.EXTRA_DURATION_LIMIT, 6)

            videoPicker.setExtras(extras)
        }

        // pickVideo returns the path the recording will be written to, kept for reinitialize in
        // handleVideoResult.
        lastVideoPath = videoPicker.pickVideo()
    }

    /**
     * Non-premium users first see an upgrade dialog, and only the "ok got it" button goes on to
     * recording, with the duration limit. The upgrade buttons open UpgradeActivity without
     * recording, and premium users record straight away.
     */
    private fun takeVideo() {
        if (!SubscriptionsApplication.syncPremiumStatus()) {
            if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                val message = getString(R.string.conversation_upgrade_to_send_longer_videos_trial) + " - " + String.format(getString(R.string.general_free_trial_then_monthly), SubscriptionsApplication.getMonthTrialPrice())
                MaterialDialog(this).show {
                    message(text = message)
                    neutralButton(R.string.ok_got_it) {
                        setupVideoPicker()
                    }
                    negativeButton(R.string.upgrade_to_pro) {
                        startActivity(Intent(this@RecentlySentMediaActivity, UpgradeActivity::class.java))
                    }
                    positiveButton(R.string.upgrade_for_free) {
                        startActivity(Intent(this@RecentlySentMediaActivity, UpgradeActivity::class.java))
                    }
                }
            } else {
                val message = String.format(getString(R.string.conversation_upgrade_to_send_longer_videos), SubscriptionsApplication.getYearlyPrice())
                MaterialDialog(this).show {
                    message(text = message)
                    negativeButton(R.string.ok_got_it) {
                        setupVideoPicker()
                    }
                    positiveButton(R.string.upgrade_to_pro) {
                        startActivity(Intent(this@RecentlySentMediaActivity, UpgradeActivity::class.java))
                    }
                }
            }
        } else {
            setupVideoPicker()
        }
    }

    /**
     * Each call replaces the stored callback and picker with fresh ones and tags the request with
     * id 1235. Metadata and previews are skipped, as in recording.
     */
    private fun openVideoGallery() {
        photoCallback = createPhotoCallback()

        val photoPicker = VideoPicker(this)
        this@RecentlySentMediaActivity.photoPicker = photoPicker
        photoPicker.setRequestId(1235)
        photoPicker.shouldGenerateMetadata(false)
        photoPicker.shouldGeneratePreviewImages(false)
        photoPicker.setVideoPickerCallback(photoCallback)
        photoPicker.pickVideo()

    }

    /**
     * Returns a new callback on each call, so handleImageResult can build one when none is stored.
     * As with recording, only the first video is returned, and the error text from the library is
     * appended to x135.
     */
    private fun createPhotoCallback(): VideoPickerCallback {
        return object : VideoPickerCallback {
            override fun onVideosChosen(list: MutableList<ChosenVideo>?) {
                if( list != null && list.isNotEmpty()) {
                    val resultList = ArrayList<RecentlySentMedia>()
                    resultList.add(RecentlySentMedia(list[0].originalPath, list[0].originalPath))
                    setResult(Activity.RESULT_OK, Intent().putParcelableArrayListExtra("recent_list", resultList))
                    finish()
                }
            }

            override fun onError(s: String?) {
                MaterialDialog(this@RecentlySentMediaActivity).show {
                    message(text = "${getString(R.string.error_message)}. x135$s")
                    positiveButton(R.string.ok)
                }
            }
        }
    }
}
