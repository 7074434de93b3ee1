package com.calravel.randomchat.activity

import com.squareup.picasso.Callback
import com.calravel.randomchat.R
import com.calravel.randomchat.launcher.ToastHelper

/**
 * Matches the URI callback: onError() shows the failure toast and onSuccess() is empty.
 */
class ImageUrlLoadCallback : Callback {
    override fun onError() {
        ToastHelper.showMessageRes(R.string.fail_get_image)
    }

    override fun onSuccess() {

    }
}
