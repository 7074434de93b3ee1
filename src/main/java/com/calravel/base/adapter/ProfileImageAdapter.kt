/*
 * Shows the twelve built-in profile drawables as circular images and tracks which one the user
 * picked. The item count comes from positions, which stays empty until populatePositions fills it,
 * while each row's image is read from profileImageIds by the same position. A tap stores that
 * position as the selection and redraws every row, so only the selected one has a border and
 * overlay. getSelectedPosition exposes that index.
 */
package com.calravel.base.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.squareup.picasso.Picasso
import com.calravel.base.R
import de.hdodenhof.circleimageview.CircleImageView

class ProfileImageAdapter(private val activity: Activity) : RecyclerView.Adapter<ProfileImageAdapter.ProfileImageViewHolder>() {

    private val profileImageIds = intArrayOf(R.drawable.open_chat_profile_1, R.drawable.open_chat_profile_2, R.drawable.open_chat_profile_3, R.drawable.open_chat_profile_4,
            R.drawable.open_chat_profile_5, R.drawable.open_chat_profile_6, R.drawable.open_chat_profile_7, R.drawable.open_chat_profile_8,
            R.drawable.open_chat_profile_9, R.drawable.open_chat_profile_10, R.drawable.open_chat_profile_11, R.drawable.open_chat_profile_12)
    private val positions = ArrayList<Int>()
    /**
     * Starts at 0, so the first image shows as selected before any tap.
     */
    private var selectedPosition: Int = 0

    private val picasso: Picasso = Picasso.with(activity)

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileImageViewHolder {
        return ProfileImageViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.profile_image_list_item, parent, false))
    }

    override fun onBindViewHolder(holder: ProfileImageViewHolder, position: Int) {
        picasso.load(profileImageIds[position])
                .fit().centerCrop()
                .into(holder.image)

        // Border and overlay both follow selectedPosition, and rebinding all rows clears the
        // previous choice.
        holder.image.setBorderWidth(if (position == selectedPosition) 10 else 0)
        holder.selectedOverlay.visibility = if (position == selectedPosition) View.VISIBLE else View.GONE
        holder.image.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    /**
     * Appends one index per drawable. The count must stay at most twelve because onBindViewHolder
     * indexes profileImageIds by position, so call this once.
     */
    fun populatePositions() {
        for (i in profileImageIds.indices) {
            positions.add(i)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return positions.size
    }

    class ProfileImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: CircleImageView
        val selectedOverlay: ImageView

        init {
            image = itemView.findViewById(R.id.profile_image)
            selectedOverlay = itemView.findViewById(R.id.selected)
        }
    }
}
