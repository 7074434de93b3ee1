package com.calravel.base.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory

class BitmapHelper {

    companion object {
        /**
         * Null when the file is missing, unreadable or not an image.
         */
        fun decodeSampled(path: String, reqWidth: Int, reqHeight: Int): Bitmap? {

            // First decode with inJustDecodeBounds=true to check dimensions

            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)

            val heightScale = options.outHeight / reqHeight
            val widthScale = options.outWidth / reqWidth

            options.inJustDecodeBounds = false
            options.inSampleSize = Math.max(heightScale, widthScale)

            return BitmapFactory.decodeFile(path, options)

        }
    }

}
