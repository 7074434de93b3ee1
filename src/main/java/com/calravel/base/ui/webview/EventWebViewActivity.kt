package com.calravel.base.ui.webview

import android.databinding.DataBindingUtil
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calravel.base.R
import com.calravel.base.binding.WebDialogBinding
import com.calravel.base.core.BaseActivity
import com.calravel.base.prefs.AppPreferences
import com.calravel.base.ui.setOnThrottledClickListener
import java.util.Date

/**
 * The event popup from the home screen: shows the page at the intent's data in a WebView. "Don't
 * show again" stores the url, which EventPopupInfo.isNeedToShowEvent then skips.
 */
class EventWebViewActivity : BaseActivity() {

    private var binding: WebDialogBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val url = intent.dataString
        if (url == null) {
            finish()
            return
        }

        binding = DataBindingUtil.setContentView<WebDialogBinding>(this, R.layout.event_web_view_activity)
        val b = binding!!
        b.webView.settings.javaScriptEnabled = true
        b.webView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only a failed main page shows the error text in place of the page.
                if (request.isForMainFrame) {
                    b.webView.visibility = View.GONE
                    b.errorText.visibility = View.VISIBLE
                }
            }
        }
        b.webView.loadUrl(url)

        b.closeButton.setOnThrottledClickListener { finish() }
        b.doNotShowAgainButton.setOnThrottledClickListener {
            AppPreferences.setEventPopupInfo(url, Date(), true)
            finish()
        }
    }

    override fun onDestroy() {
        binding?.webView?.destroy()
        super.onDestroy()
    }
}
