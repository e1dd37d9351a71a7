/*
 * Keeps the ordered list of chat rows behind a RecyclerView. A null entry stands for the upgrade
 * row, and upgradePosition records where that row sits. Callers change the list through
 * updateChats, markAsRead, updateLastMessage, markUsersOnline and removeChat. Each of these builds
 * the new contents in a separate list, then clears and refills the shared one. All but removeChat
 * then call notifyDataSetChanged. getItemViewType picks the row kind, onCreateViewHolder inflates
 * the matching holder, and onBindViewHolder hands each entry to ChatViewHolder or
 * UpgradeViewHolder, with an overlay on rows past upgradePosition.
 */
package com.drasario.kotlin.flow.chats

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.amulyakhare.textdrawable.TextDrawable
import com.bumptech.glide.Glide
import com.joanzapata.iconify.fonts.FontAwesomeIcons
import com.drasario.R
import com.drasario.kotlin.AppSettingsApplication
import com.drasario.kotlin.SubscriptionsApplication
import com.drasario.kotlin.WapoApplication
import com.drasario.kotlin.data.models.AzureFunctionsGeneralNetworkerJsonModels.TrackType
import com.drasario.kotlin.data.models.GetUsersResponse
import com.drasario.kotlin.flow.chats.ChatsModels.ChatsType
import com.drasario.kotlin.flow.conversation.ConversationModels.MessageType
import com.drasario.kotlin.flow.upgrade.UpgradeActivity
import com.drasario.kotlin.helpers.fontawesome.FontAwesomeIcon

import de.hdodenhof.circleimageview.CircleImageView

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

import timber.log.Timber

