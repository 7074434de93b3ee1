package com.calravel.randomchat.activity

import com.squareup.picasso.Callback
import com.calravel.randomchat.R
import com.calravel.randomchat.launcher.ToastHelper

/**
 * Only b() reacts, showing a failure toast. a() does nothing.
 */
class ImageUriLoadCallback : Callback {
    override fun a() {

    }

    override fun b() {
        ToastHelper.showMessageRes(R.string.fail_get_image)
    }
}
