/*
 * Shows chat rooms in a RecyclerView, one inflated chat_room_item row per room, with name, last
 * message, time and a round image. setChatRooms swaps in the caller's list and redraws every row,
 * and binding reads straight from that list, so the list must not change without another notify.
 * Rooms with no image get a tinted user placeholder and a type icon, while rooms with an image
 * clear both, because holders are reused between rows. Taps go to the listener, which may be null,
 * in which case they do nothing.
 */
package com.calravel.base.adapter

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.calravel.base.R
import com.calravel.base.model.ChatRoom
import com.calravel.base.ui.setOnSimpleClickListener
import com.calravel.base.ui.setOnThrottledClickListener
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Locale

class ChatRoomListAdapter(private val listener: ChatRoomClickListener?, private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Puts the AM/PM marker before a 12-hour time, so 14:05 shows as PM 02:05 in an English
     * locale; only bindChatRoom uses it.
     */
    private val dateFormat = SimpleDateFormat("a hh:mm", Locale.getDefault())
    private var chatRooms: MutableList<ChatRoom>? = ArrayList()
    /**
     * Ten resolved profile colors, filled once in init from the activity; pickColor indexes into
     * this list.
     */
    private val colors = ArrayList<Int>()

    init {
        loadColors()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindChatRoom(holder as ChatRoomViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createChatRoomViewHolder(parent, viewType)
    }

    /**
     * Picks by list size, not by row: with 12 rooms the index is 12 % 10 = 2, so every placeholder
     * row without its own color shares colors[2] until the size changes.
     */
    fun pickColor(): Int {
        return if (chatRooms == null) 0 else colors[chatRooms!!.size % colors.size]
    }

    private fun loadColors() {
        val colorIds = intArrayOf(R.color.profile_color_0, R.color.profile_color_1,
                R.color.profile_color_2, R.color.profile_color_3,
                R.color.profile_color_4, R.color.profile_color_5,
                R.color.profile_color_6, R.color.profile_color_7,
                R.color.profile_color_8, R.color.profile_color_9)

        colorIds.forEach {
            colors.add(ContextCompat.getColor(activity, it))
        }
    }

    //region View Holder
    fun createChatRoomViewHolder(parent: ViewGroup, viewType: Int): ChatRoomViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_room_item, parent, false)
        return ChatRoomViewHolder(itemView)
    }

    fun bindChatRoom(holder: ChatRoomViewHolder, position: Int) {
        // The list is non-null here because setChatRooms, the only writer after construction,
        // takes a non-null list.
        val chatRoom = chatRooms!![position]

        holder.nameView.text = chatRoom.name
        holder.messageView.text = chatRoom.lastMessage

        // Text is set only when a time exists; a stale time left on a recycled row is hidden by
        // the visibility rule below.
        chatRoom.updatedAt?.run {
            holder.updatedTimeView.text = dateFormat.format(this)
        }
        holder.container.setOnThrottledClickListener {
            listener?.onChatRoomClicked(chatRoom)
        }
        holder.container.setOnSimpleClickListener {
            listener?.onChatRoomLongClicked(chatRoom)
        }
        // hasLastMessage drives the new-message badge separately from whether any lastMessage text
        // exists.
        holder.newMessageView.visibility = if (chatRoom.hasLastMessage) View.VISIBLE else View.GONE
        holder.messageView.visibility = if (TextUtils.isEmpty(chatRoom.lastMessage)) View.GONE else View.VISIBLE
        // The time is shown only when there is a last message and an update time.
        holder.updatedTimeView.visibility = if (TextUtils.isEmpty(chatRoom.lastMessage) || chatRoom.updatedAt == null)
            View.GONE
        else
            View.VISIBLE
        loadRoomImage(chatRoom, holder)
    }

    override fun getItemCount(): Int {
        return chatRooms!!.size
    }

    /**
     * Keeps the caller's list itself, not a copy, so later edits by the caller appear on the next
     * bind and need their own notify call.
     */
    fun setChatRooms(chatRoomList: MutableList<ChatRoom>) {
        this.chatRooms = chatRoomList
        notifyDataSetChanged()
    }
    //endregion

    private fun loadRoomImage(chatRoom: ChatRoom, roomViewHolder: ChatRoomViewHolder) {
        // A room image replaces the placeholder. Only the placeholder path tints the image and
        // shows the type icon.
        if (!TextUtils.isEmpty(chatRoom.image)) {
            // A recycled holder may still carry the placeholder tint and type icon, which would
            // paint over the photo and mark the wrong type.
            roomViewHolder.profileImage.clearColorFilter()
            roomViewHolder.typeIcon.visibility = View.GONE
            Picasso.with(activity).load(chatRoom.image).fit()
                    .into(roomViewHolder.profileImage)
        } else {
            Picasso.with(activity).load(R.drawable.ic_user).fit()
                    .into(roomViewHolder.profileImage)
            // A nonzero room color wins; 0 means no stored color, so the size-based pick is used.
            roomViewHolder.profileImage.setColorFilter(
                    if (chatRoom.color != 0) chatRoom.color else pickColor())

            // Every branch sets typeIcon visibility, so a reused holder never keeps the icon of
            // its previous room.
            if (chatRoom.chatRoomType == null) {
                roomViewHolder.typeIcon.visibility = View.GONE
            } else {
                when (chatRoom.chatRoomType) {
                    ChatRoom.ChatRoomType.openChat -> {
                        roomViewHolder.typeIcon.visibility = View.VISIBLE
                        // The same drawable serves as the error image and no placeholder is drawn,
                        // so the icon shows nothing else while it loads.
                        Picasso.with(activity).load(R.drawable.ic_open_chat).fit().noPlaceholder().error(R.drawable.ic_open_chat).into(roomViewHolder.typeIcon)
                    }
                    ChatRoom.ChatRoomType.findFriend -> {
                        roomViewHolder.typeIcon.visibility = View.VISIBLE
                        Picasso.with(activity).load(R.drawable.ic_message_white).fit().noPlaceholder().error(R.drawable.ic_message_white).into(roomViewHolder.typeIcon)
                    }
                    else -> roomViewHolder.typeIcon.visibility = View.GONE
                }
            }
        }
    }

    interface ChatRoomClickListener {
        fun onChatRoomClicked(chatRoom: ChatRoom)
        fun onChatRoomLongClicked(chatRoom: ChatRoom)
    }

    class ChatRoomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameView: TextView = itemView.findViewById(R.id.name)
        val messageView: TextView = itemView.findViewById(R.id.message)
        val updatedTimeView: TextView = itemView.findViewById(R.id.update_time)
        val newMessageView: TextView = itemView.findViewById(R.id.has_new_message)
        val profileImage: CircleImageView = itemView.findViewById(R.id.profile_image)
        val typeIcon: ImageView = itemView.findViewById(R.id.chat_room_type)
        val container: LinearLayout = itemView.findViewById(R.id.container)

    }
}
