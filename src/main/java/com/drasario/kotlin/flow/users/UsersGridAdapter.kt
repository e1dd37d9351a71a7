/*
 * Adapter that feeds a RecyclerView grid of users, where each null entry in the list is drawn as
 * an upgrade banner instead of a user tile. The list changes only through replaceUsers,
 * updateUsers, removeUserById and setUserFavourite; each rebuilds the list from a copy and then
 * calls notifyDataSetChanged. updateUsers stores lockedFromPosition, and binding compares each
 * tile's position against it to show a locked overlay that opens an upgrade dialog. Banner holders
 * subscribe to timer observables, and those subscriptions share one DisposableBag that is cleared
 * when a banner is recycled or the adapter detaches.
 */
package com.drasario.kotlin.flow.users

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.bumptech.glide.Glide
import com.joanzapata.iconify.fonts.FontAwesomeIcons
import com.drasario.R
import com.drasario.kotlin.AccountApplication
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.flow.users.UsersModels.LoadType
import com.drasario.kotlin.flow.users.UsersModels.User
import com.drasario.kotlin.helpers.DisposableBag
import com.drasario.kotlin.helpers.DistanceFormats
import com.drasario.kotlin.helpers.fontawesome.FontAwesomeIcon
import com.drasario.kotlin.helpers.timer.CountdownTimer
import com.drasario.kotlin.helpers.timer.LatestTimerSource
import io.reactivex.Observable
import kotlinx.android.extensions.LayoutContainer

/**
 * Custom grid adapter.
 */
