package com.calravel.randomchat.activity

import com.squareup.picasso.Callback
import com.calravel.randomchat.R
import com.calravel.randomchat.launcher.ToastHelper

/**
 * Matches the URI callback: b() shows the failure toast and a() is empty.
 */
class ImageUrlLoadCallback : Callback {
    override fun b() {
        ToastHelper.showMessageRes(R.string.fail_get_image)
    }

    override fun a() {

    }
}
