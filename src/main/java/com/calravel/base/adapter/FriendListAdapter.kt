/*
 * Lists friends in a RecyclerView with a name, a round profile image and an unblock label whose
 * tap hands the friend to the optional listener. setFriends accepts null, while getItemCount and
 * bindFriend use !! on the list, so the list must be non-null whenever RecyclerView asks for
 * items. Profile images follow the placeholder-and-tint scheme of the chat room list: an empty URL
 * gives a tinted user icon, otherwise the photo loads untinted.
 */
package com.calravel.base.adapter

import android.app.Activity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.calravel.base.R
import com.calravel.base.model.Friend
import com.calravel.base.ui.setOnThrottledClickListener
import de.hdodenhof.circleimageview.CircleImageView

class FriendListAdapter(private val listener: FriendClickListener?, private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var friends: List<Friend>? = ArrayList()
    private val colors = ArrayList<Int>()

    init {
        loadColors()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindFriend(holder as FriendViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createFriendViewHolder(parent, viewType)
    }

    fun setFriends(friends: List<Friend>?) {
        this.friends = friends
        notifyDataSetChanged()
    }

    fun pickColor(): Int {
        // The index comes from the list size: 7 friends gives 7 % 10 = 7, so all placeholder rows
        // without their own color share colors[7]; a null list returns 0.
        return if (friends == null) 0 else colors[friends!!.size % colors.size]
    }

    //region View Holder
    fun createFriendViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.friend_list_item, parent, false)
        return FriendViewHolder(itemView)
    }

    fun bindFriend(holder: FriendViewHolder, position: Int) {
        val friend = friends!![position]
        if (friend != null) {
            holder.nameView.text = friend.name
            // Made visible and rewired on each bind, so a recycled row always reports its current
            // friend.
            holder.unblockView.visibility = View.VISIBLE
            holder.unblockView.setOnThrottledClickListener {
                listener?.onFriendClicked(friend)
            }
            loadProfileImage(friend, holder)
        }
    }

    override fun getItemCount(): Int {
        return friends!!.size
    }
    //endregion

    private fun loadColors() {
        val colorIds = intArrayOf(R.color.profile_color_0, R.color.profile_color_1,
                R.color.profile_color_2, R.color.profile_color_3,
                R.color.profile_color_4, R.color.profile_color_5,
                R.color.profile_color_6, R.color.profile_color_7,
                R.color.profile_color_8, R.color.profile_color_9)

        // Resolved once at construction from the activity; pickColor relies on all ten being
        // present, so its modulo never leaves the list.
        for (colorId in colorIds) colors.add(ContextCompat.getColor(activity, colorId))
    }

    private fun loadProfileImage(friend: Friend, friendViewHolder: FriendViewHolder) {
        if (TextUtils.isEmpty(friend.profileUrl)) {
            Picasso.with(activity).load(R.drawable.ic_user).fit()
                    .into(friendViewHolder.profileImage)
            // A nonzero friend color wins over the size-based pick.
            friendViewHolder.profileImage.setColorFilter(
                    if (friend.color != 0) friend.color else pickColor())
        } else {
            // The holder may still carry a placeholder tint from another friend, which would paint
            // over the photo.
            friendViewHolder.profileImage.clearColorFilter()
            Picasso.with(activity).load(friend.profileUrl).fit()
                    .into(friendViewHolder.profileImage)
        }
    }


    interface FriendClickListener {
        fun onFriendClicked(friend: Friend)
    }

    class FriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val nameView: TextView = itemView.findViewById(R.id.name)
        val profileImage: CircleImageView = itemView.findViewById(R.id.profile_image)
        val unblockView: TextView = itemView.findViewById(R.id.unblock)
        private val container: LinearLayout = itemView.findViewById(R.id.container)

    }
}
