/*
 * Writes debug log lines only in debug builds.
 */
package com.calravel.base.util

import android.util.Log
import com.calravel.base.BuildConfig

object Logger {
   inline fun log(tag: String, msg: String) {
       if (BuildConfig.DEBUG){
           Log.d(tag, msg)
       }
   }
}
