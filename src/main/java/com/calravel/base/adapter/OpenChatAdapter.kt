/*
 * Shows a scrolling list of open chats, one row per OpenChat, with its title, a language name for
 * its country, a creation time and a profile drawable picked from its profileId. setOpenChatList
 * replaces the backing list and addOpenChats appends to it, and both redraw every row.
 * lastOpenChatId reads the final entry of that list. Row taps go to the optional
 * OnOpenChatClickListener, so a null listener leaves rows inert.
 */
package com.calravel.base.adapter

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.squareup.picasso.Picasso
import com.calravel.base.R
import com.calravel.base.binding.ChatItemBaseBinding
import com.calravel.base.recycler.BindingViewHolder
import com.calravel.base.model.OpenChat
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.util.LanguageHelper
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class OpenChatAdapter(private val context: Context, private val listener: OnOpenChatClickListener?) : RecyclerView.Adapter<OpenChatAdapter.OpenChatViewHolder>() {

    /**
     * Month.day pattern in the device locale, used only for chats older than ten days.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("MM.dd", Locale.getDefault())

    private var openChatList: MutableList<OpenChat> = ArrayList()

    fun setOpenChatList(openChats: MutableList<OpenChat>) {
        // Keeps the caller's list object itself, not a copy, so later addOpenChats calls append
        // into that same list.
        openChatList = openChats
        notifyDataSetChanged()
    }

    val lastOpenChatId: Long
        get() = openChatList[openChatList.size - 1].openChatId

    var enabled: Boolean = true

    private val picasso: Picasso = Picasso.with(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpenChatViewHolder {
        return OpenChatViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.open_chat_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: OpenChatViewHolder, position: Int) {
        val openChat = openChatList[position]
        holder.binding?.titleView?.text = openChat.title
        holder.binding?.countryView?.text = LanguageHelper.getLanguageName(openChat.country)
        holder.binding?.timeView?.text = formatTimeAgo(openChat.createdAt)
        picasso.load(getProfileImageRes(openChat.profileId))
                .fit().centerCrop()
                .into(holder.binding?.profileImage)

        // The lambda captures this row's OpenChat, and a recycled holder gets a fresh listener on
        // each bind, so a tap reports the chat currently shown.
        holder.binding?.container?.setOnThrottledClickListener {
            listener?.onOpenChatClick(openChat)
        }
    }

    // Cycles through the twelve profile images by id
    @DrawableRes
    private fun getProfileImageRes(id: Long): Int {
        // Example: id 25 gives remainder 1 and open_chat_profile_2. A negative id gives a negative
        // remainder, which matches no listed branch and lands on open_chat_profile_12.
        return when (id % 12) {
            0L -> R.drawable.open_chat_profile_1
            1L -> R.drawable.open_chat_profile_2
            2L -> R.drawable.open_chat_profile_3
            3L -> R.drawable.open_chat_profile_4
            4L -> R.drawable.open_chat_profile_5
            5L -> R.drawable.open_chat_profile_6
            6L -> R.drawable.open_chat_profile_7
            7L -> R.drawable.open_chat_profile_8
            8L -> R.drawable.open_chat_profile_9
            9L -> R.drawable.open_chat_profile_10
            10L -> R.drawable.open_chat_profile_11
            else -> R.drawable.open_chat_profile_12
        }
    }

    override fun getItemCount(): Int {
        return openChatList.size
    }

    fun addOpenChats(openChats: List<OpenChat>) {
        openChatList.addAll(openChats)
        notifyDataSetChanged()
    }

    private fun formatTimeAgo(time: Long): String {
        var result: String
        val current = System.currentTimeMillis()
        // A createdAt later than now gives a negative diff, which takes the minutes branch.
        val diff = current - time
        // Thresholds are one hour, one day and ten days in milliseconds, and integer division
        // truncates, so 59 seconds shows 0 minutes.
        if (diff < 3600000) {
            val minutes = diff / 60000
            val base = context.getString(R.string.min_ago)
            result = java.lang.String.format(base, "" + minutes)
        } else if (diff < 86400000) {
            // Example: a diff of 5,400,000 (90 minutes) fails the one-hour test and yields hours =
            // 1.
            val hours = diff / 3600000
            val base = context.getString(R.string.hour_ago)
            result = java.lang.String.format(base, "" + hours)
        } else if (diff < 86400000 * 10) {
            val days = diff / 86400000
            val base = context.getString(R.string.day_ago)
            result = java.lang.String.format(base, "" + days)
        } else {
            result = dateFormat.format(time)
        }

        return result
    }

    class OpenChatViewHolder(itemView: View) : BindingViewHolder<ChatItemBaseBinding>(itemView)

    interface OnOpenChatClickListener {
        fun onOpenChatClick(openChat: OpenChat)
    }

}
