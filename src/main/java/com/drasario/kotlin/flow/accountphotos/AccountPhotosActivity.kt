/*
 * Lets the user manage a grid of account photos: add them by camera or gallery, make them private
 * or public, delete them and reorder them by dragging. Taps, menu choices and drags become request
 * models passed to the presenter. Results come back through the AccountPhotosView overrides, which
 * switch to the main thread, replace the entry at the result's number in the adapter's photos list
 * and refresh the grid. That list is the shared state: menus, drags and results all index into it,
 * so a slot's position and its photo number are treated as the same value. After uploads,
 * deletions and reorders the first filled photo is sent on the event bus as an AccountPhotoUpdated
 * event.
 */
package com.drasario.kotlin.flow.accountphotos

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.eightbitlab.rxbus.Bus
import com.github.dhaval2404.imagepicker.ImagePicker
import com.github.zawadz88.materialpopupmenu.popupMenu
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.flow.account.AccountModels
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.helpers.PermissionHelper
import com.drasario.kotlin.helpers.progressdialog.ProgressDialog
import com.drasario.kotlin.mvp.BaseMvpActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AccountPhotosActivity : BaseMvpActivity<AccountPhotosView, AccountPhotosPresenter2>(), AccountPhotosView {
    /**
     * Created here, and getPresenter returns this same instance, so every request from this screen
     * goes to one presenter.
     */
    private var presenter: AccountPhotosPresenter2 = AccountPhotosPresenter()
    /**
     * Stays CREATE when the launching intent has no extras. VIDEOVERIFICATION hides the hint,
     * skips the premium check for making photos private and limits some menus to delete only.
     */
    private var accountViewType: AccountModels.AccountViewType = AccountModels.AccountViewType.CREATE
    /**
     * Kept between progress callbacks so one dialog is reused. showRatingDialog dismisses it when
     * the upload result arrives.
     */
    private var progressDialog: ProgressDialog? = null
    private var adapter: AccountPhotosAdapter? = null
    /**
     * Grid position last tapped. The click listener sets it before the menu opens, and the picker
     * callbacks read it later as the slot the new photo goes into.
     */
    private var selectedPosition = 0


    override fun getPresenter(): AccountPhotosPresenter2 {
        return this.presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131558434)
        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(2131886187)

        val extras = intent.extras
        if (extras != null)
            // The extra must hold an AccountViewType, because the value is cast straight to that
            // type.
            accountViewType = extras.get("accountViewType") as AccountModels.AccountViewType


        // Only hides the view; updateHint can still write text into it.
        if(accountViewType == AccountModels.AccountViewType.VIDEOVERIFICATION)
            findViewById<TextView>(R.id.tvHint).visibility = View.GONE

        // The grid and adapter must exist before the load request, because the load result writes
        // into adapter.photos and is dropped while the adapter is null.
        this.initPhotoGrid()
        // updateHint does nothing when both counts are zero, so the hint keeps whatever text it
        // already has.
        this.updateHint(0, 0)
        // The LoadPhotosViewModel that showPhotoEdit handles is what fills the grid.
        presenter.showPhotoLoading(AccountPhotosModels.LoadPhotosRequest(accountViewType))


    }

    //capture home button
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The toolbar up arrow closes the screen; the super call still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            this.finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // One denied permission marks the whole request as failed. An empty grantResults array
        // leaves this false.
        var hasError: Boolean = false

        for (item in grantResults) {
            if (item != PackageManager.PERMISSION_GRANTED) {
                hasError = true
            }
        }

        // 141 is the code used when asking for gallery access and 142 the code for camera access
        // in showPhotoButtonMenu. When a permission is denied, nothing happens.
        if (requestCode == 141) {
            if (!hasError) {
                this.selectPhoto()
            }
        }

        if (requestCode == 142) {
            if (!hasError) {
                this.takePhoto()
            }
        }
    }


    override fun showPhotoList(request: AccountPhotosModels.ReorderPhotosOnServerViewModel) {
        // Runs on the main dispatcher so view work happens on the UI thread. The reorder result
        // itself is not read; only the photo now first in the list is republished.
        GlobalScope.launch(Dispatchers.Main) {
            publishSelectedPhoto();
        }
    }


    override fun showPhotoEdit(viewModel: AccountPhotosModels.LoadPhotosViewModel) {
        // Replaces the adapter's list with a mutable copy, so later index writes and drag moves
        // edit this copy. A null list leaves both the grid and the hint unchanged.
        GlobalScope.launch(Dispatchers.Main) {
            if (viewModel.accountPhotos != null) {
                adapter?.photos = viewModel.accountPhotos!!.toMutableList()
                adapter?.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.photoButtonsGridView).invalidate()
                // This is the only call that passes counts from a result, so it is the only place
                // the hint text can change.
                updateHint(viewModel.lockedByWapxCount, viewModel.unratedCount)
            }
        }
    }

    /**
     * Handles a DeletePhotoViewModel. On success the slot at number becomes an empty placeholder
     * with UNKNOWN status, so the list length and slot numbering stay the same.
     */
    override fun showPhotoError(viewModel: AccountPhotosModels.DeletePhotoViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            if (viewModel.success) {
                updateHint(0, 0)
                val photos = adapter?.photos
                if (photos != null) {

                    // number is used directly as the list index, so it must be below the current
                    // list size.
                    photos[viewModel.number] = AccountPhotosModels.AccountPhoto(
                            filename = null,
                            photoUrl = null,
                            fallbackPhotoUrl = null,
                            number = viewModel.number,
                            ratingStatus = AccountPhotosModels.RatingStatus.UNKNOWN,
                            isVerified = false)
                    adapter?.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.photoButtonsGridView).invalidate()
                    // The deleted photo may have been the first filled one, so the bus event is
                    // sent again with whichever photo now comes first.
                    publishSelectedPhoto()
                }
            } else {
                // Each failure site in this class adds its own suffix to the same base message, so
                // the text on screen shows which site failed.
                var dialog = MaterialDialog(this@AccountPhotosActivity)
                dialog.message(text =
                getString(2131886532) +
                        ". x1602"
                )
                dialog.positiveButton(2131886538)
                dialog.show()
            }
        }


    }

    /**
     * Handles an UploadPhotoViewModel. The progress dialog is closed first in every branch; then
     * the slot is filled or an error dialog is shown.
     */
    override fun showRatingDialog(viewModel: AccountPhotosModels.UploadPhotoViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            progressDialog?.dismiss()

            //update photo ui
            if (viewModel?.photoUrl != null) {
                val photos = adapter?.photos
                if (photos != null) {
                    updateHint(0, 0)

                    // A new upload always starts as UNRATED and unverified, whatever the slot held
                    // before.
                    photos[viewModel.number] = AccountPhotosModels.AccountPhoto(viewModel.filename,
                            viewModel.photoUrl,
                            viewModel.fallbackPhotoUrl,
                            viewModel.number,
                            ratingStatus = AccountPhotosModels.RatingStatus.UNRATED,
                            isVerified = false)
                    adapter?.notifyDataSetChanged()
                    findViewById<RecyclerView>(R.id.photoButtonsGridView).invalidate()


                    publishSelectedPhoto()
                }
            } else if (viewModel?.errorDescription != null) {
                // When errorDescription is present it is added after the fixed suffix.
                var dialog = MaterialDialog(this@AccountPhotosActivity)
                dialog.message(text =
                getString(2131886532) +
                        ". x562. " + viewModel?.errorDescription
                )
                dialog.positiveButton(2131886538)
                dialog.show()
            } else {
                // With neither a URL nor a description, only the suffixed base message is shown.
                var dialog = MaterialDialog(this@AccountPhotosActivity)
                dialog.message(text =
                getString(2131886532) +
                        ". x102"
                )
                dialog.positiveButton(2131886538)
                dialog.show()
            }
        }
    }


    /**
     * Handles upload progress. The dialog is reused while it is showing; otherwise a new,
     * non-cancelable horizontal one is created, so the first progress event also opens the dialog.
     */
    override fun showPhotoEmpty(viewModel: AccountPhotosModels.UploadPhotoProgressViewModel) {
        GlobalScope.launch(Dispatchers.Main) {

            if (progressDialog == null || !progressDialog!!.isShowing) {
                progressDialog = ProgressDialog(this@AccountPhotosActivity)
                progressDialog?.setStyle(ProgressDialog.ProgressStyle.HorizontalStyle);
                progressDialog?.setMax(100);
                progressDialog?.setMessage(getString(R.string.general_please_wait));
                progressDialog?.setCancelable(false);
                progressDialog?.show()
            }

            // A value of 100 or more is not applied, and the bar keeps its last value until the
            // result dismisses it. For example, 42 is set but 100 is skipped.
            if (viewModel.progressPercentage.toInt() < 100)
                progressDialog?.setProgress(viewModel.progressPercentage.toInt())
        }
    }


    /**
     * Handles a MakePrivateViewModel. The slot keeps its file and URLs, but its status becomes
     * LOCKEDBYUSER, which switches its menu to the make-public item.
     */
    override fun showPhotoUpdate(viewModel: AccountPhotosModels.MakePrivateViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            val photos = adapter?.photos
            if (photos != null) {
                updateHint(0, 0)

                // The old entry is read first so its filename and URLs can be copied into the
                // replacement.
                val photo = photos[viewModel.number]

                photos[viewModel.number] = AccountPhotosModels.AccountPhoto(photo.filename,
                        photo.photoUrl,
                        photo.fallbackPhotoUrl,
                        viewModel.number,
                        ratingStatus = AccountPhotosModels.RatingStatus.LOCKEDBYUSER,
                        isVerified = false)
                adapter?.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.photoButtonsGridView).invalidate()
            }
        }
    }


    /**
     * Handles a MakePublicViewModel. The photo goes back to UNRATED, not VISIBLE, so its menu
     * offers make-private again.
     */
    override fun showPhotoMessage(viewModel: AccountPhotosModels.MakePublicViewModel) {
        GlobalScope.launch(Dispatchers.Main) {
            val photos = adapter?.photos
            if (photos != null) {
                updateHint(0, 0)

                val photo = photos[viewModel.number]

                photos[viewModel.number] = AccountPhotosModels.AccountPhoto(photo.filename,
                        photo.photoUrl,
                        photo.fallbackPhotoUrl,
                        viewModel.number,
                        ratingStatus = AccountPhotosModels.RatingStatus.UNRATED,
                        isVerified = false)
                adapter?.notifyDataSetChanged()
                findViewById<RecyclerView>(R.id.photoButtonsGridView).invalidate()
            }
        }
    }


    /**
     * Builds the grid. The column count comes from app settings, the cell size is derived from the
     * screen width, and an ItemTouchHelper adds drag reordering that keeps the adapter list in
     * step.
     */
    private fun initPhotoGrid() {
        val gridView = this.findViewById<RecyclerView>(R.id.photoButtonsGridView)
        val columnCount = AppSettingsApplication.columnCount


        gridView.layoutManager = GridLayoutManager(this.applicationContext, columnCount)
        val displayMetrics = DisplayMetrics()
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics)
        // Uses the screen width: 1080 px across 3 columns gives 360, which is passed to the
        // adapter as the cell height.
        val height = displayMetrics.widthPixels / columnCount

        this.adapter = AccountPhotosAdapter(
                height,
                // On click listener
                { view, position ->
                    selectedPosition = position
                    // The menu is anchored to the tapped cell view.
                    showPhotoButtonMenu(this.baseContext, view, position)
                },
                {
                    // The second adapter callback; all it does here is show the fixed message from
                    // showErrorDialog.
                    showErrorDialog()
                },
                // Status click listener
                { position ->
                    val status = this.adapter?.getRatingStatus(position)
                    // Each status maps to its own dialog. PROBLEM, UNKNOWN and null share
                    // one. Any other status shows nothing.
                    when (status) {
                        AccountPhotosModels.RatingStatus.VISIBLE -> this.showUploadErrorDialog()
                        AccountPhotosModels.RatingStatus.LOCKEDBYWAPX -> this.showNetworkErrorDialog()
                        AccountPhotosModels.RatingStatus.LOCKEDBYUSER -> this.showRatingErrorDialog()
                        AccountPhotosModels.RatingStatus.UNRATED -> this.showPhotoBlockedDialog()
                        AccountPhotosModels.RatingStatus.PROBLEM -> this.showVideoErrorDialog()
                        AccountPhotosModels.RatingStatus.UNKNOWN -> this.showVideoErrorDialog()
                        null -> this.showVideoErrorDialog()
                        else -> {}
                    }

                }
        )

        // The callback only handles drags: it reorders the backing list during each move and sends
        // a reorder request after it.
        val helper = ItemTouchHelper(
                object : ItemTouchHelper.Callback(
                ) {
                    override fun onMove(
                            recyclerView: RecyclerView,
                            viewHolder: RecyclerView.ViewHolder,
                            target: RecyclerView.ViewHolder
                    ): Boolean {
                        val fromPosition = viewHolder.adapterPosition // get the from position
                        val toPosition = target.adapterPosition // get the to position

                        // move both items in your main list and
                        // call notifyItemMoved

                        val fromEl = this@AccountPhotosActivity?.adapter?.photos?.get(fromPosition)
                        // Moves the photo in the backing list before notifying, so the list
                        // matches the grid. For example, moving 0 to 2 in [A, B, C] removes A to
                        // give [B, C], then inserts at 2 to give [B, C, A].
                        if (fromEl != null) {
                            this@AccountPhotosActivity?.adapter?.photos?.removeAt(fromPosition)
                            this@AccountPhotosActivity?.adapter?.photos?.add(toPosition, fromEl)
                            // Slot numbers follow list order and are later used as indices by the
                            // result handlers, so they are rewritten after every drag step.
                            this@AccountPhotosActivity?.adapter?.renumberPhotos()
                        }

                        this@AccountPhotosActivity?.adapter?.notifyItemMoved(fromPosition, toPosition)

                        // Returning true tells ItemTouchHelper the move was applied, which is what
                        // leads to onMoved below.
                        return true
                    }

                    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                        // Only drag flags are returned, so swiping is never offered and onSwiped
                        // has nothing to handle.
                        return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, 51)
                    }

                    override fun onSwiped(
                            viewHolder: RecyclerView.ViewHolder,
                            i: Int
                    ) {
                        // Nothing to do here
                    }

                    // Runs after each accepted onMove, so one long drag across several cells sends
                    // one reorder request per step, each carrying the full current list.
                    override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int, target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
                        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)

                        this@AccountPhotosActivity.requestReorderPhotos();
                    }

                }
        )

        helper.attachToRecyclerView(gridView);


        gridView.setAdapter(this.adapter)


    }

    /**
     * Opens the camera through ImagePicker with cropping and compression and saves into the app's
     * external cache. The resulting path and selectedPosition form the upload request.
     */
    private fun takePhoto() {

        var cacheFolder:String? = WapoApplication.context().getExternalCacheDir()?.getAbsolutePath()
        // When there is no external cache directory, no picker opens and only an error dialog is
        // shown.
        if(cacheFolder != null) {



            // compress(512) and maxResultSize(2056, 2056) limit the file size and pixel dimensions
            // before upload.
            ImagePicker.with(this)
                    .cameraOnly()
                    .crop()
                    .compress(512)
                    .maxResultSize(2056, 2056)
                    .saveDir(cacheFolder)
                    .start(
                            { resultCode, data ->

                                if (resultCode == Activity.RESULT_OK) {
                                    if (data != null) {
                                        val uri: Uri? = data.data
                                        // Only a URI with a file path can be uploaded; a URI
                                        // without one gets the suffixed error dialog.
                                        if (uri != null && uri.path != null) {
                                            val photoPath: String = uri!!.getPath()!!
                                            // selectedPosition is read when the picker returns, so
                                            // it is the slot tapped most recently.
                                            val i = AccountPhotosModels.UploadPhotoRequest(photoPath, selectedPosition)
                                            presenter.showPhotoStatus(i)
                                        } else {
                                            var dialog = MaterialDialog(this)
                                            dialog.message(text =
                                            getString(2131886532) +
                                                    ". x503"
                                            )
                                            dialog.positiveButton(2131886538)
                                            dialog.show()
                                        }


                                    }
                                } else if (resultCode == ImagePicker.RESULT_ERROR) {
                                    // Reached only on the library's error code. Any other result
                                    // code that is not OK, such as a cancel, shows nothing.
                                    var dialog = MaterialDialog(this)
                                    dialog.message(text =
                                    getString(2131886532) +
                                            ". x964"
                                    )
                                    dialog.positiveButton(2131886538)
                                    dialog.show()

                                }
                            }
                    )

        } else {

            var dialog = MaterialDialog(this)
            dialog.message(text =
            getString(2131886532) +
                    ". x1503"
            )
            dialog.positiveButton(2131886538)
            dialog.show()
        }

    }



    /**
     * Follows the same flow as takePhoto but picks from the gallery. Here the dialog for a missing
     * path shows the base message with no suffix.
     */
    private fun selectPhoto() {
        var cacheFolder:String? =  WapoApplication.context().getExternalCacheDir()?.getAbsolutePath()
        if(cacheFolder != null) {

            ImagePicker.with(this)
                    .galleryOnly()
                    .crop()
                    .compress(512)
                    .maxResultSize(2056, 2056)
                    .saveDir(cacheFolder)
                    .start { resultCode, data ->

                        if (resultCode == Activity.RESULT_OK) {
                            if (data != null) {
                                val uri: Uri? = data.data
                                if (uri != null && uri.path != null) {
                                    val photoPath: String = uri!!.getPath()!!
                                    val i = AccountPhotosModels.UploadPhotoRequest(photoPath, selectedPosition)
                                    presenter.showPhotoStatus(i)
                                } else {
                                    var dialog = MaterialDialog(this)
                                    dialog.message(2131886532)
                                    dialog.positiveButton(2131886538)
                                    dialog.show()
                                }

                            }
                        } else if (resultCode == ImagePicker.RESULT_ERROR) {
                            var dialog = MaterialDialog(this)
                            dialog.message(text =
                            getString(2131886532) +
                                    ". x134"
                            )
                            dialog.positiveButton(2131886538)
                            dialog.show()
                        }
                    }

        } else {
            var dialog = MaterialDialog(this)
            dialog.message(text =
            getString(2131886532) + ". x1504"
            )
            dialog.positiveButton(2131886538)
            dialog.show()

        }
    }

    /**
     * Builds HTML hint text from two counts. Each count picks an empty string at zero, a singular
     * string at one or a plural string above one.
     */
    private fun updateHint(lockedByReviewCount: Int, unratedCount: Int) {


        if (lockedByReviewCount > 0 || unratedCount > 0) {

            // The link includes the current account id and is passed only into the review-lock
            // strings.
            val url = "https://help-center.example/faq.aspx?thisUserId=" + AccountApplication.getAccountId();
            var limitation1Text: String = ""
            when (lockedByReviewCount) {
                0 -> limitation1Text = ""
                1 -> limitation1Text = getString(2131886203, lockedByReviewCount.toString(), url)
                else -> limitation1Text = getString(2131886202, lockedByReviewCount.toString(), url)
            }

            var limitation2Text: String = ""
            when (unratedCount) {
                0 -> limitation2Text = ""
                1 -> limitation2Text = getString(2131886201, unratedCount.toString())
                else -> limitation2Text = getString(2131886200, unratedCount.toString())
            }

            // The unrated sentence comes first, then a space and the review-lock sentence. For
            // example, lockedByReviewCount 2 and unratedCount 1 give the singular unrated text, a
            // space, then the plural locked text with the count and link.
            var text = ""
            if (limitation2Text.length > 0) {
                text += limitation2Text + " "
            }
            if (limitation1Text.length > 0) {
                text += limitation1Text
            }


            val photoTextView = this.findViewById<TextView>(R.id.tvHint)

            photoTextView.text = HtmlCompat.fromHtml(AppSettingsApplication.rebrand(text), HtmlCompat.FROM_HTML_MODE_LEGACY)

            photoTextView.setClickable(true)
            // Without this movement method, links in the parsed HTML would show but could not be
            // tapped.
            photoTextView.setMovementMethod(LinkMovementMethod.getInstance())
        }


    }

    /**
     * A one-button message dialog, opened by the adapter's second callback.
     */
    private fun showErrorDialog() {
        var dialog = MaterialDialog(this)
        dialog.message(2131886190)
        dialog.positiveButton(2131886538)
        dialog.show()
    }


    /**
     * Finds the first slot in grid order that has a filename and sends its URLs on the bus. When
     * no slot is filled, the event carries both URLs empty.
     */
    private fun publishSelectedPhoto() {
        var photoUrl: String? = ""
        var fallbackPhotoUrl: String? = ""

        // With no adapter yet, nothing is cleared or sent.
        val photos = this.adapter?.photos ?: return

        var photo = photos.firstOrNull { it.filename != null }
        photoUrl = photo?.photoUrl ?: ""
        fallbackPhotoUrl = photo?.fallbackPhotoUrl ?: ""

        // Clear the cached account values
        AccountApplication.setUsername("")
        AccountApplication.firstProfilePhotoFilename = ""

        // The !! cannot fail, because both values got non-null fallbacks above.
        Bus.send(AccountPhotosModels.AccountPhotoUpdated(photoUrl!!, fallbackPhotoUrl!!))
    }


    /**
     * Sends a make-private request when the user is premium or in video verification. Anyone else
     * gets an upgrade dialog whose wording depends on isDrasaRio and on whether the free-trial
     * experiment is enabled.
     */
    private fun makePhotoPrivate(position: Int) {

        // syncPremiumStatus is on the left of ||, so it is called even in video verification.
        if (SubscriptionsApplication.syncPremiumStatus() || accountViewType == AccountModels.AccountViewType.VIDEOVERIFICATION) {
            val photos = this.adapter?.photos ?: return
            val photo = photos[position]

            // An empty slot has no filename to send, so it gets the suffixed error instead of a
            // request.
            if (photo.filename != null) {
                this.presenter.showPhotoRemoved(AccountPhotosModels.MakePrivateRequest(photo.filename!!, position))
            } else {
                var dialog = MaterialDialog(this)
                dialog.message(text =
                getString(2131886532) +
                        ". x236"
                )
                dialog.positiveButton(2131886538)
                dialog.show()

            }
        } else {
            // The trial dialog has three buttons: negative and positive both open UpgradeActivity,
            // and neutral has no action.
            if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {

                var message: String = ""
                if (AppSettingsApplication.isDrasaRio()) {
                    // The monthly trial price fills the format placeholder in the two joined
                    // strings.
                    message =
                            String.format(getString(2131886195) + " - " +
                                    getString(2131886549),
                                    SubscriptionsApplication.getMonthTrialPrice()
                            )

                } else {
                    message = String.format(getString(2131886197) + " - " +
                            getString(2131886549),
                            SubscriptionsApplication.getMonthTrialPrice()
                    )
                }

                var dialog = MaterialDialog(this)
                dialog.message(text = message)
                dialog.neutralButton(2131886537)
                dialog.negativeButton(2131886548) {
                    this.startActivity(Intent(this, UpgradeActivity::class.java));
                }
                dialog.positiveButton(2131886550) {
                    this.startActivity(Intent(this, UpgradeActivity::class.java));
                }
                dialog.show()

            } else {
                // Without the trial experiment the message uses the yearly price, and only the
                // positive button leads to UpgradeActivity.
                var message: String = ""
                if (AppSettingsApplication.isDrasaRio()) {
                    message = String.format(getString(2131886194), SubscriptionsApplication.getYearlyPrice())
                } else {
                    message = String.format(getString(2131886196), SubscriptionsApplication.getYearlyPrice())
                }

                var dialog = MaterialDialog(this)
                dialog.message(text = message)
                dialog.negativeButton(2131886537)
                dialog.positiveButton(2131886548) {
                    this.startActivity(Intent(this, UpgradeActivity::class.java));
                }
                dialog.show()

            }
        }
    }

    /**
     * Unlike making a photo private, this needs no premium check; it needs only a filled slot.
     */
    private fun requestMakePhotoPublic(position: Int) {
        val photos = this.adapter?.photos ?: return
        val photo = photos[position]

        if (photo.filename != null) {
            this.presenter.showPhotoDetails(AccountPhotosModels.MakePublicRequest(photo.filename!!, position))
        } else {
            var dialog = MaterialDialog(this)
            dialog.message(text =
            getString(2131886532) +
                    ". x912"
            )
            dialog.positiveButton(2131886538)
            dialog.show()

        }
    }

    /**
     * Sends the whole current list, already renumbered by the drag, as the new order. With no
     * adapter nothing is sent.
     */
    private fun requestReorderPhotos() {
        val photos = this.adapter?.photos ?: return


        this.presenter.showRatingChanged(AccountPhotosModels.ReorderPhotosOnServerRequest(photos))
    }

    /**
     * Sends a DeletePhotoRequest for the filled slot at position; every delete menu item calls
     * this.
     */
    private fun requestPhotoView(position: Int) {
        val photos = this.adapter?.photos ?: return
        val photo = photos[position]

        if (photo.filename != null) {
            this.presenter.showPhotoAdded(AccountPhotosModels.DeletePhotoRequest(photo.filename!!, position))
        } else {
            var dialog = MaterialDialog(this)
            dialog.message(text =
            getString(2131886532) +
                    ". x736"
            )
            dialog.positiveButton(2131886538)
            dialog.show()

        }
    }

    /**
     * Shown by the status listener for PROBLEM, UNKNOWN or null status.
     */
    private fun showVideoErrorDialog() {
        var dialog = MaterialDialog(this)
        dialog.message(2131886206)
        dialog.positiveButton(2131886538)
        dialog.show()
    }

    /**
     * Shown by the status listener for UNRATED status.
     */
    private fun showPhotoBlockedDialog() {
        var dialog = MaterialDialog(this)
        dialog.message(2131886205)
        dialog.positiveButton(2131886538)
        dialog.show()
    }

    /**
     * Shown by the status listener for VISIBLE status.
     */
    private fun showUploadErrorDialog() {
        var dialog = MaterialDialog(this)
        dialog.message(2131886191)
        dialog.positiveButton(2131886538)
        dialog.show()
    }

    /**
     * Shown by the status listener for LOCKEDBYWAPX status.
     */
    private fun showNetworkErrorDialog() {
        var dialog = MaterialDialog(this)
        dialog.message(2131886188)
        dialog.positiveButton(2131886538)
        dialog.show()
    }

    /**
     * Shown by the status listener for LOCKEDBYUSER status.
     */
    private fun showRatingErrorDialog() {
        var dialog = MaterialDialog(this)
        dialog.message(2131886204)
        dialog.positiveButton(2131886538)
        dialog.show()
    }

    /**
     * Picks the tapped slot's menu from its URL, its rating status, the number of filled slots,
     * the premium status and the view type. Nothing happens before the adapter exists.
     */
    private fun showPhotoButtonMenu(context: Context, view: View, i: Int) {

        if (this.adapter != null) {

            val photo = this.adapter!!.photos.get(i)
            val countPhotosWithImage = this.adapter!!.countPhotosWithImage();


            // Fewer than five filled slots, or premium, gives the full menus. For example, with 5
            // filled slots and no premium, an empty slot shows an upgrade message and a filled
            // slot a reduced menu.
            if (countPhotosWithImage < 5 || SubscriptionsApplication.syncPremiumStatus()) {


                val ratingStatus = photo.ratingStatus

                // An empty slot offers camera or gallery. Each asks for permissions first, using
                // the request code that onRequestPermissionsResult maps back to the same action.
                if (photo.photoUrl == null) {
                    popupMenu {
                        section {
                            item {
                                label = getString(2131886189)
                                callback = {

                                    PermissionHelper.requestPermissions(
                                            this@AccountPhotosActivity,
                                            listOf(
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                    Manifest.permission.CAMERA
                                            ),
                                            142
                                    ) {
                                        takePhoto()

                                    }
                                }
                            }
                            item {
                                label = getString(2131886183)
                                callback = {

                                    PermissionHelper.requestPermissions(
                                            this@AccountPhotosActivity,
                                            listOf(
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                            ),
                                            141
                                    ) {
                                        selectPhoto()
                                    }

                                }
                            }
                        }

                    }.show(context, view)
                } else {
                    // A filled slot under the limit: UNRATED offers make private, LOCKEDBYUSER
                    // make public, VISIBLE make private (outside video verification) and delete,
                    // and any other status only delete.
                    when (ratingStatus) {
                        AccountPhotosModels.RatingStatus.UNRATED ->
                            popupMenu {
                                section {
                                    item {
                                        label = getString(R.string.AccountPhotos_MakePhotoPrivate)
                                        callback = { this@AccountPhotosActivity.makePhotoPrivate(i) }
                                    }
                                }
                            }.show(context, view)

                        AccountPhotosModels.RatingStatus.LOCKEDBYUSER ->
                            popupMenu {
                                section {
                                    item {
                                        label = getString(R.string.AccountPhotos_MakePhotoPublic)
                                        callback = { this@AccountPhotosActivity.requestMakePhotoPublic(i) }
                                    }
                                }
                            }.show(context, view)

                        AccountPhotosModels.RatingStatus.VISIBLE ->
                            popupMenu {
                                section {
                                    // In video verification, public photos can only be
                                    // deleted, not made private.
                                    if (accountViewType != AccountModels.AccountViewType.VIDEOVERIFICATION) {
                                        item {
                                            label = getString(R.string.AccountPhotos_MakePhotoPrivate)
                                            callback = { this@AccountPhotosActivity.makePhotoPrivate(i) }
                                        }
                                    }
                                    item {
                                        label = getString(R.string.AccountPhotos_DeletePhoto)
                                        callback = { this@AccountPhotosActivity.requestPhotoView(i) }
                                    }
                                }
                            }.show(context, view)

                        else -> popupMenu {
                            section {
                                item {
                                    label = getString(R.string.AccountPhotos_DeletePhoto)
                                    callback = { this@AccountPhotosActivity.requestPhotoView(i) }
                                }
                            }
                        }.show(context, view)
                    }
                }
            } else {

                // Over the limit with an empty slot: CREATE gets a one-button message with the
                // yearly price, and other view types get the trial or yearly upgrade dialog.
                if (photo.photoUrl == null) {
                    if (accountViewType == AccountModels.AccountViewType.CREATE) {
                        var dialog = MaterialDialog(this)
                        val message = String.format(context.getString(2131886193), SubscriptionsApplication.getYearlyPrice())
                        dialog.message(text = message)
                        dialog.positiveButton(2131886538)
                        dialog.show()
                    } else {
                        if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                            var dialog = MaterialDialog(this)
                            var message = context.getString(2131886199)
                            message += " - " + String.format(context.getString(2131886549), SubscriptionsApplication.getMonthTrialPrice());
                            dialog.message(text = message)
                            dialog.neutralButton(2131886537)
                            dialog.negativeButton(2131886548) {
                                startActivity(Intent(view.context, UpgradeActivity::class.java))
                            }
                            dialog.positiveButton(2131886550) {
                                startActivity(Intent(view.context, UpgradeActivity::class.java))
                            }
                            dialog.show()
                        } else {
                            var dialog = MaterialDialog(this)
                            dialog.message(text = String.format(context.getString(2131886198), SubscriptionsApplication.getYearlyPrice()))
                            dialog.negativeButton(2131886537)
                            dialog.positiveButton(2131886548) {
                                startActivity(Intent(view.context, UpgradeActivity::class.java))
                            }
                            dialog.show()
                        }
                    }
                } else {
                    // Over the limit with a filled slot, the rating status is ignored: video
                    // verification allows only delete, and other view types offer make private and
                    // delete.
                    if (accountViewType == AccountModels.AccountViewType.VIDEOVERIFICATION) {
                        popupMenu {
                            section {
                                item {
                                    label = getString(R.string.AccountPhotos_DeletePhoto)
                                    callback = { this@AccountPhotosActivity.requestPhotoView(i) }
                                }
                            }
                        }.show(context, view)
                    } else {
                        popupMenu {
                            section {
                                item {
                                    label = getString(R.string.AccountPhotos_MakePhotoPrivate)
                                    callback = { this@AccountPhotosActivity.makePhotoPrivate(i) }
                                }
                                item {
                                    label = getString(R.string.AccountPhotos_DeletePhoto)
                                    callback = { this@AccountPhotosActivity.requestPhotoView(i) }
                                }
                            }
                        }.show(context, view)
                    }

                }
            }
        }
    }

}
