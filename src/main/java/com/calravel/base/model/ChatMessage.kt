/*
 * Models one chat list entry: a MessageType, optional text or media location, a send-failure flag
 * and a creation time. The three shorter constructors set the fields they don't take to null and
 * set createdAt to the current Date. Only the six-argument constructor can carry an arbitrary or
 * null time. Thumbnail work is lazy: thumbPath fills the thumbnail field from contentUrl through
 * MediaStorage, and thumbFile wraps that path as a File.
 */
package com.calravel.base.model

import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import com.calravel.base.util.MediaStorage
import java.io.File
import java.util.Date

class ChatMessage {
    enum class MessageType {
        YouText,
        YouImage,
        YouVoice,
        YouVideo,
        MeText,
        MeImage,
        MeVoice,
        MeVideo,
        End,
        Typing
    }

    constructor(messageType: MessageType, content: String?,
                contentUrl: String?, imageUri: Uri?, createdAt: Date?, isSentFailed: Boolean) {
        this.messageType = messageType
        this.content = content
        this.contentUrl = contentUrl
        this.imageUri = imageUri
        this.createdAt = createdAt
        this.isSentFailed = isSentFailed
    }

    constructor(messageType: MessageType) {
        this.messageType = messageType
        content = null
        contentUrl = null
        imageUri = null
        createdAt = Date()
        isSentFailed = false
    }

    constructor(messageType: MessageType, content: String, isSentFailed: Boolean) {
        this.messageType = messageType
        this.content = content
        contentUrl = null
        imageUri = null
        createdAt = Date()
        this.isSentFailed = isSentFailed
    }

    constructor(messageType: MessageType, contentUrl: String?, imageUri: Uri?, isSentFailed: Boolean) {
        this.messageType = messageType
        content = null
        this.contentUrl = contentUrl
        this.imageUri = imageUri
        createdAt = Date()
        this.isSentFailed = isSentFailed
    }

    /**
     * Defaults to 0, and no constructor sets it.
     */
    var id: Long = 0

    var messageType: MessageType

    var isSentFailed = false

    var content: String? = null

    var contentUrl: String? = null

    var imageUri: Uri? = null

    var createdAt: Date? = null

    var thumbnail: String? = null

    // Creates and caches a video thumbnail file for contentUrl on first access
    val thumbPath: String?
        get() {
            if (contentUrl == null) {
                return null
            }

            // Generation runs only while thumbnail is null. Later reads reuse the saved path, and
            // assigning thumbnail beforehand skips generation entirely.
            if (thumbnail == null) {
                val file = MediaStorage.getInstance().newPngFile
                val bitmap = ThumbnailUtils.createVideoThumbnail(contentUrl!!, MediaStore.Images.Thumbnails.MINI_KIND)
                MediaStorage.getInstance().saveBitmap(bitmap, file, 100)

                thumbnail = file.absolutePath
            }

            return thumbnail
        }

    /**
     * Throws NullPointerException when contentUrl is null, because thumbPath then returns null.
     */
    val thumbFile: File
        get() = File(thumbPath!!)
}
