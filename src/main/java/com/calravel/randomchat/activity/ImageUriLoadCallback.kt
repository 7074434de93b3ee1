package com.calravel.randomchat.activity

import com.squareup.picasso.Callback
import com.calravel.base.util.ToastHelper
import com.calravel.randomchat.R

/**
 * Only onError() reacts, showing a failure toast. onSuccess() does nothing.
 */
class ImageUriLoadCallback : Callback {
    override fun onSuccess() {

    }

    override fun onError() {
        ToastHelper.showToastById(R.string.fail_get_image)
    }
}
