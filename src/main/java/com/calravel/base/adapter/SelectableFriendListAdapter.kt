/*
 * Shows a list of friends with names and profile pictures, and forwards taps to a FriendListener.
 * setFriends stores the list and redraws. onBindViewHolder then fills each FriendViewHolder and
 * hands the picture to loadProfileImage. The ten profile colors are resolved from activity at
 * construction and tint the placeholder icon when a friend has no picture URL.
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
import com.calravel.base.ui.setOnSimpleClickListener
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.util.ToastHelper
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Shows friends and tints the placeholder image for those without a profile picture. activity must
 * be non-null when the adapter is created and when rows are bound.
 */
class SelectableFriendListAdapter(private val listener: SelectableFriendListAdapter.FriendListener?, private val activity: Activity?) : RecyclerView.Adapter<SelectableFriendListAdapter.FriendViewHolder>() {
    private var friendList: List<Friend>? = arrayListOf()
    private val colorList = ArrayList<Int>()

    /**
     * Depends only on the list size, not on the row, so every uncolored friend shares one tint.
     * With 3 friends it is colorList[3 % 10], profile color 3. It returns 0 while the list is
     * null.
     */
    val defaultColor: Int
        get() = if (friendList == null) 0 else colorList[friendList!!.size % colorList.size]

    init {
        loadColors()
    }

    /**
     * Must run before any row is bound. defaultColor indexes colorList by a modulo of its size,
     * and an empty colorList would make that modulo divide by zero.
     */
    private fun loadColors() {
        val colorIds = intArrayOf(R.color.profile_color_0, R.color.profile_color_1, R.color.profile_color_2, R.color.profile_color_3, R.color.profile_color_4, R.color.profile_color_5, R.color.profile_color_6, R.color.profile_color_7, R.color.profile_color_8, R.color.profile_color_9)
        for (id in colorIds) {
            colorList.add(ContextCompat.getColor(activity!!, id))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FriendViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.friend_list_item, parent, false)
        return FriendViewHolder(view)
    }

    override fun onBindViewHolder(holder: FriendViewHolder, position: Int) {
        val friend = friendList!![position]
        if (friend != null) {
            // A friend is shown as withdrawn only when the name is empty and the sign-out flag is
            // set. A signed-out friend who still has a name keeps it, in dark text.
            var signedOut = TextUtils.isEmpty(friend.name) && friend.isSignOut && activity != null
            holder.nameView.text = if (signedOut) activity!!.getString(R.string.withdrawal_user) else friend.name

            var colorId = if (signedOut) R.color.gray_500 else R.color.gray_900
            holder.nameView.setTextColor(ContextCompat.getColor(activity!!, colorId))
            // Always hidden for every row in this adapter.
            holder.unblockView.visibility = View.GONE
            // Both handlers are set on the same container. This first one passes the friend to
            // onFriendLongClick.
            holder.containerLayout.setOnSimpleClickListener({
                listener?.onFriendLongClick(friend)
            })
            holder.containerLayout.setOnThrottledClickListener(listener = {
                // Signed-out friends cannot be selected. A toast is shown and the listener is not
                // called.
                if (friend.isSignOut) {
                    ToastHelper.showToastById(R.string.withdrawal_user)
                } else {
                    listener?.onFriendSelected(friend)
                }
            })

            loadProfileImage(friend, holder)
        }
    }

    /**
     * Rows are reused, so each branch resets the tint. The placeholder gets the friend's own
     * color, or defaultColor when that color is 0. A real picture has its filter cleared so that a
     * previous placeholder tint does not carry over.
     */
    private fun loadProfileImage(friend: Friend, holder: FriendViewHolder) {
        if (TextUtils.isEmpty(friend.profileUrl)) {
            Picasso.with(activity).load(R.drawable.ic_user).fit().into(holder.profileImageView)
            holder.profileImageView.setColorFilter(if (friend.color != 0) friend.color else defaultColor)
        } else {
            holder.profileImageView.clearColorFilter()
            Picasso.with(activity).load(friend.profileUrl).fit().into(holder.profileImageView)
        }
    }

    override fun getItemCount(): Int {
        return friendList!!.size
    }

    /**
     * A null or empty input becomes a new empty list, so getItemCount never meets null after this
     * call.
     */
    fun setFriends(friends: List<Friend>?) {
        this.friendList = if (friends == null || friends.size == 0) {
            ArrayList()
        } else {
            friends
        }
        notifyDataSetChanged()
    }

    interface FriendListener {
        fun onFriendLongClick(friend: Friend)

        fun onFriendSelected(friend: Friend)
    }

    class FriendViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val profileImageView: CircleImageView
        val unblockView: TextView
        val containerLayout: LinearLayout

        init {
            nameView = itemView.findViewById(R.id.name)
            profileImageView = itemView.findViewById(R.id.profile_image)
            unblockView = itemView.findViewById(R.id.unblock)
            containerLayout = itemView.findViewById(R.id.container)
        }
    }
}
