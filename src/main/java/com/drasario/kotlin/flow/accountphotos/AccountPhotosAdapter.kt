/*
 * Backs a RecyclerView grid of account photo tiles from the mutable photos list, which callers
 * replace or edit directly. onCreateViewHolder inflates a tile, and PhotoViewHolder.bindPhoto
 * makes it square, loads the image with Glide and sets the status and verified icons from each
 * AccountPhoto. Clicks go back through the constructor callbacks. The list index for a click is
 * looked up when the click happens, so it follows later reordering. renumberPhotos rewrites every
 * photo's number from its current list position, and countPhotosWithImage reads the same list.
 */
package com.drasario.kotlin.flow.accountphotos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.drasario.R
import com.drasario.kotlin.flow.accountphotos.AccountPhotosModels.AccountPhoto
import com.drasario.kotlin.flow.accountphotos.AccountPhotosModels.RatingStatus
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_account_photo.*

class AccountPhotosAdapter(
    private val photoSize: Int,
    private val onPhotoClick: (View, Int) -> Unit,
    private val onIsVerifiedClick: () -> Unit,
    private val onStatusClick: (Int) -> Unit) : RecyclerView.Adapter<AccountPhotosAdapter.PhotoViewHolder>() {

    // The adapter and every holder share this list and read it on each bind and click. After a
    // change, RecyclerView only redraws once one of its notify methods is called.
    var photos : MutableList<AccountPhoto> = mutableListOf()

    // Throws IndexOutOfBoundsException for a position outside 0 until photos.size.
    fun getRatingStatus(position: Int): RatingStatus {
        return photos[position].ratingStatus
    }

    override fun getItemCount(): Int {
        return photos.count()
    }

    // Counts photos whose filename is neither null nor empty. With the presenter's ten placeholder
    // slots, three filled slots give 3.
    fun countPhotosWithImage(): Int {
        var countOfPhotos = 0
        for (photo in photos) {
            val isEmpty = photo.filename.isNullOrEmpty()
            if (!isEmpty) {
                countOfPhotos += 1
            }
        }
        return countOfPhotos
    }

    // All view setup is delegated to bindPhoto, using the item at this position.
    override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
        val photo = photos[position]
        val itemView = holder.bindPhoto(photo, position)
        return itemView
    }

    // attachToRoot is false because RecyclerView attaches the view itself. viewType is not used,
    // since every item uses the same layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_account_photo, parent, false)
        return PhotoViewHolder(inflatedView)
    }

    // The class is inner so it can reach the adapter's photos, photoSize and callbacks.
    // LayoutContainer lets the synthetic view ids resolve against containerView.
    inner class PhotoViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer {
        fun bindPhoto(accountPhoto: AccountPhoto, position: Int) {
            // Sets the tile to photoSize by photoSize pixels on every bind.
            clAccountPhoto.layoutParams = AbsListView.LayoutParams(photoSize, photoSize)

            // indexOf runs at click time, so the index matches the list order after a move. It is
            // -1 if the photo is no longer in the list.
            clAccountPhoto.setOnClickListener { v ->
                val index = photos.indexOf(accountPhoto)
                onPhotoClick.invoke(v, index)
            }

            // A null photoUrl marks an empty slot. It shows the placeholder drawable at full
            // opacity and hides both icons.
            if (accountPhoto.photoUrl == null) {
                ivAccountPhoto?.let {
                    Glide.with(containerView.context)
                        .load(R.drawable.photo_white)
                        .into(it)
                }
                ivAccountPhoto?.alpha = 1.0f
                ivStatusIndicator?.visibility = View.INVISIBLE
                ivIsVerified?.visibility = View.INVISIBLE
            } else {
                // fallbackPhotoUrl is loaded in place of photoUrl when it is present. Either image
                // is center-cropped to fill the square.
                if (accountPhoto.fallbackPhotoUrl != null) {
                    ivAccountPhoto?.let {
                        Glide.with(containerView.context)
                            .load(accountPhoto.fallbackPhotoUrl)
                            .centerCrop()
                            .into(it)
                    }
                } else {
                    ivAccountPhoto?.let {
                        Glide.with(containerView.context)
                            .load(accountPhoto.photoUrl)
                            .centerCrop()
                            .into(it)
                    }
                }

                ivIsVerified.setOnClickListener { view ->
                    onIsVerifiedClick()
                }

                // Like the photo click, the index is looked up when the click happens.
                ivStatusIndicator.setOnClickListener { v ->
                    onStatusClick(photos.indexOf(accountPhoto))
                }

                // Visibility is set on every bind because holders are recycled. Otherwise a tile
                // could keep the previous photo's state.
                if (accountPhoto.isVerified) {
                    ivIsVerified?.visibility = View.VISIBLE
                } else {
                    ivIsVerified?.visibility = View.GONE
                }

                // Each status sets the image alpha and the icon. PROBLEM uses the yellow icon at
                // 0.3 and UNRATED the yellow icon at 0.7. UNKNOWN and both locked states use the
                // red icon at 0.3, and VISIBLE uses the green icon at full alpha.
                when (accountPhoto.ratingStatus) {
                    RatingStatus.PROBLEM -> {
                        ivAccountPhoto?.alpha = 0.3f
                        ivStatusIndicator?.visibility = View.VISIBLE
                        ivStatusIndicator?.let {
                            Glide.with(containerView.context)
                                .load(R.drawable.problem_yellow)
                                .into(it)
                        }
                    }
                    RatingStatus.UNRATED -> {
                        ivAccountPhoto?.alpha = 0.7f
                        ivStatusIndicator?.visibility = View.VISIBLE
                        ivStatusIndicator?.let {
                            Glide.with(containerView.context)
                                .load(R.drawable.problem_yellow)
                                .into(it)
                        }
                    }
                    RatingStatus.UNKNOWN -> {
                        ivAccountPhoto.alpha = 0.3f
                        ivStatusIndicator.visibility = View.VISIBLE
                        Glide.with(containerView.context)
                            .load(R.drawable.hidden_red)
                            .into(ivStatusIndicator)
                    }
                    RatingStatus.LOCKEDBYWAPX -> {
                        ivAccountPhoto?.alpha = 0.3f
                        ivStatusIndicator?.visibility = View.VISIBLE
                        ivStatusIndicator?.let {
                            Glide.with(containerView.context)
                                .load(R.drawable.hidden_red)
                                .into(it)
                        }
                    }
                    RatingStatus.LOCKEDBYUSER -> {
                        ivAccountPhoto?.alpha = 0.3f
                        ivStatusIndicator?.visibility = View.VISIBLE
                        ivStatusIndicator?.let {
                            Glide.with(containerView.context)
                                .load(R.drawable.hidden_red)
                                .into(it)
                        }
                    }
                    RatingStatus.VISIBLE -> {
                        ivAccountPhoto?.alpha = 1.0f
                        ivStatusIndicator?.visibility = View.VISIBLE
                        ivStatusIndicator?.let {
                            Glide.with(containerView.context)
                                .load(R.drawable.visible_green)
                                .into(it)
                        }
                    }
                }
            }
        }
    }

    // Numbers are 1-based in list order, so ten photos get 1 through 10. This matches the
    // presenter placing number n at index n-1.
    fun renumberPhotos() {
        var index = 0
        for (photo in photos) {
            index += 1
            photo.number = index
        }
    }
}
