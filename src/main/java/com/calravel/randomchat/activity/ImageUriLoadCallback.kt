package com.calravel.randomchat.activity

import com.squareup.picasso.Callback
import com.calravel.randomchat.R
import com.calravel.randomchat.launcher.ToastHelper

/**
 * Only onError() reacts, showing a failure toast. onSuccess() does nothing.
 */
class ImageUriLoadCallback : Callback {
    override fun onSuccess() {

    }

    override fun onError() {
        ToastHelper.showMessageRes(R.string.fail_get_image)
    }
}
