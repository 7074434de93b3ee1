/*
 * Backs a RecyclerView chat screen: an in-memory list of ChatMessage objects is shown below a
 * fixed header row at adapter position 0, so every adapter position maps to list index position -
 * 1. Callers append through addMessage and its helpers, which return the new row's adapter
 * position, and each list change calls notifyDataSetChanged. getItemViewType sorts each message
 * into header, outgoing, incoming, typing or end layouts, and onBindViewHolder fills them, loading
 * blurred images through Picasso and sending taps to the ChatCallback. typingShown keeps the
 * typing row to a single copy, and the index of the last bound End row is kept so removeEndMessage
 * can drop it.
 */
package com.calravel.base.ui.chat

import jp.wasabeef.picasso.transformations.BlurTransformation
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.jakewharton.picasso.OkHttp3Downloader
import com.calravel.base.R
import com.calravel.base.callback.ChatCallback
import com.calravel.base.ui.setOnSimpleClickListener
import com.calravel.base.ui.setOnThrottledClickListener
import com.calravel.base.model.ChatMessage
import com.calravel.base.util.ToastHelper
import com.wang.avi.AVLoadingIndicatorView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class ChatAdapter(private val context: Context,
                  private val listener: ChatCallback?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds only messages; the header row is never stored here. The type is nullable, but the list
     * is set at construction and setMessages ignores null, so no code shown makes it null.
     */
    private var messages: MutableList<ChatMessage>? = ArrayList()
    /**
     * When false, onBindViewHolder shows the header's expired warning and container; when true
     * both are hidden. isChatEnabled reads it back.
     */
    var enabled: Boolean = true

    /**
     * Both are set each time an End row is bound, so they follow the most recent bind rather than
     * the most recent insert; the id stays 0 until an End row has been bound.
     */
    private var endMessageId: Long = 0
    private var endMessageIndex = 0
    /**
     * Stops addTypingIndicator from adding a second typing row; removeTypingIndicator clears it.
     */
    private var typingShown: Boolean = false

    /**
     * One Picasso instance per adapter, fetching over OkHttp3; both loadImage overloads go through
     * it.
     */
    private val picasso: Picasso = Picasso.Builder(context).downloader(OkHttp3Downloader(context)).build()

    val lastYouText: String?
        get() {
            // Scans from the newest message backwards and keeps the content of the first YouText
            // found, so newer incoming images or voice are skipped; stays null for an empty list
            // or one without YouText.
            var youText: String? = null
            if (messages != null && messages!!.size != 0) {
                var i = messages!!.size - 1

                while (i >= 0) {
                    if (messages!![i].messageType === ChatMessage.MessageType.YouText) {
                        youText = messages!![i].content
                        break
                    }
                    i--
                }
            }
            return youText
        }

    val firstMessageId: Long
        get() = if (messages != null && messages!!.size != 0) {
            messages!![0].id
        } else 0

    init {
        messages = ArrayList()

        // Stable ids let RecyclerView keep row views across notifyDataSetChanged; the ids come
        // from getItemId.
        setHasStableIds(true)
    }

    /**
     * Adopts the caller's list object itself rather than copying it, so later adds and removals
     * here change that list too; null leaves the current list in place.
     */
    fun setMessages(m: MutableList<ChatMessage>?) {
        if (m == null) {
            return
        }
        messages = m
        notifyDataSetChanged()
    }

    /**
     * Inserts the given messages ahead of the existing ones, keeping their order: [c, d] with [a,
     * b] prepended becomes [a, b, c, d].
     */
    fun prependMessages(m: MutableList<ChatMessage>?) {
        if (m == null) {
            return
        }
        messages!!.addAll(0, m)
        notifyDataSetChanged()
    }

    /**
     * Takes an adapter position, not a list index: with the header at 0, position 3 flags list
     * index 2. Position 0 and positions past the list size are ignored. This matches the value
     * addMessage returns.
     */
    fun markSentFailed(position: Int, failed: Boolean) {
        if (messages != null && messages!!.size >= position && position > 0) {

            val message = messages!![position - 1]
            message.isSentFailed = failed

            notifyDataSetChanged()
        }
    }

    fun addUriMessage(type: ChatMessage.MessageType, uri: Uri): Int {
        return addMessage(ChatMessage(type, null, uri, false))
    }

    fun addTextMessage(type: ChatMessage.MessageType, text: String?): Int {
        // Null text adds nothing and returns -1; otherwise the result is the new row's adapter
        // position from addMessage.
        return if (text == null) -1 else addMessage(ChatMessage(type, text, null, false))
    }

    fun addThumbnailMessage(type: ChatMessage.MessageType, text: String?, thumbnail: String): Int {
        // The thumbnail string set here is what bindVideoThumbnail loads for incoming videos.
        if (text == null) return -1

        val newMessage = ChatMessage(type, text, null, false)
        newMessage.thumbnail = thumbnail
        return addMessage(newMessage)
    }

    fun addEndMessage() {
        // End and typing rows use the six-argument constructor with everything except the type
        // left empty or false.
        addMessage(ChatMessage(ChatMessage.MessageType.End, null, null, null, null, false))
    }

    fun addTypingIndicator() {
        if (typingShown) {
            return
        }

        addMessage(ChatMessage(ChatMessage.MessageType.Typing, null, null, null, null, false))
        typingShown = true
    }

    /**
     * Clears the flag first, then removes only the first Typing row found, scanning from the
     * oldest message; nothing is notified when no such row exists.
     */
    fun removeTypingIndicator() {
        var hasTyping = false
        typingShown = false

        if (messages!!.size <= 0) {
            return
        }
        var i = 0
        for (message in messages!!) {
            if (message.messageType === ChatMessage.MessageType.Typing) {
                hasTyping = true
                break
            }
            i++
        }
        if (hasTyping) {
            messages!!.removeAt(i)
            notifyDataSetChanged()
        }
    }

    /**
     * An incoming message (see isIncoming) removes the typing row before it is appended. The
     * return value is the list size after the append, which equals the new row's adapter position
     * because of the header: with 3 messages, the fourth goes to index 3 and position 4.
     */
    fun addMessage(chatMessage: ChatMessage): Int {
        if (typingShown && isIncoming(chatMessage)) {
            removeTypingIndicator()
        }

        messages!!.add(chatMessage)
        notifyDataSetChanged()
        return messages!!.size
    }

    /**
     * End counts as incoming here, so adding an End row also clears a shown typing row.
     */
    private fun isIncoming(message: ChatMessage): Boolean {
        return message.messageType === ChatMessage.MessageType.YouText || message.messageType === ChatMessage.MessageType.YouImage ||
                message.messageType === ChatMessage.MessageType.YouVideo || message.messageType === ChatMessage.MessageType.YouVoice ||
                message.messageType === ChatMessage.MessageType.End
    }

    /**
     * The header's id is 0; every other row uses its message's hashCode, so ids depend on how
     * ChatMessage defines hashCode.
     */
    override fun getItemId(position: Int): Long {
        return if (position == 0) {
            0
        } else messages!![position - 1].hashCode().toLong()

    }

    // One extra row for the header at position 0
    override fun getItemCount(): Int {
        return messages!!.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == typeHeader) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_header_item, parent, false)
            return ChatHeaderViewHolder(itemView)
        } else if (viewType == typeMe) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_me_item, parent, false)
            return ChatMeViewHolder(itemView)
        } else if (viewType == typeYou) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_you_item, parent, false)
            return ChatYouViewHolder(itemView)
        } else if (viewType == typeTyping) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_typing_item, parent, false)
            return ChatTypingViewHolder(itemView)
        } else if (viewType == typeEnd) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_end_item, parent, false)
            return ChatEndViewHolder(itemView)
        }

        // Any unknown view type falls back to the outgoing layout.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.chat_me_item, parent, false)
        return ChatMeViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {

        if (holder is ChatHeaderViewHolder) {
            val configuration = context.resources.configuration
            val locale = configuration.locale

            // The chat warning is shown only when the device language is Korean or English,
            // compared without regard to case.
            holder.warnChat.visibility = if (locale.language.equals("ko", ignoreCase = true) || locale.language.equals("en", ignoreCase = true)) View.VISIBLE else View.GONE
            holder.expiredWarn.visibility = if (enabled) View.GONE else View.VISIBLE
            holder.container.visibility = if (enabled) View.GONE else View.VISIBLE

            return
        }

        // Converts the adapter position to a list index by skipping the header.
        val position = pos - 1
        val message = messages!![position]

        if (message.messageType === ChatMessage.MessageType.End) {
            if (holder is ChatEndViewHolder) {
                bindEndViewHolder(holder)
                // Records this End row's id and index for getLastEndMessageId and
                // removeEndMessage.
                endMessageId = messages!![position].id
                endMessageIndex = position
            }

            return
        }

        if (message.messageType === ChatMessage.MessageType.Typing) {
            // typingShown is set when the row is added, so every bind of the typing row shows its
            // animation. removeTypingIndicator clears it.
            (holder as ChatTypingViewHolder).typingAnimation.show()
            return
        }

        // Media binding runs before the per-side binding below; text rows need nothing extra here.
        when (message.messageType) {
            ChatMessage.MessageType.MeImage, ChatMessage.MessageType.YouImage -> bindImage(message, holder, pos)
            ChatMessage.MessageType.MeVoice, ChatMessage.MessageType.YouVoice -> bindVoiceClick(message, holder, pos)
            ChatMessage.MessageType.MeVideo, ChatMessage.MessageType.YouVideo -> {
                bindVideoThumbnail(message, holder)
                bindVideoClick(message, holder, pos)
            }
            else -> {
            }
        }

        if (holder is ChatMeViewHolder) {

            // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not the
            // message failed.
            holder.sentFailIcon.visibility = if (message.isSentFailed) View.VISIBLE else View.INVISIBLE

            // A failed outgoing message is removed from the list and handed to
            // listener.onFailedMessageClick. Other taps do nothing here.
            holder.container.setOnThrottledClickListener {
                if (message.isSentFailed && listener != null) {
                    messages!!.removeAt(pos - 1)
                    notifyDataSetChanged()
                    listener!!.onFailedMessageClick(message)
                }
            }

            bindMeMessage(holder, message)
        } else if (holder is ChatYouViewHolder) {
            bindYouMessage(holder, message)

            // Only YouText rows report container taps to onPartnerTextClick; other incoming types
            // ignore them.
            holder.container.setOnSimpleClickListener {
                if (listener != null && message.messageType === ChatMessage.MessageType.YouText) {
                    listener.onPartnerTextClick(message)
                }
            }
        }
    }

    private fun bindEndViewHolder(holder: ChatEndViewHolder) {
        // Underlines the reconnect text and forwards throttled taps to onReconnectClick when a
        // listener is set.
        holder.reconnectView.paint.isUnderlineText = true
        holder.reconnectView.setOnThrottledClickListener { listener?.onReconnectClick() }
    }

    private fun bindMeMessage(holder: ChatMeViewHolder, m: ChatMessage) {
        // The message type decides which of the image, text, voice and video parts is visible; the
        // text view is also hidden whenever content is empty.
        holder.timeView.text = timeFormat.format(m.createdAt)
        holder.imageView.visibility = if (m.messageType === ChatMessage.MessageType.MeImage) View.VISIBLE else View.GONE
        holder.textWrapper.visibility = if (m.messageType === ChatMessage.MessageType.MeText) View.VISIBLE else View.GONE
        holder.textView.text = m.content
        holder.textView.visibility = if (TextUtils.isEmpty(m.content)) View.GONE else View.VISIBLE

        holder.voiceWrapper.visibility = if (m.messageType === ChatMessage.MessageType.MeVoice) View.VISIBLE else View.GONE

        holder.videoWrapper.visibility = if (m.messageType === ChatMessage.MessageType.MeVideo) View.VISIBLE else View.GONE
    }


    private fun bindYouMessage(holder: ChatYouViewHolder, m: ChatMessage) {
        // Same layout rules as bindMeMessage, keyed on the incoming message types.
        holder.timeView.text = timeFormat.format(m.createdAt)
        holder.imageView.visibility = if (m.messageType === ChatMessage.MessageType.YouImage) View.VISIBLE else View.GONE
        holder.textWrapper.visibility = if (m.messageType === ChatMessage.MessageType.YouText) View.VISIBLE else View.GONE
        holder.textView.text = m.content
        holder.textView.visibility = if (TextUtils.isEmpty(m.content)) View.GONE else View.VISIBLE

        holder.voiceWrapper.visibility = if (m.messageType === ChatMessage.MessageType.YouVoice) View.VISIBLE else View.GONE

        holder.videoWrapper.visibility = if (m.messageType === ChatMessage.MessageType.YouVideo) View.VISIBLE else View.GONE
    }

    private fun bindVideoThumbnail(message: ChatMessage, holder: RecyclerView.ViewHolder) {
        // Outgoing videos load a local thumbnail path prefixed with file: for Picasso, while
        // incoming videos load the thumbnail string set by addThumbnailMessage.
        val thumbnailView = when (holder) {
            is ChatMeViewHolder -> holder.thumbnailView
            else -> (holder as ChatYouViewHolder).thumbnailView
        }

        if (message.messageType === ChatMessage.MessageType.MeVideo) {
            loadImage("file:" + message.thumbPath!!, thumbnailView)
        } else if (message.messageType === ChatMessage.MessageType.YouVideo) {
            loadImage(message.thumbnail, thumbnailView)
        }
    }

    private fun bindVideoClick(message: ChatMessage, holder: RecyclerView.ViewHolder, pos: Int) {
        val videoWrapper = when (holder) {
            is ChatMeViewHolder -> holder.videoWrapper
            else -> (holder as ChatYouViewHolder).videoWrapper
        }

        videoWrapper.setOnThrottledClickListener {
            if (message.isSentFailed) {
                messages!!.removeAt(pos - 1)
                notifyDataSetChanged()
                listener!!.onFailedMessageClick(message)
                return@setOnThrottledClickListener
            }

            if (checkExpired(message)) {
                return@setOnThrottledClickListener
            }

            val videoIntent = Intent(Intent.ACTION_VIEW)
            videoIntent.setDataAndType(Uri.parse(message.contentUrl), "video/*")
            context.startActivity(videoIntent)
        }
    }

    private fun bindVoiceClick(message: ChatMessage, holder: RecyclerView.ViewHolder, pos: Int) {

        val voiceWrapper = when (holder) {
            is ChatMeViewHolder -> holder.voiceWrapper
            else -> (holder as ChatYouViewHolder).voiceWrapper
        }

        // Checks run in the same order as in bindVideoClick.
        voiceWrapper.setOnThrottledClickListener {
            if (message.isSentFailed) {
                messages!!.removeAt(pos - 1)
                notifyDataSetChanged()
                listener!!.onFailedMessageClick(message)
                return@setOnThrottledClickListener
            }

            if (checkExpired(message)) {
                return@setOnThrottledClickListener
            }

            // Taps on voice messages that are not failed or expired pass contentUrl to
            // onVoiceClick.
            listener?.onVoiceClick(message.contentUrl!!)
        }
    }

    private fun bindImage(message: ChatMessage, holder: RecyclerView.ViewHolder, pos: Int) {
        // A holder that is neither outgoing nor incoming gets a new ImageView that is attached
        // nowhere, so the work below shows nothing for it.
        val imageView = when (holder) {
            is ChatMeViewHolder -> holder.imageView
            is ChatYouViewHolder -> holder.imageView
            else -> ImageView(context)
        }

        // With neither a local uri nor a remote url there is nothing to load, so the image is
        // hidden.
        if (message.imageUri == null && TextUtils.isEmpty(message.contentUrl)) {
            imageView.visibility = View.GONE
            return
        }

        // A local uri is used before contentUrl. Its taps skip the expiry check, while remote
        // image taps check expiry before calling onImageUrlClick.
        if (message.imageUri != null) {
            loadImage(message.imageUri, imageView)
            imageView.setOnClickListener {
                if (message.isSentFailed) {
                    messages!!.removeAt(pos - 1)
                    notifyDataSetChanged()

                    listener!!.onFailedMessageClick(message)
                } else {
                    listener?.onImageUriClick(message.imageUri!!)
                }
            }
        } else {
            loadImage(message.contentUrl, imageView)
            imageView.setOnClickListener {
                if (checkExpired(message)) {
                    return@setOnClickListener
                }

                listener?.onImageUrlClick(message.contentUrl!!)
            }
        }

        imageView.visibility = View.VISIBLE
    }

    private fun loadImage(uri: Uri?, imageView: ImageView) {
        try {
            // Fitted, centre-cropped and blurred, with no error callback, unlike the String
            // overload; any exception thrown while building the request is ignored.
            picasso.load(uri).fit().centerCrop().transform(BlurTransformation(context)).into(imageView)
        } catch (ignored: Exception) {

        }

    }

    private fun loadImage(src: String?, imageView: ImageView) {
        try {
            // Same request as the Uri overload, but ImageErrorCallback puts in a broken-image
            // drawable when the load fails.
            picasso.load(src).fit().centerCrop().transform(BlurTransformation(context)).into(imageView, ImageErrorCallback(imageView))
        } catch (ignored: Exception) {

        }
    }

    // Files older than one hour are treated as expired
    private fun checkExpired(message: ChatMessage): Boolean {
        // A null createdAt gives a difference of 0, so that message never expires. Example: a
        // message created 61 minutes ago gives 3,660,000 ms, above 3,600,000, so the toast shows
        // and true is returned.
        val diff = System.currentTimeMillis() - (message.createdAt?.time ?: System.currentTimeMillis())
        if (diff > 1000 * 60 * 60) {
            ToastHelper.showToastById(R.string.expired_file)
            return true
        }
        return false
    }

    fun isChatEnabled(): Boolean {
        return enabled
    }

    fun getLastEndMessageId(): Long? {
        // Returns the id recorded by the last End row bind, or 0 if none; this code never returns
        // null even though the type allows it.
        return endMessageId
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the header; the when below covers each message type, so every
        // message maps to one layout.
        if (position == 0) {
            return ChatAdapter.typeHeader
        }

        val message = messages!![position - 1]
        return when (message.messageType) {
            ChatMessage.MessageType.MeText, ChatMessage.MessageType.MeImage, ChatMessage.MessageType.MeVideo, ChatMessage.MessageType.MeVoice -> ChatAdapter.typeMe
            ChatMessage.MessageType.YouText, ChatMessage.MessageType.YouImage, ChatMessage.MessageType.YouVideo, ChatMessage.MessageType.YouVoice -> ChatAdapter.typeYou
            ChatMessage.MessageType.End -> ChatAdapter.typeEnd
            ChatMessage.MessageType.Typing -> ChatAdapter.typeTyping
        }
    }

    fun removeEndMessage() {
        // endMessageIndex comes from the last bind of an End row. If the list no longer reaches
        // that index, or the row there is no longer an End message, nothing is removed.
        if (endMessageIndex >= messages!!.size || messages!![endMessageIndex] != null && messages!![endMessageIndex].messageType !== ChatMessage.MessageType.End) {
            return
        }
        messages!!.removeAt(endMessageIndex)
        notifyDataSetChanged()
    }

    /**
     * Views of an outgoing row; only this layout has the sent-fail icon.
     */
    class ChatMeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(R.id.container)
        val sentFailIcon: ImageView = itemView.findViewById(R.id.icon_sent_fail)
        val timeView: TextView = itemView.findViewById(R.id.time)
        val imageView: ImageView = itemView.findViewById(R.id.image)
        val thumbnailView: ImageView = itemView.findViewById(R.id.thumbnail)
        val textWrapper: LinearLayout = itemView.findViewById(R.id.text_wrapper)
        val voiceWrapper: LinearLayout = itemView.findViewById(R.id.voice_wrapper)
        val videoWrapper: RelativeLayout = itemView.findViewById(R.id.video_wrapper)
        val textView: TextView = itemView.findViewById(R.id.text)
    }

    /**
     * Views of an incoming row, the same as the outgoing holder minus the sent-fail icon.
     */
    class ChatYouViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: RelativeLayout = itemView.findViewById(R.id.container)
        val timeView: TextView = itemView.findViewById(R.id.time)
        val imageView: ImageView = itemView.findViewById(R.id.image)
        val thumbnailView: ImageView = itemView.findViewById(R.id.thumbnail)
        val textWrapper: LinearLayout = itemView.findViewById(R.id.text_wrapper)
        val voiceWrapper: LinearLayout = itemView.findViewById(R.id.voice_wrapper)
        val videoWrapper: RelativeLayout = itemView.findViewById(R.id.video_wrapper)
        val textView: TextView = itemView.findViewById(R.id.text)
    }

    class ChatEndViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val reconnectView: TextView = itemView.findViewById(R.id.reconnect)
    }

    /**
     * Views of the typing row; onBindViewHolder uses only its animation.
     */
    class ChatTypingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val textWrapper: LinearLayout = itemView.findViewById(R.id.text_wrapper)
        val typingAnimation: AVLoadingIndicatorView = itemView.findViewById(R.id.animation)
    }

    /**
     * Views of the header row that onBindViewHolder shows or hides by device language and by
     * enabled.
     */
    class ChatHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.container)
        val warnChat: TextView = itemView.findViewById(R.id.warn_chat)
        val expiredWarn: TextView = itemView.findViewById(R.id.expired_warn)
    }

    /**
     * A Picasso callback that reacts only to failure, replacing the image with a gray broken-image
     * drawable.
     */
    private class ImageErrorCallback internal constructor(imageView: ImageView) : com.squareup.picasso.Callback {
        private val view: ImageView

        init {
            view = imageView
        }

        override fun onSuccess() {

        }

        override fun onError() {
            view.setImageResource(R.drawable.ic_broken_image_gray)
        }
    }

    companion object {

        /**
         * View-type ids returned by getItemViewType and matched in onCreateViewHolder.
         */
        private val typeHeader = 0
        private var typeMe = 1
        private var typeYou = 2
        private var typeTyping = 3
        private var typeEnd = 4

        /**
         * AM/PM marker then 12-hour time, in the default locale read when the companion is set up;
         * 14:05 shows as PM 02:05 in English.
         */
        private val timeFormat = SimpleDateFormat("a hh:mm", Locale.getDefault())
    }
}
