package com.calravel.randomchat.activity

import com.squareup.picasso.Callback
import com.calravel.base.util.ToastHelper
import com.calravel.randomchat.R

/**
 * Matches the URI callback: onError() shows the failure toast and onSuccess() is empty.
 */
class ImageUrlLoadCallback : Callback {
    override fun onError() {
        ToastHelper.showToastById(R.string.fail_get_image)
    }

    override fun onSuccess() {

    }
}
