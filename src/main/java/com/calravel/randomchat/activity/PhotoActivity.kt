/*
 * Shows one image full screen from a content URI or a web URL passed as an intent extra. The two
 * companion builders each write one key, and loadImage reads them back with the URI key taking
 * priority. Picasso loads the image into the view, and the matching callback shows a toast on
 * failure. Afterwards a PhotoViewAttacher wraps the same view. The window is marked secure before
 * any image is shown.
 */
package com.calravel.randomchat.activity

import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import uk.co.senab.photoview.PhotoViewAttacher
import com.squareup.picasso.Picasso
import com.calravel.base.core.BaseActivity
import com.calravel.randomchat.R
import com.calravel.randomchat.databinding.ToolbarImageBaseBinding

class PhotoActivity : BaseActivity() {

    private var binding: ToolbarImageBaseBinding? = null

    private var imageTarget: PhotoViewAttacher? = null



    companion object {

        /**
         * These keys link the intent builders to loadImage, so renaming one side breaks the lookup
         * on the other.
         */
        val imageUrlKey = "image_url"
        val imageUriKey = "image_uri"

        /**
         * The Uri travels as a string, and loadImage parses it back with Uri.parse.
         */
        fun createUriIntent(context: Context, uri: Uri): Intent {
            return Intent(context, PhotoActivity::class.java)
                    .putExtra(imageUriKey, uri.toString())
        }

        fun createUrlIntent(context: Context, url: String): Intent {
            return Intent(context, PhotoActivity::class.java)
                    .putExtra(imageUrlKey, url)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.photo_activity)

        // FLAG_SECURE stops screenshots of this window and keeps its content off non-secure
        // displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        binding!!.toolbar.setNavigationOnClickListener {
            finish()
        }

        loadImage()
    }

    private fun loadImage() {
        val intent = intent
        // Without extras the method returns before creating the PhotoViewAttacher, so the image
        // view gets no attacher.
        if (intent == null || intent.extras == null) {
            return
        }

        try {
            // TextUtils.isEmpty treats null and "" alike. If both keys are set, the URI wins and
            // the URL is ignored.
            if (!TextUtils.isEmpty(intent.extras!!.getString(imageUriKey))) {
                val uri = Uri.parse(intent.extras!!.getString(imageUriKey))
                // fit() scales the image to the view's bounds, and centerInside() keeps the whole
                // image visible inside them.
                Picasso.with(this).load(uri).fit().centerInside().into(binding!!.fullImage, ImageUriLoadCallback())
            } else if (!TextUtils.isEmpty(intent.extras!!.getString(imageUrlKey))) {
                Picasso.with(this).load(intent.extras!!.getString(imageUrlKey)).fit().centerInside().into(binding!!.fullImage, ImageUrlLoadCallback())
            }
        } catch (e: Exception) {
            // Image loading errors are ignored
        }

        // The attacher is created even when neither key held a value. It is kept in a field so it
        // stays referenced while the activity lives.
        imageTarget = PhotoViewAttacher(binding!!.fullImage)
    }
}