class UsersGridAdapter(
    private val initialUsers: List<User?> = ArrayList(),
    private val loadType: LoadType = LoadType.NEAREST,
    private val itemHeight: Int = -1,
    activity: FragmentActivity?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Backing list for the grid, where a non-null entry is a user tile and a null entry is a
     * banner.
     */
    val users: MutableList<User?> = ArrayList()
    private val disposables = DisposableBag()
    private var hasSubscribeItem = false
    /**
     * A value of -1 means nothing is locked; otherwise every user tile at a position strictly
     * greater than this index gets the locked overlay.
     */
    private var lockedFromPosition = -1
    /**
     * Gets the tapped user, the position captured at bind time and the locked index in effect at
     * the moment of the tap.
     */
    var itemClickListener: ((user: User, position: Int, lockedPos: Int) -> Unit)? = null
    /**
     * Replaces the data in the adapter with the new [users]
     * @param position position before which to insert the user
     * @param users list of Users to insert
     * @param replaceAll drop all existing users instead of only those contained in [users]
     */
    fun replaceUsers(position: Int = -1, users: List<User?>, replaceAll: Boolean) {
        // Example with replaceAll false: existing [A,B,C], incoming [B,D], position 1 gives temp
        // [A,C] after removeAll (equality based), then [A,B,D,C]. If the incoming list holds null,
        // removeAll also drops every existing banner entry.
        val temp = ArrayList<User?>()
        if (!replaceAll) {
            temp.addAll(this.users)
            temp.removeAll(users)
        }
        // A position of -1 appends; any position past the end is clamped to temp.size, so position
        // 9 with two kept users also appends.
        if (position == -1) {
            temp.addAll(users)
        } else {
            temp.addAll(if (position > temp.size - 1) temp.size else position, users)
        }
        this.users.clear()
        this.users.addAll(temp)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return users.size + if (hasSubscribeItem) 1 else 0
    }

    // null entries stand for the subscribe banner
    override fun getItemViewType(position: Int): Int {
        // Type 0 means a user tile and type 1 means a banner; onCreateViewHolder switches on these
        // values.
        return if (users[position] != null) 0 else 1
    }

    fun hasUsers(): Boolean {
        return users.isNotEmpty()
    }

    /**
     * With the default list, this inserts a single banner at position and locks the tiles after
     * it. For example, position 6 puts the banner at index 6 and locks users from index 7 on. Any
     * earlier banner is removed first by replaceUsers.
     */
    fun updateUsers(position: Int, users: List<User?> = listOf(null), replaceAll: Boolean = false) {
        lockedFromPosition = position
        replaceUsers(position, users, replaceAll)
    }

    /**
     * Only the last entry with a matching uid is removed, so earlier duplicates stay.
     */
    fun removeUserById(uid: Int) {
        val temp = ArrayList<User?>()
        temp.addAll(users)
        val userInList = temp.lastOrNull { it?.uid == uid }
        temp.remove(userInList)
        this.users.clear()
        this.users.addAll(temp)
        notifyDataSetChanged()
    }

    fun clearLockedPosition() {
        lockedFromPosition = -1
    }

    /**
     * Every entry with this uid is changed in place on the shared User object, and then the whole
     * grid rebinds.
     */
    fun setUserFavourite(uid: Int, favourite: Boolean) {
        val temp = ArrayList<User?>()
        temp.addAll(users)
        for (item in temp) {
            if (item != null && item.uid == uid) {
                item.isFavourite = favourite
            }
        }
        users.clear()
        users.addAll(temp)
        notifyDataSetChanged()
    }

    /**
     * Only DataViewHolder binds users; a banner holder gets the adapter's loadType so it can pick
     * a timer.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DataViewHolder) {
            users[position]?.let { user ->
                holder.containerView.setOnClickListener { itemClickListener?.invoke(user, position, lockedFromPosition) }
                if (itemHeight != -1) {
                    holder.itemView.layoutParams.height = itemHeight
                }
                // Example: with lockedFromPosition 4, position 5 is locked and position 4 is not.
                val isLocked = lockedFromPosition != -1 && position > lockedFromPosition
                holder.bindData(holder.itemView, user, isLocked)
            }
        } else if (holder is SubscribeViewHolder) {
            holder.bindData(holder.itemView, loadType)
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 0) {
            DataViewHolder(inflater.inflate(R.layout.item_user_grid, parent, false))
        } else {
            // LOCAL and GLOBAL banners use the timer layout. Every other load type uses the
            // subscription panel, whose title depends on isDrasaRio.
            if (loadType == LoadType.LOCAL || loadType == LoadType.GLOBAL) {
                SubscribeViewHolder(inflater.inflate(R.layout.item_user_grid_timer, parent, false))
            } else {
                val title =
                        if (!AppSettingsApplication.isDrasaRio()) parent.context.getString(R.string.user_upgrade_promo_osr_title)
                        else parent.context.getString(R.string.user_upgrade_promo_title)
                val view = inflater.inflate(R.layout.item_subscription_panel, parent, false)
                view.findViewById<TextView>(R.id.tvTitle).text = title
                SubscribeViewHolder(view)
            }
        }
    }

    /**
     * The bag is shared, so recycling any one banner disposes the timer subscriptions of every
     * banner.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        if (holder is SubscribeViewHolder)
            disposables.clear()
        super.onViewRecycled(holder)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Detached holders are not recycled, so the banner subscriptions are disposed here.
        disposables.clear()
        super.onDetachedFromRecyclerView(recyclerView)
    }

    /**
     * This runs after the property initializers above, so users already exists when the initial
     * list is copied in.
     */
    init {
        this.users.addAll(initialUsers)
    }


    inner class SubscribeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindData(itemView: View, type: LoadType) {
            // Despite its name, this TextView shows the price message.
            val closeIcon = itemView.findViewById<TextView>(R.id.tvWhenYouUpgradeFrom)

            // With the trial experiment on, the text shows the monthly trial price; otherwise it
            // shows the yearly cost.
            val message =
                    if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                        val monthTrialPrice = SubscriptionsApplication.getMonthTrialPrice()
                        String.format(
                                itemView.context.getString(R.string.subscribe_1m_free), monthTrialPrice
                        )
                    } else {
                        val messageFormat = itemView.context.getString(R.string.subscription_cost_yearly)
                        val cost = SubscriptionsApplication.getYearlyPrice()
                        String.format(messageFormat, cost)
                    }

            closeIcon.text = message
            itemView.findViewById<Button>(R.id.more).setOnClickListener { view ->
                val context = view.context
                val upgradeIntent = Intent(context, UpgradeActivity::class.java)
                view.context.startActivity(upgradeIntent)
            }

            // GLOBAL follows LatestTimerSource, LOCAL follows CountdownTimer, and other types emit
            // a single 0, which displays as "00".
            val disposable =
                when (type) {
                    LoadType.GLOBAL -> LatestTimerSource.observeProgress()
                    LoadType.LOCAL -> CountdownTimer.observeProgress()
                    else -> Observable.just(0)
                }.subscribe(
                    {
                        val text: TextView = itemView.findViewById(R.id.tvCountdownTimer)
                        // Single-digit values are zero-padded: 7 shows as "07" and 12 shows as
                        // "12".
                        val nextTimeString =
                                itemView.context.getString(
                                    R.string.user_upgrade_promo_timer,
                                    if (it > 9) it.toString() else "0$it"
                                )
                        text.text = String.format(nextTimeString)
                    },
                    Throwable::printStackTrace
                )

            // The subscription is kept in the shared bag so that recycling or detaching can
            // dispose of it.
            disposables.add(disposable)

            // The matching timer is started only after its progress has been subscribed to; other
            // load types start nothing.
            when (type) {
                LoadType.GLOBAL -> LatestTimerSource.start()
                LoadType.LOCAL -> CountdownTimer.start()
                else -> {
                }
            }
        }
    }

    inner class DataViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView),
        LayoutContainer {
        fun bindData(
            itemView: View,
            data: User, isLocked: Boolean
        ) {


            // A positive distance puts the formatted distance above the username on a second line.
            // The same text becomes the image's content description.
            if (data.distance > 0) {
                var distance = DistanceFormats.formatDistance(data.distance, false, false, true)
                distance += '\n'
                distance += data.username

                itemView.findViewById<TextView>(R.id.gridProfileName).text = distance
                itemView.findViewById<ImageView>(R.id.gridProfileImage).contentDescription = distance
            } else {
                itemView.findViewById<TextView>(R.id.gridProfileName).text = data.username
                itemView.findViewById<ImageView>(R.id.gridProfileImage).contentDescription = data.username
            }

            // INVISIBLE keeps the overlay's space in the layout but hides it from view.
            itemView.findViewById<View>(R.id.overlayView).visibility = if (isLocked) View.VISIBLE else View.INVISIBLE
            itemView.findViewById<FontAwesomeIcon>(R.id.ivIconFavourite).text = FontAwesomeIcons.fa_star.character().toString()
            itemView.findViewById<FontAwesomeIcon>(R.id.ivIconFavourite).visibility = if (data.isFavourite) View.VISIBLE else View.GONE
            itemView.findViewById<FontAwesomeIcon>(R.id.faiOnline).text = FontAwesomeIcons.fa_dot_circle_o.character().toString()
            itemView.findViewById<FontAwesomeIcon>(R.id.faiOnline).visibility = if (data.isOnline) View.VISIBLE else View.GONE
            itemView.findViewById<FontAwesomeIcon>(R.id.iconTravel).text = FontAwesomeIcons.fa_plane.character().toString()
            itemView.findViewById<FontAwesomeIcon>(R.id.iconTravel).visibility = if (data.isTravelling) View.VISIBLE else View.GONE

            itemView.findViewById<FontAwesomeIcon>(R.id.faiEdit).text = FontAwesomeIcons.fa_pencil.character().toString()
            // The edit icon appears only on the tile whose uid equals the signed-in account id.
            itemView.findViewById<FontAwesomeIcon>(R.id.faiEdit).visibility = if (data.uid== AccountApplication.getAccountId()) View.VISIBLE else View.GONE

            // Tapping the overlay opens an upgrade dialog. This listener is set on every tile, but
            // the overlay is visible only on locked tiles.
            itemView.findViewById<View>(R.id.overlayView).setOnClickListener {
                val context = itemView.context
                context?.apply {
                    // In the trial variant, both the positive and the negative buttons open
                    // UpgradeActivity, and the neutral button just dismisses the dialog.
                    if (SubscriptionsApplication.isFreeTrialExperimentEnabled()) {
                        MaterialDialog(this).apply {

                            message(
                                text = "${context.getString(R.string.user_upgrade_promo_subtitle)} - " + String.format(itemView.context.getString(
                                    R.string.subscribe_1m_free), SubscriptionsApplication.getMonthTrialPrice()))
                            neutralButton(R.string.discard)
                            positiveButton(R.string.upgrade_dialog_button_text) {
                                startActivity(Intent(context, UpgradeActivity::class.java))
                            }
                            negativeButton(R.string.upgrade_1m_free_dialog_button_text) {
                                startActivity(Intent(context, UpgradeActivity::class.java))
                            }
                        }.show()
                    } else {
                        val dialogMessage =
                                String.format(
                                    itemView.context.getString(R.string.dialog_upgrade),
                                    SubscriptionsApplication.getYearlyPrice()
                                )

                        MaterialDialog(this).apply {
                            message(text = dialogMessage)
                            // In this variant the positive button dismisses the dialog and the
                            // negative button opens UpgradeActivity.
                            positiveButton(R.string.discard)
                            negativeButton(R.string.upgrade_dialog_button_text){
                                startActivity(Intent(context, UpgradeActivity::class.java))
                            }
                        }.show()

                    }
                }


            }



            // URLs starting with "http" (which includes https) are loaded remotely; "private"
            // shows the private placeholder; anything else shows the no-photo drawable.
            if (data.photoUrl.startsWith("http")) {
                Glide.with(itemView.context).load(data.photoUrl).centerCrop().into(itemView.findViewById<ImageView>(R.id.gridProfileImage))
            } else if (data.photoUrl.startsWith("private")) {
                Glide.with(itemView.context).load(R.drawable.private_photo).centerCrop().into(itemView.findViewById<ImageView>(R.id.gridProfileImage))
            } else {
                Glide.with(itemView.context).load(R.drawable.no_photo).centerCrop().into(itemView.findViewById<ImageView>(R.id.gridProfileImage))
            }

        }
    }
}
