/*
 * Drives a RecyclerView from a list of nullable tracks, where a null entry stands for an upgrade
 * prompt instead of a track. setTracks rebuilds the backing list and redraws every row.
 * showUpgradeAt records where blurring starts and inserts the null entry at that position.
 * getItemViewType picks the row type from null-ness, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder hands each track to TrackViewHolder with a blur flag taken from
 * blurStartIndex. Every blurred row uses the shared decor drawable as its frame clear drawable.
 */
package com.drasario.kotlin.flow.tracks

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.joanzapata.iconify.fonts.FontAwesomeIcons
import com.drasario.R
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.data.models.AzureFunctionsGeneralNetworkerJsonModels.TrackType
import com.drasario.kotlin.data.models.GetUsersResponse
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.helpers.fontawesome.FontAwesomeIcon
import com.amulyakhare.textdrawable.TextDrawable
import de.hdodenhof.circleimageview.CircleImageView
import eightbitlab.com.blurview.BlurView
import eightbitlab.com.blurview.RenderScriptBlur
import java.util.Locale

class TracksAdapter (val decor: Drawable, parentActivity: TracksActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null entries are upgrade rows, so getItemViewType, onBindViewHolder and getTrack all read
     * null-ness from this list.
     */
    private val tracks = mutableListOf<Track?>()
    /**
     * -1 means no row is blurred; any other value is the position last given to showUpgradeAt.
     */
    private var blurStartIndex = -1

    /**
     * With replace false, existing items are kept but any equal to an incoming item are removed
     * first, so re-sent items move instead of appearing twice. Position -1 appends; any other
     * position inserts there, clamped to the list end.
     */
    fun setTracks(position: Int = -1, tracks: List<Track?>, replace: Boolean) {
        val combinedTracks = mutableListOf<Track?>()
        if (!replace) {
            combinedTracks.addAll(this.tracks)
            // Because null equals null here, passing listOf(null) also strips any earlier upgrade
            // entry, so at most one upgrade row results from showUpgradeAt.
            combinedTracks.removeAll(tracks)
        }
        if (position == -1) {
            combinedTracks.addAll(tracks)
        }
        else {
            // Example: with 3 items and position 7 the index becomes 3, so the items go at the end
            // instead of making addAll throw for an index past the size.
            val index = if (position > combinedTracks.size - 1) combinedTracks.size else position
            combinedTracks.addAll(index, tracks)
        }
        // The merged list is built apart and then copied in; notifyDataSetChanged redraws all rows
        // because no per-item change is worked out.
        this.tracks.clear()
        this.tracks.addAll(combinedTracks)
        notifyDataSetChanged()
    }

    fun getTrack(position: Int): Track? {
        // Returns null both past the end and for the upgrade row.
        return if (tracks.size > position) tracks[position] else null
    }

    fun showUpgradeAt(position: Int) {
        // The blur start is set before inserting, so the rebind that setTracks triggers already
        // sees it.
        setBlurStartIndex(position)
        setTracks(position = position, tracks = listOf(null), replace = false)
    }

    override fun getItemCount() = tracks.size

    override fun getItemViewType(position: Int): Int = if (tracks[position] == null) TYPE_UPGRADE else TYPE_TRACK

    fun setBlurStartIndex(index: Int) { blurStartIndex = index }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TrackViewHolder) {
            // Null rows get UpgradeViewHolder, so this return only satisfies the nullable type.
            val track = tracks[position] ?: return
            // tracks from one before the upgrade item onward are blurred
            val blur = blurStartIndex != -1 && position >= blurStartIndex - 1
            // Example: showUpgradeAt(5) puts the upgrade row at 5, so rows 4, 6, 7 and later bind
            // with blur true and rows 0 to 3 with false.
            holder.bindTrack(holder.itemView, track, blur)
        }
        else if (holder is UpgradeViewHolder) {
            holder.bindUpgrade(holder.itemView)
        }
    }

    companion object {
        /**
         * These values only need to differ; getItemViewType produces them and onCreateViewHolder
         * compares against TYPE_TRACK.
         */
        private const val TYPE_TRACK = 2
        private const val TYPE_UPGRADE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val result: RecyclerView.ViewHolder
        // Any type other than TYPE_TRACK gets the upgrade layout.
        if (viewType == TYPE_TRACK) {
            val view = layoutInflater.inflate(R.layout.item_tracks, parent, false)
            result = TrackViewHolder(view)
        }
        else {
            val view = layoutInflater.inflate(R.layout.item_tracks_upgrade, parent, false)
            result = UpgradeViewHolder(view)
        }
        return result
    }

    internal inner class UpgradeViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        fun bindUpgrade(itemView: View) {
            val tvWhenYouUpgradeFrom = itemView.findViewById<TextView>(R.id.tvWhenYouUpgradeFrom)
            // The chosen format string gets one argument: the monthly trial price when the
            // free-trial experiment is on, otherwise the yearly price.
            val text = if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                val format = itemView.context.getString(2131886549)
                String.format(format, SubscriptionsApplication.getMonthTrialPrice())
            }
            else {
                val format = itemView.context.getString(R.string.when_you_upgrade_from_only)
                String.format(format, SubscriptionsApplication.getYearlyPrice())
            }
            tvWhenYouUpgradeFrom.text = text
            val btnMoreInfo = itemView.findViewById<Button>(R.id.btnMoreInfo)
            // The clicked view's context starts UpgradeActivity.
            btnMoreInfo.setOnClickListener { view ->
                val intent = Intent(view.context, UpgradeActivity::class.java)
                view.context.startActivity(intent)
            }
        }
    }

    internal inner class TrackViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Rows are recycled, so each branch below sets both the shown and the hidden state of its
         * views; a null track leaves the row as it was.
         */
        fun bindTrack(itemView: View, track: Track?, blur: Boolean = false) {
            if (track != null) {
                // New tracks get a colored background; others are set back to transparent so a
                // reused row loses an earlier highlight.
                if (track.isNew) {
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, 2131100273))
                }
                else {
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, android.R.color.transparent))
                }
                val tvUsername = itemView.findViewById<TextView>(R.id.tvUsername)
                tvUsername.text = track.username
                val tvDate = itemView.findViewById<TextView>(R.id.tvDate)
                tvDate.text = track.dtSent
                val faIsOnline = itemView.findViewById<FontAwesomeIcon>(R.id.faIsOnline)
                faIsOnline.text = FontAwesomeIcons.fa_dot_circle_o.character().toString()
                // The dot icon is always set but shown only for online users.
                faIsOnline.visibility = if (track.isOnline) View.VISIBLE else View.GONE
                val tvTrack = itemView.findViewById<TextView>(R.id.tvTrack)
                // Picks the left icon by track type; DRINK also depends on the talk button
                // experiment, and unlisted types fall to the last drawable.
                val iconId = when (track.trackType) {
                    TrackType.MOVIE -> {
                        ContextCompat.getDrawable(itemView.context, 2131231202)
                    }
                    TrackType.NOW -> {
                        ContextCompat.getDrawable(itemView.context, 2131231203)
                    }
                    TrackType.DRINK -> {
                        ContextCompat.getDrawable(itemView.context, if (AppSettingsApplication.isTalkButtonExperimentEnabled) 2131231198 else 2131231197)
                    }
                    TrackType.HOT -> {
                        ContextCompat.getDrawable(itemView.context, 2131231200)
                    }
                    TrackType.MOLAS -> {
                        ContextCompat.getDrawable(itemView.context, 2131231201)
                    }
                    else -> {
                        ContextCompat.getDrawable(itemView.context, 2131231199)
                    }
                }
                tvTrack.setCompoundDrawablesWithIntrinsicBounds(iconId, null, null, null)
                // trackTypeToString has no key for VIEW, so a profile view gets its own label.
                val localizedTrackType = if (track.trackType == TrackType.VIEW) itemView.context.getString(R.string.profile_view)
                    else AppSettingsApplication.getTrackLabel(GetUsersResponse.AttributeLabels.trackTypeToString(track.trackType))
                // Both the profile view label and the looked-up track label go through rebrand
                // before display.
                tvTrack.text = AppSettingsApplication.rebrand(localizedTrackType)
                // Without a photo URL, a round initials drawable replaces the photo view.
                if (track.photoUrl.isNullOrBlank()) {
                    // Example: "anna maria lopez" gives "A" then "M" and stops after index 1, so
                    // "AM". "anna  lopez", with a double space, gives "A" then "?" from the empty
                    // word. An empty username gives "?".
                    val names = track.username.split(" ")
                    var lettersUsername = ""
                    for ((i, name) in names.withIndex()) {

                        lettersUsername += if (name.isBlank()) { "?" }
                        else { name.substring(0, 1).toUpperCase(Locale.getDefault()) }

                        if (i == 1) break
                    }
                    val drawable = TextDrawable.builder().buildRound(lettersUsername, ContextCompat.getColor(itemView.context, 2131100274))
                    itemView.findViewById<ImageView>(R.id.ivNoProfilePhoto).setImageDrawable(drawable)
                    itemView.findViewById<ImageView>(R.id.ivNoProfilePhoto).visibility = View.VISIBLE
                    itemView.findViewById<CircleImageView>(R.id.civProfilePhoto).visibility = View.INVISIBLE
                }
                else {
                    // Glide loads the photo centre-cropped into the round view, and the initials
                    // view is hidden so the two never overlap.
                    Glide.with(itemView.context).load(track.photoUrl)
                            .centerCrop().into(itemView.findViewById<CircleImageView>(R.id.civProfilePhoto))
                    itemView.findViewById<ImageView>(R.id.ivNoProfilePhoto).visibility = View.INVISIBLE
                    itemView.findViewById<CircleImageView>(R.id.civProfilePhoto).visibility = View.VISIBLE
                }

                val overlayView = itemView.findViewById<BlurView>(R.id.overlayView)
                // Blurred rows set up the overlay on every bind, with the row itself as the
                // blurred root; unblurred rows only hide it.
                if (blur) {
                    overlayView.setupWith(itemView as ViewGroup)
                    overlayView.setFrameClearDrawable(decor)
                    overlayView.setOverlayColor(ContextCompat.getColor(itemView.context, 2131100272))
                    overlayView.setBlurAlgorithm(RenderScriptBlur(itemView.context))
                    overlayView.setBlurRadius(1f)
                    overlayView.visibility = View.VISIBLE
                }
                else {
                    overlayView.visibility = View.GONE
                }
            }
        }
    }
}
