/*
 * Shows user search results with nickname, gender, language and picture, and reports taps through
 * OnUserClickListener. replaceUsers and appendSearchResults keep searchText, page and users in
 * step: a repeated keyword adds a page, and a new keyword resets all three. addUsers appends to
 * whichever list is current and redraws. The current user's name is drawn in blue, and users
 * without a picture get a placeholder tinted by row position.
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
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.model.Gender
import com.calravel.base.model.User
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.util.LanguageHelper
import com.calravel.base.util.ToastHelper
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Lists users found by a search keyword. page counts the pages appended for the current
 * keyword. Row taps reach listener only for users whose exposure is set.
 */
class UserListAdapter(private val listener: UserListAdapter.OnUserClickListener?, private val activity: Activity) : RecyclerView.Adapter<UserListAdapter.UserViewHolder>() {
    private var users: MutableList<User> = arrayListOf()
    var searchText: String? = null
        private set
    var page: Int = 0
    var isEnabled = true
    private val colorList = ArrayList<Int>()

    /**
     * Taken from the last user in the list, which is the most recently appended entry. Reading it
     * while the list is empty throws an IndexOutOfBoundsException.
     */
    val lastAccessTime: Long
        get() = users[users.size - 1].lastAccessAt

    init {
        loadColors()
    }

    private fun loadColors() {
        val colorIds = intArrayOf(R.color.profile_color_0, R.color.profile_color_1, R.color.profile_color_2, R.color.profile_color_3, R.color.profile_color_4, R.color.profile_color_5, R.color.profile_color_6, R.color.profile_color_7, R.color.profile_color_8, R.color.profile_color_9)
        for (id in colorIds) {
            colorList.add(ContextCompat.getColor(activity, id))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.find_friend_list_item, parent, false)
        return UserViewHolder(view)
    }

    override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
        val user = users[position]
        holder.nameView.text = user.nickName
        // Any gender other than Male shows the female label.
        var genderStringRes = if (user.gender == Gender.Male) {
            R.string.male
        } else {
            R.string.female
        }
        holder.genderView.text = activity.getString(genderStringRes)
        holder.localeView.text = LanguageHelper.getLanguageName(user.locale)

        // Compares user IDs with the user saved in AppPreferences. When nobody is saved, no row is
        // highlighted.
        val nameColorId = if (isCurrentUser(user))
            R.color.blue_500
        else
            R.color.gray_900
        holder.nameView.setTextColor(ContextCompat.getColor(activity, nameColorId))
        holder.containerLayout.setOnThrottledClickListener {
            // Users with exposure off still appear in the list, but a tap on them only shows a
            // toast and never reaches listener.
            if (!user.exposure) {
                ToastHelper.showToastById(R.string.find_friend_block_get_message)
            } else {
                listener?.onUserClick(user)
            }
        }
        loadProfileImage(user, holder, position)
    }

    private fun loadProfileImage(user: User, holder: UserViewHolder, position: Int) {
        if (TextUtils.isEmpty(user.profileUrl)) {
            Picasso.with(activity).load(R.drawable.ic_user).fit().into(holder.imageView)
            // The tint follows the row position, so the same user can get another color after the
            // list is replaced.
            holder.imageView.setColorFilter(getColor(position))
        } else {
            holder.imageView.clearColorFilter()
            Picasso.with(activity).load(user.profileUrl).fit().into(holder.imageView)
        }
    }

    override fun getItemCount(): Int {
        return users.size
    }

    /**
     * Stores users itself rather than a copy, so later appends also grow the caller's list.
     * The page counter restarts at zero.
     */
    fun replaceUsers(searchText: String, users: MutableList<User>) {
        this.searchText = searchText
        this.users = users
        page = 0
        notifyDataSetChanged()
    }

    // The same keyword loads the next page; a different keyword starts a new list.
    fun appendSearchResults(searchText: String, userList: List<User>) {
        // The comparison ignores case and needs a stored keyword that is not empty. For example,
        // after "Tokyo", a search for "tokyo" raises page from 0 to 1 and appends the results.
        if (!TextUtils.isEmpty(this.searchText) && this.searchText!!.equals(searchText, ignoreCase = true)) {
            page++
            addUsers(userList)
        } else {
            this.searchText = searchText
            // A fresh list is created here, so the list passed to replaceUsers is no longer shared
            // once a new keyword arrives.
            this.users = ArrayList()
            page = 0
            addUsers(userList)
        }
    }

    /**
     * Appends to the current list in place. After replaceUsers, that list is the caller's own
     * object.
     */
    fun addUsers(userList: List<User>) {
        this.users.addAll(userList)
        notifyDataSetChanged()
    }

    private fun isCurrentUser(user: User?): Boolean {
        val currentUser = AppPreferences.currentUser
        return currentUser != null && user != null && user.userId == currentUser.userId
    }

    /**
     * Cycles through the ten colors, so position 13 gives colorList[3].
     */
    fun getColor(position: Int): Int {
        return colorList[position % colorList.size]
    }

    class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView
        val localeView: TextView
        val genderView: TextView
        val imageView: CircleImageView
        val containerLayout: LinearLayout

        init {
            imageView = itemView.findViewById(R.id.image)
            nameView = itemView.findViewById(R.id.name)
            localeView = itemView.findViewById(R.id.locale)
            genderView = itemView.findViewById(R.id.gender)
            containerLayout = itemView.findViewById(R.id.container)
        }
    }

    interface OnUserClickListener {
        fun onUserClick(user: User)
    }
}