class ChatsAdapter(parentFragment: ChatsFragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Shared row list. A null entry is the upgrade row, and every other entry is one chat matched
     * by otherUserId.
     */
    private val chats = mutableListOf<ChatMessage?>()
    /**
     * Index of the upgrade row, or -1 when none has been placed. Rows after it are bound with the
     * overlay.
     */
    private var upgradePosition = -1

    /**
     * A pos of -1 appends the incoming entries, and a pos past the end is clamped to append. Any
     * other negative pos makes addAll throw. With isEmptyList true the current entries are
     * discarded, and the list becomes exactly the incoming ones. Example: current [A,B,C] and
     * incoming [B2] at pos 0 gives [B2,A,C], after B is dropped.
     */
    fun updateChats(pos: Int, chats: List<ChatMessage?>, isEmptyList: Boolean) {
        val chatsToDisplay = mutableListOf<ChatMessage?>()

        // Unless the list is being replaced, current entries of a user among the incoming are dropped,
        // so that chat moves instead of appearing twice. insertUpgradeRow passes listOf(null), so
        // this also drops an earlier upgrade row.
        if (!isEmptyList) {
            chatsToDisplay.addAll(this.chats)

            //remove any duplicates
            chatsToDisplay.removeAll { shown -> chats.any { it?.otherUserId == shown?.otherUserId } }
        }

        if (pos == -1) {
            chatsToDisplay.addAll(chats)
        } else {
            // Example: with 3 entries left, pos 7 becomes 3, so the chats go to the end instead of
            // throwing.
            val posToInsert = if (pos > chatsToDisplay.size - 1) chatsToDisplay.size else pos

            chatsToDisplay.addAll(posToInsert, chats)
        }

        this.chats.clear()
        this.chats.addAll(chatsToDisplay)
        notifyDataSetChanged()
    }

    /**
     * Returns null for any pos at or past the end. A negative pos is not guarded and throws.
     */
    fun getChatAt(pos: Int): ChatMessage? {
        var result: ChatMessage? = null

        if (chats.size > pos) {
            result = chats[pos]
        }

        return result
    }

    fun getLastChat(): ChatMessage? {
        var result: ChatMessage? = null
        try {
            if ((chats.lastIndex - 1) >= 0) {
                result = chats[chats.lastIndex - 1]
            }
        } catch (ex: Exception) {
            Timber.e("Error getting last item: ${ex.message}")
        }

        return result
    }

    /**
     * Sets the overlay boundary, then adds a null entry at pos through updateChats, which also
     * drops an earlier null entry.
     */
    fun insertUpgradeRow(pos: Int) {
        //set the adapter variable position to be checked when binding and add it to adapter
        upgradePosition = pos
        updateChats(pos, listOf(null), false)
    }

    /**
     * For UNREAD the matching chat leaves the list. For other types it is replaced at the same
     * index by a copy with isRead true. Example: [A,B,C] with B's id gives [A,B',C], or [A,C] for
     * UNREAD. With no match the list keeps its contents.
     */
    fun markAsRead(id: Int, chatsType: ChatsType) {
        try {
            //our list
            val newListToUse = mutableListOf<ChatMessage?>()
            newListToUse.addAll(chats)

            //update our selected to be read and remove it from our list
            var positionToRemove = 0
            var chatToRemove: ChatMessage? = null
            var updatedChatMessage: ChatMessage? = null
            for (i in newListToUse) {
                if (i != null && i.otherUserId == id) {
                    chatToRemove = i

                    // A new object is built with isRead true, instead of changing the entry
                    // already in the list.
                    updatedChatMessage = ChatMessage(
                        otherUserId = i.otherUserId,
                        username = i.username,
                        message = i.message,
                        dtSent = i.dtSent,
                        dtSentMs = i.dtSentMs,
                        photoUrl = i.photoUrl,
                        isOnline = i.isOnline,
                        isRead = true,
                        type = i.type,
                        isOutgoing = i.isOutgoing)

                    break
                }
                positionToRemove++
            }
            if (chatToRemove != null) newListToUse.remove(chatToRemove)

            if (chatsType != ChatsType.UNREAD) {
                //insert updated chat message at the same index
                if (updatedChatMessage != null) {
                    newListToUse.add(positionToRemove, updatedChatMessage)
                }
            }

            //update adapter's list
            chats.clear()
            chats.addAll(newListToUse)
        } catch (ex: Exception) {
            // On failure the error is logged, and notifyDataSetChanged below still runs.
            Timber.e("Error in ChatsAdapter.markAsRead -> ${ex.message}")
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return chats.size
    }

    /**
     * The null check only runs from 40 entries up. Below that, every position reports type 2, even
     * a null entry, and the chat holder then binds nothing for it.
     */
    override fun getItemViewType(position: Int): Int {
        //2 is a chat row, 1 the free trial upgrade row
        var result = 2
        if (chats.size >= 40) {
            result = if (chats[position] == null) 1
            else 2
        }

        return result
    }

    /**
     * Removes only the first entry for that user. Unlike the other mutators, this one does not
     * call notifyDataSetChanged.
     */
    fun removeChat(otherUserId: Int) {
        val newList = mutableListOf<ChatMessage?>()
        newList.addAll(chats)

        var chatToRemovePos = 0
        for (item in newList) {
            if (item != null && item.otherUserId == otherUserId) {
                // The loop breaks straight after removeAt, so the iterator never advances over the
                // changed list, which would throw ConcurrentModificationException.
                newList.removeAt(chatToRemovePos)
                break
            }
            chatToRemovePos++
        }

        chats.clear()
        chats.addAll(newList)
    }

    fun setUpgradePosition(position: Int) {
        upgradePosition = position
    }

    /**
     * Clears isForDelete in place on the first entry for each id. Nothing is notified, so the rows
     * show the change when they are next bound.
     */
    fun deselectUsers(selectedOtherUserIdsToDelete: List<Int>) {
        //go through our adapter list and deselect anything that wasnt deleted
        for (otherId in selectedOtherUserIdsToDelete) {
            val chatToDeselect = chats.firstOrNull { i -> i?.otherUserId == otherId }
            chatToDeselect?.isForDelete = false
        }
    }

    /**
     * Sets isOnline in place on the existing entries. Entries whose id is not in userIds keep
     * their current flag, so this never marks anyone offline.
     */
    fun markUsersOnline(userIds: List<Int>) {
        val newChats = mutableListOf<ChatMessage?>()
        newChats.addAll(chats)

        for (i in newChats) {
            for (j in userIds) {
                if (i != null && i.otherUserId == j) {
                    i.isOnline = true
                }
            }
        }

        chats.clear()
        chats.addAll(newChats)

        notifyDataSetChanged()
    }

    /**
     * Moves the chat with otherUserId to the top with a new preview. If no entry has that id, the
     * contents stay the same apart from the notify. Joda reads dtSentAsTicks as milliseconds since
     * the epoch in UTC, and the same value is stored as dtSentMs.
     */
    fun updateLastMessage(
        otherUserId: Int,
        value: String,
        dtSentAsTicks: Long,
        type: String
    ) {

        //simulate our last message being at the top -> remove and reinsert
        val newActiveChats = mutableListOf<ChatMessage?>()
        newActiveChats.addAll(chats)

        //remove and insert at 0
        var chatToRemove: ChatMessage? = null
        var chatToInsert: ChatMessage? = null
        for (i in newActiveChats) {
            if (i != null && i.otherUserId == otherUserId) {
                chatToRemove = i

                val formattedDate = DateTime(dtSentAsTicks, DateTimeZone.UTC)


                // Deleted, audio, photo, video, private and location types show a localized label
                // instead of value. All other types show value itself. Every result carries a
                // prefix.
                val __message = if (type == MessageType.DELETED.value) "\u2192${WapoApplication.context().getString(R.string.this_message_has_been_deleted_from_server)}"
                else if (type == MessageType.AUDIO.value) "\u2192${WapoApplication.context().getString(R.string.audio_message)}"
                else if (type == MessageType.PHOTO.value) "\u2192${WapoApplication.context().getString(R.string.photo_message)}"
                else if (type == MessageType.VIDEO.value) "\u2192\uFE0F${WapoApplication.context().getString(R.string.video_message)}"
                else if (type == MessageType.PRIVATE.value) "\u2192\uFE0F${WapoApplication.context().getString(R.string.private_message)}"
                else if (type == MessageType.LOCATION.value) "\u2192${WapoApplication.context().getString(R.string.location_message)}"
                else "\u2192$value"

                val _date = com.drasario.kotlin.helpers.DateFormatter.format(formattedDate)

                // The copy is always marked read and outgoing, whatever the earlier entry held.
                chatToInsert = ChatMessage(
                    otherUserId = i.otherUserId,
                    username = i.username,
                    message = __message,
                    dtSent = _date,
                    dtSentMs = dtSentAsTicks,
                    photoUrl = i.photoUrl,
                    isOnline = i.isOnline,
                    isRead = true,
                    type = type,
                    isOutgoing = true)
                break
            }
        }

        //remove
        if (chatToRemove != null) newActiveChats.remove(chatToRemove)

        //add, only when there is a chat with that user
        chatToInsert?.let { newActiveChats.add(0, it) }



        chats.clear()
        chats.addAll(newActiveChats)

        notifyDataSetChanged()
    }

    /**
     * Example: with upgradePosition 40, position 40 is the null upgrade entry and the chat at
     * position 41 gets the overlay.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ChatViewHolder) {
            val chatMessage = chats[position]
            if (chatMessage != null) {
                val v = holder.itemView
                    holder.bindChat(
                        v,
                        chatMessage,
                        upgradePosition != -1 && position > upgradePosition
                    )
            } //else it's the freetrial upgrade row
        } else if (holder is UpgradeViewHolder) {
            holder.bindUpgrade(holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Type 2 gets the chat layout, and any other type gets the upgrade layout.
        if (viewType == 2) {
            //chat row layout
            val v = layoutInflater.inflate(2131558539, parent, false)
            return ChatViewHolder(v)
        } else {
            //upgrade row layout
            val v = layoutInflater.inflate(2131558540, parent, false)
            return UpgradeViewHolder(v)
        }
    }

    inner class UpgradeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Shows the monthly trial price when the free-trial experiment is on, otherwise the yearly
         * price. Each is formatted into its own string resource.
         */
        fun bindUpgrade(itemView: View) {
            val tvWhenYouUpgrade = itemView.findViewById<TextView>(R.id.tvWhenYouUpgradeFrom)
            val str = if (SubscriptionsApplication.isFreeTrialExperimentEnabled())
                String.format(itemView.context.getString(2131886549), SubscriptionsApplication.getMonthTrialPrice())
            else
                String.format(itemView.context.getString(2131886563), SubscriptionsApplication.getYearlyPrice())

            tvWhenYouUpgrade.text = str

            val moreInfo = itemView.findViewById<Button>(R.id.btnMoreInfo)
            // Opens UpgradeActivity from the context of the clicked view.
            moreInfo.setOnClickListener { view ->
                val i = Intent(view.context, UpgradeActivity::class.java)
                view.context.startActivity(i)
            }
        }
    }

    inner class ChatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindChat(itemView: View, chatMessage: ChatMessage?, isMarkedForDeathBecausePremiumPeriodElapsed: Boolean) {
            if (chatMessage == null) return

            // isForDelete takes precedence over the read state. Only the unread and read branches
            // set the date typeface: bold for unread, default for read.
            val bgColor = if (chatMessage.isForDelete) ContextCompat.getColor(
                itemView.context, R.color.lightgrey) else
                if (!chatMessage.isRead) {
                    val tvDate = itemView.findViewById<TextView>(R.id.tvDate)
                    tvDate?.typeface = Typeface.DEFAULT_BOLD
                    ContextCompat.getColor(
                        itemView.context, R.color.pinkBgRead) } else {
                    val tvDate = itemView.findViewById<TextView>(R.id.tvDate)
                    tvDate?.typeface = Typeface.DEFAULT
                    ContextCompat.getColor(
                        itemView.context, R.color.whiteTransparent)
                }

            itemView.setBackgroundColor(bgColor)


            val tvUsername = itemView.findViewById<TextView>(R.id.tvUsername)
            tvUsername?.text = chatMessage.username

            val tvDate = itemView.findViewById<TextView>(R.id.tvDate)
            tvDate?.text = chatMessage.dtSent

            val tvMessage = itemView.findViewById<TextView>(R.id.tvMessage)
            tvMessage?.text = chatMessage.message

            /***********************/
            /* Set drawable if track*/
            /***********************/

            val isTrack = chatMessage.type == MessageType.TRACK.value
            // For track messages the message text is a track key. It is replaced by its label and
            // gets a leading icon. Any kind not matched falls back to the chili pepper drawable.
            if (isTrack) {
                val trackText = AppSettingsApplication.getTrackLabel(chatMessage.message.toString())
                itemView.findViewById<TextView>(R.id.tvMessage).text = trackText

                //set drawable
                val trackEnum = GetUsersResponse.AttributeLabels.trackTypeFromString(chatMessage.message.toString())
                val trackDrawable = when(trackEnum) {
                    TrackType.NOW -> ContextCompat.getDrawable(itemView.context, R.drawable.ic_bolt_24dp)
                    TrackType.MOVIE -> ContextCompat.getDrawable(itemView.context, R.drawable.ic_local_movies_24dp)
                    TrackType.HOT -> ContextCompat.getDrawable(itemView.context, R.drawable.ic_flame_24dp)
                    TrackType.DRINK -> if (AppSettingsApplication.isDrasaRio()) ContextCompat.getDrawable(itemView.context, R.drawable.ic_pint_24dp) else ContextCompat.getDrawable(itemView.context, R.drawable.ic_pint_filled_24dp)
                    TrackType.MOLAS -> ContextCompat.getDrawable(itemView.context, R.drawable.ic_hookah_24dp)
                    else ->  ContextCompat.getDrawable(itemView.context, R.drawable.ic_chil_pepper_24dp)
                }

                itemView.findViewById<TextView>(R.id.tvMessage).setCompoundDrawablesWithIntrinsicBounds(trackDrawable, null, null, null)
            } else {
                // Clears the icon so a recycled row that showed a track does not keep it.
                itemView.findViewById<TextView>(R.id.tvMessage).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }



            val faIsOnline = itemView.findViewById<FontAwesomeIcon>(R.id.faIsOnline)
            faIsOnline.text = FontAwesomeIcons.fa_dot_circle_o.character().toString()
            // Visibility is set both ways on every bind, so a recycled row does not carry another
            // user's online dot.
            faIsOnline.visibility = if (chatMessage.isOnline) View.VISIBLE else View.GONE

            val civProfilePhoto = itemView.findViewById<CircleImageView>(R.id.civProfilePhoto)
            val ivNoProfilePhoto = itemView.findViewById<ImageView>(R.id.ivNoProfilePhoto)

            var photoUrl = chatMessage.photoUrl

            // Without a photo, an avatar is drawn from the first initial of the username. Example:
            // "Ana Lu" gives "A". A blank first word gives "?", because split always returns at
            // least one element.
            if (photoUrl.isNullOrBlank()) {
                //No user photo stylize initial -> refactor!
                photoUrl = ""
                //get the first initial -> we'll use this to draw the avatar
                val wordsInUsername = chatMessage.username.split(" ")
                val ___usernameFirstInitial = if (wordsInUsername.isNotEmpty()) {
                    val firstWord = wordsInUsername[0]
                    var f = "?"
                    if (firstWord.isNotBlank()) {
                        // From API 24 the first code point is taken, so a character outside the
                        // basic plane stays whole. Older versions take the first char, which can
                        // be half of a surrogate pair.
                        f = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            firstWord.codePoints().mapToObj { cp -> String(
                                Character.toChars(cp)) }.toArray { size -> arrayOfNulls<String>(size) }[0].toString()
                        } else {
                            firstWord.toCharArray()[0].toString() // "dÃ©monstration" -> "d"
                        }
                    }
                    f

                } else ""
                // photoUrl here holds the initial text passed to TextDrawable, not a URL.
                photoUrl += ___usernameFirstInitial

                //set background color
                val drawable = TextDrawable.builder()
                    .buildRound(photoUrl, ContextCompat.getColor(itemView.context, R.color.profileHighlightPink))

                //set image view
                ivNoProfilePhoto.setImageDrawable(drawable)

                ivNoProfilePhoto.visibility = View.VISIBLE
                civProfilePhoto.visibility = View.INVISIBLE
            } else {
                // Glide loads the photo and circle-crops it into the photo view. The two image
                // views swap visibility so only one shows.
                Glide.with(itemView.context).load(photoUrl).circleCrop().into(civProfilePhoto)

                ivNoProfilePhoto.visibility = View.INVISIBLE
                civProfilePhoto.visibility = View.VISIBLE
            }


            //set overlay
            val overlayView = itemView.findViewById<View>(R.id.overlayView)
            // Set on every bind, following the flag passed from onBindViewHolder.
            overlayView.visibility = if (isMarkedForDeathBecausePremiumPeriodElapsed) View.VISIBLE else View.GONE
        }
    }
}
