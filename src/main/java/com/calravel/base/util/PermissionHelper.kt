/*
 * Checks runtime permissions. One method verifies storage and audio access for an activity and
 * asks for them when any is missing; the other tests any given permissions against the application
 * context.
 */
package com.calravel.base.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.PermissionChecker
import com.calravel.base.BaseApplication

object PermissionHelper {

    fun checkOrRequestPermissions(activity: Activity): Boolean {
        val writePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val readPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
        val recordPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
        // All three must be granted; otherwise all three are requested together with request code
        // 0.
        if (writePermission == PackageManager.PERMISSION_GRANTED && recordPermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
            return true
        } else {
            ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO),
                    0)
            // False means not yet granted; the user's answer arrives later through the activity's
            // permission result callback.
            return false
        }
    }

    fun hasPermissions(vararg permissions: String): Boolean {
        // Below Marshmallow, permissions are granted at install, so this returns true without
        // checking; an empty list also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (permission in permissions) {
                val application = BaseApplication.instance
                val result = PermissionChecker.checkSelfPermission(application, permission)
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
        }
        return true
    }
}
