/*
 * Shows the emulator_activity layout and nothing else; its intent clears the current task and
 * starts a new one, so this screen becomes the only one in the task.
 */
package com.calravel.randomchat.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calravel.base.core.BaseActivity
import com.calravel.randomchat.R

class EmulatorActivity : BaseActivity() {

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.emulator_activity)
    }

    companion object Companion {

        fun createIntent(context: Context): Intent {
            return Intent(context, EmulatorActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }
}
