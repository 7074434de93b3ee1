/*
 * An Rx mapping step that turns an image file into the resized copy that MediaStorage saves.
 */
package com.calravel.base.ui.chat

import com.calravel.base.util.MediaStorage
import rx.functions.Func1
import java.io.File

object FileTransformer:Func1<File,File>{
    override fun call(t: File) = transform(t)
    fun transform(img:File): File {
        // A null result throws here, which errors the stream.
        return MediaStorage.getInstance().saveResizedImage(img)!!
    }
}
